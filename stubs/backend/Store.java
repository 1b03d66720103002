/*
 * Stand-in for the app's REST backend: all of its state, in memory. Endpoints reach it under
 * the server's lock; tests read and seed it through BackendServer.store().
 */
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** How long an SMS code stays good. */
    public long smsValidMillis = 5 * 60 * 1000L;

    /** What getAbout answers: the newest app build. Not above the app's versionCode 1 unless set. */
    public String versionCode = System.getProperty("backend.versionCode", "1");
    public String version = System.getProperty("backend.version", "1.0");
    public String versionNote = System.getProperty("backend.versionNote", "当前已是最新版本");

    /** Hot cities shown before any counselor has a city; counselors' cities come first. */
    public final List<String> defaultHotCities = new ArrayList<>(Arrays.asList(
            "北京市", "上海市", "广州市", "深圳市", "杭州市", "成都市", "重庆市", "武汉市", "西安市", "南京市"));

    /** Experience needed to reach levels 1..10. */
    static final int[] LEVEL_START = {0, 100, 300, 600, 1000, 1500, 2100, 2800, 3600, 4500};

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    final Map<String, Sms> sms = new LinkedHashMap<>();
    final Map<String, Long> uploadTokens = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    public final List<BankCard> cards = new ArrayList<>();
    private long nextCardId = 1;
    private long nextUserId = 1;
    private long nextMessageId = 1;
    private final SecureRandom random = new SecureRandom();
    /** The platform's own account, whose invite code lets the first counselors register. */
    public final User root;

    static final class Sms {
        final String code;
        final long sentAt;

        Sms(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    static final class StoredFile {
        final byte[] bytes;
        final String contentType;
        final String hash;

        StoredFile(byte[] bytes, String contentType, String hash) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.hash = hash;
        }
    }

    /** userId follows followUserId since time. */
    static final class Follow {
        final long userId;
        final long followUserId;
        final long time;

        Follow(long userId, long followUserId, long time) {
            this.userId = userId;
            this.followUserId = followUserId;
            this.time = time;
        }
    }

    /** A withdrawal account; withdrawType 1 银行卡, 3 支付宝 (as the app sends it). */
    public static final class BankCard {
        public final long id;
        public final long userId;
        public String bankAccount = "";
        public String bankName = "";
        public String cardCode = "";
        public String realName = "";
        public int withdrawType;

        BankCard(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }

        Map<String, Object> view() {
            return Api.map("id", id, "userBankCardId", id, "userId", userId, "bankAccount", bankAccount,
                    "bankName", bankName, "cardCode", cardCode, "realName", realName, "withdrawType", withdrawType);
        }
    }

    synchronized long nextCardId() {
        return nextCardId++;
    }

    /** A system notice to one account (the 消息通知 list). */
    public static final class Message {
        public final long id;
        public final long userId;
        public final String title;
        public final String content;
        public final long createTime;
        public String productionName;
        public int isRecommend;
        public boolean read;

        Message(long id, long userId, String title, String content, long createTime) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.createTime = createTime;
        }

        Map<String, Object> view() {
            return Api.map("id", id, "userId", userId, "title", title, "content", content,
                    "createTime", time(createTime), "productionName", productionName,
                    "isRecommend", isRecommend, "readStatus", read ? 1 : 0);
        }
    }

    Store() {
        root = newUser(User.ROLE_COUNSELOR, "", "");
        root.nickname = "平台";
        root.inviteCode = System.getProperty("backend.rootInvite", "888888");
        official(66, "官方客服");
        official(666, "系统消息");
    }

    /** One of the platform's two official accounts, there from the start at the id the 消息 tab pins it under. */
    private void official(long id, String nickname) {
        long next = nextUserId;
        nextUserId = id;
        newUser(User.ROLE_COUNSELOR, "", "").nickname = nickname;
        nextUserId = next;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    long now() {
        return System.currentTimeMillis();
    }

    // ---- areas

    private final Map<Class<?>, Object> areas = new HashMap<>();

    /** The state of one area of endpoints (hospitals, coupons, ...), made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<T> type, java.util.function.Supplier<T> make) {
        return (T) areas.computeIfAbsent(type, k -> make.get());
    }

    // ---- accounts

    /** A new account with a fresh id and a unique 6-digit invite code. */
    public synchronized User newUser(int role, String phone, String password) {
        while (users.containsKey(nextUserId)) {
            nextUserId++;
        }
        User u = new User(nextUserId++, role, now());
        u.phone = phone;
        u.password = password;
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (userByInviteCode(code) != null);
        u.inviteCode = code;
        if (phone.length() >= 4) {
            u.nickname = "用户" + phone.substring(phone.length() - 4);
        }
        users.put(u.id, u);
        return u;
    }

    public synchronized User user(String id) {
        try {
            return users.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> invitees(long inviterId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.inviterId == inviterId && u.id != inviterId) {
                out.add(u);
            }
        }
        return out;
    }

    // ---- tokens

    public synchronized String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    public synchronized User userByToken(String token) {
        Long id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Whether the account holds a session (has logged in). */
    public synchronized boolean hasSession(long userId) {
        return tokens.containsValue(userId);
    }

    /** Ends every session of the account (after a password change). */
    synchronized void dropTokens(long userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    // ---- SMS codes

    /** Makes and keeps a 6-digit code for the phone, and writes it to the log as the "sent" SMS. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new Sms(code, now()));
        System.out.println("[sms] phone=" + phone + " code=" + code);
        return code;
    }

    public synchronized String lastSmsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    /** Checks the code for the phone; a good code is used up when consume is true. */
    synchronized void checkSms(String phone, String code, boolean consume) throws Api.Fail {
        if (code == null || code.isEmpty()) {
            throw Api.fail("请输入验证码");
        }
        Sms s = sms.get(phone);
        if (s == null) {
            throw Api.fail("请先获取验证码");
        }
        if (now() - s.sentAt > smsValidMillis) {
            sms.remove(phone);
            throw Api.fail("验证码已过期，请重新获取");
        }
        if (!s.code.equals(code.trim())) {
            throw Api.fail("验证码错误");
        }
        if (consume) {
            sms.remove(phone);
        }
    }

    // ---- levels

    /** {level, start, end, integral still needed}; end is the next level's start. */
    public synchronized int[] level(User u) {
        int lv = 1;
        for (int i = 0; i < LEVEL_START.length; i++) {
            if (u.integral >= LEVEL_START[i]) {
                lv = i + 1;
            }
        }
        int start = LEVEL_START[lv - 1];
        int end = lv < LEVEL_START.length ? LEVEL_START[lv] : start + 1000;
        return new int[]{lv, start, end, Math.max(0, end - u.integral)};
    }

    // ---- follows

    public synchronized boolean follows(long userId, long followUserId) {
        for (Follow f : follows) {
            if (f.userId == userId && f.followUserId == followUserId) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean follow(long userId, long followUserId) {
        if (follows(userId, followUserId)) {
            return false;
        }
        follows.add(new Follow(userId, followUserId, now()));
        return true;
    }

    public synchronized boolean unfollow(long userId, long followUserId) {
        return follows.removeIf(f -> f.userId == userId && f.followUserId == followUserId);
    }

    /** Whom the user follows, newest first. */
    public synchronized List<Follow> followingOf(long userId) {
        List<Follow> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i).userId == userId) {
                out.add(follows.get(i));
            }
        }
        return out;
    }

    /** Who follows the user, newest first. */
    public synchronized List<Follow> fansOf(long userId) {
        List<Follow> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i).followUserId == userId) {
                out.add(follows.get(i));
            }
        }
        return out;
    }

    // ---- messages

    public synchronized Message addMessage(long userId, String title, String content) {
        Message m = new Message(nextMessageId++, userId, title, content, now());
        messages.add(m);
        return m;
    }

    /** The user's notices, newest first. */
    public synchronized List<Message> messagesOf(long userId) {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).userId == userId) {
                out.add(messages.get(i));
            }
        }
        return out;
    }

    // ---- uploads

    public synchronized String newUploadToken(String bucket, long ttlSeconds) {
        long deadline = now() / 1000 + ttlSeconds;
        String policy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}";
        String token = "backend-ak:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Uploads.base64Url(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        uploadTokens.put(token, deadline);
        return token;
    }

    public synchronized byte[] file(String key) {
        StoredFile f = files.get(key);
        return f == null ? null : f.bytes;
    }
}
