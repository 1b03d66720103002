/*
 * Stand-in for the app's REST backend: one request's parameters (query string and, to be safe,
 * a form body), with small helpers the endpoints use.
 */
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    final String method;
    final String path;
    final String host;
    final Map<String, String> params;
    final Store store;

    Req(String method, String path, String host, Map<String, String> params, Store store) {
        this.method = method;
        this.path = path;
        this.host = host;
        this.params = params;
        this.store = store;
    }

    /** Parses "a=1&b=x" (URL-encoded, UTF-8) into the map; the first value of a name wins. */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!into.containsKey(k)) {
                into.put(k, v);
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static Map<String, String> newParams() {
        return new LinkedHashMap<>();
    }

    /** The parameter, trimmed; "" when absent. Retrofit leaves out a null argument entirely. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return !str(name).isEmpty();
    }

    /** The parameter, or a failure with msg when it is absent or empty. */
    public String need(String name, String msg) throws Api.Fail {
        String v = str(name);
        if (v.isEmpty()) {
            throw Api.fail(msg);
        }
        return v;
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user the "token" parameter belongs to, or the not-logged-in failure. */
    public User user() throws Api.Fail {
        String token = str("token");
        User u = token.isEmpty() ? null : store.userByToken(token);
        if (u == null) {
            throw new Api.Fail(Api.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The user named by an id parameter, or a failure. */
    public User userById(String name) throws Api.Fail {
        User u = store.user(str(name));
        if (u == null) {
            throw Api.fail("用户不存在");
        }
        return u;
    }

    /** "http://host:port" as the client reached this server. */
    public String origin() {
        return "http://" + host;
    }
}
