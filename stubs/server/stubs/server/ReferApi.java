package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Refer & Earn (com.bb.refernearn): the live campaign, each user's referral code, and the check of a code that a
 * user applies. State: one campaign and the users with their codes (each of AppApi's customers is a user, whose
 * code is made when first asked for).
 */
final class ReferApi {

    /** user id to referral code */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final JsonObject campaign = new JsonObject();

    private ReferApi() {
        codes.put("1001", "ASHA1001");
        codes.put("1002", "RAVI1002");
        campaign.addProperty("id", 7);
        campaign.addProperty("name", "Refer a friend");
        campaign.addProperty("title", "Refer & Earn");
        campaign.addProperty("message", "Give Rs 100, get Rs 100 on your friend's first order");
        campaign.addProperty("campaign_code_message", "Shop with me and get Rs 100 off, use my code");
        campaign.addProperty("TnC_link", "http://127.0.0.1:" + StubServer.PORT + "/refer/tnc");
        campaign.addProperty("status", 1);
        campaign.addProperty("max_reward", 1000);
        campaign.addProperty("max_frequency", 10);
        campaign.addProperty("referrer_amount", 100);
        campaign.addProperty("referee_amount", 100);
    }

    static void register(StubServer s) {
        ReferApi api = new ReferApi();
        s.route("GET", "/api/referCampaign", req -> {
            JsonArray results = new JsonArray();
            results.add(api.campaign);
            return StubServer.Reply.json(200, ok(results));
        });
        s.route("GET", "/api/referral/([^/]+)", req -> {
            String code = api.codes.computeIfAbsent(req.group(1), ReferApi::newCode);
            if (code == null) {
                return StubServer.Reply.json(404, StubServer.error(404, "No referral code for this user"));
            }
            JsonObject referral = new JsonObject();
            referral.addProperty("referral_code", code);
            return StubServer.Reply.json(200, ok(referral));
        });
        s.route("POST", "/api/referral/validateCode", req -> {
            JsonObject body = req.json();
            String user = body.has("id") ? body.get("id").getAsString() : "";
            String code = body.has("referral_code") ? body.get("referral_code").getAsString() : "";
            boolean valid = api.codes.containsValue(code) && !code.equals(api.codes.get(user));
            if (!valid) {
                return StubServer.Reply.json(400, StubServer.error(400, "Invalid referral code"));
            }
            JsonObject reply = ok(null);
            reply.addProperty("message", "Referral code applied");
            return StubServer.Reply.json(200, reply);
        });
        s.route("GET", "/refer/tnc", req -> StubServer.Reply.text(200, "text/html",
                "<html><body><h1>Terms &amp; Conditions</h1><p>One reward per new customer.</p></body></html>"));
    }

    /** A customer's code, made on their first ask: the first name in capitals and the id, as the seeded ones. */
    private static String newCode(String user) {
        JsonObject customer = AppApi.get().customers.get(user);
        if (customer == null) {
            return null;
        }
        String name = customer.has("name") ? customer.get("name").getAsString().trim() : "";
        return name.split(" ")[0].toUpperCase(java.util.Locale.ROOT) + user;
    }

    private static JsonObject ok(com.google.gson.JsonElement results) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        if (results != null) {
            body.add("results", results);
        }
        return body;
    }
}
