// Stands in for the app's backend server: an HTTP server on 127.0.0.1 that answers the app's paths from Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Backend {

    interface Handler {
        Object handle(Call c);
    }

    /** A refused call, replied as success=false with this msg. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(String msg) {
            this(400, msg);
        }

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One request: its JSON body, the rest of the path after a prefix route, and who "me" is. */
    static class Call {
        final JsonObject body;
        final String tail;
        final Store.User me;
        byte[] raw;
        String msg = "操作成功";

        Call(JsonObject body, String tail, Store.User me) {
            this.body = body;
            this.tail = tail;
            this.me = me;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Store.User user() {
            if (me == null) throw new Fail(401, "请先登录");
            return me;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>(); // uploaded images by path
    private final byte[] png = placeholderPng();

    public static Backend start() {
        try {
            return new Backend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Backend() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new Store(url());
        LoginPaths.register(this);
        MainPaths.register(this);
        AnswerPaths.register(this);
        AccountPaths.register(this);
        MinePaths.register(this);
        ImPaths.register(this);
        GroupPaths.register(this);
        CategoryPaths.register(this);
        DetailPaths.register(this);
        PlayPaths.register(this);
        OrderPaths.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last SMS code sent to this phone number, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode.get(phone);
        }
    }

    /** A path such as "security/signin"; one ending in "/" takes every path under it. */
    void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", files.getOrDefault(path, png));
            } else if (path.startsWith("pkg/")) { // a release's package
                byte[] pack = files.get(path);
                send(ex, pack == null ? 404 : 200, "application/vnd.android.package-archive", pack == null ? path.getBytes(StandardCharsets.UTF_8) : pack);
            } else if (path.startsWith("page/") && store.pages.has(path.substring(5))) {
                send(ex, 200, "text/html; charset=utf-8", store.pages.get(path.substring(5)).getAsString().getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject reply = answer(path, ex);
                System.out.println("[backend] " + path + " -> " + reply.get("success") + " " + reply.get("msg").getAsString());
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, HttpExchange ex) throws IOException {
        Handler h = routes.get(path);
        String tail = "";
        if (h == null) {
            int cut = path.lastIndexOf('/') + 1;
            h = routes.get(path.substring(0, cut));
            tail = path.substring(cut);
        }
        JsonObject reply = new JsonObject();
        int status = 200;
        String msg;
        JsonElement result = null;
        if (h == null) {
            status = 404;
            msg = "没有这个接口: " + path;
        } else {
            try (InputStream in = ex.getRequestBody()) {
                byte[] raw = readAll(in);
                boolean multipart = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/");
                JsonElement body = multipart ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                synchronized (store) {
                    String token = ex.getRequestHeaders().getFirst("Authorization");
                    Call c = new Call(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), tail, store.userByToken(token));
                    c.raw = raw;
                    result = GSON.toJsonTree(h.handle(c));
                    msg = c.msg;
                }
            } catch (Fail f) {
                status = f.status;
                msg = f.getMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                msg = "服务器错误: " + e;
            }
        }
        reply.addProperty("success", status == 200);
        reply.addProperty("statusCode", status);
        reply.addProperty("msg", msg);
        if (result != null && !result.isJsonNull()) reply.add("result", result);
        return reply;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain light-blue 160x90 picture that every image URL but an upload's returns. */
    private static byte[] placeholderPng() {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 90; y++) img.setRGB(x, y, 0xB3CDE0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) {
        Backend b = start();
        System.out.println("Backend stand-in at " + b.url() + " (demo user 13800000000 / 123456)");
    }
}
