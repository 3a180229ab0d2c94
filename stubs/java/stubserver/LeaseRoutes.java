// Lease (punch-in, inspection orders, the lease machine lookup) and competitive products (collection
// orders), answered from the records of lease.json.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LeaseRoutes {

    public static void install(StubServer server) {
        server.seed("lease.json");
        server.route("GET", "api/Lease/getLeaseUserprofile", req -> CommonRoutes.lookup(server, req, "new_srv_userprofile"));

        server.route("GET", "api/punchIn/getLeasePunchIns", req -> server.find("punchins", "userId", req.user().getString("SystemUserId")));
        server.route("POST", "api/punchIn/createLeasePunchIn", req -> {
            JSONObject punch = req.json();
            punch.put("id", UUID.randomUUID().toString());
            punch.put("userId", req.user().getString("SystemUserId"));
            punch.put("new_punchtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.collection("punchins").add(punch);
            return null;
        });
        server.route("POST", "api/punchIn/savePicture", req -> addPhotos(server, req, "punchins", "photos"));

        server.route("POST", "api/Lease/createInspectionOrder", req -> create(server, req, "inspectionorders", "XJ", "photos"));
        server.route("GET", "api/Lease/getInspectionOrderList", req -> {
            List<JSONObject> lines = new ArrayList<>();
            for (JSONObject order : list(server, req, "inspectionorders")) {
                JSONObject line = order.clone();
                JSONObject user = order.getJSONObject("new_lease_userprofile");
                line.put("new_lease_userprofile", user == null ? null : user.getString("text"));
                lines.add(line);
            }
            return req.page(lines);
        });
        server.route("GET", "api/Lease/getInspectionOrder", req -> get(server, req, "inspectionorders"));
        server.route("POST", "api/Lease/saveInspectionOrder", req -> save(server, req, "inspectionorders", 1));
        server.route("POST", "api/Lease/submitInspectionOrder", req -> save(server, req, "inspectionorders", 2));
        server.route("POST", "api/Lease/savePicture", req -> addPhotos(server, req, "inspectionorders", "photos"));

        server.route("POST", "api/CompetitiveProducts/createCollectionOrder", req -> create(server, req, "collectionorders", "JH", "attachments"));
        server.route("GET", "api/CompetitiveProducts/getCollectionOrderList", req -> req.page(list(server, req, "collectionorders")));
        server.route("GET", "api/CompetitiveProducts/getCollectionOrder", req -> get(server, req, "collectionorders"));
        server.route("POST", "api/CompetitiveProducts/saveCollectionOrder", req -> save(server, req, "collectionorders", 1));
        server.route("POST", "api/CompetitiveProducts/submitCollectionOrder", req -> save(server, req, "collectionorders", 2));
        server.route("POST", "api/CompetitiveProducts/savePicture", req -> addPhotos(server, req, "collectionorders", "attachments"));
    }

    /** Records of the entity matching each "field eq|ne value" clause of the condition and containing filterValue in the filter field. */
    private static List<JSONObject> list(StubServer server, StubServer.Req req, String name) {
        String query = req.param("queryValue");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : server.find(name, "statusid", req.param("statusid"))) {
            if (query == null || query.isEmpty() || order.toJSONString().contains(query)) {
                found.add(order);
            }
        }
        return found;
    }

    private static Object create(StubServer server, StubServer.Req req, String name, String prefix, String photos) {
        JSONObject user = req.user();
        JSONObject order = req.json();
        String id = UUID.randomUUID().toString();
        order.put("id", id);
        order.put("new_name", String.format("%s%04d", prefix, server.collection(name).size() + 1));
        order.put(photos, new JSONArray());
        order.put("statusid", 1);
        order.put(progress(name), "服务中");
        if (name.equals("inspectionorders")) {
            order.put("new_inspection_personnel", user.getString("UserName"));
        }
        order.put("new_createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        server.collection(name).add(order);
        return id;
    }

    private static JSONObject get(StubServer server, StubServer.Req req, String name) {
        JSONObject order = server.one(name, "id", req.param("id"));
        if (order == null) {
            throw StubServer.error(-1, "单据不存在");
        }
        return order;
    }

    private static Object save(StubServer server, StubServer.Req req, String name, int statusid) {
        JSONObject body = req.json();
        req.query.put("id", body.getString("id"));
        JSONObject order = get(server, req, name);
        body.values().removeIf(v -> v == null);
        order.putAll(body);
        order.put("statusid", statusid);
        order.put(progress(name), statusid == 2 ? "已完成" : "服务中");
        return null;
    }

    /** The field the entity's lists show its progress in: inspection orders' new_document_progress, collection orders' new_approvalstatus. */
    private static String progress(String name) {
        return name.equals("inspectionorders") ? "new_document_progress" : "new_approvalstatus";
    }

    /** Lists each posted photo on the record as an attachment with its bytes (base64), as the photo grids read it. */
    private static Object addPhotos(StubServer server, StubServer.Req req, String name, String field) {
        JSONObject body = req.json();
        req.query.put("id", body.getString("id"));
        JSONObject order = get(server, req, name);
        JSONArray attachments = order.getJSONArray(field) == null ? new JSONArray() : order.getJSONArray(field);
        for (Object p : body.getJSONArray("photos")) {
            JSONObject photo = (JSONObject) p;
            JSONObject attachment = new JSONObject();
            attachment.put("photoId", UUID.randomUUID().toString());
            attachment.put("subject", photo.getString("subject"));
            attachment.put("fileBase64Content", photo.getString("serverId"));
            attachments.add(attachment);
        }
        order.put(field, attachments);
        return null;
    }
}
