/*
 * Sends shopping analytics events to MoEngage through the inherited trackEvent, covering basket
 * additions and removals, basket and delivery screens, product list screens and the visitor id
 * user attribute. Every public method is a static entry point that builds a Properties payload,
 * adds the current entry-context slug and fires one named event. Basket value comes from the
 * inherited getBasketValue, and per-SKU quantity is read live from CartInfoService when the event
 * is built. Failures never reach the caller: they are either swallowed or passed to
 * LoggerBB2.logFirebaseException.
 */
package com.torsalix.productmodule.analytics.moengage;

import android.content.Context;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.analytics.moengage.MoengageEventTrackerBB2;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItem;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItemList;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Properties;

import java.util.ArrayList;
import java.util.Iterator;

public class ProductMoengageEventTrackerBB2 extends MoengageEventTrackerBB2 {

    /**
     * Builds and fires one BASKET_VIEWED event for a single cart line, combining that line's SKU
     * fields with basket-wide totals passed in by the caller. Any exception while building or
     * sending is swallowed, so a bad line only drops its own event and the caller's loop carries
     * on.
     */
    private static void createCartItemPayload(CartItem cartItem, double totalSavings, int cartSize) {
        Properties properties = new Properties();
        try {
            // UnitSalePrice is parsed from the string sale price, so a null or non-numeric value
            // throws here and no event is sent for this item.
            properties.addAttribute("SkuID", cartItem.getSkuId())
                    .addAttribute("Quantity", cartItem.getTotalQty())
                    .addAttribute("UnitSalePrice", Double.parseDouble(cartItem.getSp()))
                    .addAttribute("UnitMrp", cartItem.getMrp())
                    .addAttribute("description", cartItem.getProductDesc())
                    .addAttribute("brand", cartItem.getProductBrand())
                    .addAttribute("SkuSaving", cartItem.getSaving())
                    .addAttribute("BasketValue", getBasketValue())
                    .addAttribute("TotalSavings", totalSavings)
                    .addAttribute("item_count", cartSize)
                    .addAttribute("current_ec", ProductMoengageEventTrackerBB2.getCurrentEntryContextSlug());
            trackEvent(BASKET_VIEWED, properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the SKU's current basket quantity from CartInfoService, or 0 when the SKU id is null
     * or empty (the service is then not called) or when the service reports zero or a negative
     * number.
     */
    private static int getQuantityInBasket(String skuId) {
        if (!TextUtils.isEmpty(skuId)) {
            int qty = CartInfoService.getInstance().totalQuantityInBasket(skuId);

            if (qty > 0) {
                return qty;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Quantity is the basket quantity at the moment of the call, so the add or remove is expected
     * to be applied to CartInfoService before this runs. A null brand is sent as an empty string,
     * and the flag picks BASKET_ADD when true and BASKET_REMOVE when false.
     */
    public static void logAddOrRemoveFromBasketEvent(ProductBB2 product, boolean isAddEvent) {
        try {
            Properties properties = new Properties();
            properties.addAttribute("SkuID", product.getSkuId())
                    .addAttribute("description", product.getDescription())
                    .addAttribute("UnitMrp", product.getMrp())
                    .addAttribute("UnitSalePrice", product.getSellingPrice())
                    .addAttribute("brand", product.getBrandBB2() != null ? product.getBrandBB2().getName() : "")
                    .addAttribute("Quantity", getQuantityInBasket(product.getSkuId()))
                    .addAttribute("BasketValue", getBasketValue())
                    .addAttribute("current_ec", getCurrentEntryContextSlug());

            trackEvent(isAddEvent ? BASKET_ADD : BASKET_REMOVE, properties);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Sends one event per cart item across all groups, not one per basket. item_count is the
     * number of CartItemList groups, so a basket with two groups sends item_count 2 on every
     * event. A null list or a group with null items ends the loop silently.
     */
    public static void logBasketViewEvent(ArrayList<CartItemList> cartItemList, double totalSavings) {
        try {
            Iterator<CartItemList> iterator = cartItemList.iterator();
            while (iterator.hasNext()) {
                for (CartItem item : iterator.next().getCartItems()) {
                    createCartItemPayload(item, totalSavings, cartItemList.size());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * item_count is again the number of CartItemList groups. A null list throws here and is logged
     * rather than tracked.
     */
    public static void logDeliveryViewedEvent(ArrayList<CartItemList> cartItemList, double savings) {
        try {
            Properties properties = new Properties();
            properties.addAttribute("TotalSavings", savings)
                    .addAttribute("BasketValue", getBasketValue())
                    .addAttribute("item_count", cartItemList.size())
                    .addAttribute("current_ec", ProductMoengageEventTrackerBB2.getCurrentEntryContextSlug());

            trackEvent(DELIVERY_VIEWED, properties);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void productListShownEvent(String screenType, String screenName) {
        try {
            Properties properties = new Properties();
            properties.addAttribute("ScreenType", screenType)
                    .addAttribute("ScreenName", screenName)
                    .addAttribute("current_ec", ProductMoengageEventTrackerBB2.getCurrentEntryContextSlug());
            ProductMoengageEventTrackerBB2.trackEvent(PRODUCT_LIST_SHOWN, properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the visitor id from AuthParametersBB2 onto the MoEngage user as the "visitor_id"
     * attribute. An empty or null id leaves the existing attribute untouched.
     */
    public static void updateVid() {
        try {
            AppContextInfo appContextInfo = AppContextInfo.getInstance();
            Context context = appContextInfo.getAppContext();
            AuthParametersBB2 authParams = AuthParametersBB2.getInstance(context);
            String visitorId = authParams.getVisitorId();

            if (TextUtils.isEmpty(visitorId)) {
                return;
            }
            MoEHelper.getInstance(context).setUserAttribute("visitor_id", visitorId);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
}
