// Stand-in of the app's REST server: the endpoints that every module shares. The OSS object store (a
// PUT of any path keeps the bytes, a GET serves them), the CRM lookup that every picker reads, and the
// photo records (annotations) that screens attach to their records.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class CommonRoutes {

    static void install(StubServer server) {
        Map<String, byte[]> objects = new ConcurrentHashMap<>();
        server.route("PUT", "*", req -> {
            objects.put(req.path, req.bytes);
            server.collection("ossObjects").add(new JSONObject().fluentPut("path", req.path).fluentPut("size", req.bytes.length));
            return new StubServer.Reply(200, "");
        });
        server.route("GET", "*", req -> {
            byte[] bytes = objects.get(req.path);
            if (bytes == null) {
                throw new StubServer.Reply(404, "");
            }
            return new StubServer.Reply(200, bytes);
        });
        server.route("GET", "api/CrmLookupView/GetData", req -> lookup(server, req, req.param("entityName")));
        server.route("POST", "api/workorder/saveAnnotationRecord", req -> {
            req.user();
            JSONObject record = req.json();
            String id = UUID.randomUUID().toString();
            record.put("id", id);
            record.put("PhotoId", id);
            server.collection("annotations").add(record);
            return null;
        });
        server.route("GET", "api/workorder/deleteAnnotation", req -> {
            req.user();
            String id = req.param("id");
            server.collection("annotations").removeIf(a -> id.equals(a.getString("id")) || id.equals(a.getString("PhotoId")));
            for (String name : new String[]{"collectionorders", "inspectionorders", "punchins"}) {
                for (JSONObject record : server.collection(name)) {
                    for (String field : new String[]{"attachments", "photos"}) {
                        JSONArray photos = record.getJSONArray(field);
                        if (photos != null) {
                            photos.removeIf(p -> id.equals(((JSONObject) p).getString("photoId")));
                        }
                    }
                }
            }
            return "";
        });
    }

    /** The photo records (annotations) of an entity, as the detail answers list them. */
    static List<JSONObject> attachments(StubServer server, String entityId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : server.find("annotations", "entityId", entityId)) {
            JSONObject photo = new JSONObject();
            photo.put("PhotoId", a.get("PhotoId"));
            photo.put("Name", a.get("fileName"));
            photo.put("NoteText", a.get("noteText"));
            photo.put("Subject", a.get("subject"));
            list.add(photo);
        }
        return list;
    }

    /**
     * The records of a lookup entity that match its condition (comma-separated "field op value" clauses,
     * op eq, ne or the number comparisons lt, le, gt, ge; a bare value matches any field) and its
     * filter, one page of them.
     */
    static Object lookup(StubServer server, StubServer.Req req, String entity) {
        String condition = req.param("condition"), filter = req.param("filter"), value = req.param("filterValue");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : "new_terminal_client".equals(entity) ? SellRoutes.terminalClients(server) : server.collection(entity)) {
            boolean match = true;
            for (String clause : condition == null || condition.isEmpty() ? new String[0] : condition.split(",")) {
                String[] c = clause.trim().split("\\s+", 3);
                if (c.length == 3 && c[1].matches("eq|ne")) {
                    boolean equal = c[2].equals(String.valueOf(record.get(c[0])));
                    match &= "ne".equals(c[1]) ? !equal : equal;
                } else if (c.length == 3) {
                    int order = Double.compare(record.getDoubleValue(c[0]), Double.parseDouble(c[2]));
                    match &= "lt".equals(c[1]) ? order < 0 : "le".equals(c[1]) ? order <= 0 : "gt".equals(c[1]) ? order > 0 : order >= 0;
                } else {
                    match &= record.values().stream().anyMatch(v -> clause.trim().equals(String.valueOf(v)));
                }
            }
            if (match && filter != null && !filter.isEmpty() && value != null && !value.isEmpty()) {
                match = String.valueOf(record.get(filter)).contains(value);
            }
            if (match) {
                found.add(record);
            }
        }
        JSONObject page = new JSONObject();
        page.put("Data", req.page(found));
        page.put("PagingCookie", "");
        page.put("TotalRecordCount", found.size());
        return page;
    }
}
