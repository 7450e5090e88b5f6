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
    static final Map<String, List<String>> QUERIES = new ConcurrentHashMap<>();
    static boolean started;
    /** 收到的签到 */
    static final List<Map<String, Object>> SIGNS = new CopyOnWriteArrayList<>();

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
    /** 没有路由的路径：stubs/data/files 下的同名文件（图片等） */
    static Reply file(String path) throws IOException {
        File f = new File(dataDir(), "files/" + path);
        if (path.contains("..") || !f.isFile()) return notFound();
        String type = Files.probeContentType(f.toPath());
        return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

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
        // 紧急求助：已知用户的求助记下（received），回复是否受理
        ROUTES.put("mobile/tAlarmManage_add", p ->
                json(obj("status", String.valueOf(find("users.json", "userNum", String.valueOf(p.get("talarm.zknuUser.usercode"))) != null))));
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
        // api.k780.com:88/?app=weather.future&weaid=...：按城市给出未来几天的预报
        ROUTES.put("", p -> {
            List<Map<String, String>> days = new ArrayList<>();
            if ("weather.future".equals(p.get("app")))
                for (Map<String, String> d : load("weather.json")) if (d.get("weaid").equals(p.get("weaid"))) days.add(d);
            return json(days.isEmpty() ? obj("success", "0", "msg", "weaid not found") : obj("success", "1", "result", days));
        });
        // 三个食堂的就餐流量：每个食堂一对逗号分隔的时间、人数串，无记录的食堂为空串
        ROUTES.put("kscj!sttj", p -> {
            Map<String, Object> m = obj("status", "true");
            for (int c = 0; c < 3; c++) {
                StringJoiner times = new StringJoiner(","), counts = new StringJoiner(",");
                for (Map<String, String> r : load("canteen.json"))
                    if (r.get("canteen").equals(String.valueOf(c))) { times.add(r.get("time")); counts.add(r.get("count")); }
                m.put("timeAxis" + (c == 0 ? "" : c), times.toString());
                m.put("valueAxis" + (c == 0 ? "" : c), counts.toString());
            }
            return json(m);
        });
        // 考勤签到：签到小组的区域来自数据，签到记录是收到的 signManage_add
        ROUTES.put("mobile/signManage_initSign", p -> {
            List<Map<String, String>> areas = new ArrayList<>();
            for (Map<String, String> a : load("sign_areas.json")) if (a.get("zgh").equals(p.get("sign.zgh"))) areas.add(pick(a, "area"));
            Map<String, Object> m = signCounts(p.get("sign.zgh"));
            m.put("milliseconds", String.valueOf(System.currentTimeMillis()));
            m.put("areas", String.valueOf(areas.size()));
            m.put("areadata", areas);
            return json(m);
        });
        ROUTES.put("mobile/signManage_add", p -> {
            SIGNS.add(obj("zgh", p.get("sign.zgh"), "time", java.time.LocalDateTime.now().withNano(0)));
            Map<String, Object> m = signCounts(p.get("sign.zgh"));
            m.put("status", "success");
            return json(m);
        });
        ROUTES.put("mobile/signManage_weeklist", p -> {
            List<Map<String, String>> week = new ArrayList<>();
            for (Map<String, Object> r : SIGNS)
                if (r.get("zgh").equals(p.get("sign.zgh")) && thisWeek((java.time.LocalDateTime) r.get("time")))
                    week.add(0, Map.of("posttime", r.get("time").toString().replace('T', ' ')));
            List<Map<String, String>> rows = page(week, p);
            return json(rows.isEmpty() ? obj("status", "00") : obj("status", "01", "data", rows));
        });
        // 学生预警（Wzs 疑似未归宿、Bzx 疑似不在校、Wg 疑似晚归）：辅导员的班级及其分组，某班级或分组的学生
        for (String type : new String[] {"Wzs", "Bzx", "Wg"}) {
            ROUTES.put("mobile/tXsyjManage_get" + type + "class", p -> {
                Map<String, Set<String>> classes = new LinkedHashMap<>();
                for (Map<String, String> w : load("warnings.json"))
                    if (w.get("type").equals(type) && w.get("gh").equals(p.get("gh"))) {
                        Set<String> groups = classes.computeIfAbsent(w.get("bjdm"), k -> new LinkedHashSet<>());
                        if (!w.get("mc").isEmpty()) groups.add(w.get("mc"));
                    }
                List<Map<String, Object>> data = new ArrayList<>();
                for (Map.Entry<String, Set<String>> c : classes.entrySet()) {
                    List<Map<String, String>> groups = new ArrayList<>();
                    for (String g : c.getValue()) groups.add(Map.of("MC", g));
                    data.add(obj("bjdm", c.getKey(), "data", groups));
                }
                return json(data.isEmpty() ? obj("state", "false") : obj("state", "true", "data", data));
            });
            ROUTES.put("mobile/tXsyjManage_get" + type, p -> {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> w : load("warnings.json"))
                    if (w.get("type").equals(type) && (w.get("bjdm").equals(p.get("bjid")) || w.get("mc").equals(p.get("bjid"))))
                        rows.add(pick(w, "xh", "xm"));
                return json(rows.isEmpty() ? obj("state", "false") : obj("state", "true", "data", rows));
            });
        }
        ROUTES.put("kscj!getclass", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : load("classes.json")) if (c.get("gh").equals(p.get("gh"))) rows.add(pick(c, "bjdm", "bjmc"));
            return list("data", rows);
        });
        // 工资：按起止年月（YYYYMM）列出每月实发，按年给出每月明细
        ROUTES.put("gzxx!list", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> g : load("salaries.json")) {
                int ym = num(g.get("year"), 0) * 100 + num(g.get("month"), 0);
                if (g.get("zgh").equals(p.get("zgh")) && ym >= num(p.get("starttime"), 0) && ym <= num(p.get("endtime"), 0))
                    rows.add(Map.of("date", g.get("year") + "-" + String.format("%02d", num(g.get("month"), 0)), "gz", g.get("gz")));
            }
            rows.sort(Comparator.comparing(r -> r.get("date")));
            return list("data", rows);
        });
        ROUTES.put("gzxx!mobilelist", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> g : load("salaries.json"))
                if (g.get("zgh").equals(p.get("zgh")) && g.get("year").equals(p.get("year"))) rows.add(g);
            return list("data", rows);
        });
        // 图书馆：轮播图、RSS 频道、借阅、借阅证
        ROUTES.put("infolist!list", p -> {
            List<Map<String, String>> rows = load("infolist.json");
            return json(rows.isEmpty() ? obj("state", "false") : obj("state", "true", "data", rows));
        });
        ROUTES.put("rss/news.jsp", p -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                    .append(esc(String.valueOf(p.get("channelId")))).append("</title>");
            for (Map<String, String> i : load("rss.json"))
                if (i.get("channelId").equals(p.get("channelId")))
                    xml.append("<item><title>").append(esc(i.get("title"))).append("</title><link>").append(esc(i.get("link")))
                            .append("</link><pubDate>").append(esc(i.get("pubDate"))).append("</pubDate><description>")
                            .append(esc(i.get("description"))).append("</description></item>");
            return new Reply(200, "text/xml; charset=utf-8", xml.append("</channel></rss>").toString());
        });
        ROUTES.put("ttsjy!list", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> b : load("books.json")) if (b.get("sfz").equals(p.get("sfz"))) rows.add(b);
            return list("data", rows);
        });
        ROUTES.put("ttsjy!jyzxx", p -> {
            Map<String, String> c = find("library_cards.json", "zjhm", String.valueOf(p.get("sfz")));
            return json(c == null ? obj("status", "false") : obj("status", "true", "data", c));
        });
        // 课程表：某学生某学年学期第 week 周的课（zc 为起止周）
        ROUTES.put("gettkcapzb!list", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            int week = num(p.get("week"), 0);
            for (Map<String, String> c : load("timetable.json")) {
                String[] zc = c.get("zc").split("-");
                if (c.get("xh").equals(p.get("xh")) && c.get("xn").equals(p.get("xn")) && c.get("term").equals(p.get("xq"))
                        && week >= num(zc[0], 0) && week <= num(zc[1], 0))
                    rows.add(pick(c, "kcmc", "xq", "skap", "week", "zc", "jsxm", "classroom"));
            }
            return json(rows.isEmpty() ? obj("state", "false") : obj("state", "true", "data", rows));
        });
        // 资讯中心：专题分页（每个专题带其下资讯），单条资讯页；RSS 频道转 JSON
        ROUTES.put("mobile/infoListManage_mobilelist", p -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            List<Map<String, String>> all = load("news.json");
            for (Map<String, String> g : all) {
                if (!g.get("parent").isEmpty()) continue;
                List<Map<String, String>> datas = new ArrayList<>();
                for (Map<String, String> c : all) if (c.get("parent").equals(g.get("id"))) datas.add(pick(c, "id", "img", "title"));
                groups.add(obj("id", g.get("id"), "img", g.get("img"), "title", g.get("title"), "datas", datas));
            }
            List<Map<String, Object>> rows = page(groups, p);
            return json(rows.isEmpty() ? obj("state", "01") : obj("state", "true", "data", rows));
        });
        ROUTES.put("mobile/infoListManage_view", p -> {
            Map<String, String> n = find("news.json", "id", String.valueOf(p.get("infoid")));
            return n == null ? notFound() : new Reply(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                    + esc(n.get("title")) + "</title></head><body><h1>" + esc(n.get("title")) + "</h1><div>" + esc(n.get("content")) + "</div></body></html>");
        });
        ROUTES.put("url!neirssTitle", p -> {
            String url = String.valueOf(p.get("urlstr"));
            Map<String, String> q = new HashMap<>();
            parse(url.contains("?") ? url.substring(url.indexOf('?') + 1) : "", q);
            List<Map<String, String>> items = new ArrayList<>();
            for (Map<String, String> i : load("rss.json"))
                if (i.get("channelId").equals(q.get("channelId"))) items.add(pick(i, "title", "link", "pubDate", "description"));
            return json(items.isEmpty() ? obj("state", "false") : obj("state", "true", "data", items));
        });
        // 版本升级：最新的版本记录
        ROUTES.put("mobile/service/appVersion!update", p -> {
            List<Map<String, String>> versions = load("version.json");
            versions.sort(Comparator.comparingInt(v -> num(v.get("versionCode"), 0)));
            return json(versions.get(versions.size() - 1));
        });
    }

    static boolean thisWeek(java.time.LocalDateTime t) {
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        return !t.toLocalDate().isBefore(monday) && t.toLocalDate().isBefore(monday.plusWeeks(1));
    }

    static Map<String, Object> signCounts(String zgh) {
        int day = 0, week = 0;
        for (Map<String, Object> r : SIGNS) {
            java.time.LocalDateTime t = (java.time.LocalDateTime) r.get("time");
            if (!r.get("zgh").equals(zgh)) continue;
            if (t.toLocalDate().equals(java.time.LocalDate.now())) day++;
            if (thisWeek(t)) week++;
        }
        return obj("daycount", String.valueOf(day), "weekcount", String.valueOf(week));
    }

    static {
        MapRoutes.add(ROUTES);
        WelcomeRoutes.add(ROUTES);
        PostRoutes.add(ROUTES);
        MonitorRoutes.add(ROUTES);
        DormRoutes.add(ROUTES);
        CarRoutes.add(ROUTES);
        // modules 版本：首页模块、轮播图、学校电话簿、教师工资
        ROUTES.put("izhoushi/getstudent!details", ROUTES.get("getstudent!details"));
        ROUTES.put("mobile/moduleManage_getModuleList", p -> {
            Map<String, String> u = find("users.json", "userNum", String.valueOf(p.get("usercode")));
            if (u == null) return json(obj("status", false));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> m : load("modules.json"))
                if (Arrays.asList(m.get("types").split(",")).contains(u.get("type")))
                    rows.add(obj("id", m.get("id"), "itemType", Integer.parseInt(m.get("itemType")), "title", m.get("title"), "webUrl", m.get("webUrl")));
            return json(obj("status", true, "data", rows, "properties", obj("update", String.valueOf(rows.hashCode()))));
        });
        ROUTES.put("app/infolist!list", ROUTES.get("infolist!list"));
        ROUTES.put("mobile/campusTellBook_deptList", p -> {
            Map<String, Map<String, Object>> depts = new LinkedHashMap<>();
            for (Map<String, String> c : load("tellbook.json"))
                depts.put(c.get("deptId"), obj("deptName", c.get("deptName"), "deptId", Integer.parseInt(c.get("deptId"))));
            return json(obj("state", "true", "data", new ArrayList<>(depts.values())));
        });
        ROUTES.put("mobile/campusTellBook_listWithDept", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : load("tellbook.json"))
                if (c.get("deptId").equals(p.get("id"))) rows.add(tellbookRow(c));
            return json(obj("state", rows.isEmpty() ? "false" : "true", "data", rows));
        });
        ROUTES.put("mobile/campusTellBook_list", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : load("tellbook.json"))
                if (c.get("name").contains(p.getOrDefault("name", ""))) rows.add(tellbookRow(c));
            rows = page(rows, p);
            return json(obj("state", rows.isEmpty() ? "false" : "true", "data", rows));
        });
        ROUTES.put("app/mobile/teacherWageInterface!getTeacherWage", p -> {
            for (Map<String, String> w : load("teacher_wages.json")) {
                if (!w.get("teachercode").equals(p.get("teachercode")) || !w.get("wageTime").equals(p.get("wageTime"))) continue;
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, String> e : w.entrySet())
                    if (!Arrays.asList("teachercode", "wageTime", "yfgz", "sfgz").contains(e.getKey())) items.add(obj("name", e.getKey(), "value", e.getValue()));
                return json(obj("status", "true", "yfgz", w.get("yfgz"), "sfgz", w.get("sfgz"), "data", items));
            }
            return json(obj("status", "false"));
        });
    }

    static Map<String, String> tellbookRow(Map<String, String> c) {
        Map<String, String> m = pick(c, "name", "bgdh", "mobile", "dh");
        m.put("positon", c.get("deptName") + "/" + c.get("duty"));
        return m;
    }

    /** The parameter maps of every request made to this route path, oldest first. */
    public static List<Map<String, String>> received(String path) {
        List<Map<String, String>> l = RECEIVED.get(path);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /** The raw query strings of the requests made to this route path, oldest first. */
    public static List<String> queries(String path) {
        return new ArrayList<>(QUERIES.getOrDefault(path, new ArrayList<>()));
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
            QUERIES.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(String.valueOf(ex.getRequestURI().getRawQuery()));
            Function<Map<String, String>, Reply> h = ROUTES.get(path);
            // A route ending in "*" answers every path below it; the rest of the path comes as "*".
            for (int i = path.lastIndexOf('/'); h == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
                h = ROUTES.get(path.substring(0, i + 1) + "*");
                if (h != null) p.put("*", path.substring(i + 1));
            }
            Reply r = h == null ? file(path) : h.apply(p);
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
