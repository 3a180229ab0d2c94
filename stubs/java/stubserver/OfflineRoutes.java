package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Offline service orders: the products, fault groups and assembly modules they download, and the offline arrival. */
public class OfflineRoutes {

    public static void install(StubServer server) {
        server.seed("offline.json");
        server.route("GET", "api/workorder/GetProduct", req -> CommonRoutes.lookup(server, req, "product"));
        server.route("GET", "api/wjworkorder/GetAssemblyModuleList", req -> server.collection("assemblymodules"));
        server.route("GET", "api/wjworkorder/arrive", req -> {
            JSONObject o = server.one("workorders", "id", req.param("id"));
            if (o == null) {
                throw StubServer.error(-1, "工单不存在");
            }
            o.put("placetime", req.param("arrivetime"));
            JSONObject status = new JSONObject();
            status.put("Name", "已到达");
            status.put("Value", 6);
            o.put("statuscode", status);
            return null;
        });
    }
}
