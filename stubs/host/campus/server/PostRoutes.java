// Stands in for the campus social service under R.string.base_url2 (service/localBook!*, service/message!*): posts, replies and private letters of the replacement server.
package campus.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static campus.server.CampusServer.find;
import static campus.server.CampusServer.json;
import static campus.server.CampusServer.load;
import static campus.server.CampusServer.num;
import static campus.server.CampusServer.obj;
import static campus.server.CampusServer.page;

/*
 * Data in stubs/data/local (all values strings):
 *   polygons.json   [{"polygonid", "floor" (third field of the floor's data key), "polygonname",
 *                    "lon", "lat", "category", "utilities", "manager", "tel"}]
 *   tabs.json       the building panel's modules: [{"enname": dynamic|activity|nearby, "name", "icon", "display"}]
 *   posts.json      [{"id", "polygonid", "usercode", "content", "posttime", "clicks"}]
 *   replies.json    [{"replyid", "topicid", "usercode", "replyeduser" (usercode or ""), "content", "replytime"}]
 *   activities.json [{"id", "polygonid", "title", "content", "address", "community", "posttime", "url"}]
 *   courses.json, facilities.json  nearby courses / points of a polygon, with "floor" and "lonlat"
 *   people.json     [{"polygonid", "userid" (a userNum of users.json), "gender"}]
 *   messages.json   private letters [{"from", "to", "content", "time"}]
 * Posts, replies and letters received are kept in memory for the life of the server; names come
 * from users.json. Newest posts first, replies and letters oldest first.
 */
class PostRoutes {
    static final String LB = "service/localBook!", MSG = "service/message!";
    static final List<Map<String, String>> POSTS = load("local/posts.json"), REPLIES = load("local/replies.json"),
            MESSAGES = load("local/messages.json");

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String name(String usercode) {
        Map<String, String> u = find("users.json", "userNum", String.valueOf(usercode));
        return u == null ? "" : u.get("name");
    }

    static String head(String usercode) {
        Map<String, String> u = find("users.json", "userNum", String.valueOf(usercode));
        return u == null || u.get("userimg").isEmpty() ? "" : "http://map.campus.example/ischool/attached/image/" + u.get("userimg");
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    static synchronized List<Map<String, String>> of(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) if (r.get(key).equals(value)) out.add(r);
        return out;
    }

    /** Posts of a polygon, newest first, as DynamicActivitiesListBean rows. */
    static List<Map<String, Object>> posts(String polygonid) {
        List<Map<String, String>> mine = of(POSTS, "polygonid", String.valueOf(polygonid));
        Collections.reverse(mine);
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, String> poly = find("local/polygons.json", "polygonid", String.valueOf(polygonid));
        for (Map<String, String> p : mine)
            out.add(obj("id", Integer.parseInt(p.get("id")), "username", name(p.get("usercode")), "clicks", p.get("clicks"),
                    "posttime", p.get("posttime"), "content", p.get("content"), "address", poly == null ? "" : poly.get("polygonname")));
        return out;
    }

    static List<Map<String, Object>> activities(String polygonid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> a : of(load("local/activities.json"), "polygonid", String.valueOf(polygonid))) {
            Map<String, Object> m = new java.util.LinkedHashMap<>(a);
            m.put("id", Integer.parseInt(a.get("id")));
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> people(String polygonid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> p : of(load("local/people.json"), "polygonid", String.valueOf(polygonid)))
            out.add(obj("userid", p.get("userid"), "username", name(p.get("userid")), "gender", Integer.parseInt(p.get("gender"))));
        return out;
    }

    static <T> List<T> first(List<T> all, int n) {
        return all.subList(0, Math.min(n, all.size()));
    }

    /** A page of rows with the paging fields the app's list screens read. */
    static CampusServer.Reply paged(List<?> all, Map<String, String> p, String hasNextKey) {
        List<?> rows = page(all, p);
        boolean more = Math.max(1, num(p.get("page"), 1)) * Math.max(1, num(p.get("pageSize"), 10)) < all.size();
        return json(obj("status", "true", hasNextKey, more ? 1 : 0, "data", rows));
    }

    /** A reply as MsgDetailsBean. */
    static Map<String, Object> reply(Map<String, String> r) {
        return obj("replyid", r.get("replyid"), "username", name(r.get("usercode")),
                "replyeduser", r.get("replyeduser").isEmpty() ? "" : name(r.get("replyeduser")), "content", r.get("content"));
    }

    static List<Map<String, Object>> replies(String topicid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> r : of(REPLIES, "topicid", String.valueOf(topicid))) out.add(reply(r));
        return out;
    }

    static synchronized String nextId(List<Map<String, String>> rows, String key) {
        int max = 0;
        for (Map<String, String> r : rows) max = Math.max(max, Integer.parseInt(r.get(key)));
        return String.valueOf(max + 1);
    }

    static void add(Map<String, Function<Map<String, String>, CampusServer.Reply>> routes) {
        routes.put(LB + "getPopup", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> g : of(load("local/polygons.json"), "floor", String.valueOf(p.get("polygonid"))))
                if (!of(POSTS, "polygonid", g.get("polygonid")).isEmpty())
                    rows.add(obj("lon", g.get("lon"), "lat", g.get("lat"), "name", g.get("polygonname"), "polygonid", g.get("polygonid")));
            return json(obj("status", "true", "data", rows));
        });
        routes.put(LB + "getModel", p -> {
            String id = String.valueOf(p.get("polygonid"));
            Map<String, String> g = find("local/polygons.json", "polygonid", id);
            if (g == null) return json(obj("status", "false"));
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Map<String, String> t : load("local/tabs.json")) {
                Map<String, Object> tab = obj("display", Integer.parseInt(t.get("display")), "enname", t.get("enname"), "name", t.get("name"), "icon", t.get("icon"));
                List<?> all = t.get("enname").equals("dynamic") ? posts(id) : activities(id);
                if (t.get("enname").equals("nearby")) {
                    tab.put("childData", List.of(obj("name", "课程", "childData", first(of(load("local/courses.json"), "polygonid", id), 3)),
                            obj("name", "设施", "data", first(of(load("local/facilities.json"), "polygonid", id), 6)),
                            obj("name", "人员", "data", first(people(id), 3))));
                } else {
                    tab.put("hasNext", all.size() > 10 ? 1 : 0);
                    tab.put("childData", first(all, 10));
                }
                tabs.add(tab);
            }
            return json(obj("status", "true", "polygonname", g.get("polygonname"), "data", tabs));
        });
        routes.put(LB + "list", p -> paged(posts(p.get("polygonid")), p, "hasNext"));
        routes.put(LB + "activityList", p -> paged(activities(p.get("polygonid")), p, "hasNext"));
        routes.put(LB + "nearCourse", p -> paged(of(load("local/courses.json"), "polygonid", String.valueOf(p.get("polygonid"))), p, "hasNext"));
        routes.put(LB + "nearPoint", p -> paged(of(load("local/facilities.json"), "polygonid", String.valueOf(p.get("polygonid"))), p, "hasNext"));
        routes.put(LB + "nearUser", p -> paged(people(p.get("polygonid")), p, "hasNext"));
        routes.put(LB + "roomDetail", p -> {
            Map<String, String> g = find("local/polygons.json", "polygonid", String.valueOf(p.get("polygonid")));
            return json(g == null ? obj("status", "false") : obj("status", "true", "polygonname", g.get("polygonname"),
                    "category", g.get("category"), "utilities", g.get("utilities"), "manager", g.get("manager"), "tel", g.get("tel")));
        });
        routes.put(LB + "publish", p -> {
            if (blank(p.get("content"))) return json(obj("status", "false", "msg", "发送内容不能为空"));
            if (name(p.get("usercode")).isEmpty()) return json(obj("status", "false", "msg", "用户不存在"));
            synchronized (PostRoutes.class) {
                String id = nextId(POSTS, "id");
                POSTS.add(new java.util.LinkedHashMap<>(Map.of("id", id, "polygonid", String.valueOf(p.get("polygonid")),
                        "usercode", p.get("usercode"), "content", p.get("content"), "posttime", now(), "clicks", "0")));
                return json(obj("status", "true", "msg", "发送成功", "id", id));
            }
        });
        routes.put(LB + "detail", p -> {
            Map<String, String> post;
            synchronized (PostRoutes.class) {
                List<Map<String, String>> hit = of(POSTS, "id", String.valueOf(p.get("topicid")));
                if (hit.isEmpty()) return json(obj("status", "false"));
                post = hit.get(0);
                post.put("clicks", String.valueOf(num(post.get("clicks"), 0) + 1));
            }
            List<Map<String, Object>> all = replies(post.get("id"));
            int n = num(p.get("replys"), 10);
            Map<String, String> g = find("local/polygons.json", "polygonid", post.get("polygonid"));
            return json(obj("status", "true", "topicid", post.get("id"), "hasNext", all.size() > n ? "1" : "0",
                    "head", head(post.get("usercode")), "username", name(post.get("usercode")), "content", post.get("content"),
                    "address", g == null ? "" : g.get("polygonname"), "posttime", post.get("posttime"), "clicks", post.get("clicks"),
                    "data", first(all, n)));
        });
        routes.put(LB + "replyList", p -> {
            List<Map<String, Object>> all = replies(p.get("topicid"));
            boolean more = Math.max(1, num(p.get("page"), 1)) * Math.max(1, num(p.get("pageSize"), 10)) < all.size();
            return json(obj("status", "true", "hasNext", more ? "1" : "0", "data", page(all, p)));
        });
        routes.put(LB + "reply", p -> {
            if (blank(p.get("content")) || name(p.get("usercode")).isEmpty()) return json(obj("status", "false", "msg", "评论失败"));
            synchronized (PostRoutes.class) {
                String topicid = p.get("id"), replyed = "";
                if ("2".equals(p.get("type"))) {
                    List<Map<String, String>> hit = of(REPLIES, "replyid", String.valueOf(p.get("id")));
                    if (hit.isEmpty()) return json(obj("status", "false", "msg", "评论失败"));
                    topicid = hit.get(0).get("topicid");
                    replyed = hit.get(0).get("usercode");
                }
                if (of(POSTS, "id", String.valueOf(topicid)).isEmpty()) return json(obj("status", "false", "msg", "评论失败"));
                Map<String, String> r = new java.util.LinkedHashMap<>(Map.of("replyid", nextId(REPLIES, "replyid"), "topicid", topicid,
                        "usercode", p.get("usercode"), "replyeduser", replyed, "content", p.get("content"), "replytime", now()));
                REPLIES.add(r);
                Map<String, Object> out = reply(r);
                out.put("status", "true");
                out.put("msg", "回复成功");
                return json(out);
            }
        });
        routes.put(LB + "mydynamic", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> post : of(POSTS, "usercode", String.valueOf(p.get("usercode"))))
                for (Map<String, String> r : of(REPLIES, "topicid", post.get("id")))
                    if (!r.get("usercode").equals(p.get("usercode")))
                        rows.add(obj("username", name(r.get("usercode")), "replycontent", r.get("content"), "replytime", r.get("replytime"),
                                "head", head(r.get("usercode")), "topicid", post.get("id")));
            Collections.reverse(rows);
            return paged(rows, p, "hasnext");
        });
        routes.put(MSG + "dynamic", p -> {
            String me = String.valueOf(p.get("usercode"));
            Map<String, Map<String, Object>> last = new java.util.LinkedHashMap<>();
            synchronized (PostRoutes.class) {
                for (Map<String, String> m : MESSAGES) {
                    String other = m.get("from").equals(me) ? m.get("to") : m.get("to").equals(me) ? m.get("from") : null;
                    if (other == null) continue;
                    last.remove(other);
                    last.put(other, obj("userid", other, "username", name(other), "content", m.get("content"), "time", m.get("time")));
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>(last.values());
            Collections.reverse(rows);
            return paged(rows, p, "hasnext");
        });
        routes.put(MSG + "list", p -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (PostRoutes.class) {
                for (Map<String, String> m : MESSAGES)
                    if (m.get("from").equals(p.get("usercode")) && m.get("to").equals(p.get("other"))
                            || m.get("to").equals(p.get("usercode")) && m.get("from").equals(p.get("other")))
                        rows.add(obj("userid", m.get("from"), "username", name(m.get("from")), "content", m.get("content"), "time", m.get("time")));
            }
            return json(obj("status", "true", "data", rows));
        });
        routes.put(MSG + "send", p -> {
            if (blank(p.get("content")) || name(p.get("usercode")).isEmpty() || name(p.get("other")).isEmpty())
                return json(obj("status", "false", "msg", "发送失败"));
            synchronized (PostRoutes.class) {
                MESSAGES.add(Map.of("from", p.get("usercode"), "to", p.get("other"), "content", p.get("content"), "time", now()));
            }
            return json(obj("status", "true", "msg", "发送成功"));
        });
    }
}
