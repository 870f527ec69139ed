/*
 * Keeps the top-up lines, cancelled quantities and sent invoices in one shared instance and serves
 * six routes from them; every route except server date and refund reasons answers expired unless
 * the customer in the path, query or body is the session's. lines merges the day's subscription
 * deliveries (paused when quantityOn gives 0) with the customer's top-ups, and totals bills only
 * unpaused quantity net of cancellation, picking the delivery charge by whether milk, other
 * products or both were billed. A cancel is accepted once per line, only for a future day and a
 * quantity from 1 to the line's, and credits its price to the customer's balance and wallet.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's orders (com.bralefen.app, APIService): the server's date; a customer's orders of a day,
 * ten lines a page: each delivery of the subscriptions (SubscriptionApi) on that day, paused or
 * changed as they stand, and the top-up (buy once) lines, delivered once the day has passed; a
 * future top-up line can be cancelled with a reason, its price going back to the wallet (AppApi's
 * balance); the delivery charges of the slot and the day's totals; the month's invoice sent to the
 * customer's email. State: the top-up lines (addTopup), the cancelled quantities, the invoices sent.
 */
public final class OrderApi {

    /** Lines a page. */
    static final int PAGE = 10;
    /** The slot's delivery charges: milk only, other products only, both. */
    static final int MILK_CHARGE = 0, NON_MILK_CHARGE = 20, BOTH_CHARGE = 10;

    private static OrderApi instance;

    /** A top-up (buy once) line. */
    static final class Topup {
        final long lineId;
        final String customerId, sku;
        final LocalDate day;
        final int quantity;

        Topup(long lineId, String customerId, LocalDate day, String sku, int quantity) {
            this.lineId = lineId;
            this.customerId = customerId;
            this.day = day;
            this.sku = sku;
            this.quantity = quantity;
        }
    }

    final List<Topup> topups = new ArrayList<>();
    /** line id to the quantity cancelled */
    final Map<Long, Integer> cancelled = new ConcurrentHashMap<>();
    /** "customer id, yyyy-MM, email" of each invoice sent */
    public final List<String> invoices = new ArrayList<>();
    private final AtomicLong lineIds = new AtomicLong(70000);

    public static synchronized OrderApi get() {
        if (instance == null) {
            instance = new OrderApi();
        }
        return instance;
    }

    /** A top-up line to be delivered on the day, as a placed order makes it; returns its line id. */
    public synchronized long addTopup(String customerId, LocalDate day, String sku, int quantity) {
        Topup topup = new Topup(lineIds.incrementAndGet(), customerId, day, sku, quantity);
        topups.add(topup);
        return topup.lineId;
    }

    /** Forgets the top-up lines, cancellations and invoices (a test starts from none). */
    public synchronized void reset() {
        topups.clear();
        cancelled.clear();
        invoices.clear();
    }

    static void register(StubServer s) {
        OrderApi api = get();
        AppApi app = AppApi.get();
        s.route("GET", "/api/notification/serverDate", req -> {
            LocalDate today = LocalDate.now();
            JsonObject date = new JsonObject();
            date.addProperty("date", today.toString());
            date.addProperty("year", today.getYear());
            // the month from 0, as the app sets it into a Calendar
            date.addProperty("month", today.getMonthValue() - 1);
            date.addProperty("day", today.getDayOfMonth());
            return StubServer.Reply.json(200, date);
        });
        // the day's lines from _start, as one order with the day's totals
        s.route("GET", "/api/pastConsumptions/v2_0_2/orderHistoryByDate/([^/]+)/([^/]+)", req -> {
            String customerId = req.group(1);
            if (!customerId.equals(app.sessionCustomer(req))) return SubscriptionApi.expired();
            LocalDate day = LocalDate.parse(req.group(2));
            int from = Integer.parseInt(req.query.getOrDefault("_start", "0"));
            List<JsonObject> lines = api.lines(customerId, day);
            JsonArray orders = new JsonArray();
            if (from < lines.size()) {
                JsonObject order = api.totals(lines);
                order.addProperty("date", day.toString());
                order.addProperty("day", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                JsonArray products = new JsonArray();
                for (JsonObject line : lines.subList(from, Math.min(lines.size(), from + PAGE))) products.add(line);
                order.add("products", products);
                orders.add(order);
            }
            JsonObject results = new JsonObject();
            results.addProperty("total_count", lines.size());
            results.addProperty("limit", PAGE);
            results.add("orders", orders);
            return SubscriptionApi.ok(results);
        });
        s.route("GET", "/api/slot/deliveryCharges/([^/]+)", req -> {
            if (!req.group(1).equals(app.sessionCustomer(req))) return SubscriptionApi.expired();
            JsonObject charge = new JsonObject();
            charge.addProperty("slot_id", SubscriptionApi.SLOT_ID);
            charge.addProperty("milk_charge", MILK_CHARGE);
            charge.addProperty("non_milk_charge", NON_MILK_CHARGE);
            charge.addProperty("both_charge", BOTH_CHARGE);
            JsonArray charges = new JsonArray();
            charges.add(charge);
            JsonObject reply = new JsonObject();
            reply.add("deliveryCharges", charges);
            return StubServer.Reply.json(200, reply);
        });
        s.route("GET", "/api/orderReturn/refundReasonsById/([^/]+)", req -> {
            JsonArray reasons = new JsonArray();
            if ("Cancellation".equals(req.group(1))) {
                String[] texts = {"Ordered by mistake", "Not at home that day", "Other"};
                for (int i = 0; i < texts.length; i++) {
                    JsonObject reason = new JsonObject();
                    reason.addProperty("id", i + 1);
                    reason.addProperty("comment", texts[i]);
                    reasons.add(reason);
                }
            }
            return StubServer.Reply.json(200, reasons);
        });
        // cancels a future top-up line; its price goes back to the wallet
        s.route("POST", "/api/orderReturn/v2_0_0/topup", req -> {
            JsonObject body = req.json();
            String customerId = SubscriptionApi.str(body, "customer_id");
            if (!customerId.equals(app.sessionCustomer(req))) return SubscriptionApi.expired();
            long lineId = body.get("id").getAsLong();
            int quantity = body.get("quantity").getAsInt();
            synchronized (api) {
                Topup line = null;
                for (Topup topup : api.topups) {
                    if (topup.lineId == lineId && topup.customerId.equals(customerId)) line = topup;
                }
                if (line == null) return StubServer.Reply.json(404, StubServer.error(404, "No such delivery"));
                if (!line.day.isAfter(LocalDate.now()) || api.cancelled.containsKey(lineId)
                        || quantity < 1 || quantity > line.quantity) {
                    return StubServer.Reply.json(200, StubServer.error(400, "This delivery can no longer be cancelled"));
                }
                api.cancelled.put(lineId, quantity);
                double refund = Catalog.get(line.sku).sp * quantity;
                JsonObject customer = app.customers.get(customerId);
                customer.addProperty("balance", customer.get("balance").getAsDouble() + refund);
                WalletApi.get().book(customerId, LocalDate.now().toString(), "recharge", 0, refund, "Refund: delivery cancelled", null);
                return StubServer.Reply.json(200, SubscriptionApi.message(
                        "Delivery cancelled; Rs " + Catalog.money(refund) + " is back in your wallet"));
            }
        });
        // the month's invoice, to the customer's email
        s.route("GET", "/subscriptions/invoice/invoiceByCustomer", req -> {
            String customerId = req.query.getOrDefault("customer_id", "");
            if (!customerId.equals(app.sessionCustomer(req))) return SubscriptionApi.expired();
            LocalDate day = LocalDate.parse(req.query.get("date"));
            String email = SubscriptionApi.str(app.customers.get(customerId), "email");
            JsonObject reply = new JsonObject();
            if (email.isEmpty()) {
                reply.addProperty("status", "0");
                reply.addProperty("message", "Add your email address to your profile to get the invoice");
            } else {
                String month = day.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + day.getYear();
                synchronized (api) {
                    api.invoices.add(customerId + ", " + day.toString().substring(0, 7) + ", " + email);
                }
                reply.addProperty("status", "1");
                reply.addProperty("message", "The invoice for " + month + " is sent to " + email);
            }
            return StubServer.Reply.json(200, reply);
        });
    }

    /** The customer's lines of the day: the subscriptions' deliveries, then the top-up lines. */
    synchronized List<JsonObject> lines(String customerId, LocalDate day) {
        LocalDate today = LocalDate.now();
        List<JsonObject> lines = new ArrayList<>();
        for (SubscriptionApi.Sub sub : SubscriptionApi.get().deliveries(customerId, day)) {
            int quantity = sub.quantityOn(day);
            boolean paused = quantity == 0;
            JsonObject line = line(sub.sku, paused ? sub.quantity : quantity, day.isBefore(today) && !paused, 0);
            line.addProperty("line_id", Long.parseLong(sub.id) * 100000 + day.toEpochDay() % 100000);
            line.addProperty("is_topup", false);
            line.addProperty("is_paused", paused);
            line.addProperty("flag", day.isBefore(today) ? 0 : 3);
            if (sub.coupon != null) line.addProperty("coupon_applied", sub.coupon);
            lines.add(line);
        }
        for (Topup topup : topups) {
            if (!topup.customerId.equals(customerId) || !topup.day.equals(day)) continue;
            int cancelledQuantity = cancelled.getOrDefault(topup.lineId, 0);
            JsonObject line = line(topup.sku, topup.quantity, day.isBefore(today), cancelledQuantity);
            line.addProperty("line_id", topup.lineId);
            line.addProperty("is_topup", true);
            line.addProperty("is_paused", false);
            line.addProperty("flag", day.isAfter(today) && cancelledQuantity < topup.quantity ? 2 : 1);
            lines.add(line);
        }
        return lines;
    }

    /** One line of the Catalog's product; delivered: the quantity not cancelled came. */
    private static JsonObject line(String sku, int quantity, boolean delivered, int cancelledQuantity) {
        Catalog.Product product = Catalog.get(sku);
        JsonObject line = new JsonObject();
        line.addProperty("product_id", Long.parseLong(sku));
        line.addProperty("name", product.name);
        line.addProperty("brand_name", product.brand);
        line.addProperty("pack_size", product.pack);
        line.addProperty("image_url", Catalog.IMAGE_BASE + sku + ".jpg");
        line.addProperty("food_type", "veg");
        line.addProperty("mrp", Catalog.money(product.mrp));
        line.addProperty("offer_price", product.mrp - product.sp);
        line.addProperty("discount_percentage", Math.floor((product.mrp - product.sp) * 100 / product.mrp));
        line.addProperty("quantity", String.valueOf(quantity));
        line.addProperty("requested_quantity", quantity);
        line.addProperty("discounted_bill", product.sp * quantity);
        line.addProperty("delivery_status", delivered ? "1" : "0");
        line.addProperty("delivered_quantity", delivered ? quantity - cancelledQuantity : 0);
        line.addProperty("refunded_quantity", -cancelledQuantity);
        line.addProperty("price_factor", "1");
        JsonObject slot = SubscriptionApi.slot(sku);
        for (String key : new String[]{"start_time", "end_time", "timing"}) line.add(key, slot.get(key));
        line.addProperty("alert_msg", "");
        return line;
    }

    /** The day's totals over the lines that are billed (not paused, less what was cancelled). */
    private JsonObject totals(List<JsonObject> lines) {
        double subTotal = 0, savings = 0;
        boolean milk = false, other = false;
        for (JsonObject line : lines) {
            int billed = Integer.parseInt(line.get("quantity").getAsString()) + line.get("refunded_quantity").getAsInt();
            if (line.get("is_paused").getAsBoolean() || billed <= 0) continue;
            Catalog.Product product = Catalog.get(line.get("product_id").getAsString());
            subTotal += product.sp * billed;
            savings += (product.mrp - product.sp) * billed;
            if (product.name.contains("Milk")) milk = true; else other = true;
        }
        int charge = milk && other ? BOTH_CHARGE : milk ? MILK_CHARGE : other ? NON_MILK_CHARGE : 0;
        JsonObject order = new JsonObject();
        order.addProperty("sub_total", subTotal);
        order.addProperty("savings", savings);
        order.addProperty("delivery_charges", charge);
        order.addProperty("total", subTotal + charge);
        return order;
    }
}
