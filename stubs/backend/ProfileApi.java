/*
 * Stand-in for the app's REST backend: the profile, skill tags, feedback and reports.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class ProfileApi {
    private static final Pattern SEX = Pattern.compile("[12]");
    private static final int MAX_TAGS = 5;
    private static final int MAX_TEXT = 200;

    private ProfileApi() {
    }

    /** The area's state: the skill tags the platform offers, and what users sent in. */
    public static final class State {
        /** Skill tag id -> name (the 擅长 list). */
        public final Map<String, String> tags = new LinkedHashMap<>();
        public final List<Feedback> feedback = new ArrayList<>();
        public final List<Report> reports = new ArrayList<>();

        public State() {
            String[] names = {"双眼皮", "隆鼻", "玻尿酸", "瘦脸针", "皮肤管理", "祛斑美白", "吸脂塑形", "隆胸",
                    "植发", "牙齿美容", "抗衰紧致", "脱毛"};
            for (int i = 0; i < names.length; i++) {
                tags.put(String.valueOf(i + 1), names[i]);
            }
        }
    }

    public static final class Feedback {
        public final long userId;
        public final String content;
        public final long time;

        Feedback(long userId, String content, long time) {
            this.userId = userId;
            this.content = content;
            this.time = time;
        }
    }

    /** type 1: a report on the account toUserId; otherwise on the post productionId. */
    public static final class Report {
        public final long userId;
        public final String content;
        public final int productionId;
        public final long toUserId;
        public final int type;
        public final long time;

        Report(long userId, String content, int productionId, long toUserId, int type, long time) {
            this.userId = userId;
            this.content = content;
            this.productionId = productionId;
            this.toUserId = toUserId;
            this.type = type;
            this.time = time;
        }
    }

    static State state(Req r) {
        return r.store.area(State.class, State::new);
    }

    static void register(Api api) {
        // 擅长标签 (GET, no parameters): data [{id, name}] (bean PartEnum).
        api.add("/api/counselor/selectPartEnumList", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, String> e : state(r).tags.entrySet()) {
                data.add(Api.map("id", e.getKey(), "name", e.getValue()));
            }
            return Api.ok(data);
        });
        // 修改个人资料: beGood (tag ids joined by ","), workTime, nickname, sex, age, city, province,
        // brief, token. A parameter left out keeps its value.
        api.add("/api/user/editPersonage", r -> {
            User u = r.user();
            String nickname = r.has("nickname") ? text(r, "nickname", "昵称", 20) : u.nickname;
            String sex = r.str("sex");
            if (!sex.isEmpty() && !SEX.matcher(sex).matches()) {
                throw Api.fail("性别不正确");
            }
            String age = r.str("age");
            if (!age.isEmpty() && !age.matches("\\d{1,3}")) {
                throw Api.fail("年龄不正确");
            }
            String brief = r.has("brief") ? text(r, "brief", "简介", MAX_TEXT) : "";
            String[] good = beGood(r);
            u.nickname = nickname;
            u.sex = sex;
            u.age = age;
            u.province = r.str("province");
            u.city = r.str("city");
            u.brief = brief;
            if (good != null) {
                u.beGood = good[0];
                u.beGoodName = good[1];
            }
            if (r.params.containsKey("workTime")) {
                u.workTime = r.str("workTime");
            }
            return Api.ok("提交成功", null);
        });
        // 修改咨询师信息: beGood, workTime, token.
        api.add("/api/counselor/editUserCounselor", r -> {
            User u = r.user();
            String[] good = beGood(r);
            if (good != null) {
                u.beGood = good[0];
                u.beGoodName = good[1];
            }
            if (r.params.containsKey("workTime")) {
                u.workTime = r.str("workTime");
            }
            return Api.ok("提交成功", null);
        });
        // 意见反馈: content, token.
        api.add("/api/common/insertYmFeedback", r -> {
            User u = r.user();
            String content = text(r, "content", "反馈内容", MAX_TEXT);
            state(r).feedback.add(new Feedback(u.id, content, r.store.now()));
            return Api.ok("提交成功", null);
        });
        // 举报: content, productionId, toUserId, type (1 an account, else a post), token.
        api.add("/api/common/insertYmProductionReport", r -> {
            User u = r.user();
            String content = text(r, "content", "举报内容", MAX_TEXT);
            int type = r.num("type", 1);
            int productionId = r.num("productionId", 0);
            User to = r.store.user(r.str("toUserId"));
            if (type == 1) {
                if (to == null) {
                    throw Api.fail("被举报用户不存在");
                }
                if (to == u) {
                    throw Api.fail("不能举报自己");
                }
            } else if (productionId <= 0) {
                throw Api.fail("被举报作品不存在");
            }
            state(r).reports.add(new Report(u.id, content, productionId, to == null ? 0 : to.id, type,
                    r.store.now()));
            return Api.ok("提交成功", null);
        });
    }

    /** A required text parameter of at most max characters. */
    private static String text(Req r, String name, String label, int max) throws Api.Fail {
        String v = r.need(name, label + "不能为空");
        if (v.length() > max) {
            throw Api.fail(label + "不能超过" + max + "个字");
        }
        return v;
    }

    /** {ids, names} of the beGood parameter when it is sent, checked against the tag list; else null. */
    private static String[] beGood(Req r) throws Api.Fail {
        if (!r.params.containsKey("beGood")) {
            return null;
        }
        Map<String, String> tags = state(r).tags;
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : r.str("beGood").split(",")) {
            id = id.trim();
            if (id.isEmpty() || ids.contains(id)) {
                continue;
            }
            String name = tags.get(id);
            if (name == null) {
                throw Api.fail("擅长标签不存在");
            }
            ids.add(id);
            names.add(name);
        }
        if (ids.size() > MAX_TAGS) {
            throw Api.fail("最多选择" + MAX_TAGS + "个擅长");
        }
        return new String[]{String.join(",", ids), String.join(",", names)};
    }
}
