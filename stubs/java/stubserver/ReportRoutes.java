package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Work reports of service orders: repair, regular check, handover, inspection, supervision, coupons, photos, lookups of their pickers. */
public class ReportRoutes {

    /** Fields of a repair report that both the save and the answer name without the new_ prefix. */
    private static final List<String> UNPREFIXED = Arrays.asList("id", "elecSignatureData", "attachments", "faultinfoList",
            "partsLineList", "partsApplyDetails", "photos", "truecost", "latitude", "longitude");
    /** The repair report's condition choices, answered as {Name, Value} options. */
    private static final List<String> CHOICES = Arrays.asList("new_workingcondition", "new_materials", "new_application");
    /** The fourteen checks of an active inspection. */
    private static final List<String> CHECKS = Arrays.asList("new_workdevice", "new_airconditioning", "new_panel", "new_meter", "new_bolt",
            "new_auxiliaryequipment", "new_pipeconnections", "new_uppercarriage", "new_safetyhandle", "new_fourround",
            "new_liquidlevelcheck", "new_lowerframe", "new_performance", "new_chair");

    public static void install(StubServer server) {
        server.seed("reports.json");
        form(server, "api/workorder/getOrder", "api/workorder/saveRepairOrder", "api/workorder/submitOrder", "repairreports");
        form(server, "api/workorder/getFeedBack", "api/workorder/saveFeedBack", "api/workorder/submitFeedBack", "feedbackreports");
        // A refused (驳回) regular check goes back to the order's dispatch.
        server.route("POST", "api/workorder/refuseFeedBack", req -> {
            store(server, "feedbackreports", req.json(), "refused");
            return OrderRoutes.step(server, req, record(server, "workorders", req.json().getString("id")), 1, "已驳回", "驳回");
        });
        form(server, "api/workorder/getHandover", "api/workorder/saverHandover", "api/workorder/submitHandover", "handoverreports");
        server.route("GET", "api/workorder/getInspection", req -> options(server.one("activeinspections", "workorderid", req.param("id"))));
        // A save with an empty id is the order's first active check: stored as its new active inspection.
        server.route("POST", "api/workorder/saveInspection", req -> {
            JSONObject body = req.json();
            if (body.getString("id") == null || body.getString("id").isEmpty()) {
                body.put("id", UUID.randomUUID().toString());
                server.collection("activeinspections").add(new JSONObject().fluentPut("id", body.getString("id")));
            }
            return state(server, "activeinspections", body, "saved");
        });
        server.route("GET", "api/InspectionReport/getInspectionReport", req -> labelled(inspection(server, req.param("code"))));
        server.route("GET", "api/InspectionReport/getReportState", req -> "submitted".equals(inspection(server, req.param("code")).getString("state")));
        // Whether the order's machine is bound to the customer's WeChat account (a flag on the machine record).
        server.route("GET", "api/InspectionReport/getUserRelaProduct", req -> server.one("userprofiles", "new_srv_userprofileid",
                record(server, "workorders", req.param("code")).getJSONObject("userprofile").getString("Id")).getBooleanValue("new_wechatbound"));
        server.route("POST", "api/InspectionReport/saveInspectionReport", req -> storeInspection(server, req.json(), "saved"));
        server.route("POST", "api/InspectionReport/submitInspectionReport", req -> storeInspection(server, req.json(), "submitted"));
        // The supervision of a work order (an empty one, without form status, where there is none).
        server.route("GET", "api/Supervis/getsupervismodel", req -> {
            JSONObject supervision = server.one("supervisions", "workorderid", req.param("code"));
            return supervision == null ? new JSONObject() : supervision;
        });
        server.route("GET", "api/Supervis/detail", req -> record(server, "supervisions", req.param("id")));
        server.route("POST", "api/Supervis/saveDetail", req -> state(server, "supervisions", req.json(), "saved"));
        // A submitted supervision is 已提报 (the form status options are in reports.json).
        server.route("POST", "api/Supervis/submitDetail", req -> {
            state(server, "supervisions", req.json(), "submitted");
            record(server, "supervisions", req.json().getString("id")).put("new_formstatus", option(server, "new_formstatus", 3));
            return null;
        });
        // A fault group's assembly and fault modes (the downloaded assembly modules are keyed by the group's id).
        server.route("GET", "api/wjworkorder/GetAssemblyModule", req -> {
            JSONObject module = server.one("assemblymodules", "id", req.param("queryId"));
            if (module == null) {
                throw StubServer.error(-1, "故障零件不存在");
            }
            return module;
        });
        // Second-level timeout reasons of the first-level reason given as the condition.
        server.route("GET", "api/supervis/detailreason", req -> CommonRoutes.lookup(server, req, req.param("entityName")));
        server.route("GET", "api/wjworkorder/getCurrentTime", req -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.route("POST", "api/workorder/savePicture", req -> {
            JSONObject body = req.json();
            JSONObject photos = new JSONObject();
            photos.put("id", body.getString("id"));
            photos.put("photos", body.getJSONArray("photos"));
            server.collection("reportpictures").add(photos);
            return null;
        });
        server.route("POST", "api/workorder/saveAnnotationBackId", req -> {
            req.user();
            JSONObject record = req.json();
            String id = UUID.randomUUID().toString();
            record.put("id", id);
            record.put("PhotoId", id);
            server.collection("annotations").add(record);
            return id;
        });
        server.route("POST", "api/wjworkorder/queryCouponGiveOut", req -> coupon(server, "id", req.param("couponId"), "orderCar", req.param("orderCar")));
        server.route("POST", "api/wjworkorder/performCoupon", req -> {
            JSONObject coupon = coupon(server, "id", req.param("couponId"));
            coupon.put("used", true);
            coupon.put("workorderid", req.param("workorderid"));
            return coupon.getDoubleValue("derate");
        });
    }

    /**
     * A work order's report: answered with the photo records saved for the order; a submit moves the
     * order to 已完工, or to 未完工 for a report with an unfinished end state.
     */
    private static void form(StubServer server, String get, String save, String submit, String collection) {
        server.route("GET", get, req -> {
            JSONObject report = report(server, collection, req.param("id")).clone();
            report.put("attachments", CommonRoutes.attachments(server, req.param("id")));
            return report;
        });
        server.route("POST", save, req -> store(server, collection, req.json(), "saved"));
        server.route("POST", submit, req -> {
            String id = req.json().getString("id");
            store(server, collection, req.json(), "submitted");
            boolean finished = record(server, collection, id).getIntValue("new_endstate") <= 1;
            return OrderRoutes.step(server, req, record(server, "workorders", id), finished ? 8 : 7, finished ? "已完工" : "未完工", "报工");
        });
    }

    /**
     * The report stored for a work order, or (none saved yet) a new one made from the order. Either is
     * answered with the order's warranty, which the order holds whatever a save sent.
     */
    private static JSONObject report(StubServer server, String collection, String id) {
        JSONObject order = record(server, "workorders", id);
        JSONObject report = server.one(collection, "id", id);
        if (report == null) {
            report = new JSONObject();
            report.put("id", id);
            report.put("new_endstate", 0);
            report.put("elecSignatureData", "");
            for (String field : new String[]{"new_contactname", "new_phone", "new_reportingtime", "new_installdate", "new_outsidetype", "new_statecode", "new_dealstatus"}) {
                report.put(field, order.get(field));
            }
            for (String list : new String[]{"attachments", "partsLineList", "faultinfoList", "partsApplyDetails"}) {
                report.put(list, new JSONArray());
            }
        }
        report.put("new_warranty", order.getJSONObject("warranty").get("Value"));
        report.put("new_warrantyName", order.getJSONObject("warranty").get("Name"));
        return report;
    }

    /**
     * Stores a save or submit of a work order's report. The repair save (RepairOrderModel) names most
     * fields without the new_ prefix that the report's answer (CompleteOrderModel) gives them, and sends
     * its three condition choices as bare values: they are kept under the answer's names as named options.
     * The order's reporting time, which that save carries but never fills, stays as it is.
     */
    private static Object store(StubServer server, String collection, JSONObject body, String state) {
        JSONObject record = server.one(collection, "id", body.getString("id"));
        if (record == null) {
            record = report(server, collection, body.getString("id"));
            server.collection(collection).add(record);
        }
        for (Map.Entry<String, Object> field : body.entrySet()) {
            String name = field.getKey();
            Object value = field.getValue();
            if (!name.startsWith("new_") && !UNPREFIXED.contains(name) && "repairreports".equals(collection)) {
                if (name.equals("reportingtime")) {
                    continue;
                }
                name = "new_" + name.replaceFirst("^_new_", "");
                if (CHOICES.contains(name)) {
                    value = value instanceof Integer && (Integer) value != 0 ? option(server, name, (Integer) value) : null;
                }
            }
            record.put(name, value);
        }
        record.put("state", state);
        return null;
    }

    /** The {Name, Value} option of a choice field, named from its option list (reports.json's options). */
    private static JSONObject option(StubServer server, String field, int value) {
        JSONObject option = server.one("options", "field", field, "Value", value);
        return new JSONObject().fluentPut("Name", option.get("Name")).fluentPut("Value", value);
    }

    private static JSONObject record(StubServer server, String collection, String id) {
        JSONObject record = server.one(collection, "id", id);
        if (record == null) {
            throw StubServer.error(-1, "记录不存在");
        }
        return record;
    }

    /** The inspection report of a work order: the stored one, or (none saved yet) a new one listing the photos saved for the order. */
    private static JSONObject inspection(StubServer server, String id) {
        JSONObject stored = server.one("inspectionreports", "id", id);
        return stored != null ? stored : new JSONObject().fluentPut("id", record(server, "workorders", id).getString("id"))
                .fluentPut("attachments", CommonRoutes.attachments(server, id));
    }

    /** Stores a save or submit of an inspection report, the first one as a new record. */
    private static Object storeInspection(StubServer server, JSONObject body, String state) {
        if (server.one("inspectionreports", "id", body.getString("id")) == null) {
            server.collection("inspectionreports").add(inspection(server, body.getString("id")));
        }
        return state(server, "inspectionreports", body, state);
    }

    /**
     * An active inspection as the CRM answers it: each check a {Name, Value} option (a save stores the bare value); where the
     * order has none, one with an empty id (未检查), empty notes and each check of value 0 (the check screen shows it as 正常).
     */
    private static JSONObject options(JSONObject inspection) {
        if (inspection == null) {
            inspection = new JSONObject().fluentPut("id", "").fluentPut("new_problempoints", "").fluentPut("new_abnormalmemo", "");
            for (String check : CHECKS) {
                inspection.put(check, 0);
            }
        }
        JSONObject answer = inspection.clone();
        for (Map.Entry<String, Object> field : answer.entrySet()) {
            if (field.getKey().startsWith("new_") && field.getValue() instanceof Integer) {
                int value = (Integer) field.getValue();
                JSONObject option = new JSONObject();
                option.put("Name", value == 2 ? "异常" : "正常");
                option.put("Value", value);
                field.setValue(option);
            }
        }
        return answer;
    }

    /** An inspection report with the label of each stored choice beside its value (new_emergency and new_emergencyName). */
    private static JSONObject labelled(JSONObject report) {
        JSONObject answer = report.clone();
        String[][] choices = {{"new_emergency", "需要", "不需要"}, {"new_overallcondition", "优", "良", "差"}, {"new_issendaccount", "不发送", "发送"}};
        for (String[] choice : choices) {
            int value = answer.getIntValue(choice[0]);
            if (value > 0 && value < choice.length) {
                answer.put(choice[0] + "Name", choice[value]);
            }
        }
        return answer;
    }

    private static Object state(StubServer server, String collection, JSONObject body, String state) {
        JSONObject record = record(server, collection, body.getString("id"));
        record.putAll(body);
        record.put("state", state);
        return null;
    }

    private static JSONObject coupon(StubServer server, Object... fieldValues) {
        JSONObject coupon = server.one("coupons", fieldValues);
        if (coupon == null || coupon.getBooleanValue("used")) {
            throw StubServer.error(-1, "优惠券无效");
        }
        return coupon;
    }
}
