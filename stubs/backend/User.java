/*
 * Stand-in for the app's REST backend: one account (a counselor, role 2, or a customer, role 1)
 * as the in-memory store keeps it, and the JSON views the app's beans read.
 */
package backend;

import java.util.Map;

public final class User {
    public static final int ROLE_USER = 1;
    public static final int ROLE_COUNSELOR = 2;

    /** Real-name states as the app reads them: 1 未认证, 2 审核中, 3 已认证, 4 未通过. */
    public static final int AUTH_NONE = 1;
    public static final int AUTH_REVIEW = 2;
    public static final int AUTH_PASSED = 3;
    public static final int AUTH_REJECTED = 4;

    public final long id;
    public int role;
    public String phone = "";
    /** The password exactly as the app sends it (lower-case hex MD5 of the typed text). */
    public String password = "";
    public String payPassword = "";
    public String nickname = "";
    public String avatar = "";
    /** "1" 男, "2" 女, "" unknown. */
    public String sex = "";
    public String age = "";
    public String city = "";
    public String province = "";
    public String brief = "";
    public String beGood = "";
    public String beGoodName = "";
    public String workTime = "";
    public String inviteCode = "";
    public long inviterId;
    public double balance;
    /** Money earned from invitations. */
    public double inviteIncome;
    /** Experience points; the level follows from them. */
    public int integral;
    public int popularity;
    public String deviceId = "";
    public String platform = "";
    public final long createTime;

    public int authStatus = AUTH_NONE;
    public boolean authSubmitted;
    public String realName = "";
    public String idCard = "";
    public String cardFront = "";
    public String cardReverse = "";

    User(long id, int role, long createTime) {
        this.id = id;
        this.role = role;
        this.createTime = createTime;
    }

    /** 1 = not verified, 2 = verified (the app tests == 1 for "未认证"). */
    public int isIdentification() {
        return authStatus == AUTH_PASSED ? 2 : 1;
    }

    /** The name shown before the nickname: the real name once it is verified. */
    public String name() {
        return authStatus == AUTH_PASSED ? realName : "";
    }

    /** The logged-in account's own data (bean UserInfo: getUserInfoByToken, selectCounselorByToken). */
    Map<String, Object> info(Store s) {
        return Api.map("id", id, "userRole", role, "phone", phone, "name", name(), "nickname", nickname,
                "avatar", avatar, "sex", sex, "age", age, "city", city, "province", province, "brief", brief,
                "beGood", beGood, "beGoodName", beGoodName, "workTime", workTime, "inviteCode", inviteCode,
                "balance", balance, "isIdentification", isIdentification(), "level", s.level(this)[0],
                "integral", integral, "createTime", Store.time(createTime));
    }

    /** Another account as a visitor sees it (bean UserDetail: getUserInfoById). */
    Map<String, Object> detail(Store s) {
        int sexNum = "1".equals(sex) ? 1 : "2".equals(sex) ? 2 : 0;
        return Api.map("id", id, "userRole", role, "nickname", nickname, "avatar", avatar, "sex", sexNum,
                "province", province, "city", city, "brief", brief, "beGood", beGood, "beGoodName", beGoodName,
                "workTime", workTime, "level", s.level(this)[0], "isIdentification", isIdentification(),
                "attentionCount", s.followingOf(id).size(), "fansCount", s.fansOf(id).size(),
                "popularityCount", popularity);
    }

    /** A short row for lists of people. */
    Map<String, Object> brief() {
        return Api.map("id", id, "userId", id, "nickname", nickname, "avatar", avatar, "userRole", role);
    }
}
