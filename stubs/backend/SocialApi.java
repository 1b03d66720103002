/*
 * Stand-in for the app's REST backend: the endpoints of the start screens besides the account
 * ones: follows and the contacts list, the invite task, the system notices (消息通知) with their
 * read state, and whether a pay password is set.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialApi {
    private SocialApi() {
    }

    static void register(Api api) {
        // 关注: followUserId, token, status
        api.add("/api/follow/add", r -> {
            User u = r.user();
            User target = r.userById("followUserId");
            if (target == u) {
                throw Api.fail("不能关注自己");
            }
            if (!r.store.follow(u.id, target.id)) {
                throw Api.fail("已关注");
            }
            r.store.addMessage(target.id, "新增关注", u.nickname + "关注了您");
            return Api.ok("关注成功", null);
        });
        // 取消关注: followUserId, token
        api.add("/api/follow/cancel", r -> {
            User u = r.user();
            User target = r.userById("followUserId");
            if (!r.store.unfollow(u.id, target.id)) {
                throw Api.fail("未关注该用户");
            }
            return Api.ok("已取消关注", null);
        });
        // 是否关注: followUserId, token. data 1 following, 0 not (bean Cancel).
        api.add("/api/follow/isCancel", r -> {
            User u = r.user();
            User target = r.userById("followUserId");
            return Api.ok(r.store.follows(u.id, target.id) ? 1 : 0);
        });
        // 粉丝 / 关注 of a user: userId, pageNum, pageSize. data {rows, total}.
        api.add("/api/follow/getFans", r -> {
            User u = r.userById("userId");
            return Api.ok(Api.page(rows(r.store, r.store.fansOf(u.id), true), r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        api.add("/api/follow/getFocus", r -> {
            User u = r.userById("userId");
            return Api.ok(Api.page(rows(r.store, r.store.followingOf(u.id), false), r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 是否互相关注: toUserId, token. data "1" when both follow each other, else "0".
        api.add("/api/common/getIsFriend", r -> {
            User u = r.user();
            User other = r.userById("toUserId");
            boolean friends = r.store.follows(u.id, other.id) && r.store.follows(other.id, u.id);
            return Api.ok(friends ? "1" : "0");
        });
        // 通讯录: token. Everyone the counselor follows or is followed by, newest first (bean GZUserList).
        api.add("/api/counselor/selectYmCounselorAttentionListByToken", r -> {
            User u = r.user();
            Set<Long> seen = new LinkedHashSet<>();
            List<Store.Follow> links = new ArrayList<>(r.store.followingOf(u.id));
            links.addAll(r.store.fansOf(u.id));
            links.sort((a, b) -> Long.compare(b.time, a.time));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Follow f : links) {
                long otherId = f.userId == u.id ? f.followUserId : f.userId;
                User o = r.store.user(otherId);
                if (o != null && seen.add(otherId)) {
                    Map<String, Object> row = o.brief();
                    row.put("toUserId", o.id);
                    row.put("isFriend", r.store.follows(u.id, o.id) && r.store.follows(o.id, u.id) ? 1 : 0);
                    out.add(row);
                }
            }
            return Api.ok(out);
        });
        // 邀请任务: token, toUserId. data "1" once the account has invited a registered user, else "0".
        api.add("/api/message/selectIsPerformTaskByToken", r -> {
            User u = r.user();
            return Api.ok(r.store.invitees(u.id).isEmpty() ? "0" : "1");
        });
        // 消息通知: pageNum, pageSize, token. data {rows:[{title, content, createTime, ...}], total}.
        api.add("/api/message/getMessageList", r -> {
            User u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Message m : r.store.messagesOf(u.id)) {
                rows.add(m.view());
            }
            int pageNum = r.has("pageNum") ? r.num("pageNum", 1) : r.num("page", 1);
            return Api.ok(Api.page(rows, pageNum, r.num("pageSize", 20)));
        });
        // 消息已读: token. Marks all the account's notices read; data = how many changed.
        api.add("/api/message/updateMessageReadStatus", r -> {
            User u = r.user();
            int n = 0;
            for (Store.Message m : r.store.messagesOf(u.id)) {
                if (!m.read) {
                    m.read = true;
                    n++;
                }
            }
            return Api.ok(n);
        });
        // 未读数量: token. data = unread count (bean DataBean.getData() int).
        api.add("/api/message/getMessageReadStatusNum", r -> {
            User u = r.user();
            int n = 0;
            for (Store.Message m : r.store.messagesOf(u.id)) {
                if (!m.read) {
                    n++;
                }
            }
            return Api.ok(n);
        });
        // 验证支付密码是否为空: token. data "1" when no pay password is set, "0" when one is.
        api.add("/api/counselor/verifyPayPasswordIsNull", r -> {
            User u = r.user();
            return Api.ok(u.payPassword.isEmpty() ? "1" : "0");
        });
    }

    /** Rows for a follow list: the other account, when the link was made, and whether it is mutual. */
    private static List<Map<String, Object>> rows(Store s, List<Store.Follow> links, boolean fans) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Follow f : links) {
            User o = s.user(fans ? f.userId : f.followUserId);
            if (o == null) {
                continue;
            }
            Map<String, Object> row = o.brief();
            row.put("followUserId", f.followUserId);
            row.put("toUserId", o.id);
            row.put("brief", o.brief);
            row.put("createTime", Store.time(f.time));
            row.put("isFollow", s.follows(f.followUserId, f.userId) ? 1 : 0);
            out.add(row);
        }
        return out;
    }
}
