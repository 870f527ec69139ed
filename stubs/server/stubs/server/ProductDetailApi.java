package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Product detail (com.torsalix.productmodule.productdetail): the product detail GraphQL query
 * (list_type "pd": a product of the catalog with its pack sizes, about text and rating summary, its
 * basket count for the visitor; with an "ids" variable, the shades of a cosmetic product), the member's saved-for-later skus, and ratings and reviews (a
 * product's rating stats and top reviews, the visitor's own rating, likes and flags). State: the
 * reviews and ratings given, each review's likes and flags. A visitor may rate a product that a
 * past order holds; the solicitation id names the visitor and the product. Also the member's
 * own listings (saved for later, smart basket, "did you forget", recommendations, a past order's
 * products), a page of ten at a time; the smart basket ones with a category tab each.
 */
final class ProductDetailApi {

    /** a product's pack sizes, itself among them */
    static final Map<String, List<String>> PACK_SIZES = new ConcurrentHashMap<>();
    /** the shade names of a cosmetic product's skus (a cosmetic's pack sizes are its shades) */
    static final Map<String, String> SHADES = Map.of("40010", "Ruby Red", "40011", "Nude Pink", "40012", "Coral");

    static final class Review {
        final int id;
        final String sku, visitor, reviewer, city;
        volatile int rating;
        volatile String title = "", text = "";
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        final Set<String> flags = ConcurrentHashMap.newKeySet();

        Review(int id, String sku, String visitor, String reviewer, String city, int rating) {
            this.id = id;
            this.sku = sku;
            this.visitor = visitor;
            this.reviewer = reviewer;
            this.city = city;
            this.rating = rating;
        }
    }

    /** review id to review, in the order given */
    final Map<Integer, Review> reviews = new ConcurrentHashMap<>();
    final AtomicInteger nextReview = new AtomicInteger(1);

    static ProductDetailApi instance;

    private ProductDetailApi() {
        PACK_SIZES.put("40008", Arrays.asList("40008", "40009"));
        PACK_SIZES.put("40009", Arrays.asList("40008", "40009"));
        SHADES.keySet().forEach(sku -> PACK_SIZES.put(sku, Arrays.asList("40010", "40011", "40012")));
        review("40001", "Meera", "Bengaluru", 5, "Fresh and sweet", "Ripe bananas, well packed.");
        review("40001", "Arjun", "Mysuru", 4, "Good", "Good quality, a few were small.");
        review("40001", "Kavya", "Chennai", 2, "", "");
    }

    private void review(String sku, String reviewer, String city, int rating, String title, String text) {
        Review r = new Review(nextReview.getAndIncrement(), sku, "", reviewer, city, rating);
        r.title = title;
        r.text = text;
        reviews.put(r.id, r);
    }

    static void register(StubServer s) {
        ProductDetailApi api = new ProductDetailApi();
        instance = api;

        // the product detail query; other queries on this path are product-list's (ProductApi)
        s.route("POST", "/pd-svc/v1/[^/]+/gql/?", req -> {
            JsonObject body = req.json();
            if (!body.has("list_type") || !"pd".equals(body.get("list_type").getAsString())) return null;
            String vid = CoreApi.instance.visitorOf(req);
            JsonObject variables = body.has("variables") ? body.getAsJsonObject("variables") : new JsonObject();
            if (!variables.has("id")) {
                // the shades of a cosmetic product, by id
                JsonArray products = new JsonArray();
                if (variables.has("ids")) variables.getAsJsonArray("ids").forEach(id -> products.add(api.productJson(id.getAsString(), vid)));
                JsonObject getProducts = new JsonObject();
                getProducts.addProperty("base_img_url", Catalog.IMAGE_BASE);
                getProducts.add("products", products);
                JsonObject data = new JsonObject();
                data.add("getProducts", getProducts);
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return StubServer.Reply.json(200, answer);
            }
            String sku = variables.get("id").getAsString();
            if (Catalog.all().stream().noneMatch(p -> p.sku.equals(sku))) {
                return StubServer.Reply.json(410, CoreApi.errors(410, "This product is no longer available"));
            }
            JsonObject product = api.productJson(sku, vid);
            List<String> packs = PACK_SIZES.get(sku);
            if (packs != null) {
                JsonArray children = new JsonArray();
                // the product itself first, as the app takes a first size other than it for a size to add
                children.add(api.productJson(sku, vid));
                packs.stream().filter(child -> !child.equals(sku)).forEach(child -> children.add(api.productJson(child, vid)));
                product.add("children", children);
            }
            JsonObject data = new JsonObject();
            data.add("product", product);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return StubServer.Reply.json(200, answer);
        });

        s.route("GET", "/mapi/v4\\.2\\.0/member/get-sfl/?", req -> {
            String vid = CoreApi.instance.visitorOf(req);
            if (vid == null) return StubServer.Reply.json(401, CoreApi.errors(401, "Please login to continue"));
            JsonArray ids = new JsonArray();
            CoreDataApi.instance.savedForLater.getOrDefault(vid, ConcurrentHashMap.newKeySet()).forEach(ids::add);
            JsonObject response = new JsonObject();
            response.add("product_ids", ids);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.add("response", response);
            return StubServer.Reply.json(200, answer);
        });

        // the member's own lists on the listing path: saved for later (sfl), smart basket (mem.sb),
        // "did you forget" (dyf) and recommendations (reco); other listing types are ProductApi's
        s.route("GET", "/listing-svc/v2/products/?", req -> {
            String type = req.query.getOrDefault("type", "");
            if (!MEMBER_LISTS.containsKey(type)) return null;
            String vid = CoreApi.instance.visitorOf(req);
            if (vid == null) return StubServer.Reply.json(401, CoreApi.errors(401, "Please login to continue"));
            List<String> skus = memberList(type, vid);
            String slug = req.query.getOrDefault("slug", "all");
            List<String> shown = new ArrayList<>();
            for (String sku : skus) {
                if ("sfl".equals(type) || "all".equals(slug) || ProductApi.slug(Catalog.get(sku).category).equals(slug)) shown.add(sku);
            }
            int page = Math.max(1, parse(req.query.get("page"), 1));
            JsonObject tab = api.listTab(type, shown, page, vid);
            if (!"sfl".equals(type)) tab.add("quick_filters", categoryFilters(skus, slug));
            return StubServer.Reply.json(200, listing(tab));
        });

        // the products of a past order, by order id (slug); "type" carries the order number
        s.route("GET", "/listing-svc/v1/shop-from-order/?", req -> {
            String vid = CoreApi.instance.visitorOf(req);
            if (vid == null) return StubServer.Reply.json(401, CoreApi.errors(401, "Please login to continue"));
            String[] skus = CoreDataApi.instance.orders.get(req.query.getOrDefault("slug", ""));
            if (skus == null) return StubServer.Reply.json(404, CoreApi.errors(404, "Order not found"));
            return StubServer.Reply.json(200, listing(api.listTab("sfo", Arrays.asList(skus), 1, vid)));
        });

        s.route("GET", "/catalog_svc/rnr/api/external/v1/review/top_reviews/([^/]+)/?", req -> {
            String sku = req.group(1);
            int limit = Integer.parseInt(req.query.getOrDefault("limit", "3"));
            return StubServer.Reply.json(200, api.productReviews(sku, CoreApi.instance.visitorOf(req), limit));
        });

        s.route("POST", "/catalog_svc/rnr/api/external/v1/review/sku/?", req -> {
            String vid = CoreApi.instance.visitorOf(req);
            String solicitation = req.query.getOrDefault("solicitation_id", "");
            String sku = solicitation.substring(solicitation.indexOf('-') + 1);
            if (vid == null || !solicitation.equals(vid + "-" + sku) || !bought(sku)) {
                return StubServer.Reply.json(400, CoreApi.errors(400, "You can rate only products you have bought"));
            }
            int rating = req.json().get("rating").getAsInt();
            if (rating < 1 || rating > 5) {
                return StubServer.Reply.json(400, CoreApi.errors(400, "A rating is from 1 to 5 stars"));
            }
            Review own = api.ownReview(vid, sku);
            if (own == null) {
                own = new Review(api.nextReview.getAndIncrement(), sku, vid, "You", "Bengaluru", rating);
                api.reviews.put(own.id, own);
            }
            own.rating = rating;
            JsonObject answer = new JsonObject();
            answer.add("user_review", userReview(own));
            return StubServer.Reply.json(200, answer);
        });

        s.route("POST", "/catalog_svc/rnr/api/external/v1/review/toggle_like/?", req -> {
            String vid = CoreApi.instance.visitorOf(req);
            Review review = api.reviews.get(req.json().get("review_id").getAsInt());
            if (vid == null || review == null) return StubServer.Reply.json(404, CoreApi.errors(404, "No such review"));
            if (req.json().get("action").getAsBoolean()) review.likes.add(vid);
            else review.likes.remove(vid);
            return StubServer.Reply.json(200, done("Thanks for your feedback"));
        });

        s.route("POST", "/catalog_svc/rnr/api/external/v1/review/flag_review/?", req -> {
            String vid = CoreApi.instance.visitorOf(req);
            Review review = api.reviews.get(req.json().get("review_id").getAsInt());
            if (vid == null || review == null) return StubServer.Reply.json(404, CoreApi.errors(404, "No such review"));
            review.flags.add(vid);
            return StubServer.Reply.json(200, done("The review has been reported"));
        });
    }

    /** listing type to the title and description of its one tab */
    static final Map<String, String[]> MEMBER_LISTS = Map.of(
            "sfl", new String[]{"Saved For Later", ""},
            "mem.sb", new String[]{"My Smart Basket", "Products you buy often"},
            "dyf", new String[]{"Did You Forget?", "From your past orders, not in your basket"},
            "reco", new String[]{"Recommended For You", "Picked for you from the store"},
            "sfo", new String[]{"Shop From Order", ""});
    static final int LIST_PAGE_SIZE = 10;

    /** The skus of a member list: saved for later, past orders', those not in the basket, or the rest of the store. */
    static List<String> memberList(String type, String vid) {
        List<String> skus = new ArrayList<>();
        if ("sfl".equals(type)) {
            skus.addAll(CoreDataApi.instance.savedForLater.getOrDefault(vid, Set.of()));
            return skus;
        }
        Set<String> bought = new java.util.LinkedHashSet<>();
        CoreDataApi.instance.orders.values().forEach(o -> bought.addAll(Arrays.asList(o)));
        Map<String, Integer> cart = CoreApi.instance.carts.getOrDefault(vid, Map.of());
        for (Catalog.Product p : Catalog.all()) {
            boolean mine = bought.contains(p.sku);
            if ("mem.sb".equals(type) && mine) skus.add(p.sku);
            if ("dyf".equals(type) && mine && !cart.containsKey(p.sku)) skus.add(p.sku);
            if ("reco".equals(type) && !mine) skus.add(p.sku);
        }
        return skus;
    }

    /** One tab of a member list: a page of its products, its title and description. */
    JsonObject listTab(String type, List<String> skus, int page, String vid) {
        int pages = Math.max(1, (skus.size() + LIST_PAGE_SIZE - 1) / LIST_PAGE_SIZE);
        JsonArray products = new JsonArray();
        skus.subList(Math.min((page - 1) * LIST_PAGE_SIZE, skus.size()), Math.min(page * LIST_PAGE_SIZE, skus.size()))
                .forEach(sku -> products.add(Catalog.productJson(sku, vid)));
        JsonObject info = new JsonObject();
        info.addProperty("tab_type", "sfl".equals(type) || "sfo".equals(type) ? "all" : type);
        info.addProperty("slug", type);
        info.addProperty("type", type);
        info.addProperty("title", MEMBER_LISTS.get(type)[0]);
        info.addProperty("desc", MEMBER_LISTS.get(type)[1]);
        JsonObject productInfo = new JsonObject();
        productInfo.add("products", products);
        productInfo.addProperty("p_count", skus.size());
        productInfo.addProperty("page", page);
        productInfo.addProperty("number_of_pages", pages);
        productInfo.addProperty("base_img_url", Catalog.IMAGE_BASE);
        JsonObject tab = new JsonObject();
        tab.add("tab_info", info);
        tab.add("product_info", productInfo);
        return tab;
    }

    /** The smart basket's category tabs: "All" and one a category of the list, the asked one selected. */
    private static JsonArray categoryFilters(List<String> skus, String selected) {
        JsonArray values = new JsonArray();
        values.add(filterValue("All", "all", "all".equals(selected)));
        skus.stream().map(sku -> Catalog.get(sku).category).distinct()
                .forEach(c -> values.add(filterValue(c, ProductApi.slug(c), ProductApi.slug(c).equals(selected))));
        JsonObject group = new JsonObject();
        group.addProperty("type", "category");
        group.addProperty("name", "Categories");
        group.add("values", values);
        JsonArray filters = new JsonArray();
        filters.add(group);
        return filters;
    }

    private static JsonObject filterValue(String name, String slug, boolean selected) {
        JsonObject value = new JsonObject();
        value.addProperty("name", name);
        value.addProperty("slug", slug);
        value.addProperty("is_selected", selected);
        return value;
    }

    private static JsonObject listing(JsonObject tab) {
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonObject screen = new JsonObject();
        screen.addProperty("title", tab.getAsJsonObject("tab_info").get("title").getAsString());
        JsonObject body = new JsonObject();
        body.add("tabs", tabs);
        body.add("screen_info", screen);
        body.addProperty("base_img_url", Catalog.IMAGE_BASE);
        return body;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A product as the detail query gives it: the list fields and the detail ones. */
    JsonObject productJson(String sku, String vid) {
        Catalog.Product p = Catalog.get(sku);
        JsonObject product = Catalog.productJson(sku, vid);
        product.addProperty("base_img_url", Catalog.IMAGE_BASE);
        product.addProperty("absolute_url", "/pd/" + sku + "/");
        JsonObject about = new JsonObject();
        about.addProperty("title", "About the Product");
        about.addProperty("content", p.brand + " " + p.name + ", " + p.pack + ".");
        JsonArray tabs = new JsonArray();
        tabs.add(about);
        product.add("tabs", tabs);
        List<Review> rated = reviewsOf(sku);
        JsonObject ratingInfo = new JsonObject();
        ratingInfo.addProperty("avg_rating", String.format("%.1f", average(rated)));
        ratingInfo.addProperty("rating_count", rated.size());
        ratingInfo.addProperty("review_count", rated.stream().filter(r -> !r.text.isEmpty()).count());
        ratingInfo.addProperty("sku_id", sku);
        product.add("rating_info", ratingInfo);
        if (SHADES.containsKey(sku)) {
            JsonObject shade = new JsonObject();
            shade.addProperty("type", "shade");
            shade.addProperty("label", SHADES.get(sku));
            shade.addProperty("image_url", "/shades/" + sku + ".png");
            JsonObject attrs = new JsonObject();
            attrs.add("cosmetic", shade);
            product.add("additional_attr", attrs);
            product.addProperty("pack_desc", SHADES.get(sku));
        }
        return product;
    }

    JsonObject productReviews(String sku, String vid, int limit) {
        List<Review> rated = reviewsOf(sku);
        int[] stars = new int[6];
        rated.forEach(r -> stars[r.rating]++);
        JsonObject stats = new JsonObject();
        stats.addProperty("parent_sku_id", Long.parseLong(sku));
        stats.addProperty("ratings_count", rated.size());
        stats.addProperty("reviews_count", rated.stream().filter(r -> !r.text.isEmpty()).count());
        stats.addProperty("avg_rating", average(rated));
        for (int i = 1; i <= 5; i++) stats.addProperty("ratings_count_" + i, stars[i]);
        JsonArray top = new JsonArray();
        rated.stream().filter(r -> !r.text.isEmpty())
                .sorted((a, b) -> b.likes.size() - a.likes.size())
                .limit(limit)
                .forEach(r -> top.add(topReview(r, vid)));
        JsonObject answer = new JsonObject();
        answer.add("rating_stats", stats);
        answer.add("feature_stats", new JsonArray());
        answer.add("top_reviews", top);
        answer.addProperty("reviews_total", stats.get("reviews_count").getAsInt());
        answer.add("image_reviews", new JsonArray());
        answer.add("sorts", new JsonArray());
        if (vid != null && bought(sku)) {
            JsonObject myReview = new JsonObject();
            myReview.addProperty("solicitation_id", vid + "-" + sku);
            Review own = ownReview(vid, sku);
            if (own != null) myReview.add("user_review", userReview(own));
            answer.add("my_review", myReview);
        }
        return answer;
    }

    private List<Review> reviewsOf(String sku) {
        List<Review> out = new ArrayList<>();
        reviews.values().stream().filter(r -> r.sku.equals(sku)).sorted((a, b) -> a.id - b.id).forEach(out::add);
        return out;
    }

    private Review ownReview(String vid, String sku) {
        return reviews.values().stream().filter(r -> r.sku.equals(sku) && r.visitor.equals(vid)).findFirst().orElse(null);
    }

    /** Whether a past order holds the product, so that its buyer may rate it. */
    private static boolean bought(String sku) {
        return CoreDataApi.instance.orders.values().stream().anyMatch(skus -> Arrays.asList(skus).contains(sku));
    }

    private static double average(List<Review> rated) {
        return rated.stream().mapToInt(r -> r.rating).average().orElse(0);
    }

    private static JsonObject topReview(Review r, String vid) {
        JsonObject review = new JsonObject();
        review.addProperty("review_id", r.id);
        review.addProperty("rating", r.rating);
        review.addProperty("parent_sku_id", Long.parseLong(r.sku));
        review.addProperty("sku_id", Integer.parseInt(r.sku));
        review.addProperty("city_name", r.city);
        review.addProperty("likes_count", r.likes.size());
        review.addProperty("flags_count", r.flags.size());
        review.addProperty("reviewer_name", r.reviewer);
        review.addProperty("is_liked", vid != null && r.likes.contains(vid));
        review.addProperty("is_flagged", vid != null && r.flags.contains(vid));
        review.addProperty("review_title", r.title);
        review.addProperty("review_description", r.text);
        review.addProperty("submitted_on", "2026-11-02T10:00:00.000+05:30");
        review.addProperty("published_on", "2026-11-03T10:00:00.000+05:30");
        return review;
    }

    private static JsonObject userReview(Review r) {
        JsonObject review = new JsonObject();
        review.addProperty("rating", r.rating);
        review.addProperty("review_title", r.title);
        review.addProperty("review_text", r.text);
        review.addProperty("city_name", r.city);
        return review;
    }

    private static JsonObject done(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", message);
        return answer;
    }
}
