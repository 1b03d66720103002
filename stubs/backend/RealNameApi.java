/*
 * Stand-in for the app's REST backend: real-name verification, and for the two services that
 * RealNameActivity's OSS upload needs and that can't be had: the STS server that
 * OSSAuthCredentialsProvider reads temporary credentials from, and the OSS storage that takes the
 * PutObject requests signed with them (path-style PUT /<bucket>/<key>, OSS signature V1). The
 * objects are kept with the other stored files under their object key and served at /files/<key>.
 */
package backend;

import com.sun.net.httpserver.Headers;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class RealNameApi {
    private RealNameApi() {
    }

    /** Temporary credentials the STS stand-in has issued, by access key id. */
    static final class Sts {
        final Map<String, String[]> issued = new HashMap<>(); // ak -> {secret, securityToken, expiresAtMillis}
    }

    /** A raw (non-envelope) answer: status, content type, body, extra headers. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Raw(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    static final long STS_TTL_MILLIS = 3600 * 1000L;

    static void register(Api api) {
        // 实名认证 (RealNameActivity): cardFront, cardReverse, idCard, realName, token.
        api.add("/api/user/realNameAuthentication", r -> submit(r, true));
        // 实名认证 (AuthenticationActivity): sex, avatar, cardFront, cardReverse, idCard, realName, token.
        api.add("/api/counselor/realNameAuthentication", r -> submit(r, false));
    }

    private static Api.Reply submit(Req r, boolean userForm) throws Api.Fail {
        User u = r.user();
        if (u.authStatus == User.AUTH_REVIEW) {
            throw Api.fail("实名认证审核中，请勿重复提交");
        }
        if (u.authStatus == User.AUTH_PASSED) {
            throw Api.fail("已实名认证");
        }
        String realName = r.need("realName", "请输入真实姓名");
        String idCard = r.need("idCard", "请输入身份证号");
        if (!realName.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            throw Api.fail("请输入正确的真实姓名");
        }
        if (!idCard.matches("[1-9]\\d{16}[0-9Xx]")) {
            throw Api.fail("请输入正确的身份证号");
        }
        String front = userForm ? r.need("cardFront", "请上传身份证人像面") : r.str("cardFront");
        String reverse = r.need("cardReverse", "请上传身份证国徽面");
        String avatar = r.str("avatar");
        for (String url : new String[]{front, reverse, avatar}) {
            if (!url.isEmpty() && r.store.file(storedKey(url)) == null) {
                throw Api.fail("图片未上传成功，请重新上传");
            }
        }
        u.realName = realName;
        u.idCard = idCard.toUpperCase();
        u.cardFront = front;
        u.cardReverse = reverse;
        if (!avatar.isEmpty()) {
            u.avatar = avatar;
        }
        if (r.str("sex").equals("1") || r.str("sex").equals("2")) {
            u.sex = r.str("sex");
        }
        u.authStatus = User.AUTH_REVIEW;
        u.authSubmitted = true;
        return Api.ok("提交成功，等待审核", null);
    }

    /** The storage key a file URL names: its path, without the leading "/files/" or "/". */
    static String storedKey(String url) {
        String path;
        try {
            path = new URI(url).getRawPath();
        } catch (Exception e) {
            return url;
        }
        if (path == null) {
            return url;
        }
        path = Req.decode(path.startsWith("/") ? path.substring(1) : path);
        return path.startsWith("files/") ? path.substring("files/".length()) : path;
    }

    /** True for a request this area answers outside the envelope: the STS answer and OSS puts. */
    static boolean serves(String method, String path) {
        return path.endsWith("/api/common/getSts") || "PUT".equals(method);
    }

    /** Answers an STS or OSS request; the caller holds the store lock. */
    static Raw serve(Store store, String method, String path, Headers headers, byte[] body) {
        Sts sts = store.area(Sts.class, Sts::new);
        if (path.endsWith("/api/common/getSts")) {
            String ak = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String secret = UUID.randomUUID().toString().replace("-", "");
            String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            long expires = store.now() + STS_TTL_MILLIS;
            sts.issued.put(ak, new String[]{secret, token, String.valueOf(expires)});
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("GMT"));
            return new Raw(200, "application/json; charset=utf-8", Api.GSON.toJson(Api.map("StatusCode", 200,
                    "AccessKeyId", ak, "AccessKeySecret", secret, "SecurityToken", token,
                    "Expiration", iso.format(new Date(expires)))));
        }
        // PUT /<bucket>/<key> (path-style, as the SDK sends it to an IP endpoint)
        String resource = Req.decode(path);
        int slash = resource.indexOf('/', 1);
        if (slash < 0 || slash == resource.length() - 1) {
            return ossError(400, "InvalidObjectName", "The specified object is not valid.");
        }
        // The bucket segment before the key is never checked, so any bucket name is accepted in
        // this stub, unlike OSS, which answers NoSuchBucket for a bucket that does not exist.
        String key = resource.substring(slash + 1);
        String auth = headers.getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return ossError(403, "AccessDenied", "Anonymous access is forbidden for this operation.");
        }
        String ak = auth.substring(4, auth.lastIndexOf(':'));
        String[] cred = sts.issued.get(ak);
        if (cred == null) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (!cred[1].equals(headers.getFirst("x-oss-security-token"))) {
            return ossError(403, "InvalidSecurityToken", "The security token you provided is invalid.");
        }
        if (Long.parseLong(cred[2]) < store.now()) {
            return ossError(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        // The Date header only enters the signed string here and is never compared with the clock,
        // unlike OSS, which rejects a request whose time is too far from its own with
        // RequestTimeTooSkewed. Likewise, a Content-MD5 header is only signed in this stub and is
        // not checked against the body as OSS does.
        if (!auth.substring(auth.lastIndexOf(':') + 1).equals(sign(cred[0], method, resource, headers))) {
            return ossError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        String type = headers.getFirst("Content-Type");
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            type = Uploads.sniff(body);
        }
        String etag = md5Hex(body);
        store.files.put(key, new Store.StoredFile(body, type, Uploads.etag(body)));
        System.out.println("[oss] key=" + key + " bytes=" + body.length + " type=" + type);
        Raw ok = new Raw(200, "text/plain", "");
        ok.headers.put("ETag", "\"" + etag + "\"");
        ok.headers.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        return ok;
    }

    /** OSS signature V1: HMAC-SHA1 over VERB, Content-MD5, Content-Type, Date, x-oss- headers, resource. */
    static String sign(String secret, String method, String resource, Headers headers) {
        StringBuilder s = new StringBuilder(method).append('\n');
        for (String h : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            String v = headers.getFirst(h);
            s.append(v == null ? "" : v.trim()).append('\n');
        }
        Map<String, String> oss = new TreeMap<>();
        for (Map.Entry<String, java.util.List<String>> e : headers.entrySet()) {
            String name = e.getKey().toLowerCase();
            if (name.startsWith("x-oss-")) {
                oss.put(name, e.getValue().get(0).trim());
            }
        }
        for (Map.Entry<String, String> e : oss.entrySet()) {
            s.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        s.append(resource);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Raw ossError(int status, String code, String message) {
        System.out.println("[oss] " + status + " " + code);
        return new Raw(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>" + UUID.randomUUID().toString().replace("-", "")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }
}
