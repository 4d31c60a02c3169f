/*
 * A plain stand-in for the app's backend server (the real one cannot be had): a small HTTP server
 * on 127.0.0.1 (JDK HttpServer) that answers every endpoint the app calls, in the app's envelope
 * {"status":"1","msg":{"code":0,"msg":"ok"},"data":...}. Catalogue data come from
 * backend/seed.json, images are the placeholder PNGs under backend/img/, and what the app sends
 * (login, phone, profile, addresses, orders, comments, balances ...) is kept in memory (Store).
 * Tests call Backend.ensureStarted(); `java backend.Backend [port]` runs it on its own.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {
    /** The system property the app's TopAction reads its base URL from. */
    public static final String PROPERTY = "mellevio.server";
    /** Where the running server is kept, JVM-wide (each Robolectric sandbox has its own loader). */
    private static final String INSTANCE = "backend.instance";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A handler for one endpoint; returns the envelope (JsonElement) or a Raw body. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A body that is not JSON (images, pages, files). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String text) {
            return new Raw(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Ends a handler early with the given envelope (failure, forced logout). */
    static final class Halt extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient JsonObject body;

        Halt(JsonObject body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    final String base;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private Backend(String base) {
        this.base = base;
        this.store = new Store(base);
        StartRoutes.register(this);
        NewsRoutes.register(this);
        UserRoutes.register(this);
        MoneyRoutes.register(this);
        ShopRoutes.register(this);
        FileRoutes.register(this);
    }

    /** Registers a handler under "host/path" (compared without case and trailing slash). */
    void on(String path, Route route) {
        routes.put(trim(path).toLowerCase(), route);
    }

    /**
     * Starts the stand-in once per JVM on a free port, or reuses the server that the property
     * already names if it answers, and returns (and sets) the base URL.
     */
    public static String ensureStarted() {
        Object lock = System.getProperties();
        synchronized (lock) {
            String url = System.getProperty(PROPERTY);
            if (url != null && answers(url)) {
                return url;
            }
            try {
                url = start(0);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            System.setProperty(PROPERTY, url);
            return url;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String url = start(port);
        System.out.println("backend stand-in at " + url + " (the app reads -D" + PROPERTY + "=" + url + ")");
    }

    private static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Backend backend = new Backend(url);
        server.createContext("/", backend::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.getProperties().put(INSTANCE, server);
        return url;
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + "/ping").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange ex) throws IOException {
        Object result;
        try {
            Req r = new Req(this, ex);
            // the longest leading run of segments that names a route; the rest are its parameters
            Route route = null;
            int cut = r.segments.size();
            while (cut > 0 && (route = routes.get(String.join("/", r.segments.subList(0, cut)).toLowerCase())) == null) {
                cut--;
            }
            if (route == null) {
                result = new Raw(404, "text/plain", ("no such endpoint: " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                r.rest = r.segments.subList(cut, r.segments.size());
                r.readPathPairs();
                synchronized (store) {
                    try {
                        result = route.handle(r);
                    } catch (Halt h) {
                        result = h.body;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = env("0", 500, "stand-in error: " + e, JsonNull.INSTANCE);
        }
        Raw raw = result instanceof Raw ? (Raw) result
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    // ---------------------------------------------------------------- envelope

    static JsonObject env(String status, int code, String msg, JsonElement data) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("msg", msg);
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("msg", m);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok(Object data) {
        return ok(data, "ok");
    }

    static JsonObject ok(Object data, String msg) {
        return env("1", 0, msg, tree(data));
    }

    /** A failure the app shows: status "0" with msg {code, msg}. */
    static Halt fail(int code, String msg) {
        return new Halt(env("0", code, msg, JsonNull.INSTANCE));
    }

    /** The news lists read "msg" as a plain string. */
    static JsonObject okText(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    static JsonElement tree(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        return o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
    }

    /** A JsonObject from alternating key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(kv[i].toString(), tree(kv[i + 1]));
        }
        return o;
    }

    static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    // ---------------------------------------------------------------- one request

    /**
     * One request, with the parameters of both wrappers merged: the form body (ServerControl POST),
     * key/value path segments (ServerControl GET), the query string, and the JSON body with its
     * "platform" block (ServerControlNew).
     */
    static final class Req {
        final Backend backend;
        final String method;
        final String path;
        final List<String> segments = new ArrayList<>();
        final JsonObject params = new JsonObject();
        final Map<String, String> headers = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject platform = new JsonObject();
        List<String> rest = new ArrayList<>();

        Req(Backend backend, HttpExchange ex) throws IOException {
            this.backend = backend;
            this.method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            this.path = raw;
            for (String s : trim(raw).split("/")) {
                if (!s.isEmpty()) {
                    segments.add(decode(s));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            readForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                    if (json.has("platform") && json.get("platform").isJsonObject()) {
                        platform = json.getAsJsonObject("platform");
                    }
                } else {
                    readForm(text);
                }
            }
        }

        /** ServerControl's GET sends its parameters as trailing key/value path segments. */
        void readPathPairs() {
            if (rest.size() % 2 == 0) {
                for (int i = 0; i < rest.size(); i += 2) {
                    params.addProperty(rest.get(i), rest.get(i + 1));
                }
            }
        }

        private void readForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private void readMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary.replace("\"", ""))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                String name = between(headers, "name=\"", "\"");
                if (name == null) {
                    continue;
                }
                if (headers.contains("filename=")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        /** A parameter as text ("" when absent); numbers sent by ServerControlNew come as text too. */
        String str(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(String key, int fallback) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The session's uid/token: from the platform block (JSON calls) or the shared params. */
        String token() {
            JsonElement t = platform.get("token");
            String token = t == null || t.isJsonNull() ? "" : t.getAsString();
            return token.isEmpty() ? str("token") : token;
        }

        /** The logged-in user, or null when the request carries no known token. */
        Store.User user() {
            return backend.store.byToken(token());
        }

        /**
         * The logged-in user of a call that needs login: no token fails plainly, an unknown or
         * expired token is a forced logout (status 120020).
         */
        Store.User need() {
            Store.User u = user();
            if (u != null) {
                return u;
            }
            if (token().isEmpty()) {
                throw fail(120020, "请先登录");
            }
            throw new Halt(env("120020", 120020, "登录已失效，请重新登录", JsonNull.INSTANCE));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String between(String s, String from, String to) {
        int a = s.indexOf(from);
        if (a < 0) {
            return null;
        }
        a += from.length();
        int b = s.indexOf(to, a);
        return b < 0 ? null : s.substring(a, b);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonArray strings(String... items) {
        JsonArray a = new JsonArray();
        Arrays.stream(items).forEach(s -> a.add(new JsonPrimitive(s)));
        return a;
    }
}
