// Sales endpoints (leads, clients, devices, intentions, follow records, visits, lost reports) and the CRM lookups their pickers use (clients, opportunities, places), from sell.json.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SellRoutes {
    public static void install(StubServer server) {
        server.seed("sell.json");
        server.route("GET", "api/saleslead/getSalesLeadList", req -> {
            req.user();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject lead : server.collection("salesleads")) {
                // 已完成 (3) lists the leads turned into clients (3) and the invalid ones (4).
                if (Math.min(lead.getIntValue("statusid"), 3) == req.intParam("statusid", 0)) {
                    list.add(lead);
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/saleslead/getSalesLeadDetail", req -> {
            JSONObject lead = byId(server, "salesleads", req.param("id"));
            return lead.clone().fluentPut("new_leadsourcecode", lead.get("new_leadsource"));
        });
        server.route("POST", "api/saleslead/submitSalesLead", req -> {
            JSONObject body = req.json();
            JSONObject lead = byId(server, "salesleads", body.getString("id"));
            lead.putAll(body);
            status(server, lead, body.getIntValue("new_status"));
            return null;
        });
        server.route("POST", "api/saleslead/createLeadFollowRecord", req -> {
            String worker = req.user().getString("UserName");
            JSONObject call = req.json(), lead = byId(server, "salesleads", call.getString("new_salesleadid"));
            server.collection("leadfollows").add(call);
            lead.put("new_last_follow_time", call.getString("new_begintime"));
            lead.put("new_last_follow_worker", worker);
            if (lead.getIntValue("statusid") == 1) {
                status(server, lead, 2);
            }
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
            status(server, lead, 3);
            if ("3".equals(req.param("type"))) {
                byId(server, "clients", req.param("clientid")).put("ownerid", req.user().getString("SystemUserId"));
            }
            return null;
        });
        server.route("POST", "api/client/createClient", req -> {
            JSONObject client = req.json();
            client.put("id", UUID.randomUUID().toString());
            client.put("ownerid", req.user().getString("SystemUserId"));
            addDevices(client, (JSONArray) client.remove("devicelist"));
            server.collection("clients").add(named(server, "clientoptions", client));
            return null;
        });
        server.route("GET", "api/client/getClientList", req -> {
            String user = req.user().getString("SystemUserId"), q = req.param("queryValue");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : server.collection("clients")) {
                boolean type = "3".equals(req.param("type")) || ("1".equals(req.param("type")) ? user.equals(c.getString("ownerid")) : c.getBooleanValue("commonclient"));
                if (type && (q == null || q.isEmpty() || c.getString("new_name").contains(q) || String.valueOf(c.getString("new_mobilephone")).contains(q))) {
                    list.add(row(c).fluentPut("new_last_follow_time", lastFollow(server, c.getString("id"))));
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/client/getClientDetail", req -> byId(server, "clients", req.param("id")));
        server.route("POST", "api/client/saveClient", req -> {
            JSONObject body = req.json();
            JSONArray added = (JSONArray) body.remove("devicelist");
            JSONObject client = byId(server, "clients", body.getString("id"));
            client.putAll(named(server, "clientoptions", body));
            addDevices(client, added);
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
        server.route("GET", "api/opportunity/getOpportunityList", req -> {
            req.user();
            String q = req.param("queryValue");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : server.collection("new_terminal_opportunity")) {
                if (o.getIntValue("new_status") < 4 == "1".equals(req.param("type")) && (q == null || o.getString("new_terminal_clientname").contains(q))) {
                    list.add(row(o));
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/opportunity/getOpportunityDetail", req -> byId(server, "new_terminal_opportunity", req.param("id")));
        server.route("POST", "api/opportunity/createOpportunity", req -> {
            JSONObject o = req.json();
            o.put("id", UUID.randomUUID().toString());
            o.put("new_terminal_opportunityid", o.getString("id"));
            o.put("new_name", o.getString("new_terminal_clientname") + "-" + o.getString("new_productmodelname"));
            o.put("new_srv_workerid", req.user().getString("SystemUserId"));
            server.collection("new_terminal_opportunity").add(opportunity(server, o));
            return null;
        });
        server.route("POST", "api/opportunity/saveOpportunity", req -> {
            JSONObject body = req.json();
            opportunity(server, byId(server, "new_terminal_opportunity", body.getString("id"))).putAll(opportunity(server, body));
            return null;
        });
        server.route("POST", "api/opportunity/submitOpportunity", req -> {
            JSONObject body = req.json(), o = byId(server, "new_terminal_opportunity", body.getString("id"));
            o.put("new_status", body.getIntValue("new_status"));
            o.put("new_invalidreason", body.getIntValue("new_invalidreason"));
            opportunity(server, o);
            return null;
        });
        server.route("GET", "api/client/getClientFollowList", req -> {
            req.user();
            int type = req.intParam("type", 1);
            List<JSONObject> list = new ArrayList<>(server.find("clientfollows", "type", type));
            // Beside the seeded follows: calls (type 1) are the lead and client calls made in the app, visits (type 2) the field visits.
            if (type == 1) {
                for (JSONObject call : server.collection("leadfollows")) {
                    list.add(follow(call, byId(server, "salesleads", call.getString("new_salesleadid")), "线索电访"));
                }
                for (JSONObject call : server.collection("telclientrecords")) {
                    list.add(follow(call, byId(server, "clients", call.getString("new_terminal_clientid")), "客户电访"));
                }
            } else if (type == 2) {
                for (JSONObject v : server.collection("visits")) {
                    Date in = v.getDate("new_signin_time"), out = v.getDate("new_signback_time");
                    list.add(new JSONObject().fluentPut("id", v.get("id")).fluentPut("objectid", v.get("id")).fluentPut("new_followup_wayname", v.get("visit_typename"))
                            .fluentPut("new_terminal_clientname", v.get("new_terminal_clientname")).fluentPut("new_contactnumber", byId(server, "clients", v.getString("new_terminal_clientid")).get("new_mobilephone"))
                            .fluentPut("new_beginplace", v.get("new_signin_location")).fluentPut("new_endplace", v.get("new_signback_location"))
                            .fluentPut("new_durationtime", in == null || out == null ? 0 : (out.getTime() - in.getTime()) / 1000).fluentPut("createdon", v.get("new_signin_time")));
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/client/getVisitClientList", req -> {
            req.user();
            String q = req.param("queryValue");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject v : server.collection("visits")) {
                if (q == null || q.isEmpty() || String.valueOf(v.getString("new_terminal_clientname")).contains(q)) {
                    list.add(v);
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/client/getVisitClientDetail", req -> {
            JSONObject visit = byId(server, "visits", req.param("id")).clone();
            visit.put("attachments", CommonRoutes.attachments(server, visit.getString("id")));
            return visit;
        });
        server.route("POST", "api/client/createVisitClient", req -> {
            req.user();
            JSONObject visit = req.json();
            visit.put("id", UUID.randomUUID().toString());
            visit.put("new_statusname", "跟进中");
            server.collection("visits").add(visit);
            return null;
        });
        server.route("POST", "api/client/updateVisitClient", req -> {
            JSONObject body = req.json();
            byId(server, "visits", body.getString("id")).putAll(body);
            byId(server, "visits", body.getString("id")).put("new_statusname", "已完成");
            return null;
        });
        server.route("GET", "api/lostreport/getMyOpportunityList", req -> {
            JSONObject page = (JSONObject) CommonRoutes.lookup(server, req, "new_terminal_opportunity");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : (List<?>) page.get("Data")) {
                JSONObject row = ((JSONObject) o).clone();
                row.put("new_productmodel", row.getString("new_productmodelid"));
                rows.add(row);
            }
            page.put("Data", rows);
            return page;
        });
        server.route("GET", "api/lostreport/getLostReportList", req -> {
            req.user();
            String q = req.param("queryValue");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : server.collection("lostreports")) {
                if (q == null || r.getString("new_terminal_clientname").contains(q)) {
                    list.add(r);
                }
            }
            return req.page(list);
        });
        server.route("GET", "api/lostreport/getLostReportDetail", req -> byId(server, "lostreports", req.param("id")));
        server.route("POST", "api/lostreport/createLostReport", req -> {
            JSONObject report = req.json();
            report.put("id", UUID.randomUUID().toString());
            report.put("new_srv_workerid", req.user().getString("SystemUserId"));
            report.put("new_createdon", StubServer.today());
            server.collection("lostreports").add(lost(named(server, "lostreportoptions", report), 1));
            return null;
        });
        server.route("POST", "api/lostreport/saveLostReport", req -> {
            JSONObject body = req.json();
            byId(server, "lostreports", body.getString("id")).putAll(named(server, "lostreportoptions", body));
            return null;
        });
        server.route("POST", "api/lostreport/submitLostReport", req -> {
            JSONObject body = req.json(), report = byId(server, "lostreports", body.getString("id"));
            report.putAll(named(server, "lostreportoptions", body));
            lost(report, 2);
            if (report.getString("new_terminal_opportunityid") != null) {
                JSONObject o = server.one("new_terminal_opportunity", "id", report.getString("new_terminal_opportunityid"));
                if (o != null) {
                    o.put("new_status", 6);
                    opportunity(server, o);
                }
            }
            return null;
        });
    }

    private static final String[] OPPORTUNITY_STATUS = {"", "基本信息", "示例报价", "成交洽谈", "成交", "关闭", "丢单"};

    /** Fills the list-row names of an opportunity from its detail fields, names its competitor brand, construction scene and payment options, and takes its client's phone. */
    private static JSONObject opportunity(StubServer server, JSONObject o) {
        JSONObject brand = server.one("competitor", "competitorid", o.getString("new_competition_brandid"));
        o.put("new_competition_brandname", brand == null ? null : brand.getString("name"));
        JSONObject client = server.one("clients", "id", o.getString("new_terminal_clientid"));
        o.put("new_mobilephone", client == null ? o.getString("new_mobilephone") : client.getString("new_mobilephone"));
        named(server, "clientoptions", o);
        named(server, "lostreportoptions", o);
        o.put("new_statusname", OPPORTUNITY_STATUS[o.getIntValue("new_status")]);
        o.put("new_clientname", o.getString("new_terminal_clientname"));
        o.put("new_productmodel", o.getString("new_productmodelname"));
        return o;
    }

    /** Moves the lead to the status (2 following, 3 turned into a client, 4 invalid), named as its option list names it. */
    private static void status(StubServer server, JSONObject lead, int status) {
        lead.put("new_status", status);
        lead.put("statusid", status);
        named(server, "salesleadoptions", lead);
    }

    /** Puts beside each option value of the record its name (field + "name") from the option list (field, Value, Name), as the CRM does. */
    private static JSONObject named(StubServer server, String options, JSONObject record) {
        for (JSONObject option : server.collection(options)) {
            if (record.getIntValue(option.getString("field")) == option.getIntValue("Value")) {
                record.put(option.getString("field") + "name", option.getString("Name"));
            }
        }
        return record;
    }

    /** A list row of a client or opportunity: the construction scene and old client as the rows show them, by name. */
    private static JSONObject row(JSONObject record) {
        JSONObject row = record.clone();
        row.put("new_construction_scene", record.get("new_construction_scenename"));
        row.put("new_oldclient", record.getBooleanValue("new_oldclient") ? "是" : "否");
        return row;
    }

    /** The follow record row of a call on a lead or client (of), as the sales records list it. */
    private static JSONObject follow(JSONObject call, JSONObject of, String way) {
        return new JSONObject().fluentPut("id", call.get("id")).fluentPut("objectid", of.get("id")).fluentPut("new_followup_wayname", way)
                .fluentPut("new_terminal_clientname", of.get("new_name")).fluentPut("new_contactnumber", of.get("new_mobilephone"))
                .fluentPut("new_getthrough", call.getIntValue("new_getthrough") == 1 ? "是" : "否").fluentPut("new_durationtime", call.get("new_durationtime"))
                .fluentPut("createdon", call.get("new_begintime"));
    }

    /** The client's last follow: the latest start of its calls and sign-in of its field visits. */
    private static String lastFollow(StubServer server, String client) {
        String last = null;
        for (JSONObject call : server.find("telclientrecords", "new_terminal_clientid", client)) {
            last = later(last, call.getString("new_begintime"));
        }
        for (JSONObject visit : server.find("visits", "new_terminal_clientid", client)) {
            last = later(last, visit.getString("new_signin_time"));
        }
        return last;
    }

    private static String later(String a, String b) {
        return a == null || (b != null && b.compareTo(a) > 0) ? b : a;
    }

    /** The clients as the new_terminal_client lookup lists them: list rows (old client and scene as text) with the owner as new_srv_workerid. */
    static List<JSONObject> terminalClients(StubServer server) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : server.collection("clients")) {
            list.add(row(c).fluentPut("new_terminal_clientid", c.get("id")).fluentPut("statecode", c.getIntValue("statecode"))
                    .fluentPut("new_srv_workerid", c.get("ownerid")));
        }
        return list;
    }

    private static JSONObject lost(JSONObject report, int status) {
        report.put("new_status", status);
        report.put("new_statusname", status == 1 ? "草稿" : "已提交");
        return report;
    }

    private static JSONObject byId(StubServer server, String collection, String id) {
        JSONObject record = server.one(collection, "id", id);
        if (record == null) {
            throw StubServer.error(404, "No record " + id);
        }
        return record;
    }

    /** Adds the client's newly posted devices to its device list, each with an id. */
    private static void addDevices(JSONObject client, JSONArray added) {
        JSONArray devices = client.getJSONArray("devicelist") == null ? new JSONArray() : client.getJSONArray("devicelist");
        for (int i = 0; added != null && i < added.size(); i++) {
            JSONObject device = added.getJSONObject(i);
            device.put("id", UUID.randomUUID().toString());
            devices.add(device);
        }
        client.put("devicelist", devices);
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
