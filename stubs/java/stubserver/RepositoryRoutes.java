/*
 * Seeds the knowledge, diagnosis and quality collections from repository.json, then registers
 * routes that read and change those in-memory collections. Each attachment path found on a
 * knowledge article or fault code gets its own GET route. Every api/ route calls req.user() before
 * doing its work. The list routes drop records where a given parameter is not a substring of the
 * record's field, and skip that test when the parameter is empty. Article and fault-code lists
 * then have their file links rewritten to this server's own address. Improvements are created in
 * state 1, submitted to state 2 and recalled back to state 1, and an unknown id raises error code
 * 1.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Knowledge repository: library menus and articles, fault codes, feedback and improvement suggestions. */
public class RepositoryRoutes {
    private static final String FILES = "http://127.0.0.1/files/";

    public static void install(StubServer server) {
        server.seed("repository.json");
        for (String name : new String[]{"kbArticles", "faultCodes"}) {
            for (JSONObject record : server.collection(name)) {
                JSONArray files = record.getJSONArray("Attachment");
                for (int i = 0; files != null && i < files.size(); i++) {
                    String path = files.getJSONObject(i).getString("NoteText").replace(FILES, "files/");
                    // In this stub, an attachment link is answered with a fixed body: a PDF header
                    // followed by the path, not the bytes of a stored file.
                    server.route("GET", path, req -> new StubServer.Reply(200, "%PDF-1.4 " + path));
                }
            }
        }
        server.route("GET", "api/knowledge/getSecondaryMenuList", req -> {
            req.user();
            JSONObject menu = server.one("knowledgeMenus", "Value", req.param("flg")).clone();
            menu.put("Options", server.find("knowledgeCategories", "Flg", req.param("flg")));
            return menu;
        });
        server.route("GET", "api/knowledge/getArticleListById", req -> {
            req.user();
            return local(server, req.page(server.find("kbArticles", "TypeId", req.param("typeid"))));
        });
        server.route("GET", "api/knowledge/getArticleListByQueryValue", req -> {
            req.user();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : server.find("kbArticles", "Flg", req.param("flg"))) {
                if (matches(a, "Title", req.param("queryValue")) && matches(a, "ProductType", req.param("productType"))
                        && matches(a, "ProductModel", req.param("productModel"))) {
                    found.add(a);
                }
            }
            return local(server, req.page(found));
        });
        server.route("GET", "api/diagnosis/getFaultCodeList", req -> {
            req.user();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject f : server.find("faultCodes", "Type", req.param("type"))) {
                if (matches(f, "UserprofileId", req.param("userprofileid")) && matches(f, "new_faultcode", req.param("faultcode"))
                        && matches(f, "new_spn", req.param("spn")) && matches(f, "new_fmi", req.param("fmi"))) {
                    found.add(f);
                }
            }
            return local(server, req.page(found));
        });
        server.route("GET", "api/diagnosis/getUserprofile", req -> {
            req.user();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject u : server.collection("userprofiles")) {
                if (matches(u, "new_name", req.param("filterValue"))) {
                    found.add(u);
                }
            }
            JSONObject page = new JSONObject();
            page.put("Data", req.page(found));
            return page;
        });
        server.route("POST", "api/technologySupport/knowledgeFeedBack", req -> {
            req.user();
            server.collection("knowledgeFeedBacks").add(req.json());
            return null;
        });
        server.route("POST", "api/wjworkorder/writeActionLog", req -> {
            req.user();
            JSONObject log = new JSONObject();
            log.put("code", req.param("code"));
            server.collection("actionLogs").add(log);
            return null;
        });
        server.route("GET", "api/quality/getImprovementList", req -> {
            req.user();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject i : server.collection("improvements")) {
                if ((i.getIntValue("new_dealstatus") == 1) == "1".equals(req.param("type"))) {
                    found.add(i);
                }
            }
            return req.page(found);
        });
        server.route("GET", "api/quality/getImprovementDetail", req -> {
            req.user();
            JSONObject record = improvement(server, req.param("id")).clone();
            record.put("attachments", CommonRoutes.attachments(server, record.getString("id")));
            return record;
        });
        server.route("POST", "api/quality/createImprovement", req -> {
            req.user();
            JSONObject record = req.json();
            record.put("id", UUID.randomUUID().toString());
            nameModel(server, record, record.remove("new_productmodelid"));
            record.put("new_createdate", StubServer.today());
            setState(record, 1);
            server.collection("improvements").add(record);
            return null;
        });
        server.route("POST", "api/quality/saveImprovement", req -> {
            req.user();
            JSONObject body = req.json();
            body.remove("attachments");
            nameModel(server, body, body.getJSONObject("new_productmodel").get("id"));
            improvement(server, body.getString("id")).putAll(body);
            return null;
        });
        server.route("POST", "api/quality/submitImprovement", req -> {
            req.user();
            JSONObject body = req.json();
            body.remove("attachments");
            nameModel(server, body, body.getJSONObject("new_productmodel").get("id"));
            JSONObject record = improvement(server, body.getString("id"));
            record.putAll(body);
            setState(record, 2);
            return null;
        });
        server.route("GET", "api/quality/reCallImprovement", req -> {
            req.user();
            setState(improvement(server, req.param("id")), 1);
            return null;
        });
        server.route("GET", "api/quality/deleteImprovement", req -> {
            req.user();
            server.collection("improvements").remove(improvement(server, req.param("id")));
            return null;
        });
    }

    /** The stored files' links name the loopback host without a port: answer them with this server's address. */
    private static Object local(StubServer server, List<JSONObject> records) {
        return JSON.parse(JSON.toJSONString(records).replace(FILES, server.url() + "/files/"));
    }

    private static boolean matches(JSONObject record, String field, String value) {
        return value == null || value.isEmpty() || String.valueOf(record.get(field)).contains(value);
    }

    private static JSONObject improvement(StubServer server, String id) {
        JSONObject record = server.one("improvements", "id", id);
        if (record == null) {
            throw StubServer.error(1, "记录不存在");
        }
        return record;
    }

    /** Names the picked product model as the form (new_productmodel) and the list rows (new_productmodelname) read it. */
    private static void nameModel(StubServer server, JSONObject record, Object id) {
        JSONObject model = server.one("new_productmodel", "new_productmodelid", id);
        record.put("new_productmodel", new JSONObject().fluentPut("Id", model.get("new_productmodelid")).fluentPut("Text", model.get("new_name")));
        record.put("new_productmodelname", model.get("new_name"));
    }

    private static void setState(JSONObject record, int state) {
        record.put("new_dealstatus", state);
        record.put("new_dealstatusname", state == 1 ? "编写中" : "已提交");
    }
}
