// The dispatch endpoints (api/dispatch/...) of the stand-in server: work orders waiting for dispatch
// (new_dealstatus 0) or for acceptance (1), and the service workers they are assigned to.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DispatchRoutes {

    public static void install(StubServer server) {
        server.seed("dispatch.json");
        server.route("GET", "api/dispatch/getNum", req -> {
            req.user();
            JSONObject num = new JSONObject();
            num.put("waitOrder", server.find("dispatchorders", "new_dealstatus", 0).size());
            num.put("acceptOrder", server.find("dispatchorders", "new_dealstatus", 1).size());
            return num;
        });
        server.route("GET", "api/dispatch/getDispatchOrderList", req -> {
            req.user();
            String q = req.param("queryValue");
            String f = req.param("filterValue");
            JSONObject filter = f == null || f.isEmpty() || f.equals("null") ? new JSONObject() : JSON.parseObject(f);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : server.find("dispatchorders", "new_dealstatus", req.intParam("statusid", 0))) {
                boolean match = q == null || q.isEmpty() || (o.getString("new_name") + o.getString("new_contactname")
                        + o.getString("new_phone") + o.getString("new_address")).contains(q);
                for (String key : new String[] {"new_type", "new_comefrom"}) {
                    int v = filter.getIntValue(key);
                    match &= v == 0 || v == o.getIntValue(key);
                }
                if (match) {
                    list.add(o);
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/dispatch/getDispatchOrder", req -> {
            req.user();
            return order(server, req.param("id"));
        });
        server.route("GET", "api/dispatch/getWorker", req -> {
            req.user();
            String field = req.param("filter");
            String value = req.param("filterValue");
            List<String> chosen = Arrays.asList(String.valueOf(req.param("condition")).split(","));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject w : server.collection("workers")) {
                if (!chosen.contains(w.getString("new_srv_workerid")) && (value == null || value.isEmpty()
                        || value.equals("null") || String.valueOf(w.get(field)).contains(value))) {
                    list.add(w);
                }
            }
            JSONObject page = new JSONObject();
            page.put("Data", req.page(list));
            page.put("PagingCookie", null);
            page.put("TotalRecordCount", list.size());
            return page;
        });
        server.route("POST", "api/dispatch/dispatchToWorker", req -> {
            req.user();
            JSONObject body = req.json();
            JSONObject o = order(server, body.getString("id"));
            if (o.getIntValue("new_dealstatus") != 0) {
                throw StubServer.error(1, "该工单已派工");
            }
            if (body.getString("workerid") == null || body.getString("workerid").isEmpty()) {
                throw StubServer.error(1, "请选择主服务人员");
            }
            o.put("workerid", body.getString("workerid"));
            o.put("followworkerids", body.getString("followworkerids"));
            o.put("isstop", body.getIntValue("isstop"));
            o.put("new_dealstatus", 1);
            o.put("new_dealstatusname", "待接单");
            return null;
        });
        server.route("POST", "api/dispatch/recallDispatch", req -> {
            req.user();
            JSONObject o = order(server, req.param("id"));
            if (o.getIntValue("new_dealstatus") != 1) {
                throw StubServer.error(1, "该工单不能撤回");
            }
            o.remove("workerid");
            o.remove("followworkerids");
            o.put("new_dealstatus", 0);
            o.put("new_dealstatusname", "待派工");
            return null;
        });
    }

    private static JSONObject order(StubServer server, String id) {
        JSONObject o = server.one("dispatchorders", "id", id);
        if (o == null) {
            throw StubServer.error(1, "工单不存在");
        }
        return o;
    }
}
