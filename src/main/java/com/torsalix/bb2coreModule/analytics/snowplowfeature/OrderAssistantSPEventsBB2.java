/*
 * Sends order-assistant analytics: one screen view for the order details page, and click or widget
 * events for actions on an order. Each event method drops the call when the order id, order number
 * or additionalInfo2 is empty. Otherwise it builds a SelfServiceEventGroup with a user flow, the
 * order fields and an event name, and passes it to BBTracker.track under the group name
 * "SelfServiceEventGroup". Pay-now and add-on-order clicks also store "oadtls_page" as SP's
 * in-page referrer, which SP.setAndUpdateReferrerContextObject later folds into the referrer
 * context and clears.
 */
package com.torsalix.bb2coreModule.analytics.snowplowfeature;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.AdditionalEventAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.SelfServiceEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

public class OrderAssistantSPEventsBB2 {


    /**
     * Only this event name is a public constant; the other event names are inline literals.
     */
    public static final String PAY_NOW_CLICKED = "PayNow_Clicked";

    public static void logOADetailsShown(@NonNull final BaseActivityBB2 baseActivityBB2,
                                         @NonNull final String screenTypeId, @NonNull final String additionalInfo2) {
        if (baseActivityBB2 != null) {
            ScreenContext screenContext = ScreenContext.screenBuilder()
                    .screenType("oa")
                    .screenSlug("oadtls")
                    .screenTypeID(screenTypeId)
                    .build();
            AdditionalEventAttributes additionalEventAttributes = new AdditionalEventAttributes();
            additionalEventAttributes.setAdditionalInfo2(additionalInfo2);
            baseActivityBB2.trackCurrentScreenViewEvent(screenContext, "OaDetails_Shown", additionalEventAttributes);
        }
    }


    /**
     * Stores the details page as the last in-page element so it can be picked up as the in-page
     * referrer.
     */
    public static void setReferrerInPageContext() {
        SP.setReferrerInPageContext("oadtls_page");
    }

    /**
     * An empty value in any of the three strings drops the event without logging anything.
     */
    public static void logPayNowClicked(@NonNull String orderid, @NonNull String orderNum,
                                        @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        // Stored before the event is sent; unlike the cancel or change-slot clicks, this click
        // also becomes the in-page referrer.
        setReferrerInPageContext();
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("oadtls_page")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName(PAY_NOW_CLICKED)
                .build(), "SelfServiceEventGroup");
    }

    /**
     * Same guard and payload as pay-now, but SP's referrer state is left untouched.
     */
    public static void logCancelOrderClicked(@NonNull String orderid, @NonNull String orderNum,
                                             @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("oadtls_page")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("CancelOrder_Clicked")
                .build(), "SelfServiceEventGroup");
    }

    /**
     * Change-slot click; like cancel, it leaves the in-page referrer unchanged.
     */
    public static void logChangeSlotClicked(@NonNull String orderid, @NonNull String orderNum,
                                            @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("oadtls_page")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("ChangeSlot_Clicked")
                .build(), "SelfServiceEventGroup");
    }

    /**
     * Still callable, and sends the same payload as the other page clicks.
     */
    @Deprecated
    public static void logCallUsClicked(@NonNull String orderid, @NonNull String orderNum,
                                        @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("oadtls_page")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("CallUs_Clicked")
                .build(), "SelfServiceEventGroup");
    }

    /**
     * Expanding an order is logged under the page user flow like a click, with the same
     * empty-value guard.
     */
    public static void logOrderExpandedEvent(@NonNull String orderid,
                                             @NonNull String orderNum,
                                             @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("oadtls_page")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("OrderExpanded")
                .build(), "SelfServiceEventGroup");
    }

    public static void logAddOnOrderClicked(@NonNull String orderid, @NonNull String orderNum,
                                            @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        // Add-on order is the second click that sets the in-page referrer before sending.
        setReferrerInPageContext();
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("oadtls_page")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("AddonOrder_Clicked")
                .build(), "SelfServiceEventGroup");
    }

    @Deprecated
    public static void logAskUsClicked(@NonNull String orderid, @NonNull String orderNum,
                                       @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("oadtls_page")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("AskUs_Clicked")
                .build(), "SelfServiceEventGroup");
    }

    /**
     * Help click with the page user flow and no referrer change.
     */
    public static void logHelpClicked(@NonNull String orderid, @NonNull String orderNum,
                                      @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("oadtls_page")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("Help_Clicked")
                .build(), "SelfServiceEventGroup");
    }

    /**
     * The widget events use user flows other than the page one: launch is tagged "system", while
     * the click and close events below use "User_action".
     */
    public static void logOAWidgetLaunched(@NonNull String orderid, @NonNull String orderNum,
                                           @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("system")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("OaWidget_launched")
                .build(), "SelfServiceEventGroup");
    }

    /**
     * Same guard; it differs from the close event only in its event name.
     */
    public static void logOAWidgetClicked(@NonNull String orderid, @NonNull String orderNum,
                                          @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("User_action")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("OaWidget_Clicked")
                .build(), "SelfServiceEventGroup");
    }

    /**
     * Closing is logged even if no click was logged before, since nothing here links it to the
     * launch or click events.
     */
    public static void logOAWidgetClosed(@NonNull String orderid, @NonNull String orderNum,
                                         @NonNull String additionalInfo2) {
        if (TextUtils.isEmpty(orderid) ||
                TextUtils.isEmpty(orderNum) ||
                TextUtils.isEmpty(additionalInfo2)) {
            return;
        }
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow("User_action")
                .setOrderId(orderid)
                .setOrderNumber(orderNum)
                .additionalInfo2(additionalInfo2)
                .eventName("OaWidget_Closed")
                .build(), "SelfServiceEventGroup");
    }
}
