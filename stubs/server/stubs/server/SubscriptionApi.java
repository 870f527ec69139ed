package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's subscriptions (com.bralefen.app, APIService): a customer's subscriptions to the Catalog's
 * products, twenty a page; a change of quantity for a date range (quantity 0 pauses), which the list
 * shows until it ends or is resumed; a change of quantity from the start date; deletion with a
 * reason; the coupon check before a pause or deletion; the delivery slots and the first date a
 * change can start (tomorrow). OrderApi reads the deliveries of each day from here. State: the
 * subscriptions (subscribe) and the reasons given for deletions.
 */
public final class SubscriptionApi {

    /** A page of the list. */
    static final int PAGE = 20;
    /** Frequency id to name; 4 delivers on chosen weekdays, 6 on chosen days of the month. */
    public static final Map<Integer, String> FREQUENCIES = new LinkedHashMap<>();
    /** The delivery slot every subscription gets: id, name, times. */
    static final int SLOT_ID = 1;

    static {
        FREQUENCIES.put(1, "Daily");
        FREQUENCIES.put(2, "Alternate Days");
        FREQUENCIES.put(3, "Every 3 Days");
        FREQUENCIES.put(4, "Weekdays");
        FREQUENCIES.put(5, "Weekly");
        FREQUENCIES.put(6, "Monthly");
    }

    private static SubscriptionApi instance;

    /** One subscription. */
    static final class Sub {
        final String id, customerId, sku, coupon;
        final int frequency;
        final Set<DayOfWeek> weekDays = new HashSet<>();
        final Set<Integer> monthDays = new HashSet<>();
        final LocalDate start;
        int quantity;
        int freeDeliveries;
        /** A change for a date range (quantity 0: a pause), or null. */
        LocalDate changeStart, changeEnd;
        int changeQuantity;

        Sub(String id, String customerId, String sku, int quantity, int frequency, LocalDate start, String coupon) {
            this.id = id;
            this.customerId = customerId;
            this.sku = sku;
            this.quantity = quantity;
            this.frequency = frequency;
            this.start = start;
            this.coupon = coupon;
        }

        /** Whether the frequency delivers on the day (from the start date on). */
        boolean deliversOn(LocalDate day) {
            if (day.isBefore(start)) return false;
            long days = ChronoUnit.DAYS.between(start, day);
            switch (frequency) {
                case 2: return days % 2 == 0;
                case 3: return days % 3 == 0;
                case 4: return weekDays.contains(day.getDayOfWeek());
                case 5: return days % 7 == 0;
                case 6: return monthDays.contains(day.getDayOfMonth());
                default: return true;
            }
        }

        /** The quantity of the day's delivery: the change's while it covers the day. */
        int quantityOn(LocalDate day) {
            return changeStart != null && !day.isBefore(changeStart) && !day.isAfter(changeEnd) ? changeQuantity : quantity;
        }

        /** A change that has not ended yet. */
        boolean changed() {
            return changeStart != null && !changeEnd.isBefore(LocalDate.now());
        }
    }

    /** subscription id to subscription, in the order made */
    final Map<String, Sub> subscriptions = new LinkedHashMap<>();
    /** The reasons given for deletions, in order. */
    public final List<String> deleteReasons = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(5000);

    public static synchronized SubscriptionApi get() {
        if (instance == null) {
            instance = new SubscriptionApi();
        }
        return instance;
    }

    /**
     * A new subscription from its request (as the app's subscribe call sends it): customer_id,
     * product_id (a Catalog sku), quantity, frequency_id, start_date (yyyy-MM-dd), week_days
     * (the app's 0 Sunday to 6 Saturday), monthly (days of the month), coupon_id. Returns its id.
     */
    public synchronized String subscribe(JsonObject body) {
        String coupon = str(body, "coupon_id");
        Sub sub = new Sub(String.valueOf(ids.incrementAndGet()), str(body, "customer_id"), str(body, "product_id"),
                body.get("quantity").getAsInt(), body.get("frequency_id").getAsInt(),
                LocalDate.parse(str(body, "start_date")), coupon.isEmpty() ? null : coupon);
        if (body.has("week_days") && body.get("week_days").isJsonArray()) {
            for (JsonElement day : body.getAsJsonArray("week_days")) sub.weekDays.add(DayOfWeek.SUNDAY.plus(day.getAsInt()));
        }
        if (body.has("monthly") && body.get("monthly").isJsonArray()) {
            for (JsonElement day : body.getAsJsonArray("monthly")) sub.monthDays.add(day.getAsInt());
        }
        sub.freeDeliveries = sub.coupon == null ? 0 : 5;
        subscriptions.put(sub.id, sub);
        return sub.id;
    }

    /** The subscription as the list shows it, or null when there is none such. */
    public synchronized JsonObject subscription(String id) {
        Sub sub = subscriptions.get(id);
        return sub == null ? null : json(sub);
    }

    /** Forgets every subscription and reason (a test starts from none). */
    public synchronized void reset() {
        subscriptions.clear();
        deleteReasons.clear();
    }

    /** The customer's subscriptions delivering on the day. */
    synchronized List<Sub> deliveries(String customerId, LocalDate day) {
        List<Sub> out = new ArrayList<>();
        for (Sub sub : subscriptions.values()) {
            if (sub.customerId.equals(customerId) && sub.deliversOn(day)) out.add(sub);
        }
        return out;
    }

    /** Whether the customer has subscriptions running. */
    synchronized boolean running(String customerId) {
        return subscriptions.values().stream().anyMatch(sub -> sub.customerId.equals(customerId));
    }

    /** Whether the app's customer who logged in as the visitor (a member) subscribes to the sku. */
    synchronized boolean subscribed(String vid, String sku) {
        BasketApi.Member member = vid == null ? null : BasketApi.get().members.get(vid);
        return member != null && subscriptions.values().stream()
                .anyMatch(sub -> sub.customerId.equals(member.customerId) && sub.sku.equals(sku));
    }

    /** Ends the customer's subscriptions (a move to another delivery centre deletes the future orders). */
    synchronized void stop(String customerId) {
        subscriptions.values().removeIf(sub -> sub.customerId.equals(customerId));
    }

    static void register(StubServer s) {
        SubscriptionApi api = get();
        AppApi app = AppApi.get();
        // the customer's subscriptions, a page from _start
        s.route("GET", "/api/subscription/v3_0_0/byCustomer/([^/]+)", req -> {
            String customerId = req.group(1);
            if (!customerId.equals(app.sessionCustomer(req))) return expired();
            int from = Integer.parseInt(req.query.getOrDefault("_start", "0"));
            JsonArray page = new JsonArray();
            int count = 0;
            synchronized (api) {
                for (Sub sub : api.subscriptions.values()) {
                    if (!sub.customerId.equals(customerId)) continue;
                    if (count >= from && count < from + PAGE) page.add(api.json(sub));
                    count++;
                }
            }
            JsonObject results = new JsonObject();
            results.addProperty("total_count", count);
            results.addProperty("limit", PAGE);
            results.add("subscriptions", page);
            return ok(results);
        });
        // a change of quantity for a date range; quantity 0 pauses
        s.route("POST", "/api/subMod", req -> {
            JsonObject body = req.json();
            synchronized (api) {
                Sub sub = api.subscriptions.get(str(body, "sub_id"));
                StubServer.Reply refused = refusal(sub, null, req);
                if (refused != null) return refused;
                LocalDate start = LocalDate.parse(str(body, "start_date"));
                LocalDate end = LocalDate.parse(str(body, "end_date"));
                if (start.isBefore(firstChangeDay()) || end.isBefore(start)) {
                    return StubServer.Reply.json(400, StubServer.error(400, "Choose dates from " + firstChangeDay()));
                }
                sub.changeStart = start;
                sub.changeEnd = end;
                sub.changeQuantity = Integer.parseInt(str(body, "quantity"));
                return StubServer.Reply.json(200, api.json(sub));
            }
        });
        // a change of quantity from the start date on
        s.route("PUT", "/api/subscription/permanent", req -> {
            JsonObject body = req.json();
            synchronized (api) {
                Sub sub = api.subscriptions.get(str(body, "id"));
                StubServer.Reply refused = refusal(sub, null, req);
                if (refused != null) return refused;
                int quantity = Integer.parseInt(str(body, "quantity"));
                if (quantity < 1) return StubServer.Reply.json(400, StubServer.error(400, "Quantity must be at least 1"));
                sub.quantity = quantity;
                return StubServer.Reply.json(200, api.json(sub));
            }
        });
        // resume: the change (or pause) ends
        s.route("DELETE", "/api/subMod/resume/([^/]+)/([^/]+)", req -> {
            synchronized (api) {
                Sub sub = api.subscriptions.get(req.group(2));
                StubServer.Reply refused = refusal(sub, req.group(1), req);
                if (refused != null) return refused;
                sub.changeStart = null;
                sub.changeEnd = null;
                return StubServer.Reply.json(200, message("Subscription resumed"));
            }
        });
        // deletion, with the reason given
        s.route("DELETE", "/api/subscription/([^/]+)/([^/]+)/(.+)", req -> {
            synchronized (api) {
                Sub sub = api.subscriptions.get(req.group(2));
                StubServer.Reply refused = refusal(sub, req.group(1), req);
                if (refused != null) return refused;
                api.subscriptions.remove(sub.id);
                api.deleteReasons.add(req.group(3));
                return StubServer.Reply.json(200, message("Subscription deleted"));
            }
        });
        s.route("GET", "/api/subscription/unsubscribeReasons", req -> {
            JsonArray reasons = new JsonArray();
            String[] texts = {"Going out of town", "Product quality", "Found it cheaper elsewhere", "Other"};
            for (int i = 0; i < texts.length; i++) {
                JsonObject reason = new JsonObject();
                reason.addProperty("Id", i + 1);
                reason.addProperty("comment", texts[i]);
                reasons.add(reason);
            }
            return StubServer.Reply.json(200, reasons);
        });
        // "1" while the subscription's coupon still has free deliveries left
        s.route("GET", "/api/coupons/couponLive/([^/]+)", req -> {
            synchronized (api) {
                Sub sub = api.subscriptions.get(req.group(1));
                StubServer.Reply refused = refusal(sub, null, req);
                if (refused != null) return refused;
                JsonObject status = new JsonObject();
                status.addProperty("status", sub.coupon != null && sub.freeDeliveries > 0 ? "1" : "0");
                return StubServer.Reply.json(200, status);
            }
        });
        // the product's slots and the first day a subscription or change can start (a product out
        // of stock has none)
        s.route("POST", "/api/slot/subscriptionSlotsByDc", req -> {
            JsonObject body = req.json();
            Catalog.Product product = Catalog.get(str(body, "product_id"));
            if (product == null) return StubServer.Reply.json(404, StubServer.error(404, "No such product"));
            LocalDate min = firstChangeDay();
            String asked = str(body, "date");
            LocalDate date = asked.isEmpty() || LocalDate.parse(asked).isBefore(min) ? min : LocalDate.parse(asked);
            JsonArray slots = new JsonArray();
            if (product.stock > 0) slots.add(slot(product.sku));
            JsonObject reply = new JsonObject();
            reply.add("slots", slots);
            reply.addProperty("date", date.toString());
            reply.addProperty("min_date", min.toString());
            return StubServer.Reply.json(200, reply);
        });
    }

    /** Changes start tomorrow at the earliest. */
    static LocalDate firstChangeDay() {
        return LocalDate.now().plusDays(1);
    }

    /** The slot deliveries come in (morning). */
    static JsonObject slot(String sku) {
        JsonObject slot = new JsonObject();
        slot.addProperty("id", SLOT_ID);
        slot.addProperty("name", "Morning");
        slot.addProperty("start_time", "05:00");
        slot.addProperty("end_time", "07:00");
        slot.addProperty("timing", "5 AM - 7 AM");
        slot.addProperty("price_factor", "1");
        slot.addProperty("status", "active");
        slot.addProperty("product_id", Long.parseLong(sku));
        return slot;
    }

    /** The subscription as the list shows it: while a change runs, its dates and quantity. */
    JsonObject json(Sub sub) {
        Catalog.Product product = Catalog.get(sub.sku);
        JsonObject customer = AppApi.get().customer(sub.customerId);
        JsonObject out = new JsonObject();
        out.addProperty("id", sub.id);
        out.addProperty("customer_id", sub.customerId);
        out.addProperty("product_id", Integer.parseInt(sub.sku));
        out.addProperty("product_name", product.name);
        out.addProperty("brand_name", product.brand);
        out.addProperty("pack_size", product.pack);
        out.addProperty("image_url", Catalog.IMAGE_BASE + sub.sku + ".jpg");
        out.addProperty("mrp", product.mrp);
        out.addProperty("sp", product.sp);
        out.addProperty("price", product.sp);
        out.addProperty("max_quantity", Math.max(1, Math.min(5, product.stock)));
        out.addProperty("combined_product_status", product.stock > 0 ? "active" : "inactive");
        out.addProperty("frequency_id", sub.frequency);
        out.addProperty("frequency_name", FREQUENCIES.getOrDefault(sub.frequency, "Daily"));
        String[] keys = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
        for (DayOfWeek day : DayOfWeek.values()) {
            out.addProperty(keys[day.getValue() - 1], sub.weekDays.contains(day) ? 1 : 0);
        }
        StringBuilder monthDays = new StringBuilder();
        for (int day = 1; day <= 31; day++) {
            if (sub.monthDays.contains(day)) monthDays.append(monthDays.length() == 0 ? "" : ",").append(day);
        }
        if (monthDays.length() > 0) out.addProperty("monthly_days", monthDays.toString());
        JsonObject slot = slot(sub.sku);
        out.addProperty("slot_id", SLOT_ID);
        out.addProperty("slot_name", slot.get("name").getAsString());
        for (String key : new String[]{"start_time", "end_time", "timing"}) out.add(key, slot.get(key));
        out.addProperty("price_factor", 1);
        if (sub.changed()) {
            out.addProperty("is_paused", true);
            out.addProperty("quantity", sub.changeQuantity);
            out.addProperty("start_date", sub.changeStart.toString());
            out.addProperty("end_date", sub.changeEnd.toString());
        } else {
            out.addProperty("is_paused", false);
            out.addProperty("quantity", sub.quantity);
            out.addProperty("start_date", sub.start.toString());
        }
        out.addProperty("status", "active");
        if (sub.coupon != null) out.addProperty("coupon_applied", sub.coupon);
        out.addProperty("free_delivery_remaining", sub.freeDeliveries);
        if (customer != null) {
            for (String key : new String[]{"flat_no", "block", "society_name", "area_name", "city_name", "pin_code"}) {
                if (customer.has(key)) out.add(key, customer.get(key));
            }
        }
        return out;
    }

    static StubServer.Reply ok(JsonObject results) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.addProperty("message", "");
        body.add("results", results);
        return StubServer.Reply.json(200, body);
    }

    static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.addProperty("message", text);
        return body;
    }

    /**
     * Why a request on the subscription is refused: none such (404), or not the session's own (401);
     * null when it may go on. customerId: the one the path names, if any.
     */
    static StubServer.Reply refusal(Sub sub, String customerId, StubServer.Request req) {
        String session = AppApi.get().sessionCustomer(req);
        if (session == null || (customerId != null && !customerId.equals(session))) return expired();
        if (sub == null || !sub.customerId.equals(session)) {
            return StubServer.Reply.json(404, StubServer.error(404, "No such subscription"));
        }
        return null;
    }

    static StubServer.Reply expired() {
        return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
    }

    static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
