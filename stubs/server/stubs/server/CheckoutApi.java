package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Core module's checkout (com.torsalix.bb2coreModule.viewmodel: potential order, order, voucher and
 * payment view models), on the potential orders that BasketApi makes from a member's basket: the
 * payment SDK's params for a transaction (POST /payment_svc/v2/payment/get-sdk-params/), a potential
 * order's summary with or without wallet and NeuCoins (POST /order/v1/potentialorder/{id}/summary/,
 * POST /order/v1/potentialorder/wallet/{operation}/), its shipments, gift message and removing
 * items, vouchers (GET /order/v1/voucher/active/, POST /order/v1/potentialorder/{id}/voucher/),
 * placing the orders (POST /order/v1/order/) and checking their payment
 * (POST /payment_svc/v2/payment/validate/). The payment service is a billing service: an online
 * payment is never taken, so it stays Pending; an order paid on delivery reports so.
 * State: transactions (their potential order), each potential order's voucher, slot and gift
 * message, each member's wallet balance, the orders placed.
 */
final class CheckoutApi {

    /** Orders up to this value pay a delivery charge. */
    static final double FREE_DELIVERY_ABOVE = 500;
    static final double DELIVERY_CHARGE = 30;
    static final double WALLET_START = 100;
    /** voucher code to [discount, least order value] */
    final Map<String, double[]> vouchers = new ConcurrentHashMap<>();
    /** bb_txn_id to its potential order id ("" before the summary names it) */
    final Map<String, String> transactions = new ConcurrentHashMap<>();
    final Map<String, String> appliedVoucher = new ConcurrentHashMap<>();
    final Map<String, String> giftMessages = new ConcurrentHashMap<>();
    final Map<String, String> chosenSlots = new ConcurrentHashMap<>();
    /** visitor to wallet balance */
    final Map<String, Double> wallets = new ConcurrentHashMap<>();
    /** order id to its payment method */
    final Map<String, String> orders = new ConcurrentHashMap<>();
    /** visitor to the number of orders placed */
    final Map<String, Integer> ordersPlaced = new ConcurrentHashMap<>();
    final AtomicInteger nextTxn = new AtomicInteger(9001);
    final AtomicInteger nextOrder = new AtomicInteger(1200001);

    private CheckoutApi() {
        vouchers.put("SAVE50", new double[]{50, 300});
        vouchers.put("FRESH20", new double[]{20, 100});
    }

    static void register(StubServer s) {
        CheckoutApi api = new CheckoutApi();

        s.route("POST", "/payment_svc/v2/payment/get-sdk-params/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            if (req.header("X-SourceId") == null || req.header("X-SourceSlug") == null || req.header("X-TimeStamp") == null) {
                return StubServer.Reply.json(400, CoreApi.errors(400, "Source headers are required"));
            }
            String txn = "TXN" + api.nextTxn.getAndIncrement();
            api.transactions.put(txn, "");
            JsonObject params = new JsonObject();
            params.addProperty("bb_txn_id", txn);
            params.addProperty("txn_type", req.json().has("txn_type") ? req.json().get("txn_type").getAsString() : "checkout");
            return StubServer.Reply.json(200, ok(params));
        });

        s.route("POST", "/order/v1/potentialorder/([^/]+)/summary/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            JsonObject po = api.potentialOrder(req.group(1), vid);
            if (po == null) return notFound();
            JsonObject body = req.json();
            String txn = body.has("bb_txn_id") && !body.get("bb_txn_id").isJsonNull() ? body.get("bb_txn_id").getAsString() : null;
            if (txn != null && api.transactions.containsKey(txn)) api.transactions.put(txn, req.group(1));
            return StubServer.Reply.json(200, api.summary(req.group(1), po, vid, flag(body, "wallet"), flag(body, "neu_coin")));
        });

        s.route("POST", "/order/v1/potentialorder/wallet/([^/]+)/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            JsonObject body = req.json();
            String poId = api.transactions.get(body.has("bb_txn_id") ? body.get("bb_txn_id").getAsString() : "");
            JsonObject po = poId == null || poId.isEmpty() ? null : api.potentialOrder(poId, vid);
            if (po == null) return StubServer.Reply.json(400, CoreApi.errors(400, "Unknown transaction"));
            return StubServer.Reply.json(200, api.summary(poId, po, vid, flag(body, "wallet"), flag(body, "neucoins")));
        });

        s.route("GET", "/order/v1/potentialorder/([^/]+)/shipments/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            if (api.potentialOrder(req.group(1), vid) == null) return notFound();
            JsonObject shipment = new JsonObject();
            shipment.addProperty("shipment_id", req.group(1) + "-1");
            shipment.addProperty("slot_id", api.chosenSlots.getOrDefault(req.group(1), ""));
            JsonArray shipments = new JsonArray();
            shipments.add(shipment);
            JsonObject body = new JsonObject();
            body.add("shipments", shipments);
            return StubServer.Reply.json(200, body);
        });

        s.route("POST", "/order/v1/potentialorder/([^/]+)/shipments/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            if (api.potentialOrder(req.group(1), vid) == null) return notFound();
            JsonArray shipments = req.json().has("shipments") ? req.json().getAsJsonArray("shipments") : new JsonArray();
            for (JsonElement shipment : shipments) {
                api.chosenSlots.put(req.group(1), shipment.getAsJsonObject().get("slot_id").getAsString());
            }
            return StubServer.Reply.json(200, message("Delivery slot saved"));
        });

        s.route("GET", "/order/v1/potentialorder/([^/]+)/gift-message/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            if (api.potentialOrder(req.group(1), vid) == null) return notFound();
            return StubServer.Reply.json(200, ok(message(api.giftMessages.getOrDefault(req.group(1), ""))));
        });

        s.route("POST", "/order/v1/potentialorder/([^/]+)/gift-message/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            if (api.potentialOrder(req.group(1), vid) == null) return notFound();
            String text = req.json().has("message") ? req.json().get("message").getAsString() : "";
            if (text.length() > 200) return StubServer.Reply.json(400, CoreApi.errors(400, "A gift message holds 200 characters at most"));
            api.giftMessages.put(req.group(1), text);
            return StubServer.Reply.json(200, ok(message(text)));
        });

        s.route("POST", "/order/v1/potentialorder/([^/]+)/delete-items/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            JsonObject po = api.potentialOrder(req.group(1), vid);
            if (po == null) return notFound();
            JsonObject items = po.getAsJsonObject("items");
            for (JsonElement sku : req.json().getAsJsonArray("items")) {
                items.remove(sku.getAsString());
                CoreApi.instance.carts.getOrDefault(vid, new ConcurrentHashMap<>()).remove(sku.getAsString());
            }
            po.addProperty("total", Catalog.total(quantities(items)));
            return StubServer.Reply.json(200, ok(message(items.size() + " items left")));
        });

        s.route("GET", "/order/v1/voucher/active/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            JsonArray active = new JsonArray();
            api.vouchers.forEach((code, terms) -> {
                JsonObject voucher = new JsonObject();
                voucher.addProperty("code", code);
                voucher.addProperty("customer_desc", "Rs " + Catalog.money(terms[0]) + " off on orders above Rs " + Catalog.money(terms[1]));
                voucher.addProperty("can_apply", true);
                active.add(voucher);
            });
            JsonObject body = new JsonObject();
            body.addProperty("is_voucher_enabled", active.size() > 0);
            body.add("active_vouchers", active);
            return StubServer.Reply.json(200, body);
        });

        s.route("POST", "/order/v1/potentialorder/([^/]+)/voucher/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            JsonObject po = api.potentialOrder(req.group(1), vid);
            if (po == null) return notFound();
            JsonObject body = req.json();
            String code = body.has("voucher_code") ? body.get("voucher_code").getAsString() : "";
            if ("remove".equals(body.get("operation").getAsString())) {
                api.appliedVoucher.remove(req.group(1));
            } else {
                double[] terms = api.vouchers.get(code);
                if (terms == null) return StubServer.Reply.json(400, CoreApi.errors(188, "This voucher code is not valid"));
                if (po.get("total").getAsDouble() < terms[1]) {
                    return StubServer.Reply.json(400, CoreApi.errors(188, "Add items worth Rs " + Catalog.money(terms[1] - po.get("total").getAsDouble()) + " more to use " + code));
                }
                api.appliedVoucher.put(req.group(1), code);
            }
            return StubServer.Reply.json(200, api.summary(req.group(1), po, vid, false, flag(body, "neucoins")));
        });

        s.route("POST", "/order/v1/order/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            if (!CoreApi.instance.csrfOk(req)) return CoreApi.instance.forbidden();
            JsonObject body = req.json();
            String poId = body.getAsJsonObject("potential_order").get("id").getAsString();
            JsonObject po = api.potentialOrder(poId, vid);
            if (po == null) return notFound();
            JsonObject payment = body.getAsJsonObject("payment");
            JsonObject summary = api.summary(poId, po, vid, flag(payment, "wallet"), false);
            JsonArray items = new JsonArray();
            for (Map.Entry<String, Integer> line : quantities(po.getAsJsonObject("items")).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("sku_id", line.getKey());
                item.addProperty("sale_price", Catalog.money(Catalog.get(line.getKey()).sp));
                item.addProperty("quantity", line.getValue());
                items.add(item);
            }
            String orderId = String.valueOf(api.nextOrder.getAndIncrement());
            api.orders.put(orderId, payment.has("payment_method") ? payment.get("payment_method").getAsString() : "");
            JsonObject order = new JsonObject();
            order.addProperty("order_id", orderId);
            order.addProperty("order_number", "OD" + orderId);
            order.addProperty("order_type", api.ordersPlaced.merge(vid, 1, Integer::sum) == 1 ? "First" : "Repeat");
            order.addProperty("original_total", summary.getAsJsonObject("order_details").get("final_total").getAsDouble());
            order.add("items", items);
            JsonArray orders = new JsonArray();
            orders.add(order);
            BasketApi.get().potentialOrders.remove(poId);
            CoreApi.instance.carts.getOrDefault(vid, new ConcurrentHashMap<>()).clear();
            JsonObject placed = new JsonObject();
            placed.add("orders", orders);
            placed.add("payment", payment);
            return StubServer.Reply.json(200, placed);
        });

        s.route("POST", "/payment_svc/v2/payment/validate/?", req -> {
            String vid = api.member(req);
            if (vid == null) return unauthorised();
            JsonArray ids = req.json().getAsJsonArray("orders");
            String status = "Pay On Delivery";
            for (JsonElement id : ids) {
                String method = api.orders.get(id.getAsString());
                if (method == null) return notFound();
                if (!"cod".equalsIgnoreCase(method)) status = "Pending";
            }
            JsonObject body = new JsonObject();
            body.addProperty("payment_status", status);
            return StubServer.Reply.json(200, body);
        });
    }

    /** The summary of a potential order: totals, delivery charge, voucher, wallet, and the signed order details. */
    private JsonObject summary(String poId, JsonObject po, String vid, boolean useWallet, boolean useNeuCoins) throws Exception {
        double subTotal = po.get("total").getAsDouble();
        double delivery = subTotal > FREE_DELIVERY_ABOVE ? 0 : DELIVERY_CHARGE;
        double voucher = 0;
        String code = appliedVoucher.get(poId);
        if (code != null) voucher = vouchers.get(code)[0];
        double due = Math.max(0, subTotal + delivery - voucher);
        double balance = wallets.computeIfAbsent(vid, v -> WALLET_START);
        double walletUsed = useWallet ? Math.min(balance, due) : 0;
        double finalTotal = due - walletUsed;

        JsonObject savings = new JsonObject();
        savings.addProperty("basket", Catalog.savings(quantities(po.getAsJsonObject("items"))));
        savings.addProperty("voucher", voucher);
        savings.addProperty("total", savings.get("basket").getAsDouble() + voucher);
        JsonObject details = new JsonObject();
        details.addProperty("sub_total", subTotal);
        details.addProperty("delivery_charge", delivery);
        details.addProperty("calculated_delivery_charge", DELIVERY_CHARGE);
        details.addProperty("wallet_used", walletUsed);
        details.addProperty("final_total", finalTotal);
        details.add("savings", savings);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("balance", Catalog.money(balance));
        wallet.addProperty("state", useWallet ? "1" : "0");
        wallet.addProperty("value", Catalog.money(walletUsed));
        JsonObject neuCoins = new JsonObject();
        neuCoins.addProperty("balance", "0");
        neuCoins.addProperty("state", useNeuCoins ? "1" : "0");
        neuCoins.addProperty("visible", false);
        String orderDetails = "{\"p_order_id\":\"" + poId + "\",\"amount\":\"" + Catalog.money(finalTotal) + "\"}";
        JsonObject signed = new JsonObject();
        signed.addProperty("order_details", orderDetails);
        signed.addProperty("signature", sha256(orderDetails));
        JsonObject summary = new JsonObject();
        summary.add("order_details", details);
        summary.add("wallet_details", wallet);
        summary.add("neucoins_details", neuCoins);
        summary.add("dortarix_details", signed);
        if (code != null) {
            JsonObject applied = new JsonObject();
            applied.addProperty("evoucher_code", code);
            applied.addProperty("value", Catalog.money(voucher));
            summary.add("voucher_details", applied);
        }
        return summary;
    }

    /** The visitor of the request when a member, else null. */
    private String member(StubServer.Request req) {
        String vid = CoreApi.instance.visitorOf(req);
        return vid != null && BasketApi.get().members.containsKey(vid) ? vid : null;
    }

    private JsonObject potentialOrder(String id, String vid) {
        JsonObject po = BasketApi.get().potentialOrders.get(id);
        return po != null && vid.equals(po.get("visitor").getAsString()) ? po : null;
    }

    private static Map<String, Integer> quantities(JsonObject items) {
        Map<String, Integer> basket = new ConcurrentHashMap<>();
        items.entrySet().forEach(e -> basket.put(e.getKey(), e.getValue().getAsInt()));
        return basket;
    }

    private static boolean flag(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() && body.get(name).getAsBoolean();
    }

    private static JsonObject ok(JsonObject response) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.add("response", response);
        return body;
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static StubServer.Reply unauthorised() {
        return StubServer.Reply.json(401, CoreApi.errors(401, "Previous session expired. Please login again."));
    }

    private static StubServer.Reply notFound() {
        return StubServer.Reply.json(404, CoreApi.errors(404, "No such potential order"));
    }
}
