package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home module (com.torsalix.homemodule): the home page and the member home page (member sections
 * replace the general ones, membership notices), dynamic pages by slug, the token widget section, the
 * order assistant's open orders, the order summary and case feedback, and the alcohol store checks
 * (address serviceability, age verification, the alcohol address). Page sections take their items
 * from the section data calls of CoreDataApi; the token widget's data is BasketApi's delivery
 * token. Members are BasketApi's (by visitor id). State: the members' membership end, open orders,
 * age verification and alcohol addresses, the feedback received, and the areas alcohol is
 * delivered to.
 */
public final class HomeApi {

    /** member id to days left of the membership */
    final Map<String, Integer> membershipDaysLeft = new ConcurrentHashMap<>();
    /** member id to its open orders (order id to entry context id) */
    final Map<String, Map<String, Integer>> openOrders = new ConcurrentHashMap<>();
    /** members whose age is verified for the alcohol store */
    final Set<String> ageVerified = ConcurrentHashMap.newKeySet();
    /** areas the alcohol store delivers to */
    final Set<String> alcoholAreas = ConcurrentHashMap.newKeySet();
    /** member id to its alcohol delivery address id */
    final Map<String, String> alcoholAddresses = new ConcurrentHashMap<>();
    /** case feedback received: case ids, rating, comments, cee rating, reason ids */
    final List<Map<String, String>> feedback = new ArrayList<>();
    /** dynamic page slug to the sections of its screen */
    final Map<String, JsonArray> dynamicPages = new ConcurrentHashMap<>();

    static HomeApi instance;

    private HomeApi() {
        alcoholAreas.add("Indiranagar");
        JsonArray offers = new JsonArray();
        offers.add(section(611, "non_product_carousel", "Deals of the day"));
        dynamicPages.put("offers-landing-page", offers);
        JsonArray alcohol = new JsonArray();
        alcohol.add(section(621, "banner", "Wine and spirits"));
        dynamicPages.put("alcohol-store", alcohol);
    }

    public static HomeApi get() {
        return instance;
    }

    /** The member's membership ends in that many days. */
    public void setMembershipDaysLeft(String vid, int days) {
        membershipDaysLeft.put(vid, days);
    }

    /** An order of the member, not yet delivered, in that entry context. */
    public void addOpenOrder(String vid, String orderId, int entryContextId) {
        openOrders.computeIfAbsent(vid, v -> new ConcurrentHashMap<>()).put(orderId, entryContextId);
    }

    /** The member's age was verified (as the KYC page does). */
    public void verifyAge(String vid) {
        ageVerified.add(vid);
    }

    /** The alcohol address set for the member, null when none. */
    public String alcoholAddressOf(String vid) {
        return alcoholAddresses.get(vid);
    }

    /** The case feedback received so far, each as its form. */
    public List<Map<String, String>> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    static void register(StubServer s) {
        HomeApi api = new HomeApi();
        instance = api;
        CoreDataApi data = CoreDataApi.instance;
        data.sectionItems.put("601", items("hp-banner-1", "Fresh fruits at 20% off", "fruits-offer.png"));
        data.sectionItems.put("602", items("hp-cat-1", "Vegetables", "vegetables.png"));
        data.sectionItems.put("603", items("hp-member-1", "Your monthly essentials", "essentials.png"));
        data.sectionItems.put("611", items("deal-1", "Deal of the day", "deal.png"));
        data.sectionItems.put("621", items("alc-1", "Red wine", "wine.png"));

        s.route("GET", "/mapi/v4\\.2\\.0/page/home/?", req -> StubServer.Reply.json(200, ok(api.homePage(null))));

        s.route("GET", "/mapi/v4\\.2\\.0/page/home-member/?", req -> {
            String member = api.memberOf(req);
            if (member == null) return api.unauthorised();
            JsonObject page = api.homePage(member);
            JsonArray notifications = new JsonArray();
            JsonArray tickers = new JsonArray();
            Integer daysLeft = api.membershipDaysLeft.get(member);
            if (daysLeft != null && daysLeft <= 15) {
                JsonObject expiry = new JsonObject();
                expiry.addProperty("type", "bbstar_expiry");
                notifications.add(expiry);
                JsonObject tickerData = new JsonObject();
                tickerData.addProperty("main_message", "Your membership ends in " + daysLeft + " days");
                tickerData.addProperty("bbstar_saving_text", "Renew to keep your free deliveries");
                JsonObject additional = new JsonObject();
                additional.addProperty("remaining_days", daysLeft);
                tickerData.add("additional_info", additional);
                JsonObject ticker = new JsonObject();
                ticker.addProperty("ticker_type", "bbstar_renewal_ticker");
                ticker.add("ticker_data", tickerData);
                tickers.add(ticker);
            }
            page.add("special_notifications", notifications);
            page.add("ticker_info", tickers);
            return StubServer.Reply.json(200, ok(page));
        });

        s.route("GET", "/mapi/v4\\.2\\.0/page/dynamic/?", req -> {
            JsonArray sections = api.dynamicPages.get(req.query.getOrDefault("screen", ""));
            if (sections == null) {
                JsonObject body = new JsonObject();
                body.addProperty("status", 404);
                body.addProperty("message", "This page is not available");
                return StubServer.Reply.json(200, body);
            }
            JsonObject page = new JsonObject();
            page.add("screens", screens(0, sections));
            return StubServer.Reply.json(200, ok(page));
        });

        // the order assistant: the member's open orders; their ETA is polled while any is open
        s.route("GET", "/api/v2/member/order-assistant/?", req -> {
            String member = api.memberOf(req);
            if (member == null) return api.unauthorised();
            JsonArray orders = new JsonArray();
            api.openOrders.getOrDefault(member, new ConcurrentHashMap<>()).forEach((id, ec) -> {
                JsonObject order = new JsonObject();
                order.addProperty("order_id", id);
                order.addProperty("ec_id", ec);
                order.addProperty("payment_failed", false);
                orders.add(order);
            });
            JsonObject response = new JsonObject();
            response.add("orders", orders);
            response.addProperty("total_active_orders", orders.size());
            response.addProperty("display_index", 0);
            response.addProperty("start_polling_for_eta_update", orders.size() > 0);
            return StubServer.Reply.json(200, ok(response));
        });

        // the summary of a past order (its items from CoreDataApi's orders)
        s.route("GET", "/mapi/v4\\.2\\.0/order/summary/?", req -> {
            String id = req.query.getOrDefault("order_id", "");
            String[] skus = data.orders.get(id);
            if (skus == null) {
                return StubServer.Reply.json(404, CoreApi.errors(404, "Order not found"));
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", id);
            order.addProperty("order_number", "BB" + id);
            order.addProperty("date", "12 Jan");
            order.addProperty("time", "7:00 PM");
            double value = 0;
            for (String sku : skus) value += Catalog.get(sku).sp;
            order.addProperty("order_value", value);
            order.addProperty("item_count", skus.length);
            JsonArray orders = new JsonArray();
            orders.add(order);
            JsonObject response = new JsonObject();
            response.add("orders", orders);
            return StubServer.Reply.json(200, ok(response));
        });

        s.route("POST", "/mapi/v4\\.2\\.0/post-case-feedback/?", req -> {
            Map<String, String> form = req.form();
            int rating;
            try {
                rating = Integer.parseInt(form.getOrDefault("rating", ""));
            } catch (NumberFormatException e) {
                rating = 0;
            }
            JsonObject body = new JsonObject();
            if (form.getOrDefault("case_ids", "").isEmpty() || rating < 1 || rating > 5) {
                body.addProperty("status", 400);
                body.addProperty("message", "Please rate from 1 to 5");
                return StubServer.Reply.json(200, body);
            }
            synchronized (api.feedback) {
                api.feedback.add(form);
            }
            return StubServer.Reply.json(200, ok(new JsonObject()));
        });

        // alcohol store: address serviceability, age verification, the alcohol address
        s.route("GET", "/member-svc/check-alcohol/address-serviceability/([^/]+)/?", req -> {
            String member = api.memberOf(req);
            if (member == null) return api.unauthorised();
            if (!api.alcoholServiceable(member, req.group(1))) {
                return StubServer.Reply.json(400, refused("HU6001", "We do not deliver alcohol to this address yet"));
            }
            JsonObject complete = new JsonObject();
            complete.addProperty("entry_section_1", "Alcohol is delivered only to the address below");
            complete.addProperty("entry_section_2", "Someone of legal drinking age must receive the order");
            complete.addProperty("footer_note", "An ID proof is checked at delivery");
            JsonObject body = new JsonObject();
            body.add("address_complete_message", complete);
            body.addProperty("address_partial_message", "Please complete your address to order alcohol");
            body.add("age_verification_page_info", new JsonObject());
            return StubServer.Reply.json(200, body);
        });
        s.route("GET", "/member-svc/check-alcohol/kyc-verification-status/([^/]+)/?", req -> {
            String member = api.memberOf(req);
            if (member == null) return api.unauthorised();
            if (!api.ageVerified.contains(member)) {
                return StubServer.Reply.json(400, refused("HU7002", "Please verify your age to order alcohol"));
            }
            JsonObject body = new JsonObject();
            body.addProperty("kyc_status", "valid");
            body.addProperty("alcohol_landing_page_url", "/alcohol-store/");
            return StubServer.Reply.json(200, body);
        });
        s.route("POST", "/member-svc/get-alcohol/address/([^/]+)/?", req -> {
            String member = api.memberOf(req);
            if (member == null) return api.unauthorised();
            String address = req.group(1);
            if (!api.alcoholServiceable(member, address)) {
                return StubServer.Reply.json(400, refused("HU6001", "We do not deliver alcohol to this address yet"));
            }
            api.alcoholAddresses.put(member, "alc-" + address);
            JsonObject body = new JsonObject();
            body.addProperty("alcohol_address_id", "alc-" + address);
            return StubServer.Reply.json(200, body);
        });
    }

    /**
     * The home page. The general page lists the member sections marked as such; a member's page
     * lists the member's own versions of them, which the app puts in their place: the picks, and
     * the membership ticker while the membership ends within 15 days.
     */
    private JsonObject homePage(String member) {
        JsonArray sections = new JsonArray();
        if (member == null) {
            JsonObject expiry = expirySection();
            expiry.addProperty("is_section_mem_specific", true);
            sections.add(expiry);
            sections.add(section(601, "banner", "Top offers"));
            sections.add(tokenSection());
            JsonObject memberSection = section(603, "banner", "Members' picks");
            memberSection.addProperty("is_section_mem_specific", true);
            sections.add(memberSection);
            sections.add(section(602, "non_product_carousel", "Shop by category"));
        } else {
            Integer daysLeft = membershipDaysLeft.get(member);
            if (daysLeft != null && daysLeft <= 15) sections.add(expirySection());
            sections.add(section(603, "banner", "Your picks"));
        }
        JsonObject page = new JsonObject();
        page.add("screens", screens(1, sections));
        page.addProperty("cache_duration", 20);
        return page;
    }

    private static JsonArray screens(int id, JsonArray sections) {
        JsonObject sectionInfo = new JsonObject();
        sectionInfo.add("sections", sections);
        sectionInfo.add("renderers", new JsonObject());
        JsonObject screen = new JsonObject();
        screen.addProperty("id", id);
        screen.addProperty("cache_duration", 20);
        screen.addProperty("base_img_url", "http://127.0.0.1:8089/media/");
        screen.add("section_info", sectionInfo);
        JsonArray screens = new JsonArray();
        screens.add(screen);
        return screens;
    }

    /** A section whose items come from the section data call. */
    private static JsonObject section(int id, String type, String title) {
        JsonObject meta = new JsonObject();
        meta.addProperty("content_provider", "monolith");
        meta.addProperty("section_height", 300);
        meta.addProperty("section_width", 360);
        JsonObject param = new JsonObject();
        param.addProperty("count", 1);
        param.addProperty("section_id", id);
        JsonObject source = new JsonObject();
        source.addProperty("url", "/ui-svc/v1/page/dynamic/section/data");
        source.add("param", param);
        JsonObject section = new JsonObject();
        section.addProperty("section_id", id);
        section.addProperty("section_type", type);
        section.addProperty("title", title);
        section.add("meta", meta);
        section.add("source", source);
        return section;
    }

    /** The membership ticker: drawn from the ticker the member's page carries. */
    private static JsonObject expirySection() {
        JsonObject section = new JsonObject();
        section.addProperty("section_id", 605);
        section.addProperty("section_type", "bbstar_expiry");
        return section;
    }

    /** The delivery token widget: filled from the token status call. */
    private static JsonObject tokenSection() {
        JsonObject meta = new JsonObject();
        meta.addProperty("content_provider", "token");
        JsonObject section = new JsonObject();
        section.addProperty("section_id", 604);
        section.addProperty("section_type", "token_widget");
        section.add("meta", meta);
        return section;
    }

    /** The member of the request (its visitor id), null for a visitor who is no member. */
    String memberOf(StubServer.Request req) {
        String vid = CoreApi.instance.visitorOf(req);
        return vid != null && BasketApi.get().members.containsKey(vid) ? vid : null;
    }

    /** Whether the address is one of the member's, in an area the alcohol store delivers to. */
    private boolean alcoholServiceable(String member, String addressId) {
        for (JsonObject address : BasketApi.get().members.get(member).addresses) {
            if (address.get("id").getAsString().equals(addressId)) {
                return alcoholAreas.contains(address.get("area").getAsString());
            }
        }
        return false;
    }

    private static JsonObject ok(JsonObject response) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "success");
        body.add("response", response);
        return body;
    }

    /** A refusal as the member services give it. */
    private static JsonObject refused(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error_code", code);
        body.addProperty("message", message);
        body.addProperty("show_message", true);
        return body;
    }

    private static JsonObject items(String id, String title, String image) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("tracking_id", id);
        item.addProperty("title", title);
        item.addProperty("image_name", image);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject items = new JsonObject();
        items.add("section_items", list);
        return items;
    }

    private StubServer.Reply unauthorised() {
        return StubServer.Reply.json(401, CoreApi.errors(401, "Previous session expired. Please login again."));
    }
}
