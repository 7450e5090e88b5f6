// Stands in for the parking service (R.string.order_url = http://campus.example/park/) and the bathhouse routes of base_url: the car and bath routes of the replacement server.
package campus.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/*
 * Data in stubs/data/cars:
 *   pass_records.json  cars that entered the campus: [{"carNumber", "customType" ("3" or "4", the
 *                      car list's type code), "gateId", "imgurl" (photo, under files/park/), "isImport"
 *                      ("1" registered, "0" not), "passTime"}]
 *   bookings.json      earlier bookings: [{"id", "uid", "realname", "carNumber", "telephone",
 *                      "startTime", "endTime" ("yyyy-MM-dd HH:mm", sent as epoch ms), "details",
 *                      "subscribeType", "status" ("0" pending, "1" refused, "2" approved),
 *                      "posttime", "memo"}]
 *   parks.json         car parks: [{"parkName", "parkPoint" ("lon,lat")}]
 *   bathrooms.json     bathhouses: [{"name", "male", "female"} (the sex codes of its two halves)]
 *   bath_flow.json     occupancy curves: [{"sex" (a sex code), "day" (days before today, "0" today),
 *                      "timeAxis" ("HH:mm,..."), "valueAxis" (percent, "12,30,...")}]
 * Routes (under park/): parkMobile/carPass_list?customType=&isImport=&page=[&carNumber=] (GET, 10
 * a page, carNumber is a part of the plate; hasNext says whether a later page has rows);
 * parkMobile/subscribe_addSubscribe (POST carNumber, telephone, startTime, endTime (epoch ms),
 * details, subscribeType, realname, uid; kept as pending unless the car is already booked for an
 * overlapping time); parkMobile/subscribe_getSubscribeById?usercode= (the user's bookings, newest
 * first, and the car parks). Under base_url (GET): kscj!ycList (the bathhouses), kscj!xydt?sex=
 * (today's curve, with the curve of a week ago as lishiTime/lishiValue), kscj!xyls?sex=&time=
 * (yyyy-MM-dd, that day's curve); a day without a record gives empty strings.
 */
class CarRoutes {
    /** 收到的预约 */
    static final List<Map<String, String>> BOOKINGS = new CopyOnWriteArrayList<>();

    static List<Map<String, String>> bookings() {
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> b : CampusServer.load("cars/bookings.json")) {
            Map<String, String> m = new LinkedHashMap<>(b);
            m.put("startTime", millis(b.get("startTime")));
            m.put("endTime", millis(b.get("endTime")));
            all.add(m);
        }
        all.addAll(BOOKINGS);
        return all;
    }

    /** 某浴室某天（今天之前 day 天）的曲线：{时间串, 数值串}，没有记录时为空串 */
    static String[] curve(String sex, long day) {
        for (Map<String, String> c : CampusServer.load("cars/bath_flow.json"))
            if (c.get("sex").equals(sex) && c.get("day").equals(String.valueOf(day))) return new String[] {c.get("timeAxis"), c.get("valueAxis")};
        return new String[] {"", ""};
    }

    static String millis(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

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
        routes.put("park/parkMobile/subscribe_addSubscribe", p -> {
            long start = Long.parseLong(p.get("startTime")), end = Long.parseLong(p.get("endTime"));
            for (Map<String, String> b : bookings())
                if (b.get("carNumber").equals(p.get("carNumber")) && !"1".equals(b.get("status"))
                        && start < Long.parseLong(b.get("endTime")) && Long.parseLong(b.get("startTime")) < end)
                    return CampusServer.json(CampusServer.obj("status", "该车辆在此时间段已有预约"));
            Map<String, String> b = CampusServer.pick(p, "uid", "realname", "carNumber", "telephone", "startTime", "endTime", "details", "subscribeType");
            b.put("id", String.valueOf(100 + BOOKINGS.size()));
            b.put("status", "0");
            b.put("posttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            b.put("memo", "");
            BOOKINGS.add(b);
            return CampusServer.json(CampusServer.obj("status", "预约成功,请等待审核"));
        });
        routes.put("park/parkMobile/subscribe_getSubscribeById", p -> {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> b : bookings()) if (b.get("uid").equals(p.get("usercode"))) mine.add(0, b);
            return CampusServer.json(CampusServer.obj("status", mine.isEmpty() ? "false" : "true", "data", mine,
                    "parkLons", CampusServer.load("cars/parks.json")));
        });
        routes.put("kscj!ycList", p -> {
            List<Map<String, String>> rows = CampusServer.load("cars/bathrooms.json");
            return CampusServer.json(CampusServer.obj("state", rows.isEmpty() ? "false" : "true", "data", rows));
        });
        routes.put("kscj!xydt", p -> {
            String[] today = curve(p.get("sex"), 0), lastWeek = curve(p.get("sex"), 7);
            return CampusServer.json(CampusServer.obj("status", "true", "timeAxis", today[0], "valueAxis", today[1],
                    "lishiTime", lastWeek[0], "lishiValue", lastWeek[1]));
        });
        routes.put("kscj!xyls", p -> {
            long day = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(p.get("time")), java.time.LocalDate.now());
            String[] c = curve(p.get("sex"), day);
            return CampusServer.json(CampusServer.obj("status", "true", "timeAxis", c[0], "valueAxis", c[1]));
        });
    }
}
