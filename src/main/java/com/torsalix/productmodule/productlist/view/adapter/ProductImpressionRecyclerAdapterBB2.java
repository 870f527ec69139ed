/*
 * Base adapter for lists that report product impressions and impression deletions to an analytics
 * job service. Subclasses decide whether tracking is enabled and whether the list is scrolling up,
 * and they may override the hooks for page context, section name, section type and positions.
 * Private wrappers replace empty hook values with "$" or NORMAL_PRODUCT. Each update overload
 * follows the same steps: check the gate, skip items already seen unless scrolling up, mark the
 * item seen, read city_id from default shared preferences, build ProductImpressionData, serialise
 * it with Gson, and pass it with the current screen context to the service. Exceptions are logged
 * rather than thrown, so list binding never fails because of tracking.
 */
package com.torsalix.productmodule.productlist.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.database.analytics.productImpression.model.ProductImpressionData;
import com.torsalix.bb2coreModule.database.analytics.productImpression.service.AnalyticsProductImpressionsJobIntentServiceBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialOrderModificationBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItem;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Stack;

@Instrumented
public abstract class ProductImpressionRecyclerAdapterBB2<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Default section type. It is used when a subclass returns an empty type, and for basket and
     * product-list sources when deleting.
     */
    public static final String NORMAL_PRODUCT = "normal_product";
    public boolean canTrackProductImpressionsEvent;

    /**
     * Every public update and delete method returns at once when this is false, before touching
     * the context or the item.
     */
    public abstract boolean canTrackProductImpressionsEvent();

    /**
     * Overridable hook. The default "$" is also the fallback the wrapper uses when an override
     * returns null or empty text.
     */
    public String getProductImpressionInPageContext() {

        return "$";
    }

    private String getProductImpressionInPageContextString() {

        // The hook is called twice when it returns a value, so an override should return the same
        // value on repeated calls.
        if (!TextUtils.isEmpty(getProductImpressionInPageContext())) {
            return getProductImpressionInPageContext();
        }

        return "$";
    }

    public String getProductImpressionSectionItemName() {

        return "$";
    }

    private String getProductImpressionSectionItemNameString() {

        if (!TextUtils.isEmpty(getProductImpressionSectionItemName())) {
            return getProductImpressionSectionItemName();
        }

        return "$";
    }

    public String getProductImpressionSectionType() {

        return NORMAL_PRODUCT;
    }

    private String getProductImpressionSectionTypeStr() {

        // Same fallback rule: a null or empty type from a subclass becomes NORMAL_PRODUCT.
        if (!TextUtils.isEmpty(getProductImpressionSectionType())) {
            return getProductImpressionSectionType();
        }

        return NORMAL_PRODUCT;
    }

    /**
     * The default -1 means no position. Only the product overload reads these two hooks; the cart
     * and potential-order overloads always pass -1.
     */
    public int getProductImpressionsInPagePosition() {

        return -1;
    }

    public int getProductImpressionSectionItemPosition() {

        return -1;
    }

    /**
     * When true, items already marked as seen are reported again.
     */
    public abstract boolean isScrollUp();

    public void setCanTrackProductImpressionsEvent(boolean canTrack) {

        canTrackProductImpressionsEvent = canTrack;
    }

    private ScreenContext getCurrentScreenContext() {

        ScreenContext screenContext = SP.getCurrentScreenContext();
        // The comparison ignores case, so "searchpage" also matches.
        if (screenContext != null && !TextUtils.isEmpty(screenContext.getScreenType())
                && screenContext.getScreenType().equalsIgnoreCase("SearchPage")) {
            // Works on a new Stack filled from the shared stack, so popping here leaves that
            // source unchanged. For example, with the current context on "SearchPage" and a stack
            // of [A, B], B (the top) is used. If the stack is empty or its top is null, the
            // current context is kept.
            Stack<ScreenContext> screenContexts = new Stack<>();
            screenContexts.addAll(SP.getScreenContextStack());
            if (!screenContexts.empty() && screenContexts.peek() != null)
                screenContext = screenContexts.pop();
        }
        return screenContext;
    }

    public void updateProductImpressionEvent(Context mContext, ProductBB2 productItem, int adapterPosition) {

        if (!canTrackProductImpressionsEvent()) {
            return;
        }
        try {
            String cityId, prodId, productImpressionInPageContext, productImpressionSectionItemName;
            int productImpressionsInPagePosition, productImpressionSectionItemPosition;
            String productImpressionSectionType;

            String jsonContent;
            // The first bind reports the item and marks it seen; later binds skip it unless
            // isScrollUp returns true. For example, a product first bound at adapter position 4 is
            // reported once with position 5, is skipped when bound again while scrolling down, and
            // is reported again while scrolling up.
            if (productItem == null || mContext == null || (productItem.isProductSeen() && isScrollUp() == false)) {
                return;
            }
            // The item is marked seen before the screen-context and id checks below, so it is not
            // retried on later downward binds even if nothing was sent.
            productItem.setProductSeen(true);

            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            // Null when no city is stored; it is passed on as is.
            cityId = defaultPrefs.getString("city_id", null);
            prodId = productItem.getSkuId();

            productImpressionInPageContext = getProductImpressionInPageContextString();
            productImpressionSectionItemName = getProductImpressionSectionItemNameString();
            productImpressionsInPagePosition = getProductImpressionsInPagePosition();
            productImpressionSectionItemPosition = getProductImpressionSectionItemPosition();
            productImpressionSectionType = getProductImpressionSectionTypeStr();

            // The adapter position is shifted to start at one: position 0 is sent as 1.
            ProductImpressionData productImpressionData = new ProductImpressionData(
                    productItem, productImpressionInPageContext,
                    productImpressionsInPagePosition, productImpressionSectionItemName,
                    productImpressionSectionItemPosition, adapterPosition + 1,
                    1);

            // The JSON holds the whole record and is sent along with the separate fields below.
            jsonContent = GsonInstrumentation.toJson(new Gson(), productImpressionData);
            ScreenContext screenContext = getCurrentScreenContext();
            // The service is started only when there is a screen context and a non-empty product
            // id. The id is passed in two argument slots, and the screen type id is turned into
            // text, or null when absent.
            if (screenContext != null && !TextUtils.isEmpty(prodId)) {
                AnalyticsProductImpressionsJobIntentServiceBB2.startUpdateProductImpressionEvent(mContext,
                        screenContext.getScreenType(), screenContext.getScreenSlug(),
                        screenContext.getScreenTypeId() != null ? String.valueOf(screenContext.getScreenTypeId()) : null,
                        prodId,
                        productImpressionSectionType, prodId,
                        productImpressionSectionItemName, productImpressionInPageContext,
                        cityId, 1, jsonContent);
            }
        } catch (Exception e) {
            // Any exception here, from preferences, serialisation or starting the service, is
            // logged and swallowed.
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Cart version: the sku and mrp are turned into text with String.valueOf, and both page
     * positions are fixed at -1 instead of using the position hooks.
     */
    public void updateProductImpressionEvent(Context mContext, CartItem cartItem, int adapterPosition) {

        if (!canTrackProductImpressionsEvent()) {
            return;
        }

        try {
            String cityId, prodId, productImpressionInPageContext, productImpressionSectionItemName;
            String productImpressionSectionType;

            String jsonContent;
            if (cartItem == null || mContext == null || (cartItem.isProductSeen() && isScrollUp() == false)) {
                return;
            }
            cartItem.setProductSeen(true);

            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            cityId = defaultPrefs.getString("city_id", null);
            prodId = String.valueOf(cartItem.getSkuId());

            productImpressionInPageContext = getProductImpressionInPageContextString();
            productImpressionSectionItemName = getProductImpressionSectionItemNameString();
            productImpressionSectionType = getProductImpressionSectionTypeStr();
            ProductImpressionData productImpressionData = new ProductImpressionData(prodId,
                    String.valueOf(cartItem.getMrp()),
                    cartItem.getSp(),
                    productImpressionInPageContext, -1,
                    productImpressionSectionItemName, -1,
                    adapterPosition + 1,
                    1);
            jsonContent = GsonInstrumentation.toJson(new Gson(), productImpressionData);
            ScreenContext screenContext = getCurrentScreenContext();
            if (screenContext != null && !TextUtils.isEmpty(prodId)) {
                AnalyticsProductImpressionsJobIntentServiceBB2.startUpdateProductImpressionEvent(mContext,
                        screenContext.getScreenType(), screenContext.getScreenSlug(),
                        screenContext.getScreenTypeId() != null ? String.valueOf(screenContext.getScreenTypeId()) : null,
                        prodId,
                        productImpressionSectionType, prodId,
                        productImpressionSectionItemName, productImpressionInPageContext,
                        cityId, 1, jsonContent);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }

    }

    /**
     * Potential-order version with the same steps as the cart version. The mrp is passed as the
     * object returns it, with no conversion.
     */
    public void updateProductImpressionEvent(Context mContext, PotentialOrderModificationBB2 potentialOrder, int adapterPosition) {

        if (!canTrackProductImpressionsEvent()) {
            return;
        }

        try {
            String cityId, prodId, productImpressionInPageContext, productImpressionSectionItemName;
            String productImpressionSectionType;

            String jsonContent;
            if (potentialOrder == null || mContext == null || (potentialOrder.isProductSeen() && isScrollUp() == false)) {
                return;
            }

            potentialOrder.setProductSeen(true);
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            cityId = defaultPrefs.getString("city_id", null);
            //product ID for PM is SKU
            prodId = String.valueOf(potentialOrder.getSku());

            productImpressionInPageContext = getProductImpressionInPageContextString();
            productImpressionSectionItemName = getProductImpressionSectionItemNameString();
            productImpressionSectionType = getProductImpressionSectionTypeStr();

            ProductImpressionData productImpressionData = new ProductImpressionData(
                    prodId,
                    potentialOrder.getMrp(),
                    potentialOrder.getSp(),
                    productImpressionInPageContext, -1,
                    productImpressionSectionItemName, -1,
                    adapterPosition + 1,
                    1);
            jsonContent = GsonInstrumentation.toJson(new Gson(), productImpressionData);
            ScreenContext screenContext = getCurrentScreenContext();
            if (screenContext != null && !TextUtils.isEmpty(prodId)) {
                AnalyticsProductImpressionsJobIntentServiceBB2.startUpdateProductImpressionEvent(mContext,
                        screenContext.getScreenType(), screenContext.getScreenSlug(),
                        screenContext.getScreenTypeId() != null ? String.valueOf(screenContext.getScreenTypeId()) : null,
                        prodId,
                        productImpressionSectionType, prodId,
                        productImpressionSectionItemName, productImpressionInPageContext,
                        cityId, 1, jsonContent);
            }

        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Unlike the updates, there is no seen check and the item's seen flag is not changed. The page
     * context and section type come from productSource. For example, "SFL" gives "saved-for-later"
     * and "basket_carousel_sfl_widget", while "MISSED_SOMETHING" has no case and falls back to the
     * hooks.
     */
    public void deleteProductImpressionEntry(Context mContext, ProductBB2 productItem, String productSource) {

        if (!canTrackProductImpressionsEvent()) {
            return;
        }

        try {
            String cityId, prodId, productImpressionSectionItemName, productImpressionInPageContext;
            String productImpressionSectionType;

            if (productItem == null || mContext == null) {
                return;
            }

            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            cityId = defaultPrefs.getString("city_id", null);
            prodId = productItem.getSkuId();

            productImpressionSectionItemName = getProductImpressionSectionItemNameString();

            // A null or empty source also uses the hook values.
            if (!TextUtils.isEmpty(productSource)) {
                switch (productSource) {
                    case BasketProductType.DYF:
                        productImpressionInPageContext = "DYF";
                        productImpressionSectionType = "basket_carousel_dyf_widget";
                        break;
                    case BasketProductType.SFL:
                        productImpressionInPageContext = "saved-for-later";
                        productImpressionSectionType = "basket_carousel_sfl_widget";
                        break;
                    case BasketProductType.BASKET:
                        productImpressionInPageContext = "basket";
                        productImpressionSectionType = NORMAL_PRODUCT;
                        break;
                    case BasketProductType.PRODUCT_LIST:
                        productImpressionInPageContext = "PL";
                        productImpressionSectionType = NORMAL_PRODUCT;
                        break;
                    default:
                        productImpressionInPageContext = getProductImpressionInPageContextString();
                        productImpressionSectionType = getProductImpressionSectionTypeStr();
                }

            } else {
                productImpressionInPageContext = getProductImpressionInPageContextString();
                productImpressionSectionType = getProductImpressionSectionTypeStr();
            }

            ScreenContext screenContext = getCurrentScreenContext();
            if (screenContext != null && !TextUtils.isEmpty(prodId)) {
                AnalyticsProductImpressionsJobIntentServiceBB2.startDeleteProductImpressionEvent(mContext,
                        screenContext.getScreenType(),
                        screenContext.getScreenSlug(),
                        prodId, productImpressionSectionType, prodId, productImpressionSectionItemName,
                        productImpressionInPageContext, cityId);
            }

        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Removes basket-wide entries without a product id: it sends NORMAL_PRODUCT, the section name
     * hook and "basket" through the shorter startDeleteProductImpressionEvent overload. Only a
     * screen context is required.
     */
    public void deleteAllBasketProductImpression(Context mContext) {

        if (!canTrackProductImpressionsEvent()) {
            return;
        }

        if (mContext == null) {
            return;
        }
        try {
            String cityId, productImpressionSectionItemName;
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
            cityId = defaultPrefs.getString("city_id", null);

            productImpressionSectionItemName = getProductImpressionSectionItemNameString();

            ScreenContext screenContext = getCurrentScreenContext();
            if (screenContext != null) {
                AnalyticsProductImpressionsJobIntentServiceBB2.startDeleteProductImpressionEvent(mContext,
                        screenContext.getScreenType(), screenContext.getScreenSlug(),
                        NORMAL_PRODUCT, productImpressionSectionItemName, "basket", cityId);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Interface fields are implicitly public static final constants, which is what lets the delete
     * method use them as switch case labels.
     */
    public interface BasketProductType {

        String SFL = "SFL";
        String DYF = "DYF";
        String BASKET = "BASKET";
        String MISSED_SOMETHING = "MISSED_SOMETHING";
        /**
         * Its value "PL" matches the page-context text that the delete method sends for this
         * source.
         */
        String PRODUCT_LIST = "PL";
    }
}
