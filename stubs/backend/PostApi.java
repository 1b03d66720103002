/*
 * Stand-in for the app's REST backend: posts (作品), comments, likes, pins, search and hot words,
 * recommendations, a counselor's page with its evaluations, and the beauty cards (美人卡) a
 * counselor has sold. State in Posts, made through r.store.area.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PostApi {
    private PostApi() {
    }

    /** One post: type 1 text, 2 images, 3 video; url is the comma list of stored files. */
    static final class Post {
        final long id;
        final long userId;
        final int type;
        final String content;
        final String url;
        final String topic;
        final long createTime;
        /** When it was pinned; 0 = not pinned. Pinned posts come first, the latest pin first. */
        long topTime;
        final Set<Long> likers = new LinkedHashSet<>();

        Post(long id, long userId, int type, String content, String url, String topic, long createTime) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.content = content;
            this.url = url;
            this.topic = topic;
            this.createTime = createTime;
        }
    }

    static final class Comment {
        final long id;
        final long productionId;
        final long userId;
        final String replyMsg;
        final long createTime;

        Comment(long id, long productionId, long userId, String replyMsg, long createTime) {
            this.id = id;
            this.productionId = productionId;
            this.userId = userId;
            this.replyMsg = replyMsg;
            this.createTime = createTime;
        }
    }

    /** liker liked a post of owner at time. */
    static final class Like {
        final long postId;
        final long liker;
        final long owner;
        final long time;

        Like(long postId, long liker, long owner, long time) {
            this.postId = postId;
            this.liker = liker;
            this.owner = owner;
            this.time = time;
        }
    }

    /** A customer's evaluation of a counselor (made by the customers' app, which is not here). */
    public static final class Evaluation {
        final long counselorId;
        final long userId;
        final float gradeNum;
        final String content;
        final String evaluateImg;
        final long createTime;

        Evaluation(long counselorId, long userId, float gradeNum, String content, String evaluateImg, long createTime) {
            this.counselorId = counselorId;
            this.userId = userId;
            this.gradeNum = gradeNum;
            this.content = content;
            this.evaluateImg = evaluateImg;
            this.createTime = createTime;
        }
    }

    /**
     * A beauty card a customer bought through a counselor: maxNum items may be chosen from
     * optionalItems; used items and additional items are recorded on it. Kept here until the card
     * orders (OrderApi) make them.
     */
    public static final class BeautyCard {
        public final long id;
        final long counselorId;
        final long customerId;
        final String cardName;
        final String cardRemark;
        final int maxNum;
        final String optionalItems;
        final String orderNum;
        final long createTime;
        final List<Map<String, Object>> used = new ArrayList<>();
        final List<Map<String, Object>> additional = new ArrayList<>();

        BeautyCard(long id, long counselorId, long customerId, String cardName, String cardRemark, int maxNum,
                   String optionalItems, String orderNum, long createTime) {
            this.id = id;
            this.counselorId = counselorId;
            this.customerId = customerId;
            this.cardName = cardName;
            this.cardRemark = cardRemark;
            this.maxNum = maxNum;
            this.optionalItems = optionalItems;
            this.orderNum = orderNum;
            this.createTime = createTime;
        }

        /** Records one of the optional items as used, by the counselor. */
        public void use(Store s, String itemName) {
            if (used.size() >= maxNum) {
                throw new IllegalStateException("no item left on card " + id);
            }
            used.add(Api.map("cardName", itemName, "createTime", Store.time(s.now()),
                    "createNickname", s.user(counselorId).nickname));
        }
    }

    /** The area's state. */
    public static final class Posts {
        final List<Post> posts = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final List<Like> likes = new ArrayList<>();
        final List<Evaluation> evaluations = new ArrayList<>();
        final List<BeautyCard> cards = new ArrayList<>();
        /** Search words and how often each was searched, for the hot list. */
        final Map<String, Integer> searches = new LinkedHashMap<>();
        private long nextPost = 1;
        private long nextComment = 1;
        private long nextCard = 1;

        Post post(String id) throws Api.Fail {
            for (Post p : posts) {
                if (String.valueOf(p.id).equals(id)) {
                    return p;
                }
            }
            throw Api.fail("作品不存在");
        }

        /** A user's posts, pinned first (latest pin first), then newest first. */
        List<Post> of(long userId) {
            List<Post> out = new ArrayList<>();
            for (Post p : posts) {
                if (p.userId == userId) {
                    out.add(p);
                }
            }
            out.sort((a, b) -> a.topTime != b.topTime ? Long.compare(b.topTime, a.topTime) : Long.compare(b.id, a.id));
            return out;
        }

        /** A card sold by the counselor to the customer, as a card order leaves it. */
        public synchronized BeautyCard addBeautyCard(Store s, User counselor, User customer, String cardName,
                                                     String cardRemark, int maxNum, String optionalItems) {
            long id = nextCard++;
            BeautyCard c = new BeautyCard(id, counselor.id, customer.id, cardName, cardRemark, maxNum, optionalItems,
                    "MR" + s.now() + id, s.now());
            cards.add(c);
            return c;
        }

        /** A customer's evaluation of a counselor, grade 1..5. */
        public synchronized void addEvaluation(Store s, User counselor, User customer, float gradeNum, String content,
                                               String evaluateImg) {
            evaluations.add(new Evaluation(counselor.id, customer.id, gradeNum, content, evaluateImg, s.now()));
        }
    }

    /** The area's state in the store (tests seed cards and evaluations through it). */
    public static Posts state(Store s) {
        return s.area(Posts.class, Posts::new);
    }

    static void register(Api api) {
        // 发布: content, url (comma list of uploaded files), type 1/2/3, topic, token
        api.add("/api/index/addProduction", r -> {
            User u = r.user();
            Posts st = state(r.store);
            int type = r.num("type", 0);
            String content = r.str("content");
            String url = r.str("url");
            if (type < 1 || type > 3) {
                throw Api.fail("作品类型错误");
            }
            if (type == 1 && content.isEmpty()) {
                throw Api.fail("请输入内容");
            }
            if (type != 1) {
                String[] files = url.split(",");
                if (url.isEmpty() || files.length > 9) {
                    throw Api.fail("请上传1到9个图片或视频");
                }
                for (String f : files) {
                    int at = f.indexOf("/files/");
                    if (at < 0 || r.store.file(Req.decode(f.substring(at + 7))) == null) {
                        throw Api.fail("文件未上传：" + f);
                    }
                }
            }
            Post p = new Post(st.nextPost++, u.id, type, content, type == 1 ? "" : url, r.str("topic"), r.store.now());
            st.posts.add(p);
            return Api.ok("发布成功", p.id);
        });
        // A user's posts (UserDetailProductionBean, GuWenAnLi rows): userId, pageNum, pageSize, token
        api.add("/api/index/getProductionByUserId", r -> {
            User owner = r.userById("userId");
            User viewer = r.has("token") ? r.store.userByToken(r.str("token")) : null;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Post p : state(r.store).of(owner.id)) {
                rows.add(view(r.store, p, viewer));
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 点赞 / 取消: productionId, state "1" like / "0" unlike, toUserId (the post's owner), token
        api.add("/api/index/ThumbProduction", r -> {
            User u = r.user();
            Posts st = state(r.store);
            Post p = st.post(r.str("productionId"));
            if (r.has("toUserId") && !r.str("toUserId").equals(String.valueOf(p.userId))) {
                throw Api.fail("作品不属于该用户");
            }
            if ("1".equals(r.str("state"))) {
                if (!p.likers.add(u.id)) {
                    throw Api.fail("已点赞");
                }
                st.likes.add(new Like(p.id, u.id, p.userId, r.store.now()));
                return Api.ok("点赞成功", p.likers.size());
            }
            if (!p.likers.remove(u.id)) {
                throw Api.fail("未点赞");
            }
            st.likes.removeIf(l -> l.postId == p.id && l.liker == u.id);
            return Api.ok("已取消点赞", p.likers.size());
        });
        // 获赞: userId, pageNum, pageSize. Who liked the user's posts, latest like first (MyAboutUserBean).
        api.add("/api/user/selectProductionByUserId", r -> {
            User owner = r.userById("userId");
            Set<Long> seen = new LinkedHashSet<>();
            List<Like> likes = state(r.store).likes;
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (likes.get(i).owner == owner.id) {
                    seen.add(likes.get(i).liker);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (long id : seen) {
                User o = r.store.user(id);
                if (o != null) {
                    rows.add(o.brief());
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // Comments of a post, newest first: productionId, pageNum, pageSize (ids is not used).
        api.add("/api/index/getProductionComment", r -> {
            Posts st = state(r.store);
            Post p = st.post(r.str("productionId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                Comment c = st.comments.get(i);
                if (c.productionId == p.id) {
                    User w = r.store.user(c.userId);
                    rows.add(Api.map("id", c.id, "productionId", c.productionId, "userId", c.userId,
                            "nickname", w.nickname, "avatar", w.avatar, "replyMsg", c.replyMsg,
                            "createTime", Store.time(c.createTime)));
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 写评论: productionId, replyMsg, token
        api.add("/api/index/addComment", r -> {
            User u = r.user();
            Posts st = state(r.store);
            Post p = st.post(r.str("productionId"));
            String msg = r.need("replyMsg", "请输入评论内容");
            Comment c = new Comment(st.nextComment++, p.id, u.id, msg, r.store.now());
            st.comments.add(c);
            if (p.userId != u.id) {
                r.store.addMessage(p.userId, "新的评论", u.nickname + "评论了您的作品：" + msg);
            }
            return Api.ok("评论成功", c.id);
        });
        // 删除评论: productionId (the comment's id, the only key the app sends), token. By its
        // writer or the post's owner.
        api.add("/api/index/delComment", r -> {
            User u = r.user();
            Posts st = state(r.store);
            for (Comment c : st.comments) {
                if (String.valueOf(c.id).equals(r.str("productionId"))) {
                    if (c.userId != u.id && st.post(String.valueOf(c.productionId)).userId != u.id) {
                        throw Api.fail("不能删除他人的评论");
                    }
                    st.comments.remove(c);
                    return Api.ok("删除成功", null);
                }
            }
            throw Api.fail("评论不存在");
        });
        // 删除作品: productionId, token. Only its owner; its likes and comments go with it.
        api.add("/api/index/delProduction", r -> {
            User u = r.user();
            Posts st = state(r.store);
            Post p = st.post(r.str("productionId"));
            if (p.userId != u.id) {
                throw Api.fail("只能删除自己的作品");
            }
            st.posts.remove(p);
            st.comments.removeIf(c -> c.productionId == p.id);
            st.likes.removeIf(l -> l.postId == p.id);
            return Api.ok("删除成功", null);
        });
        // 置顶 / 取消置顶: isTop 1/0, productionId, token. Only its owner.
        api.add("/api/index/upIsTop", r -> {
            User u = r.user();
            Post p = state(r.store).post(r.str("productionId"));
            if (p.userId != u.id) {
                throw Api.fail("只能置顶自己的作品");
            }
            int isTop = r.num("isTop", -1);
            if (isTop != 0 && isTop != 1) {
                throw Api.fail("参数错误");
            }
            p.topTime = isTop == 1 ? Math.max(r.store.now(), latestPin(state(r.store)) + 1) : 0;
            return Api.ok(isTop == 1 ? "置顶成功" : "已取消置顶", null);
        });
        // A counselor's page (GuWenDetail): userId, token. The hospital fields stay empty here.
        api.add("/api/counselor/selectCounselorById", r -> {
            User c = r.userById("userId");
            if (c.role != User.ROLE_COUNSELOR) {
                throw Api.fail("该用户不是顾问");
            }
            float sum = 0;
            int n = 0;
            for (Evaluation e : state(r.store).evaluations) {
                if (e.counselorId == c.id) {
                    sum += e.gradeNum;
                    n++;
                }
            }
            int sex = "1".equals(c.sex) ? 1 : "2".equals(c.sex) ? 2 : 0;
            return Api.ok(Api.map("id", c.id, "nickname", c.nickname, "avatar", c.avatar,
                    "level", r.store.level(c)[0], "sex", sex,
                    "beGood", c.beGood.isEmpty() ? null : c.beGood, "beGoodName", c.beGoodName,
                    "hospital", null, "hospitalBrief", c.brief, "hospitalAddress", c.province + c.city,
                    "hospitalEnvironmentImg", null,
                    "evaluateSum", n == 0 ? null : String.format("%.1f", sum / n)));
        });
        // A counselor's evaluations, newest first: userId, pageNum, pageSize (GuWenEvaluate).
        api.add("/api/counselor/selectYmUserEvaluateListById", r -> {
            User c = r.userById("userId");
            List<Evaluation> all = state(r.store).evaluations;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                Evaluation e = all.get(i);
                if (e.counselorId == c.id) {
                    User w = r.store.user(e.userId);
                    rows.add(Api.map("nickname", w.nickname, "userAvatar", w.avatar,
                            "level", String.valueOf(r.store.level(w)[0]), "gradeNum", e.gradeNum,
                            "content", e.content, "evaluateImg", e.evaluateImg,
                            "createTime", Store.time(e.createTime)));
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 3)));
        });
        // 美人卡 sold by the counselor, newest first: pageNum, pageSize, token (MeiRenBean).
        api.add("/api/card/queryCardsByCounselor", r -> {
            User u = r.user();
            List<BeautyCard> all = state(r.store).cards;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                BeautyCard c = all.get(i);
                if (c.counselorId == u.id) {
                    User buyer = r.store.user(c.customerId);
                    rows.add(Api.map("id", c.id, "avatar", buyer.avatar, "consumeNickname", buyer.nickname,
                            "cardName", c.cardName, "createTime", Store.time(c.createTime)));
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 美人卡详情: id, token. Only the counselor who sold it (MeiRenDetailBean).
        api.add("/api/card/beautyCardDetilList", r -> {
            User u = r.user();
            for (BeautyCard c : state(r.store).cards) {
                if (String.valueOf(c.id).equals(r.str("id"))) {
                    if (c.counselorId != u.id) {
                        throw Api.fail("无权查看该美人卡");
                    }
                    return Api.ok(Api.map("id", c.id, "cardName", c.cardName, "cardRemark", c.cardRemark,
                            "maxNum", c.maxNum, "optionalItems", c.optionalItems, "orderNum", c.orderNum,
                            "usedCardList", c.used, "additionalCardList", c.additional));
                }
            }
            throw Api.fail("美人卡不存在");
        });
        // 搜索: seek, token. Users by nickname and posts by content or topic (SearchBean).
        api.add("/api/index/seekProduction", r -> {
            r.user();
            String seek = r.need("seek", "请输入搜索内容");
            Posts st = state(r.store);
            st.searches.put(seek, st.searches.getOrDefault(seek, 0) + 1);
            List<Map<String, Object>> users = new ArrayList<>();
            for (User o : r.store.users.values()) {
                if (o != r.store.root && o.nickname.contains(seek)) {
                    users.add(Api.map("id", o.id, "nickname", o.nickname, "avatar", o.avatar, "userRole", o.role));
                }
            }
            List<Map<String, Object>> productions = new ArrayList<>();
            for (int i = st.posts.size() - 1; i >= 0; i--) {
                Post p = st.posts.get(i);
                if (p.content.contains(seek) || p.topic.contains(seek)) {
                    productions.add(view(r.store, p, null));
                }
            }
            return Api.ok(Api.map("users", users, "productions", productions));
        });
        // 热门搜索: the ten words searched most, most first ([{name}], HotSearchBean).
        api.add("/api/user/hotLists", r -> {
            Map<String, Integer> counts = state(r.store).searches;
            List<String> words = new ArrayList<>(counts.keySet());
            words.sort((a, b) -> counts.get(b) - counts.get(a));
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < words.size() && i < 10; i++) {
                data.add(Api.map("name", words.get(i), "count", counts.get(words.get(i))));
            }
            return Api.ok(data);
        });
        // 推荐用户: token. Accounts the counselor does not follow yet, those with most fans first
        // (RecommendUserList).
        api.add("/api/counselor/selectYmSystemRecommendListByToken", r -> {
            User u = r.user();
            List<User> others = new ArrayList<>();
            for (User o : r.store.users.values()) {
                if (o != u && o != r.store.root && !r.store.follows(u.id, o.id)) {
                    others.add(o);
                }
            }
            others.sort((a, b) -> r.store.fansOf(b.id).size() - r.store.fansOf(a.id).size());
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < others.size() && i < 20; i++) {
                User o = others.get(i);
                data.add(Api.map("recommendUserId", o.id, "nickname", o.nickname, "avatar", o.avatar));
            }
            return Api.ok(data);
        });
    }

    private static long latestPin(Posts st) {
        long max = 0;
        for (Post p : st.posts) {
            max = Math.max(max, p.topTime);
        }
        return max;
    }

    /** A post as the lists read it; praiseState 1 when the viewer liked it. */
    private static Map<String, Object> view(Store s, Post p, User viewer) {
        User w = s.user(p.userId);
        int comments = 0;
        for (Comment c : state(s).comments) {
            if (c.productionId == p.id) {
                comments++;
            }
        }
        String first = p.url.isEmpty() ? "" : p.url.split(",")[0];
        return Api.map("id", p.id, "userId", p.userId, "nickname", w.nickname, "avatar", w.avatar,
                "type", p.type, "content", p.content, "url", p.url, "coverImg", p.type == 3 ? first : "",
                "topic", p.topic, "isTop", p.topTime > 0 ? 1 : 0, "createTime", Store.time(p.createTime),
                "praiseNum", p.likers.size(), "praiseState", viewer != null && p.likers.contains(viewer.id) ? 1 : 0,
                "commentNum", comments);
    }
}
