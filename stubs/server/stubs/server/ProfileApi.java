package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The members' profile service of the app's API (/bbd/ms/members/v2): a customer's name, the email
 * changed by one-time passwords (the current email, if any, confirms first, then the new one), the
 * resending of an email's OTP, and the profile picture, kept and served back at the customer's
 * avatar URL. The OTPs go to a mailbox the tests read (mail). State: the pending email changes and
 * the OTPs sent, on AppApi's customers.
 */
public final class ProfileApi {

    private static ProfileApi instance;

    /** email to the last OTP sent to it */
    private final Map<String, String> mail = new ConcurrentHashMap<>();
    /** customer id to the new email whose change is under way, once the current email is confirmed */
    private final Map<String, String> confirmedChange = new ConcurrentHashMap<>();
    /** customer id to the profile picture uploaded */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static synchronized ProfileApi get() {
        if (instance == null) {
            instance = new ProfileApi();
        }
        return instance;
    }

    /** The last OTP sent to an email, as its owner would read it. */
    public String mail(String email) {
        return mail.get(email);
    }

    static void register(StubServer s) {
        ProfileApi api = get();
        s.route("POST", "/bbd/ms/members/v2/profile", req -> {
            JsonObject body = req.json();
            String id = CustomerAddressApi.string(body, "customer_id");
            String own = AppApi.get().sessionCustomer(req);
            JsonObject customer = own != null && own.equals(id) ? AppApi.get().customers.get(own) : null;
            if (customer == null) {
                return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
            }
            String newEmail = CustomerAddressApi.string(body, "new_email").trim();
            if (newEmail.isEmpty()) {
                String first = CustomerAddressApi.string(body, "first_name").trim();
                String last = CustomerAddressApi.string(body, "last_name").trim();
                if (first.isEmpty()) {
                    return errors("HU4029", "Please enter your first name");
                }
                customer.addProperty("customer_first_name", first);
                customer.addProperty("customer_last_name", last);
                customer.addProperty("name", (first + " " + last).trim());
                return StubServer.Reply.json(200, CustomerAddressApi.result(200, "Your name is updated", new JsonObject()));
            }
            return api.changeEmail(customer, body, newEmail);
        });
        s.route("POST", "/bbd/ms/members/v2/resendotp", req -> {
            String identifier = CustomerAddressApi.string(req.json(), "identifier");
            if (!api.mail.containsKey(identifier)) {
                return errors("HU4014", "No OTP was sent to " + identifier);
            }
            api.send(identifier);
            return StubServer.Reply.json(200, CustomerAddressApi.result(200, "OTP sent to " + identifier, new JsonObject()));
        });
        s.route("POST", "/bbd/ms/members/v2/profile/image", req -> {
            String own = AppApi.get().sessionCustomer(req);
            byte[] picture = CustomerAddressApi.parts(req).get("avatar");
            if (own == null) {
                return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
            }
            if (picture == null || picture.length == 0) {
                return errors("HU4029", "Please choose a picture");
            }
            api.pictures.put(own, picture);
            AppApi.get().customers.get(own).addProperty("avatar",
                    s.baseUrl() + "bbd/ms/members/v2/profile/image/" + own + "/" + picture.length + ".jpg");
            return StubServer.Reply.json(200, CustomerAddressApi.result(200, "Your profile picture is updated", new JsonObject()));
        });
        s.route("GET", "/bbd/ms/members/v2/profile/image/(\\d+)/\\d+\\.jpg", req -> {
            byte[] picture = api.pictures.get(req.group(1));
            return picture == null ? StubServer.Reply.json(404, StubServer.error(404, "No picture"))
                    : new StubServer.Reply(200, "image/jpeg", picture);
        });
    }

    /**
     * An email change: the current email (when the customer has one) confirms with its OTP, then the
     * new email does; each step without its OTP sends one (HU4021 for the current email, HU4022 for
     * the new one), a wrong OTP is refused (HU4014), an email of another customer too (HU4026).
     */
    private StubServer.Reply changeEmail(JsonObject customer, JsonObject body, String newEmail) {
        String id = customer.get("id").getAsString();
        if (!newEmail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return errors("HU4029", "Please enter a valid email address");
        }
        for (JsonObject other : AppApi.get().customers.values()) {
            if (other != customer && newEmail.equalsIgnoreCase(CustomerAddressApi.string(other, "email"))) {
                return errors("HU4026", "This email is registered with another account");
            }
        }
        String current = CustomerAddressApi.string(customer, "email");
        if (!current.isEmpty() && !newEmail.equals(confirmedChange.get(id))) {
            String otp = CustomerAddressApi.string(body, "email_otp");
            if (otp.isEmpty()) {
                send(current);
                return errors("HU4021", "Enter the OTP sent to " + current);
            }
            if (!otp.equals(mail.get(current))) {
                return errors("HU4014", "The OTP is not correct");
            }
            mail.remove(current);
            confirmedChange.put(id, newEmail);
        }
        String otp = CustomerAddressApi.string(body, "new_email_otp");
        if (otp.isEmpty()) {
            send(newEmail);
            return errors("HU4022", "Enter the OTP sent to " + newEmail);
        }
        if (!otp.equals(mail.get(newEmail))) {
            return errors("HU4014", "The OTP is not correct");
        }
        mail.remove(newEmail);
        confirmedChange.remove(id);
        customer.addProperty("email", newEmail);
        return StubServer.Reply.json(200, CustomerAddressApi.result(200, "Your email is updated", new JsonObject()));
    }

    void send(String email) {
        mail.put(email, String.format("%06d", random.nextInt(1_000_000)));
    }

    private static StubServer.Reply errors(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code_str", code);
        error.addProperty("code", 400);
        error.addProperty("msg", message);
        error.addProperty("display_msg", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject body = StubServer.error(400, message);
        body.add("errors", list);
        return StubServer.Reply.json(400, body);
    }
}
