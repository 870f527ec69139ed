/*
 * Builds AppsFlyer event payloads for the BB2 flow. The event-name helper adds an is_bb2_enabled
 * flag to the attribute map and, for users who are not B2C members, appends the entry context to
 * the event name. The order logger turns a create-order response into one flat attribute map and
 * sends it through the calling activity as "placeorder", and also as "placeorder-first" when the
 * first order counts as a first order for the current entry context. A private helper reads a
 * SKU's basket quantity from the cart service.
 */
package com.torsalix.bb2coreModule.analytics.AppsFlyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.model.order.CreateOrderItemBB2;
import com.torsalix.bb2coreModule.model.order.CreateOrderResponseBB2;
import com.torsalix.bb2coreModule.model.order.OrderBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AppsFlyerEventLoggerBB2 {

    //region Private Methods
    private static int getQuantityInBasket(String skuId) {
        // An empty or null SKU yields 0 without asking the cart service.
        int totalCountInBasket = 0;

        if (TextUtils.isEmpty(skuId))
            return totalCountInBasket;

        totalCountInBasket = CartInfoService.getInstance().totalQuantityInBasket(skuId);
        // Negative counts from the cart are clamped, so -2 becomes 0 and 3 stays 3.
        return totalCountInBasket > 0 ? totalCountInBasket : 0;
    }
    //endregion

    public static Pair<String, HashMap<String, Object>> modifyExistingEventNameAndAddAdditionalAttrInExistingEvent(Context context,
                                                                                                                  String eventNamee,
                                                                                                                  HashMap<String, Object> map) {
        // Kept in a local copy so the suffix can be appended without reassigning the parameter.
        String eventName = eventNamee;

        if (context != null) {

            // A null map is replaced so the flag below always has somewhere to go; a non-null map
            // is changed in place, so the caller sees the added key.
            if (map == null) {
                map = new HashMap<>();
            }

            map.put("is_bb2_enabled", BBUtilsBB2.isBB2FLowEnabled(context));

            String bb2EventSuffix = BBECManager.getInstance().getEntryContext();

            // The suffix is appended only for non-B2C members and only when both parts are
            // non-empty, so "add_to_cart" with entry context "xyz" becomes "add_to_cart_xyz".
            if (!BBECManager.getInstance().isB2cMember()) {

                if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(bb2EventSuffix)) {
                    eventName = eventName + "_" + bb2EventSuffix;
                }
            }
        }

        // With a null context both values pass through unchanged, and the map may still be null.
        LoggerBB2.d("Appsflyer,", "Event-Name= " + eventName + " Data " + map);

        return new Pair<>(eventName, map);
    }


    /**
     * Exceptions thrown while building the payload, such as a NumberFormatException from a sale
     * price, are reported to Firebase and no event is sent.
     */
    public static void logOrderPlacedEvent(BaseActivityBB2 activityBB2, CreateOrderResponseBB2 responseBB2) {
        try {
            if (activityBB2 != null && responseBB2 != null) {

                if (responseBB2.getOrders() != null && !responseBB2.getOrders().isEmpty()) {

                    // The map is shared by all orders in the response, so with several orders each
                    // key holds the values of the last order that has items.
                    HashMap<String, Object> additionalAttributes = new HashMap<>();
                    // Prefixed to every SKU id, so prefix "ab" and SKU 123 give "ab123".
                    String skuPrefix = BBUtilsBB2.getCityShortName();

                    ArrayList<OrderBB2> tempOrders = responseBB2.getOrders();

                    for (OrderBB2 tempOrder : tempOrders) {

                        // These lists are rebuilt per order and filled in the same loop, so index
                        // i in the price, id, quantity and content lists describes the same item.
                        ArrayList<String> tempSkuId = new ArrayList<>();
                        ArrayList<Double> tempPrices = new ArrayList<>();
                        ArrayList<AppsflyerContentData> tempContentData = new ArrayList<>();
                        ArrayList<Integer> tempQuantity = new ArrayList<>();

                        if (tempOrder != null && tempOrder.getItems() != null && !tempOrder.getItems().isEmpty()) {

                            if (!TextUtils.isEmpty(tempOrder.getOrderType()) && "First".equalsIgnoreCase(tempOrder.getOrderType())) {
                                tempOrder.getOrderType();
                            }

                            // The original total is used both here and as af_revenue below.
                            additionalAttributes.put("order_amount", tempOrder.getOriginalTotal());

                            if (responseBB2.getPayment() != null && !TextUtils.isEmpty(responseBB2.getPayment().getPaymentMethod())) {
                                additionalAttributes.put("payment_mode", responseBB2.getPayment().getPaymentMethod());
                            }

                            additionalAttributes.put("order number", tempOrder.getOrderNumber());
                            additionalAttributes.put("order type", tempOrder.getOrderType());
                            // The order id fills both the AppsFlyer order id and receipt id keys.
                            additionalAttributes.put("af_order_id", tempOrder.getOrderId());
                            additionalAttributes.put("af_receipt_id", tempOrder.getOrderId());

                            additionalAttributes.put("af_revenue", tempOrder.getOriginalTotal());

                            for (CreateOrderItemBB2 tempItem : tempOrder.getItems()) {

                                if (tempItem != null) {
                                    String sku = skuPrefix + tempItem.getSkuId();
                                    tempSkuId.add(sku);
                                    // A null or non-numeric sale price throws, which aborts the
                                    // whole event through the outer catch.
                                    double price = Double.parseDouble(tempItem.getSalePrice());
                                    tempPrices.add(price);
                                    // The cast to int drops any fractional part of the quantity.
                                    tempQuantity.add((int) tempItem.getQuantity());
                                    tempContentData.add(new AppsflyerContentData(sku, (int) tempItem.getQuantity(), price));
                                }
                            }

                            additionalAttributes.put("af_price", tempPrices);
                            additionalAttributes.put("af_content_type", "product");
                            additionalAttributes.put("af_content_id", tempSkuId);
                            // Stored as a JSON-array-style string rather than a list.
                            additionalAttributes.put("af_content", AppsflyerContentData.toJsonString(tempContentData));
                            additionalAttributes.put("af_quantity", tempQuantity);

                            // Tags are added only when the order has at least one.
                            if (tempOrder.getOrderTagsList() != null && !tempOrder.getOrderTagsList().isEmpty()) {
                                additionalAttributes.put("af_order_tag", tempOrder.getOrderTagsList());
                            }
                        }
                    }

                    // An empty map means no order had items, so no event is tracked.
                    if (!additionalAttributes.isEmpty()) {

                        OrderBB2 tempOrderForFirstOrder = null;
                        // Only the first order in the response decides the first-order event,
                        // checked against the key "first_" plus the entry context, for example
                        // "first_xyz".
                        if(!tempOrders.isEmpty()) tempOrderForFirstOrder = tempOrders.get(0);
                        if (tempOrderForFirstOrder != null && tempOrderForFirstOrder.isOrderFirstOrder("first"+"_"+BBECManager.getInstance().getEntryContext())) {
                            // Sent before the general event, with the same attribute map.
                            activityBB2.trackEventAppsFlyer("placeorder-first",
                                    additionalAttributes);
                        }

                        activityBB2.trackEventAppsFlyer("placeorder", additionalAttributes);
                    }
                }
            }
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }
}
