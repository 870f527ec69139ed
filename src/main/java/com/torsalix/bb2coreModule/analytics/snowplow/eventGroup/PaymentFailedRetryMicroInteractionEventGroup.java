/*
 * Sends analytics events when three payment pop-ups are shown or closed: the multiple payment
 * failure dialog, the single payment failure dialog and the payment processing exit dialog. Each
 * static method fills a MicroInteractionEventGroup builder with the screen type and slug.
 * Depending on the method, it may also add extra info and, for close events, the in-page context.
 * It then sets a fixed event name and passes the event to BBTracker.track under the literal group
 * name "MicroInteractionEventGroup". Because the builder comes from the parent class, the tracked
 * objects are MicroInteractionEventGroup instances; this subclass adds only event-name constants
 * and a constructor that passes its arguments through.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class PaymentFailedRetryMicroInteractionEventGroup extends MicroInteractionEventGroup {

    /**
     * Private, so these names reach the tracker only through the static methods below.
     */
    private static final String MULTIPLE_PAYMENT_FAILED_POPUP_CLOSE = "Multiple_payment_unsuccessful_popup_close";
    private static final String MULTIPLE_PAYMENT_FAILED_POPUP_SHOWN = "Multiple_payment_unsuccessful_popup_shown";
    private static final String SINGLE_PAYMENT_FAILED_POPUP_CLOSE = "single_payment_unsuccessful_popup_close";
    private static final String SINGLE_PAYMENT_FAILED_POPUP_SHOWN = "single_payment_unsuccessful_popup_shown";

    private static final String PAYMENT_PROCESSING_EXIT_POPUP_CLOSE = "payment_processing_exit_popup_close";
    private static final String PAYMENT_PROCESSING_EXIT_POPUP_SHOWN = "payment_processing_exit_popup_shown";

    /**
     * Fixed strings a caller can pass as inPageContext to the close trackers.
     */
    public interface InPageContext {
        String YES = "Yes";
        String NO = "No";
        String CLOSE = "Close";
    }

    public PaymentFailedRetryMicroInteractionEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                                        long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static void trackMultiplePaymentFailedDialogClose(String screenType,
                                                             String screenSlug, String[] additionalInfo1, String inPageContext) {
        // The catch turns any failure in building or tracking into an error logged through
        // LoggerBB2, so the calling dialog code keeps running.
        try {
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .inPageContent(inPageContext)
                    .additionalInfo1(additionalInfo1)
                    .eventName(MULTIPLE_PAYMENT_FAILED_POPUP_CLOSE)
                    .build(), "MicroInteractionEventGroup");
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }


    }

    /**
     * Unlike the close variant, no in-page context is set; additionalInfo1 is passed on as the
     * array given.
     */
    public static void trackMultiplePaymentFailedDialogShown(String screenType,
                                                             String screenSlug, String[] additionalInfo1) {
        try {
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .additionalInfo1(additionalInfo1)
                    .eventName(MULTIPLE_PAYMENT_FAILED_POPUP_SHOWN)
                    .build(), "MicroInteractionEventGroup");
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }

    }

    /**
     * Same fields as trackMultiplePaymentFailedDialogClose; only the event name differs.
     */
    public static void trackSinglePaymentFailedDialogClose(String screenType,
                                                           String screenSlug, String[] additionalInfo1, String inPageContext) {
        try {
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .inPageContent(inPageContext)
                    .additionalInfo1(additionalInfo1)
                    .eventName(SINGLE_PAYMENT_FAILED_POPUP_CLOSE)
                    .build(), "MicroInteractionEventGroup");
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }


    }

    /**
     * Mirrors trackMultiplePaymentFailedDialogShown with the single failure event name.
     */
    public static void trackSinglePaymentFailedDialogShown(String screenType,
                                                           String screenSlug, String[] additionalInfo1) {
        try {
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .additionalInfo1(additionalInfo1)
                    .eventName(SINGLE_PAYMENT_FAILED_POPUP_SHOWN)
                    .build(), "MicroInteractionEventGroup");
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }

    }

    /**
     * Exit dialog events carry no additionalInfo1, only the screen fields and, on close, the
     * in-page context.
     */
    public static void trackPaymentProcessingExitDialogClose(String screenType,
                                                             String screenSlug,
                                                             String inPageContext) {
        try {
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .inPageContent(inPageContext)
                    .eventName(PAYMENT_PROCESSING_EXIT_POPUP_CLOSE)
                    .build(), "MicroInteractionEventGroup");
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void trackPaymentProcessingExitDialogShown(String screenType,
                                                             String screenSlug) {
        try {
            BBTracker.track(MicroInteractionEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .eventName(PAYMENT_PROCESSING_EXIT_POPUP_SHOWN)
                    .build(), "MicroInteractionEventGroup");
        }catch (Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }
}
