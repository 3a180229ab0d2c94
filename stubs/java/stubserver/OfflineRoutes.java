package stubserver;

/** Offline service orders: the products, fault groups and assembly modules they download (the offline arrival is OrderRoutes'). */
public class OfflineRoutes {

    public static void install(StubServer server) {
        server.seed("offline.json");
        server.route("GET", "api/workorder/GetProduct", req -> CommonRoutes.lookup(server, req, "product"));
        server.route("GET", "api/wjworkorder/GetAssemblyModuleList", req -> server.collection("assemblymodules"));
    }
}
