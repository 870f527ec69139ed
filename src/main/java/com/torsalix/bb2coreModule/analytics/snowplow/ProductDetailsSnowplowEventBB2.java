/*
 * Sends product-detail-page interaction events to analytics through static methods. Most methods
 * first check the SKU id, then build a ProductInteractionsEventGroup and hand it to
 * BBTracker.track under the group name "ProductInteractionsEventGroup". The group carries the
 * attributes of the screen context SP holds at call time, the SKU id, an event name and, for some
 * events, an in-page context or additionalInfo2. Since most methods call getAttrs() on that
 * context directly, a screen context must already be set, and only logProductImageZoomIn checks
 * for its absence. logProductDetailsShadeCardShown instead builds a fresh ScreenContext and passes
 * it to the activity as a screen-view event. The constants at the end supply shared in-page
 * context strings.
 */
package com.torsalix.bb2coreModule.analytics.snowplow;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ProductInteractionsEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

/**
 * Holds no state; every member is static, so the methods are called on the class directly.
 */
public class ProductDetailsSnowplowEventBB2 {

    /**
     * To track closure of ‘Similar Items’ window in Product Details page
     * @param fromBackButton
     */
    public static void logSimilarItemsWindowClosed(@NonNull String skuId, boolean fromBackButton) {
        // TextUtils.isEmpty is true for both null and "". @NonNull is only an annotation and is
        // not checked at runtime, so a missing SKU id silently drops the event instead of failing.
        if (!TextUtils.isEmpty(skuId)) {
            // fromBackButton selects the in-page context: true sends "backBtn" and false sends
            // "close".
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .setInPageContext(fromBackButton ? "backBtn" : "close")
                            .eventName("Similaritems_Close")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when user scrolls the ‘Similar Items’ window in Product Details page
     */
    public static void logSimilarItemsScrolled(@NonNull String skuId) {
        // Same pattern as the other similar-items events, with only the event name changing, and
        // no in-page context is set.
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("similaritems_scrolled")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when ‘Similar Items’ window is displayed in Product Details page
     */
    public static void logSimilarItemsInserted(@NonNull String skuId) {
        // Sent with no in-page context, so the screen context attributes and SKU id are the only
        // details besides the event name.
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("similaritems_inserted")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track click on Save for later button in Product Details page
     */
    public static void logSaveForLaterClicked(@NonNull String skuId) {
        // Overload for callers with no ad details; it sends the same "saveforlater_clicked" event
        // without sponsored ad fields.
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("saveforlater_clicked")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track click on Save for later button in Product Details page
     */
    public static void logSaveForLaterClicked(@NonNull String skuId, String sponsedAdId, String citrusAdProvider) {
        // Only skuId is checked. sponsedAdId and citrusAdProvider go to the builder as given, even
        // when null or empty.
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .sponsoredAdID(sponsedAdId)
                            .citrusAdProvider(citrusAdProvider)
                            .eventName("saveforlater_clicked")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when the share button is clicked on PD page
     */
    public static void logSharedButtonClicked(@NonNull String skuId) {
        // Share clicks carry just the screen context and SKU id.
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("share_clicked")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when a shade is clicked in the Shades List Bottom Sheet of a Product in PD page
     * for Cosmetic Shades Activity
     */
    public static void logShadeClickedForCosmeticShadeActivity(@NonNull String skuId) {
        // Sends "shade_clicked" with no in-page context. This is what separates it from
        // logShadeClicked, which sends the same event name with "stickyheader".
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("shade_clicked")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when a shade is clicked in the Shades List Bottom Sheet of a Product in PD page
     * @param skuId
     */
    public static void logShadeClicked(@NonNull String skuId) {
        // IN_PAGE_CONTEXT_STICKY_HEADER is declared at the end of the class. A method body may use
        // a static field declared textually later, so this compiles and resolves to
        // "stickyheader".
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .setInPageContext(IN_PAGE_CONTEXT_STICKY_HEADER)
                            .eventName("shade_clicked")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when all the shades scrolled with horizontal bar are displayed in PDP Page
     * @param skuId
     */
    public static void logCosmeticShadesScrolled(@NonNull String skuId) {
        // Only the event name distinguishes this from the other scroll events. The horizontal
        // shade bar is identified by "shades_scrolled".
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("shades_scrolled")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when pack size selected by user and displayed in image screen in Product Details page
     * @param skuId
     */
    public static void logPackSizeSelected(@NonNull String skuId, @NonNull String packSize) {
        // Both values must be non-empty. The pack size string itself becomes the in-page context,
        // so a size such as "500 g" is sent exactly as passed.
        if (!TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(packSize)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .setInPageContext(packSize)
                            .eventName("packsize_selected")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when view more offer clicked in Product Details page
     *
     * @param skuId
     */
    public static void logOffersLabelClicked(@NonNull String skuId) {
        // No in-page context is sent, so every offers-label click for a SKU looks the same apart
        // from the screen context.
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("offerslabel_clicked")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track to open About this product info bottom sheet
     *
     * @param infoIndex
     * @param isOpen
     */
    public static void logAboutThisProductInfoExpandCollapsed(@NonNull String skuId, int infoIndex, int current_position, boolean isOpen) {
        // infoIndex is zero-based and goes out one-based as the in-page context, while
        // current_position is sent unchanged as additionalInfo2. For example, infoIndex 2 with
        // current_position 5 sends "3" and "5". isOpen chooses "datasection_expanded" or
        // "datasection_collapsed".
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .setInPageContext(String.valueOf(infoIndex + 1))
                            .additionalInfo2(String.valueOf(current_position))
                            .eventName(isOpen ? "datasection_expanded" : "datasection_collapsed")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track to Morevariants Clicked bottom sheet
     *
     * @param skuId
     */
    public static void logMoreVariantClicked(@NonNull String skuId) {
        // Sends only the SKU id and screen context with "morevariants_clicked".
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("morevariants_clicked")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }


    /**
     * Records an image zoom. The zero-based current_postion is sent as a one-based in-page
     * context, so 0 becomes "1".
     */
    public static void logProductImageZoomIn(@NonNull String skuId, int current_postion) {
        // Returns early when SP holds no screen context, so the getAttrs() call below never runs
        // on null. The other methods here call it without this check.
        if(SP.getCurrentScreenContext() == null) {
            return;
        }
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .setInPageContext(String.valueOf(current_postion + 1))
                            .eventName("image_zoomed")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * Records an image scroll with a one-based position, and uses additionalInfo2 to tag which
     * view the scroll came from.
     */
    public static void logProductImageScrolled(@NonNull String skuId, int infoIndex, boolean isPdRecyclerView) {
        if (!TextUtils.isEmpty(skuId)) {
            // The builder is held in a local so that additionalInfo2 can be set conditionally
            // before build(). Its declared type is the base builder returned by eventName.
            BaseEventGroup.Builder builder = ProductInteractionsEventGroup.builder()
                    .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                    .setSkuId(skuId)
                    .setInPageContext(String.valueOf(infoIndex + 1))
                    .eventName("image_scrolled");
            // True gives "PD_image_scroll" and false gives "image_carousel_scroll". For example,
            // infoIndex 3 in the carousel sends in-page context "4" with "image_carousel_scroll".
            if (isPdRecyclerView) {
                builder.additionalInfo2("PD_image_scroll");
            } else {
                builder.additionalInfo2("image_carousel_scroll");
            }
            BBTracker.track(
                    builder.build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * The clicked image position is sent one-based, so infoIndex 0 is reported as "1", matching
     * the zoom and scroll events.
     */
    public static void logProductImageClicked(@NonNull String skuId, int infoIndex) {
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .setInPageContext(String.valueOf(infoIndex + 1))
                            .eventName("image_clicked")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    /**
     * To track when a Product Details shade card is displayed in Product Details Shade screen
     *
     * @param activity
     * @param shadeId
     */
    public static void logProductDetailsShadeCardShown(BaseActivityBB2 activity, String shadeId) {
        // Checks shadeId rather than a SKU id and reports through the activity rather than
        // BBTracker, so activity must be non-null whenever shadeId is non-empty. The screen type
        // and slug are both "pdshade", the shade id becomes the screen type id, "shadecard_Shown"
        // is the event name argument and the last argument is null.
        if (!TextUtils.isEmpty(shadeId)) {
            activity.trackCurrentScreenViewEventIfNotTracked(ScreenContext
                            .screenBuilder()
                            .screenType("pdshade")
                            .screenTypeID(shadeId)
                            .screenSlug("pdshade")
                            .build(),
                    "shadecard_Shown",
                    null);
        }
    }

    /**
     * Frequently-bought scroll carries no in-page context, only the SKU id and screen context.
     */
    public static void logFrequentlyBoughtScrolled(@NonNull String skuId){
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .eventName("frequentlybought_scrolled")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    public static void logFrequentlyBoughtInserted(@NonNull String skuId){
        // Unlike the scrolled event, the inserted event sets "stickyheader" as its in-page
        // context.
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .setInPageContext(IN_PAGE_CONTEXT_STICKY_HEADER)
                            .eventName("frequentlybought_inserted")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    public static void logFrequentlyBoughtClosed(@NonNull String skuId, boolean isClickFromBackButton) {
        // isClickFromBackButton maps as in the similar-items close event: true sends "backBtn" and
        // false sends "close".
        if (!TextUtils.isEmpty(skuId)) {
            BBTracker.track(
                    ProductInteractionsEventGroup.builder()
                            .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                            .setSkuId(skuId)
                            .setInPageContext(isClickFromBackButton ? "backBtn" : "close")
                            .eventName("frequentlybought_close")
                            .build(),
                    "ProductInteractionsEventGroup");
        }
    }

    // In Page Context Constants
    public static final String  IN_PAGE_CONTEXT_FULL_SCROLL           = "fullscroll";
    /**
     * Shared in-page context strings. "stickyheader" is the value logShadeClicked and
     * logFrequentlyBoughtInserted send.
     */
    public static final String  IN_PAGE_CONTEXT_STICKY_HEADER         = "stickyheader";

    /**
     * Public values naming the similar-products and frequently-bought sections, so other classes
     * can send the same strings as screen in-page context.
     */
    public static final String  SCREEN_IN_PAGE_CONTEXT_SIMILAR_PRODUCT  = "similar_products";
    public static final String  SCREEN_IN_PAGE_CONTEXT_FREQUENTLY_BOUGHT  = "frequently_bought";



}
