// Technology support requests (state 1 replying, 2 replied, 3 looked up) and my approvals (workflows in
// box "toaudit" or "audited", "notifyme" for those that notify me; their entities, steps and logs by formid).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class SupportRoutes {

    public static void install(StubServer server) {
        server.seed("support.json");
        server.route("GET", "api/technologySupport/getTotalSupports", req -> {
            req.user();
            Map<String, Integer> total = new LinkedHashMap<>();
            total.put("ReplyingNum", server.find("techsupports", "state", 1).size());
            total.put("ReplyedNum", server.find("techsupports", "state", 2).size());
            return total;
        });
        server.route("GET", "api/technologySupport/getTechnologySupportList", req -> {
            req.user();
            String q = req.param("queryValue");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : server.find("techsupports", "state", req.intParam("type", 1))) {
                if (q == null || q.isEmpty() || r.getString("new_name").contains(q)) {
                    list.add(r);
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/technologySupport/getTechnologySupportDetail", req -> {
            req.user();
            return found(server.one("techsupports", "id", req.param("id")));
        });
        server.route("POST", "api/technologySupport/lookedSupport", req -> {
            req.user();
            JSONObject r = found(server.one("techsupports", "id", req.param("id")));
            r.put("state", 3);
            r.put("new_status", new JSONObject().fluentPut("Id", "3").fluentPut("Name", "已查阅"));
            r.put("new_readtime", now());
            return r.getString("id");
        });

        server.route("GET", "api/workflow/getMyInApproveNum", req -> {
            req.user();
            return server.find("workflows", "box", "toaudit").size();
        });
        server.route("GET", "api/workflow/getMyInApproveList", req -> flows(server, req, r -> "toaudit".equals(r.getString("box"))));
        server.route("GET", "api/workflow/getMyApprovedlist", req -> flows(server, req, r -> "audited".equals(r.getString("box"))));
        server.route("GET", "api/workflow/getMyNotifyList", req -> flows(server, req, r -> r.getBooleanValue("notifyme")));
        server.route("GET", "api/workflow/getFlowEntityModels", req -> {
            req.user();
            return server.find("flowentities", "formid", req.param("formid"), "entityname", req.param("entityname"));
        });
        server.route("GET", "api/workflow/getApproveProgressList", req -> {
            req.user();
            return server.find("approvesteps", "formid", req.param("formid"));
        });
        server.route("GET", "api/workflow/getApproveLogList", req -> {
            req.user();
            return server.find("approvelogs", "formid", req.param("formid"));
        });
        server.route("GET", "api/workflow/submitFlowAgree", req -> {
            decide(server, req, "同意", "已审核");
            JSONObject step = server.one("approvesteps", "formid", req.param("entityid"), "new_stepsId", req.param("stepid"));
            if (step != null) {
                step.put("new_status", 0);
                step.put("new_date", now());
            }
            return null;
        });
        server.route("GET", "api/workflow/submitFlowReject", req -> {
            JSONObject flow = decide(server, req, "驳回", "驳回");
            flow.put("rejectstepid", req.param("rejectstepid"));
            flow.put("rejecttype", req.intParam("rejecttype", 0));
            flow.put("type", req.intParam("type", 0));
            return null;
        });
    }

    private static Object flows(StubServer server, StubServer.Req req, Predicate<JSONObject> in) {
        req.user();
        String q = req.param("queryValue");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : server.collection("workflows")) {
            if (in.test(r) && (q == null || q.isEmpty() || (r.getString("flowname") + r.getString("formname")).contains(q))) {
                list.add(r);
            }
        }
        JSONObject model = new JSONObject(true);
        model.put("totalRecordCount", list.size());
        model.put("workFlowLists", req.page(list));
        return model;
    }

    /** Moves the workflow at stepid/entityid to the audited box with the action and the approval state it leads to, and logs it. */
    private static JSONObject decide(StubServer server, StubServer.Req req, String action, String state) {
        JSONObject user = req.user();
        JSONObject flow = found(server.one("workflows", "flowstepid", req.param("stepid"), "formid", req.param("entityid"), "box", "toaudit"));
        flow.put("box", "audited");
        flow.put("actiontypename", action);
        flow.put("approvestaus", state);
        flow.put("result", req.param("memo"));
        flow.put("lastapprovetime", now());
        JSONObject log = new JSONObject(true);
        log.put("formid", flow.getString("formid"));
        log.put("new_date", now());
        log.put("new_userName", user.getString("UserName"));
        log.put("new_actionName", action);
        log.put("new_memo", req.param("memo"));
        server.collection("approvelogs").add(log);
        return flow;
    }

    private static JSONObject found(JSONObject record) {
        if (record == null) {
            throw StubServer.error(404, "记录不存在");
        }
        return record;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
