/*
 * Stand-in for the app's REST backend: the account endpoints (SMS codes, register, login,
 * passwords, phone, the account's own data and other accounts' public data, real-name state).
 */
package backend;

import java.util.regex.Pattern;

final class AccountApi {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** What the app sends for an empty password: the MD5 of "". */
    private static final String MD5_OF_EMPTY = "d41d8cd98f00b204e9800998ecf8427e";

    private AccountApi() {
    }

    static void register(Api api) {
        // 发送短信验证码: phone
        api.add("/api/common/getSmsCode", r -> sendCode(r, r.str("phone")));
        // 获取签名短信验证码: phone, signPhone (the app's signature of the phone)
        api.add("/api/common/getSignSmsCode", r -> {
            r.need("signPhone", "签名错误");
            return sendCode(r, r.str("phone"));
        });
        // 验证验证码: code, phone (checks, does not use the code up)
        api.add("/api/common/verifyCode", r -> {
            String phone = phone(r, "phone");
            r.store.checkSms(phone, r.str("code"), false);
            return Api.ok("验证成功", null);
        });
        // 检查手机号是否被注册: name = phone; data 1 registered, 0 not
        api.add("/api/user/selectName", r -> {
            boolean taken = r.store.userByPhone(r.str("name")) != null;
            return Api.ok(taken ? "该手机号已注册" : "该手机号未注册", taken ? 1 : 0);
        });
        api.add("/api/counselor/register", AccountApi::registerCounselor);
        api.add("/api/counselor/login", AccountApi::login);
        // 忘记密码: password, phone, vcode
        api.add("/api/user/forgetPwd", r -> {
            String phone = phone(r, "phone");
            User u = r.store.userByPhone(phone);
            if (u == null) {
                throw Api.fail("该手机号未注册");
            }
            String pwd = password(r, "password");
            r.store.checkSms(phone, r.str("vcode"), true);
            u.password = pwd;
            r.store.dropTokens(u.id);
            return Api.ok("密码修改成功", null);
        });
        // 修改密码: newPwd, oldPwd, token
        api.add("/api/user/editPwd", r -> {
            User u = r.user();
            String newPwd = password(r, "newPwd");
            if (!u.password.equalsIgnoreCase(r.str("oldPwd"))) {
                throw Api.fail("原密码错误");
            }
            u.password = newPwd;
            return Api.ok("密码修改成功", null);
        });
        // 更换手机号: newPhone, phone, token, vcode (the code sent to the new phone)
        api.add("/api/user/editPhone", r -> {
            User u = r.user();
            String newPhone = phone(r, "newPhone");
            if (r.has("phone") && !r.str("phone").equals(u.phone)) {
                throw Api.fail("原手机号不正确");
            }
            User other = r.store.userByPhone(newPhone);
            if (other != null && other != u) {
                throw Api.fail("该手机号已被注册");
            }
            r.store.checkSms(newPhone, r.str("vcode"), true);
            u.phone = newPhone;
            return Api.ok("手机号修改成功", null);
        });
        // 修改支付密码: newPayPassword, oldPayPassword, token
        api.add("/api/counselor/editPayPassword", r -> {
            User u = r.user();
            String newPay = r.need("newPayPassword", "请输入新支付密码");
            if (u.payPassword.isEmpty()) {
                throw Api.fail("请先设置支付密码");
            }
            if (!u.payPassword.equals(r.str("oldPayPassword"))) {
                throw Api.fail("原支付密码错误");
            }
            u.payPassword = newPay;
            return Api.ok("支付密码修改成功", null);
        });
        // 修改头像: avatar, token
        api.add("/api/user/editAvatar", r -> {
            User u = r.user();
            u.avatar = r.need("avatar", "请上传头像");
            return Api.ok("头像修改成功", u.avatar);
        });
        // The account's own data (bean UserInfo), under both names the app uses.
        api.add("/api/user/getUserInfoByToken", r -> Api.ok(r.user().info(r.store)));
        api.add("/api/counselor/selectCounselorByToken", r -> Api.ok(r.user().info(r.store)));
        // 根据token查询用户信息 (bean MoneyAndCountBean): invited accounts and invitation income.
        api.add("/api/common/getUserByTokenId", r -> {
            User u = r.user();
            return Api.ok(Api.map("id", u.id, "count", r.store.invitees(u.id).size(),
                    "money", u.inviteIncome, "inviteCode", u.inviteCode));
        });
        // Another account's public data (bean UserDetail): userId, token (the viewer).
        api.add("/api/user/getUserInfoById", r -> {
            User viewer = r.has("token") ? r.store.userByToken(r.str("token")) : null;
            User u = r.userById("userId");
            if (viewer != null && viewer != u) {
                u.popularity++;
            }
            return Api.ok(u.detail(r.store));
        });
        // Real-name state: data false before any submission, else the record (bean AuthenticationBean).
        api.add("/api/user/isRealNameAuthentication", r -> {
            User u = r.user();
            if (!u.authSubmitted) {
                return Api.ok("未认证", false);
            }
            return Api.ok(Api.map("userId", u.id, "status", u.authStatus, "realName", u.realName,
                    "idCard", u.idCard, "cardFront", u.cardFront, "cardReverse", u.cardReverse));
        });
    }

    private static Api.Reply sendCode(Req r, String phone) throws Api.Fail {
        if (!PHONE.matcher(phone).matches()) {
            throw Api.fail("手机号格式错误");
        }
        r.store.sendSms(phone);
        return Api.ok("验证码已发送", null);
    }

    private static String phone(Req r, String name) throws Api.Fail {
        String phone = r.need(name, "请输入手机号");
        if (!PHONE.matcher(phone).matches()) {
            throw Api.fail("手机号格式错误");
        }
        return phone;
    }

    private static String password(Req r, String name) throws Api.Fail {
        String pwd = r.need(name, "请输入密码");
        if (pwd.equalsIgnoreCase(MD5_OF_EMPTY)) {
            throw Api.fail("请输入密码");
        }
        return pwd;
    }

    /** 注册: phone, invite, password, vcode. A counselor account under the inviter. */
    private static Api.Reply registerCounselor(Req r) throws Api.Fail {
        String phone = phone(r, "phone");
        if (r.store.userByPhone(phone) != null) {
            throw Api.fail("该手机号已注册");
        }
        String pwd = password(r, "password");
        String invite = r.need("invite", "请输入邀请码");
        User inviter = r.store.userByInviteCode(invite);
        if (inviter == null) {
            throw Api.fail("邀请码不存在");
        }
        r.store.checkSms(phone, r.str("vcode"), true);
        User u = r.store.newUser(User.ROLE_COUNSELOR, phone, pwd);
        u.inviterId = inviter.id;
        r.store.addMessage(u.id, "注册成功", "欢迎加入，您的邀请码是" + u.inviteCode);
        if (inviter != r.store.root) {
            r.store.addMessage(inviter.id, "邀请成功", u.nickname + "通过您的邀请码完成了注册");
        }
        return Api.ok("注册成功", Api.map("id", u.id, "inviteCode", u.inviteCode));
    }

    /**
     * 登录: deviceId, username (phone), platform, password, type, vcode. type is the mode the app
     * sends: "1" by password, "2" by SMS code; with no type, whichever of password/vcode is given.
     * The session token is answered in msg (LoginActivity reads it there) and in data.token.
     */
    private static Api.Reply login(Req r) throws Api.Fail {
        String phone = phone(r, "username");
        String type = r.str("type");
        boolean byCode = "2".equals(type) || (!"1".equals(type) && !r.has("password") && r.has("vcode"));
        User u = r.store.userByPhone(phone);
        if (byCode) {
            if (u == null) {
                throw Api.fail("该手机号未注册");
            }
            r.store.checkSms(phone, r.str("vcode"), true);
        } else {
            String pwd = r.str("password");
            if (pwd.isEmpty() || pwd.equalsIgnoreCase(MD5_OF_EMPTY)) {
                throw Api.fail("请输入密码");
            }
            if (u == null || !u.password.equalsIgnoreCase(pwd)) {
                throw Api.fail("账号或密码错误");
            }
        }
        if (u.role != User.ROLE_COUNSELOR) {
            throw Api.fail("该账号不是咨询师账号");
        }
        u.deviceId = r.str("deviceId");
        u.platform = r.str("platform");
        String token = r.store.newToken(u);
        return Api.ok(token, Api.map("token", token, "userId", u.id));
    }
}
