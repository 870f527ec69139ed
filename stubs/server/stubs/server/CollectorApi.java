package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The analytics collector (Snowplow's POST endpoint, `/com.snowplowanalytics.snowplow/tp2`): keeps
 * each self-describing event it gets, its schema and fields with the contexts sent beside it
 * (base64 as the tracker sends them, or plain). A batch that is not a payload_data list is refused.
 */
public final class CollectorApi {

    /** Each event kept: {"schema", "data", "contexts": [{"schema", "data"}...], "eid"} */
    static final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());

    private CollectorApi() {
    }

    static void register(StubServer s) {
        // the tracker's emitter speaks HTTPS: the collector is served on the stand-in's HTTPS listener too
        PaymentApi.get().tlsServer.createContext("/com.snowplowanalytics.snowplow/", s::handle);
        s.route("POST", "/com\\.snowplowanalytics\\.snowplow/tp2", req -> {
            JsonObject batch = req.json();
            if (!batch.has("data") || !batch.get("data").isJsonArray()) {
                return StubServer.Reply.json(400, StubServer.error(400, "payload_data list expected"));
            }
            for (JsonElement e : batch.getAsJsonArray("data")) {
                JsonObject fields = e.getAsJsonObject();
                JsonObject ue = field(fields, "ue_pr", "ue_px");
                if (ue == null) continue;
                JsonObject event = ue.getAsJsonObject("data").deepCopy();
                JsonObject cx = field(fields, "co", "cx");
                event.add("contexts", cx != null ? cx.getAsJsonArray("data") : new JsonArray());
                event.addProperty("eid", fields.has("eid") ? fields.get("eid").getAsString() : "");
                events.add(event);
            }
            return StubServer.Reply.json(200, new JsonObject());
        });
    }

    /** A JSON field sent either plain (plainKey) or base64-encoded (encodedKey). */
    private static JsonObject field(JsonObject fields, String plainKey, String encodedKey) {
        String text = null;
        if (fields.has(plainKey)) {
            text = fields.get(plainKey).getAsString();
        } else if (fields.has(encodedKey)) {
            String b64 = fields.get(encodedKey).getAsString().replace('-', '+').replace('_', '/');
            text = new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
        }
        return text == null ? null : StubServer.GSON.fromJson(text, JsonObject.class);
    }

    /** The events kept so far whose EventName is the given one. */
    public static List<JsonObject> named(String eventName) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (events) {
            for (JsonObject e : events) {
                JsonObject data = e.getAsJsonObject("data");
                if (data != null && data.has("EventName") && eventName.equals(data.get("EventName").getAsString())) {
                    out.add(e);
                }
            }
        }
        return out;
    }
}
