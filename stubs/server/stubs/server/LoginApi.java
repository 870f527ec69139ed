package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start (com.bralefen.app, APIService): visitors (a device gets a visitor id, and a guest
 * picks a city for it, served by the city's distribution centre), the OTP login (an OTP is issued
 * for each number and each resend, and checked), the sign-up of a new number as a customer of
 * AppApi and its details (name, email), saved before CustomerAddressApi answers the update.
 * State: the visitors with their city, the OTP and reference issued to each number, and (in
 * AppApi) the customers and sessions. A login on a device the SDK knows makes the customer its
 * member (BasketApi).
 */
public final class LoginApi {

    private static LoginApi instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** city id (CustomerAddressApi's cities) to the distribution centre that serves it */
    final Map<String, Long> centers = new LinkedHashMap<>();
    /** visitor id to its visitor data (visitor id, distribution center, city) */
    final Map<String, JsonObject> visitors = new ConcurrentHashMap<>();
    /** mobile number to the OTP last issued for it */
    final Map<String, String> otps = new ConcurrentHashMap<>();
    /** mobile number to the reference of the OTP last issued for it */
    final Map<String, String> refIds = new ConcurrentHashMap<>();
    private final AtomicInteger nextCustomerId = new AtomicInteger(2001);

    private LoginApi() {
        centers.put("1", 101L);
        centers.put("2", 201L);
    }

    public static synchronized LoginApi get() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    /** The OTP last issued for a number (what the SMS would carry), or null. */
    public String otp(String mobile) {
        return otps.get(mobile);
    }

    static void register(StubServer s) {
        LoginApi api = get();
        AppApi app = AppApi.get();
        // a device's visitor
        s.route("POST", "/api/visitor/v2_0_0/createVisitor", req -> {
            String deviceId = req.json().has("device_id") ? req.json().get("device_id").getAsString() : "";
            if (deviceId.isEmpty()) {
                return StubServer.Reply.json(400, StubServer.error(400, "No device id"));
            }
            JsonObject visitor = new JsonObject();
            visitor.addProperty("bbd_visitor_id", UUID.randomUUID().toString());
            visitor.addProperty("distribution_center_id", 0);
            api.visitors.put(visitor.get("bbd_visitor_id").getAsString(), visitor);
            return StubServer.Reply.json(200, visitorReply(visitor));
        });
        // a guest's city: the visitor is served from the city's distribution center
        s.route("POST", "/api/visitor/v2_0_0/visitorUpdate", req -> {
            JsonObject visitor = api.visitors.get(String.valueOf(req.header("bbd-visitor-id")));
            String cityId = stringOf(req.json(), "city_id");
            if (visitor == null) {
                return StubServer.Reply.json(401, StubServer.error(401, "Unknown visitor"));
            }
            if (!api.centers.containsKey(cityId)) {
                return StubServer.Reply.json(404, StubServer.error(404, "We do not deliver to this city yet"));
            }
            visitor.addProperty("distribution_center_id", api.centers.get(cityId));
            visitor.addProperty("city_id", Long.parseLong(cityId));
            return StubServer.Reply.json(200, visitorReply(visitor));
        });
        // an OTP for a 10-digit number; a resend issues a new one under a new reference (an email's
        // resend is ProfileApi's)
        s.route("POST", "/bbd/ms/members/v2/(sendotp|resendotp)", req -> {
            String mobile = stringOf(req.json(), "identifier");
            if (req.group(1).equals("resendotp") && mobile.contains("@")) {
                return null;
            }
            if (!mobile.matches("\\d{10}")) {
                return StubServer.Reply.json(400, errors("HU4001", "Please enter a valid 10-digit mobile number"));
            }
            if (req.group(1).equals("resendotp") && !stringOf(req.json(), "refId").equals(api.refIds.get(mobile))) {
                return StubServer.Reply.json(400, errors("HU4002", "Please ask for a new OTP"));
            }
            String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
            String refId = UUID.randomUUID().toString();
            api.otps.put(mobile, otp);
            api.refIds.put(mobile, refId);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.addProperty("message", "OTP sent to " + mobile);
            reply.addProperty("refId", refId);
            return StubServer.Reply.json(200, reply);
        });
        // the OTP's check: a known number logs in, a new one becomes a customer to sign up
        s.route("POST", "/api/customer/validateCustomerOTP", req -> {
            JsonObject body = req.json();
            String mobile = stringOf(body, "mobile");
            String otp = api.otps.get(mobile);
            JsonObject reply = new JsonObject();
            reply.addProperty("mobile", mobile);
            if (otp == null || !otp.equals(stringOf(body, "otp")) || !stringOf(body, "refId").equals(api.refIds.get(mobile))) {
                reply.addProperty("isValidate", false);
                return StubServer.Reply.json(200, reply);
            }
            api.otps.remove(mobile);
            JsonObject customer = app.customers.values().stream()
                    .filter(c -> mobile.equals(c.get("mobile").getAsString())).findFirst().orElse(null);
            if (customer == null) {
                customer = new JsonObject();
                customer.addProperty("id", String.valueOf(api.nextCustomerId.getAndIncrement()));
                customer.addProperty("mobile", mobile);
                customer.addProperty("balance", 0.0);
                customer.addProperty("all_cities", true);
                customer.addProperty("is_active", false);
                customer.addProperty("cash_recharge_enabled", 1);
                app.customers.put(customer.get("id").getAsString(), customer);
            }
            String id = customer.get("id").getAsString();
            reply.addProperty("isValidate", true);
            reply.addProperty("id", id);
            reply.addProperty("m_id", id);
            reply.addProperty("is_active", !customer.has("is_active") || customer.get("is_active").getAsBoolean());
            reply.addProperty("first_name", stringOf(customer, "customer_first_name"));
            reply.addProperty("last_name", stringOf(customer, "customer_last_name"));
            reply.addProperty("email", stringOf(customer, "email"));
            reply.addProperty("is_editable", true);
            String token = app.newSession(id);
            reply.addProperty("token", token);
            return BasketApi.get().login(req, customer, token, StubServer.Reply.json(200, reply));
        });
        // a new customer's details (the multipart part "user"); CustomerAddressApi then answers the update
        s.route("PUT", "/api/customer/v1_1_0/customerUpdate", req -> {
            String id = app.sessionCustomer(req);
            JsonObject user = userPart(req.body);
            JsonObject customer = id == null || user == null ? null : app.customers.get(id);
            if (customer != null && !stringOf(user, "first_name").isEmpty()) {
                customer.addProperty("customer_first_name", stringOf(user, "first_name"));
                customer.addProperty("customer_last_name", stringOf(user, "last_name"));
                String email = stringOf(user, "email");
                if (!email.isEmpty() && !email.equals(stringOf(customer, "email"))) {
                    ProfileApi.get().send(email); // a new email is kept once its OTP is confirmed (ProfileApi)
                }
                customer.addProperty("name", (stringOf(user, "first_name") + " " + stringOf(user, "last_name")).trim());
                customer.addProperty("is_active", true);
            }
            return null;
        });
    }

    private static JsonObject visitorReply(JsonObject visitor) {
        JsonObject results = new JsonObject();
        results.add("visitorData", visitor.deepCopy());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("results", results);
        return reply;
    }

    /** An error as the member service answers: its code and the message to show. */
    private static JsonObject errors(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code_str", code);
        error.addProperty("code", 400);
        error.addProperty("display_msg", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject body = StubServer.error(400, message);
        body.add("errors", list);
        return body;
    }

    /** The JSON of the multipart form's "user" part. */
    private static JsonObject userPart(String body) {
        Matcher m = Pattern.compile("name=\"user\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(\\{.*?\\})\\r?\\n--", Pattern.DOTALL)
                .matcher(body);
        return m.find() ? StubServer.GSON.fromJson(m.group(1), JsonObject.class) : null;
    }

    private static String stringOf(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
