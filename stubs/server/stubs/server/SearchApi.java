package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Core module's search overlay (com.torsalix.bb2coreModule.view.searchModule): the term completion
 * (GET /listing-svc/v1/product/term-completion?term=), from the Catalog's products: each product
 * whose brand or name holds the term gives a term in its category, and the categories of those
 * products are listed once each.
 */
final class SearchApi {

    private SearchApi() {
    }

    static void register(StubServer s) {
        s.route("GET", "/listing-svc/v1/product/term-completion/?", req -> {
            String term = req.query.getOrDefault("term", "").trim().toLowerCase(Locale.ROOT);
            if (term.isEmpty()) {
                return StubServer.Reply.json(400, CoreApi.errors(400, "term is required"));
            }
            JsonArray terms = new JsonArray();
            Map<String, JsonObject> categories = new LinkedHashMap<>();
            for (Catalog.Product p : Catalog.all()) {
                String name = p.brand + " " + p.name;
                if (!name.toLowerCase(Locale.ROOT).contains(term)) continue;
                JsonObject category = categories.computeIfAbsent(p.category, SearchApi::category);
                JsonObject scope = scope("category", "cat");
                scope.getAsJsonArray("values").add(category);
                JsonObject completion = new JsonObject();
                completion.addProperty("term", name);
                completion.add("scope", scope);
                terms.add(completion);
            }
            JsonObject categoryScope = scope("category", "cat");
            categories.values().forEach(categoryScope.getAsJsonArray("values")::add);
            JsonObject body = new JsonObject();
            body.add("terms", terms);
            body.add("categories", categoryScope);
            return StubServer.Reply.json(200, body);
        });
    }

    private static JsonObject scope(String scopeType, String analyticsType) {
        JsonObject scope = new JsonObject();
        scope.addProperty("scope_type", scopeType);
        scope.addProperty("analytics_type", analyticsType);
        scope.add("values", new JsonArray());
        return scope;
    }

    private static JsonObject category(String name) {
        String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]+", "-");
        JsonObject category = new JsonObject();
        category.addProperty("name", name);
        category.addProperty("slug", slug);
        category.addProperty("url", "/pc/" + slug + "/");
        return category;
    }
}
