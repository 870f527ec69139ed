/*
 * Static helpers that log basket and similar-items actions as Snowplow events. Most of them build
 * an event group from the core module's builders (screen context from SP, SKU, in-page context,
 * event name) and hand it to trackEvent, which sends it through BBTracker under a group-name
 * string. The address-QC helper instead records a screen view through the calling activity. The
 * SKU-based helpers send nothing for a null or empty SKU, because TextUtils.isEmpty is true for
 * both.
 */
package com.torsalix.productmodule.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.CheckoutEventGroupBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.MicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ProductInteractionsEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.ScrollEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

public class BasketSnowplowEvent {

   /**
    * Sends the event under the given group name, which tells BBTracker which event group it
    * belongs to.
    */
   private static void trackEvent(@NonNull BaseEventGroup event, String eventGroupName, String eventName) {
      BBTracker.track(event, eventGroupName);

      if (SP.getCurrentScreenContext() != null) {
         if(SP.getCurrentScreenContext().getScreenType() != null) {
            SP.getCurrentScreenContext().getScreenType();
         }
      }
   }

   public static void logAddressQcShownScreenViewEvent(BaseActivityBB2 activity) {
      // The screen type and slug are both "addressqc". The activity records this context as a
      // screen view named "Addressqc_Shown", with null as the third argument.
      ScreenContext screenContext = ScreenContext.screenBuilder()
              .screenType("addressqc")
              .screenSlug("addressqc")
              .build();

      activity.trackCurrentScreenViewEvent(screenContext, "Addressqc_Shown",
              null);
   }


   public static void logVoucherMsgClicked() {

      // The cast narrows the result of the chained builder calls back to the concrete group type.
      // No screen context is attached here, only the user flow "basket" and the event name.
      MicroInteractionEventGroup event = (MicroInteractionEventGroup) MicroInteractionEventGroup.builder()
              .setUserFlow("basket")
              .eventName("InviteFriends")
              .build();

      trackEvent(event, "MicroInteractionEventGroup", "InviteFriends");
   }


   public static void logSimilarItemsWindowClosed(@NonNull String clickedSkuId, int pageNumber, boolean isBackPressed) {
      // A null or empty SKU ends the method without logging anything.
      if (!TextUtils.isEmpty(clickedSkuId)) {

         ProductInteractionsEventGroup.Builder similarItemBuilder = ProductInteractionsEventGroup.builder();
         similarItemBuilder.setScreenContext(SP.getCurrentScreenContext().getAttrs());
         // The in-page context tells the two ways of closing apart: a back press records "backBtn"
         // and any other close records "close".
         similarItemBuilder.setInPageContext(isBackPressed ? "backBtn" : "close");
         similarItemBuilder
                 .setSkuId(clickedSkuId);

         // Only page 0 is recorded, as the string "0". Any other page number leaves
         // additionalInfo2 unset.
         if(pageNumber == 0){
            similarItemBuilder.additionalInfo2(String.valueOf(pageNumber));
         }

         similarItemBuilder.eventName("Similaritems_Close");

         trackEvent(similarItemBuilder.build(), "ProductInteractionsEventGroup", "Similaritems_Close");
      }
   }



   public static void logPromoPopupClicked(@NonNull String skuId, String isAddtoBasket) {

      if(!TextUtils.isEmpty(skuId)) {
         ProductInteractionsEventGroup.Builder eventBuilder = ProductInteractionsEventGroup.builder();
         eventBuilder.setScreenContext(SP.getCurrentScreenContext().getAttrs());
         eventBuilder.setSkuId(skuId);
         eventBuilder.eventName("promopopup_clicked");
         // The add-to-basket marker becomes the in-page context only when it is non-empty;
         // otherwise the event carries just the SKU and the screen context.
         if (!TextUtils.isEmpty(isAddtoBasket)) {
            eventBuilder.setInPageContext(isAddtoBasket);
         }

         trackEvent(eventBuilder.build(), "ProductInteractionsEventGroup", "promopopup_clicked");
      }
   }



   public static void logSimilarItemsShown(@NonNull String clickedSkuId, int pageNumber) {
      if (!TextUtils.isEmpty(clickedSkuId)) {

         ProductInteractionsEventGroup.Builder similarItemBuilder = ProductInteractionsEventGroup.builder();
         similarItemBuilder.setScreenContext(SP.getCurrentScreenContext().getAttrs());
         similarItemBuilder
                 .setSkuId(clickedSkuId);

         if(pageNumber == 0){
            similarItemBuilder.additionalInfo2(String.valueOf(pageNumber));
         }

         similarItemBuilder.eventName("Similaritems_Shown");

         trackEvent(similarItemBuilder.build(), "ProductInteractionsEventGroup", "Similaritems_Shown");
      }
   }


   public static void logBasketCheckoutClicked(String screenType) {
      // No screen context is attached. The caller's screenType travels in additionalInfo2, with
      // subgroup "basket" and action "basketCheckoutClick".
      CheckoutEventGroupBB2 checkoutEvent = (CheckoutEventGroupBB2) CheckoutEventGroupBB2.builder()
              .eventSubgroup("basket")
              .action("basketCheckoutClick")
              .additionalInfo2(screenType)
              .eventName("Basket_CheckoutClicked")
              .build();

      trackEvent(checkoutEvent, "CheckOutEventGroup", "Basket_CheckoutClicked");
   }


   public static void logScrollHappened(int pageNumber) {
      // The page number comes from the caller and the screen context from SP at the moment of
      // logging.
      ScrollEventGroup event = (ScrollEventGroup) ScrollEventGroup.builder()
              .screenContext(SP.getCurrentScreenContext().getAttrs())
              .pageNumber(pageNumber)
              .eventName("Scroll_Happened").build();

      trackEvent(event, "ScrollEventGroup", "Scroll_Happened");

   }


   public static void logSaveForLaterClicked(@NonNull String skuId) {
      if (!TextUtils.isEmpty(skuId)) {
         // Both save-for-later helpers record in-page context "swipe" and differ only in the event
         // name.
         ProductInteractionsEventGroup productFavWishInteractionsEventGroup = (ProductInteractionsEventGroup) ProductInteractionsEventGroup
                 .builder()
                 .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                 .setInPageContext("swipe")
                 .setSkuId(skuId)
                 .eventName("saveforlater_clicked")
                 .build();

         trackEvent(productFavWishInteractionsEventGroup, "ProductInteractionsEventGroup", "saveforlater_clicked");
      }
   }


   public static void logSaveForLaterRemoved(@NonNull String skuId) {
      if (!TextUtils.isEmpty(skuId)) {
         // Same shape as logSaveForLaterClicked; only the event name "savedforlater_removed" marks
         // the removal.
         ProductInteractionsEventGroup productFavWishInteractionsEventGroup = (ProductInteractionsEventGroup) ProductInteractionsEventGroup
                 .builder()
                 .setScreenContext(SP.getCurrentScreenContext().getAttrs())
                 .setSkuId(skuId)
                 .setInPageContext("swipe")
                 .eventName("savedforlater_removed")
                 .build();

         trackEvent(productFavWishInteractionsEventGroup, "ProductInteractionsEventGroup", "savedforlater_removed");
      }
   }


}
