/*
 * Stand-in for the app's REST backend: orders, beauty cards and card orders, and the chat's order and card messages.
 * For now also the chat menu's blacklist (addBlacklist, deleteBlacklistByUserId); its report is ProfileApi's.
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderApi {
    /** An order status: 1 waiting for the deposit (the app's ConfirmationOfOrderActivity reads 1, 2, 3, 4, 8, 9). */
    public static final int ORDER_NEW = 1;
    /** A card order status: 1 待抵扣, 8 待评价, above 8 已完成 (ConfirmationOfCardActivity). */
    public static final int CARD_ORDER_NEW = 1;

    /** An order a counselor makes for a buyer in the chat. */
    public static final class Order {
        public final long id;
        public final String orderNum;
        public final long counselorId;
        public final long userId;
        public final long createTime;
        public String projectName;
        public String orderPrice;
        public String firstMoney;
        public String remark;
        public int status = ORDER_NEW;

        Order(long id, String orderNum, long counselorId, long userId, long createTime) {
            this.id = id;
            this.orderNum = orderNum;
            this.counselorId = counselorId;
            this.userId = userId;
            this.createTime = createTime;
        }

        public Map<String, Object> view() {
            return Api.map("id", id, "orderNum", orderNum, "projectName", projectName, "orderPrice", orderPrice,
                    "firstMoney", firstMoney, "remark", remark, "status", status, "userId", userId,
                    "counselorId", counselorId, "createTime", String.valueOf(createTime));
        }
    }

    /** A kind of beauty card; a card order takes at most maxNum cards of one kind. */
    public static final class CardType {
        public final int cardType;
        public final String cardName;
        public final int maxNum;

        public CardType(int cardType, String cardName, int maxNum) {
            this.cardType = cardType;
            this.cardName = cardName;
            this.maxNum = maxNum;
        }
    }

    /** A beauty card a customer holds; cardOrderNum is set once a card order takes it. */
    public static final class Card {
        public final long id;
        public final long userId;
        public final int cardType;
        public final String projectDesc;
        public String cardOrderNum;

        Card(long id, long userId, int cardType, String projectDesc) {
            this.id = id;
            this.userId = userId;
            this.cardType = cardType;
            this.projectDesc = projectDesc;
        }
    }

    /** A card order: cards of one kind a counselor picks for their holder. */
    public static final class CardOrder {
        public final long id;
        public final String orderNum;
        public final int orderType;
        public final List<Long> cardIds;
        public final long counselorId;
        public final long userId;
        public final long createTime;
        public int status = CARD_ORDER_NEW;

        CardOrder(long id, String orderNum, int orderType, List<Long> cardIds, long counselorId, long userId, long createTime) {
            this.id = id;
            this.orderNum = orderNum;
            this.orderType = orderType;
            this.cardIds = cardIds;
            this.counselorId = counselorId;
            this.userId = userId;
            this.createTime = createTime;
        }
    }

    /** The area's state: orders, the card kinds, customers' cards and card orders. */
    public static final class Orders {
        public final List<Order> orders = new ArrayList<>();
        public final Map<Integer, CardType> cardTypes = new LinkedHashMap<>();
        public final List<Card> cards = new ArrayList<>();
        public final List<CardOrder> cardOrders = new ArrayList<>();
        private long nextId = 1;
        private long nextNum = 1;

        public Orders() {
            addCardType(new CardType(1, "美容卡", 3));
            addCardType(new CardType(2, "体验卡", 1));
        }

        public synchronized void addCardType(CardType t) {
            cardTypes.put(t.cardType, t);
        }

        /** Gives a customer a card of a known kind (cards are bought outside this app). */
        public synchronized Card giveCard(User holder, int cardType, String projectDesc) {
            if (!cardTypes.containsKey(cardType)) {
                throw new IllegalArgumentException("no card type " + cardType);
            }
            Card c = new Card(nextId++, holder.id, cardType, projectDesc);
            cards.add(c);
            return c;
        }

        public synchronized Order order(String orderNum) {
            for (Order o : orders) {
                if (o.orderNum.equals(orderNum)) {
                    return o;
                }
            }
            return null;
        }

        synchronized Card card(long id) {
            for (Card c : cards) {
                if (c.id == id) {
                    return c;
                }
            }
            return null;
        }

        /** A new order number: prefix, date and a running number. */
        synchronized String newNum(String prefix, long now) {
            return prefix + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now))
                    + String.format("%04d", nextNum++);
        }

        synchronized long nextId() {
            return nextId++;
        }
    }

    /** userId has put blackUserId on the blacklist. */
    public static final class Black {
        public final long id;
        public final long userId;
        public final long blackUserId;
        public final long createTime;

        Black(long id, long userId, long blackUserId, long createTime) {
            this.id = id;
            this.userId = userId;
            this.blackUserId = blackUserId;
            this.createTime = createTime;
        }
    }

    /** Blacklists (kept here for now). */
    public static final class Safety {
        public final List<Black> blacklist = new ArrayList<>();
        private long nextId = 1;

        public synchronized boolean blocked(long userId, long blackUserId) {
            for (Black b : blacklist) {
                if (b.userId == userId && b.blackUserId == blackUserId) {
                    return true;
                }
            }
            return false;
        }
    }

    private OrderApi() {
    }

    static Orders orders(Req r) {
        return r.store.area(Orders.class, Orders::new);
    }

    static Safety safety(Req r) {
        return r.store.area(Safety.class, Safety::new);
    }

    static void register(Api api) {
        // 创建订单: projectName, orderPrice, firstPrice (订金, may be empty), remark, userId (the buyer), token.
        // msg = the new order number (MyPlugin sends it in the order message), data the order.
        api.add("/api/order/addOrder", r -> {
            User u = r.user();
            User buyer = r.userById("userId");
            if (buyer == u) {
                throw Api.fail("不能给自己创建订单");
            }
            String name = r.need("projectName", "请输入项目名称");
            BigDecimal price = money(r, "orderPrice", "请输入订单金额", false);
            BigDecimal first = r.has("firstPrice") ? money(r, "firstPrice", "请输入订金", true) : BigDecimal.ZERO;
            if (first.compareTo(price) > 0) {
                throw Api.fail("订金不能大于订单金额");
            }
            Orders s = orders(r);
            long now = r.store.now();
            Order o = new Order(s.nextId(), s.newNum("DD", now), u.id, buyer.id, now);
            o.projectName = name;
            o.orderPrice = price.toPlainString();
            o.firstMoney = first.toPlainString();
            o.remark = r.str("remark");
            synchronized (s) {
                s.orders.add(o);
            }
            return Api.ok(o.orderNum, o.view());
        });
        // 美容项目列表: userId (the customer), token. data [{cardName, cardType, maxNum,
        // userBeautyCards:[{id, projectDesc}]}]: the customer's cards not yet in a card order, by kind.
        api.add("/api/card/queryBeautyCardList", r -> {
            r.user();
            User holder = r.userById("userId");
            Orders s = orders(r);
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (s) {
                for (CardType t : s.cardTypes.values()) {
                    List<Map<String, Object>> cards = new ArrayList<>();
                    for (Card c : s.cards) {
                        if (c.userId == holder.id && c.cardType == t.cardType && c.cardOrderNum == null) {
                            cards.add(Api.map("id", c.id, "projectDesc", c.projectDesc));
                        }
                    }
                    if (!cards.isEmpty()) {
                        out.add(Api.map("cardName", t.cardName, "cardType", t.cardType, "maxNum", t.maxNum,
                                "userBeautyCards", cards));
                    }
                }
            }
            return Api.ok(out);
        });
        // 提交项目: orderType (card kind), cardIdArray ("3,7"), userId (the cards' holder), token.
        // msg = the new card order number (sent in the card message).
        api.add("/api/card/addCardOrder", r -> {
            User u = r.user();
            User holder = r.userById("userId");
            Orders s = orders(r);
            synchronized (s) {
                CardType t = s.cardTypes.get(r.num("orderType", -1));
                if (t == null) {
                    throw Api.fail("项目类型不存在");
                }
                List<Long> ids = new ArrayList<>();
                for (String part : r.need("cardIdArray", "请选择项目").split(",")) {
                    Card c;
                    try {
                        c = s.card(Long.parseLong(part.trim()));
                    } catch (NumberFormatException e) {
                        c = null;
                    }
                    if (c == null || c.userId != holder.id || c.cardType != t.cardType || ids.contains(c.id)) {
                        throw Api.fail("项目不存在");
                    }
                    if (c.cardOrderNum != null) {
                        throw Api.fail("项目已使用");
                    }
                    ids.add(c.id);
                }
                if (ids.size() > t.maxNum) {
                    throw Api.fail("最多选择" + t.maxNum + "个");
                }
                long now = r.store.now();
                CardOrder o = new CardOrder(s.nextId(), s.newNum("KD", now), t.cardType, ids, u.id, holder.id, now);
                for (Long id : ids) {
                    s.card(id).cardOrderNum = o.orderNum;
                }
                s.cardOrders.add(o);
                return Api.ok(o.orderNum, Api.map("orderNum", o.orderNum, "status", o.status));
            }
        });
        // 拉黑: userId, token
        api.add("/api/counselor/addBlacklist", r -> {
            User u = r.user();
            User other = r.userById("userId");
            if (other == u) {
                throw Api.fail("不能拉黑自己");
            }
            Safety s = safety(r);
            synchronized (s) {
                if (s.blocked(u.id, other.id)) {
                    throw Api.fail("已在黑名单中");
                }
                s.blacklist.add(new Black(s.nextId++, u.id, other.id, r.store.now()));
            }
            return Api.ok("已添加到黑名单", null);
        });
        // 移出黑名单 by the other user's id: userId, token. data = how many entries were removed.
        api.add("/api/counselor/deleteBlacklistByUserId", r -> {
            User u = r.user();
            User other = r.userById("userId");
            Safety s = safety(r);
            int n = 0;
            synchronized (s) {
                for (int i = s.blacklist.size() - 1; i >= 0; i--) {
                    Black b = s.blacklist.get(i);
                    if (b.userId == u.id && b.blackUserId == other.id) {
                        s.blacklist.remove(i);
                        n++;
                    }
                }
            }
            return Api.ok(n);
        });
    }

    /** An amount of money with at most two decimals, above zero (or zero when allowed). */
    private static BigDecimal money(Req r, String name, String missing, boolean zero) throws Api.Fail {
        String v = r.need(name, missing);
        BigDecimal d;
        try {
            d = new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw Api.fail("金额格式不正确");
        }
        if (d.signum() < 0 || (d.signum() == 0 && !zero) || d.scale() > 2) {
            throw Api.fail("金额格式不正确");
        }
        return d;
    }
}
