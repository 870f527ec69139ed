package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's shop (com.bralefen.app, APIService): search suggestions and results over the Catalog, a
 * store's products a page at a time (a store is one of the Catalog's categories, numbered from 1), the basket's fresh
 * details, the delivery dates of a top-up order, placing it (paid from AppApi's balance, its lines
 * kept by OrderApi and booked in WalletApi's ledger), the subscription coupons and frequencies, and
 * creating a subscription (kept by SubscriptionApi). State: the top-up orders placed.
 */
public final class ShopApi {

    /** A store's products a page; small, so that the Catalog's few products still page. */
    static final int PAGE = 2;
    /** Delivery dates offered for a top-up order, from tomorrow. */
    static final int SLOT_DAYS = 3;
    /** The subscription coupons: name to its proposition (milk only, as subscriptions are). */
    static final Map<String, String> COUPONS = new LinkedHashMap<>();

    static {
        COUPONS.put("FIRST5", "First 5 deliveries free");
        COUPONS.put("MILK10", "10% off for the first month");
    }

    /** The error code of an order refused for a reason the customer can mend. */
    static final int REFUSED = 4004;

    private static ShopApi instance;

    /** customer id to the number of top-up orders placed */
    final Map<String, Integer> orders = new LinkedHashMap<>();
    private final AtomicLong orderIds = new AtomicLong(90000);

    public static synchronized ShopApi get() {
        if (instance == null) {
            instance = new ShopApi();
        }
        return instance;
    }

    static void register(StubServer s) {
        ShopApi api = get();
        s.route("GET", "/api/product/v2_0_1/auto_suggest/([^/]+)/(.+)", req -> {
            String term = req.group(2);
            JsonArray results = new JsonArray();
            for (Catalog.Product p : matching(term)) {
                JsonObject filter = new JsonObject();
                filter.addProperty("display_name", p.category);
                filter.add("query", new JsonArray());
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("term", p.brand + " " + p.name);
                suggestion.add("filter", filter);
                results.add(suggestion);
            }
            JsonObject reply = new JsonObject();
            reply.add("results", results);
            reply.addProperty("query_term", term);
            return StubServer.Reply.json(200, reply);
        });
        s.route("POST", "/api/product/v2_0_0/search_products", req -> {
            JsonObject body = req.json();
            JsonElement term = body.has("term") && body.get("term").isJsonObject() ? body.getAsJsonObject("term").get("term") : null;
            JsonArray results = new JsonArray();
            if (term != null && !term.isJsonNull()) {
                for (Catalog.Product p : matching(term.getAsString())) results.add(product(p));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", results.size() > 0);
            reply.add("results", results);
            return StubServer.Reply.json(200, reply);
        });
        s.route("GET", "/api/product/v2_0_0/store/(\\d+)/([^/]+)", req -> {
            List<String> stores = new ArrayList<>();
            for (Catalog.Product p : Catalog.all()) if (!stores.contains(p.category)) stores.add(p.category);
            int id = Integer.parseInt(req.group(1));
            if (id < 1 || id > stores.size()) return StubServer.Reply.json(404, StubServer.error(404, "No such store"));
            List<Catalog.Product> products = new ArrayList<>();
            for (Catalog.Product p : Catalog.all()) if (p.category.equals(stores.get(id - 1))) products.add(p);
            return StubServer.Reply.json(200, page(products, Integer.parseInt(req.query.getOrDefault("_start", "0"))));
        });
        // the basket's products as they are now (price, stock), with the quantities asked
        s.route("POST", "/api/product/v3_0_0/cartProductsDetails", req -> {
            JsonArray products = new JsonArray();
            for (JsonElement e : req.json().getAsJsonArray("product_info")) {
                Catalog.Product p = Catalog.get(e.getAsJsonObject().get("sku_id").getAsString());
                if (p == null) continue;
                JsonObject product = product(p);
                product.addProperty("quantity", e.getAsJsonObject().get("quantity").getAsInt());
                products.add(product);
            }
            JsonObject reply = new JsonObject();
            reply.add("products", products);
            return StubServer.Reply.json(200, reply);
        });
        // the dates a top-up order can be delivered on, with the slot's charges
        s.route("POST", "/api/slot/v2_0_0/topupSlots", req -> {
            JsonArray slots = new JsonArray();
            for (int day = 1; day <= SLOT_DAYS; day++) {
                LocalDate date = LocalDate.now().plusDays(day);
                JsonObject slot = new JsonObject();
                slot.addProperty("id", SubscriptionApi.SLOT_ID);
                slot.addProperty("price_factor", "0");
                slot.addProperty("date", date.toString());
                slot.addProperty("description", "Delivery by 7 AM");
                slot.addProperty("milk_charge", OrderApi.MILK_CHARGE);
                slot.addProperty("non_milk_charge", OrderApi.NON_MILK_CHARGE);
                slot.addProperty("both_charge", OrderApi.BOTH_CHARGE);
                slots.add(slot);
            }
            JsonObject results = new JsonObject();
            results.add("slots", slots);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.add("results", results);
            return StubServer.Reply.json(200, reply);
        });
        // a top-up order: each line in stock, paid from the balance, delivered on topupDate
        s.route("POST", "/api/topup/v3_0_0/placeOrder", req -> {
            JsonObject body = req.json();
            String customerId = str(body, "customer_id");
            JsonObject customer = AppApi.get().customers.get(customerId);
            if (customer == null) return StubServer.Reply.json(404, StubServer.error(404, "No such customer"));
            double total = 0;
            for (JsonElement e : body.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject();
                Catalog.Product p = Catalog.get(str(line, "product_id"));
                int quantity = line.get("quantity").getAsInt();
                if (p == null || quantity > p.stock) {
                    return refusal("Out of stock", (p == null ? "A product" : p.name) + " is out of stock");
                }
                total += Math.min(p.mrp, p.sp) * quantity;
            }
            double balance = customer.get("balance").getAsDouble();
            if (balance < total) return refusal("Low balance", "Please recharge your wallet to place this order");
            customer.addProperty("balance", balance - total);
            LocalDate day = LocalDate.parse(str(body, "topupDate"));
            JsonArray lines = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject();
                OrderApi.get().addTopup(customerId, day, str(line, "product_id"), line.get("quantity").getAsInt());
                Catalog.Product p = Catalog.get(str(line, "product_id"));
                lines.add(WalletApi.line(p.name, p.pack, str(line, "quantity"), p.mrp, Math.min(p.mrp, p.sp)));
            }
            // the order's debit in the ledger that the billing history reads, on today; its lines name the delivery day
            WalletApi.get().book(customerId, LocalDate.now().toString(), "topup", total, 0, "Order placed", lines);
            for (JsonElement line : lines) line.getAsJsonObject().addProperty("date", day.toString());
            int count = api.orders.merge(customerId, 1, Integer::sum);
            JsonObject reply = new JsonObject();
            reply.addProperty("topup_id", api.orderIds.incrementAndGet());
            reply.addProperty("topup_count", count);
            reply.addProperty("first_order", count == 1);
            return StubServer.Reply.json(200, reply);
        });
        s.route("GET", "/api/coupons/v2_0_0/customerWiseCoupon/([^/]+)/([^/]+)", req -> {
            JsonArray list = new JsonArray();
            Catalog.Product p = Catalog.get(req.group(2));
            if (p != null && subscribable(p)) COUPONS.keySet().forEach(name -> list.add(coupon(name)));
            return StubServer.Reply.json(200, list);
        });
        // a coupon is valid for a subscription to a product it is offered on
        s.route("POST", "/api/coupons/isValidCoupon", req -> {
            Map<String, String> form = req.form();
            String name = form.getOrDefault("promotion_name", "").toUpperCase(Locale.ROOT);
            Catalog.Product p = Catalog.get(form.getOrDefault("product_id", ""));
            if (!COUPONS.containsKey(name) || p == null || !subscribable(p) || !"subscription".equals(form.get("product_type"))) {
                JsonObject error = new JsonObject();
                error.addProperty("msg", "This coupon is not valid");
                return StubServer.Reply.json(400, error);
            }
            JsonObject coupon = coupon(name);
            coupon.addProperty("msg", "Coupon applied: " + COUPONS.get(name));
            return StubServer.Reply.json(200, coupon);
        });
        s.route("GET", "/api/frequency/all", req -> {
            JsonArray list = new JsonArray();
            SubscriptionApi.FREQUENCIES.forEach((id, name) -> {
                JsonObject frequency = new JsonObject();
                frequency.addProperty("id", id);
                frequency.addProperty("frequency", name);
                frequency.addProperty("status", "active");
                list.add(frequency);
            });
            return StubServer.Reply.json(200, list);
        });
        s.route("POST", "/api/subscription", req -> {
            JsonObject body = req.json();
            Catalog.Product p = Catalog.get(str(body, "product_id"));
            if (p == null || !subscribable(p)) return StubServer.Reply.json(400, StubServer.error(400, "This product can't be subscribed to"));
            if (body.has("coupon_id")) {
                // the coupon's id is its place in COUPONS, from 1
                int coupon = body.get("coupon_id").getAsInt();
                body.addProperty("coupon_id", coupon >= 1 && coupon <= COUPONS.size() ? new ArrayList<>(COUPONS.keySet()).get(coupon - 1) : "");
            }
            SubscriptionApi subscriptions = SubscriptionApi.get();
            String id = subscriptions.subscribe(body);
            int count = 0;
            synchronized (subscriptions) {
                for (SubscriptionApi.Sub sub : subscriptions.subscriptions.values()) {
                    if (sub.customerId.equals(str(body, "customer_id"))) count++;
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", Long.parseLong(id));
            reply.addProperty("subscription_count", count);
            reply.addProperty("first_order", count == 1);
            return StubServer.Reply.json(200, reply);
        });
    }

    /** The Catalog's products whose brand, name or category hold the term (any case). */
    static List<Catalog.Product> matching(String term) {
        String t = term.trim().toLowerCase(Locale.ROOT);
        List<Catalog.Product> out = new ArrayList<>();
        for (Catalog.Product p : Catalog.all()) {
            if (!t.isEmpty() && (p.brand + " " + p.name + " " + p.category).toLowerCase(Locale.ROOT).contains(t)) out.add(p);
        }
        return out;
    }

    /** Milk is delivered by subscription; other products are bought once. */
    static boolean subscribable(Catalog.Product p) {
        return p.name.toLowerCase(Locale.ROOT).contains("milk");
    }

    /** The app's product: stock "0" is in stock, "1" out of stock; max_quantity what may be ordered. */
    public static JsonObject product(Catalog.Product p) {
        JsonObject product = new JsonObject();
        product.addProperty("id", Long.parseLong(p.sku));
        product.addProperty("name", p.name);
        product.addProperty("brand_name", p.brand);
        product.addProperty("pack_size", p.pack);
        product.addProperty("image_url", Catalog.IMAGE_BASE + p.sku + ".png");
        product.addProperty("mrp", p.mrp);
        // the saving that the app badges "₹X OFF"
        product.addProperty("offer_price", p.mrp - p.sp);
        product.addProperty("discounted_price", p.sp);
        product.addProperty("subscription_price", p.sp);
        product.addProperty("cat_name", p.category);
        product.addProperty("sub_cat_name", p.category);
        product.addProperty("stock", p.stock > 0 ? "0" : "1");
        product.addProperty("max_quantity", String.valueOf(Math.min(p.stock, 10)));
        product.addProperty("is_subscription", subscribable(p) ? "1" : "0");
        product.addProperty("max_quantity_subscription", subscribable(p) ? 5 : 0);
        return product;
    }

    private static JsonObject page(List<Catalog.Product> products, int start) {
        JsonArray page = new JsonArray();
        products.stream().skip(start).limit(PAGE).forEach(p -> page.add(product(p)));
        JsonObject results = new JsonObject();
        results.addProperty("limit", PAGE);
        results.addProperty("total_count", products.size());
        results.add("products", page);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("results", results);
        return reply;
    }

    private static JsonObject coupon(String name) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("coupon_id", new ArrayList<>(COUPONS.keySet()).indexOf(name) + 1);
        coupon.addProperty("name", name);
        coupon.addProperty("proposition", COUPONS.get(name));
        coupon.addProperty("description", COUPONS.get(name) + " on a new milk subscription.");
        coupon.addProperty("TnC_link", Catalog.IMAGE_BASE + "coupon-" + name + ".html");
        return coupon;
    }

    /** An order refused for a reason the customer can mend (code 4004: the basket keeps its items). */
    private static StubServer.Reply refusal(String title, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", REFUSED);
        error.addProperty("title", title);
        error.addProperty("msg", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return StubServer.Reply.json(400, body);
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
