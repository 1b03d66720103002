/*
 * Stand-in for the app's REST backend (ApiService on BaseUrl.BASE_URL, which can't be had) and
 * for the upload storage its Qiniu uploads go to. The JDK's HttpServer on 127.0.0.1, state in
 * memory (Store), answers in the envelope {"code":0,"msg":...,"data":...}; an error is a non-zero
 * code with the msg the app shows.
 *
 *   java -cp <classes>:<gson> backend.BackendServer 18080
 *
 * Routes: any path containing "/api/" is matched from "/api/" on (so "/api/x" and "/YMKJ/api/x"
 * are the same endpoint), parameters from the query string and a form body; a multipart POST
 * anywhere else is an upload; GET /files/<key> serves a stored upload. SMS codes are logged.
 * The STS answer and OSS object puts go to RealNameApi.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Api api = new Api();

    private BackendServer(int port) throws IOException {
        AccountApi.register(api);
        CommonApi.register(api);
        SocialApi.register(api);
        WalletApi.register(api);
        OrderApi.register(api);
        ProfileApi.register(api);
        RealNameApi.register(api);
        MoneyApi.register(api);
        HospitalApi.register(api);
        CouponApi.register(api);
        PostApi.register(api);
        PeopleApi.register(api);
        CustomerApi.register(api);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            System.out.println("[backend] listening on http://127.0.0.1:" + s.port() + "/ (root invite code "
                    + s.store.root.inviteCode + ")");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The last SMS code "sent" to the phone (as the log shows it), or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            int api = path.indexOf("/api/");
            if (RealNameApi.serves(method, path)) {
                RealNameApi.Raw r;
                synchronized (store) {
                    r = RealNameApi.serve(store, method, path, ex.getRequestHeaders(), body);
                }
                r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
                send(ex, r.status, r.type, r.body);
            } else if (api >= 0) {
                serveApi(ex, method, Req.decode(path.substring(api)), contentType, body);
            } else if (path.startsWith("/files/") && ("GET".equals(method) || "HEAD".equals(method))) {
                serveFile(ex, Req.decode(path.substring("/files/".length())), "HEAD".equals(method));
            } else if ("POST".equals(method) && Uploads.boundary(contentType) != null) {
                Uploads.Result r;
                synchronized (store) {
                    r = Uploads.upload(store, contentType, body);
                }
                ex.getResponseHeaders().set("X-Reqid", "backend-" + System.nanoTime());
                send(ex, r.status, "application/json; charset=utf-8", r.json.getBytes(StandardCharsets.UTF_8));
            } else {
                System.out.println("[backend] " + method + " " + path + " -> 404");
                send(ex, 404, "application/json; charset=utf-8",
                        Api.envelope(404, "接口不存在", null).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            send(ex, 500, "application/json; charset=utf-8",
                    Api.envelope(500, "服务器错误", null).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String method, String apiPath, String contentType, byte[] body)
            throws IOException {
        Map<String, String> params = Req.newParams();
        Req.parseForm(ex.getRequestURI().getRawQuery(), params);
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            Req.parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + port();
        }
        Req req = new Req(method, apiPath, host, params, store);
        Api.Handler h = api.find(apiPath);
        String json;
        if (h == null) {
            json = Api.envelope(404, "接口不存在：" + apiPath, null);
        } else {
            try {
                Api.Reply r;
                synchronized (store) {
                    r = h.handle(req);
                }
                json = Api.envelope(0, r.msg, r.data);
            } catch (Api.Fail f) {
                json = Api.envelope(f.code, f.getMessage(), null);
            }
        }
        System.out.println("[backend] " + method + " " + apiPath + " " + mask(params) + " -> " + shorten(json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String key, boolean head) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(key);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (head) {
            ex.getResponseHeaders().set("Content-Type", f.contentType);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, f.contentType, f.bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The parameters for the log, with passwords left out. */
    private static String mask(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            boolean secret = e.getKey().toLowerCase().contains("password") || e.getKey().toLowerCase().endsWith("pwd");
            sb.append(e.getKey()).append('=').append(secret && !e.getValue().isEmpty() ? "***" : e.getValue());
        }
        return sb.append('}').toString();
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
