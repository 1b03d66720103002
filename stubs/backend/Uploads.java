/*
 * Stand-in for the app's REST backend, storage side: it takes the place of the Qiniu upload host
 * (which can't be had). It receives a form upload as the Qiniu Android SDK sends it (a
 * multipart/form-data POST with the fields token, key, crc32 and file), keeps the bytes in
 * memory under their key, answers {"key":...,"hash":...}, and serves them back at GET /files/<key>.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

final class Uploads {

    /** An upload's answer: HTTP status and JSON body. */
    static final class Result {
        final int status;
        final String json;

        Result(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String name = "";
        String filename;
        String contentType = "";
        byte[] body = new byte[0];
    }

    /** Handles one upload POST; the caller holds the store lock. */
    static Result upload(Store store, String contentType, byte[] body) {
        String boundary = boundary(contentType);
        if (boundary == null) {
            return error(400, "multipart/form-data required");
        }
        List<Part> parts = parse(body, boundary);
        Map<String, String> fields = new LinkedHashMap<>();
        Part file = null;
        for (Part p : parts) {
            if ("file".equals(p.name)) {
                file = p;
            } else {
                fields.put(p.name, new String(p.body, StandardCharsets.UTF_8));
            }
        }
        String token = fields.get("token");
        Long deadline = token == null ? null : store.uploadTokens.get(token);
        if (deadline == null) {
            return error(401, "bad token");
        }
        if (deadline < store.now() / 1000) {
            return error(401, "expired token");
        }
        if (file == null) {
            return error(400, "file is empty");
        }
        String crc = fields.get("crc32");
        if (crc != null && !crc.isEmpty()) {
            CRC32 c = new CRC32();
            c.update(file.body);
            if (!crc.trim().equals(String.valueOf(c.getValue()))) {
                return error(406, "crc32 not match");
            }
        }
        String hash = etag(file.body);
        String key = fields.get("key");
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        Store.StoredFile old = store.files.get(key);
        if (old != null && !old.hash.equals(hash)) {
            return error(614, "file exists");
        }
        String type = file.contentType;
        if (type.isEmpty() || type.startsWith("application/octet-stream")) {
            type = sniff(file.body);
        }
        store.files.put(key, new Store.StoredFile(file.body, type, hash));
        System.out.println("[upload] key=" + key + " bytes=" + file.body.length + " type=" + type);
        Map<String, Object> ok = new LinkedHashMap<>();
        ok.put("key", key);
        ok.put("hash", hash);
        return new Result(200, Api.GSON.toJson(ok));
    }

    private static Result error(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", msg);
        return new Result(status, Api.GSON.toJson(m));
    }

    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9).trim();
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    /** Splits a multipart body on "--boundary" lines into its parts (RFC 2046). */
    static List<Part> parse(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int after = pos + delim.length;
            if (after + 1 < body.length && body[after] == '-' && body[after + 1] == '-') {
                break;
            }
            int headStart = skipLineEnd(body, after);
            int headEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, headStart);
            int sep = 4;
            if (headEnd < 0) {
                headEnd = indexOf(body, new byte[]{'\n', '\n'}, headStart);
                sep = 2;
            }
            if (headEnd < 0) {
                break;
            }
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int end = indexOf(body, next, headEnd + sep);
            int nextPos;
            if (end < 0) {
                next = ("\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
                end = indexOf(body, next, headEnd + sep);
                if (end < 0) {
                    break;
                }
            }
            nextPos = end + next.length - delim.length;
            Part part = new Part();
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            for (String line : head.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String hName = line.substring(0, colon).trim().toLowerCase();
                String hValue = line.substring(colon + 1).trim();
                if (hName.equals("content-disposition")) {
                    part.name = attribute(hValue, "name");
                    part.filename = attribute(hValue, "filename");
                    if (part.name == null) {
                        part.name = "";
                    }
                } else if (hName.equals("content-type")) {
                    part.contentType = hValue;
                }
            }
            int from = headEnd + sep;
            part.body = new byte[end - from];
            System.arraycopy(body, from, part.body, 0, part.body.length);
            parts.add(part);
            pos = nextPos;
        }
        return parts;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    /** A quoted or bare attribute of a header value, e.g. name="file". */
    static String attribute(String headerValue, String attr) {
        for (String piece : headerValue.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(attr)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's content hash: 4 MB blocks, SHA-1, URL-safe Base64 with a 0x16/0x96 prefix byte. */
    static String etag(byte[] data) {
        try {
            int block = 4 * 1024 * 1024;
            if (data.length <= block) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
                return base64Url(concat((byte) 0x16, sha));
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(data, off, Math.min(block, data.length - off));
                all.write(md.digest());
            }
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(all.toByteArray());
            return base64Url(concat((byte) 0x96, sha));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    static String base64Url(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** A content type from the first bytes, for parts sent as octet-stream. */
    static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E') {
            return "image/webp";
        }
        if (b.length > 12 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
