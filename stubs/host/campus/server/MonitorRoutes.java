// Stands in for the campus monitoring service (the thematic map, URLUtil.rootURL + "zhuantitu..."): the monitoring routes of the replacement server.
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/*
 * Data in stubs/data/monitor:
 *   points.json  [{"pointid", "mid" (monitor type), "floor" (6-character floor code: zone then
 *                floor, "102410"; "<zone>00" outdoors), "group", "name", "icon", "lon", "lat",
 *                "info": {attribute: value, ...}}]; a camera also has "ip", "videousername",
 *                "videopassword" (what the server holds, right or wrong for the camera).
 *   legends.json [{"mid", "icon", "name"}]
 *   icons/       point, legend and menu images, served as zhuantitu/<file>.
 * Routes (all GET, under campusmap/): zhuantitu_getPoints?monitorType=&mid= (the type's points on
 * that floor; a code ending in "00" names its whole zone), zhuantitu_getCamera?pointid=,
 * zhuantitu_getPointInfo?pointid=, zhuantitu_getLegend?mid=, zhuantitu_getMarkList?zoneid=&mid=
 * (the type's points of the zone by group), zhuantitu/*.
 */
class MonitorRoutes {
    static File dir() {
        return new File(CampusServer.dataDir(), "monitor");
    }

    static List<JsonObject> points() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : MapRoutes.read(new File(dir(), "points.json")).getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject point(String pointid) {
        for (JsonObject p : points()) if (p.get("pointid").getAsString().equals(pointid)) return p;
        return null;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    static void add(Map<String, Function<Map<String, String>, CampusServer.Reply>> routes) {
        String root = MapRoutes.ROOT;
        routes.put(root + "zhuantitu_getPoints", p -> {
            String floor = String.valueOf(p.get("monitorType")).replaceAll("(00)+$", "");
            List<Object> rows = new ArrayList<>();
            for (JsonObject pt : points()) {
                if (!s(pt, "mid").equals(p.get("mid")) || !s(pt, "floor").startsWith(floor)) continue;
                JsonArray coordinate = new JsonArray();
                coordinate.add(pt.get("lon"));
                coordinate.add(pt.get("lat"));
                rows.add(CampusServer.obj("pointid", s(pt, "pointid"), "name", s(pt, "name"), "icon", s(pt, "icon"), "coordinate", coordinate));
            }
            return CampusServer.list("data", rows);
        });
        routes.put(root + "zhuantitu_getCamera", p -> {
            JsonObject pt = point(String.valueOf(p.get("pointid")));
            if (pt == null || !pt.has("ip")) return CampusServer.json(CampusServer.obj("status", "false"));
            return CampusServer.json(CampusServer.obj("status", "true", "data", CampusServer.obj("pointid", s(pt, "pointid"), "name", s(pt, "name"),
                    "ip", s(pt, "ip"), "videousername", s(pt, "videousername"), "videopassword", s(pt, "videopassword"))));
        });
        routes.put(root + "zhuantitu_getPointInfo", p -> {
            JsonObject pt = point(String.valueOf(p.get("pointid")));
            if (pt == null) return CampusServer.json(CampusServer.obj("status", "false"));
            return CampusServer.json(CampusServer.obj("status", "true", "name", s(pt, "name"), "data", pt.get("info")));
        });
        routes.put(root + "zhuantitu_getLegend", p -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> l : CampusServer.load("monitor/legends.json"))
                if (l.get("mid").equals(p.get("mid"))) rows.add(CampusServer.pick(l, "icon", "name"));
            return CampusServer.list("data", rows);
        });
        routes.put(root + "zhuantitu_getMarkList", p -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (JsonObject pt : points())
                if (s(pt, "mid").equals(p.get("mid")) && s(pt, "floor").startsWith(String.valueOf(p.get("zoneid"))))
                    groups.computeIfAbsent(s(pt, "group"), g -> new ArrayList<>()).add(CampusServer.obj("name", s(pt, "name"), "pointid", s(pt, "pointid")));
            List<Object> rows = new ArrayList<>();
            groups.forEach((name, child) -> rows.add(CampusServer.obj("name", name, "child", child)));
            return CampusServer.list("data", rows);
        });
        routes.put(root + "zhuantitu/*", p -> MapRoutes.file(new File(dir(), "icons/" + p.get("*")), "image/png"));
    }
}
