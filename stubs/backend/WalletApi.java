/*
 * Stand-in for the app's REST backend: the pay password and the withdrawal accounts (bank
 * cards / Alipay) that the "我的" tab checks. Withdrawals and income records are in MoneyApi.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletApi {
    private WalletApi() {
    }

    static void register(Api api) {
        // 设置支付密码: idCard, payPassword, token. The ID number must match the verified one.
        api.add("/api/counselor/setPayPassword", r -> {
            User u = r.user();
            String pay = r.need("payPassword", "请输入支付密码");
            String idCard = r.need("idCard", "请输入身份证号");
            if (!u.idCard.isEmpty() && !u.idCard.equalsIgnoreCase(idCard)) {
                throw Api.fail("身份证号不正确");
            }
            u.payPassword = pay;
            return Api.ok("支付密码设置成功", null);
        });
        // 验证支付密码: payPassword, token
        api.add("/api/counselor/verifyPayPassword", r -> {
            User u = r.user();
            if (u.payPassword.isEmpty()) {
                throw Api.fail("请先设置支付密码");
            }
            if (!u.payPassword.equals(r.str("payPassword"))) {
                throw Api.fail("支付密码错误");
            }
            return Api.ok("验证成功", null);
        });
        // 添加提现账号: bankAccount, bankName, cardCode, realName, withdrawType, token
        api.add("/api/counselor/addUserBankCard", r -> {
            User u = r.user();
            Store.BankCard c = new Store.BankCard(r.store.nextCardId(), u.id);
            fill(r, c);
            r.store.cards.add(c);
            return Api.ok("添加成功", c.view());
        });
        // 设置银行卡: bankAccount, bankName, cardCode, realName, withdrawType, userBankCardId, token
        api.add("/api/counselor/editUserBankCard", r -> {
            Store.BankCard c = own(r);
            fill(r, c);
            return Api.ok("修改成功", c.view());
        });
        // 删除: userBankCardId, token
        api.add("/api/counselor/delUserBankCard", r -> {
            Store.BankCard c = own(r);
            r.store.cards.remove(c);
            return Api.ok("删除成功", null);
        });
        // 查询银行卡列表: token. data [{id, bankAccount, bankName, cardCode, realName, withdrawType}] (bean AccountBean).
        api.add("/api/counselor/getUserBankCards", r -> {
            User u = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.BankCard c : r.store.cards) {
                if (c.userId == u.id) {
                    out.add(c.view());
                }
            }
            return Api.ok(out);
        });
    }

    private static void fill(Req r, Store.BankCard c) throws Api.Fail {
        c.cardCode = r.need("cardCode", "请输入账号");
        c.realName = r.need("realName", "请输入真实姓名");
        c.bankName = r.str("bankName");
        c.bankAccount = r.str("bankAccount");
        c.withdrawType = r.num("withdrawType", 0);
    }

    private static Store.BankCard own(Req r) throws Api.Fail {
        User u = r.user();
        String id = r.str("userBankCardId");
        for (Store.BankCard c : r.store.cards) {
            if (String.valueOf(c.id).equals(id) && c.userId == u.id) {
                return c;
            }
        }
        throw Api.fail("账号不存在");
    }
}
