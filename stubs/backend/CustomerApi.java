/*
 * Stand-in for the app's REST backend: customers and their follow records, and the order figures of the home screen.
 * A counselor's customers: the customer accounts they invited or who hold an order or a card order of theirs.
 * Follow records are the counselor's notes on a customer, each with a status (1 跟进中, 2 预约手术, 3 审核中,
 * 4 不成交, 5 已驳回, 6 已成交); a customer's status is that of the newest record.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CustomerApi {
    static final String[] STATUS = {"", "跟进中", "预约手术", "审核中", "不成交", "已驳回", "已成交"};

    /** One follow record of a counselor on a customer. */
    public static final class FollowRecord {
        public final long id;
        public final long counselorId;
        public final long userId;
        public final int status;
        public final String followContent;
        public final long time;
        public String productName = "";
        public String productProject = "";
        public String productBudget = "";
        public String remark = "";
        public String weixin = "";
        public String contactTime = "";
        public String operationTime = "";
        public String orderDate = "";

        FollowRecord(long id, long counselorId, long userId, int status, String followContent, long time) {
            this.id = id;
            this.counselorId = counselorId;
            this.userId = userId;
            this.status = status;
            this.followContent = followContent;
            this.time = time;
        }
    }

    /** The area's state: the follow records (written in the counselors' follow-up work outside these screens). */
    public static final class Customers {
        public final List<FollowRecord> records = new ArrayList<>();
        private long nextId = 1;

        public synchronized FollowRecord addFollow(User counselor, User customer, int status, String content, long time) {
            if (status < 1 || status >= STATUS.length) {
                throw new IllegalArgumentException("no follow status " + status);
            }
            FollowRecord f = new FollowRecord(nextId++, counselor.id, customer.id, status, content, time);
            records.add(f);
            return f;
        }

        /** The counselor's records on the customer, newest first. */
        synchronized List<FollowRecord> of(long counselorId, long userId) {
            List<FollowRecord> out = new ArrayList<>();
            for (FollowRecord f : records) {
                if (f.counselorId == counselorId && f.userId == userId) {
                    out.add(0, f);
                }
            }
            return out;
        }
    }

    private CustomerApi() {
    }

    static Customers customers(Req r) {
        return r.store.area(Customers.class, Customers::new);
    }

    /** The counselor's customers, newest link first, filtered by keyword (name, nickname, phone) and status. */
    static List<User> customersOf(Req r, User c, String keyword, String status) {
        Set<Long> ids = new LinkedHashSet<>();
        for (User u : r.store.invitees(c.id)) {
            ids.add(u.id);
        }
        OrderApi.Orders s = OrderApi.orders(r);
        synchronized (s) {
            for (OrderApi.Order o : s.orders) {
                if (o.counselorId == c.id) {
                    ids.add(o.userId);
                }
            }
            for (OrderApi.CardOrder o : s.cardOrders) {
                if (o.counselorId == c.id) {
                    ids.add(o.userId);
                }
            }
        }
        List<User> out = new ArrayList<>();
        for (Long id : ids) {
            User u = r.store.user(id);
            if (u == null || u.role != User.ROLE_USER) {
                continue;
            }
            List<FollowRecord> fs = customers(r).of(c.id, u.id);
            String st = fs.isEmpty() ? "" : String.valueOf(fs.get(0).status);
            boolean hit = keyword.isEmpty() || u.name().contains(keyword) || u.nickname.contains(keyword)
                    || u.phone.contains(keyword);
            if (hit && (status.isEmpty() || status.equals(st))) {
                out.add(0, u);
            }
        }
        return out;
    }

    /** A customer as the list rows and the detail read it. */
    static Map<String, Object> customer(Req r, User c, User u) {
        List<FollowRecord> fs = customers(r).of(c.id, u.id);
        FollowRecord last = fs.isEmpty() ? null : fs.get(0);
        return Api.map("id", u.id, "name", u.name(), "nickname", u.nickname, "avatar", u.avatar,
                "sex", "1".equals(u.sex) ? 1 : "2".equals(u.sex) ? 2 : 0, "phone", u.phone,
                "weixin", last == null ? "" : last.weixin, "statusStr", last == null ? "待跟进" : STATUS[last.status],
                "productName", last == null ? "" : last.productName);
    }

    static String name(User u) {
        return u.name().isEmpty() ? u.nickname : u.name();
    }

    static boolean paid(OrderApi.Order o) {
        return o.status == OrderApi.ORDER_PAID || o.status == 8 || o.status == 9;
    }

    static void register(Api api) {
        // 客户列表: pageNum, pageSize, keyword, status ("" all, else a follow status), token.
        api.add("/api/counselor/selectYmCounselorListByToken", r -> {
            User c = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User u : customersOf(r, c, r.str("keyword"), r.str("status"))) {
                rows.add(customer(r, c, u));
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // The same customers' ids in list order (prev / next of the detail): name (the keyword), status, token.
        api.add("/api/counselor/selectYmCounselorIdsByToken", r -> {
            User c = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User u : customersOf(r, c, r.str("name"), r.str("status"))) {
                rows.add(Api.map("userId", String.valueOf(u.id)));
            }
            return Api.ok(Api.map("rows", rows));
        });
        // 客户详情 with the follow records, newest first: userId, token.
        api.add("/api/counselor/selectYmUserDetails", r -> {
            User c = r.user();
            User u = r.userById("userId");
            if (!customersOf(r, c, "", "").contains(u)) {
                throw Api.fail("客户不存在");
            }
            Map<String, Object> m = customer(r, c, u);
            List<FollowRecord> fs = customers(r).of(c.id, u.id);
            List<Map<String, Object>> list = new ArrayList<>();
            for (FollowRecord f : fs) {
                list.add(Api.map("id", f.id, "followName", name(c), "statusStr", STATUS[f.status],
                        "followTime", Store.time(f.time)));
            }
            FollowRecord last = fs.isEmpty() ? null : fs.get(0);
            m.put("followRecordList", list);
            m.put("followId", last == null ? "" : String.valueOf(last.id));
            m.put("productProject", last == null ? "" : last.productProject);
            m.put("productBudget", last == null ? "" : last.productBudget);
            m.put("remark", last == null ? "" : last.remark);
            m.put("contactTime", last == null ? "" : last.contactTime);
            m.put("createTime", Store.time(u.createTime));
            return Api.ok(m);
        });
        // 跟进记录详情: followId, token.
        api.add("/api/counselor/selectYmUserFollowDetails", r -> {
            User c = r.user();
            Customers s = customers(r);
            synchronized (s) {
                for (FollowRecord f : s.records) {
                    if (String.valueOf(f.id).equals(r.str("followId")) && f.counselorId == c.id) {
                        return Api.ok(Api.map("status", f.status, "statusStr", STATUS[f.status],
                                "operationTime", f.operationTime, "orderDate", f.orderDate, "productName", f.productName,
                                "followTime", Store.time(f.time), "followContent", f.followContent, "remark", f.remark));
                    }
                }
            }
            throw Api.fail("跟进记录不存在");
        });
        // 叮 a customer about a follow record: content, toFollowId, toUserId, token. The customer gets a notice.
        api.add("/api/message/sendDingMessage", r -> {
            User c = r.user();
            String content = r.need("content", "请输入要提醒的内容");
            User u = r.userById("toUserId");
            boolean found = false;
            for (FollowRecord f : customers(r).of(c.id, u.id)) {
                found |= String.valueOf(f.id).equals(r.str("toFollowId"));
            }
            if (!found) {
                throw Api.fail("跟进记录不存在");
            }
            r.store.addMessage(u.id, "叮 " + name(c), content);
            return Api.ok("发送成功", null);
        });
        // 订单概况: type ("" all, 1 待支付, 2 已支付, 3 已退款), token. Count, sum of prices, sum of the
        // counselor's income from paid orders.
        api.add("/api/order/findOrderSituationByToken", r -> {
            User c = r.user();
            OrderApi.Orders s = OrderApi.orders(r);
            String type = r.str("type");
            int n = 0;
            BigDecimal all = BigDecimal.ZERO;
            BigDecimal got = BigDecimal.ZERO;
            synchronized (s) {
                for (OrderApi.Order o : s.orders) {
                    boolean waiting = o.status == OrderApi.ORDER_NEW || o.status == OrderApi.ORDER_DEPOSIT_PAID;
                    boolean refunded = o.status == OrderApi.ORDER_REFUNDED;
                    boolean hit = type.isEmpty() || ("1".equals(type) && waiting) || ("3".equals(type) && refunded)
                            || ("2".equals(type) && !waiting && !refunded);
                    if (o.counselorId == c.id && hit) {
                        n++;
                        all = all.add(new BigDecimal(o.orderPrice));
                        got = paid(o) ? got.add(new BigDecimal(o.income(s.rate))) : got;
                    }
                }
            }
            return Api.ok(Api.map("nums", String.valueOf(n), "allOrderMoney", all.toPlainString(),
                    "allGetMoney", got.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()));
        });
        // 客户订单 of the counselor, newest first: pageNum, pageSize, seek (buyer name, phone, project or number).
        api.add("/api/order/findOrderListByToken", r -> {
            User c = r.user();
            OrderApi.Orders s = OrderApi.orders(r);
            String seek = r.str("seek");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s) {
                for (OrderApi.Order o : s.orders) {
                    User b = r.store.user(o.userId);
                    String name = o.realName.isEmpty() ? name(b) : o.realName;
                    String phone = o.phone.isEmpty() ? b.phone : o.phone;
                    boolean hit = seek.isEmpty() || name.contains(seek) || phone.contains(seek)
                            || o.projectName.contains(seek) || o.orderNum.contains(seek);
                    if (o.counselorId == c.id && hit) {
                        rows.add(0, Api.map("orderNum", o.orderNum, "name", name, "phone", phone,
                                "orderName", o.projectName, "consultGetMoney", paid(o) ? o.income(s.rate) : "0.00",
                                "orderDate", Store.time(o.createTime).substring(0, 10)));
                    }
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 客户订单详情: orderNum, token (the counselor's own order).
        api.add("/api/order/getOrderDetailsByOrderNum", r -> {
            User c = r.user();
            OrderApi.Orders s = OrderApi.orders(r);
            OrderApi.Order o = OrderApi.order(r, c, false);
            User b = r.store.user(o.userId);
            return Api.ok(Api.map("orderNum", o.orderNum, "name", o.realName.isEmpty() ? name(b) : o.realName,
                    "orderName", o.projectName, "orderMoney", o.orderPrice, "otherMoneylist", new ArrayList<>(),
                    "allOrderMoney", o.orderPrice, "consultGetMoney", paid(o) ? o.income(s.rate) : "0.00",
                    "followName", name(c), "orderDate", Store.time(o.createTime).substring(0, 10),
                    "createTime", Store.time(o.createTime)));
        });
    }
}
