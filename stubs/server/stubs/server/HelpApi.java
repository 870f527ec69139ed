package stubs.server;

import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The app's help API (com.bralefen.app, APIService): whether the support chat is open, which it is
 * while the chat's XMPP server (stubs/xmpp, 127.0.0.1:15222) takes connections; the late-delivery
 * service is not offered.
 */
public final class HelpApi {

    static void register(StubServer s) {
        s.route("GET", "/api/notification/getchatVisibility", req -> {
            boolean open = xmppUp();
            JsonObject reply = new JsonObject();
            reply.addProperty("isCsChatAccess", String.valueOf(open));
            reply.addProperty("isCeeChatAccess", "false");
            reply.addProperty("alert_msg", open ? "" : "Chat is not available now, please try again later");
            return StubServer.Reply.json(200, reply);
        });
    }

    private static boolean xmppUp() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 15222), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
