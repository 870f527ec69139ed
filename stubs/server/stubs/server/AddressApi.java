package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Core module's address change (com.torsalix.bb2coreModule.viewmodel.CoreRepositoryBB2): setting
 * the visitor's current delivery location (POST /mapi/v4.2.0/set-current-address/), for good or,
 * with transient=1, for a look only. The header call (CoreApi) then reports the location set for
 * good as the selected address. The cities served and their areas are listed too. State: the cities
 * served, their areas and each visitor's current address.
 */
final class AddressApi {

    /** city id to name */
    final Map<String, String> cities = new ConcurrentHashMap<>();
    /** city id to its areas */
    final Map<String, List<String>> areas = new ConcurrentHashMap<>();
    /** visitor id to the address set for good */
    final Map<String, JsonObject> current = new ConcurrentHashMap<>();

    static AddressApi instance;

    private AddressApi() {
        cities.put("1", "Bengaluru");
        cities.put("5", "Mumbai");
        areas.put("1", List.of("Indiranagar", "Koramangala", "Jayanagar"));
        areas.put("5", List.of("Bandra", "Andheri", "Powai"));
    }

    static void register(StubServer s) {
        AddressApi api = new AddressApi();
        instance = api;
        api.registerPlaces(s);

        s.route("POST", "/mapi/v4\\.2\\.0/set-current-address/?", req -> {
            String vid = CoreApi.instance.visitorOf(req);
            if (vid == null) {
                return StubServer.Reply.json(401, CoreApi.errors(401, "Previous session expired. Please login again."));
            }
            if (!CoreApi.instance.csrfOk(req)) return CoreApi.instance.forbidden();
            Map<String, String> form = req.form();
            String cityId = form.getOrDefault("city_id", "");
            if (!api.cities.containsKey(cityId)) {
                return StubServer.Reply.json(400, CoreApi.errors(1001, "We do not deliver to this city yet"));
            }
            boolean isTransient = "1".equals(form.get("transient"));
            JsonObject address = new JsonObject();
            address.addProperty("id", form.getOrDefault("addr_id", ""));
            address.addProperty("city_id", Integer.parseInt(cityId));
            address.addProperty("city_name", api.cities.get(cityId));
            address.addProperty("area", form.getOrDefault("area", ""));
            address.addProperty("lat", parse(form.get("lat")));
            address.addProperty("lng", parse(form.get("lng")));
            address.addProperty("is_partial", form.getOrDefault("addr_id", "").isEmpty());
            if (!isTransient) {
                api.current.put(vid, address);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", "OK");
            body.addProperty("message", (isTransient ? "Showing products for " : "Delivering to ") + api.cities.get(cityId));
            return StubServer.Reply.json(200, body);
        });
    }

    /** The cities served (GET /cities/) and the areas of a city that start with a term (GET /mapi/v1/places/). */
    private void registerPlaces(StubServer s) {
        s.route("GET", "/cities/?", req -> {
            JsonArray list = new JsonArray();
            cities.forEach((id, name) -> {
                JsonObject city = new JsonObject();
                city.addProperty("id", Integer.parseInt(id));
                city.addProperty("name", name);
                city.addProperty("slug", name.toLowerCase());
                list.add(city);
            });
            return StubServer.Reply.json(200, list);
        });
        s.route("GET", "/mapi/v1/places/?", req -> {
            String term = req.query.getOrDefault("term", "").toLowerCase();
            List<String> inCity = areas.get(req.query.getOrDefault("city_id", ""));
            if (inCity == null) return StubServer.Reply.json(400, CoreApi.errors(1001, "We do not deliver to this city yet"));
            int limit = Integer.parseInt(req.query.getOrDefault("limit", "10"));
            JsonArray places = new JsonArray();
            inCity.stream().filter(a -> a.toLowerCase().startsWith(term)).limit(limit).forEach(places::add);
            JsonObject body = new JsonObject();
            body.add("places", places);
            return StubServer.Reply.json(200, body);
        });
    }

    /** The header's view of the visitor's current address: addresses and selected_address_id. */
    void addTo(JsonObject header, String vid) {
        JsonObject address = vid == null ? null : current.get(vid);
        if (address != null) {
            JsonArray addresses = new JsonArray();
            addresses.add(address);
            header.add("addresses", addresses);
            header.addProperty("selected_address_id", address.get("id").getAsString());
        }
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
