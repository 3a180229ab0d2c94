// Stand-in of the app's REST server, for tests and the start command: in-memory collections seeded
// from /stubserver/seed.json. A handler's return value is sent as Data in the app's envelope; a Reply
// (returned or thrown) is sent as it is.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer sent as it is: a String body verbatim, anything else as JSON. */
    public static class Reply extends RuntimeException {
        public final int status;
        public final Object body;

        public Reply(int status, Object body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    /** A received request; path has its slashes collapsed and no leading slash. */
    public class Req {
        public final String method, path, body, authorization;
        public final Map<String, String> query;
        /** The body as received (photo uploads). */
        public byte[] bytes;

        Req(String method, String path, Map<String, String> query, String body, String authorization) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }

        public String param(String name) {
            return query.get(name);
        }

        public int intParam(String name, int def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        public JSONObject json() {
            return JSON.parseObject(body);
        }

        public JSONArray jsonArray() {
            return JSON.parseArray(body);
        }

        /** The signed-in user of the bearer token; an unknown token answers 401. */
        public JSONObject user() {
            String token = authorization == null ? null : authorization.replaceFirst("(?i)^Bearer\\s+", "");
            String id = token == null ? null : tokens.get(token);
            JSONObject user = id == null ? null : one("users", "SystemUserId", id);
            if (user == null) {
                throw new Reply(401, Collections.singletonMap("Message", "Authorization has been denied for this request."));
            }
            return user;
        }

        /** One page of the list, from pageIndex/pageSize (or page/count), 1-based; no size means all. */
        public <T> List<T> page(List<T> list) {
            int index = intParam("pageIndex", intParam("page", 1));
            int size = intParam("pageSize", intParam("count", Integer.MAX_VALUE));
            return StubServer.page(list, index, size);
        }
    }

    // A plain socket server: com.sun.net.httpserver answers 400 to targets starting with "//",
    // which the app sends (server URL ending in "/" + "/token").
    private final ServerSocket socket;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> collections = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Req> requests = new CopyOnWriteArrayList<>();

    private StubServer(int port) throws IOException {
        seed("seed.json");
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        route("POST", "token", this::token);
        route("GET", "api/portaluser/userinfo", req -> {
            JSONObject info = req.user().clone();
            info.remove("Password");
            return info;
        });
        route("POST", "api/wjworkorder/writeLoginLog", req -> {
            req.user();
            collection("loginlogs").add(req.json());
            return null;
        });
        CommonRoutes.install(this);
        // Each module's endpoints: a class in this package with a static install(StubServer).
        DispatchRoutes.install(this);
        ChatRoutes.install(this);
        OldPartsRoutes.install(this);
        OrderRoutes.install(this);
        RepositoryRoutes.install(this);
        InnerOrderRoutes.install(this);
        SupportRoutes.install(this);
        LeaseRoutes.install(this);
        SellRoutes.install(this);
        OfflineRoutes.install(this);
        ReportRoutes.install(this);
        StartRoutes.install(this);
        DeviceRoutes.install(this);
    }

    /** Adds the records of a data file beside this class (stubs/resources/stubserver/NAME). */
    public void seed(String name) {
        JSONObject seed;
        try {
            seed = JSON.parseObject(read(StubServer.class.getResourceAsStream("/stubserver/" + name)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String collection : seed.keySet()) {
            JSONArray records = seed.getJSONArray(collection);
            for (int i = 0; i < records.size(); i++) {
                collection(collection).add(records.getJSONObject(i));
            }
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        daemon(() -> {
            while (!server.socket.isClosed()) {
                try {
                    Socket client = server.socket.accept();
                    daemon(() -> server.serve(client));
                } catch (IOException ignored) {
                    // closed by stop()
                }
            }
        });
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Stub server at " + server.url());
        Thread.currentThread().join();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Adds or replaces the handler of a method and path; paths match case-insensitively; "a/*" takes what lies under a/, "*" the rest. */
    public void route(String method, String path, Handler handler) {
        routes.put(key(method, normalize(path)), handler);
    }

    /** The live list of a named collection, created empty when missing. */
    public List<JSONObject> collection(String name) {
        return collections.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>());
    }

    /** Records whose fields equal the given values: find("users", "UserCode", "u1", ...). */
    public List<JSONObject> find(String name, Object... fieldValues) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : collection(name)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length && match; i += 2) {
                match = String.valueOf(record.get((String) fieldValues[i])).equals(String.valueOf(fieldValues[i + 1]));
            }
            if (match) {
                found.add(record);
            }
        }
        return found;
    }

    public JSONObject one(String name, Object... fieldValues) {
        List<JSONObject> found = find(name, fieldValues);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
        long from = (long) (pageIndex - 1) * pageSize;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + pageSize)));
    }

    /** Today's date as the records store it (yyyy-MM-dd). */
    static String today() {
        return java.time.LocalDate.now().toString();
    }

    /** An envelope with a non-zero ErrorCode, sent with HTTP 200 as the app's API does. */
    public static Reply error(int code, String message) {
        return new Reply(200, envelope(code, message, null));
    }

    public List<Req> requests() {
        return requests;
    }

    /** The latest request to the path (compared like routes), or null. */
    public Req lastRequest(String path) {
        String p = normalize(path);
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equalsIgnoreCase(p)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private Object token(Req req) {
        Map<String, String> form = parse(req.body);
        JSONObject user = one("users", "UserCode", form.get("username"));
        if (user == null || !user.getString("Password").equals(form.get("password"))) {
            throw new Reply(400, Collections.singletonMap("error", "账号或密码不正确!"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("SystemUserId"));
        JSONObject answer = new JSONObject();
        answer.put("access_token", token);
        answer.put("token_type", "bearer");
        // Every token stays valid until the server stops, whatever expires_in says. The refresh
        // token is never stored, so it cannot be exchanged for a new one.
        answer.put("expires_in", 7199);
        answer.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        return new Reply(200, answer);
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                headers.put(h.substring(0, h.indexOf(':')).trim(), h.substring(h.indexOf(':') + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("Content-Length", "0"))];
            new DataInputStream(in).readFully(body);
            int q = line[1].indexOf('?');
            Req req = new Req(line[0].toUpperCase(), normalize(decode(q < 0 ? line[1] : line[1].substring(0, q))),
                    parse(q < 0 ? null : line[1].substring(q + 1)), new String(body, StandardCharsets.UTF_8),
                    headers.get("Authorization"));
            req.bytes = body;
            Reply reply = answer(req);
            requests.add(req);
            byte[] bytes = reply.body instanceof byte[] ? (byte[]) reply.body : (reply.body instanceof String ? (String) reply.body
                    : JSON.toJSONString(reply.body, SerializerFeature.WriteMapNullValue)).getBytes(StandardCharsets.UTF_8);
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + " " + reason(reply.status) + "\r\nContent-Type: application/json; charset=utf-8"
                    + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private Reply answer(Req req) {
        Handler handler = routes.get(key(req.method, req.path));
        for (int i = req.path.lastIndexOf('/'); handler == null && i > 0; i = req.path.lastIndexOf('/', i - 1)) {
            handler = routes.get(key(req.method, req.path.substring(0, i) + "/*"));
        }
        if (handler == null) {
            handler = routes.get(key(req.method, "*"));
        }
        try {
            return handler == null
                    ? new Reply(404, envelope(404, "No resource matches " + req.method + " " + req.path, null))
                    : toReply(handler.handle(req));
        } catch (Reply r) {
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(500, envelope(500, String.valueOf(e.getMessage()), null));
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "";
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1).trim();
    }

    private static Reply toReply(Object result) {
        return result instanceof Reply ? (Reply) result : new Reply(200, envelope(0, "", result));
    }

    private static JSONObject envelope(int code, String message, Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("ErrorCode", code);
        envelope.put("Message", message);
        envelope.put("Data", data);
        return envelope;
    }

    private static String key(String method, String path) {
        return method.toUpperCase() + " " + path.toLowerCase();
    }

    private static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
