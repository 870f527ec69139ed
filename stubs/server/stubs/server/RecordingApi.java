package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Session recording SDK (com.tordaza): the multipart session upload and the subscription request. State: the
 * uploaded sessions (their form fields and file parts) and the subscribed devices. The tests read both.
 */
public final class RecordingApi {

    /** Each accepted upload: its form fields, and for each file part "name.filename" and "name.size". */
    public static final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<>());
    /** deviceId to the form of its last subscription request */
    public static final Map<String, Map<String, String>> subscriptions = new ConcurrentHashMap<>();

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private RecordingApi() {
    }

    static void register(StubServer s) {
        s.route("POST", "/recording/session/upload", req -> {
            Map<String, String> fields = multipart(req);
            String size = fields.get("zipMultipartFile.size");
            if (size == null || "0".equals(size)) {
                return StubServer.Reply.json(400, StubServer.error(400, "The session zip is missing"));
            }
            if (!fields.containsKey("requestJson") || !fields.containsKey("deviceId")) {
                return StubServer.Reply.json(400, StubServer.error(400, "requestJson and deviceId are required"));
            }
            uploads.add(fields);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.addProperty("message", "Session uploaded");
            return StubServer.Reply.json(200, reply);
        });
        s.route("POST", "/recording/subscription", req -> {
            Map<String, String> form = req.form();
            String deviceId = form.get("deviceId");
            if (deviceId == null || deviceId.isEmpty()) {
                return StubServer.Reply.json(400, StubServer.error(400, "deviceId is required"));
            }
            subscriptions.put(deviceId, form);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.addProperty("deviceId", deviceId);
            reply.addProperty("recordingEnabled", true);
            return StubServer.Reply.json(200, reply);
        });
    }

    /** The parts of a multipart/form-data body: text parts by name, file parts as name.filename and name.size. */
    private static Map<String, String> multipart(StubServer.Request req) {
        Map<String, String> fields = new LinkedHashMap<>();
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        String boundary = "--" + type.substring(at + "boundary=".length());
        for (String part : req.body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = FILENAME.matcher(headers);
            if (file.find()) {
                fields.put(name.group(1) + ".filename", file.group(1));
                fields.put(name.group(1) + ".size", String.valueOf(content.length()));
            } else {
                fields.put(name.group(1), content);
            }
        }
        return fields;
    }
}
