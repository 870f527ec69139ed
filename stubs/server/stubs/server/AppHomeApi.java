package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's home page (com.bralefen.app, APIService): the version check (a version below the
 * minimum must upgrade), the banners and the page below them, the categories with their
 * subcategories and the products of a subcategory (the Catalog's, one subcategory a top-level
 * category), the delivery slot of the next order, whether a customer is on hold or low on balance
 * (AppApi's balance) and the nudges. State: the version bounds.
 */
public final class AppHomeApi {

    private static AppHomeApi instance;
    static final String IMAGE_BASE = Catalog.IMAGE_BASE;
    /** orders placed before this hour are delivered the next morning, later ones the morning after */
    static final int ORDER_CUTOFF_HOUR = 22;
    static final int CAROUSEL_LIMIT = 10;

    private volatile String minimumVersion = "7.0.0";
    private volatile String latestVersion = "7.5.0";
    /** category name to its id; its one subcategory is 100 + the id */
    final Map<String, Integer> categories = new LinkedHashMap<>();

    private AppHomeApi() {
        for (Catalog.Product p : Catalog.all()) {
            categories.putIfAbsent(p.category, categories.size() + 1);
        }
    }

    public static synchronized AppHomeApi get() {
        if (instance == null) {
            instance = new AppHomeApi();
        }
        return instance;
    }

    /** The oldest version that may still be used; older ones are told to upgrade. */
    public void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    static void register(StubServer s) {
        AppHomeApi api = get();
        s.route("GET", "/api/notification/v2_0_0/checkVersion/android/([^/]+)", req -> {
            boolean mustUpgrade = compare(req.group(1), api.minimumVersion) < 0;
            JsonObject results = new JsonObject();
            results.addProperty("latest_version", api.latestVersion);
            results.addProperty("status", !mustUpgrade);
            results.addProperty("cacheRefreshInterval", 30);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", mustUpgrade ? 400 : 200);
            reply.addProperty("message", mustUpgrade ? "Please upgrade the app" : "");
            reply.add("results", results);
            return StubServer.Reply.json(200, reply);
        });
        s.route("GET", "/api/customer/v1_0_0/bannersByCustomer/([^/]+)", req -> {
            JsonObject banner = new JsonObject();
            banner.addProperty("search_bar_text", "Search for milk, bread, fruits and more");
            int dairy = api.categoryId("Dairy & Bakery");
            banner.addProperty("occasions_sub_cat_id", 100 + dairy);
            banner.addProperty("occasions_sub_cat_name", "Dairy & Bakery");
            JsonArray banners = new JsonArray();
            banners.add(api.banner(1, "Shop by category", "bbdaily://shopbycategory"));
            banners.add(api.banner(2, "Recharge your wallet", "bbdaily://recharge"));
            // a banner with no link but a sub-category: the home opens the category's sub-categories
            int fruits = api.categoryId("Fruits & Vegetables");
            JsonObject fresh = api.banner(4, "Fruits & Vegetables", "");
            fresh.addProperty("cat_id", fruits);
            fresh.addProperty("sub_cat_id", 100 + fruits);
            banners.add(fresh);
            banner.add("banners", banners);
            return StubServer.Reply.json(200, banner);
        });
        s.route("GET", "/api/customer/v1_0_0/bottomAPIForCustomerApp/([^/]+)", req -> {
            JsonArray page = new JsonArray();
            int fruits = api.categoryId("Fruits & Vegetables");
            JsonObject carousel = new JsonObject();
            carousel.addProperty("sub_cat_id", 100 + fruits);
            carousel.addProperty("name", "Fruits & Vegetables");
            page.add(section("product_carousel", carousel));
            page.add(section("banners", api.banner(3, "My subscriptions", "bbdaily://mySubscription")));
            return StubServer.Reply.json(200, page);
        });
        s.route("GET", "/api/category/allActiveCategory", req -> {
            JsonArray list = new JsonArray();
            api.categories.forEach((name, id) -> {
                JsonObject category = new JsonObject();
                category.addProperty("id", id);
                category.addProperty("name", name);
                category.addProperty("image_url", IMAGE_BASE + "category-" + id + ".png");
                JsonArray subs = new JsonArray();
                subs.add(subCategory(id, name));
                category.add("sub_cat", subs);
                list.add(category);
            });
            return StubServer.Reply.json(200, list);
        });
        s.route("GET", "/api/subCategory/byCategoryandDcid/(\\d+)/(\\d+)", req -> {
            int id = Integer.parseInt(req.group(1));
            JsonArray list = new JsonArray();
            api.categories.forEach((name, catId) -> {
                if (catId == id) list.add(subCategory(catId, name));
            });
            return StubServer.Reply.json(list.size() == 0 ? 404 : 200, list.size() == 0 ? StubServer.error(404, "No such category") : list);
        });
        // a banner's sub-category of a category, for its products' tabs
        s.route("GET", "/api/subCategory/BannersByCategoryandDcid/(\\d+)/(\\d+)/(\\d+)", req -> {
            int id = Integer.parseInt(req.group(1)), subId = Integer.parseInt(req.group(2));
            JsonArray list = new JsonArray();
            api.categories.forEach((name, catId) -> {
                if (catId == id && 100 + catId == subId) list.add(subCategory(catId, name));
            });
            return StubServer.Reply.json(list.size() == 0 ? 404 : 200, list.size() == 0 ? StubServer.error(404, "No such sub-category") : list);
        });
        s.route("GET", "/api/product/v2_0_2/subCategoryByCustomerId/(\\d+)/([^/]+)/topup", req -> {
            int subId = Integer.parseInt(req.group(1));
            int start = Integer.parseInt(req.query.getOrDefault("_start", "0"));
            List<JsonObject> products = new ArrayList<>();
            for (Catalog.Product p : Catalog.all()) {
                if (100 + api.categoryId(p.category) == subId) products.add(product(p, subId));
            }
            JsonArray page = new JsonArray();
            products.stream().skip(start).limit(CAROUSEL_LIMIT).forEach(page::add);
            JsonObject results = new JsonObject();
            results.addProperty("limit", CAROUSEL_LIMIT);
            results.addProperty("total_count", products.size());
            results.add("products", page);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.add("results", results);
            return StubServer.Reply.json(200, reply);
        });
        // the slot the next order is delivered in
        s.route("GET", "/api/slot/v2_1_0/fetchSlotInfo/(\\d+)", req -> {
            boolean beforeCutoff = LocalTime.now().getHour() < ORDER_CUTOFF_HOUR;
            JsonObject variables = new JsonObject();
            variables.addProperty("day", beforeCutoff ? "tomorrow" : "the day after tomorrow");
            variables.addProperty("time", "7 AM");
            JsonObject slot = new JsonObject();
            slot.addProperty("image_url", IMAGE_BASE + "delivery.png");
            slot.addProperty("description", "Order now for delivery $day by $time");
            slot.add("variables", variables);
            JsonArray slots = new JsonArray();
            slots.add(slot);
            JsonObject alert = new JsonObject();
            alert.addProperty("is_message_show", false);
            alert.addProperty("message", "");
            JsonObject results = new JsonObject();
            results.addProperty("is_show_slot_info", true);
            results.add("slot_info", slots);
            results.add("alert", alert);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.add("results", results);
            return StubServer.Reply.json(200, reply);
        });
        // on hold below a zero balance, a low-balance alert below the minimum of Rs 100
        s.route("GET", "/?api/customer/isCustomerOnHold/([^/]+)", req -> {
            JsonObject customer = AppApi.get().customers.get(req.group(1));
            if (customer == null) {
                return StubServer.Reply.json(404, StubServer.error(404, "No such customer"));
            }
            double balance = customer.get("balance").getAsDouble();
            JsonObject hold = new JsonObject();
            hold.addProperty("isCustomerOnHold", balance < 0 ? "1" : "0");
            hold.addProperty("isLowBalanceAlert", balance < 100 ? "1" : "0");
            hold.addProperty("balance", balance);
            return StubServer.Reply.json(200, hold);
        });
        s.route("GET", "/api/notification/v2_0_0/nudges", req -> {
            JsonObject nudge = new JsonObject();
            nudge.addProperty("feature_id", 1);
            nudge.addProperty("key_name", "whatsapp_home_nudge");
            nudge.addProperty("feature_name", "WhatsApp updates");
            nudge.addProperty("status", 1);
            nudge.addProperty("value", 1);
            JsonArray results = new JsonArray();
            results.add(nudge);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 200);
            reply.add("results", results);
            return StubServer.Reply.json(200, reply);
        });
    }

    int categoryId(String name) {
        return categories.getOrDefault(name, 0);
    }

    private JsonObject banner(int id, String name, String destination) {
        JsonObject banner = new JsonObject();
        banner.addProperty("id", id);
        banner.addProperty("image_url", IMAGE_BASE + "banner-" + id + ".png");
        banner.addProperty("name", name);
        banner.addProperty("destination_url", destination);
        return banner;
    }

    private static JsonObject section(String viewType, JsonObject item) {
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject section = new JsonObject();
        section.addProperty("viewType", viewType);
        section.add("data", data);
        return section;
    }

    private static JsonObject subCategory(int categoryId, String name) {
        JsonObject sub = new JsonObject();
        sub.addProperty("id", 100 + categoryId);
        sub.addProperty("name", name);
        sub.addProperty("cat_id", categoryId);
        sub.addProperty("status", "active");
        sub.addProperty("image_url", IMAGE_BASE + "subcategory-" + (100 + categoryId) + ".png");
        return sub;
    }

    /** A Catalog product as the app's API lists it (ShopApi's form), under its subcategory. */
    static JsonObject product(Catalog.Product p, int subId) {
        JsonObject product = ShopApi.product(p);
        product.addProperty("sub_cat_id", subId);
        product.addProperty("cat_id", subId - 100);
        return product;
    }

    /** Compares dotted versions part by part, numerically. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
