package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Service orders (ui/app/orderhandling): lists, form, accept/refuse, appointment, departure, arrival, transfer, create. */
public class OrderRoutes {

    public static void install(StubServer server) {
        server.seed("orders.json");
        server.route("GET", "api/wjworkorder/getwjworkordertotal", req -> {
            JSONObject num = new JSONObject();
            num.put("waitOrder", byStatus(server, 1, "").size());
            num.put("inServer", byStatus(server, 2, "").size());
            return num;
        });
        server.route("GET", "api/wjworkorder/getwjworkorderlist", req -> {
            List<JSONObject> lines = new ArrayList<>();
            for (JSONObject o : req.page(byStatus(server, req.intParam("statusid", 1), req.param("queryValue")))) {
                JSONObject line = line(o);
                if ("true".equals(req.param("isoffline"))) {
                    line.put("placetime", o.get("placetime"));
                }
                lines.add(line);
            }
            return lines;
        });
        server.route("GET", "api/wjworkorder/getWorkerRole", req -> req.user().getString("RoleText"));
        server.route("GET", "api/wjworkorder/form", req -> traced(server, order(server, req.param("id"))));
        server.route("GET", "api/wjworkorder/acceptOrder", req -> step(server, req, order(server, req.param("id")), 3, "已接单", "接单"));
        server.route("GET", "api/wjworkorder/refusedOrder", req -> {
            JSONObject o = order(server, req.param("id"));
            o.put("refuseReason", req.param("memo"));
            // Back to dispatch (status 0) with its peers: off the engineer's lists, the 拒单 step kept in its trace. Status 1 is a refused (驳回) regular check.
            return step(server, req, o, 0, "已拒单", "拒单");
        });
        server.route("GET", "api/wjschedule/getscheduleinfo", req -> {
            JSONObject o = order(server, req.param("id"));
            JSONObject reasons = new JSONObject();
            reasons.put("Name", "取消原因");
            reasons.put("Options", server.collection("cancelreasons"));
            JSONObject info = new JSONObject();
            info.put("contactName", o.get("new_contactname"));
            info.put("contactPhone", o.get("new_phone"));
            info.put("cancelReason", reasons);
            return info;
        });
        server.route("POST", "api/wjschedule/appointment", req -> {
            JSONObject body = req.json();
            JSONObject o = order(server, body.getString("id"));
            if (body.getIntValue("type") == 1) {
                o.put("appttime", body.getString("appTime"));
                return step(server, req, o, 4, "已预约", "预约到达时间" + body.getString("appTime"));
            }
            o.put("cancelType", body.getIntValue("cancelType"));
            return step(server, req, o, 9, "已取消", "取消服务");
        });
        server.route("GET", "api/wjworkorder/getPlateNumber", req -> {
            JSONObject plates = new JSONObject();
            plates.put("Name", server.collection("plates").get(0).getString("Name"));
            plates.put("Options", server.collection("plates"));
            return plates;
        });
        server.route("GET", "api/wjworkorder/startDeparture", req -> {
            for (JSONObject o : server.collection("workorders")) {
                if (status(o) == 5) {
                    return false;
                }
            }
            return true;
        });
        server.route("POST", "api/wjworkorder/depart", req -> {
            JSONObject body = req.json();
            JSONObject o = order(server, body.getString("id"));
            o.put("depart", body);
            return step(server, req, o, 5, "已出发", "出发");
        });
        server.route("POST", "api/wjworkorder/arrive", req -> {
            JSONObject body = req.json();
            JSONObject o = order(server, body.getString("id"));
            o.put("arrive", body);
            return step(server, req, o, 6, "已到达", "到达");
        });
        // The offline arrival, sent when the report made offline is submitted: the arrival time is the one kept offline.
        server.route("GET", "api/wjworkorder/arrive", req -> {
            JSONObject o = order(server, req.param("id"));
            o.put("placetime", req.param("arrivetime"));
            return step(server, req, o, 6, "已到达", "到达");
        });
        server.route("GET", "api/wjworkorder/getWorkLocation", req -> server.one("worklocations", "userprofileid", req.param("id")));
        server.route("GET", "api/wjworkorder/getSubstationWorkerList", req -> {
            JSONObject workers = new JSONObject();
            workers.put("Name", "");
            workers.put("Options", server.collection("substationworkers"));
            return workers;
        });
        server.route("POST", "api/wjworkorder/submitServiceTransfers", req -> {
            JSONObject body = req.json();
            JSONObject o = order(server, body.getString("orderid"));
            o.put("workerid", body.getString("workerid"));
            o.put("transferReason", body.getString("reason"));
            o.put("new_servicetransfers", 1);
            return null;
        });
        server.route("GET", "api/workorder/getUserprofile", req -> {
            if (req.param("id") != null) {
                return server.one("userprofiles", "new_srv_userprofileid", req.param("id"));
            }
            return search(server, req, "userprofiles");
        });
        server.route("GET", "api/workorder/getUserprofileYJ", req -> search(server, req, "userprofiles"));
        server.route("GET", "api/workorder/getUserprofileXJ", req -> search(server, req, "userprofiles"));
        server.route("GET", "api/workorder/getWorkOrderRela", req -> {
            List<JSONObject> rela = new ArrayList<>();
            String value = req.param("filterValue");
            for (JSONObject o : server.collection("workorders")) {
                if (value != null && !value.isEmpty() && !o.getString("new_name").contains(value)) {
                    continue;
                }
                JSONObject r = new JSONObject();
                r.put("new_srv_workorderid", o.get("id"));
                r.put("new_name", o.get("new_name"));
                rela.add(r);
            }
            JSONObject page = new JSONObject();
            page.put("Data", req.page(rela));
            return page;
        });
        // 1: the machine has an unfinished 报修 order (seeded, or created on an earlier day); 2: one was created for it today; else 0.
        server.route("GET", "api/workorder/repaireCheck", req -> {
            String id = req.param("userprofileId");
            for (JSONObject o : server.collection("workorders")) {
                if (id.equals(o.getJSONObject("userprofile").getString("Id")) && o.getJSONObject("new_type").getIntValue("Value") == 1 && status(o) < 8) {
                    return 1;
                }
            }
            int check = 0;
            for (JSONObject o : server.collection("createdorders")) {
                if (id.equals(o.getJSONObject("new_userprofile_id").getString("id")) && o.getIntValue("new_type") == 1) {
                    if (!StubServer.today().equals(o.getString("createdon"))) {
                        return 1;
                    }
                    check = 2;
                }
            }
            return check;
        });
        server.route("POST", "api/workorder/createWorkOrder", req -> {
            server.collection("createdorders").add(req.json().fluentPut("createdon", StubServer.today()));
            return null;
        });
    }

    static List<JSONObject> byStatus(StubServer server, int statusid, String query) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : server.collection("workorders")) {
            int s = status(o);
            boolean in = statusid == 1 ? s >= 1 && s <= 2 : statusid == 2 ? s >= 3 && s <= 6 : s >= 7;
            if (in && (query == null || query.isEmpty() || o.getString("new_name").contains(query) || query.equals(o.getString("userprofilenumber")))) {
                found.add(o);
            }
        }
        return found;
    }

    private static JSONObject search(StubServer server, StubServer.Req req, String collection) {
        String value = req.param("filterValue");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : server.collection(collection)) {
            if (value == null || value.isEmpty() || r.getString("new_name").contains(value)) {
                found.add(r);
            }
        }
        JSONObject page = new JSONObject();
        page.put("Data", new JSONArray(new ArrayList<>(req.page(found))));
        page.put("TotalRecordCount", found.size());
        return page;
    }

    /** A work order as the order list's line (WorkOrderListLineModel), as the order list and a machine's service records answer it. */
    static JSONObject line(JSONObject o) {
        JSONObject line = new JSONObject();
        for (String f : new String[]{"id", "new_name", "new_srv_outsidelineid", "new_maindispatchid", "new_contactname",
                "new_phone", "address", "new_productmodelname", "new_iscompanion", "new_responselevel", "new_gpsworkhours"}) {
            line.put(f, o.get(f));
        }
        line.put("new_type", o.getJSONObject("new_type").get("Value"));
        line.put("new_typename", o.getJSONObject("new_type").get("Name"));
        line.put("new_dealstatus", status(o));
        line.put("new_dealstatusname", o.getJSONObject("statuscode").get("Name"));
        line.put("new_userprofile_id", o.get("userprofile"));
        line.put("new_warranty", o.getJSONObject("warranty").get("Value"));
        line.put("new_warrantyname", o.getJSONObject("warranty").get("Name"));
        line.put("new_appointmentdate", o.get("appttime"));
        return line;
    }

    private static int status(JSONObject o) {
        return o.getJSONObject("statuscode").getIntValue("Value");
    }

    /**
     * Moves the order to the status and records the step in its trace (by the signed-in worker). From the
     * appointment on, and on a refusal, the peer orders (new_maindispatchid naming this order's outside line) follow it,
     * taking its appointment time with the appointment.
     */
    static Object step(StubServer server, StubServer.Req req, JSONObject o, int value, String name, String desc) {
        List<JSONObject> orders = new ArrayList<>(Collections.singletonList(o));
        if ((value > 3 || value == 0) && o.getString("new_srv_outsidelineid") != null) {
            orders.addAll(server.find("workorders", "new_maindispatchid", o.getString("new_srv_outsidelineid")));
        }
        String people = req.user().getString("UserName");
        for (JSONObject order : orders) {
            setStatus(order, value, name);
            if (value == 4) {
                order.put("appttime", o.get("appttime"));
            }
            server.collection("traces").add(new JSONObject().fluentPut("workorderid", order.get("id")).fluentPut("people", people)
                    .fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).fluentPut("status", name)
                    .fluentPut("desc", people + desc));
        }
        return null;
    }

    /** The order as its form answers it: its outside line with the steps recorded in its trace, the latest first. */
    private static JSONObject traced(StubServer server, JSONObject o) {
        List<JSONObject> trace = server.find("traces", "workorderid", o.get("id"));
        Collections.reverse(trace);
        JSONArray lines = new JSONArray();
        if (!trace.isEmpty()) {
            lines.add(new JSONObject().fluentPut("id", o.get("new_srv_outsidelineid")).fluentPut("people", trace.get(0).get("people"))
                    .fluentPut("new_activitytime", trace.get(0).get("time"))
                    .fluentPut("new_statecodetext", o.getJSONObject("statuscode").get("Name")).fluentPut("list", trace));
        }
        JSONObject form = o.clone();
        form.put("outSideLineList", lines);
        if (status(o) > 6) {
            reported(server, form);
        }
        return form;
    }

    /**
     * A reported order's detail (status above 6): the order's saved photos, and what its submitted report holds under the
     * detail's names. A repair report's 排查过程及处理结果 is its analysis, each part of its replaced-part rows a line (拆卸 the
     * checked one) and its faults the troubles; a handover report gives the 交付信息.
     */
    private static void reported(StubServer server, JSONObject form) {
        String id = form.getString("id");
        form.put("Photos", CommonRoutes.attachments(server, id));
        JSONObject repair = server.one("repairreports", "id", id, "state", "submitted");
        if (repair != null) {
            form.put("new_analyze", repair.get("new_solution"));
            form.put("new_inspectionsituation", repair.get("new_inspectionsituation"));
            form.put("new_isxcmg_line", repair.get("new_isxcmg_line"));
            JSONArray parts = new JSONArray();
            JSONArray rows = repair.getJSONArray("partsLineList"), faults = repair.getJSONArray("faultinfoList");
            for (Object row : rows == null ? new JSONArray() : rows) {
                for (Object part : ((JSONObject) row).getJSONArray("partsLine")) {
                    JSONObject p = (JSONObject) part;
                    parts.add(new JSONObject().fluentPut("qty", p.getIntValue("qty")).fluentPut("new_product_id", p.get("productName"))
                            .fluentPut("new_serialno", p.get("productCard")).fluentPut("new_productcode", p.get("productCode"))
                            .fluentPut("new_isvirtual", p.getBooleanValue("new_isvirtual")).fluentPut("new_type", p.getBooleanValue("checked")));
                }
            }
            form.put("partLines", parts);
            JSONArray troubles = new JSONArray();
            for (Object fault : faults == null ? new JSONArray() : faults) {
                JSONObject f = (JSONObject) fault;
                JSONObject error = f.getJSONObject("new_srv_error_id");
                troubles.add(new JSONObject().fluentPut("new_quantity", f.getIntValue("qty")).fluentPut("new_srv_errorgroup_id", f.get("new_srv_errorgroup_id"))
                        .fluentPut("new_srv_errorassembly_id", f.get("new_srv_errorassembly_id")).fluentPut("new_errormodule_id", f.get("new_errormodule_id"))
                        .fluentPut("new_srv_error_id", error == null ? null : new JSONObject().fluentPut("Id", error.get("new_srv_errorbaseid"))
                                .fluentPut("Text", error.get("new_srv_errorbaseidName"))));
            }
            form.put("troubles", troubles);
        }
        JSONObject handover = server.one("handoverreports", "id", id, "state", "submitted");
        for (String field : new String[]{"new_installdate", "new_engine_no", "new_engine_model", "new_driver", "new_otherphone",
                "new_temperature", "new_height", "new_analyze", "new_isxcmg_line"}) {
            if (handover != null && handover.get(field) != null) {
                form.put(field, handover.get(field));
            }
        }
    }

    private static Object setStatus(JSONObject o, int value, String name) {
        JSONObject status = new JSONObject();
        status.put("Name", name);
        status.put("Value", value);
        o.put("statuscode", status);
        return null;
    }

    private static JSONObject order(StubServer server, String id) {
        JSONObject o = server.one("workorders", "id", id);
        if (o == null) {
            throw StubServer.error(-1, "工单不存在");
        }
        return o;
    }
}
