package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Core module (com.torsalix.bb2coreModule), data side: basket operations (increment, decrement,
 * set, save for later, shop from order, notify me) on the visitor's cart that CoreApi keeps (so the
 * cart summary shows them), and the app data call with its app-update block (versions below the
 * minimum supported one are expired). State: each visitor's cart (in CoreApi), saved-for-later and
 * notify-me skus per visitor, past orders, the forced-upgrade settings. Also the page builder
 * calls of the search-page section prefetch and of dynamic pages: a page's sections and each
 * section's items (javelin and section data calls).
 */
final class CoreDataApi {

    /** Most units of one sku in a basket. */
    static final int MAX_QTY = 10;

    /** visitor id to saved-for-later skus */
    final Map<String, Set<String>> savedForLater = new ConcurrentHashMap<>();
    /** visitor id to skus asked to be notified of */
    final Map<String, Set<String>> notifyMe = new ConcurrentHashMap<>();
    /** order id to its skus (shop from order puts one of each into the basket) */
    final Map<String, String[]> orders = new ConcurrentHashMap<>();
    /** app version to the expiry date the app data call gives it (a forced upgrade) */
    final Map<String, String> expiredVersions = new ConcurrentHashMap<>();
    volatile String latestAppVersion = "7.0.0";
    /** versions older than this get an expiry date too (a forced upgrade) */
    volatile String minSupportedVersion = "7.0.0";

    /** page slug to the sections of its first screen (the page builder call lists them) */
    final Map<String, JsonArray> pageSections = new ConcurrentHashMap<>();
    /** section id to its items and images (the javelin and section data calls answer them) */
    final Map<String, JsonObject> sectionItems = new ConcurrentHashMap<>();

    static CoreDataApi instance;

    private CoreDataApi() {
        orders.put("1001", new String[]{"40001", "40002"});
        JsonArray search = new JsonArray();
        search.add(section(501, "ad_image", "Offers", "javelin", "/ui-svc/v1/javelin/sections"));
        search.add(section(502, "non_product_carousel", "Categories", "monolith", "/ui-svc/v1/page/dynamic/section/data"));
        pageSections.put("search-page-section", search);
        sectionItems.put("501", items("offer-1", "Fresh offers", "offer1.png"));
        sectionItems.put("502", items("cat-1", "Fruits", "fruits.png"));
        // a dynamic page: a banner of two slides (javelin) and a carousel with a "view all" item
        JsonArray deals = new JsonArray();
        deals.add(section(701, "banner", "Fresh deals", "javelin", "/ui-svc/v1/javelin/sections"));
        JsonObject carousel = section(702, "non_product_carousel", "Shop by category", "monolith", "/ui-svc/v1/page/dynamic/section/data");
        carousel.add("more", item("cat-all", "View all", null, "product_category", "fruits-vegetables"));
        deals.add(carousel);
        pageSections.put("fresh-deals", deals);
        // the product page's own sections (none): the page shows its ratings and reviews once this has come
        pageSections.put("pd", new JsonArray());
        sectionItems.put("701", items(item("deal-1", "Mango days", "mango.png", "product_list", "type=pc&slug=mangoes"),
                item("deal-2", "Dairy deals", "dairy.png", "product_list", "type=pc&slug=dairy")));
        sectionItems.put("702", items(item("cat-2", "Vegetables", "veg.png", "product_category", "vegetables"),
                item("cat-3", "Fruits", "fruits.png", "product_category", "fruits")));
    }

    static void register(StubServer s) {
        CoreDataApi api = new CoreDataApi();
        instance = api;

        s.route("POST", "/mapi/v4\\.2\\.0/c-incr-i/?", req -> api.basketOperation(req, +1));
        s.route("POST", "/mapi/v4\\.2\\.0/c-decr-i/?", req -> api.basketOperation(req, -1));
        s.route("POST", "/mapi/v4\\.2\\.0/c-set-i/?", req -> api.basketOperation(req, 0));

        s.route("POST", "/mapi/v4\\.2\\.0/member/add-to-sfl/?", req -> {
            String vid = api.core().visitorOf(req);
            if (vid == null) return api.unauthorised();
            if (!api.core().csrfOk(req)) return api.core().forbidden();
            String sku = req.form().get("sku_id");
            api.core().carts.computeIfAbsent(vid, v -> new ConcurrentHashMap<>()).remove(sku);
            api.savedForLater.computeIfAbsent(vid, v -> ConcurrentHashMap.newKeySet()).add(sku);
            // read both as a basket operation (status text) and as an ApiResponseBB2 (status 0)
            JsonObject body = api.basketBody(vid, sku);
            body.addProperty("status", 0);
            return StubServer.Reply.json(200, body);
        });

        s.route("POST", "/mapi/v4\\.2\\.0/member/remove-from-sfl/?", req -> {
            String vid = api.core().visitorOf(req);
            if (vid == null) return api.unauthorised();
            if (!api.core().csrfOk(req)) return api.core().forbidden();
            Map<String, String> form = req.form();
            Set<String> sfl = api.savedForLater.computeIfAbsent(vid, v -> ConcurrentHashMap.newKeySet());
            String last = null;
            for (String sku : form.getOrDefault("pd_ids", "").split(",")) {
                if (sku.isEmpty() || !sfl.remove(sku)) continue;
                last = sku;
                if ("1".equals(form.get("add_to_cart"))) {
                    api.core().carts.computeIfAbsent(vid, v -> new ConcurrentHashMap<>()).merge(sku, 1, Integer::sum);
                }
            }
            return StubServer.Reply.json(200, api.basketBody(vid, last));
        });

        s.route("POST", "/mapi/v4\\.2\\.0/member/dyf/add-to-cart/?", req -> {
            String vid = api.core().visitorOf(req);
            if (vid == null) return api.unauthorised();
            if (!api.core().csrfOk(req)) return api.core().forbidden();
            String sku = req.form().get("sku_id");
            api.core().carts.computeIfAbsent(vid, v -> new ConcurrentHashMap<>()).merge(sku, 1, Integer::sum);
            return StubServer.Reply.json(200, api.basketBody(vid, sku));
        });

        s.route("POST", "/order/v1/order/([^/]+)/shop-from-order/?", req -> {
            String vid = api.core().visitorOf(req);
            if (vid == null) return api.unauthorised();
            if (!api.core().csrfOk(req)) return api.core().forbidden();
            String[] skus = api.orders.get(req.group(1));
            if (skus == null) {
                return StubServer.Reply.json(404, CoreApi.errors(404, "Order not found"));
            }
            Map<String, Integer> cart = api.core().carts.computeIfAbsent(vid, v -> new ConcurrentHashMap<>());
            Arrays.stream(skus).forEach(sku -> cart.merge(sku, 1, Integer::sum));
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.addProperty("message", skus.length + " items added to basket");
            return StubServer.Reply.json(200, body);
        });

        s.route("POST", "/mapi/v4\\.2\\.0/product/([^/]+)/notify-me/?", req -> {
            String vid = api.core().visitorOf(req);
            if (vid == null) return api.unauthorised();
            if (!api.core().csrfOk(req)) return api.core().forbidden();
            String sku = req.group(1);
            JsonObject body = new JsonObject();
            if (!api.notifyMe.computeIfAbsent(vid, v -> ConcurrentHashMap.newKeySet()).add(sku)) {
                body.addProperty("status", "107");
                body.addProperty("message", "You will already be notified of this product");
            } else {
                body.addProperty("status", "0");
                body.addProperty("message", "We will notify you when it is back in stock");
            }
            return StubServer.Reply.json(200, body);
        });

        // page builder: the sections of a page's first screen
        s.route("GET", "/ui-svc/v1/page/dynamic/?", req -> {
            JsonArray sections = api.pageSections.get(req.query.getOrDefault("slug", ""));
            if (sections == null) return StubServer.Reply.json(404, refused("404", "not_found", "No such page"));
            JsonObject sectionInfo = new JsonObject();
            sectionInfo.add("sections", sections.deepCopy());
            JsonObject screen = new JsonObject();
            screen.addProperty("base_img_url", "http://127.0.0.1:8089/media/");
            screen.add("section_info", sectionInfo);
            JsonArray screens = new JsonArray();
            screens.add(screen);
            JsonObject body = new JsonObject();
            body.add("screens", screens);
            return StubServer.Reply.json(200, body);
        });

        // javelin: the items of every asked section, by section id
        s.route("POST", "/ui-svc/v1/javelin/sections/?", req -> {
            JsonObject found = new JsonObject();
            JsonArray asked = req.json().has("sections") ? req.json().getAsJsonArray("sections") : new JsonArray();
            asked.forEach(a -> {
                String id = a.getAsJsonObject().get("sec_id").getAsString();
                if (api.sectionItems.containsKey(id)) found.add(id, api.sectionItems.get(id).deepCopy());
            });
            JsonObject data = new JsonObject();
            data.addProperty("base_url", "http://127.0.0.1:8089/media/");
            data.add("sections", found);
            JsonObject body = new JsonObject();
            body.add("data", data);
            return StubServer.Reply.json(200, body);
        });

        // monolith section data: the items of the section named in the query
        s.route("GET", "/ui-svc/v1/page/dynamic/section/data/?", req -> {
            String id = req.query.getOrDefault("section_id", "");
            JsonObject found = new JsonObject();
            if (api.sectionItems.containsKey(id)) found.add(id, api.sectionItems.get(id).deepCopy());
            JsonObject body = new JsonObject();
            body.add("sections", found);
            return StubServer.Reply.json(200, body);
        });

        s.route("GET", "/mapi/v4\\.2\\.0/get-app-data/?", req -> {
            String version = req.query.getOrDefault("app_version", "");
            String expiry = api.expiredVersions.getOrDefault(version,
                    olderThan(version, api.minSupportedVersion) ? "2026-01-01" : "");
            JsonObject appUpdate = new JsonObject();
            appUpdate.addProperty("expiry_date", expiry);
            appUpdate.addProperty("upgrade_msg", !expiry.isEmpty()
                    ? "This version is no longer supported. Please update the app." : "");
            appUpdate.addProperty("latest_app_version", api.latestAppVersion);
            JsonObject capabilities = new JsonObject();
            capabilities.addProperty("enable_snowplow", true);
            capabilities.addProperty("is_cancel_order_enabled", true);
            capabilities.addProperty("is_change_slot_enabled", true);
            JsonArray topSearch = new JsonArray();
            topSearch.add("milk");
            topSearch.add("bread");
            JsonObject body = new JsonObject();
            body.add("app_update", appUpdate);
            body.add("capabilities", capabilities);
            body.addProperty("search_count", "18000");
            body.add("top_search", topSearch);
            body.addProperty("bucket_id", 7);
            return StubServer.Reply.json(200, body);
        });
    }

    private static JsonObject section(int id, String type, String title, String provider, String url) {
        JsonObject meta = new JsonObject();
        meta.addProperty("content_provider", provider);
        meta.addProperty("section_height", 300);
        meta.addProperty("section_width", 360);
        JsonObject param = new JsonObject();
        param.addProperty("count", 1);
        param.addProperty("position", id - 500);
        param.addProperty("section_id", id);
        param.addProperty("slug", title.toLowerCase());
        JsonObject source = new JsonObject();
        source.addProperty("url", url);
        source.add("param", param);
        JsonObject section = new JsonObject();
        section.addProperty("section_id", id);
        section.addProperty("section_type", type);
        section.addProperty("title", title);
        section.add("meta", meta);
        section.add("source", source);
        return section;
    }

    private static JsonObject items(String id, String title, String image) {
        return items(item(id, title, image, null, null));
    }

    private static JsonObject items(JsonObject... sectionItems) {
        JsonArray list = new JsonArray();
        for (JsonObject item : sectionItems) list.add(item);
        JsonObject items = new JsonObject();
        items.add("section_items", list);
        return items;
    }

    /** A section item; with a destination type, a tap on it leads there. */
    private static JsonObject item(String id, String title, String image, String destType, String destSlug) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("tracking_id", id);
        item.addProperty("title", title);
        if (image != null) item.addProperty("image_name", image);
        item.addProperty("height", 180);
        item.addProperty("width", 360);
        if (destType != null) {
            JsonObject destination = new JsonObject();
            destination.addProperty("dest_type", destType);
            destination.addProperty("dest_slug", destSlug);
            item.add("destination", destination);
        }
        return item;
    }

    /** Compares dotted versions number by number ("6.9.0" is older than "7.0.0"). */
    static boolean olderThan(String version, String other) {
        String[] a = version.split("[.-]");
        String[] b = other.split("[.-]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private CoreApi core() {
        return CoreApi.instance;
    }

    /**
     * delta +1 adds qty units, -1 takes qty units away, 0 sets the quantity to qty. A quantity
     * that is not a positive number, more than MAX_QTY units, or taking away a sku that is not in
     * the basket is refused with a non-OK status and an error type.
     */
    private StubServer.Reply basketOperation(StubServer.Request req, int delta) {
        String vid = core().visitorOf(req);
        if (vid == null) return unauthorised();
        if (!core().csrfOk(req)) return core().forbidden();
        Map<String, String> form = req.form();
        String sku = form.get("prod_id");
        int qty;
        try {
            qty = Integer.parseInt(form.getOrDefault("qty", "1"));
        } catch (NumberFormatException e) {
            qty = -1;
        }
        if (sku == null || sku.isEmpty() || qty < 0 || (qty == 0 && delta != 0)) {
            return StubServer.Reply.json(200, refused("INVALID_QTY", "160", "Please enter a valid quantity"));
        }
        Map<String, Integer> cart = core().carts.computeIfAbsent(vid, v -> new ConcurrentHashMap<>());
        int current = cart.getOrDefault(sku, 0);
        int next = delta == 0 ? qty : current + delta * qty;
        if (delta < 0 && current == 0) {
            return StubServer.Reply.json(200, refused("EMPTY", "161", "This product is not in your basket"));
        }
        if (next > MAX_QTY) {
            return StubServer.Reply.json(200, refused("MAX_QTY", "163", "You can buy at most " + MAX_QTY + " of this product"));
        }
        if (next <= 0) {
            cart.remove(sku);
        } else {
            cart.put(sku, next);
        }
        return StubServer.Reply.json(200, basketBody(vid, sku));
    }

    /** An OK basket body: the sku's quantity now in the basket and the cart summary. */
    private JsonObject basketBody(String vid, String sku) {
        Map<String, Integer> cart = core().carts.getOrDefault(vid, new ConcurrentHashMap<>());
        int items = cart.values().stream().mapToInt(Integer::intValue).sum();
        JsonObject productInfo = new JsonObject();
        productInfo.addProperty("sku_id", sku);
        productInfo.addProperty("total_qty", sku == null ? 0 : cart.getOrDefault(sku, 0));
        JsonObject summary = new JsonObject();
        summary.addProperty("total", Catalog.total(cart));
        summary.addProperty("no_of_items", items);
        summary.addProperty("savings", Catalog.savings(cart));
        JsonObject response = new JsonObject();
        if (sku != null && cart.containsKey(sku)) {
            response.add("product_info", productInfo);
        }
        response.add("cart_summary", summary);
        JsonObject body = new JsonObject();
        body.addProperty("status", "OK");
        body.addProperty("message", "Basket updated");
        body.add("response", response);
        return body;
    }

    private static JsonObject refused(String status, String errorType, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("error_type", errorType);
        body.addProperty("message", message);
        body.addProperty("product_message", message);
        return body;
    }

    private StubServer.Reply unauthorised() {
        return StubServer.Reply.json(401, CoreApi.errors(401, "Previous session expired. Please login again."));
    }
}
