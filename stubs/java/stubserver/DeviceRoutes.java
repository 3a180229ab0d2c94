// My devices (type 1 in warranty node, 2 overdue: timedifference > 0, 3 all, 4 lost contact), their details,
// reports and service records; monitored machines (XGSS) and their working data.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceRoutes {

    public static void install(StubServer server) {
        server.seed("devices.json");
        server.route("GET", "api/deviceQuery/getMyDeviceList", req -> {
            req.user();
            int type = req.intParam("type", 3);
            String q = req.param("queryValue");
            List<JSONObject> list = new ArrayList<>();
            int untimed = 0, timeout = 0, all = 0, lost = 0;
            for (JSONObject d : server.collection("mydevices")) {
                boolean isLost = d.getBooleanValue("lost");
                boolean over = d.getIntValue("timedifference") > 0;
                if (isLost) {
                    lost++;
                } else {
                    all++;
                    if (over) timeout++; else untimed++;
                }
                boolean in = type == 4 ? isLost : !isLost && (type == 3 || (type == 2) == over);
                if (in && (q == null || q.isEmpty() || d.getString("userprofilename").contains(q) || d.getString("clientname").contains(q))) {
                    list.add(d);
                }
            }
            JSONObject model = new JSONObject();
            model.put("untimed_count", untimed);
            model.put("timeout_count", timeout);
            model.put("all_count", all);
            model.put("lost_count", lost);
            model.put("myDeviceLists", req.page(list));
            return model;
        });
        server.route("GET", "api/deviceQuery/getMyDeviceDetail", req -> device(server, req.param("userprofileid")).get("detail"));
        server.route("GET", "api/deviceQuery/getDeviceReport", req -> {
            req.user();
            JSONObject stored = server.one("devicereports", "userprofileid", req.param("userprofileid"), "type", req.param("type"),
                    "year", req.param("year"), "month", req.param("month"));
            // One value per day of the month: the stored day values from day 1 on, 0 for the days without
            // (all of them in a month without records); the month's total is their sum.
            JSONObject r = stored == null ? new JSONObject() : stored.clone();
            List<String> days = new ArrayList<>(Collections.nCopies(YearMonth.of(req.intParam("year", 0), req.intParam("month", 0)).lengthOfMonth(), "0"));
            List<String> given = stored == null ? Collections.emptyList() : stored.getJSONArray("reportdata").toJavaList(String.class);
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < given.size(); i++) {
                days.set(i, given.get(i));
                total = total.add(new BigDecimal(given.get(i)));
            }
            r.put("workhour", total.stripTrailingZeros().toPlainString());
            r.put("reportdata", days);
            return r;
        });
        server.route("GET", "api/deviceQuery/getServiceRecordList", req -> {
            req.user();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : server.collection("workorders")) {
                JSONObject p = o.getJSONObject("userprofile");
                if (p != null && String.valueOf(req.param("userprofileid")).equals(p.getString("Id"))) {
                    list.add(OrderRoutes.line(o));
                }
            }
            return req.page(list);
        });
        server.route("POST", "api/deviceQuery/retrieveLostDevice", req -> {
            JSONObject body = req.json();
            device(server, body.getString("userprofileid")).put("lost", false);
            server.collection("retrievedDevices").add(body);
            return null;
        });
        server.route("GET", "api/monitor/getLookuplist", req -> {
            req.user();
            String vin = req.param("vincode"), station = req.param("station");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : server.collection("monitors")) {
                if ((vin == null || m.getString("new_userprofile_idname").contains(vin))
                        && (station == null || m.getJSONObject("detail").getString("new_station_name").contains(station))) {
                    list.add(m);
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/monitor/GetDeviceMonitorDetail", req -> {
            req.user();
            // The monitor list names its own id; a device's detail names the device (its id and name).
            JSONObject m = server.one("monitors", "id", req.param("id"));
            m = m != null ? m : server.one("monitors", "new_userprofile_idname", req.param("new_name"));
            if (m == null) {
                throw StubServer.error(-1, "设备不存在");
            }
            return m.get("detail");
        });
    }

    private static JSONObject device(StubServer server, String id) {
        JSONObject d = server.one("mydevices", "userprofileid", id);
        if (d == null) {
            throw StubServer.error(-1, "设备不存在");
        }
        return d;
    }
}
