// The program's start: update check, the HTML5 package (the files under stubs/resources/stubserver/html5, zipped, and
// served as they are under debug/), menu and badges, notifications, CRM URL, profile and settings, location upload.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StartRoutes {

    public static void install(StubServer server) {
        server.seed("start.json");
        server.route("GET", "api/AppVersion/GetUpdateInfo", req -> server.one("appversions", "platform", req.param("platform")));
        server.route("GET", "api/AppVersion/Html5Package", req -> new StubServer.Reply(200, html5Package()));
        // HTML5 debugging (设置 → 开发者) opens the same pages from the server's debug folder.
        server.route("GET", "debug/*", req -> {
            Path file = Paths.get(StartRoutes.class.getResource("/stubserver/html5").toURI()).resolve(req.path.substring("debug/".length()));
            if (!Files.isRegularFile(file)) {
                throw new StubServer.Reply(404, "");
            }
            return new StubServer.Reply(200, Files.readAllBytes(file));
        });
        server.route("GET", "api/PortalMenu/MobileMenu/*", req -> {
            req.user();
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("SystemMenuSyncTime", "");
            menu.put("SystemMenuStyle", 0);
            menu.put("SystemMenuList", server.collection("mobilemenus"));
            return menu;
        });
        server.route("GET", "api/SystemMenu/GetBadges", req -> {
            req.user();
            // 服务工单: the orders waiting to be accepted, counted as the 未接单 tab's getwjworkordertotal counts them.
            JSONObject service = new JSONObject().fluentPut("SystemMenuCode", "APP_SERVICE").fluentPut("SystemMenuBadge", OrderRoutes.byStatus(server, 1, "").size());
            return new StubServer.Reply(200, new JSONArray().fluentAdd(service));
        });
        server.route("GET", "api/notification/getNotificationList", req -> {
            req.user();
            return req.page(server.collection("notifications"));
        });
        server.route("GET", "api/workorder/getParameterValue", req -> {
            req.user();
            JSONObject p = server.one("parameters", "paramName", req.param("paramName"));
            return p == null ? null : p.getString("value");
        });
        server.route("GET", "api/app/connect", req -> null);
        server.route("POST", "api/PortalUser/base64avatar", req -> {
            req.user().put("Avatar", req.json().getString("base64Content"));
            return req.user().getString("Avatar");
        });
        server.route("POST", "api/AvatarFile/UploadBase64FileContent", req -> {
            req.user().put("Avatar", req.json().getString("base64Content"));
            return null;
        });
        server.route("GET", "api/AvatarFile/GetBase64FileContentByObjectId", req -> req.user().getString("Avatar"));
        server.route("POST", "api/PortalUser/ChangePassword", req -> {
            JSONObject user = req.user();
            JSONObject body = req.json();
            if (!user.getString("UserCode").equals(body.getString("Username")) || !user.getString("Password").equals(body.getString("OldPassword"))) {
                throw StubServer.error(1, "原密码不正确");
            }
            user.put("Password", body.getString("NewPassword"));
            return null;
        });
        server.route("POST", "api/SystemUser/SetUserInfo", req -> {
            req.user().put("Phone", req.json().getString("PhoneNumber"));
            return null;
        });
        server.route("POST", "api/Setting/save", req -> {
            req.user();
            server.collection("suggestions").add(req.json());
            return null;
        });
        server.route("POST", "api/wjworkorder/uploadLocation", req -> {
            req.user();
            server.collection("userlocations").add(req.json());
            return null;
        });
    }

    private static byte[] html5Package() throws Exception {
        Path root = Paths.get(StartRoutes.class.getResource("/stubserver/html5").toURI());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
