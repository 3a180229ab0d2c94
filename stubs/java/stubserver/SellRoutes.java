// Sales endpoints (leads, clients, devices) and the CRM lookups their pickers use, from sell.json.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SellRoutes {
    public static void install(StubServer server) {
        server.seed("sell.json");
        server.route("GET", "api/saleslead/getSalesLeadList", req -> {
            req.user();
            return req.page(server.find("salesleads", "statusid", req.param("statusid")));
        });
        server.route("GET", "api/saleslead/getSalesLeadDetail", req -> byId(server, "salesleads", req.param("id")));
        server.route("POST", "api/saleslead/submitSalesLead", req -> {
            JSONObject body = req.json();
            JSONObject lead = byId(server, "salesleads", body.getString("id"));
            lead.putAll(body);
            lead.put("statusid", 3);
            return null;
        });
        server.route("POST", "api/saleslead/createLeadFollowRecord", req -> {
            req.user();
            server.collection("leadfollows").add(req.json());
            return null;
        });
        server.route("GET", "api/client/checkClient", req -> {
            JSONObject client = server.one("clients", "new_mobilephone", req.param("moblie"));
            JSONObject check = new JSONObject();
            check.put("existclient", client != null);
            check.put("commonclient", client != null && client.getBooleanValue("commonclient"));
            check.put("myclient", client != null && req.user().getString("SystemUserId").equals(client.getString("ownerid")));
            check.put("clientid", client == null ? null : client.getString("id"));
            return check;
        });
        server.route("GET", "api/client/bindLeadOrClient", req -> {
            JSONObject lead = byId(server, "salesleads", req.param("leadid"));
            lead.put("new_terminal_clientid", req.param("clientid"));
            lead.put("statusid", 3);
            if ("3".equals(req.param("type"))) {
                byId(server, "clients", req.param("clientid")).put("ownerid", req.user().getString("SystemUserId"));
            }
            return null;
        });
        server.route("POST", "api/client/createClient", req -> {
            JSONObject client = req.json();
            client.put("id", UUID.randomUUID().toString());
            client.put("ownerid", req.user().getString("SystemUserId"));
            server.collection("clients").add(client);
            return null;
        });
        server.route("GET", "api/client/getClientList", req -> {
            String user = req.user().getString("SystemUserId"), q = req.param("queryValue");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : server.collection("clients")) {
                boolean type = "3".equals(req.param("type")) || ("1".equals(req.param("type")) ? user.equals(c.getString("ownerid")) : c.getBooleanValue("commonclient"));
                if (type && (q == null || q.isEmpty() || c.getString("new_name").contains(q) || String.valueOf(c.getString("new_mobilephone")).contains(q))) {
                    list.add(c);
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/client/getClientDetail", req -> byId(server, "clients", req.param("id")));
        server.route("POST", "api/client/saveClient", req -> {
            JSONObject body = req.json();
            byId(server, "clients", body.getString("id")).putAll(body);
            return null;
        });
        server.route("POST", "api/client/createTelClientRecord", req -> {
            req.user();
            server.collection("telclientrecords").add(req.json());
            return null;
        });
        server.route("POST", "api/device/saveDevice", req -> {
            JSONObject body = req.json();
            device(server, body.getString("id")).putAll(body);
            return null;
        });
        server.route("POST", "api/device/invalidDevice", req -> {
            JSONObject body = req.json();
            JSONObject device = device(server, body.getString("id"));
            device.put("new_invalidreason", body.getString("new_invalidreason"));
            device.put("statecode", 1);
            return null;
        });
    }

    private static JSONObject byId(StubServer server, String collection, String id) {
        JSONObject record = server.one(collection, "id", id);
        if (record == null) {
            throw StubServer.error(404, "No record " + id);
        }
        return record;
    }

    private static JSONObject device(StubServer server, String id) {
        for (JSONObject client : server.collection("clients")) {
            if (client.getJSONArray("devicelist") != null) {
                for (int i = 0; i < client.getJSONArray("devicelist").size(); i++) {
                    if (id.equals(client.getJSONArray("devicelist").getJSONObject(i).getString("id"))) {
                        return client.getJSONArray("devicelist").getJSONObject(i);
                    }
                }
            }
        }
        throw StubServer.error(404, "No device " + id);
    }
}
