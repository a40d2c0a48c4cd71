// The replacement backend for the app: an in-memory HTTP server seeded from stubs/server/data, reached through http.proxyHost.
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

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

public final class Server {

    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    public static final String HOST = "http://203.0.113.12:8835";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();
    private static final String[] AREAS = {"user", "home", "flight", "shop", "personal", "trip"};
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, Route> PREFIXES = new LinkedHashMap<>();
    private static final Map<String, JsonObject> DB = new HashMap<>();
    private static final Map<JsonArray, Integer> SEQ = new IdentityHashMap<>();
    private static final Object LOCK = new Object();
    private static HttpServer server;

    public interface Route {
        Object handle(Req q) throws Exception;
    }

    /** A reply that is not JSON (HTML page or image). */
    public static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** The request: path and the merged query, form and multipart fields. */
    public static final class Req {
        public final String path;
        public final Map<String, String> p = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        public boolean has(String k) {
            return !s(k).isEmpty();
        }

        public String s(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v.trim()) ? "" : v.trim();
        }

        public int i(String k) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public int page() {
            return Math.max(1, i("page"));
        }

        public int size(int def) {
            return i("page_size") > 0 ? i("page_size") : def;
        }

        /** The user id: uid or member_id. */
        public int uid() {
            return i(has("uid") ? "uid" : "member_id");
        }
    }

    static {
        UserRoutes.register();
        HomeRoutes.register();
        FlightRoutes.register();
        ShopRoutes.register();
        PersonalRoutes.register();
        TripRoutes.register();
        prefix("/static/", Server::image);
        prefix("/images/", Server::image);
        prefix("/api/static/", Server::image);
        prefix("/uploads/", Server::image);
    }

    private Server() {
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8835);
        System.out.println("backend listening on 127.0.0.1:" + port);
    }

    public static synchronized int start(int port) {
        if (server == null) {
            reset();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", Server::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Reloads every area's state from the seed files. */
    public static void reset() {
        synchronized (LOCK) {
            String dir = System.getProperty("backend.data", "stubs/server/data");
            for (String area : AREAS) {
                try {
                    Path f = Paths.get(dir, area + ".json");
                    DB.put(area, JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            SEQ.clear();
            LOG.clear();
        }
    }

    public static void log(String line) {
        LOG.add(line);
        System.out.println("[backend] " + line);
    }

    static void route(String path, Route r) {
        ROUTES.put(path, r);
    }

    static void prefix(String path, Route r) {
        PREFIXES.put(path, r);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Object out;
        try {
            Req q = parse(ex, path);
            synchronized (LOCK) {
                Route r = ROUTES.get(path);
                if (r == null) {
                    for (Map.Entry<String, Route> e : PREFIXES.entrySet()) {
                        if (path.startsWith(e.getKey())) {
                            r = e.getValue();
                        }
                    }
                }
                out = r == null ? null : r.handle(q);
            }
        } catch (Exception e) {
            System.out.println("[backend] bad request " + path + ": " + e);
            out = fail("参数错误");
        }
        byte[] body;
        String type;
        int code = 200;
        if (out == null) {
            code = 404;
            type = "text/plain; charset=utf-8";
            body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
        } else if (out instanceof Raw) {
            type = ((Raw) out).type;
            body = ((Raw) out).body;
        } else {
            type = "application/json; charset=utf-8";
            body = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req q = new Req(path);
        form(q, ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(raw, StandardCharsets.UTF_8);
        if (ct != null && ct.startsWith("multipart/") && ct.contains("boundary=")) {
            String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head || part.substring(0, head).contains("filename=")) {
                    continue;
                }
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                q.p.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
            }
        } else if (!body.isEmpty()) {
            form(q, body);
        }
        return q;
    }

    private static void form(Req q, String s) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A small solid-colour PNG; the colour follows the path. */
    private static Object image(Req q) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((q.path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw("image/png", out.toByteArray());
    }

    static Raw html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + bodyHtml + "</body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- state and JSON helpers shared by the route files ----

    public static JsonObject db(String area) {
        return DB.get(area);
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject child(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static List<JsonObject> all(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<JsonObject> where(JsonArray a, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(a)) {
            if (String.valueOf(value).equals(s(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject find(JsonArray a, String key, Object value) {
        List<JsonObject> l = where(a, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A new id for a table: above every id it holds or has handed out (deleted ids are not reused). */
    static int nextId(JsonArray a, String key) {
        int max = SEQ.getOrDefault(a, 0);
        for (JsonObject o : all(a)) {
            max = Math.max(max, i(o, key));
        }
        SEQ.put(a, max + 1);
        return max + 1;
    }

    static void remove(JsonArray a, JsonObject o) {
        for (int k = 0; k < a.size(); k++) {
            if (a.get(k) == o) {
                a.remove(k);
                return;
            }
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            o.add((String) kv[k], el(kv[k + 1]));
        }
        return o;
    }

    static JsonObject ok(String msg, Object... kv) {
        return okAll(msg, obj(kv));
    }

    /** Marks a whole object as a success reply. */
    static JsonObject okAll(String msg, JsonObject o) {
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        return o;
    }

    static JsonObject fail(String msg, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        return o;
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = (Math.max(1, page) - 1) * size;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static String img(String name) {
        return HOST + "/static/" + name + ".png";
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static String week(LocalDate d) {
        return "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1);
    }

    /** Parses yyyy-MM-dd and the unpadded y-M-d; null when it is not a date. */
    static LocalDate date(String s) {
        try {
            String[] p = s.trim().split("[-/]");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length())).trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < digits; k++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    /** WeChat pay parameters for an order; only the pay stand-in reads them. */
    static JsonObject wx(String orderSn) {
        // The appid and mch_id are fixed values, and the sign is only the upper-cased hex of
        // Java's String hash of the order number, nonce and timestamp. WeChat Pay instead expects
        // a sign computed with a merchant key over the sorted parameters, so these values could
        // not pass a real payment check.
        String nonce = Long.toHexString(RANDOM.nextLong());
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        return obj("appid", "wx0000000000000000", "mch_id", "1000000000", "prepay_id", "wx" + orderSn,
                "nonce_str", nonce, "timestamp", ts, "sign", Integer.toHexString((orderSn + nonce + ts).hashCode()).toUpperCase());
    }
}
