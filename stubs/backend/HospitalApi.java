/*
 * Stand-in for the app's REST backend: the counselor's hospitals (list, add, open, edit while
 * refused or not yet accredited, delete, the default hospital) and the mailing of the
 * cooperation-proof template. Review is the platform's work: State.review stands in for it.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class HospitalApi {
    /** Hospital states as the app reads them: 1 审核中, 2 已认证, 3 未认证, 4 未通过. */
    public static final int REVIEW = 1;
    public static final int PASSED = 2;
    public static final int NONE = 3;
    public static final int REFUSED = 4;
    static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    private HospitalApi() {
    }

    /** One hospital of a counselor. */
    public static final class Hospital {
        public final long id;
        public final long counselorId;
        public String hospitalName = "";
        public String phone = "";
        public String province = "";
        public String city = "";
        public String address = "";
        public String hospitalBrief = "";
        /** Comma list of the environment photos' URLs. */
        public String hospitalEnvironmentImg = "";
        /** The cooperation proof. */
        public String hospitalImgUrl = "";
        /** The practice licence. */
        public String imgUrl = "";
        public int status = REVIEW;
        /** 1 = the counselor's default hospital. */
        public int choose;

        Hospital(long id, long counselorId) {
            this.id = id;
            this.counselorId = counselorId;
        }

        Map<String, Object> row() {
            return Api.map("id", id, "hospitalName", hospitalName, "phone", phone, "province", province,
                    "city", city, "address", address, "status", status, "choose", choose);
        }

        Map<String, Object> detail() {
            Map<String, Object> m = row();
            m.put("hospitalBrief", hospitalBrief);
            m.put("hospitalEnvironmentImg", hospitalEnvironmentImg);
            m.put("hospitalImgUrl", hospitalImgUrl);
            m.put("imgUrl", imgUrl);
            return m;
        }
    }

    /** A template mail "sent" (written to the log and kept). */
    public static final class Mail {
        public final String to;
        public final long userId;
        public final String subject;

        Mail(String to, long userId, String subject) {
            this.to = to;
            this.userId = userId;
            this.subject = subject;
        }
    }

    /** The area's state: every hospital by id, and the mails sent. */
    public static final class State {
        public final Map<Long, Hospital> hospitals = new LinkedHashMap<>();
        public final List<Mail> mails = new ArrayList<>();
        private long nextId = 1;

        /** A new hospital of the counselor, under review. */
        public Hospital add(long counselorId) {
            Hospital h = new Hospital(nextId++, counselorId);
            hospitals.put(h.id, h);
            return h;
        }

        List<Hospital> of(long counselorId) {
            List<Hospital> out = new ArrayList<>();
            for (Hospital h : hospitals.values()) {
                if (h.counselorId == counselorId) {
                    out.add(0, h);
                }
            }
            return out;
        }

    }

    public static State state(Store s) {
        return s.area(State.class, State::new);
    }

    /** The platform's review of a hospital under review: accredited or refused. */
    public static void review(Store s, long id, boolean pass) {
        synchronized (s) {
            Hospital h = state(s).hospitals.get(id);
            if (h != null && h.status == REVIEW) {
                h.status = pass ? PASSED : REFUSED;
            }
        }
    }

    static void register(Api api) {
        // 收藏夹(医院)列表: pageNum, pageSize, token; newest first.
        api.add("/api/counselor/selectYmCounselorHospitalList", r -> {
            User u = r.user();
            return Api.ok(Api.page(rows(state(r.store).of(u.id)), r.num("pageNum", 1), r.num("pageSize", 20)));
        });
        // 查询医院: id, token. data false when there is no such hospital of the counselor.
        api.add("/api/counselor/getYmCounselorHospitalById", r -> {
            User u = r.user();
            Hospital h = state(r.store).hospitals.get((long) r.num("id", -1));
            if (h == null || h.counselorId != u.id) {
                return Api.ok("医院不存在", false);
            }
            return Api.ok(h.detail());
        });
        // 添加医院: the form and its uploaded images; goes to review.
        api.add("/api/counselor/insertYmCounselorHospital", r -> {
            User u = r.user();
            check(r);
            Hospital h = state(r.store).add(u.id);
            fill(h, r);
            return Api.ok("已经提交审核", h.id);
        });
        // 修改医院: id and the same form; only a hospital not accredited or refused, back to review.
        api.add("/api/counselor/updateYmCounselorHospital", r -> {
            Hospital h = own(r, r.str("id"));
            if (h.status != NONE && h.status != REFUSED) {
                throw Api.fail(h.status == REVIEW ? "医院正在审核中，不能修改" : "已认证的医院不能修改");
            }
            check(r);
            fill(h, r);
            h.status = REVIEW;
            h.choose = 0;
            return Api.ok("已经提交审核", h.id);
        });
        // 删除医院: ids (comma list), token.
        api.add("/api/counselor/deleteYmCounselorHospitalById", r -> {
            State s = state(r.store);
            List<Hospital> list = owned(r);
            for (Hospital h : list) {
                s.hospitals.remove(h.id);
            }
            return Api.ok("删除成功", list.size());
        });
        // 设置默认医院: ids (one id as the app sends it), token; only accredited hospitals.
        api.add("/api/counselor/setYmCounselorHospital", r -> {
            User u = r.user();
            List<Hospital> list = owned(r);
            for (Hospital h : list) {
                if (h.status != PASSED) {
                    throw Api.fail("只能设置通过认证的医院");
                }
            }
            for (Hospital h : state(r.store).of(u.id)) {
                h.choose = list.contains(h) ? 1 : 0;
            }
            return Api.ok("设置成功", null);
        });
        // 发送邮件: email, userIds (the counselor's id); mails the cooperation-proof template.
        api.add("/api/common/sendMail", r -> {
            String email = r.need("email", "请输入邮箱地址");
            if (!EMAIL.matcher(email).matches()) {
                throw Api.fail("请输入正确的邮箱地址");
            }
            User u = r.userById("userIds");
            Mail m = new Mail(email, u.id, "医院合作证明模板");
            state(r.store).mails.add(m);
            System.out.println("[mail] to=" + email + " user=" + u.id + " subject=" + m.subject);
            return Api.ok("发送成功", null);
        });
    }

    private static List<Map<String, Object>> rows(List<Hospital> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Hospital h : list) {
            out.add(h.row());
        }
        return out;
    }

    private static Hospital own(Req r, String id) throws Api.Fail {
        User u = r.user();
        Hospital h;
        try {
            h = state(r.store).hospitals.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            h = null;
        }
        if (h == null || h.counselorId != u.id) {
            throw Api.fail("医院不存在");
        }
        return h;
    }

    private static List<Hospital> owned(Req r) throws Api.Fail {
        String ids = r.need("ids", "请选择医院");
        List<Hospital> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(own(r, id));
            }
        }
        return list;
    }

    private static void check(Req r) throws Api.Fail {
        r.need("hospitalName", "请输入医院名称");
        r.need("phone", "请输入医院联系电话");
        r.need("province", "请选择所在地区");
        r.need("city", "请选择所在地区");
        r.need("address", "请输入医院详细地址");
        r.need("hospitalBrief", "请输入医院简介");
        int photos = 0;
        for (String url : r.str("hospitalEnvironmentImg").split(",")) {
            if (!url.trim().isEmpty()) {
                image(url);
                photos++;
            }
        }
        if (photos < 4) {
            throw Api.fail("医院环境照片最少需要上传4张");
        }
        image(r.need("hospitalImgUrl", "请上传医院合作证明"));
        image(r.need("imgUrl", "请上传医疗机构执业许可证"));
    }

    private static void image(String url) throws Api.Fail {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            throw Api.fail("图片地址错误");
        }
    }

    private static void fill(Hospital h, Req r) {
        h.hospitalName = r.str("hospitalName");
        h.phone = r.str("phone");
        h.province = r.str("province");
        h.city = r.str("city");
        h.address = r.str("address");
        h.hospitalBrief = r.str("hospitalBrief");
        h.hospitalEnvironmentImg = r.str("hospitalEnvironmentImg");
        h.hospitalImgUrl = r.str("hospitalImgUrl");
        h.imgUrl = r.str("imgUrl");
    }
}
