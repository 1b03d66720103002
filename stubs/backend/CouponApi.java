/*
 * Stand-in for the app's REST backend: coupons. A counselor creates coupons (type 1 满减券 with a
 * minimum above the amount, 2 立减券), each with its count, how many were received, a gain type
 * (1 or 2, the app's switch), a conversion code and a validity from the start day to the end day.
 * The list's status "0" holds the valid ones, "1" the invalid ones (ended or none left).
 */
package backend;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CouponApi {
    private CouponApi() {
    }

    /** One coupon of a counselor. */
    public static final class Coupon {
        public final long id;
        public final long counselorId;
        public int type;
        public int gainType;
        public String name = "";
        public String amount = "";
        public String minimum = "";
        public int couponsNum;
        public int receivedNum;
        /** "yyyy-MM-dd HH:mm:ss": the start day's first second and the end day's last. */
        public String startTime = "";
        public String endTime = "";
        public String conversionCode = "";

        Coupon(long id, long counselorId) {
            this.id = id;
            this.counselorId = counselorId;
        }

        /** Still valid: not past its end and some left to receive. */
        boolean valid(long now) {
            return receivedNum < couponsNum && Store.time(now).compareTo(endTime) <= 0;
        }

        Map<String, Object> view(Store s) {
            User u = s.user(counselorId);
            return Api.map("id", id, "type", type, "gainType", gainType, "name", name,
                    "userName", u == null ? "" : u.nickname, "amount", amount, "minimum", minimum,
                    "couponsNum", couponsNum, "receivedNum", receivedNum, "startTime", startTime,
                    "endTime", endTime, "conversionCode", conversionCode);
        }
    }

    /** The area's state: every coupon by id. */
    public static final class State {
        public final Map<Long, Coupon> coupons = new LinkedHashMap<>();
        private long nextId = 1;
        private final SecureRandom random = new SecureRandom();

        String newCode() {
            String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            while (true) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    sb.append(chars.charAt(random.nextInt(chars.length())));
                }
                boolean taken = false;
                for (Coupon c : coupons.values()) {
                    taken |= c.conversionCode.equals(sb.toString());
                }
                if (!taken) {
                    return sb.toString();
                }
            }
        }
    }

    public static State state(Store s) {
        return s.area(State.class, State::new);
    }

    static void register(Api api) {
        // 我的优惠券: status ("0" valid, "1" invalid), pageNum, pageSize, token; newest first.
        api.add("/api/coupons/selectCouponsCounselorByToken", r -> {
            User u = r.user();
            boolean wantValid = !"1".equals(r.str("status"));
            long now = r.store.now();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Coupon c : state(r.store).coupons.values()) {
                if (c.counselorId == u.id && c.valid(now) == wantValid) {
                    rows.add(0, c.view(r.store));
                }
            }
            return Api.ok(Api.page(rows, r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 添加优惠券: amount, couponsNum, endTime, gainType, minimum, name, startTime, type, token.
        api.add("/api/coupons/createCoupons", r -> {
            User u = r.user();
            String name = r.need("name", "请输入优惠券名称");
            double amount = money(r.need("amount", "请输入优惠券面额"), "优惠券面额");
            int type = r.num("type", 0);
            if (type != 1 && type != 2) {
                throw Api.fail("请选择优惠券类型");
            }
            String minimum = "";
            if (type == 1) {
                double min = money(r.need("minimum", "请输入最低使用金额"), "最低使用金额");
                if (min <= amount) {
                    throw Api.fail("最低使用金额需要大于优惠券面额");
                }
                minimum = r.str("minimum");
            }
            int num = count(r);
            int gainType = gainType(r);
            Date start = day(r.need("startTime", "请选择开始时间"));
            Date end = day(r.need("endTime", "请选择结束时间"));
            if (end.before(start)) {
                throw Api.fail("结束时间不能早于开始时间");
            }
            State s = state(r.store);
            Coupon c = new Coupon(s.nextId++, u.id);
            c.name = name;
            c.type = type;
            c.amount = r.str("amount");
            c.minimum = minimum;
            c.couponsNum = num;
            c.gainType = gainType;
            c.startTime = new SimpleDateFormat("yyyy-MM-dd").format(start) + " 00:00:00";
            c.endTime = new SimpleDateFormat("yyyy-MM-dd").format(end) + " 23:59:59";
            c.conversionCode = s.newCode();
            s.coupons.put(c.id, c);
            return Api.ok("生成优惠券成功", c.view(r.store));
        });
        // 优惠券详情: couponsId, token.
        api.add("/api/coupons/selectCouponsCounselorById", r -> Api.ok(own(r).view(r.store)));
        // 修改优惠券: couponsId, couponsNum (how many are left to receive), gainType, token.
        api.add("/api/coupons/upCoupons", r -> {
            Coupon c = own(r);
            int left = count(r);
            c.gainType = gainType(r);
            c.couponsNum = c.receivedNum + left;
            return Api.ok("修改优惠券成功", c.view(r.store));
        });
        // 删除优惠券: couponsId, token.
        api.add("/api/coupons/delCouponsCounselorById", r -> {
            Coupon c = own(r);
            state(r.store).coupons.remove(c.id);
            return Api.ok("删除成功", null);
        });
    }

    private static Coupon own(Req r) throws Api.Fail {
        User u = r.user();
        Coupon c = state(r.store).coupons.get((long) r.num("couponsId", -1));
        if (c == null || c.counselorId != u.id) {
            throw Api.fail("优惠券不存在");
        }
        return c;
    }

    private static double money(String text, String what) throws Api.Fail {
        try {
            double v = Double.parseDouble(text);
            if (v > 0 && !Double.isInfinite(v)) {
                return v;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the failure
        }
        throw Api.fail(what + "格式错误");
    }

    private static int count(Req r) throws Api.Fail {
        int n = r.num("couponsNum", -1);
        if (n <= 0) {
            throw Api.fail(r.has("couponsNum") ? "优惠券数量需要大于0" : "请输入优惠券数量");
        }
        return n;
    }

    private static int gainType(Req r) throws Api.Fail {
        int g = r.num("gainType", 1);
        if (g != 1 && g != 2) {
            throw Api.fail("领取方式错误");
        }
        return g;
    }

    /** A day as the app's date pickers write it: "yyyy-M-d". */
    private static Date day(String text) throws Api.Fail {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        f.setLenient(false);
        try {
            return f.parse(text.split(" ")[0]);
        } catch (ParseException e) {
            throw Api.fail("日期格式错误");
        }
    }
}
