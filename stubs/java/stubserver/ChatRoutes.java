package stubserver;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** The chat (XMPP) server's settings: RTChatManager.loginSync parses the bare object, no envelope. */
public class ChatRoutes {
    public static void install(StubServer server) {
        server.seed("chat.json");
        server.route("GET", "api/chat/config", req -> {
            req.user();
            List<JSONObject> config = server.collection("chatconfig");
            return new StubServer.Reply(200, config.isEmpty() ? "" : config.get(0));
        });
    }
}
