package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Core module (com.torsalix.bb2coreModule), session side: device registration, the header call
 * that hands out the session cookies, the CSRF token and capabilities, and the cart summary.
 * State: registered devices (visitor ids), the current CSRF token, and each visitor's cart.
 * POST calls of this area must carry the current token in x-csurftoken, else they get 403 (the app
 * then refreshes the token through the header call and retries).
 */
final class CoreApi {

    /** device_id to visitor id */
    final Map<String, String> visitors = new ConcurrentHashMap<>();
    /** visitor id to (sku to quantity) */
    final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();
    final AtomicInteger nextVisitor = new AtomicInteger(5001);
    volatile String csrfToken = UUID.randomUUID().toString();
    /** the bb2 flow switch the header call reports in the _bb_bb2.0 cookie */
    volatile boolean bb2Enabled = true;

    static CoreApi instance;

    private CoreApi() {
    }

    static void register(StubServer s) {
        CoreApi api = new CoreApi();
        instance = api;

        s.route("POST", "/mapi/v4\\.2\\.0/register/device/?", req -> {
            if (!api.csrfOk(req)) return api.forbidden();
            Map<String, String> form = req.form();
            String deviceId = form.getOrDefault("device_id", "");
            if (deviceId.isEmpty()) {
                return StubServer.Reply.json(400, errors(400, "device_id is required"));
            }
            String vid = api.visitors.computeIfAbsent(deviceId, d -> String.valueOf(api.nextVisitor.getAndIncrement()));
            JsonObject settings = new JsonObject();
            settings.addProperty("enable_member_referral", true);
            JsonObject response = new JsonObject();
            response.addProperty("visitor_id", vid);
            response.add("settings", settings);
            JsonObject body = new JsonObject();
            body.addProperty("status", "OK");
            body.addProperty("message", "success");
            body.add("response", response);
            return StubServer.Reply.json(200, body).header("Set-Cookie", "_bb_vid=" + vid + "; Path=/");
        });

        s.route("GET", "/ui-svc/v1/header/?", req -> api.header(req));
        s.route("POST", "/mapi/v4\\.2\\.0/get-app-data-dynamic/?", req -> api.header(req));

        s.route("GET", "/mapi/v4\\.2\\.0/c-summary/?", req -> {
            String vid = api.visitorOf(req);
            if (vid == null) {
                return StubServer.Reply.json(401, errors(401, "Previous session expired. Please login again."));
            }
            JsonObject cartInfo = new JsonObject();
            api.carts.getOrDefault(vid, new ConcurrentHashMap<>()).forEach(cartInfo::addProperty);
            JsonObject response = new JsonObject();
            response.add("cart_info", cartInfo);
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.add("response", response);
            return StubServer.Reply.json(200, body);
        });
    }

    /**
     * The header: capabilities and cookies (bb2 flow, city, visitor) and a new CSRF token as a
     * Set-Cookie; a device not yet registered gets the token too.
     */
    private StubServer.Reply header(StubServer.Request req) {
        String vid = visitorOf(req);
        csrfToken = UUID.randomUUID().toString();
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("bbd_bb2.0_enabled", bb2Enabled);
        capabilities.addProperty("javelin_enabled", true);
        capabilities.addProperty("listing_enabled", true);
        JsonObject cookies = new JsonObject();
        cookies.addProperty("_bb_bb2.0", bb2Enabled ? "1" : "0");
        cookies.addProperty("_bb_cid", "5");
        if (vid != null) cookies.addProperty("_bb_vid", vid);
        JsonObject body = new JsonObject();
        body.add("capabilities", capabilities);
        body.add("cookies", cookies);
        body.add("sa_list", new JsonArray());
        body.add("addresses", new JsonArray());
        AddressApi.instance.addTo(body, vid);
        return StubServer.Reply.json(200, body)
                .header("Set-Cookie", "csurftoken=" + csrfToken + "; Path=/");
    }

    /** The visitor of the request: its _bb_vid cookie when that visitor is registered. */
    String visitorOf(StubServer.Request req) {
        String cookie = req.header("Cookie");
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("_bb_vid=")) {
                String vid = p.substring("_bb_vid=".length()).replace("\"", "");
                return visitors.containsValue(vid) ? vid : null;
            }
        }
        return null;
    }

    boolean csrfOk(StubServer.Request req) {
        String token = req.header("x-csurftoken");
        return token != null && token.equals(csrfToken);
    }

    StubServer.Reply forbidden() {
        return StubServer.Reply.json(403, errors(403, "CSRF token missing or invalid"));
    }

    /** An error body as the app parses it: {"errors": [{"code", "msg", "display_msg"}]}. */
    static JsonObject errors(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", message);
        error.addProperty("display_msg", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", list);
        return body;
    }
}
