// Stands in for the new-student welcome services (reception desks under the map service, the web guide on welcome.example): routes of the replacement server.
package campus.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/*
 * Data in stubs/data/welcome:
 *   reception.json  [{"categoryid", "campus", "category", "title", "content", "lonlat": "lon,lat",
 *                   "doorlonlat": "lon,lat" or ""}]: the reception desks, grouped by category.
 *   guide.json      [{"campus", "title", "step", "text"}]: the web guide's steps of each campus.
 * Routes: campusmap/app/appInfolist_info?categoryid=&campus= ({status, data: [{category, info}]}),
 * yingxin/welcome.html?campus= (the guide page).
 */
class WelcomeRoutes {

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
    }
}
