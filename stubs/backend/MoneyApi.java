/*
 * Stand-in for the app's REST backend: withdrawals, income records, achievements and refunds.
 * A withdrawal takes its amount from User.balance at once (the fee is charged inside the amount);
 * income records add to it. The refund list shows the refunds of the counselor's orders (OrderApi).
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MoneyApi {
    private MoneyApi() {
    }

    /** The money area's state; other areas and tests reach it with state(store). */
    public static final class State {
        /** Fee rate of a withdrawal (returnMoneyScan answers it as its msg, as the app reads it). */
        public double feeRate = 0.03;
        /** The smallest withdrawal, the same as the app's own check. */
        public double minimum = 100;
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        public final List<Income> incomes = new ArrayList<>();
        private long nextId = 1;

        /**
         * Records income of the given type (1 下单消费, 2 项目分成, 5 邀请奖励, 7 提成, 8 消费佣金,
         * 9 项目分成) to the user, from consumer (may be null), and adds it to the balance.
         */
        public synchronized Income income(User u, int type, double money, User consumer, String orderNum,
                                          String projectName) {
            Income in = new Income(nextId++, u.id, type, cents(money), System.currentTimeMillis());
            in.consumer = consumer;
            in.orderNum = orderNum;
            in.projectName = projectName;
            incomes.add(in);
            u.balance = cents(u.balance + in.money);
            if (type == 5) {
                u.inviteIncome = cents(u.inviteIncome + in.money);
            }
            return in;
        }

        synchronized long nextId() {
            return nextId++;
        }
    }

    public static final class Withdrawal {
        public final long id;
        public final long userId;
        public final double money;
        public final double fee;
        public final int bankType;
        public final String cardCode;
        public final String withdrawaTo;
        public final long createTime;
        /** 1 待审核 (as the list shows it); a new request waits for review. */
        public int takeState = 1;

        Withdrawal(long id, long userId, double money, double fee, Store.BankCard card, long createTime) {
            this.id = id;
            this.userId = userId;
            this.money = money;
            this.fee = fee;
            this.bankType = card.withdrawType;
            this.cardCode = card.cardCode;
            this.withdrawaTo = (card.withdrawType == 3 ? "支付宝" : card.bankName) + "(" + card.cardCode + ")";
            this.createTime = createTime;
        }
    }

    public static final class Income {
        public final long id;
        public final long userId;
        public final int type;
        public final double money;
        public final long createTime;
        public User consumer;
        public String orderNum;
        public String projectName;

        Income(long id, long userId, int type, double money, long createTime) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.money = money;
            this.createTime = createTime;
        }
    }

    public static State state(Store s) {
        return s.area(State.class, State::new);
    }

    static void register(Api api) {
        // 提现额度: token. The fee rate is the msg (the app parses msg as a number).
        api.add("/api/counselor/returnMoneyScan", r -> {
            r.user();
            return Api.ok(String.valueOf(state(r.store).feeRate), null);
        });
        // 插入提现记录: inputMoney, userBankCardId, token. Takes the amount from the balance.
        api.add("/api/counselor/insertYmCounselorMoney", r -> {
            User u = r.user();
            State st = state(r.store);
            Store.BankCard card = null;
            for (Store.BankCard c : r.store.cards) {
                if (String.valueOf(c.id).equals(r.str("userBankCardId")) && c.userId == u.id) {
                    card = c;
                }
            }
            if (card == null) {
                throw Api.fail("请选择提现账户");
            }
            double money;
            try {
                money = cents(Double.parseDouble(r.need("inputMoney", "请输入提现金额")));
            } catch (NumberFormatException e) {
                throw Api.fail("提现金额格式错误");
            }
            if (money < st.minimum) {
                throw Api.fail("最低提现金额" + BigDecimal.valueOf(st.minimum).stripTrailingZeros().toPlainString() + "元");
            }
            if (money > u.balance) {
                throw Api.fail("可提现余额不足");
            }
            u.balance = cents(u.balance - money);
            Withdrawal w = new Withdrawal(st.nextId(), u.id, money, cents(money * st.feeRate), card,
                    System.currentTimeMillis());
            st.withdrawals.add(w);
            return Api.ok("提现申请已提交", Api.map("id", w.id, "money", money(w.money), "fee", money(w.fee),
                    "balance", u.balance));
        });
        // 我的钱包:提现记录列表: pageNum, pageSize, token (bean CashWithdrawalBean).
        api.add("/api/counselor/userMoneyList", r -> {
            User u = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Withdrawal w : newestFirst(state(r.store).withdrawals)) {
                if (w.userId == u.id) {
                    rows.add(Api.map("id", w.id, "bankType", w.bankType, "takeState", w.takeState,
                            "money", money(w.money), "cardCode", w.cardCode, "createTime", Store.time(w.createTime)));
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 记录详情: id, type (2 a withdrawal, else an income record), token.
        api.add("/api/counselor/getYmIncomeRecordMoney", r -> {
            User u = r.user();
            State st = state(r.store);
            String id = r.str("id");
            if ("2".equals(r.str("type"))) {
                for (Withdrawal w : st.withdrawals) {
                    if (String.valueOf(w.id).equals(id) && w.userId == u.id) {
                        return Api.ok(Api.map("withdrawaTo", w.withdrawaTo, "bankType", w.bankType,
                                "takeState", w.takeState, "money", money(w.money), "createTime", Store.time(w.createTime),
                                "updateTime", null, "serialNumber", "TX" + w.createTime + w.id));
                    }
                }
            } else {
                for (Income in : st.incomes) {
                    if (String.valueOf(in.id).equals(id) && in.userId == u.id) {
                        Map<String, Object> m = Api.map("type", in.type, "money", money(in.money));
                        m.putAll(consumer(in));
                        m.put("nicknameCreate", u.nickname);
                        m.put("orderNum", in.orderNum);
                        m.put("projectName", in.projectName);
                        m.put("commissionType", in.type == 8 ? "消费佣金" : in.type == 7 ? "提成" : null);
                        m.put("explain", in.projectName);
                        m.put("remark", in.projectName);
                        m.put("createTime", Store.time(in.createTime));
                        return Api.ok(m);
                    }
                }
            }
            throw Api.fail("记录不存在");
        });
        // 收支明细: pageNum, pageSize, token. Income (billType 1) and withdrawals (billType 2, type =
        // takeState), newest first, each row with its month's totals (bean WalletDetailListBean).
        api.add("/api/counselor/getYmIncomeRecordMoneyList", r -> {
            User u = r.user();
            State st = state(r.store);
            List<Object[]> all = new ArrayList<>(); // {seq id, time, row}
            Map<String, double[]> months = new LinkedHashMap<>();
            for (Income in : st.incomes) {
                if (in.userId == u.id) {
                    Map<String, Object> row = Api.map("id", in.id, "billType", 1, "type", in.type,
                            "money", money(in.money));
                    row.putAll(consumer(in));
                    all.add(new Object[]{in.id, in.createTime, row});
                    month(months, in.createTime)[0] += in.money;
                }
            }
            for (Withdrawal w : st.withdrawals) {
                if (w.userId == u.id) {
                    all.add(new Object[]{w.id, w.createTime, Api.map("id", w.id, "billType", 2, "type", w.takeState,
                            "money", money(w.money), "userConsumeAvatar", "", "nicknameConsume", "")});
                    month(months, w.createTime)[1] += w.money;
                }
            }
            all.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object[] o : all) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) o[2];
                long t = (Long) o[1];
                double[] sums = month(months, t);
                row.put("createTime", Store.time(t));
                row.put("sumIncome", money(sums[0]));
                row.put("sumExpenditure", money(sums[1]));
                rows.add(row);
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 等待到账: token. data = the withdrawals still under review, "0.00" form.
        api.add("/api/counselor/selectUserSumMoney", r -> {
            User u = r.user();
            double sum = 0;
            for (Withdrawal w : state(r.store).withdrawals) {
                if (w.userId == u.id && w.takeState == 1) {
                    sum += w.money;
                }
            }
            return Api.ok(money(sum));
        });
        // 邀请收入: token. data = the invitation income, "0.00" form.
        api.add("/api/counselor/selectUserSumRefund", r -> Api.ok(money(r.user().inviteIncome)));
        // 我的业绩: token. Counselors ranked by their total income (bean RankBean).
        api.add("/api/counselor/queryMyPerformance", r -> {
            User me = r.user();
            Map<Long, Double> sums = new LinkedHashMap<>();
            for (Income in : state(r.store).incomes) {
                sums.merge(in.userId, in.money, Double::sum);
            }
            List<Map.Entry<Long, Double>> ranked = new ArrayList<>(sums.entrySet());
            ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            double mine = sums.getOrDefault(me.id, 0.0);
            int rank = 1;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Long, Double> e : ranked) {
                if (e.getValue() > mine) {
                    rank++;
                }
                User u = r.store.user(e.getKey());
                if (u != null && u.role == User.ROLE_COUNSELOR && list.size() < 50) {
                    list.add(Api.map("createNickname", u.nickname, "avatar", u.avatar, "sums", money(e.getValue())));
                }
            }
            return Api.ok(Api.map("mySums", money(mine), "myRank", rank, "list", list));
        });
        // 客户退款申请: type (1 申请中, 2 已同意, 3 已拒绝), pageNum, pageSize, token (bean RefundListBean): the
        // refunds of the counselor's orders (OrderApi keeps them on the order).
        api.add("/api/counselor/selectYmUserRefundListByToken", r -> {
            User u = r.user();
            int type = r.num("type", 1);
            OrderApi.Orders orders = r.store.area(OrderApi.Orders.class, OrderApi.Orders::new);
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (orders) {
                for (OrderApi.Order o : newestFirst(orders.orders)) {
                    int status = o.status == OrderApi.ORDER_REFUND_ASKED ? 1 : o.status == OrderApi.ORDER_REFUNDED ? 2
                            : o.refuseCause.isEmpty() ? 0 : 3;
                    if (o.counselorId == u.id && status == type) {
                        String paid = o.statusBeforeRefund == OrderApi.ORDER_DEPOSIT_PAID ? o.firstMoney : o.orderPrice;
                        rows.add(Api.map("id", o.id, "orderNum", o.orderNum, "projectName", o.projectName,
                                "money", money(Double.parseDouble(paid)), "refundCause", o.refundCause,
                                "createTime", Store.time(o.createTime), "status", status));
                    }
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
    }

    private static Map<String, Object> consumer(Income in) {
        return Api.map("userConsumeAvatar", in.consumer == null ? "" : in.consumer.avatar,
                "nicknameConsume", in.consumer == null ? "" : in.consumer.nickname);
    }

    private static double[] month(Map<String, double[]> months, long time) {
        return months.computeIfAbsent(new SimpleDateFormat("yyyy-MM").format(new Date(time)), k -> new double[2]);
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    static double cents(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
