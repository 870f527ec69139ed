package com.torsalix.bb2coreModule.analytics.moengage;

import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Properties;

/**
 * The MoEngage events of the modules (basket, delivery, product list, dynamic screen), each sent
 * with the entry context it happened in; the modules' trackers build their properties on it.
 */
public class MoengageEventTrackerBB2 {
    public static final String BASKET_VIEWED = "Basket Viewed";
    public static final String BASKET_ADD = "Added To Basket";
    public static final String BASKET_REMOVE = "Removed From Basket";
    public static final String DELIVERY_VIEWED = "Delivery Viewed";
    public static final String PRODUCT_LIST_SHOWN = "Product List Shown";
    public static final String DYNAMIC_SHOWN = "Dynamic Screen Shown";

    public static void trackEvent(String eventName, Properties properties) {
        MoEHelper.getInstance(AppContextInfo.getInstance().getAppContext()).trackEvent(eventName, properties);
    }

    /** What the basket holds, in rupees. */
    public static double getBasketValue() {
        return CartInfoService.getInstance().getTotalValue();
    }

    public static String getCurrentEntryContextSlug() {
        return BBECManager.getInstance().getEntryContext();
    }
}
