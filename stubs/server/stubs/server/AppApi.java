package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own API (com.bralefen.app, APIService): its customers and their sessions. A request
 * of a logged-in user carries the user's id (_uid) and session token (token_access); one of a
 * guest, the visitor id. State: the customers (profile, wallet balance, notification switches) and
 * the session tokens that login issues (newSession).
 */
public final class AppApi {

    private static AppApi instance;

    /** customer id to the customer as the API returns it */
    final Map<String, JsonObject> customers = new ConcurrentHashMap<>();
    /** session token to customer id */
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    private AppApi() {
        addCustomer("1001", "9000010001", "Asha", "Bengaluru", 450.0);
        addCustomer("1002", "9000010002", "Ravi", "Mumbai", 60.0);
        // their delivery addresses, in CustomerAddressApi's cities (1 Bengaluru, 2 Mumbai)
        customers.get("1001").addProperty("customer_address_id", 5001);
        customers.get("1001").addProperty("city_id", 1);
        customers.get("1002").addProperty("customer_address_id", 5002);
        customers.get("1002").addProperty("city_id", 2);
    }

    public static synchronized AppApi get() {
        if (instance == null) {
            instance = new AppApi();
        }
        return instance;
    }

    static void register(StubServer s) {
        AppApi api = get();
        // the customer's details; the session's own customer only
        s.route("POST", "/api/customer/v2_0_0/customerDetails", req -> {
            JsonObject body = req.json();
            String id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : "";
            JsonObject customer = api.customers.get(id);
            if (!id.equals(api.sessionCustomer(req))) {
                return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
            }
            if (customer == null || !customer.get("mobile").getAsString().equals(stringOf(body, "mobile"))) {
                return StubServer.Reply.json(404, StubServer.error(404, "No such customer"));
            }
            JsonObject details = customer.deepCopy();
            // the home's auto-recharge popup: for a customer with no active mandate, until dismissed (mandate_popup false)
            if (!details.has("mandate_popup")) {
                details.addProperty("mandate_popup", WalletApi.get().activeMandate(id) == null);
                details.addProperty("mandate_popup_title", "Never run out of balance");
                details.addProperty("mandate_popup_description",
                        "Set up auto recharge and your wallet is recharged when its balance falls below the minimum you choose.");
            }
            return StubServer.Reply.json(200, details)
                    .header("Set-Cookie", "bbd_session=" + req.header("token_access") + "; Path=/");
        });
        // the customer's notification switches
        s.route("POST", "/bbd/ms/members/v2/preference", req -> {
            JsonObject body = req.json();
            String id = stringOf(body, "customer_id");
            JsonObject customer = api.customers.get(id);
            if (customer == null || !id.equals(api.sessionCustomer(req))) {
                return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
            }
            for (String key : new String[]{"can_email", "can_push", "can_ring", "can_sms", "can_whatsapp"}) {
                if (body.has(key)) customer.addProperty(key, body.get(key).getAsBoolean());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.addProperty("message", "Preferences updated");
            return StubServer.Reply.json(200, reply);
        });
    }

    /** A session for the customer, as a login gives; returns its token. */
    public String newSession(String customerId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, customerId);
        return token;
    }

    /** The customer as the API returns it (a copy). */
    public JsonObject customer(String id) {
        JsonObject customer = customers.get(id);
        return customer == null ? null : customer.deepCopy();
    }

    String sessionCustomer(StubServer.Request req) {
        String token = req.header("token_access");
        String id = token == null ? null : sessions.get(token);
        return id != null && id.equals(req.header("_uid")) ? id : null;
    }

    private void addCustomer(String id, String mobile, String name, String city, double balance) {
        JsonObject customer = new JsonObject();
        customer.addProperty("id", id);
        customer.addProperty("mobile", mobile);
        customer.addProperty("name", name);
        customer.addProperty("city_name", city);
        customer.addProperty("balance", balance);
        customer.addProperty("can_email", true);
        customer.addProperty("can_sms", true);
        customer.addProperty("can_ring", true);
        customer.addProperty("can_push", false);
        customer.addProperty("can_whatsapp", false);
        customer.addProperty("cash_recharge_enabled", 1);
        customers.put(id, customer);
    }

    private static String stringOf(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
