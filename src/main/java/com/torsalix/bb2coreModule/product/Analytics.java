/*
 * Declares the analytics hooks that product code calls without knowing how events are sent:
 * AppsFlyer events, screen views, cart quantity changes, product list, search, filter and sort
 * interactions, and basket and checkout actions. Every method returns void, so callers fire events
 * and get no result or error back. Any delivery, batching or failure handling lies with the
 * implementing class, and the interface itself holds no state or call order.
 */
package com.torsalix.bb2coreModule.product;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.AppsFlyer.AppsflyerContentData;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface Analytics {
    /**
     * The three AppsFlyer overloads differ only in payload: a string value with a string map, a
     * map of object values, or the event name alone.
     */
    void trackEventAppsFlyer(String eventName, String eventValue, Map<String, String> eventValues);

    void trackEventAppsFlyer(String eventName, HashMap<String, Object> eventValue);

    void trackEventAppsFlyer(String eventName);

    void trackDeliveryEtaEvent();

    void trackCurrentScreenViewEvent(ScreenContext screenContext, String activityName, AdditionalEventAttributes additionalEventAttributes, boolean isAppScreenChanged);

    /**
     * incrementCart, decrementCart and setCart share one signature: the product, its entry
     * position, a quantity, and the Snowplow screen context plus extra product info.
     */
    void incrementCart(ProductBB2 productBB2, int entryPosition, int quantity, ScreenContext screenContext, SnowplowProductAdditionalInfo snowplowProductAdditionalInfo);

    void decrementCart(ProductBB2 productBB2, int entryPosition, int quantity, ScreenContext screenContext, SnowplowProductAdditionalInfo snowplowProductAdditionalInfo);

    void setCart(ProductBB2 productBB2, int entryPosition, int quantity, ScreenContext screenContext, SnowplowProductAdditionalInfo snowplowProductAdditionalInfo);

    void logProductGroupShownEvent(List<ProductBB2> productViewBB2s);

    void logProductListShownEvent(ProductInfo productInfo);


    void logSearchResultShownEvent(String term, String type, ProductInfo productInfo);



    void logFilterButtonClicked();

    void logSortButtonClicked();



    void logNotifyMeButtonClicked(String moduleName);

    void logFilterEvent(String moduleName);

    /**
     * The flag records whether a filter was in effect when the filter screen was left;
     * logSortExitButtonClicked takes the matching flag for sorting.
     */
    void logFilterExitButtonClicked(boolean isFilterApplied);

    void logFilterClearAllButtonClicked();

    void logSortExitButtonClicked(boolean isSortingApplied);

    void logProductListEvent(String moduleName, Map<String, String> eventAttributes);

    void logScrollEvent(int requestCount);

    void logProductDetailShownEvent(ProductBB2 productBB2);


    void logSearchEvent(String key, String type);

    void logAddToBasketEvent(ProductBB2 productBB2);

    void logAddToBasketEventForSFLAndDYF(ProductBB2 productBB2);

    void logBasketCheckoutClicked(double total,
                                  int items,
                                  String[] powerBasketIds,
                                  String couponCode,
                                  int basketCheckoutLevel);

    void logCheckoutInitiatedEvent(ArrayList<String> basketIds,
                                   ArrayList<Double> noOfItemsList,
                                   ArrayList<Double> grandTotalList,
                                   ArrayList<AppsflyerContentData> contentData);

    void logCheckoutAddAddress();

    void logChangeAddressEvent(int sourceScreen, int changeAddressType);

    /**
     * This is the only method that takes an Android Context, and it must be non-null; the error
     * category and description travel with it.
     */
    void logCheckOutErrorsEvent(@NonNull Context context, String category, String description);

}
