/*
 * Serves the wallet routes on a StubServer from in-memory maps, while the customer's balance and
 * reserve are read and written on AppApi's customer objects. Most routes first resolve the caller
 * through session(), which needs the token_access header to map, in AppApi's sessions, to the same
 * id as the _uid header and to any customer id the request names; otherwise they answer 401. An
 * SDK top-up runs fetchSdkParams, which stores the payment under a new BB id, then gatewayReturn,
 * which stores the gateway status, then addFundToWallet; a kit top-up runs generateEaseBuzzHash,
 * which stores it under an EB id, then the v1 success or failure route. In both, the credited flag
 * keeps a repeated call from crediting twice, and credit() raises the balance before writing the
 * history and ledger entries, since book() copies the balance as it then stands. The first get()
 * builds sample data for customer 1001, so AppApi must already hold that customer.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's payment and wallet API (com.bralefen.app, APIService /api/payment/**): top-ups through the payment
 * SDK (its return URL tells this server whether the gateway charged) or the Easebuzz kit, the wallet history,
 * the ledger behind the billing history and its e-mailed bill, reserve money, cash pickups, auto-recharge
 * mandates and the app-rating prompt. The balance and reserve are kept on AppApi's customer. A top-up credits the
 * wallet only when the gateway charged it; the SDK and kit stand-ins answer unpaid unless a test sets them paid.
 */
public final class WalletApi {

    private static final int TXN_MIN = 100, TXN_MAX = 10000, AUTO_MIN = 500, AUTO_MAX = 5000;
    private static final String KEY = "bbd-standin-key", SALT = "bbd-standin-salt";

    private static WalletApi instance;

    /** Which gateway fetchGatewayType names: "paymentService" (the payment SDK) or another (the Easebuzz kit). */
    public volatile String gateway = "paymentService";
    /** bb_txn_id / txnid to the payment: customer_id, amount, gateway status, mandate details, credited */
    final Map<String, JsonObject> payments = new ConcurrentHashMap<>();
    /** customer id to its wallet transactions (WalletHistory), oldest first */
    final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    /** customer id to its ledger (BillingHistory plus the entry's details), oldest first */
    final Map<String, List<JsonObject>> ledger = new ConcurrentHashMap<>();
    /** customer id to its mandates (MandateHistory) */
    final Map<String, List<JsonObject>> mandates = new ConcurrentHashMap<>();
    /** customer id to its rating, once given */
    final Map<String, Integer> ratings = new ConcurrentHashMap<>();
    /** cash pickups and e-mailed bills, as asked for */
    public final List<JsonObject> pickups = new ArrayList<>(), billsSent = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(5000);

    private WalletApi() {
        // Asha's past month: an order delivered, a recharge, and an auto-recharge mandate with its first top-up.
        String asha = "1001";
        JsonArray lines = new JsonArray();
        lines.add(line("Toned Milk", "500 ml", "2", 27.0, 26.0));
        lines.add(line("Brown Bread", "400 g", "1", 45.0, 42.0));
        // each entry shows her balance after it: before the recharge of 500 she had 500 less than now
        JsonObject c = AppApi.get().customers.get(asha);
        c.addProperty("balance", num(c, "balance") - 500.0);
        book(asha, daysAgo(3), "topup", 94.0, 0, "Order delivered", lines);
        c.addProperty("balance", num(c, "balance") + 500.0);
        book(asha, daysAgo(2), "recharge", 0, 500.0, "Recharge via UPI", null);
        JsonObject mandate = new JsonObject();
        mandate.addProperty("mandate_id", "M" + ids.incrementAndGet());
        mandate.addProperty("mandate_status", "ACTIVE");
        mandate.addProperty("auto_recharge_amount", 1000);
        mandate.addProperty("min_balance_amount", 200);
        mandate.addProperty("emandate_start_date", daysAgo(20));
        mandate.addProperty("emandate_end_date", daysAgo(-710));
        mandate.addProperty("frequency", "As presented");
        mandate.addProperty("payment_method", "UPI");
        mandates.computeIfAbsent(asha, k -> new ArrayList<>()).add(mandate);
        record(asha, daysAgo(20) + " 10:00:00", "Auto Recharge", "success", 1000.0, "Auto recharge",
                "T" + ids.incrementAndGet(), mandate.get("mandate_id").getAsString());
    }

    public static synchronized WalletApi get() {
        if (instance == null) {
            instance = new WalletApi();
        }
        return instance;
    }

    static void register(StubServer s) {
        WalletApi w = get();

        // the payment SDK's session and its payment-management page
        s.route("POST", "/api/payment/v2_0_0/(preInit|paymentManagement)", req -> {
            JsonObject c = w.session(req, str(req.json(), "customer_id"));
            if (c == null) return expired();
            return ok(sdkParams(c.get("id").getAsString()));
        });
        s.route("GET", "/api/payment/v2_0_0/fetchGatewayType", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("pg_type", w.gateway);
            return ok(r);
        });
        // the limits, the denominations and the customer's active mandate
        s.route("POST", "/api/payment/v2_0_0/fetchPaymentDetails", req -> {
            JsonObject c = w.session(req, str(req.json(), "customer_id"));
            if (c == null) return expired();
            JsonObject active = w.activeMandate(c.get("id").getAsString());
            JsonObject r = new JsonObject();
            r.addProperty("is_active_mandate", active != null);
            if (active != null) {
                JsonObject m = new JsonObject();
                m.add("mandate_id", active.get("mandate_id"));
                m.add("mndate_status", active.get("mandate_status"));
                r.add("mandate", m);
            }
            r.addProperty("auto_recharge_limit_min", AUTO_MIN);
            r.addProperty("auto_recharge_limit_max", AUTO_MAX);
            r.add("min_balance_list", ints(200, 500, 1000));
            r.addProperty("emandate_link", "http://" + req.header("Host") + "/autorecharge/intro");
            r.addProperty("know_more_desc", "Your wallet is recharged automatically when its balance falls below the minimum you choose.");
            r.add("recharge_denominations", ints(500, 1000, 2000));
            r.addProperty("transaction_limit_min", TXN_MIN);
            r.addProperty("transaction_limit_max", TXN_MAX);
            r.addProperty("current_balance", num(c, "balance"));
            r.addProperty("is_user_authorised", true);
            return StubServer.Reply.json(200, r);
        });
        // the auto-recharge intro page that fetchPaymentDetails links
        s.route("GET", "/autorecharge/intro", req -> StubServer.Reply.text(200, "text/html",
                "<html><body><h1>Auto recharge</h1><p>Your wallet is recharged automatically when its balance falls below"
                        + " the minimum you choose.</p></body></html>"));
        // a payment through the SDK: its parameters and order, whose return URL the gateway calls
        s.route("POST", "/api/payment/v2_0_0/fetchSdkParams", req -> {
            JsonObject body = req.json();
            JsonObject c = w.session(req, str(body, "customer_id"));
            if (c == null) return expired();
            boolean mandate = body.has("mandate_flow") && body.get("mandate_flow").getAsBoolean();
            int amount = body.has("amount") ? body.get("amount").getAsInt() : 0;
            if (amount < (mandate ? AUTO_MIN : TXN_MIN) || amount > (mandate ? AUTO_MAX : TXN_MAX)) {
                return StubServer.Reply.json(200, StubServer.error(400, "The amount is outside the allowed limits"));
            }
            String txnId = "BB" + w.ids.incrementAndGet();
            JsonObject payment = w.payment(txnId, c, amount, mandate ? "Auto Recharge" : "Recharge Once");
            if (mandate) {
                payment.addProperty("min_balance_amount", body.has("min_balance_amount") && !body.get("min_balance_amount").isJsonNull()
                        ? body.get("min_balance_amount").getAsInt() : 200);
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", txnId);
            order.addProperty("amount", amount);
            order.addProperty("customer_id", c.get("id").getAsString());
            String returnUrl = "http://" + req.header("Host") + "/api/payment/v2_0_0/gatewayReturn";
            order.addProperty("return_url", returnUrl);
            JsonObject r = sdkParams(c.get("id").getAsString());
            r.addProperty("bb_txn_id", txnId);
            r.addProperty("amount", amount);
            r.addProperty("customer_phone", str(c, "mobile"));
            r.addProperty("order_details", order.toString());
            JsonArray endUrls = new JsonArray();
            endUrls.add(returnUrl);
            r.add("end_url", endUrls);
            r.addProperty("fallback", false);
            r.addProperty("auto_setup_recharge", mandate);
            if (mandate) {
                JsonObject m = new JsonObject();
                m.addProperty("auto_recharge_amount", amount);
                m.addProperty("auto_recharge_frequency", "ASPRESENTED");
                m.addProperty("frequency_tooltip_text", "Charged only when your balance falls below the minimum");
                m.addProperty("amount_tooltip_text", "The amount added at each auto recharge");
                m.addProperty("emandate_ref_id", "E" + txnId);
                m.addProperty("auto_setup_recharge", true);
                r.add("mandate", m);
            }
            return ok(r);
        });
        // the attempt the payment page reports, before the app lets the SDK finish it
        s.route("POST", "/api/payment/v2_0_0/createPaymentTransaction", req -> {
            JsonObject body = req.json();
            JsonObject payment = w.payments.get(str(body, "bb_txn_id"));
            if (w.session(req, str(body, "customer_id")) == null) return expired();
            if (payment == null) return StubServer.Reply.json(200, StubServer.error(400, "No such transaction"));
            payment.addProperty("transaction_mode", str(body, "transaction_mode"));
            JsonObject r = new JsonObject();
            r.addProperty("bb_txn_id", str(body, "bb_txn_id"));
            r.add("amount", payment.get("amount"));
            return ok(r);
        });
        // the gateway's word on the order: CHARGED or not
        s.route("GET", "/api/payment/v2_0_0/gatewayReturn", req -> {
            JsonObject payment = w.payments.get(req.query.getOrDefault("order_id", ""));
            if (payment == null) return StubServer.Reply.json(404, StubServer.error(404, "No such order"));
            payment.addProperty("gateway_status", req.query.getOrDefault("status", ""));
            return StubServer.Reply.json(200, StubServer.error(200, "OK"));
        });
        // the wallet is credited once the gateway has charged the payment
        s.route("POST", "/api/payment/v2_0_0/addFundToWallet", req -> {
            JsonObject body = req.json();
            JsonObject c = w.session(req, str(body, "customer_id"));
            if (c == null) return expired();
            JsonObject payment = w.payments.get(str(body, "bb_txn_id"));
            if (payment == null || !c.get("id").getAsString().equals(str(payment, "customer_id"))) {
                return StubServer.Reply.json(200, StubServer.error(400, "No such transaction"));
            }
            boolean charged = "CHARGED".equals(str(payment, "gateway_status"));
            String kind = str(payment, "transaction_type");
            JsonObject r = new JsonObject();
            if (charged && !payment.has("credited")) {
                String mandateId = null;
                if (payment.has("min_balance_amount")) {
                    JsonObject m = w.newMandate(c.get("id").getAsString(), payment);
                    mandateId = m.get("mandate_id").getAsString();
                    r.addProperty("mandate_status", "ACTIVE");
                }
                w.credit(c, payment, kind, str(payment, "transaction_mode"), mandateId);
            } else if (!charged) {
                w.record(c.get("id").getAsString(), now(), kind, "failed", payment.get("amount").getAsDouble(),
                        "Payment not completed", str(body, "bb_txn_id"), null);
            }
            double amount = payment.get("amount").getAsDouble();
            r.addProperty("title", charged ? "Recharge successful" : "Payment failed");
            r.addProperty("message", charged ? "Your wallet is recharged" : "The payment was not completed; no money was added");
            r.addProperty("amount", amount);
            r.addProperty("transaction_amount", amount);
            r.addProperty("recharge_status", charged ? 1 : 0);
            r.addProperty("recharge_count", w.rechargeCount(c.get("id").getAsString()));
            r.addProperty("auto_setup_recharge", payment.has("min_balance_amount"));
            if (payment.has("min_balance_amount")) {
                r.addProperty("auto_recharge_amount", amount);
                r.add("min_balance_amount", payment.get("min_balance_amount"));
                r.addProperty("frequency_tooltip_text", "Charged only when your balance falls below the minimum");
                r.addProperty("amount_tooltip_text", "The amount added at each auto recharge");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", charged ? 200 : 400);
            reply.addProperty("title", r.get("title").getAsString());
            reply.addProperty("message", r.get("message").getAsString());
            reply.add("results", r);
            return StubServer.Reply.json(200, reply);
        });
        // a payment through the Easebuzz kit: its transaction and hash, then its outcome as the kit reports it
        s.route("POST", "/api/payment/v2_0_0/generateEaseBuzzHash", req -> {
            JsonObject body = req.json();
            JsonObject c = w.session(req, str(body, "udf1"));
            if (c == null) return expired();
            double amount = Double.parseDouble(str(body, "amount").isEmpty() ? "0" : str(body, "amount"));
            String txnId = "EB" + w.ids.incrementAndGet();
            w.payment(txnId, c, amount, "Recharge Once");
            body.addProperty("txnid", txnId);
            body.addProperty("key", KEY);
            body.addProperty("hash", sha512(String.join("|", KEY, txnId, str(body, "amount"), str(body, "productInfo"),
                    str(body, "firstName"), str(body, "emailId"), str(body, "udf1"), str(body, "udf2"), str(body, "udf3"),
                    "", "", "", "", "", "", "", "", SALT)));
            return ok(body);
        });
        s.route("POST", "/api/payment/v1_0_0/(success|failure)", req -> {
            JsonObject body = req.json();
            JsonObject payment = w.payments.get(str(body, "txnid"));
            JsonObject c = payment == null ? null : w.session(req, str(payment, "customer_id"));
            if (c == null) return expired();
            boolean paid = "success".equals(req.group(1)) && "success".equals(str(body, "status"))
                    && !str(body, "mihpayid").isEmpty();
            double amount = payment.get("amount").getAsDouble();
            if (paid && !payment.has("credited")) {
                w.credit(c, payment, "Recharge Once", str(body, "mode"), null);
            } else if (!paid) {
                w.record(c.get("id").getAsString(), now(), "Recharge Once", "failed", amount,
                        str(body, "error").isEmpty() ? "Payment not completed" : str(body, "error"), str(body, "txnid"), null);
            }
            JsonObject r = new JsonObject();
            r.addProperty("title", paid ? "Recharge successful" : "Payment failed");
            r.addProperty("message", paid ? "Your wallet is recharged" : "The payment was not completed; no money was added");
            r.addProperty("recharge_count", w.rechargeCount(c.get("id").getAsString()));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.addProperty("messsage", r.get("message").getAsString());
            reply.add("results", r);
            return StubServer.Reply.json(200, reply);
        });
        // the wallet history: newest first, ten a page from _start, by recharge kind and by mandate
        s.route("POST", "/api/payment/v1_0_0/walletHistory", req -> {
            JsonObject body = req.json();
            JsonObject c = w.session(req, str(body, "customer_id"));
            if (c == null) return expired();
            List<String> kinds = new ArrayList<>();
            if (body.has("filter_by") && body.get("filter_by").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("filter_by")) kinds.add(e.getAsString());
            }
            String mandateId = str(body, "mandate_id");
            List<JsonObject> all = new ArrayList<>(w.history.getOrDefault(c.get("id").getAsString(), new ArrayList<>()));
            java.util.Collections.reverse(all);
            JsonArray page = new JsonArray();
            int start = body.has("_start") ? body.get("_start").getAsInt() : 0, count = 0;
            for (JsonObject t : all) {
                if (!kinds.isEmpty() && !kinds.contains(str(t, "transaction_type"))) continue;
                if (!mandateId.isEmpty() && !mandateId.equals(str(t, "mandate_id"))) continue;
                if (count >= start && page.size() < 10) page.add(t);
                count++;
            }
            JsonObject r = new JsonObject();
            r.addProperty("limit", 10);
            r.addProperty("total_count", count);
            r.add("transactions", page);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.addProperty("message", "OK");
            reply.add("results", r);
            return StubServer.Reply.json(200, reply);
        });
        // the ledger between two dates (yyyy-MM-dd, both included), and an entry's details
        s.route("GET", "/api/payment/billHistory/([^/]+)/([^/]+)/([^/]+)", req -> {
            if (w.session(req, req.group(3)) == null) return expired();
            JsonArray out = new JsonArray();
            for (JsonObject e : w.ledger.getOrDefault(req.group(3), new ArrayList<>())) {
                String day = str(e, "date");
                if (day.compareTo(req.group(1)) >= 0 && day.compareTo(req.group(2)) <= 0) {
                    JsonObject row = e.deepCopy();
                    row.remove("details");
                    row.remove("remarks");
                    out.add(row);
                }
            }
            return StubServer.Reply.json(200, out);
        });
        s.route("GET", "/api/payment/allBillDetails/([^/]+)/([^/]+)", req -> {
            for (List<JsonObject> entries : w.ledger.values()) {
                for (JsonObject e : entries) {
                    if (!req.group(1).equals(str(e, "txn_id"))) continue;
                    if (w.session(req, str(e, "customer_id")) == null) return expired();
                    if (e.has("details")) return StubServer.Reply.json(200, e.get("details"));
                    JsonObject r = new JsonObject();
                    r.add("date", e.get("date"));
                    r.add("remarks", e.get("remarks"));
                    r.addProperty("amount", String.valueOf(Math.max(e.get("credit").getAsDouble(), e.get("debit").getAsDouble())));
                    return StubServer.Reply.json(200, r);
                }
            }
            return StubServer.Reply.json(404, StubServer.error(404, "No such transaction"));
        });
        s.route("GET", "/api/report/sendMonthlyBillApp/([^/]+)/([^/]+)/([^/]+)", req -> {
            if (w.session(req, req.group(1)) == null) return expired();
            JsonObject bill = new JsonObject();
            bill.addProperty("customer_id", req.group(1));
            bill.addProperty("month", req.group(2).length() >= 7 ? req.group(2).substring(0, 7) : req.group(2));
            bill.addProperty("email", req.group(3));
            synchronized (w.billsSent) {
                w.billsSent.add(bill);
            }
            return StubServer.Reply.json(200, StubServer.error(200, "The bill is sent to " + req.group(3)));
        });
        // money moved between the wallet and the reserve; a negative amount moves it back
        s.route("PUT", "/api/customer/reserveAmount", req -> {
            JsonObject body = req.json();
            JsonObject c = w.session(req, str(body, "customer_id"));
            if (c == null) return expired();
            double amount = body.get("reserve_amount").getAsDouble();
            double balance = num(c, "balance"), reserve = num(c, "reserve");
            if (amount > balance || -amount > reserve || amount == 0) {
                JsonObject err = new JsonObject();
                err.addProperty("msg", amount > 0 ? "Your wallet balance is too low for this reserve" : "Nothing to revert");
                return StubServer.Reply.json(400, err);
            }
            c.addProperty("balance", balance - amount);
            c.addProperty("reserve", reserve + amount);
            JsonObject r = new JsonObject();
            r.addProperty("reserve_amount", reserve + amount);
            r.addProperty("customer_id", c.get("id").getAsString());
            r.addProperty("msg", amount > 0 ? "Money reserved" : "Reserve reverted");
            return StubServer.Reply.json(200, r);
        });
        // a cash pickup for a recharge of 1000 or more, on a day after today
        s.route("POST", "/api/payment/pickup", req -> {
            Map<String, String> f = req.form();
            JsonObject c = w.session(req, f.getOrDefault("customer_id", ""));
            if (c == null) return expired();
            int amount = Integer.parseInt(f.getOrDefault("amount", "0"));
            String date = f.getOrDefault("date", "");
            if (amount < 1000 || date.compareTo(daysAgo(0)) <= 0) {
                return StubServer.Reply.json(400, StubServer.error(400, "A pickup needs 1000 or more, on a later day"));
            }
            JsonObject pickup = new JsonObject();
            pickup.addProperty("customer_id", c.get("id").getAsString());
            pickup.addProperty("amount", amount);
            pickup.addProperty("date", date);
            pickup.addProperty("timeslot", f.getOrDefault("timeslot", ""));
            synchronized (w.pickups) {
                w.pickups.add(pickup);
            }
            w.record(c.get("id").getAsString(), now(), "Cash Recharge", "pending", amount, "Cash pickup on " + date,
                    "C" + w.ids.incrementAndGet(), null);
            return StubServer.Reply.json(200, StubServer.error(200, "Pickup requested"));
        });
        s.route("GET", "/api/notification/newServerDate", req -> {
            JsonObject r = new JsonObject();
            String[] at = now().split(" ");
            r.addProperty("date", at[0]);
            r.addProperty("time", at[1]);
            return StubServer.Reply.json(200, r);
        });
        // auto-recharge mandates: the list, a new minimum balance, a cancel, and the home page's popup seen
        s.route("GET", "/api/payment/v2_0_0/listMandates", req -> {
            JsonObject c = w.session(req, req.header("_uid"));
            if (c == null) return expired();
            List<JsonObject> list = w.mandates.getOrDefault(c.get("id").getAsString(), new ArrayList<>());
            JsonObject r = new JsonObject();
            r.addProperty("total_mandates", list.size());
            JsonArray arr = new JsonArray();
            list.forEach(arr::add);
            r.add("mandates", arr);
            return StubServer.Reply.json(200, r);
        });
        s.route("PUT", "/api/payment/v2_0_0/editMandate", req -> {
            JsonObject body = req.json();
            JsonObject c = w.session(req, str(body, "customer_id"));
            if (c == null) return expired();
            JsonObject m = w.mandate(c.get("id").getAsString(), str(body, "mandate_id"));
            if (m == null || !"ACTIVE".equals(str(m, "mandate_status"))) {
                return StubServer.Reply.json(400, StubServer.error(400, "No active mandate"));
            }
            m.add("min_balance_amount", body.get("min_balance_amount"));
            return StubServer.Reply.json(200, mandateReply(m, "The minimum balance is updated"));
        });
        s.route("DELETE", "/api/payment/v2_0_0/deleteMandate/([^/]+)", req -> {
            JsonObject c = w.session(req, req.header("_uid"));
            if (c == null) return expired();
            JsonObject m = w.mandate(c.get("id").getAsString(), req.group(1));
            if (m == null || !"ACTIVE".equals(str(m, "mandate_status"))) {
                return StubServer.Reply.json(400, StubServer.error(400, "No active mandate"));
            }
            m.addProperty("mandate_status", "REVOKED");
            return StubServer.Reply.json(200, mandateReply(m, "Auto recharge is cancelled"));
        });
        s.route("POST", "/api/payment/v2_0_0/updateMandatePopupStatus", req -> {
            JsonObject c = w.session(req, req.header("_uid"));
            if (c == null) return expired();
            c.addProperty("mandate_popup", false);
            return StubServer.Reply.json(200, StubServer.error(200, "OK"));
        });
        // the app-rating prompt: due until the customer rates
        s.route("GET", "/bbd/ms/members/v2_0_0/apprating/([^/]+)", req -> {
            if (w.session(req, req.group(1)) == null) return expired();
            JsonObject r = new JsonObject();
            Integer rating = w.ratings.get(req.group(1));
            r.addProperty("israting", rating == null);
            r.addProperty("rating", rating == null ? 0 : rating);
            r.addProperty("customer_id", req.group(1));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.addProperty("message", "OK");
            reply.add("response", r);
            return StubServer.Reply.json(200, reply);
        });
        s.route("POST", "/bbd/ms/members/v2_0_0/apprating", req -> {
            JsonObject body = req.json();
            if (w.session(req, str(body, "customer_id")) == null) return expired();
            w.ratings.put(str(body, "customer_id"), body.get("rating").getAsInt());
            return StubServer.Reply.json(200, StubServer.error(200, "Thank you for rating us"));
        });
    }

    /** The session's customer when it is the one named (or the session's own, when none is named); else null. */
    private JsonObject session(StubServer.Request req, String customerId) {
        AppApi app = AppApi.get();
        String token = req.header("token_access");
        String id = token == null ? null : app.sessions.get(token);
        if (id == null || !id.equals(req.header("_uid")) || (customerId != null && !customerId.isEmpty() && !id.equals(customerId))) {
            return null;
        }
        return app.customers.get(id);
    }

    private JsonObject payment(String txnId, JsonObject c, double amount, String kind) {
        JsonObject p = new JsonObject();
        p.addProperty("customer_id", c.get("id").getAsString());
        p.addProperty("amount", amount);
        p.addProperty("transaction_type", kind);
        payments.put(txnId, p);
        return p;
    }

    private void credit(JsonObject c, JsonObject payment, String kind, String mode, String mandateId) {
        double amount = payment.get("amount").getAsDouble();
        String id = c.get("id").getAsString();
        payment.addProperty("credited", true);
        c.addProperty("balance", num(c, "balance") + amount);
        record(id, now(), kind, "success", amount, "Recharge via " + (mode.isEmpty() ? "online payment" : mode),
                "T" + ids.incrementAndGet(), mandateId);
        book(id, daysAgo(0), "recharge", 0, amount, "Recharge via " + (mode.isEmpty() ? "online payment" : mode), null);
    }

    void record(String customerId, String at, String kind, String status, double amount, String remarks, String txnId,
                String mandateId) {
        JsonObject t = new JsonObject();
        t.addProperty("id", ids.incrementAndGet());
        t.addProperty("type", "credit");
        t.addProperty("status", status);
        t.addProperty("amount", amount);
        t.addProperty("date", at);
        t.addProperty("remarks", remarks);
        t.addProperty("transaction_type", kind);
        t.addProperty("txn_id", txnId);
        if (mandateId != null) t.addProperty("mandate_id", mandateId);
        history.computeIfAbsent(customerId, k -> new ArrayList<>()).add(t);
    }

    /** An entry in the ledger, once its debit or credit has moved the customer's balance: the balance after it. */
    void book(String customerId, String day, String kind, double debit, double credit, String remarks, JsonArray details) {
        List<JsonObject> entries = ledger.computeIfAbsent(customerId, k -> new ArrayList<>());
        JsonObject e = new JsonObject();
        e.addProperty("customer_id", customerId);
        e.addProperty("date", day);
        e.addProperty("transaction_type", kind);
        e.addProperty("debit", debit);
        e.addProperty("credit", credit);
        e.addProperty("balance", num(AppApi.get().customers.get(customerId), "balance"));
        e.addProperty("txn_id", ids.incrementAndGet());
        e.addProperty("remarks", remarks);
        if (details != null) {
            for (JsonElement line : details) line.getAsJsonObject().addProperty("date", day);
            e.add("details", details);
        }
        entries.add(e);
    }

    JsonObject newMandate(String customerId, JsonObject payment) {
        JsonObject m = new JsonObject();
        m.addProperty("mandate_id", "M" + ids.incrementAndGet());
        m.addProperty("mandate_status", "ACTIVE");
        m.addProperty("auto_recharge_amount", payment.get("amount").getAsInt());
        m.add("min_balance_amount", payment.get("min_balance_amount"));
        m.addProperty("emandate_start_date", daysAgo(0));
        m.addProperty("emandate_end_date", daysAgo(-730));
        m.addProperty("frequency", "As presented");
        m.addProperty("payment_method", str(payment, "transaction_mode"));
        mandates.computeIfAbsent(customerId, k -> new ArrayList<>()).add(m);
        return m;
    }

    JsonObject activeMandate(String customerId) {
        for (JsonObject m : mandates.getOrDefault(customerId, new ArrayList<>())) {
            if ("ACTIVE".equals(str(m, "mandate_status"))) return m;
        }
        return null;
    }

    private JsonObject mandate(String customerId, String mandateId) {
        for (JsonObject m : mandates.getOrDefault(customerId, new ArrayList<>())) {
            if (mandateId.equals(str(m, "mandate_id"))) return m;
        }
        return null;
    }

    private int rechargeCount(String customerId) {
        int n = 0;
        for (JsonObject t : history.getOrDefault(customerId, new ArrayList<>())) {
            if ("success".equals(str(t, "status"))) n++;
        }
        return n;
    }

    private static JsonObject mandateReply(JsonObject m, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("msg", message);
        r.add("mandate_status", m.get("mandate_status"));
        r.add("mandate_id", m.get("mandate_id"));
        return r;
    }

    /** The merchant's parameters for the payment SDK (the SDK stand-in checks none of them). */
    private static JsonObject sdkParams(String customerId) {
        JsonObject r = new JsonObject();
        r.addProperty("merchant_id", "bbdaily");
        r.addProperty("client_id", "bbdaily");
        r.addProperty("env", "sandbox");
        r.addProperty("customer_id", customerId);
        r.addProperty("service", "in.dortarix.hyperpay");
        r.addProperty("merchant_key_id", "1");
        r.addProperty("signature_payload", "{\"customer_id\":\"" + customerId + "\"}");
        r.addProperty("signature", sha512(r.get("signature_payload").getAsString() + SALT));
        return r;
    }

    static JsonObject line(String name, String pack, String qty, double mrp, double price) {
        JsonObject l = new JsonObject();
        l.addProperty("product_name", name);
        l.addProperty("pack_size", pack);
        l.addProperty("quantity", qty);
        l.addProperty("mrp", String.valueOf(mrp));
        l.addProperty("discounted_bill", String.valueOf(price * Integer.parseInt(qty)));
        l.addProperty("timing", "Morning");
        l.addProperty("delivered_quantity", Double.parseDouble(qty));
        return l;
    }

    private static JsonArray ints(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }

    private static StubServer.Reply ok(JsonObject results) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("message", "OK");
        reply.add("results", results);
        return StubServer.Reply.json(200, reply);
    }

    private static StubServer.Reply expired() {
        return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
