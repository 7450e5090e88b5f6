// Stands in for the parking service (R.string.order_url = http://campus.example/park/) and the bathhouse routes of base_url: the car and bath routes of the replacement server.
package campus.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/*
 * Data in stubs/data/cars:
 *   pass_records.json  cars that entered the campus: [{"carNumber", "customType" ("3" or "4", the
 *                      car list's type code), "gateId", "imgurl" (photo, under files/park/), "isImport"
 *                      ("1" registered, "0" not), "passTime"}]
 * Routes (under park/, GET): parkMobile/carPass_list?customType=&isImport=&page=[&carNumber=]
 * (10 a page, carNumber is a part of the plate; hasNext says whether a later page has rows).
 */
class CarRoutes {
    static void add(Map<String, Function<Map<String, String>, CampusServer.Reply>> routes) {
        routes.put("park/parkMobile/carPass_list", p -> {
            List<Map<String, String>> hits = new ArrayList<>();
            for (Map<String, String> c : CampusServer.load("cars/pass_records.json"))
                if (c.get("customType").equals(p.get("customType")) && c.get("isImport").equals(p.get("isImport"))
                        && c.get("carNumber").toUpperCase().contains(p.getOrDefault("carNumber", "").toUpperCase())) hits.add(c);
            List<Map<String, String>> rows = CampusServer.page(hits, p);
            boolean next = CampusServer.num(p.get("page"), 1) * 10 < hits.size();
            return CampusServer.json(CampusServer.obj("status", rows.isEmpty() ? "false" : "true", "data", rows, "hasNext", String.valueOf(next)));
        });
    }
}
