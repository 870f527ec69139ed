package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Chat SDK (com.solnebex.kapchatsdk): the chat service in front of the XMPP server (Debian's prosody, started by
 * stubs/xmpp/start.sh on 127.0.0.1:15222, domain "localhost"). A login or a guest registration makes the user's
 * XMPP account and answers with it; the support agent support@localhost is a bot on the XMPP server that answers
 * every message. Also the message history (for paging) and the attachment bucket. The tests read the state.
 */
public final class ChatApi {

    public static final String DOMAIN = "localhost";
    public static final String SUPPORT = "support";
    public static final String SUPPORT_KEY = "KAPCHAT-SUPPORT";
    /** Bodies of the messages the support agent received, in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** user name to the history the service holds for it (oldest first), as KapchatNotificationStructure. */
    public static final Map<String, JsonArray> history = new ConcurrentHashMap<>();
    /** "bucket/name" to the uploaded file. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private static final AtomicInteger guests = new AtomicInteger(1000);
    private static XMPPTCPConnection agent;
    private static boolean stopOnExit;

    private ChatApi() {
    }

    static void register(StubServer s) {
        s.route("POST", "/kapchat/login", req -> {
            JsonObject body = req.json();
            String customerCode = str(body, "customerCode");
            if (customerCode.isEmpty() || !SUPPORT_KEY.equals(str(body, "supportKey"))) {
                return StubServer.Reply.json(200, failure("invalid customer or support key"));
            }
            return StubServer.Reply.json(200, account("kc" + customerCode.toLowerCase().replaceAll("[^a-z0-9]", ""), customerCode, null, 0));
        });
        s.route("POST", "/kapchat/register", req -> {
            JsonObject body = req.json();
            for (String field : new String[]{"name", "email", "contactNo", "query"}) {
                if (str(body, field).trim().isEmpty()) {
                    return StubServer.Reply.json(200, failure(field + " is required"));
                }
            }
            if (!SUPPORT_KEY.equals(str(body, "supportKey"))) {
                return StubServer.Reply.json(200, failure("invalid support key"));
            }
            int n = guests.incrementAndGet();
            return StubServer.Reply.json(200, account("guest" + n, str(body, "name"), "T" + n, n));
        });
        s.route("GET", "/kapchat/history", req -> {
            JsonArray all = history.getOrDefault(req.query.get("user"), new JsonArray());
            long before = Long.parseLong(req.query.getOrDefault("before", "" + Long.MAX_VALUE));
            JsonArray older = new JsonArray();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("sentDate").getAsLong() < before) {
                    older.add(all.get(i));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("KapchatNotificationStructure", older);
            return StubServer.Reply.json(200, reply);
        });
        s.route("PUT", "/kapchat/upload/([^/]+)/([^/]+)", req -> {
            files.put(req.group(1) + "/" + req.group(2), req.bytes);
            return StubServer.Reply.json(200, new JsonObject());
        });
        s.route("GET", "/kapchat/upload/([^/]+)/([^/]+)", req -> {
            byte[] file = files.get(req.group(1) + "/" + req.group(2));
            return file == null ? StubServer.Reply.json(404, StubServer.error(404, "No such file"))
                    : new StubServer.Reply(200, "application/octet-stream", file);
        });
    }

    /** Makes the XMPP account (and the support agent) on the XMPP server and answers with it. */
    private static JsonObject account(String user, String name, String ticketId, int taskId) throws Exception {
        String password = "pw-" + user;
        xmpp("register", user, password);
        startAgent();
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("lead_id", 7);
        reply.addProperty("support_id", SUPPORT + "@" + DOMAIN);
        reply.addProperty("cm_id", 1);
        reply.addProperty("name", name);
        reply.addProperty("username", user);
        reply.addProperty("password", password);
        reply.addProperty("ticketid", ticketId);
        reply.addProperty("taskid", taskId);
        reply.addProperty("resourcePrefix", "android");
        reply.addProperty("customer_id", user);
        reply.addProperty("bpartner", "kapchat");
        return reply;
    }

    private static JsonObject failure(String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failure");
        reply.addProperty("errorcode", reason);
        return reply;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * Runs stubs/xmpp/start.sh (which starts the XMPP server once) with the given arguments; the server is stopped
     * when the JVM ends, so none outlives the test run.
     */
    public static synchronized void xmpp(String... args) throws Exception {
        if (!stopOnExit) {
            stopOnExit = true;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    new ProcessBuilder(new File("stubs/xmpp/start.sh").getAbsolutePath(), "stop").inheritIO().start().waitFor();
                } catch (Exception ignored) {
                }
            }));
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(new File("stubs/xmpp/start.sh").getAbsolutePath());
        Collections.addAll(cmd, args);
        new ProcessBuilder(new File("stubs/xmpp/start.sh").getAbsolutePath()).inheritIO().start().waitFor();
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("stubs/xmpp/start.sh failed");
        }
    }

    /**
     * The support agent: logs in as support@localhost and answers each message in the chat SDK's format.
     */
    public static synchronized void startAgent() throws Exception {
        if (agent != null && agent.isAuthenticated()) {
            return;
        }
        xmpp("register", SUPPORT, "pw-" + SUPPORT);
        agent = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(DOMAIN)
                .setHostAddress(InetAddress.getByName("127.0.0.1"))
                .setPort(15222)
                .setUsernameAndPassword(SUPPORT, "pw-" + SUPPORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .build());
        final XMPPTCPConnection connection = agent;
        connection.addAsyncStanzaListener(stanza -> {
            Message in = (Message) stanza;
            JsonObject chatIn = StubServer.GSON.fromJson(in.getBody(), JsonObject.class).getAsJsonObject("supportChatMessage");
            // The SDK sends each of the agent's messages back once (as a receipt): not answered.
            if (in.getFrom() == null || (SUPPORT + "@" + DOMAIN).equals(str(chatIn, "fromJid"))) {
                return;
            }
            received.add(in.getBody());
            JsonObject chat = new JsonObject();
            chat.addProperty("fromJid", SUPPORT + "@" + DOMAIN);
            chat.addProperty("message", "Thank you, our team is looking into it.");
            chat.addProperty("sentDate", System.currentTimeMillis());
            JsonObject body = new JsonObject();
            body.addProperty("key", SUPPORT_KEY);
            body.add("supportChatMessage", chat);
            body.addProperty("type", "supportchat");
            Message reply = new Message(in.getFrom(), Message.Type.chat);
            reply.setBody(body.toString());
            connection.sendStanza(reply);
        }, MessageWithBodiesFilter.INSTANCE);
        connection.connect();
        connection.login();
    }
}
