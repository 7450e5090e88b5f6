// Stands in for the new-student welcome services (reception desks under the map service, the web guide on welcome.example): routes of the replacement server.
package campus.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/*
 * Data in stubs/data/welcome:
 *   reception.json  [{"categoryid", "campus", "category", "title", "content", "lonlat": "lon,lat",
 *                   "doorlonlat": "lon,lat" or ""}]: the reception desks, grouped by category.
 *   guide.json      [{"campus", "title", "step", "text"}]: the web guide's steps of each campus.
 *   students.json   [{"stuNum", "areanum", "userstatus" ("2" = checked in), "buildname", "roomid",
 *                   "cwh", "money"}]: the enrolment system's students; nobody has paid until a
 *                   test's own setPaid call.
 *   beds.json       [{"bedid", "areanum", "buildname", "roomnum", "bednum", "bedname", "floorid",
 *                   "lon", "lat", "coordinates": "[x1,y1,...,x4,y4]"}]: the beds of zone 1025; a
 *                   bed is free ("kx" "01") until a student checks in to it ("02").
 * Routes: campusmap/app/appInfolist_info?categoryid=&campus= ({status, data: [{category, info}]}),
 * yingxin/welcome.html?campus= (the guide page), mobile/orientationManage_selectRoomList?stuNum=
 * (the beds of the student's area), campusmap/mapToBed_findByName (POST buildingName, roomName,
 * bedName: the bed), and on https the enrolment system yxxt/xtwh/wbjk_getStuInfo.do?stuNum&date&skey
 * and yxxt/xtwh/wbjk_updateStuRoomInfo.do (POST stuNum, areaName, buildName, roomId, roomNum, date,
 * skey), both signed with skey = MD5(stuNum + date + sign key), upper case.
 */
public class WelcomeRoutes {
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    /** Check-ins received: student number to the bed's record. */
    static final Map<String, Map<String, String>> CHECKED_IN = new ConcurrentHashMap<>();

    /** Sets a student paid or unpaid (for tests). */
    public static void setPaid(String stuNum, boolean paid) {
        if (paid) PAID.add(stuNum); else PAID.remove(stuNum);
    }

    /** The bed with its "kx": "02" once someone checked in to it. */
    static Map<String, String> bed(Map<String, String> b) {
        Map<String, String> m = new LinkedHashMap<>(b);
        boolean taken = false;
        for (Map<String, String> s : CampusServer.load("welcome/students.json"))
            if ("2".equals(s.get("userstatus")) && s.get("buildname").equals(b.get("buildname")) && s.get("roomid").equals(b.get("roomnum")) && s.get("cwh").equals(b.get("bednum"))) taken = true;
        taken |= CHECKED_IN.containsValue(b);
        m.put("kx", taken ? "02" : "01");
        return m;
    }

    static void add(Map<String, Function<Map<String, String>, CampusServer.Reply>> routes) {
        routes.put(MapRoutes.ROOT + "app/appInfolist_info", p -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, String> r : CampusServer.load("welcome/reception.json"))
                if (r.get("categoryid").equals(p.get("categoryid")) && r.get("campus").equals(p.get("campus")))
                    groups.computeIfAbsent(r.get("category"), c -> new ArrayList<>()).add(CampusServer.pick(r, "title", "content", "lonlat", "doorlonlat"));
            List<Object> data = new ArrayList<>();
            groups.forEach((c, info) -> data.add(CampusServer.obj("category", c, "info", info)));
            return CampusServer.json(CampusServer.obj("status", !data.isEmpty(), "data", data));
        });
        routes.put("yingxin/welcome.html", p -> {
            StringBuilder html = new StringBuilder();
            for (Map<String, String> s : CampusServer.load("welcome/guide.json")) {
                if (!s.get("campus").equals(p.get("campus"))) continue;
                if (html.length() == 0) html.append("<h1>").append(CampusServer.esc(s.get("title"))).append("</h1><ol>");
                html.append("<li>").append(CampusServer.esc(s.get("text")).replaceAll("tel:([0-9-]+)", "<a href=\"tel:$1\">$1</a>")).append("</li>");
            }
            if (html.length() == 0) return CampusServer.notFound();
            return new CampusServer.Reply(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"></head><body>" + html + "</ol></body></html>");
        });
        routes.put("mobile/orientationManage_selectRoomList", p -> {
            Map<String, String> s = CampusServer.find("welcome/students.json", "stuNum", String.valueOf(p.get("stuNum")));
            List<Object> beds = new ArrayList<>();
            for (Map<String, String> b : CampusServer.load("welcome/beds.json"))
                if (s != null && b.get("areanum").equals(s.get("areanum"))) beds.add(bed(b));
            return CampusServer.list("data", beds);
        });
        routes.put(MapRoutes.ROOT + "mapToBed_findByName", p -> {
            for (Map<String, String> b : CampusServer.load("welcome/beds.json"))
                if (b.get("buildname").equals(p.get("buildingName")) && b.get("roomnum").equals(p.get("roomName")) && b.get("bednum").equals(p.get("bedName"))) {
                    Map<String, Object> m = new LinkedHashMap<>(b);
                    m.put("status", true);
                    return CampusServer.json(m);
                }
            return CampusServer.json(CampusServer.obj("status", false));
        });
        routes.put("yxxt/xtwh/wbjk_getStuInfo.do", p -> {
            Map<String, String> s = CampusServer.find("welcome/students.json", "stuNum", String.valueOf(p.get("stuNum")));
            if (s == null || !DormRoutes.signed(p, SIGN_KEY)) return CampusServer.json(CampusServer.obj("result", "false"));
            Map<String, String> info = CampusServer.pick(s, "userstatus", "buildname", "roomid", "cwh");
            Map<String, String> in = CHECKED_IN.get(s.get("stuNum"));
            if (in != null) {
                info.put("userstatus", "2");
                info.put("buildname", in.get("buildname"));
                info.put("roomid", in.get("roomnum"));
                info.put("cwh", in.get("bednum"));
            }
            info.put("money", String.valueOf(PAID.contains(s.get("stuNum"))));
            return CampusServer.json(CampusServer.obj("result", "true", "data", info));
        });
        routes.put("yxxt/xtwh/wbjk_updateStuRoomInfo.do", p -> {
            String stuNum = String.valueOf(p.get("stuNum"));
            Map<String, String> s = CampusServer.find("welcome/students.json", "stuNum", stuNum);
            if (s == null || !DormRoutes.signed(p, SIGN_KEY) || !PAID.contains(stuNum) || "2".equals(s.get("userstatus")) || CHECKED_IN.containsKey(stuNum))
                return CampusServer.json(CampusServer.obj("result", false));
            for (Map<String, String> b : CampusServer.load("welcome/beds.json"))
                if (b.get("areanum").equals(p.get("areaName")) && b.get("buildname").equals(p.get("buildName")) && b.get("roomnum").equals(p.get("roomId"))
                        && b.get("bednum").startsWith(String.valueOf(p.get("roomNum"))) && "01".equals(bed(b).get("kx"))) {
                    CHECKED_IN.put(stuNum, b);
                    return CampusServer.json(CampusServer.obj("result", true));
                }
            return CampusServer.json(CampusServer.obj("result", false));
        });
    }
}
