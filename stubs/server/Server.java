package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server (it can't be had): plain JDK HTTP on 127.0.0.1 answering the
 * app's form POSTs with BaseResult JSON {c, m, r}, r being the JSON text the caller parses.
 * Requests are matched by the path suffix, so any base path works. State lives in {@link Store}.
 * Start: start(port) from a test, or main (port from args, default 8089).
 * System properties: server.data (catalogue file), server.outbox (SMS codes sent).
 */
public final class Server {
    interface Handler { Object handle(Req q); }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpServer http;
    static Store store;

    private Server() {
    }

    /** Starts the server on 127.0.0.1 (0 = a free port) with fresh state; returns the bound port. */
    public static synchronized int start(int port) {
        stop();
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("端口不可用: " + port, e);
        }
        int bound = http.getAddress().getPort();
        store = new Store("http://127.0.0.1:" + bound + "/");
        if (ROUTES.isEmpty()) {
            UserApi.register();
            OrderApi.register();
            ShopApi.register();
        }
        http.createContext("/", Server::exchange);
        http.start();
        return bound;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }

    private static void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (path.endsWith("qiniu/upload")) {   // the Qiniu stand-in posts raw bytes here
                String key = p.get("key");
                if (key == null || key.isEmpty() || body.length == 0) {
                    send(ex, 400, "application/json", "{\"error\":\"缺少文件或key\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (store) {
                    store.files.put(key, body);
                }
                JsonObject o = new JsonObject();
                o.addProperty("key", key);
                send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            form(new String(body, StandardCharsets.UTF_8), p);
            send(ex, 200, "application/json; charset=utf-8", call(path, p).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Answers one form POST as BaseResult JSON. */
    static String call(String path, Map<String, String> p) {
        JsonObject res = new JsonObject();
        Handler h = null;
        for (String s = path; h == null && s != null; s = s.indexOf('/') < 0 ? null : s.substring(s.indexOf('/') + 1)) {
            h = ROUTES.get(s);
        }
        Req q = new Req(p);
        try {
            if (h == null) throw new Fail("404", "接口不存在");
            Object r;
            synchronized (store) {
                r = h.handle(q);
            }
            res.addProperty("c", "1");
            res.addProperty("m", q.msg);
            res.addProperty("r", r == null ? "{}" : r instanceof Raw ? ((Raw) r).text : GSON.toJson(r));
        } catch (Fail f) {
            res.addProperty("c", f.code);
            res.addProperty("m", f.getMessage());
            res.addProperty("r", f.r == null ? "" : GSON.toJson(f.r));
        }
        if (q.havemore != null) res.addProperty("havemore", q.havemore);
        return res.toString();
    }

    /** GET img/NAME gives a small generated picture; files/KEY gives an uploaded file back. */
    private static void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("files/")) {
            byte[] b;
            synchronized (store) {
                b = store.files.get(path.substring(6));
            }
            if (b != null) {
                send(ex, 200, "application/octet-stream", b);
                return;
            }
        } else if (path.startsWith("img/")) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x909090 | (path.hashCode() & 0x6f6f6f);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
            return;
        } else if (path.startsWith("pay/")) {   // payUrl of the bank page: nothing is paid here
            send(ex, 200, "text/html; charset=utf-8", "<html><body>订单未支付</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", "不存在".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** A reply text sent as r without JSON encoding. */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    /** A failed call: code other than "1", a Chinese message, and optionally a result. */
    static final class Fail extends RuntimeException {
        final String code;
        final Object r;

        Fail(String code, String message) {
            this(code, message, null);
        }

        Fail(String code, String message, Object r) {
            super(message);
            this.code = code;
            this.r = r;
        }
    }

    /** One request: its form fields, and what the reply adds besides r. */
    static final class Req {
        final Map<String, String> p;
        String msg = "请求成功";
        Integer havemore;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        String need(String k, String message) {
            String v = s(k);
            if (v.isEmpty()) throw new Fail("2", message);
            return v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user of the access token; unknown or expired → 105. */
        Json user() {
            Json u = opt();
            if (u == null) throw new Fail("105", "登录已失效，请重新登录");
            return u;
        }

        Json opt() {
            return store.userByToken(s("accesstoken"));
        }
    }

    /** A JSON object kept as a map: state records and catalogue entries alike. */
    static final class Json extends LinkedHashMap<String, Object> {
        static Json of(Object... kv) {
            return new Json().with(kv);
        }

        Json with(Object... kv) {
            for (int i = 0; i + 1 < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }

        Json copy(String... keys) {
            Json o = new Json();
            for (String k : keys) o.put(k, get(k));
            return o;
        }

        String s(String k) {
            Object v = get(k);
            if (v == null) return "";
            if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
            return String.valueOf(v);
        }

        int i(String k) {
            Object v = get(k);
            if (v instanceof Number) return ((Number) v).intValue();
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            Object v = get(k);
            if (v instanceof Number) return ((Number) v).doubleValue();
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Json o(String k) {
            Object v = get(k);
            return v instanceof Json ? (Json) v : new Json();
        }

        @SuppressWarnings("unchecked")
        List<Object> l(String k) {
            Object v = get(k);
            if (!(v instanceof List)) put(k, v = new ArrayList<>());
            return (List<Object>) v;
        }

        @SuppressWarnings("unchecked")
        List<Json> js(String k) {
            return (List<Json>) (List<?>) l(k);
        }

        /** Turns parsed JSON into Json / List / Integer / Long / Double / String / Boolean. */
        static Object from(JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonObject()) {
                Json o = new Json();
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.put(en.getKey(), from(en.getValue()));
                return o;
            }
            if (e.isJsonArray()) {
                List<Object> l = new ArrayList<>();
                for (JsonElement x : e.getAsJsonArray()) l.add(from(x));
                return l;
            }
            if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
            if (e.getAsJsonPrimitive().isString()) return e.getAsString();
            return num(e.getAsDouble());
        }
    }

    /** A number as JSON shows it best: whole values without ".0", others to two places. */
    static Number num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            long l = (long) v;
            return l == (int) l ? (Number) (int) l : (Number) l;
        }
        return Math.round(v * 100) / 100.0;
    }
}
