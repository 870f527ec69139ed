package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The products the stand-in sells, for every API area that lists or prices them: brand, name, pack
 * size, MRP, selling price, top-level category and the units in stock. A sku not in the catalog is
 * a plain product at the default price, in stock.
 */
public final class Catalog {

    public static final String IMAGE_BASE = "http://127.0.0.1:8089/media/";
    static final double DEFAULT_PRICE = 50.0;
    /** the offer every product has (ProductApi's offer cards) */
    static final String BUY_TWO = "Buy 2, get 5% off";

    public static final class Product {
        public final String sku, brand, name, pack, category;
        public final double mrp, sp;
        /** units the store has; a basket holding more of it cannot be ordered */
        public final int stock;

        Product(String sku, String brand, String name, String pack, double mrp, double sp, String category, int stock) {
            this.sku = sku;
            this.brand = brand;
            this.name = name;
            this.pack = pack;
            this.mrp = mrp;
            this.sp = sp;
            this.category = category;
            this.stock = stock;
        }
    }

    private static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();

    static {
        add("40001", "Fresho", "Banana - Robusta", "1 kg", 60, 50, "Fruits & Vegetables", 100);
        add("40002", "Amul", "Taaza Toned Milk", "500 ml", 54, 50, "Dairy & Bakery", 100);
        add("40003", "Aashirvaad", "Atta - Whole Wheat", "5 kg", 280, 245, "Foodgrains, Oil & Masala", 100);
        add("40004", "Tata", "Salt - Iodised", "1 kg", 28, 25, "Foodgrains, Oil & Masala", 100);
        add("40005", "Britannia", "Bread - Brown", "400 g", 55, 50, "Dairy & Bakery", 100);
        add("40006", "Fresho", "Tomato - Hybrid", "500 g", 30, 24, "Fruits & Vegetables", 100);
        add("40007", "Nescafe", "Classic Coffee", "100 g", 320, 299, "Beverages", 2);
        add("40008", "Tata Tea", "Premium Tea", "500 g", 290, 260, "Beverages", 100);
        add("40009", "Tata Tea", "Premium Tea", "250 g", 150, 135, "Beverages", 100);
        add("40010", "Lakme", "Matte Lipstick", "4.7 g", 450, 405, "Beauty & Hygiene", 100);
        add("40011", "Lakme", "Matte Lipstick", "4.7 g", 450, 405, "Beauty & Hygiene", 100);
        add("40012", "Lakme", "Matte Lipstick", "4.7 g", 450, 405, "Beauty & Hygiene", 0);
        // more than a page (AppHomeApi.CAROUSEL_LIMIT) of fruits and vegetables
        add("40013", "Fresho", "Onion", "1 kg", 45, 38, "Fruits & Vegetables", 100);
        add("40014", "Fresho", "Potato", "1 kg", 40, 34, "Fruits & Vegetables", 100);
        add("40015", "Fresho", "Carrot - Orange", "500 g", 35, 29, "Fruits & Vegetables", 100);
        add("40016", "Fresho", "Cucumber", "500 g", 30, 25, "Fruits & Vegetables", 100);
        add("40017", "Fresho", "Capsicum - Green", "250 g", 28, 23, "Fruits & Vegetables", 100);
        add("40018", "Fresho", "Lemon", "250 g", 25, 20, "Fruits & Vegetables", 100);
        add("40019", "Fresho", "Apple - Shimla", "1 kg", 180, 160, "Fruits & Vegetables", 100);
        add("40020", "Fresho", "Orange - Nagpur", "1 kg", 120, 99, "Fruits & Vegetables", 100);
        add("40021", "Fresho", "Pomegranate", "500 g", 140, 119, "Fruits & Vegetables", 100);
    }

    private static void add(String sku, String brand, String name, String pack, double mrp, double sp, String category, int stock) {
        PRODUCTS.put(sku, new Product(sku, brand, name, pack, mrp, sp, category, stock));
    }

    private Catalog() {
    }

    public static Product get(String sku) {
        Product p = PRODUCTS.get(sku);
        return p != null ? p : new Product(sku, "Store", "Product " + sku, "1 pc", DEFAULT_PRICE, DEFAULT_PRICE, "Others", 100);
    }

    public static List<Product> all() {
        return new ArrayList<>(PRODUCTS.values());
    }

    /** Selling price of quantity units of each sku of a basket. */
    public static double total(Map<String, Integer> basket) {
        return basket.entrySet().stream().mapToDouble(e -> get(e.getKey()).sp * e.getValue()).sum();
    }

    /** What the basket saves on the MRP. */
    public static double savings(Map<String, Integer> basket) {
        return basket.entrySet().stream().mapToDouble(e -> (get(e.getKey()).mrp - get(e.getKey()).sp) * e.getValue()).sum();
    }

    /**
     * A product as the product lists carry it, with the units of it in the visitor's basket; a
     * member whose customer subscribes to it is offered to modify the subscription.
     */
    public static JsonObject productJson(String sku, String vid) {
        Product p = get(sku);
        int cartCount = vid == null ? 0 : CoreApi.instance.carts.getOrDefault(vid, Map.of()).getOrDefault(sku, 0);
        JsonObject brand = new JsonObject();
        brand.addProperty("name", p.brand);
        JsonObject category = new JsonObject();
        category.addProperty("tlc_name", p.category);
        category.addProperty("tlc_slug", ProductApi.slug(p.category));
        // its one sub-category, as the app's home numbers it
        category.addProperty("llc_id", 100 + AppHomeApi.get().categoryId(p.category));
        category.addProperty("llc_name", p.category);
        category.addProperty("llc_slug", ProductApi.slug(p.category));
        JsonObject primary = new JsonObject();
        primary.addProperty("sp", money(p.sp));
        JsonObject discount = new JsonObject();
        discount.addProperty("mrp", money(p.mrp));
        discount.add("prim_price", primary);
        discount.addProperty("subscription_price", money(p.sp));
        discount.addProperty("offer_available", true);
        discount.addProperty("offer_entry_text", BUY_TWO);
        if (p.mrp > p.sp) {
            discount.addProperty("d_text", Math.round((p.mrp - p.sp) * 100 / p.mrp) + "% OFF");
            discount.addProperty("d_avail", true);
        }
        JsonObject pricing = new JsonObject();
        pricing.add("discount", discount);
        JsonObject image = new JsonObject();
        image.addProperty("s", IMAGE_BASE + sku + ".png");
        image.addProperty("m", IMAGE_BASE + sku + ".png");
        image.addProperty("l", IMAGE_BASE + sku + ".png");
        JsonArray images = new JsonArray();
        images.add(image);
        JsonObject availability = new JsonObject();
        availability.addProperty("avail_status", p.stock > 0 ? "A" : "O");
        JsonObject product = new JsonObject();
        product.addProperty("id", p.sku);
        product.addProperty("desc", p.name);
        product.addProperty("w", p.pack);
        product.addProperty("pack_desc", p.pack);
        product.addProperty("cart_count", cartCount);
        product.addProperty("sku_max_quantity", Math.min(p.stock, CoreDataApi.MAX_QTY));
        product.add("brand", brand);
        product.add("category", category);
        product.add("pricing", pricing);
        product.add("images", images);
        product.add("availability", availability);
        // the footer's buttons: 1 add to basket, 2 subscribe, 3 modify subscription
        JsonArray listCtas = new JsonArray();
        listCtas.add(cta(1));
        if (ShopApi.subscribable(p)) listCtas.add(cta(SubscriptionApi.get().subscribed(vid, sku) ? 3 : 2));
        JsonObject ctas = new JsonObject();
        ctas.add("list_ctas", listCtas);
        product.add("ctas", ctas);
        return product;
    }

    private static JsonObject cta(int id) {
        JsonObject cta = new JsonObject();
        cta.addProperty("id", id);
        return cta;
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
