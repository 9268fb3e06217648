/*
 * Stand-in for the app's backend (vars.php, movies.php, redirect.php), for tests and the README's
 * start command. Serves the made-up catalogue in stubs/data/catalogue.json on the loopback only:
 * the primary listener answers vars.php, movies.php and plain files (posters, update.apk); the
 * secondary listener answers redirect.php, a real proxy that forwards the form to a given URL.
 * Only the JDK and Gson; Java 8 language level.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer primary;
    private static HttpServer secondary;
    private static ExecutorService pool;
    private static volatile int primaryPort = 8765;
    private static volatile File dataDir;
    private static volatile boolean blockDirect;

    private StandInServer() {
    }

    /** A 4xx answer with {"message": ...}. */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("primary:   http://127.0.0.1:" + primaryPort + "/");
        System.out.println("secondary: http://127.0.0.1:" + Integer.getInteger("standin.secondaryPort", 8766) + "/");
        System.out.println("data:      " + dataDir.getAbsolutePath());
        // The servers' dispatcher threads are not daemons, so the JVM keeps running.
    }

    /** Starts whichever listener is not running yet; a port taken by another copy is left to it. */
    public static synchronized void start() {
        primaryPort = Integer.getInteger("standin.primaryPort", 8765);
        dataDir = findDataDir();
        if (pool == null) {
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            });
        }
        if (primary == null) {
            primary = listen(primaryPort, StandInServer::handlePrimary);
        }
        if (secondary == null) {
            secondary = listen(Integer.getInteger("standin.secondaryPort", 8766), StandInServer::handleSecondary);
        }
    }

    public static synchronized void stop() {
        if (primary != null) {
            primary.stop(0);
            primary = null;
        }
        if (secondary != null) {
            secondary.stop(0);
            secondary = null;
        }
    }

    /** While true, the primary drops (without any response) every request lacking X-Forwarded-For. */
    public static void setBlockDirect(boolean block) {
        blockDirect = block;
    }

    private static HttpServer listen(int port, HttpHandler handler) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", handler);
            server.setExecutor(pool);
            server.start();
            return server;
        } catch (BindException e) {
            System.err.println("standin: port " + port + " is taken, leaving it to whoever serves it");
            return null;
        } catch (IOException e) {
            throw new IllegalStateException("standin: cannot listen on port " + port, e);
        }
    }

    private static File findDataDir() {
        String prop = System.getProperty("standin.data");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File("stubs/data");
        return dir.isDirectory() ? dir : new File("../stubs/data");
    }

    // ---- primary: vars.php, movies.php, files ----

    private static void handlePrimary(HttpExchange ex) throws IOException {
        if (blockDirect && ex.getRequestHeaders().getFirst("X-Forwarded-For") == null) {
            // Read the body first so that closing sends a clean FIN (not a reset); closing an
            // exchange before sendResponseHeaders closes the connection: the client gets no
            // response at all (curl: "Empty reply from server").
            readAll(ex.getRequestBody());
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        try {
            if (post && path.equals("/vars.php")) {
                sendJson(ex, 200, vars(loadCatalogue()));
            } else if (post && path.equals("/movies.php")) {
                Map<String, String> form = readForm(ex);
                JsonObject cat = loadCatalogue();
                List<JsonObject> found = query(cat.getAsJsonArray("titles"), form.get("name"), form.get("year"),
                        number(form, "genre", -1), number(form, "country", -1), number(form, "orderby", 0),
                        number(form, "type", -1));
                sendJson(ex, 200, page(found, number(form, "offset", 0), number(form, "count", 30)));
            } else if ("GET".equals(ex.getRequestMethod())) {
                sendFile(ex, path.substring(1));
            } else {
                throw new ApiError(404, "not found");
            }
        } catch (ApiError e) {
            sendMessage(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            sendMessage(ex, 500, String.valueOf(e));
        }
    }

    private static JsonObject loadCatalogue() {
        File file = new File(dataDir, "catalogue.json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + file.getAbsolutePath(), e); // answered as 500
        }
    }

    private static JsonObject vars(JsonObject cat) {
        JsonObject out = new JsonObject();
        out.add("last_updated", cat.get("last_updated"));
        JsonObject appInfo = cat.getAsJsonObject("app_info").deepCopy();
        appInfo.addProperty("update_url", absolute(appInfo.get("update_url").getAsString()));
        out.add("app_info", appInfo);
        out.add("message", cat.get("message"));
        out.add("control", cat.get("control"));
        out.add("admob", cat.get("admob"));
        JsonObject statics = new JsonObject();
        statics.add("genre", cat.get("genres"));
        statics.add("country", cat.get("countries"));
        statics.add("year", cat.get("years"));
        out.add("static", statics);

        JsonArray titles = cat.getAsJsonArray("titles");
        JsonArray sections = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("home")) {
            JsonObject def = e.getAsJsonObject().deepCopy();
            int count = def.has("count") ? def.remove("count").getAsInt() : 10;
            List<JsonObject> found = query(titles, null, null, intOf(def, "genre", -1), -1,
                    intOf(def, "orderby", 0), intOf(def, "type", -1));
            def.add("movies", page(found, 0, count));
            sections.add(def);
        }
        JsonObject home = new JsonObject();
        home.add("data", sections);
        home.add("slide", page(query(titles, null, null, -1, -1, 2, -1), 0, 5));
        out.add("home", home);
        return out;
    }

    /** The movies.php filter and order, also used for the home sections. */
    private static List<JsonObject> query(JsonArray titles, String name, String year, int genre, int country,
                                          int orderby, int type) {
        String needle = name == null ? "" : name.toLowerCase();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : titles) {
            JsonObject t = e.getAsJsonObject();
            boolean show = t.has("episode") && t.getAsJsonArray("episode").size() > 0;
            if (!t.get("name").getAsString().toLowerCase().contains(needle)
                    || (year != null && !year.isEmpty() && !year.equals("-1") && !year.equals(t.get("year").getAsString()))
                    || !holds(t.get("genre").getAsString(), genre)
                    || !holds(t.get("country").getAsString(), country)
                    || (type == 0 && show) || (type == 1 && !show)) {
                continue;
            }
            out.add(t);
        }
        Comparator<JsonObject> newest = Comparator.comparingInt((JsonObject t) -> t.get("id").getAsInt()).reversed();
        Collections.sort(out, newest); // ties in the orders below stay newest first
        if (orderby == 1) {
            Collections.sort(out, Comparator.comparing((JsonObject t) -> t.get("name").getAsString(),
                    String.CASE_INSENSITIVE_ORDER));
        } else if (orderby == 2) {
            Collections.sort(out, Comparator.comparingDouble((JsonObject t) -> t.get("rating").getAsDouble()).reversed());
        } else if (orderby == 3) {
            Collections.sort(out, Comparator.comparing((JsonObject t) -> t.get("year").getAsString()).reversed());
        }
        return out;
    }

    /** "1,3" holds 1 and 3; an id of -1 or 0 means any. */
    private static boolean holds(String ids, int id) {
        if (id <= 0) {
            return true;
        }
        for (String part : ids.split(",")) {
            if (part.trim().equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /** Skips offset, takes count, and copies each title with an absolute poster URL. */
    private static JsonArray page(List<JsonObject> titles, int offset, int count) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < titles.size() && out.size() < count; i++) {
            JsonObject t = titles.get(i).deepCopy();
            t.addProperty("poster", absolute(t.get("poster").getAsString()));
            out.add(t);
        }
        return out;
    }

    /** A file name like "poster.png" becomes http://127.0.0.1:<primaryPort>/poster.png. */
    private static String absolute(String value) {
        if (value.isEmpty() || value.contains("://")) {
            return value;
        }
        return "http://127.0.0.1:" + primaryPort + "/" + (value.startsWith("/") ? value.substring(1) : value);
    }

    private static void sendFile(HttpExchange ex, String name) throws IOException, ApiError {
        File file = new File(dataDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            throw new ApiError(404, "not found");
        }
        String type = "application/octet-stream";
        if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        try (InputStream in = new FileInputStream(file)) {
            send(ex, 200, type, readAll(in));
        }
    }

    // ---- secondary: redirect.php ----

    private static void handleSecondary(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals("/redirect.php")) {
                throw new ApiError(404, "not found");
            }
            Map<String, String> form = readForm(ex);
            String target = form.remove("redirect");
            if (target == null || target.isEmpty()) {
                throw new ApiError(400, "redirect is required");
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> f : form.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(f.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(f.getValue(), "UTF-8"));
            }
            proxy(ex, target, body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            sendMessage(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            sendMessage(ex, 500, String.valueOf(e));
        }
    }

    private static void proxy(HttpExchange ex, String target, byte[] body) throws IOException {
        int status;
        String type;
        byte[] reply;
        try {
            URLConnection opened = new URL(target).openConnection();
            if (!(opened instanceof HttpURLConnection)) {
                throw new IOException("not an http URL: " + target);
            }
            HttpURLConnection conn = (HttpURLConnection) opened;
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("X-Forwarded-For", ex.getRemoteAddress().getAddress().getHostAddress());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            reply = in == null ? new byte[0] : readAll(in);
            type = conn.getContentType() != null ? conn.getContentType() : JSON;
        } catch (IOException e) {
            sendMessage(ex, 502, "bad gateway");
            return;
        }
        send(ex, status, type, reply);
    }

    // ---- helpers ----

    /** Form fields, in order; a repeated name keeps its last value. */
    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                form.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** An absent or empty field gives the default; anything else must be an integer. */
    private static int number(Map<String, String> form, String key, int def) throws ApiError {
        String value = form.get(key);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, key + " must be a number");
        }
    }

    private static int intOf(JsonObject o, String key, int def) {
        return o.has(key) ? o.get(key).getAsInt() : def;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void sendMessage(HttpExchange ex, int status, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        sendJson(ex, status, o);
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, JSON, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
