/*
 * Logs rating-and-review screen actions as Snowplow events. Product-level actions use
 * ProductInteractionsEventGroup with the current screen context and the SKU. Simple taps use
 * MicroInteractionEventGroup. Filter and sort choices use FilterEventGroupBB2 with its
 * FILTER_APPLIED event name. Each event is sent straight to BBTracker.track under its group-name
 * string. Every method is static synchronized, so calls from different threads run one at a time
 * on the class lock.
 */
package com.torsalix.productmodule.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.MicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ProductInteractionsEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;

public class RnRsnowFlowEventBB2 {


    /**
     * Both ids are required; if either is null or empty nothing is sent. The image id travels in
     * additionalInfo2, and the screen slug is copied from SP's current context.
     */
    public static synchronized void onClickReviewImage(String imageId, String skuId) {
        if (skuId == null || skuId.isEmpty() || imageId == null || imageId.isEmpty()) {
            return;
        }

        ProductInteractionsEventGroup.Builder productFavWishInteractionsEventGroup = ProductInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(skuId)
                .setScreenSlug(SP.getCurrentScreenContext().getScreenSlug());
        productFavWishInteractionsEventGroup.eventName("RnR_viewimage_clicked")
                .additionalInfo2(imageId);
        BBTracker.track(productFavWishInteractionsEventGroup.build(), "ProductInteractionsEventGroup");

    }

    public static synchronized void onClickShadeSearchClicked() {
        // Needs no arguments: only the event name and SP's current screen context are sent.
        BBTracker.track(MicroInteractionEventGroup.builder()
                .eventName("Shade_search_clicked")
                .screenContext(SP.getCurrentScreenContext().getAttrs())
                .build(), "MicroInteractionEventGroup");
    }

    /**
     * Like onClickReviewImage but with no image id, so additionalInfo2 is left unset.
     */
    public static synchronized void onClickAllReviewImages(String skuId) {
        if (skuId == null || skuId.isEmpty()) {
            return;
        }

        ProductInteractionsEventGroup.Builder productFavWishInteractionsEventGroup = ProductInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(skuId)
                .setScreenSlug(SP.getCurrentScreenContext().getScreenSlug());
        productFavWishInteractionsEventGroup.eventName("RnR_viewallimages_clicked");

        BBTracker.track(productFavWishInteractionsEventGroup.build(), "ProductInteractionsEventGroup");

    }

    public static synchronized void onResetColorFilterReset() {
        BBTracker.track(MicroInteractionEventGroup.builder()
                .eventName("Filter_Reset")
                .screenContext(SP.getCurrentScreenContext().getAttrs())
                .build(), "MicroInteractionEventGroup");
    }

    /**
     * The caller's screen type and slug are set after the current screen context attributes. The
     * page number is sent as text in additionalInfo2, for example 3 becomes "3".
     */
    public static synchronized void logRatingClickedEvent(@NonNull String clickedSkuId,  int pageNumber, String screenType, String screeSlug) {
        if (clickedSkuId == null || TextUtils.isEmpty(clickedSkuId)) {
            return;
        }
        ProductInteractionsEventGroup.Builder productFavWishInteractionsEventGroup = ProductInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(clickedSkuId)
                .setScreenType(screenType).setScreenSlug(screeSlug);
        productFavWishInteractionsEventGroup.additionalInfo2(String.valueOf(pageNumber))
                .eventName("Ratings_clicked");
        BBTracker.track(productFavWishInteractionsEventGroup.build(), "ProductInteractionsEventGroup");
    }

    /**
     * Same event as the four-argument overload, plus additionalInfo1 written as text into the
     * in-page context, for example 4 becomes "4".
     */
    public static synchronized void logRatingClickedEvent(@NonNull String clickedSkuId, int additionalInfo1, int pageNumber, String screenType, String screeSlug) {
        if (clickedSkuId == null || TextUtils.isEmpty(clickedSkuId)) {
            return;
        }
        ProductInteractionsEventGroup.Builder productFavWishInteractionsEventGroup = ProductInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(clickedSkuId)
                .setScreenType(screenType).setScreenSlug(screeSlug).setInPageContext(String.valueOf(additionalInfo1));
        productFavWishInteractionsEventGroup.additionalInfo2(String.valueOf(pageNumber))
                .eventName("Ratings_clicked");
        BBTracker.track(productFavWishInteractionsEventGroup.build(), "ProductInteractionsEventGroup");
    }

    public static synchronized void logInfoEvent(@NonNull String clickedSkuId) {
        if (clickedSkuId == null || TextUtils.isEmpty(clickedSkuId)) {
            return;
        }
        // The screen slug is fixed to "review_form" rather than taken from SP.
        ProductInteractionsEventGroup.Builder productFavWishInteractionsEventGroup = ProductInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(clickedSkuId)
                .setScreenSlug("review_form");
        productFavWishInteractionsEventGroup.eventName("ReviewInfo_Clicked");
        BBTracker.track(productFavWishInteractionsEventGroup.build(), "ProductInteractionsEventGroup");
    }

    public static synchronized void logFeatureSkipEvent(@NonNull String clickedSkuId, int additionalInfo1, int additionalInfo2) {
        if (clickedSkuId == null || TextUtils.isEmpty(clickedSkuId)) {
            return;
        }
        // additionalInfo1 goes into the in-page context and additionalInfo2 into additionalInfo2,
        // both converted to decimal strings.
        ProductInteractionsEventGroup.Builder productFavWishInteractionsEventGroup = ProductInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(clickedSkuId).setInPageContext(String.valueOf(additionalInfo1))
                .setScreenSlug("review_form")
                .setScreenType(SP.getCurrentScreenContext().getScreenType())
                .setScreenSlug(SP.getCurrentScreenContext().getScreenSlug());
        productFavWishInteractionsEventGroup.eventName("rnr_Feature_Skipped").additionalInfo2(String.valueOf(additionalInfo2));
        BBTracker.track(productFavWishInteractionsEventGroup.build(), "ProductInteractionsEventGroup");
    }

    /**
     * Both a non-empty name and a non-empty selection are required. Only the selected values are
     * sent, as FilterByShade.
     */
    public static synchronized void applyColorShadeFilter(String[] selectedSizes, String name) {
        if (name != null && !name.isEmpty()) {
            if (selectedSizes != null && selectedSizes.length > 0) {
                FilterEventGroupBB2.Builder gaEventBuilder = FilterEventGroupBB2.builder();
                gaEventBuilder.filterByShade(selectedSizes);
                BaseEventGroup event = gaEventBuilder.screenContext(SP.getCurrentScreenContext().getAttrs())
                        .eventName(FilterEventGroupBB2.FILTER_APPLIED)
                        .build();
                BBTracker.track(event, "FilterEventGroup");
            }
        }
    }

    /**
     * A null or empty sortby sends nothing.
     */
    public static synchronized void applySortByFilter(String sortby) {
        if (sortby != null && !sortby.isEmpty()) {
            FilterEventGroupBB2.Builder gaEventBuilder = FilterEventGroupBB2.builder()
                    .sortBy("Positive First");

            BaseEventGroup event = gaEventBuilder.screenContext(SP.getCurrentScreenContext().getAttrs()).eventName(FilterEventGroupBB2.FILTER_APPLIED).build();

            BBTracker.track(event, "FilterEventGroup");
        }
    }

    public static synchronized void logFeatureSubmitEvent(@NonNull String clickedSkuId, String additionalInfo1, int additionalInfo2) {
        if (clickedSkuId == null || TextUtils.isEmpty(clickedSkuId)) {
            return;
        }
        // Unlike logFeatureSkipEvent, additionalInfo1 is already a String and is set as the
        // in-page context unchanged.
        ProductInteractionsEventGroup.Builder productFavWishInteractionsEventGroup = ProductInteractionsEventGroup.builder()
                .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                .setSkuId(clickedSkuId).setInPageContext(additionalInfo1)
                .setScreenType(SP.getCurrentScreenContext().getScreenType())
                .setScreenSlug(SP.getCurrentScreenContext().getScreenSlug());
        productFavWishInteractionsEventGroup.eventName("rnr_Feature_Submit").additionalInfo2(String.valueOf(additionalInfo2));
        BBTracker.track(productFavWishInteractionsEventGroup.build(), "ProductInteractionsEventGroup");
    }

    /**
     * A null or empty parameter sends nothing; otherwise the recorded FilterByReviewImage value is
     * "contains_image".
     */
    public static synchronized void applyFilterbyContainsImage(String filterbyContainsImageParam) {
        if (filterbyContainsImageParam != null && !filterbyContainsImageParam.isEmpty()) {
            FilterEventGroupBB2.Builder gaEventBuilder = FilterEventGroupBB2.builder()
                    .filterByContainsImage("contains_image");
            BaseEventGroup event = gaEventBuilder.screenContext(SP.getCurrentScreenContext().getAttrs()).eventName(FilterEventGroupBB2.FILTER_APPLIED).build();
            BBTracker.track(event, "FilterEventGroup");
        }
    }

    /**
     * Sent as a micro interaction with no SKU, carrying only the event name and the current screen
     * context.
     */
    public static synchronized void onClickDisabledRatingBar() {
        BBTracker.track(MicroInteractionEventGroup.builder()
                .eventName("Ratings_info_clicked")
                .screenContext(SP.getCurrentScreenContext().getAttrs())
                .build(), "MicroInteractionEventGroup");
    }

}
