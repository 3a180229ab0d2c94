// Stand-in endpoints of the inner orders (api/innerorder/*, the machine search and the work location).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class InnerOrderRoutes {
    private static final String[] TYPES = {"", "备件取件/送货", "保养", "维修", "展会支持", "回司开会/述职", "客户拜访", "其他"};
    private static final String[] STATES = {"已拒绝", "新建", "待接单", "已接单", "已出发", "已到达", "已报工"};

    public static void install(StubServer server) {
        server.seed("innerorders.json");
        server.route("GET", "api/innerorder/getinnerordertotal", req -> {
            JSONObject num = new JSONObject();
            num.put("waitOrder", mine(server, req, 1).size());
            num.put("inServer", mine(server, req, 2).size());
            return num;
        });
        server.route("GET", "api/innerorder/getinnerorderlist", req -> {
            String q = req.param("queryValue");
            List<JSONObject> lines = new ArrayList<>();
            for (JSONObject o : mine(server, req, req.intParam("statusid", 1))) {
                if (q == null || q.isEmpty() || o.getString("code").contains(q) || o.getString("new_contactname").contains(q)) {
                    JSONObject line = new JSONObject();
                    for (String f : new String[]{"id", "new_address", "new_contactname", "new_contactnumber", "new_createdate", "new_type", "new_dealstatus"}) {
                        line.put(f, o.get(f));
                    }
                    line.put("new_name", o.get("code"));
                    line.put("new_typename", TYPES[o.getIntValue("new_type")]);
                    line.put("new_dealstatusname", STATES[o.getIntValue("new_dealstatus")]);
                    lines.add(line);
                }
            }
            return req.page(lines);
        });
        server.route("POST", "api/innerorder/createinnerorder", req -> {
            JSONObject body = req.json();
            JSONObject o = new JSONObject();
            o.putAll(body);
            o.remove("new_userprofile_id");
            JSONObject up = body.getJSONObject("new_userprofile_id");
            if (up != null) {
                o.put("new_userprofile", new JSONObject().fluentPut("Id", up.get("id")).fluentPut("Text", up.get("text")));
            }
            o.put("id", UUID.randomUUID().toString());
            o.put("code", String.format("NB%04d", server.collection("innerorders").size() + 1));
            o.put("new_dealstatus", 2);
            o.put("new_createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.put("workerid", req.user().getString("SystemUserId"));
            server.collection("innerorders").add(o);
            return o.get("id");
        });
        server.route("GET", "api/innerorder/getinnerorderform", req -> {
            JSONObject o = order(server, req.param("id"));
            JSONObject form = o.clone();
            form.put("new_type", pick(o.getIntValue("new_type"), TYPES));
            form.put("dealstatus", pick(o.getIntValue("new_dealstatus"), STATES));
            form.put("Photos", server.find("innerorderphotos", "orderid", o.get("id")));
            JSONObject completion = (JSONObject) form.remove("completion");
            form.put("workhourlist", completion == null ? null : completion.get("workHourList"));
            List<JSONObject> trace = server.find("innerordertrace", "orderid", o.get("id"));
            form.put("outSideLineList", new JSONArray().fluentAdd(new JSONObject().fluentPut("people", req.user().get("UserName"))
                    .fluentPut("new_activitytime", trace.isEmpty() ? o.get("new_createdate") : trace.get(trace.size() - 1).get("time"))
                    .fluentPut("new_statecodetext", STATES[o.getIntValue("new_dealstatus")]).fluentPut("list", trace)));
            return form;
        });
        server.route("GET", "api/innerorder/acceptorder", req -> step(server, req, req.param("id"), 3));
        server.route("GET", "api/innerorder/refusedorder", req -> {
            order(server, req.param("id")).put("refuseReason", req.param("memo"));
            return step(server, req, req.param("id"), 0);
        });
        server.route("GET", "api/innerorder/getPlateNumber", req -> {
            JSONArray options = new JSONArray();
            options.addAll(server.find("innerplates", "userid", req.user().getString("SystemUserId")));
            JSONObject plate = new JSONObject();
            plate.put("Name", options.isEmpty() ? "" : options.getJSONObject(0).getString("Name"));
            plate.put("Options", options);
            return plate;
        });
        server.route("GET", "api/innerorder/startDeparture", req ->
                server.find("innerorders", "workerid", req.user().getString("SystemUserId"), "new_dealstatus", 4).isEmpty());
        server.route("POST", "api/innerorder/depart", req -> {
            JSONObject body = req.json();
            order(server, body.getString("id")).put("departure", body);
            return step(server, req, body.getString("id"), 4);
        });
        server.route("POST", "api/innerorder/arrive", req -> {
            JSONObject body = req.json();
            order(server, body.getString("id")).put("arrival", body);
            return step(server, req, body.getString("id"), 5);
        });
        server.route("POST", "api/innerorder/saveOrderDetailPicture", req -> savePhotos(server, req));
        server.route("POST", "api/innerorder/savePicture", req -> savePhotos(server, req));
        server.route("GET", "api/innerorder/getAliyunAttachment", req -> {
            JSONObject a = new JSONObject();
            for (JSONObject p : server.find("innerorderphotos", "orderid", req.param("orderid"), "Subject", req.param("subject"))) {
                a = p;
            }
            return a;
        });
        server.route("GET", "api/innerorder/getCompletionOrder", req -> {
            JSONObject o = order(server, req.param("id"));
            JSONObject c = o.getJSONObject("completion");
            if (c == null) {
                c = new JSONObject().fluentPut("id", o.get("id")).fluentPut("new_contactname", o.get("new_contactname"))
                        .fluentPut("new_contactnumber", o.get("new_contactnumber"));
            }
            c.put("attachments", server.find("innerorderphotos", "orderid", o.get("id")));
            return c;
        });
        server.route("POST", "api/innerorder/saveOrder", req -> {
            JSONObject body = req.json();
            order(server, body.getString("id")).put("completion", body);
            return null;
        });
        server.route("POST", "api/innerorder/submitOrder", req -> {
            JSONObject body = req.json();
            order(server, body.getString("id")).put("completion", body);
            return step(server, req, body.getString("id"), 6);
        });
        server.route("GET", "api/innerorder/getInnerWorkHourStandardList", req -> {
            String q = req.param("queryValue");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject w : server.find("innerworkhourstandards", "userprofileid", req.param("userprofileid"))) {
                if (q == null || q.isEmpty() || w.getString("new_name").contains(q)) {
                    list.add(w);
                }
            }
            return req.page(list);
        });
    }

    /** The signed-in user's orders in a list group: 1 untreated, 2 in service, 3 completed. */
    private static List<JSONObject> mine(StubServer server, StubServer.Req req, int group) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : server.find("innerorders", "workerid", req.user().getString("SystemUserId"))) {
            int s = o.getIntValue("new_dealstatus");
            if (s > 0 && (s <= 2 ? 1 : s <= 5 ? 2 : 3) == group) {
                list.add(o);
            }
        }
        return list;
    }

    private static JSONObject order(StubServer server, String id) {
        JSONObject o = server.one("innerorders", "id", id);
        if (o == null) {
            throw StubServer.error(-1, "工单不存在");
        }
        return o;
    }

    private static Object step(StubServer server, StubServer.Req req, String id, int state) {
        order(server, id).put("new_dealstatus", state);
        server.collection("innerordertrace").add(new JSONObject().fluentPut("orderid", id).fluentPut("status", STATES[state])
                .fluentPut("people", req.user().getString("UserName"))
                .fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return null;
    }

    private static JSONObject pick(int value, String[] names) {
        return new JSONObject().fluentPut("Value", value).fluentPut("Name", names[value]);
    }

    private static Object savePhotos(StubServer server, StubServer.Req req) {
        JSONObject body = req.json();
        order(server, body.getString("id"));
        JSONArray photos = body.getJSONArray("photos");
        for (int i = 0; photos != null && i < photos.size(); i++) {
            JSONObject p = photos.getJSONObject(i);
            String id = UUID.randomUUID().toString();
            server.collection("innerorderphotos").add(new JSONObject().fluentPut("orderid", body.get("id")).fluentPut("PhotoId", id)
                    .fluentPut("Subject", p.get("subject")).fluentPut("FileBase", p.get("serverId"))
                    .fluentPut("NoteText", server.url() + "/api/innerorder/photo?id=" + id));
        }
        return null;
    }
}
