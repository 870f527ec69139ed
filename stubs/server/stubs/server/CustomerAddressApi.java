/*
 * A lazily built singleton holds fixed in-memory seed data, and register wires its HTTP routes
 * onto a StubServer, each handler answering from that data with Gson objects, mostly wrapped by
 * result in a status, message and results body. Handlers that change an address first match the
 * session's customer id against the id the request sends. They then edit that customer's
 * JsonObject in AppApi's customer map in place, after consentNeeded asks SubscriptionApi whether
 * subscriptions run. Replies to the two address-saving routes pass through
 * BasketApi.customerAddress. Every distance test uses the haversine formula on a 6371 km sphere.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's address API (com.bralefen.app, APIService, address area): the cities, the societies the
 * app delivers to with their blocks and floors, the legacy pincode / area / sub-area lists, the
 * service areas of the map flow, the places of the place search, and each customer's address, kept
 * on AppApi's customer. A customer's address comes from the map screen (delivery-address: an
 * onboarded society, or a flat or house in a service area), from the legacy form (customerUpdate)
 * or from a request for service where the app does not deliver. Moving to another delivery centre
 * while subscriptions are running needs the customer's consent to delete the future orders (422);
 * an address another customer already has is refused (403). State: the customers' addresses and
 * the requests for service.
 */
public final class CustomerAddressApi {

    /** customer_address_id of an address the app does not deliver to (other building, requested service) */
    static final long OTHER_ADDRESS = 999;
    static final String OTHER_BUILDING = "Other Building";

    private static CustomerAddressApi instance;

    private final List<JsonObject> cities = new ArrayList<>();
    private final Map<Integer, JsonObject> societies = new LinkedHashMap<>();
    /** society id to its blocks (BlockDto) */
    private final Map<Integer, JsonArray> blocks = new LinkedHashMap<>();
    /** area id to the area (center_id, id, pincode, name) */
    private final Map<Long, JsonObject> areas = new LinkedHashMap<>();
    /** sub-area id to {id, name, area_id} */
    private final Map<Long, JsonObject> subAreas = new LinkedHashMap<>();
    /** service areas of the map flow: sa_id, city, pincode, state, centre and radius, the area's society and block */
    private final List<JsonObject> serviceAreas = new ArrayList<>();
    /** the place search's places: placeId, mainText, secondaryText, latitude, longitude */
    private final List<JsonObject> places = new ArrayList<>();
    /** the requests for service, as sent, with the customer's id */
    public final List<JsonObject> serviceRequests = new CopyOnWriteArrayList<>();
    private final AtomicLong addressIds = new AtomicLong(7000);

    private CustomerAddressApi() {
        city(1, "Bengaluru", "Karnataka", true, 12.9716, 77.5946);
        city(2, "Mumbai", "Maharashtra", false, 19.0760, 72.8777);

        area(11, 101, 560066, "Whitefield");
        subArea(111, 11, "ITPL Road");
        area(12, 102, 560055, "Rajajinagar");
        subArea(121, 12, "Dr Rajkumar Road");
        area(21, 201, 400076, "Powai");
        subArea(211, 21, "Hiranandani Gardens");

        society(501, "Prestige Lakeside", 1, 111, "560066", 12.9698, 77.7500);
        block(501, 5011, "A", 0, 10);
        block(501, 5012, "B", 1, 12);
        society(502, "Brigade Gateway", 1, 121, "560055", 13.0128, 77.5549);
        block(502, 5021, "T1", 0, 20);
        society(503, "Hiranandani Odyssey", 2, 211, "400076", 19.1176, 72.9060);
        block(503, 5031, "Odyssey", 0, 15);

        serviceArea(9001, 1, "560066", 12.9698, 77.7500, 4.0, 901, 9901);
        serviceArea(9002, 1, "560055", 13.0128, 77.5549, 4.0, 902, 9902);
        serviceArea(9003, 2, "400076", 19.1176, 72.9060, 4.0, 903, 9903);

        place("pl-itpl", "ITPL Main Road", "Whitefield, Bengaluru", 12.9855, 77.7308);
        place("pl-lakeside", "Prestige Lakeside Habitat", "Whitefield, Bengaluru", 12.9699, 77.7501);
        place("pl-rajajinagar", "Rajajinagar Metro Station", "Rajajinagar, Bengaluru", 12.9976, 77.5562);
        place("pl-koramangala", "Koramangala 5th Block", "Koramangala, Bengaluru", 12.9352, 77.6245);
        place("pl-powai", "Powai Lake", "Powai, Mumbai", 19.1273, 72.9050);
    }

    public static synchronized CustomerAddressApi get() {
        if (instance == null) {
            instance = new CustomerAddressApi();
        }
        return instance;
    }

    static void register(StubServer s) {
        CustomerAddressApi api = get();
        s.route("GET", "/api/v1/address/allCities", req -> StubServer.Reply.json(200, api.cities));
        s.route("GET", "/api/v1/address/city/is-new-address-flow/(\\d+)", req -> {
            JsonObject city = api.city(Long.parseLong(req.group(1)));
            if (city == null) {
                return StubServer.Reply.json(404, StubServer.error(404, "No such city"));
            }
            JsonObject status = new JsonObject();
            status.add("is_new_address_flow", city.get("is_new_address_flow"));
            status.add("latitude", city.get("latitude"));
            status.add("longitude", city.get("longitude"));
            return StubServer.Reply.json(200, result(200, "", status));
        });

        // the map flow: what lies at a point
        s.route("POST", "/api/v1/address/serviceable-address", req -> {
            JsonObject body = req.json();
            double lat = number(body, "latitude"), lng = number(body, "longitude");
            return StubServer.Reply.json(200, result(200, "", api.areaDetails(lat, lng)));
        });
        s.route("GET", "/api/v1/address/places/autocomplete/([^/]+)/([^/]+)", req -> {
            String text = req.group(1).toLowerCase(Locale.ROOT);
            JsonObject results = new JsonObject();
            JsonArray found = new JsonArray();
            for (JsonObject place : api.places) {
                if (describe(place).toLowerCase(Locale.ROOT).contains(text)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("description", describe(place));
                    p.add("placeId", place.get("placeId"));
                    p.add("mainText", place.get("mainText"));
                    p.add("secondaryText", place.get("secondaryText"));
                    found.add(p);
                }
            }
            results.add("places", found);
            JsonArray societies = new JsonArray();
            for (JsonObject society : api.societies.values()) {
                if (society.get("society_name").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                    societies.add(society);
                }
            }
            results.add("bbd_societies", societies);
            return StubServer.Reply.json(200, result(200, "", results));
        });
        s.route("GET", "/api/v1/address/places/details/([^/]+)/([^/]+)", req -> {
            JsonObject place = null;
            for (JsonObject p : api.places) {
                if (p.get("placeId").getAsString().equals(req.group(1))) place = p;
            }
            if (place == null) {
                return StubServer.Reply.json(404, StubServer.error(404, "No such place"));
            }
            double lat = number(place, "latitude"), lng = number(place, "longitude");
            JsonObject results = new JsonObject();
            // a place at an onboarded society (within 200 m) is that society
            JsonObject society = api.nearestSociety(lat, lng, 0.2);
            if (society != null) {
                results.add("bbd_societies", society);
            } else {
                JsonObject p = new JsonObject();
                p.addProperty("latitude", lat);
                p.addProperty("longitude", lng);
                p.add("placeId", place.get("placeId"));
                p.addProperty("formattedAddress", describe(place));
                results.add("places", p);
            }
            return StubServer.Reply.json(200, result(200, "", results));
        });
        s.route("POST", "/api/v1/address/societies/autoSuggest", req -> {
            JsonObject body = req.json();
            String key = string(body, "key").toLowerCase(Locale.ROOT);
            double lat = number(body, "latitude"), lng = number(body, "longitude");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject society : api.societies.values()) {
                boolean near = lat == 0 && lng == 0 || distanceKm(lat, lng, society) <= 10;
                if (near && society.get("society_name").getAsString().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(society);
                }
            }
            found.sort(Comparator.comparingDouble(society -> distanceKm(lat, lng, society)));
            return StubServer.Reply.json(200, result(200, "", StubServer.GSON.toJsonTree(found)));
        });
        s.route("GET", "/api/block/societyblocks/(\\d+)", req -> {
            JsonArray list = api.blocks.get(Integer.parseInt(req.group(1)));
            return StubServer.Reply.json(200, list == null ? new JsonArray() : list);
        });

        // the map flow: the customer's address
        s.route("POST", "/api/customer/delivery-address", req -> {
            JsonObject body = req.json();
            JsonObject customer = api.sessionCustomer(req, string(body, "customer_id"));
            if (customer == null) {
                return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
            }
            return BasketApi.get().customerAddress(customer, req, StubServer.Reply.json(200, api.addAddress(customer, body)));
        });
        s.route("POST", "/api/v1/address/requestForService", req -> {
            JsonObject customer = api.sessionCustomer(req, req.header("_uid"));
            if (customer == null) {
                return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
            }
            JsonObject body = req.json();
            double lat = number(body, "latitude"), lng = number(body, "longitude");
            if (!api.serviceAreasAt(lat, lng).isEmpty()) {
                return StubServer.Reply.json(200, result(400, "We already deliver here", addressResult(0, "", "")));
            }
            JsonObject consent = api.consentNeeded(customer, 0, body);
            if (consent != null) {
                return StubServer.Reply.json(200, consent);
            }
            JsonObject request = body.deepCopy();
            request.add("customer_id", customer.get("id"));
            api.serviceRequests.add(request);
            api.clearAddress(customer);
            customer.addProperty("customer_address_id", OTHER_ADDRESS);
            customer.addProperty("address_id", (int) OTHER_ADDRESS);
            customer.addProperty("society_name", OTHER_BUILDING);
            customer.addProperty("address_type", (int) number(body, "address_type"));
            customer.addProperty("latitude", lat);
            customer.addProperty("longitude", lng);
            return StubServer.Reply.json(200, result(200, "Request noted", addressResult(OTHER_ADDRESS, "", "")));
        });

        // the legacy form: areas of a pincode, their sub-areas and societies, an address's owner
        s.route("GET", "/api/newAddress/allAreasBy/(\\d+)", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject area : api.areas.values()) {
                if (area.get("pincode").getAsString().equals(req.group(1))) list.add(area);
            }
            return StubServer.Reply.json(200, list);
        });
        s.route("GET", "/api/newAddress/allSubAreasBy/(\\d+)", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject subArea : api.subAreas.values()) {
                if (subArea.get("area_id").getAsString().equals(req.group(1))) {
                    list.add(idName(subArea.get("id").getAsLong(), subArea.get("name").getAsString()));
                }
            }
            return StubServer.Reply.json(200, list);
        });
        s.route("GET", "/api/newAddress/allSocietiesBy/(\\d+)", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject society : api.societies.values()) {
                if (society.get("sub_area_id").getAsString().equals(req.group(1))) {
                    list.add(idName(society.get("society_id").getAsLong(), society.get("society_name").getAsString()));
                }
            }
            return StubServer.Reply.json(200, list);
        });
        s.route("GET", "/api/customer/isCustomerAddressExist/([^/]+)/([^/]+)/([^/]+)/([^/]+)", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("exist", api.ownerOf(req.group(3), req.group(2), req.group(1), req.group(4)) != null);
            return StubServer.Reply.json(200, reply);
        });
        s.route("GET", "/api/v1/address/societiesByLatLong/([^/]+)/([^/]+)", req -> {
            double lat = Double.parseDouble(req.group(1)), lng = Double.parseDouble(req.group(2));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject society : api.societies.values()) {
                if (distanceKm(lat, lng, society) <= 5) found.add(society);
            }
            found.sort(Comparator.comparingDouble(society -> distanceKm(lat, lng, society)));
            JsonArray list = new JsonArray();
            found.forEach(society -> list.add(api.societyDetails(society)));
            return StubServer.Reply.json(200, list);
        });
        s.route("GET", "/api/v1/address/societiesByName/(\\d+)/(.+)", req -> {
            String keyword = req.group(2).toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonObject society : api.societies.values()) {
                if (society.get("city_id").getAsString().equals(req.group(1))
                        && society.get("society_name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    list.add(api.societyDetails(society));
                }
            }
            return StubServer.Reply.json(200, list);
        });
        // the customer as the app edits it (a "user" JSON part): the legacy form's address, the floor
        s.route("PUT", "/api/customer/v1_1_0/customerUpdate", req -> {
            String json = parts(req).containsKey("user") ? new String(parts(req).get("user"), StandardCharsets.UTF_8) : "{}";
            JsonObject user = StubServer.GSON.fromJson(json, JsonObject.class);
            JsonObject customer = api.sessionCustomer(req, string(user, "id"));
            if (customer == null || !string(user, "mobile").equals(string(customer, "mobile"))) {
                return StubServer.Reply.json(401, StubServer.error(401, "Session expired"));
            }
            return BasketApi.get().customerAddress(customer, req, StubServer.Reply.json(200, api.updateCustomer(customer, user)));
        });
    }

    /** What the map finds at a point: the societies around it, the service areas holding it, its address. */
    private JsonObject areaDetails(double lat, double lng) {
        JsonObject details = new JsonObject();
        JsonArray near = new JsonArray();
        for (JsonObject society : societies.values()) {
            if (distanceKm(lat, lng, society) <= 1.5) near.add(society);
        }
        List<JsonObject> areasHere = serviceAreasAt(lat, lng);
        details.addProperty("message", areasHere.isEmpty() ? "We do not deliver here yet" : "We deliver here");
        details.add("societies", near);
        details.add("sa", StubServer.GSON.toJsonTree(areasHere));
        JsonArray formatted = new JsonArray();
        JsonObject address = new JsonObject();
        address.addProperty("formattedAddress", formattedAddress(lat, lng, areasHere));
        formatted.add(address);
        details.add("formatted_address", formatted);
        details.addProperty("state", areasHere.isEmpty() ? "" : areasHere.get(0).get("state").getAsString());
        return details;
    }

    private String formattedAddress(double lat, double lng, List<JsonObject> areasHere) {
        JsonObject nearest = null;
        for (JsonObject place : places) {
            if (distanceKm(lat, lng, place) <= 2 && (nearest == null || distanceKm(lat, lng, place) < distanceKm(lat, lng, nearest))) {
                nearest = place;
            }
        }
        String where = nearest == null ? String.format(Locale.ROOT, "%.5f, %.5f", lat, lng) : "Near " + describe(nearest);
        return areasHere.isEmpty() ? where : where + ", " + areasHere.get(0).get("pincode").getAsString();
    }

    private JsonObject addAddress(JsonObject customer, JsonObject request) {
        int blockId = (int) number(request, "block_id");
        String flat = string(request, "flat_no").trim();
        if (flat.isEmpty()) {
            return result(400, "Please enter your flat or house number", addressResult(0, "", ""));
        }
        if (request.has("is_flatbed") && request.get("is_flatbed").getAsBoolean()) {
            JsonObject sa = null;
            for (JsonObject area : serviceAreas) {
                if (area.get("sa_id").getAsInt() == (int) number(request, "sa_id")) sa = area;
            }
            if (sa == null) {
                return result(404, "We do not deliver to this area", addressResult(0, "", ""));
            }
            for (JsonObject other : AppApi.get().customers.values()) {
                if (other != customer && string(other, "is_flatbed").equals("true") && string(other, "sa_id").equals(sa.get("sa_id").getAsString())
                        && string(other, "flat_no").equalsIgnoreCase(flat)
                        && string(other, "address_1").equalsIgnoreCase(string(request, "address_1").trim())
                        && string(other, "address_2").equalsIgnoreCase(string(request, "address_2").trim())) {
                    return result(403, "This address is registered with another account", addressResult(0, "Address in use",
                            "This address is registered with another account. Please contact support."));
                }
            }
            JsonObject consent = consentNeeded(customer, sa.get("center_id").getAsInt(), request);
            if (consent != null) return consent;
            clearAddress(customer);
            JsonObject city = city(sa.get("city_id").getAsLong());
            customer.addProperty("is_flatbed", true);
            customer.add("sa_id", sa.get("sa_id"));
            customer.add("address_id", sa.get("society_id"));
            customer.addProperty("block_id", String.valueOf(blockId));
            customer.addProperty("address_type", (int) number(request, "address_type"));
            customer.addProperty("flat_no", flat);
            customer.addProperty("floor", string(request, "floor"));
            customer.addProperty("address_1", string(request, "address_1").trim());
            customer.addProperty("address_2", string(request, "address_2").trim());
            customer.add("city_id", city.get("id"));
            customer.add("city_name", city.get("name"));
            customer.add("state", sa.get("state"));
            customer.add("pincode", sa.get("pincode"));
            customer.add("center_id", sa.get("center_id"));
            customer.addProperty("latitude", number(request, "latitude"));
            customer.addProperty("longitude", number(request, "longitude"));
        } else {
            JsonObject society = societies.get((int) number(request, "society_id"));
            JsonObject block = society == null ? null : block((int) number(request, "society_id"), blockId);
            if (block == null) {
                return result(404, "Please select your society and block", addressResult(0, "", ""));
            }
            String problem = floorProblem(block, string(request, "floor"));
            if (problem != null) {
                return result(400, problem, addressResult(0, "", ""));
            }
            JsonObject owner = ownerOf(society.get("society_id").getAsString(), String.valueOf(blockId), flat, string(customer, "id"));
            if (owner != null) {
                return result(403, "This address is registered with another account", addressResult(0, "Address in use",
                        "This address is registered with another account. Please contact support."));
            }
            JsonObject consent = consentNeeded(customer, society.get("center_id").getAsInt(), request);
            if (consent != null) return consent;
            clearAddress(customer);
            setSociety(customer, society);
            setBlock(customer, block, flat, string(request, "floor"));
        }
        long id = addressIds.incrementAndGet();
        customer.addProperty("customer_address_id", id);
        return result(200, "Address saved", addressResult(id, "", ""));
    }

    private JsonObject updateCustomer(JsonObject customer, JsonObject user) {
        if (user.has("is_address_update") && user.get("is_address_update").getAsBoolean()) {
            int societyId = (int) number(user, "address_id");
            if (societyId == OTHER_ADDRESS) {
                JsonObject consent = consentNeeded(customer, 0, user);
                if (consent != null) return consent;
                clearAddress(customer);
                customer.addProperty("address_id", (int) OTHER_ADDRESS);
                customer.addProperty("customer_address_id", OTHER_ADDRESS);
                customer.addProperty("society_name", OTHER_BUILDING);
            } else {
                JsonObject society = societies.get(societyId);
                if (society == null) {
                    return userResult(404, "We do not deliver to this society yet");
                }
                boolean transientPick = user.has("is_transient") && user.get("is_transient").getAsBoolean();
                JsonObject block = transientPick ? null : block(societyId, (int) number(user, "block_id"));
                // a customer sent without a floor keeps the floor the customer has
                String floor = user.has("floor") ? string(user, "floor") : string(customer, "floor");
                if (!transientPick) {
                    if (block == null) return userResult(404, "Please select your block");
                    String problem = floorProblem(block, floor);
                    if (problem != null) return userResult(400, problem);
                }
                JsonObject consent = consentNeeded(customer, society.get("center_id").getAsInt(), user);
                if (consent != null) return consent;
                clearAddress(customer);
                setSociety(customer, society);
                if (block != null) {
                    setBlock(customer, block, string(user, "flat_no").trim(), floor);
                    customer.addProperty("customer_address_id", addressIds.incrementAndGet());
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("message", "Customer updated");
        reply.add("results", customer.deepCopy());
        return reply;
    }

    /**
     * A move to another delivery centre (or out of delivery) while subscriptions run deletes the
     * future orders: the customer must agree (is_delete_future_orders); null when nothing stands in
     * the way. Agreeing stops the subscriptions.
     */
    private JsonObject consentNeeded(JsonObject customer, int centerId, JsonObject request) {
        boolean running = SubscriptionApi.get().running(string(customer, "id"));
        boolean moving = customer.has("center_id") && customer.get("center_id").getAsInt() != centerId;
        if (!running || !moving) {
            return null;
        }
        if (request.has("is_delete_future_orders") && !request.get("is_delete_future_orders").isJsonNull()
                && request.get("is_delete_future_orders").getAsBoolean()) {
            SubscriptionApi.get().stop(string(customer, "id"));
            return null;
        }
        return result(422, "", addressResult(0, "Products may not be available",
                "Your subscriptions and future orders will be cancelled as we deliver to this address from another store."));
    }

    /** An address's owner other than the asking customer: same society, block and flat. */
    private JsonObject ownerOf(String societyId, String blockId, String flat, String except) {
        for (JsonObject other : AppApi.get().customers.values()) {
            if (!string(other, "id").equals(except) && string(other, "address_id").equals(societyId)
                    && string(other, "block_id").equals(blockId) && string(other, "flat_no").equalsIgnoreCase(flat.trim())) {
                return other;
            }
        }
        return null;
    }

    private static String floorProblem(JsonObject block, String floor) {
        if (floor == null || floor.isEmpty() || floor.equals("null")) {
            return "Please select your floor";
        }
        try {
            int f = Integer.parseInt(floor.trim());
            return f < block.get("min_floor").getAsInt() || f > block.get("max_floor").getAsInt()
                    ? "Block " + block.get("block").getAsString() + " has no floor " + f : null;
        } catch (NumberFormatException e) {
            return "Please select your floor";
        }
    }

    private void setSociety(JsonObject customer, JsonObject society) {
        JsonObject city = city(society.get("city_id").getAsLong());
        customer.addProperty("is_flatbed", false);
        customer.addProperty("address_type", 0);
        customer.add("address_id", society.get("society_id"));
        customer.add("society_name", society.get("society_name"));
        customer.add("area_name", society.get("area_name"));
        customer.add("area_id", society.get("area_id"));
        customer.add("pincode", society.get("pincode"));
        customer.add("state", society.get("state"));
        customer.add("city_id", city.get("id"));
        customer.add("city_name", city.get("name"));
        customer.add("center_id", society.get("center_id"));
        customer.add("latitude", society.get("latitude"));
        customer.add("longitude", society.get("longitude"));
    }

    private static void setBlock(JsonObject customer, JsonObject block, String flat, String floor) {
        customer.addProperty("block_id", block.get("id").getAsString());
        customer.add("block", block.get("block"));
        customer.add("min_floor", block.get("min_floor"));
        customer.add("max_floor", block.get("max_floor"));
        customer.addProperty("flat_no", flat);
        customer.addProperty("floor", floor.trim());
    }

    void clearAddress(JsonObject customer) {
        for (String key : new String[]{"address_id", "customer_address_id", "sa_id", "block_id", "block", "flat_no",
                "floor", "address_1", "address_2", "society_name", "area_name", "area_id", "pincode", "state",
                "min_floor", "max_floor", "is_flatbed", "address_type"}) {
            customer.remove(key);
        }
    }

    private JsonObject sessionCustomer(StubServer.Request req, String id) {
        String own = AppApi.get().sessionCustomer(req);
        return own != null && own.equals(id) ? AppApi.get().customers.get(own) : null;
    }

    private List<JsonObject> serviceAreasAt(double lat, double lng) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject sa : serviceAreas) {
            if (distanceKm(lat, lng, sa) <= sa.get("radius_km").getAsDouble()) found.add(sa);
        }
        return found;
    }

    private JsonObject nearestSociety(double lat, double lng, double withinKm) {
        JsonObject nearest = null;
        for (JsonObject society : societies.values()) {
            if (distanceKm(lat, lng, society) <= withinKm
                    && (nearest == null || distanceKm(lat, lng, society) < distanceKm(lat, lng, nearest))) {
                nearest = society;
            }
        }
        return nearest;
    }

    private JsonObject societyDetails(JsonObject society) {
        JsonObject details = new JsonObject();
        details.add("id", society.get("society_id"));
        details.add("society_name", society.get("society_name"));
        details.add("area_name", society.get("area_name"));
        details.add("city_name", society.get("city_name"));
        details.add("pincode", society.get("pincode"));
        details.add("area_id", society.get("area_id"));
        details.add("center_id", society.get("center_id"));
        details.add("city_id", society.get("city_id"));
        details.add("is_alphanumeric", society.get("is_alphanumeric"));
        return details;
    }

    private JsonObject city(long id) {
        for (JsonObject city : cities) {
            if (city.get("id").getAsLong() == id) return city;
        }
        return null;
    }

    private JsonObject block(int societyId, int blockId) {
        JsonArray list = blocks.get(societyId);
        if (list != null) {
            for (JsonElement block : list) {
                if (block.getAsJsonObject().get("id").getAsInt() == blockId) return block.getAsJsonObject();
            }
        }
        return null;
    }

    private void city(long id, String name, String state, boolean mapFlow, double lat, double lng) {
        JsonObject city = new JsonObject();
        city.addProperty("id", id);
        city.addProperty("name", name);
        city.addProperty("state", state);
        city.addProperty("is_new_address_flow", mapFlow);
        city.addProperty("latitude", lat);
        city.addProperty("longitude", lng);
        cities.add(city);
    }

    private void area(long id, long centerId, long pincode, String name) {
        JsonObject area = new JsonObject();
        area.addProperty("center_id", centerId);
        area.addProperty("id", id);
        area.addProperty("pincode", pincode);
        area.addProperty("name", name);
        areas.put(id, area);
    }

    private void subArea(long id, long areaId, String name) {
        JsonObject subArea = idName(id, name);
        subArea.addProperty("area_id", areaId);
        subAreas.put(id, subArea);
    }

    private void society(int id, String name, long cityId, long subAreaId, String pincode, double lat, double lng) {
        JsonObject area = areas.get(subAreas.get(subAreaId).get("area_id").getAsLong());
        JsonObject city = city(cityId);
        JsonObject society = new JsonObject();
        society.addProperty("society_id", id);
        society.addProperty("society_name", name);
        society.addProperty("latitude", lat);
        society.addProperty("longitude", lng);
        society.addProperty("pincode", pincode);
        society.add("city_name", city.get("name"));
        society.add("city_id", city.get("id"));
        society.add("area_name", area.get("name"));
        society.add("area_id", area.get("id"));
        society.add("center_id", area.get("center_id"));
        society.addProperty("sub_area_id", subAreaId);
        society.addProperty("is_alphanumeric", 1);
        society.add("state", city.get("state"));
        societies.put(id, society);
        blocks.put(id, new JsonArray());
    }

    private void block(int societyId, long id, String name, int minFloor, int maxFloor) {
        JsonObject block = new JsonObject();
        block.addProperty("id", id);
        block.addProperty("society_id", societyId);
        block.addProperty("block", name);
        block.addProperty("status", "active");
        block.addProperty("min_floor", minFloor);
        block.addProperty("max_floor", maxFloor);
        blocks.get(societyId).add(block);
    }

    private void serviceArea(int id, long cityId, String pincode, double lat, double lng, double radiusKm, int societyId, int blockId) {
        JsonObject city = city(cityId);
        JsonObject sa = new JsonObject();
        sa.addProperty("sa_id", id);
        sa.addProperty("pincode", pincode);
        sa.add("city_name", city.get("name"));
        sa.add("city_id", city.get("id"));
        sa.addProperty("society_id", societyId);
        sa.addProperty("block_id", blockId);
        sa.addProperty("is_alphanumeric", 1);
        sa.add("state", city.get("state"));
        sa.addProperty("latitude", lat);
        sa.addProperty("longitude", lng);
        sa.addProperty("radius_km", radiusKm);
        sa.addProperty("center_id", id);
        serviceAreas.add(sa);
    }

    private void place(String id, String mainText, String secondaryText, double lat, double lng) {
        JsonObject place = new JsonObject();
        place.addProperty("placeId", id);
        place.addProperty("mainText", mainText);
        place.addProperty("secondaryText", secondaryText);
        place.addProperty("latitude", lat);
        place.addProperty("longitude", lng);
        places.add(place);
    }

    private static String describe(JsonObject place) {
        return place.get("mainText").getAsString() + ", " + place.get("secondaryText").getAsString();
    }

    private static JsonObject idName(long id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        return item;
    }

    /** The app's {status, message, results} body. */
    static JsonObject result(int status, String message, JsonElement results) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        body.add("results", results);
        return body;
    }

    private static JsonObject addressResult(long id, String title, String message) {
        JsonObject results = new JsonObject();
        results.addProperty("customer_address_id", id);
        results.addProperty("title", title);
        results.addProperty("message", message);
        return results;
    }

    /** A customer update refused: the reason in the results' (User's) message. */
    private static JsonObject userResult(int status, String message) {
        JsonObject user = new JsonObject();
        user.addProperty("message", message);
        return result(status, message, user);
    }

    static double distanceKm(double lat, double lng, JsonObject at) {
        double lat2 = at.get("latitude").getAsDouble(), lng2 = at.get("longitude").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    static double number(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsDouble() : 0;
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name, as sent (bytes). */
    static Map<String, byte[]> parts(StubServer.Request req) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        // ISO-8859-1 keeps one char a byte, so a file part comes back byte for byte
        String body = new String(req.bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + "boundary=".length())))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = split < 0 ? null : NAME.matcher(part.substring(0, split));
            if (name == null || !name.find()) {
                continue;
            }
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
