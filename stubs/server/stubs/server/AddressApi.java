package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Core module's address change (com.torsalix.bb2coreModule.viewmodel.CoreRepositoryBB2): setting
 * the visitor's current delivery location (POST /mapi/v4.2.0/set-current-address/), for good or,
 * with transient=1, for a look only. The header call (CoreApi) then reports the location set for
 * good as the selected address. State: the cities served and each visitor's current address.
 */
final class AddressApi {

    /** city id to name */
    final Map<String, String> cities = new ConcurrentHashMap<>();
    /** visitor id to the address set for good */
    final Map<String, JsonObject> current = new ConcurrentHashMap<>();

    static AddressApi instance;

    private AddressApi() {
        cities.put("1", "Bengaluru");
        cities.put("5", "Mumbai");
    }

    static void register(StubServer s) {
        AddressApi api = new AddressApi();
        instance = api;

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
