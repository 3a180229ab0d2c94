// Endpoints of the old-parts check and OBD repair screens, the CRM lookup they pick
// vehicles from, annotations (photo records) and OSS object PUT/GET.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OldPartsRoutes {
    private static final String[] CHECK_STATUS = {"", "确认收货", "正常", "缺失"};

    public static void install(StubServer server) {
        server.seed("oldparts.json");
        Map<String, byte[]> objects = new ConcurrentHashMap<>();

        server.route("GET", "api/oldparts/getOldPartsCheckList", req -> {
            req.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject check : server.find("oldpartschecks", "type", req.param("type"))) {
                int pending = server.find("oldpartsdetails", "checkId", check.get("id"), "new_checkstatus", 1).size();
                int done = server.find("oldpartsdetails", "checkId", check.get("id")).size() - pending;
                if ((pending > 0 ? 1 : 2) == req.intParam("status", 1) && matches(check, req.param("queryValue"), "new_name")) {
                    JSONObject row = check.clone();
                    row.put("forCheckNum", pending);
                    row.put("haveCheckNum", done);
                    rows.add(row);
                }
            }
            return req.page(rows);
        });
        server.route("GET", "api/oldparts/getOldPartsCheckDetailList", req -> {
            req.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : server.find("oldpartsdetails", "checkId", req.param("id"))) {
                if ((d.getIntValue("new_checkstatus") == 1 ? 1 : 2) == req.intParam("status", 1)
                        && matches(d, req.param("queryValue"), "new_productname", "new_productcode", "new_productembossed")) {
                    JSONObject row = new JSONObject();
                    for (String f : new String[]{"id", "new_isneedpic", "new_productname", "new_productcode", "new_productembossed"}) {
                        row.put(f, d.get(f));
                    }
                    row.put("new_checkstatus", CHECK_STATUS[d.getIntValue("new_checkstatus")]);
                    rows.add(row);
                }
            }
            return req.page(rows);
        });
        server.route("GET", "api/oldparts/getOldPartsCheckDetail", req -> {
            req.user();
            JSONObject d = server.one("oldpartsdetails", "id", req.param("id")).clone();
            d.put("new_checkstatusname", CHECK_STATUS[d.getIntValue("new_checkstatus")]);
            d.put("attachments", CommonRoutes.attachments(server, d.getString("id")));
            return d;
        });
        server.route("POST", "api/oldparts/submitOldPartsCheckDetail", req -> {
            req.user();
            JSONObject body = req.json();
            JSONObject d = server.one("oldpartsdetails", "id", body.getString("id"));
            d.put("new_checkstatus", body.getIntValue("new_checkstatus"));
            d.put("new_memo", body.getString("new_memo"));
            return null;
        });



        server.route("GET", "api/ObdRepair/getObdOrderList", req -> {
            req.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : server.find("obdorders", "statusid", req.param("statusid"))) {
                if (matches(o, req.param("queryValue"), "new_name")) {
                    JSONObject row = new JSONObject();
                    row.put("new_obd_repairid", o.get("obd_id"));
                    row.put("new_name", o.get("new_name"));
                    row.put("new_dealstatus", o.getIntValue("statusid") == 1 ? "待提报" : "已提报");
                    row.put("new_vehicle_name", o.get("new_vehicle_name"));
                    row.put("new_obdnumber", o.get("new_obd_number"));
                    row.put("createdon", o.get("createdon"));
                    rows.add(row);
                }
            }
            return req.page(rows);
        });
        server.route("POST", "api/ObdRepair/createObdOrder", req -> {
            req.user();
            JSONObject body = req.json();
            JSONObject car = server.one("new_vehiclefiles", "new_vehiclefilesid", body.getString("new_vehicleId"));
            JSONObject o = new JSONObject();
            o.put("obd_id", UUID.randomUUID().toString());
            o.put("new_name", "OBD-R-" + (server.collection("obdorders").size() + 1));
            o.put("statusid", 1);
            o.put("vehicle_id", car.get("new_vehiclefilesid"));
            o.put("new_vehicle_name", car.get("new_name"));
            o.put("new_obd_number", car.get("new_obdfile"));
            o.put("new_vehicle_contact", car.get("new_worker_id"));
            o.put("new_vehicle_contactphone", car.get("new_phone"));
            JSONObject obd = server.one("new_obdfile", "new_name", car.get("new_obdfile"));
            // The delivery date is the day after the OBD's ship date, as the new-order screen shows it.
            o.put("new_deliver_date", obd == null ? null : java.time.LocalDate.parse(obd.getString("new_shipdate")).plusDays(1).toString());
            o.put("new_receive_address", body.get("new_receiveaddress"));
            o.put("createdon", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            server.collection("obdorders").add(o);
            return null;
        });
        server.route("GET", "api/ObdRepair/getObdDetail", req -> {
            req.user();
            JSONObject o = server.one("obdorders", "obd_id", req.param("obd_id")).clone();
            o.put("attachments", CommonRoutes.attachments(server, o.getString("obd_id")));
            return o;
        });
        server.route("POST", "api/ObdRepair/saveObdOrder", req -> saveObd(server, req, 1));
        server.route("POST", "api/ObdRepair/submitObdOrder", req -> saveObd(server, req, 2));
    }

    private static Object saveObd(StubServer server, StubServer.Req req, int statusid) {
        req.user();
        JSONObject body = req.json();
        body.remove("attachments");
        JSONObject o = server.one("obdorders", "obd_id", body.getString("obd_id"));
        o.putAll(body);
        o.put("statusid", statusid);
        return null;
    }

    /** Whether the query is empty or one of the fields contains it. */
    private static boolean matches(JSONObject record, String queryValue, String... fields) {
        boolean found = queryValue == null || queryValue.isEmpty();
        for (int i = 0; !found && i < fields.length; i++) {
            found = String.valueOf(record.get(fields[i])).contains(queryValue);
        }
        return found;
    }
}
