// Stands in for the campus servers (map.campus.example/ischool/ and the other hosts): answers from stubs/data.
package campus.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CampusServer {
    static final Gson GSON = new Gson();
    static final Map<String, Function<Map<String, String>, Reply>> ROUTES = new HashMap<>();
    static final Map<String, List<Map<String, String>>> RECEIVED = new ConcurrentHashMap<>();
    static boolean started;

    static class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
        Reply(int code, String type, byte[] body) {
            this.code = code; this.type = type; this.body = body;
        }
    }

    static Reply json(Object o) { return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o)); }
    static Reply notFound() { return new Reply(404, "application/json; charset=utf-8", "{\"status\":\"false\"}"); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, String> pick(Map<String, String> src, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, src.get(k));
        return m;
    }

    static File dataDir() { return new File(System.getProperty("campus.data", "stubs/data")); }

    static List<Map<String, String>> load(String name) {
        try (Reader r = Files.newBufferedReader(new File(dataDir(), name).toPath(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, new TypeToken<List<Map<String, String>>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, String> find(String file, String key, String value) {
        for (Map<String, String> m : load(file)) if (m.get(key).equals(value)) return m;
        return null;
    }

    static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, num(p.get("pageSize"), 10)), from = (Math.max(1, num(p.get("page"), 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static Reply user(Map<String, String> u) {
        if (u == null) return json(obj("state", "false"));
        Map<String, String> m = new LinkedHashMap<>(u);
        m.remove("passWord");
        m.put("state", "true");
        return json(m);
    }

    static Reply list(String key, List<?> data) {
        return json(data.isEmpty() ? obj("status", "false", key, data) : obj("status", "true", key, data));
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static {
        ROUTES.put("login!gg", p -> {
            Map<String, String> u = find("users.json", "userNum", String.valueOf(p.get("username")));
            return user(u != null && u.get("passWord").equals(p.get("password")) ? u : null);
        });
        ROUTES.put("getstudent!details", p -> user(find("users.json", "userNum", String.valueOf(p.get("id")))));
        ROUTES.put("mobile/tAlarmManage_add", p -> json(obj("status", "true")));
        ROUTES.put("kscj!range", p -> {
            Set<Map<String, String>> terms = new LinkedHashSet<>();
            for (Map<String, String> s : load("scores.json"))
                if (s.get("xh").equals(p.get("xh"))) terms.add(pick(s, "xn", "xq"));
            return list("data", new ArrayList<>(terms));
        });
        ROUTES.put("kscj!list", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> s : load("scores.json"))
                if (s.get("xh").equals(p.get("xh")) && s.get("xn").equals(p.get("xn")) && s.get("xq").equals(p.get("xq")))
                    rows.add(pick(s, "kcmc", "bfzkscj", "djzkscj", "kscs", "xn", "xq"));
            return list("data", rows);
        });
        ROUTES.put("notify!list", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> n : page(load("notifies.json"), p)) rows.add(pick(n, "id", "time", "title"));
            return json(rows.isEmpty() ? obj("status", "false") : obj("status", "true", "notifyData", rows));
        });
        ROUTES.put("mobile/notifyManage_view", p -> {
            Map<String, String> n = find("notifies.json", "id", String.valueOf(p.get("id")));
            return n == null ? notFound() : new Reply(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                    + esc(n.get("title")) + "</title></head><body><h1>" + esc(n.get("title")) + "</h1><p>"
                    + esc(n.get("time")) + "</p><div>" + esc(n.get("content")) + "</div></body></html>");
        });
        ROUTES.put("tellbook!list", p -> {
            List<Map<String, String>> hits = new ArrayList<>();
            for (Map<String, String> c : load("contacts.json"))
                if (c.get("name").contains(p.getOrDefault("name", ""))) hits.add(pick(c, "id", "name", "yddh"));
            return list("data", page(hits, p));
        });
        ROUTES.put("tellbook!details", p -> {
            Map<String, String> c = find("contacts.json", "id", String.valueOf(p.get("id")));
            return json(c == null ? obj("status", "false") : obj("status", "true", "data", pick(c, "id", "name", "zw", "bgdh", "yddh", "dh")));
        });
    }

    static {
        MapRoutes.add(ROUTES);
        WelcomeRoutes.add(ROUTES);
    }

    /** The parameter maps of every request made to this route path, oldest first. */
    public static List<Map<String, String>> received(String path) {
        List<Map<String, String>> l = RECEIVED.get(path);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ct != null && ct.contains("x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            path = path.startsWith("/ischool/") ? path.substring(9) : path.substring(1);
            RECEIVED.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(p);
            Function<Map<String, String>, Reply> h = ROUTES.get(path);
            // A route ending in "*" answers every path below it; the rest of the path comes as "*".
            for (int i = path.lastIndexOf('/'); h == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
                h = ROUTES.get(path.substring(0, i + 1) + "*");
                if (h != null) p.put("*", path.substring(i + 1));
            }
            Reply r = h == null ? notFound() : h.apply(p);
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length);
            ex.getResponseBody().write(r.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Starts once per JVM; binds from a daemon thread so the dispatcher threads are daemons too. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        ThreadFactory daemons = r -> {
            Thread t = new Thread(r, "campus-server");
            t.setDaemon(true);
            return t;
        };
        ExecutorService pool = Executors.newCachedThreadPool(daemons);
        Thread binder = daemons.newThread(() -> {
            for (int port : new int[] {80, 81, 86, 88}) {
                try {
                    HttpServer s = HttpServer.create(new InetSocketAddress(System.getProperty("campus.address", "127.0.0.1"), port), 0);
                    s.createContext("/", CampusServer::handle);
                    s.setExecutor(pool);
                    s.start();
                } catch (IOException e) {
                    System.err.println("CampusServer: port " + port + " skipped: " + e);
                }
            }
            // https on 443 with the self-signed key of stubs/data/welcome (clients trust it through
            // -Djavax.net.ssl.trustStore=stubs/data/welcome/truststore.p12)
            try (InputStream key = new FileInputStream(new File(dataDir(), "welcome/tls-key.p12"))) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(key, "campus".toCharArray());
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, "campus".toCharArray());
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keys.getKeyManagers(), null, null);
                HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("campus.address", "127.0.0.1"), 443), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(tls));
                s.createContext("/", CampusServer::handle);
                s.setExecutor(pool);
                s.start();
            } catch (Exception e) {
                System.err.println("CampusServer: port 443 skipped: " + e);
            }
        });
        binder.start();
        try {
            binder.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.err.println("CampusServer running, data in " + dataDir().getAbsolutePath());
        Thread.currentThread().join();
    }
}
