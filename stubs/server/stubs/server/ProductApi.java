/*
 * Serves a product listing API over the routes that register adds to the StubServer, building each
 * product's JSON through Catalog.productJson with the visitor that CoreApi resolves for the
 * request. The listing and count routes both pick products by query type (ps matches the term in
 * brand plus name, pc the category slug, pb the brand slug), then narrow them by the brand slugs
 * in the JSON "filters" param. A type outside these gives a 400 listing or a count of 0. Listings
 * sort by selling price when asked, show pages of PAGE_SIZE, and offer brand and sort options. The
 * only state is sponsoredByCity, filled by sponsor() and read by the sponsored-items route, while
 * offer cards follow the visitor's cart units in CoreApi.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The product listing API (com.torsalix.productmodule.productlist, offer, similarproduct): the
 * listings of the Catalog by search term (type ps), category (pc) or brand (pb), a page at a time,
 * narrowed by the brand filter and sorted as asked, with the filter and sort options of the
 * listing; the count a filter selection would list; the product summary (GraphQL getProducts by
 * id); the products similar to one (its category's others); the sponsored products of a listing;
 * and a product's offer cards: its discount, and a "buy two" goal whose progress follows the
 * units of it in the visitor's basket. Products carry the units of them in the visitor's basket
 * (the cart CoreApi keeps). State: the sponsored product of each city.
 */
public final class ProductApi {

    static final int PAGE_SIZE = 5;

    /** city id to the sku sponsored in its listings */
    final Map<String, String> sponsoredByCity = new ConcurrentHashMap<>();

    static ProductApi instance;

    private ProductApi() {
    }

    public static ProductApi get() {
        return instance;
    }

    /** Sponsors a product in the listings of a city, as an advertiser would. */
    public void sponsor(String cityId, String sku) {
        sponsoredByCity.put(cityId, sku);
    }

    static void register(StubServer s) {
        ProductApi api = new ProductApi();
        instance = api;

        s.route("GET", "/listing-svc/v2/products/?", req -> {
            List<Catalog.Product> listed = listing(req.query);
            if (listed == null) {
                return StubServer.Reply.json(400, CoreApi.errors(400, "Unknown listing type: " + req.query.get("type")));
            }
            return StubServer.Reply.json(200, listingBody(req, listed));
        });

        s.route("GET", "/listing-svc/v1/product/count/?", req -> {
            List<Catalog.Product> listed = listing(req.query);
            JsonObject body = new JsonObject();
            body.addProperty("p_count", listed == null ? 0 : filtered(listed, req.query).size());
            return StubServer.Reply.json(200, body);
        });

        s.route("GET", "/banner/v1/sponsored-items/?", req -> {
            JsonArray products = new JsonArray();
            JsonArray positions = new JsonArray();
            String sku = api.sponsoredByCity.get(req.query.getOrDefault("city_id", ""));
            if (sku != null) {
                JsonObject product = product(req, sku);
                JsonObject info = new JsonObject();
                info.addProperty("id", Integer.parseInt(sku));
                info.addProperty("type", "sponsored");
                info.addProperty("label", "Ad");
                info.addProperty("image_url", sku + ".png");
                JsonObject attrs = new JsonObject();
                attrs.add("sponsored", info);
                product.add("additional_attr", attrs);
                products.add(product);
                positions.add(0);
            }
            JsonObject body = new JsonObject();
            body.add("products", products);
            body.add("positions", positions);
            return StubServer.Reply.json(200, body);
        });

        s.route("POST", "/pd-svc/v1/[^/]+/gql/?", req -> {
            JsonObject query = req.json();
            if (!"summary".equals(query.has("list_type") ? query.get("list_type").getAsString() : null)) {
                return null;
            }
            JsonArray products = new JsonArray();
            for (String sku : summaryIds(query)) {
                products.add(product(req, sku));
            }
            JsonObject getProducts = new JsonObject();
            getProducts.addProperty("base_img_url", Catalog.IMAGE_BASE);
            getProducts.add("products", products);
            JsonObject data = new JsonObject();
            data.add("getProducts", getProducts);
            JsonObject body = new JsonObject();
            body.add("data", data);
            return StubServer.Reply.json(200, body);
        });

        s.route("POST", "/mapi/v4\\.2\\.0/offers/cards/?", req -> {
            JsonObject request = req.json();
            if (!request.has("sku_id") || request.get("sku_id").getAsInt() <= 0) {
                return StubServer.Reply.json(400, CoreApi.errors(400, "sku_id is required"));
            }
            return StubServer.Reply.json(200, offerCards(req, request.get("sku_id").getAsString()));
        });

        s.route("POST", "/product-svc/v1/offers/cards/?", req -> {
            JsonObject request = req.json();
            if (!request.has("sku")) {
                return StubServer.Reply.json(400, CoreApi.errors(400, "sku is required"));
            }
            return StubServer.Reply.json(200, offerCards(req, request.get("sku").getAsString()));
        });
    }

    /** The products similar to a sku: the other products of its category. */
    static JsonObject similar(StubServer.Request req, String sku) {
        String category = Catalog.get(sku).category;
        List<Catalog.Product> similar = Catalog.all().stream()
                .filter(p -> p.category.equals(category) && !p.sku.equals(sku))
                .collect(Collectors.toList());
        JsonObject body = new JsonObject();
        JsonArray tabs = new JsonArray();
        tabs.add(tab(req, similar, 1, similar.size(), "similar-items"));
        body.add("tabs", tabs);
        body.addProperty("base_img_url", Catalog.IMAGE_BASE);
        return body;
    }

    /** The products a listing query names, before filters; null for a listing type it lacks. */
    private static List<Catalog.Product> listing(Map<String, String> query) {
        String type = query.getOrDefault("type", "");
        String slug = query.getOrDefault("slug", "");
        switch (type) {
            case "ps": {
                String term = slug.toLowerCase(Locale.ROOT);
                return Catalog.all().stream()
                        .filter(p -> (p.brand + " " + p.name).toLowerCase(Locale.ROOT).contains(term))
                        .collect(Collectors.toList());
            }
            case "pc":
                return Catalog.all().stream().filter(p -> slug(p.category).equals(slug)).collect(Collectors.toList());
            case "pb":
                return Catalog.all().stream().filter(p -> slug(p.brand).equals(slug)).collect(Collectors.toList());
            default:
                return null;
        }
    }

    /** The listing narrowed by the brand filter of its "filters" param. */
    private static List<Catalog.Product> filtered(List<Catalog.Product> listed, Map<String, String> query) {
        Set<String> brands = selectedBrands(query);
        if (brands.isEmpty()) return listed;
        return listed.stream().filter(p -> brands.contains(slug(p.brand))).collect(Collectors.toList());
    }

    private static Set<String> selectedBrands(Map<String, String> query) {
        Set<String> brands = new TreeSet<>();
        String filters = query.get("filters");
        if (filters == null || filters.isEmpty()) return brands;
        for (JsonElement filter : JsonParser.parseString(filters).getAsJsonArray()) {
            JsonObject f = filter.getAsJsonObject();
            if (f.has("type") && "brand".equals(f.get("type").getAsString()) && f.has("values")) {
                f.getAsJsonArray("values").forEach(v -> brands.add(v.getAsString()));
            }
        }
        return brands;
    }

    private static JsonObject listingBody(StubServer.Request req, List<Catalog.Product> listed) {
        Map<String, String> query = req.query;
        List<Catalog.Product> products = new ArrayList<>(filtered(listed, query));
        String sort = query.getOrDefault("sort", "popularity");
        if ("price_low_high".equals(sort)) products.sort(Comparator.comparingDouble(p -> p.sp));
        if ("price_high_low".equals(sort)) products.sort(Comparator.comparingDouble((Catalog.Product p) -> p.sp).reversed());
        int page = Math.max(1, parseInt(query.get("page"), 1));
        int pages = Math.max(1, (products.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Catalog.Product> onPage = products.subList(Math.min((page - 1) * PAGE_SIZE, products.size()),
                Math.min(page * PAGE_SIZE, products.size()));

        JsonObject tab = tab(req, onPage, page, products.size(), "all");
        tab.getAsJsonObject("product_info").addProperty("number_of_pages", pages);
        tab.add("filter_options", filterOptions(listed, selectedBrands(query)));
        tab.add("sort_opts", sortOptions(sort));
        String type = query.getOrDefault("type", "");
        String slug = query.getOrDefault("slug", "");
        if ("ps".equals(type)) {
            JsonObject search = new JsonObject();
            search.addProperty("query_term", slug);
            search.addProperty("display_message", "Showing results for " + slug);
            tab.add("search_info", search);
        }
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonObject screen = new JsonObject();
        screen.addProperty("title", "ps".equals(type) ? slug : listed.isEmpty() ? slug
                : "pc".equals(type) ? listed.get(0).category : listed.get(0).brand);
        JsonObject analytics = new JsonObject();
        analytics.addProperty("type", type);
        JsonObject body = new JsonObject();
        body.add("tabs", tabs);
        body.add("screen_info", screen);
        body.addProperty("base_img_url", Catalog.IMAGE_BASE);
        body.add("analytics_attrs", analytics);
        return body;
    }

    private static JsonObject tab(StubServer.Request req, List<Catalog.Product> products, int page, int total, String tabType) {
        JsonArray list = new JsonArray();
        products.forEach(p -> list.add(product(req, p.sku)));
        JsonObject info = new JsonObject();
        info.addProperty("tab_type", tabType);
        JsonObject productInfo = new JsonObject();
        productInfo.add("products", list);
        productInfo.addProperty("p_count", total);
        productInfo.addProperty("page", page);
        productInfo.addProperty("number_of_pages", 1);
        productInfo.addProperty("base_img_url", Catalog.IMAGE_BASE);
        JsonObject tab = new JsonObject();
        tab.add("tab_info", info);
        tab.add("product_info", productInfo);
        return tab;
    }

    /** The brand filter of a listing: one option a brand it holds, those asked for selected. */
    private static JsonArray filterOptions(List<Catalog.Product> listed, Set<String> selected) {
        Map<String, String> brands = new LinkedHashMap<>();
        listed.forEach(p -> brands.put(slug(p.brand), p.brand));
        JsonArray values = new JsonArray();
        brands.forEach((slug, name) -> {
            JsonObject value = new JsonObject();
            value.addProperty("slug", slug);
            value.addProperty("display_name", name);
            value.addProperty("is_selected", selected.contains(slug));
            values.add(value);
        });
        JsonObject brand = new JsonObject();
        brand.addProperty("type", "brand");
        brand.addProperty("display_name", "Brands");
        brand.addProperty("is_multiselect", true);
        brand.add("values", values);
        JsonArray filters = new JsonArray();
        filters.add(brand);
        return filters;
    }

    private static JsonArray sortOptions(String selected) {
        JsonArray options = new JsonArray();
        String[][] all = {{"popularity", "Popularity"}, {"price_low_high", "Price - Low to High"},
                {"price_high_low", "Price - High to Low"}};
        for (String[] option : all) {
            JsonObject o = new JsonObject();
            o.addProperty("slug", option[0]);
            o.addProperty("display_name", option[1]);
            o.addProperty("is_selected", option[0].equals(selected));
            options.add(o);
        }
        return options;
    }

    /**
     * A product as the lists carry it, with the units of it in the visitor's basket.
     */
    static JsonObject product(StubServer.Request req, String sku) {
        return Catalog.productJson(sku, CoreApi.instance.visitorOf(req));
    }

    private static Map<String, Integer> cart(StubServer.Request req) {
        String vid = CoreApi.instance.visitorOf(req);
        return vid == null ? Map.of() : CoreApi.instance.carts.getOrDefault(vid, Map.of());
    }

    /** The ids of a summary query: its "ids" variable, else the ids of getProducts(ids: [...]). */
    private static List<String> summaryIds(JsonObject query) {
        List<String> ids = new ArrayList<>();
        if (query.has("variables") && query.getAsJsonObject("variables").has("ids")) {
            query.getAsJsonObject("variables").getAsJsonArray("ids").forEach(id -> ids.add(id.getAsString()));
            return ids;
        }
        Matcher m = Pattern.compile("getProducts\\(ids:\\s*\\[([^\\]]*)\\]").matcher(query.get("query").getAsString());
        if (m.find()) {
            for (String id : m.group(1).split(",")) {
                if (!id.trim().isEmpty()) ids.add(id.trim());
            }
        }
        return ids;
    }

    /**
     * A product's offer cards: its discount on the MRP when it has one, and the "buy two" goal,
     * reached as the basket holds two units of it.
     */
    private static JsonObject offerCards(StubServer.Request req, String sku) {
        Catalog.Product p = Catalog.get(sku);
        JsonArray cards = new JsonArray();
        if (p.mrp > p.sp) {
            cards.add(card("Save Rs " + Catalog.money(p.mrp - p.sp), "On " + p.brand + " " + p.name, null));
        }
        int inBasket = cart(req).getOrDefault(sku, 0);
        int progress = Math.min(100, inBasket * 50);
        cards.add(card(Catalog.BUY_TWO, inBasket >= 2 ? "Offer applied" : "Add " + (2 - inBasket) + " more to unlock",
                String.valueOf(progress)));
        JsonObject body = new JsonObject();
        body.add("offer_cards", cards);
        return body;
    }

    private static JsonObject card(String label, String desc, String goalProgress) {
        JsonObject details = new JsonObject();
        details.add("offer_label", text(label, "#212121"));
        details.add("offer_desc", text(desc, "#616161"));
        details.add("tnc", text("T&C apply", "#9E9E9E"));
        JsonObject card = new JsonObject();
        card.add("details", details);
        if (goalProgress != null) {
            JsonObject style = new JsonObject();
            style.addProperty("progress", goalProgress);
            JsonObject goal = text(desc, "#476F00");
            goal.add("style", style);
            card.add("goal", goal);
        }
        return card;
    }

    /** A text part of a card: {"text": {"value", "font": {"color"}}}. */
    private static JsonObject text(String value, String color) {
        JsonObject font = new JsonObject();
        font.addProperty("color", color);
        JsonObject text = new JsonObject();
        text.addProperty("value", value);
        text.add("font", font);
        JsonObject part = new JsonObject();
        part.add("text", text);
        return part;
    }

    static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]+", "-");
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
