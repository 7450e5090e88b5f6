// Stands in for the campus map service (URLUtil.rootURL = http://map.campus.example/campusmap/): the map routes of the replacement server.
package campus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 * Map data, all in stubs/data/map (the map engine's stand-in, campus.mapapi.MapApiStandIn, reads
 * the same floor files):
 *   zones.json  [{"zoneid", "name", "roadVersion"}]; a 3D zone also has the map3D_getMapConfig
 *               fields as strings: leftBottomLon/Lat, rightTopLon/Lat, centerLon/Lat,
 *               maxResolution, minZoom, maxZoom.
 *   floors/<key>.json  one floor, key "ALL,<zoneid>,<n>" with n an integer (the lowest floor opens
 *               first; floor n of zone z is z followed by n*10, e.g. "ALL,1024,102410"), or
 *               "ALL,<zoneid>,3D" for the 3D map:
 *       {"name": "1F", "version": 1,
 *        "region": [lonMin, latMin, lonMax, latMax], "bound": [same, the area the map may move in],
 *        "polygons": [{"id": 1101, "name": "教务处", "group": "C", "room": true, "content": "...",
 *                      "color": "#AARRGGBB", "border": "#AARRGGBB", "points": [[lon, lat], ...]}],
 *        "lines":    [{"name", "group", "width", "color", "points"}],
 *        "models":   [{"id", "name", "height", "color", "points"}],
 *        "points":   [{"name", "type": 1, "icon": "icons/gate.png", "lon", "lat"}]}
 *       group is the draw order, a letter A-Z (other shapes are not shown); "room": true marks a
 *       named room or berth that the screens' click listeners receive (as CarBerthData name, id);
 *       3D polygons carry "gid" (the id asked by map3D_getTransparentPolygonById) instead of group.
 *       A place's search id is the floor's third key field followed by its id ("102410" + "1101"),
 *       so its first six characters name the floor.
 *   places.json  3D points of interest: [{"zoneid", "categoryid", "category", "icon", "name",
 *               "coordinate": "[lon,lat]", "content"}]
 *   departments.json  [{"oid", "pid" ("" at the top), "zoneid", "name", "icon", "searchIcon"};
 *               a department with "gid" (the search id of its room) also has "telephone",
 *               "content"; its coordinate and address come from that room.
 *   icons/      marker and department images, served as icons/<file>; tile.png, every 3D tile.
 * Routes (all GET): appMap_getMapData?action=getInfo|getData&dataKeys=<key> (getInfo: one line,
 * a JSON array: for "ALL,<zoneid>" the zone's group entry then its floors, for a floor key its
 * data entry; getData: the floor file), appMap_getRoadData?action=getVersion|getData&zoneid= (the
 * road network: {"version": n}, or a ZIP of version.txt and roads.txt, the zone's floor keys one
 * per line), map3D_getMapConfig?zoneid=, map3D_getCategoryAndPoints?zoneid=,
 * map3D_getTransparentPolygonById?gid=, map_search?keywords=&zoneid= (named polygons and points of
 * the zone's floors whose name holds the keyword; the search id as both id and gid), map_getParentDepartments?zoneid=,
 * map_getDepartmentsByPid?oid=, map_getDepartmentById?oid=, icons/*, data/<zoneid>/mobile/*.
 */
class MapRoutes {
    static final String ROOT = "campusmap/";

    static File dir() {
        return new File(CampusServer.dataDir(), "map");
    }

    static JsonElement read(File f) {
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return CampusServer.GSON.fromJson(r, JsonElement.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static File floorFile(String key) {
        return new File(dir(), "floors/" + key + ".json");
    }

    /** The zone's floor files by key, lowest floor first; the 3D file is not a floor. */
    static Map<Integer, String> floors(String zoneid) {
        Map<Integer, String> keys = new TreeMap<>();
        String[] files = new File(dir(), "floors").list();
        for (String f : files == null ? new String[0] : files) {
            String[] k = f.replace(".json", "").split(",");
            if (k.length == 3 && k[1].equals(zoneid) && k[2].matches("\\d+")) keys.put(Integer.parseInt(k[2]), f.replace(".json", ""));
        }
        return keys;
    }

    static Map<String, Object> dataInfo(String key) {
        File f = floorFile(key);
        JsonObject floor = read(f).getAsJsonObject();
        return CampusServer.obj("type", "data", "name", floor.get("name").getAsString(), "key", key,
                "length", f.length(), "version", floor.get("version").getAsLong());
    }

    static CampusServer.Reply file(File f, String type) {
        try {
            return f.isFile() ? new CampusServer.Reply(200, type, Files.readAllBytes(f.toPath())) : CampusServer.notFound();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every named polygon and point of a floor: [search id, name, "[lon,lat]", content, record]. */
    static List<Object[]> places(String key) {
        List<Object[]> out = new ArrayList<>();
        JsonObject floor = read(floorFile(key)).getAsJsonObject();
        String field = key.split(",")[2];
        for (String kind : new String[] {"polygons", "points"}) {
            if (!floor.has(kind)) continue;
            for (JsonElement e : floor.getAsJsonArray(kind)) {
                JsonObject r = e.getAsJsonObject();
                if (!r.has("name") || r.get("name").getAsString().isEmpty()) continue;
                double lon = 0, lat = 0;
                if (r.has("points")) {
                    JsonArray pts = r.getAsJsonArray("points");
                    for (JsonElement p : pts) {
                        lon += p.getAsJsonArray().get(0).getAsDouble() / pts.size();
                        lat += p.getAsJsonArray().get(1).getAsDouble() / pts.size();
                    }
                } else {
                    lon = r.get("lon").getAsDouble();
                    lat = r.get("lat").getAsDouble();
                }
                String id = r.has("gid") ? r.get("gid").getAsString() : field + (r.has("id") ? r.get("id").getAsString() : "");
                String content = r.has("content") ? r.get("content").getAsString() : floor.get("name").getAsString() + " " + r.get("name").getAsString();
                out.add(new Object[] {id, r.get("name").getAsString(), String.format("[%.6f,%.6f]", lon, lat), content, r});
            }
        }
        return out;
    }

    static List<Object[]> zonePlaces(String zoneid) {
        List<Object[]> out = new ArrayList<>();
        for (String key : floors(zoneid).values()) out.addAll(places(key));
        if (floorFile("ALL," + zoneid + ",3D").isFile()) out.addAll(places("ALL," + zoneid + ",3D"));
        return out;
    }

    static Object[] place(String searchId) {
        Map<String, String> zone = null;
        for (Map<String, String> z : CampusServer.load("map/zones.json")) if (searchId.startsWith(z.get("zoneid"))) zone = z;
        if (zone == null) return null;
        for (Object[] p : zonePlaces(zone.get("zoneid"))) if (p[0].equals(searchId)) return p;
        return null;
    }

    static byte[] roadZip(String zoneid, String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((version + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("roads.txt"));
                zip.write((String.join("\n", floors(zoneid).values()) + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void add(Map<String, Function<Map<String, String>, CampusServer.Reply>> routes) {
        routes.put(ROOT + "appMap_getMapData", p -> {
            String key = String.valueOf(p.get("dataKeys"));
            String[] k = key.split(",");
            if ("getData".equals(p.get("action"))) return file(floorFile(key), "application/octet-stream");
            List<Object> info = new ArrayList<>();
            if (k.length == 2 && CampusServer.find("map/zones.json", "zoneid", k[1]) != null && !floors(k[1]).isEmpty()) {
                info.add(CampusServer.obj("type", "group", "name", CampusServer.find("map/zones.json", "zoneid", k[1]).get("name"), "key", key,
                        "subKeys", String.join(";", floors(k[1]).values())));
                for (String f : floors(k[1]).values()) info.add(dataInfo(f));
            } else if (k.length == 3 && floorFile(key).isFile()) {
                info.add(dataInfo(key));
            } else {
                return CampusServer.notFound();
            }
            return CampusServer.json(info);
        });
        routes.put(ROOT + "appMap_getRoadData", p -> {
            Map<String, String> zone = CampusServer.find("map/zones.json", "zoneid", String.valueOf(p.get("zoneid")));
            if (zone == null || floors(zone.get("zoneid")).isEmpty()) return CampusServer.notFound();
            if ("getVersion".equals(p.get("action"))) return CampusServer.json(CampusServer.obj("version", Long.parseLong(zone.get("roadVersion"))));
            return new CampusServer.Reply(200, "application/zip", roadZip(zone.get("zoneid"), zone.get("roadVersion")));
        });
        routes.put(ROOT + "map3D_getMapConfig", p -> {
            Map<String, String> zone = CampusServer.find("map/zones.json", "zoneid", String.valueOf(p.get("zoneid")));
            if (zone == null || !zone.containsKey("maxResolution")) return CampusServer.json(CampusServer.obj("status", false));
            Map<String, Object> m = new java.util.LinkedHashMap<>(zone);
            m.put("status", true);
            return CampusServer.json(m);
        });
        routes.put(ROOT + "map3D_getCategoryAndPoints", p -> {
            Map<String, Map<String, Object>> categories = new java.util.LinkedHashMap<>();
            for (Map<String, String> pl : CampusServer.load("map/places.json")) {
                if (!pl.get("zoneid").equals(p.get("zoneid"))) continue;
                Map<String, Object> c = categories.computeIfAbsent(pl.get("category"), n -> CampusServer.obj("name", n,
                        "categoryid", pl.get("categoryid"), "icon", pl.get("icon"), "geometry", new ArrayList<Object>()));
                ((List<Object>) c.get("geometry")).add(CampusServer.pick(pl, "name", "coordinate", "content", "icon"));
            }
            return CampusServer.list("points", new ArrayList<>(categories.values()));
        });
        routes.put(ROOT + "map3D_getTransparentPolygonById", p -> {
            Object[] place = place(String.valueOf(p.get("gid")));
            return CampusServer.json(place == null ? CampusServer.obj("status", "false") : CampusServer.obj("status", "true", "content", place[3]));
        });
        routes.put(ROOT + "map_search", p -> {
            List<Object> hits = new ArrayList<>();
            String keyword = p.getOrDefault("keywords", "");
            for (Object[] pl : zonePlaces(String.valueOf(p.get("zoneid"))))
                if (!keyword.isEmpty() && ((String) pl[1]).contains(keyword))
                    hits.add(CampusServer.obj("id", pl[0], "gid", pl[0], "name", pl[1], "coordinate", pl[2], "content", pl[3]));
            return CampusServer.json(CampusServer.obj("status", "true", "result", hits));
        });
        routes.put(ROOT + "map_getParentDepartments", p -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> d : CampusServer.load("map/departments.json"))
                if (d.get("pid").isEmpty() && d.get("zoneid").equals(p.get("zoneid")))
                    rows.add(CampusServer.obj("pid", d.get("oid"), "parentDeptname", d.get("name"), "icon", d.get("icon"), "searchIcon", d.get("searchIcon")));
            return CampusServer.list("data", rows);
        });
        routes.put(ROOT + "map_getDepartmentsByPid", p -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> d : CampusServer.load("map/departments.json"))
                if (d.get("pid").equals(p.get("oid"))) rows.add(CampusServer.obj("organizationid", d.get("oid"), "name", d.get("name")));
            return CampusServer.list("depts", rows);
        });
        routes.put(ROOT + "map_getDepartmentById", p -> {
            Map<String, String> d = CampusServer.find("map/departments.json", "oid", String.valueOf(p.get("oid")));
            Object[] room = d == null || !d.containsKey("gid") ? null : place(d.get("gid"));
            if (room == null) return CampusServer.json(CampusServer.obj("status", "false"));
            String floorName = read(floorFile(floors(d.get("zoneid")).values().stream()
                    .filter(k -> d.get("gid").startsWith(k.split(",")[2])).findFirst().orElse(""))).getAsJsonObject().get("name").getAsString();
            return CampusServer.json(CampusServer.obj("status", "true", "gid", d.get("gid"), "name", d.get("name"),
                    "address", floorName + " " + room[1], "telephone", d.get("telephone"), "content", d.get("content"), "coordinate", room[2]));
        });
        routes.put(ROOT + "icons/*", p -> file(new File(dir(), "icons/" + p.get("*")), "image/png"));
        routes.put(ROOT + "data/*", p -> {
            String zoneid = String.valueOf(p.get("*")).split("/")[0];
            Map<String, String> zone = CampusServer.find("map/zones.json", "zoneid", zoneid);
            return zone == null || !zone.containsKey("maxResolution") ? CampusServer.notFound() : file(new File(dir(), "tile.png"), "image/png");
        });
    }
}
