package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The basket screen's API (com.torsalix.productmodule.cart): the basket in detail, grouped by
 * top-level category with each line's prices from the Catalog (the visitor's cart that CoreApi
 * keeps, which the basket operations of CoreDataApi change), emptying it, the short lists of its
 * carousels (saved for later, did you forget, missed something), the member's profile and
 * delivery addresses, the delivery token a member can take when no delivery slot is free, and the
 * potential order that checkout makes from the basket (refused for an empty basket, an unknown
 * address or a product with fewer units in stock than the basket holds).
 * State: members (profile, addresses, token) by visitor id, the free delivery slots, potential
 * orders. Members come from the app's login (LoginApi) on a device the SDK knows, with the
 * customer's address (CustomerAddressApi's), which the app's new addresses join.
 */
public final class BasketApi {

    /** The least a basket must cost to be checked out. */
    static final int MINIMUM_ORDER_VALUE = 100;
    /** Baskets from this much on are delivered free. */
    static final int FREE_DELIVERY_FROM = 500;

    public static final class Member {
        final String email, mobile;
        /** the app's customer who logged in as the member, and the customer's address it has last taken */
        volatile String customerId, customerAddressId;
        final List<JsonObject> addresses = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** delivery date of the member's token, null when the member holds none */
        volatile String tokenDate;

        Member(String email, String mobile) {
            this.email = email;
            this.mobile = mobile;
        }
    }

    final Map<String, Member> members = new ConcurrentHashMap<>();
    /** potential order id to its request: visitor, address, skus and quantities */
    public final Map<String, JsonObject> potentialOrders = new ConcurrentHashMap<>();
    final AtomicInteger nextOrder = new AtomicInteger(7001);
    final AtomicInteger nextAddress = new AtomicInteger(301);
    /** delivery slots still free; each potential order takes one */
    public volatile int freeSlots = 20;

    private static BasketApi instance;

    private BasketApi() {
    }

    public static BasketApi get() {
        return instance;
    }

    /** Makes the visitor a member, as the login does. */
    public void addMember(String vid, String email, String mobile) {
        members.put(vid, new Member(email, mobile));
    }

    /** The visitor's cart: units by sku. */
    public Map<String, Integer> cartOf(String vid) {
        return cart(vid);
    }

    /** Adds a delivery address to the member's address book and returns its id. */
    public String addAddress(String vid, String nickname, String line, String area, String city, String pincode, boolean partial) {
        Member member = members.get(vid);
        JsonObject address = new JsonObject();
        String id = String.valueOf(nextAddress.getAndIncrement());
        address.addProperty("id", id);
        address.addProperty("address_nickname", nickname);
        address.addProperty("address_line", line);
        address.addProperty("area", area);
        address.addProperty("city_name", city);
        address.addProperty("pincode", pincode);
        address.addProperty("is_partial", partial);
        address.addProperty("is_default", member.addresses.isEmpty());
        member.addresses.add(address);
        return id;
    }

    /**
     * The app's login on a device the SDK knows (its visitor): the customer becomes the visitor's
     * member, with the customer's address; the reply sets the cookies that log the SDK in
     * (BBAUTHTOKEN, _bb_aid).
     */
    StubServer.Reply login(StubServer.Request req, JsonObject customer, String token, StubServer.Reply reply) {
        String vid = core().visitorOf(req);
        if (vid == null) return reply;
        addMember(vid, CustomerAddressApi.string(customer, "email"), CustomerAddressApi.string(customer, "mobile"));
        members.get(vid).customerId = customer.get("id").getAsString();
        return customerAddress(customer, req, reply.header("Set-Cookie", "BBAUTHTOKEN=" + token + "; Path=/"));
    }

    /**
     * The customer's address, as the app keeps it, becomes an address of each member the customer
     * logged in as and their selected one (AddressApi's current), which the _bb_aid cookie has the
     * requesting device's SDK load; an address where the app does not deliver is none.
     */
    StubServer.Reply customerAddress(JsonObject customer, StubServer.Request req, StubServer.Reply reply) {
        String id = CustomerAddressApi.string(customer, "customer_address_id");
        if (id.isEmpty() || id.equals(String.valueOf(CustomerAddressApi.OTHER_ADDRESS))) return reply;
        members.forEach((vid, member) -> {
            if (!customer.get("id").getAsString().equals(member.customerId) || id.equals(member.customerAddressId)) return;
            member.customerAddressId = id;
            String line = java.util.stream.Stream.of("flat_no", "block", "society_name", "address_1")
                    .map(key -> CustomerAddressApi.string(customer, key)).filter(part -> !part.isEmpty()).collect(Collectors.joining(", "));
            String area = CustomerAddressApi.string(customer, customer.has("area_name") ? "area_name" : "address_2");
            String aid = addAddress(vid, "Home", line, area, CustomerAddressApi.string(customer, "city_name"),
                    CustomerAddressApi.string(customer, "pincode"), false);
            JsonObject address = member.addresses.get(member.addresses.size() - 1);
            // in the city of the SDK's that has the name
            AddressApi.instance.cities.forEach((city, name) -> {
                if (name.equals(address.get("city_name").getAsString())) address.addProperty("city_id", Integer.parseInt(city));
            });
            AddressApi.instance.current.put(vid, address);
            if (vid.equals(core().visitorOf(req))) reply.header("Set-Cookie", "_bb_aid=" + aid + "; Path=/");
        });
        return reply;
    }

    static void register(StubServer s) {
        BasketApi api = new BasketApi();
        instance = api;

        s.route("GET", "/order/v1/basket/detail/?", req -> {
            String vid = api.core().visitorOf(req);
            if (vid == null) return unauthorised();
            return StubServer.Reply.json(200, api.basketDetail(api.cart(vid), api.members.containsKey(vid)));
        });

        s.route("POST", "/mapi/v4\\.2\\.0/c-empty/?", req -> {
            String vid = api.core().visitorOf(req);
            if (vid == null) return unauthorised();
            if (!api.core().csrfOk(req)) return api.core().forbidden();
            api.cart(vid).clear();
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.addProperty("message", "Your basket is empty now");
            return StubServer.Reply.json(200, body);
        });

        s.route("GET", "/listing-svc/v1/short-list/?", req -> {
            String vid = api.core().visitorOf(req);
            if (vid == null) return unauthorised();
            String type = req.query.getOrDefault("type", "");
            // the products similar to one are the product listing's
            if ("similar-items".equals(type)) {
                return StubServer.Reply.json(200, ProductApi.similar(req, req.query.getOrDefault("slug", "")));
            }
            Map<String, Integer> cart = api.cart(vid);
            JsonArray tabs = new JsonArray();
            String title;
            switch (type) {
                case "sfl":
                    title = "Saved For Later";
                    tabs.add(tab("Saved For Later", "sfl", vid,
                            CoreDataApi.instance.savedForLater.getOrDefault(vid, Set.of())));
                    break;
                case "dyf":
                    title = "Did You Forget?";
                    // what past orders held, and the visitor's potential orders
                    Set<String> bought = new java.util.LinkedHashSet<>();
                    CoreDataApi.instance.orders.values().forEach(skus -> bought.addAll(List.of(skus)));
                    api.potentialOrders.values().stream()
                            .filter(o -> vid.equals(o.get("visitor").getAsString()))
                            .forEach(o -> bought.addAll(o.getAsJsonObject("items").keySet()));
                    tabs.add(tab("Did You Forget?", "dyf", vid, bought));
                    break;
                case "ms":
                    title = "Missed Something?";
                    // one tab a category: its products that the basket lacks
                    Map<String, Set<String>> byCategory = new TreeMap<>();
                    Catalog.all().stream().filter(p -> !cart.containsKey(p.sku))
                            .forEach(p -> byCategory.computeIfAbsent(p.category, c -> new java.util.LinkedHashSet<>()).add(p.sku));
                    byCategory.forEach((category, skus) -> tabs.add(tab(category, slug(category), vid, skus)));
                    break;
                default:
                    return StubServer.Reply.json(400, CoreApi.errors(400, "Unknown list type: " + type));
            }
            JsonObject screen = new JsonObject();
            screen.addProperty("title", title);
            JsonObject body = new JsonObject();
            body.add("tabs", tabs);
            body.add("screen_info", screen);
            return StubServer.Reply.json(200, body);
        });

        s.route("GET", "/mapi/v4\\.2\\.0/member/?", req -> {
            Member member = api.memberOf(req);
            if (member == null) return unauthorised();
            JsonObject profile = new JsonObject();
            profile.addProperty("email", member.email);
            profile.addProperty("mobile", member.mobile);
            return StubServer.Reply.json(200, ok(profile));
        });

        s.route("GET", "/mapi/v4\\.2\\.0/address/v2/list/?", req -> {
            Member member = api.memberOf(req);
            if (member == null) return unauthorised();
            boolean partial = "1".equals(req.query.get("send_partial"));
            JsonArray addresses = new JsonArray();
            member.addresses.stream().filter(a -> partial || !a.get("is_partial").getAsBoolean()).forEach(addresses::add);
            JsonObject content = new JsonObject();
            content.add("addresses", addresses);
            return StubServer.Reply.json(200, ok(content));
        });

        s.route("POST", "/order/v1/potentialorder/?", req -> {
            String vid = api.core().visitorOf(req);
            Member member = api.memberOf(req);
            if (member == null) return unauthorised();
            if (!api.core().csrfOk(req)) return api.core().forbidden();
            JsonObject request = req.json();
            String addressId = request.has("member_address_id") ? request.get("member_address_id").getAsString() : "";
            Map<String, Integer> cart = api.cart(vid);
            if (cart.isEmpty()) {
                return StubServer.Reply.json(400, CoreApi.errors(112, "Your basket is empty"));
            }
            if (member.addresses.stream().noneMatch(a -> a.get("id").getAsString().equals(addressId))) {
                return StubServer.Reply.json(400, CoreApi.errors(1005, "Please choose a delivery address"));
            }
            for (Map.Entry<String, Integer> line : cart.entrySet()) {
                Catalog.Product p = Catalog.get(line.getKey());
                if (line.getValue() > p.stock) {
                    String message = p.stock == 0
                            ? p.brand + " " + p.name + " " + p.pack + " is out of stock. Please remove it from your basket."
                            : "Only " + p.stock + " of " + p.brand + " " + p.name + " " + p.pack + " are in stock. Please reduce the quantity in your basket.";
                    return StubServer.Reply.json(400, CoreApi.errors(1180, message));
                }
            }
            if (api.freeSlots <= 0) {
                return StubServer.Reply.json(400, CoreApi.errors(1004, "No delivery slot is free for your address"));
            }
            api.freeSlots--;
            String id = "PO" + api.nextOrder.getAndIncrement();
            JsonObject items = new JsonObject();
            cart.forEach(items::addProperty);
            JsonObject order = new JsonObject();
            order.addProperty("visitor", vid);
            order.addProperty("member_address_id", addressId);
            order.addProperty("is_qc", request.has("is_qc") && request.get("is_qc").getAsBoolean());
            order.add("items", items);
            order.addProperty("total", Catalog.total(cart));
            api.potentialOrders.put(id, order);
            JsonObject body = new JsonObject();
            body.addProperty("p_order_id", id);
            return StubServer.Reply.json(200, body);
        });

        // token status: 0 a slot is free, 1 none is (a token may be taken), 2 the member holds one
        s.route("GET", "/token/v1/token/status/?", req -> {
            Member member = api.memberOf(req);
            if (member == null) return unauthorised();
            int status = member.tokenDate != null ? 2 : api.freeSlots > 0 ? 0 : 1;
            return StubServer.Reply.json(200, api.token(member, status));
        });

        s.route("POST", "/token/v1/token/?", req -> {
            Member member = api.memberOf(req);
            if (member == null) return unauthorised();
            if (!api.core().csrfOk(req)) return api.core().forbidden();
            if (member.tokenDate != null || api.freeSlots > 0) {
                JsonObject error = new JsonObject();
                error.addProperty("status", 400);
                error.addProperty("message", member.tokenDate != null
                        ? "You already hold a delivery token" : "A delivery slot is free: no token is needed");
                return StubServer.Reply.json(400, error);
            }
            member.tokenDate = LocalDate.now().plusDays(2).toString();
            return StubServer.Reply.json(200, api.token(member, 2));
        });
    }

    private JsonObject basketDetail(Map<String, Integer> cart, boolean member) {
        Map<String, List<String>> byCategory = cart.keySet().stream().sorted()
                .collect(Collectors.groupingBy(sku -> Catalog.get(sku).category, TreeMap::new, Collectors.toList()));
        JsonArray groups = new JsonArray();
        byCategory.forEach((category, skus) -> {
            JsonArray items = new JsonArray();
            int units = 0;
            double groupTotal = 0;
            for (String sku : skus) {
                Catalog.Product p = Catalog.get(sku);
                int qty = cart.get(sku);
                units += qty;
                groupTotal += p.sp * qty;
                JsonObject item = new JsonObject();
                item.addProperty("sku", Integer.parseInt(sku));
                item.addProperty("brand", p.brand);
                item.addProperty("description", p.name);
                item.addProperty("weight", p.pack);
                item.addProperty("img", sku + ".png");
                item.addProperty("quantity", qty);
                item.addProperty("mrp", p.mrp);
                item.addProperty("sp", Catalog.money(p.sp));
                item.addProperty("saving", (p.mrp - p.sp) * qty);
                item.addProperty("total", Catalog.money(p.sp * qty));
                item.addProperty("tlc_n", p.category);
                items.add(item);
            }
            JsonObject group = new JsonObject();
            group.addProperty("top_cat_name", category);
            group.addProperty("top_cat_items", units);
            group.addProperty("top_cat_total", groupTotal);
            group.add("items", items);
            groups.add(group);
        });
        double total = Catalog.total(cart);
        JsonObject content = new JsonObject();
        content.add("items", groups);
        content.addProperty("base_img_url", Catalog.IMAGE_BASE);
        JsonObject summary = new JsonObject();
        summary.addProperty("total", total);
        summary.addProperty("no_of_items", cart.values().stream().mapToInt(Integer::intValue).sum());
        summary.addProperty("savings", Catalog.savings(cart));
        JsonObject body = new JsonObject();
        body.add("c_items", content);
        body.add("c_summary", summary);
        body.addProperty("minimum_order_value", MINIMUM_ORDER_VALUE);
        body.addProperty("is_checkout_allowed", total >= MINIMUM_ORDER_VALUE);
        // the footer's strip: what is missing for checkout while a member can't check out, else
        // the amount missing for free delivery, which the footer words (a visitor's checkout, a
        // login, is always enabled there)
        String toCheckout = "Add items worth Rs " + Catalog.money(MINIMUM_ORDER_VALUE - total) + " more to check out";
        if (total < MINIMUM_ORDER_VALUE) body.addProperty("toast_message", toCheckout);
        if (total < MINIMUM_ORDER_VALUE && member) {
            body.addProperty("basket_message", toCheckout);
        } else if (total < FREE_DELIVERY_FROM) {
            body.addProperty("basket_message", "Rs " + Catalog.money(FREE_DELIVERY_FROM - total));
        }
        return body;
    }

    private JsonObject token(Member member, int status) {
        JsonObject meta = new JsonObject();
        meta.addProperty("member_type", "member");
        JsonObject popup = new JsonObject();
        if (status == 2) {
            meta.addProperty("est_delivery_date", member.tokenDate);
            popup.addProperty("title", "Your delivery token");
            // the basket's token dialog fills placeholders in the sub description only
            popup.addProperty("des", "Come back to place your order when your slot opens");
            popup.addProperty("sub_desc", "Your order will be delivered on {{meta_data.est_delivery_date}}");
        }
        // what the home page's token widget shows
        JsonObject section = new JsonObject();
        section.addProperty("title", "Delivery slot token");
        section.addProperty("desc", status == 2 ? "Your order will be delivered on " + member.tokenDate
                : status == 1 ? "No delivery slot is free: take a token to keep your place" : "A delivery slot is free");
        section.addProperty("btn_status", status == 1);
        section.addProperty("btn_text", "Generate token");
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("token_status", status);
        body.add("meta_data", meta);
        body.add("section_data", section);
        body.add("popup_data", popup);
        return body;
    }

    /** A category of products as one tab of a short list, with each product's units in the basket. */
    private static JsonObject tab(String title, String slug, String vid, Set<String> skus) {
        JsonArray products = new JsonArray();
        skus.forEach(sku -> products.add(Catalog.productJson(sku, vid)));
        JsonObject info = new JsonObject();
        info.addProperty("title", title);
        info.addProperty("slug", slug);
        JsonObject productInfo = new JsonObject();
        productInfo.add("products", products);
        productInfo.addProperty("p_count", products.size());
        productInfo.addProperty("base_img_url", Catalog.IMAGE_BASE);
        JsonObject tab = new JsonObject();
        tab.add("tab_info", info);
        tab.add("product_info", productInfo);
        return tab;
    }

    private static String slug(String title) {
        return title.toLowerCase().replaceAll("[^a-z]+", "-");
    }

    private static JsonObject ok(JsonObject response) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.add("response", response);
        return body;
    }

    private Member memberOf(StubServer.Request req) {
        String vid = core().visitorOf(req);
        return vid == null ? null : members.get(vid);
    }

    private Map<String, Integer> cart(String vid) {
        return core().carts.computeIfAbsent(vid, v -> new ConcurrentHashMap<>());
    }

    private CoreApi core() {
        return CoreApi.instance;
    }

    private static StubServer.Reply unauthorised() {
        return StubServer.Reply.json(401, CoreApi.errors(401, "Previous session expired. Please login again."));
    }
}
