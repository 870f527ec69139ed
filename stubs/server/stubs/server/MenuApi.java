/*
 * Serves two GET routes from state built once in the constructor: the category tree, with one
 * level-0 category per AppHomeApi category and a single level-1 child numbered 100 above it, and
 * the side menu with its items, the account sub-menu and the category landing pages. The menu
 * route answers 400 unless the os query is android, and register sets instance.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Core module's navigation menu (com.torsalix.bb2coreModule.viewmodel.menu): the category tree
 * (GET /ui-svc/v1/category-tree) and the side menu (GET /mapi/v4.2.0/page/menu/), each from the
 * state below. The menu's items carry their show criteria (all, member, visitor); the app keeps
 * those that fit the user. State: the tree (the Catalog's categories), the menu and its sub-menus,
 * the landing pages of categories that have one.
 */
final class MenuApi {

    final JsonArray categories = new JsonArray();
    final JsonArray menuItems = new JsonArray();
    final JsonObject subMenus = new JsonObject();
    /** category slug to the landing page that opens in place of its product list */
    final JsonObject categoryLanding = new JsonObject();
    volatile int cacheMinutes = 30;

    static MenuApi instance;

    private MenuApi() {
        // the Catalog's categories, each with its one sub-category, numbered as the app's home numbers them
        AppHomeApi.get().categories.forEach((name, id) -> categories.add(category(String.valueOf(id), name, ProductApi.slug(name), 0,
                category(String.valueOf(100 + id), name, ProductApi.slug(name), 1))));
        categoryLanding.add("fruits-vegetables", destination("dynamic_page", "fruits-vegetables-landing"));

        menuItems.add(item("shop_by_category", "Shop By Category", "all", null, 1, null));
        menuItems.add(item("offers", "Offers", "all", null, 1, destination("dynamic_page", "offers-landing-page")));
        menuItems.add(item("my_account", "My Account", "member", "account", 1, null));
        menuItems.add(item("login", "Login / Sign Up", "visitor", null, 1, destination("deep_link", "login")));
        JsonArray account = new JsonArray();
        account.add(item("orders", "My Orders", "member", null, 1, destination("flat_page", "order_list")));
        account.add(item("wallet", "My Wallet", "member", null, 1, destination("flat_page", "wallet")));
        subMenus.add("account", account);
    }

    static void register(StubServer s) {
        MenuApi api = new MenuApi();
        instance = api;

        s.route("GET", "/ui-svc/v1/category-tree/?", req -> {
            JsonObject body = new JsonObject();
            body.add("categories", api.categories);
            body.addProperty("base_img_url", IMAGE_BASE);
            return StubServer.Reply.json(200, body);
        });

        s.route("GET", "/mapi/v4\\.2\\.0/page/menu/?", req -> {
            if (!"android".equals(req.query.get("os"))) {
                return StubServer.Reply.json(400, CoreApi.errors(400, "Unknown os"));
            }
            JsonObject menu = new JsonObject();
            menu.add("menu_items", api.menuItems);
            menu.add("sub_menu", api.subMenus);
            menu.add("dynamic_cat_landing", api.categoryLanding);
            JsonObject data = new JsonObject();
            data.addProperty("cache_duration", api.cacheMinutes);
            data.add("menu_data", menu);
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.add("response", data);
            return StubServer.Reply.json(200, body);
        });
    }

    static final String IMAGE_BASE = "http://127.0.0.1:8089/media/";

    static JsonObject destination(String type, String slug) {
        JsonObject d = new JsonObject();
        d.addProperty("dest_type", type);
        d.addProperty("dest_slug", slug);
        return d;
    }

    private static JsonObject category(String id, String name, String slug, int level, JsonObject... children) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.addProperty("slug", slug);
        c.addProperty("level", level);
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("url", slug + ".png");
        images.add(image);
        c.add("images", images);
        if (children.length > 0) {
            JsonArray list = new JsonArray();
            for (JsonObject child : children) list.add(child);
            c.add("children", list);
        } else {
            c.add("destination", destination("product_category", slug));
        }
        return c;
    }

    private static JsonObject item(String id, String title, String showCriteria, String subMenu, int behaviour, JsonObject destination) {
        JsonObject i = new JsonObject();
        i.addProperty("id", id);
        i.addProperty("title", title);
        i.addProperty("show_criteria", showCriteria);
        i.addProperty("type", subMenu != null ? 2 : 1);
        i.addProperty("behaviour", behaviour);
        if (subMenu != null) i.addProperty("sub_menu", subMenu);
        if (destination != null) i.add("destination", destination);
        return i;
    }
}
