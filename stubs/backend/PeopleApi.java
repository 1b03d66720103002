/*
 * Stand-in for the app's REST backend: the blacklist's list and removal (on OrderApi's blacklist), the team, invitations and phone contacts
 * (evaluations are served by PostApi).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PeopleApi {
    /** An SMS invitation userId sent to phone. */
    public static final class Invite {
        public final long userId;
        public final String phone;
        public final long createTime;

        Invite(long userId, String phone, long createTime) {
            this.userId = userId;
            this.phone = phone;
            this.createTime = createTime;
        }
    }

    public static final class People {
        public final List<Invite> invites = new ArrayList<>();
    }

    private PeopleApi() {
    }

    public static People state(Store s) {
        return s.area(People.class, People::new);
    }

    static void register(Api api) {
        // 黑名单: token, pageNum, pageSize. data {rows:[{id, userId, nickname, avatar, createTime}], total}, newest first.
        api.add("/api/counselor/selectBlacklistList", r -> {
            User u = r.user();
            OrderApi.Safety p = r.store.area(OrderApi.Safety.class, OrderApi.Safety::new);
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (p) {
                for (int i = p.blacklist.size() - 1; i >= 0; i--) {
                    OrderApi.Black b = p.blacklist.get(i);
                    User o = r.store.user(b.blackUserId);
                    if (b.userId == u.id && o != null) {
                        rows.add(Api.map("id", b.id, "userId", o.id, "nickname", o.nickname, "avatar", o.avatar,
                                "createTime", Store.time(b.createTime)));
                    }
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 移出黑名单 by the entry's id: id, token. Only the owner's own entry.
        api.add("/api/counselor/deleteBlacklist", r -> {
            User u = r.user();
            OrderApi.Safety p = r.store.area(OrderApi.Safety.class, OrderApi.Safety::new);
            long id = r.num("id", -1);
            synchronized (p) {
                if (!p.blacklist.removeIf(b -> b.id == id && b.userId == u.id)) {
                    throw Api.fail("该用户不在黑名单中");
                }
            }
            return Api.ok("已移出黑名单", null);
        });
        // 团队信息: token (bean MyTeam). Level one: the accounts that registered with my invite code;
        // level two: theirs. totalSum: my invitation income; today/yesterday: members who joined then.
        api.add("/api/counselor/getTeamData", r -> {
            User u = r.user();
            List<User> team = new ArrayList<>(r.store.invitees(u.id));
            int one = team.size();
            for (int i = 0; i < one; i++) {
                team.addAll(r.store.invitees(team.get(i).id));
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(r.store.now());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long today = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, -1);
            long yesterday = c.getTimeInMillis();
            int todaySum = 0;
            int yesterdaySum = 0;
            for (User m : team) {
                if (m.createTime >= today) {
                    todaySum++;
                } else if (m.createTime >= yesterday) {
                    yesterdaySum++;
                }
            }
            return Api.ok(Api.map("teamSum", team.size(), "totalSum", money(u.inviteIncome), "todaySum", todaySum,
                    "yesterdaySum", yesterdaySum, "oneTeamSum", one, "twoTeamSum", team.size() - one));
        });
        // 一级团队: pageNum, pageSize, token. data {rows, total} (bean MyTeamBean), newest first.
        api.add("/api/counselor/myTeamLevelOne", r -> {
            User u = r.user();
            return Api.ok(Api.page(teamRows(r.store, u), r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 二级团队: userId (a member of my first level), token. data {rows}.
        api.add("/api/counselor/myTeamLevelTwo", r -> {
            User u = r.user();
            User m = r.userById("userId");
            if (m.inviterId != u.id || m == u) {
                throw Api.fail("该用户不是您的团队成员");
            }
            return Api.ok(Api.map("rows", teamRows(r.store, m)));
        });
        // 我的邀请: token. data [{id, nickname, phone, avatar, status}] (bean InvitationList):
        // status 1 never logged in, 2 valid (the stand-in disables no account, so never 3).
        api.add("/api/counselor/selectYmUserListByToken", r -> {
            User u = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (User m : r.store.invitees(u.id)) {
                out.add(Api.map("id", m.id, "nickname", m.nickname, "phone", m.phone, "avatar", m.avatar,
                        "status", r.store.hasSession(m.id) ? 2 : 1));
            }
            return Api.ok(out);
        });
        // 查询已注册的号码: phones (the contacts as JSON: [{name, telPhone, ...}]), token.
        // data [{phone, userId, nickname}]: the numbers that already have an account.
        api.add("/api/counselor/selectUserByPhones", r -> {
            r.user();
            JsonElement json;
            try {
                json = Api.GSON.fromJson(r.need("phones", "请传入手机号"), JsonElement.class);
            } catch (RuntimeException e) {
                throw Api.fail("手机号格式错误");
            }
            if (json == null || !json.isJsonArray()) {
                throw Api.fail("手机号格式错误");
            }
            Set<String> phones = new LinkedHashSet<>();
            for (JsonElement e : (JsonArray) json) {
                if (e.isJsonObject() && e.getAsJsonObject().has("telPhone")) {
                    phones.add(e.getAsJsonObject().get("telPhone").getAsString());
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String phone : phones) {
                User o = r.store.userByPhone(phone);
                if (o != null) {
                    out.add(Api.map("phone", phone, "userId", o.id, "nickname", o.nickname));
                }
            }
            return Api.ok(out);
        });
        // 邀请好友: phone, token. An SMS with my invite code, written to the log and kept.
        api.add("/api/counselor/inviteFriends", r -> {
            User u = r.user();
            String phone = r.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) {
                throw Api.fail("手机号格式错误");
            }
            if (r.store.userByPhone(phone) != null) {
                throw Api.fail("该手机号已注册");
            }
            People p = state(r.store);
            synchronized (p) {
                p.invites.add(new Invite(u.id, phone, r.store.now()));
            }
            System.out.println("[sms] phone=" + phone + " invite from user=" + u.id + " code=" + u.inviteCode);
            return Api.ok("邀请已发送", null);
        });
    }

    /** The accounts that registered with the inviter's code, newest first, with their income and their team's. */
    private static List<Map<String, Object>> teamRows(Store s, User inviter) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<User> members = s.invitees(inviter.id);
        for (int i = members.size() - 1; i >= 0; i--) {
            User m = members.get(i);
            double team = 0;
            for (User t : s.invitees(m.id)) {
                team += t.inviteIncome;
            }
            out.add(Api.map("id", m.id, "nickname", m.nickname, "avatar", m.avatar,
                    "createTime", Store.time(m.createTime), "mySaleCard", money(m.inviteIncome),
                    "teamSaleCard", money(team)));
        }
        return out;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
