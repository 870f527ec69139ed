package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;

/**
 * to record self-service order events such as cancel order, change slot,
 * return / exchange and order assistant interactions.
 */

public class SelfServiceEventGroup extends BaseEventGroup {

    public static final String SCHEMA = "iglu:com.torsalix/selfservice_interactions/jsonschema/1-0-0";
    public static final String EVENT_GROUP_NAME = "SelfServiceEventGroup";


    /**
     * These two carry the same strings as the order-assistant AskUs and CallUs constants below.
     * The event name alone cannot tell the two sources apart, so the UserFlow value has to.
     */
    public static final String ASK_US_CLICKED = "AskUs_Clicked";
    public static final String CALL_US_CLICKED = "CallUs_Clicked";

    public static final String CANCEL_ORDER_CLICKED = "CancelMyOrder_Clicked";
    public static final String CANCEL_ORDER_COMPLETED = "CancelMyOrder_Completed";
    public static final String CANCEL_ORDER_FAILED = "Cancel_order_failed";
    public static final String CANCELLATION_ABORTED_FROM_ALERT = "Cancel_order_abandoned";
    public static final String CANCELLATION_FEES_ALERT_SHOWN = "Cancellation_Fees_Msg_Shown";

    public static final String CHANGE_SLOT_CLICKED = "ChangeSlot_Clicked";
    public static final String CHANGE_SLOT_COMPLETED = "ChangeSlot_Completed";
    public static final String CHANGE_SLOT_FAILED = "Change_slot_failed";

    public static final String RETURN_EXCHANGE_CLICKED = "ReturnExchange_Clicked";
    public static final String RETURN_EXCHANGE_COMPLETED = "ReturnExchange_Completed";
    public static final String RETURN_EXCHANGE_FAILED = "ReturnExchange_Failed";

    //Order Assistant Events
    public static final String ORDER_ASSISTANT_HELP_CLICKED = "Help_Clicked";
    public static final String ORDER_ASSISTANT_CALL_US_CLICKED = "CallUs_Clicked";
    public static final String ORDER_ASSISTANT_ASK_US_CLICKED = "AskUs_Clicked";
    public static final String ORDER_ASSISTANT_CANCEL_ORDER_CLICKED = "CancelOrder_Clicked";
    public static final String ORDER_ASSISTANT_ADD_ON_ORDER_CLICKED = "AddonOrder_Clicked";
    public static final String ORDER_ASSISTANT_ORDER_EXPANDED = "OrderExpanded";
    public static final String ORDER_ASSISTANT_OA_WIDGET_CLICKED = "OaWidget_Clicked";
    public static final String ORDER_ASSISTANT_OA_WIDGET_CLOSED = "OaWidget_Closed";
    public static final String ORDER_ASSISTANT_OA_WIDGET_LAUNCHED = "OaWidget_launched";


    /**
     * Values for setUserFlow. They are sent as UserFlow to mark which flow raised the event.
     */
    public interface USERFLOW {
        String CANCEL_ORDER = "cancel_order";
        String SELF_SERVICE = "selfservice";
        String CHANGE_SLOT = "change_slot";
        String RETURN_EXCHANGE = "return_exchange";
        String ORDER_DETAILS = "order_details";
        String ORDER_ASSISTANCE = "order_assistance";
        String PAY_NOW = "paynow";
        String APPLY_VOUCHER = "apply_Voucher";
    }


    public SelfServiceEventGroup(@NonNull SelfDescribingJsonBB eventData,
                                 long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * log cancel order abandoned event
     *
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     * @param orderAssistance additional info, optional
     */
    public static void logCancelOrderAbandonedEvent(String userFlow, String orderId,
                                                    String orderNumber, String orderAssistance) {
        // Nothing is tracked when orderId or orderNumber is null or empty. userFlow and
        // orderAssistance are not checked.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .additionalInfo2(orderAssistance)
                    .eventName(CANCELLATION_ABORTED_FROM_ALERT).build(), EVENT_GROUP_NAME);
        }
    }


    /**
     * log cancel order clicked event
     *
     * @param userFlow      have to choose source which has triggered this
     * @param orderId       string order id
     * @param orderNumber   string order number
     */
    public static void logCancelOrderClickedEvent(String userFlow, String orderId,
                                                  String orderNumber) {

        // There is no guard here, so the event is sent even when order fields are missing.
        // setOrderId leaves out an empty or non-numeric orderId, while orderNumber and userFlow
        // are added as given.
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow(userFlow)
                .setOrderId(orderId)
                .setOrderNumber(orderNumber)
                .eventName(CANCEL_ORDER_CLICKED).build(), EVENT_GROUP_NAME);
    }

    /**
     * log cancel order completed events
     *
     * @param userFlow      have to choose source which has triggered this
     * @param orderId       string order id
     * @param orderNumber   string order number
     */
    public static void logCancelOrderCompletedEvent(String userFlow, String orderId,
                                                    String orderNumber) {
        // Unguarded in the same way as logCancelOrderClickedEvent.
        BBTracker.track(SelfServiceEventGroup.builder()
                .setUserFlow(userFlow)
                .setOrderId(orderId)
                .setOrderNumber(orderNumber)
                .eventName(CANCEL_ORDER_COMPLETED).build(), EVENT_GROUP_NAME);

    }

    /**
     * log cancel order failed events
     *
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     * @param message         optional
     */
    public static void logCancelOrderFailedEvent(String userFlow, String orderId,
                                                 String orderNumber, String message) {
        // Nothing is tracked when orderId or orderNumber is null or empty. A null or empty message
        // is still passed on.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .additionalInfo2(message)
                    .eventName(CANCEL_ORDER_FAILED).build(), EVENT_GROUP_NAME);
        }

    }

    /**
     * log cancellation fees alert shown event
     *
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     * @param message         optional
     */
    public static void logCancellationAlertShownEvent(String userFlow, String orderId,
                                                      String orderNumber, String message) {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .additionalInfo2(message)
                    .eventName(CANCELLATION_FEES_ALERT_SHOWN).build(), EVENT_GROUP_NAME);
        }
    }

    /**
     * log ChangeSlot clicked event
     *
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     */
    public static void logChangeSlotClickedEvent(String userFlow, String orderId,
                                                 String orderNumber) {
        // This is the only change-slot event that also requires a non-empty userFlow.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber)
                && !TextUtils.isEmpty(userFlow)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .eventName(CHANGE_SLOT_CLICKED).build(), EVENT_GROUP_NAME);
        }
    }

    /**
     * log ChangeSlot completed event
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     */
    public static void logChangeSlotCompletedEvent(String userFlow, String orderId,
                                                   String orderNumber) {
        // Requires a non-empty orderId and orderNumber, but not userFlow.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .eventName(CHANGE_SLOT_COMPLETED).build(), EVENT_GROUP_NAME);
        }
    }

    /**
     * log ChangeSlot Failed event
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     * @param message         optional
     */
    public static void logChangeSlotFailedEvent(String userFlow, String orderId,
                                                String orderNumber, String message) {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .additionalInfo2(message)
                    .eventName(CHANGE_SLOT_FAILED).build(), EVENT_GROUP_NAME);
        }

    }


    /**
     * log return / exchange clicked event
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     */
    public static void logReturnOrExchangeClickedEvent(String userFlow, String orderId,
                                                       String orderNumber) {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .eventName(RETURN_EXCHANGE_CLICKED).build(), EVENT_GROUP_NAME);
        }
    }


    /**
     * log return / exchange completed event
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     * @param isExchange      whether exchange was selected
     */
    public static void logReturnOrExchangeCompletedEvent(String userFlow, String orderId,
                                                         String orderNumber, boolean isExchange) {
        // Only null is rejected, so an empty orderNumber is still sent. An empty orderId is later
        // left out by setOrderId.
        if (orderId != null && orderNumber != null) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .setExchangeSelect(isExchange)
                    .eventName(RETURN_EXCHANGE_COMPLETED).build(), EVENT_GROUP_NAME);
        }
    }


    /**
     * log return / exchange failed event
     * @param userFlow        have to choose source which has triggered this
     * @param orderId         string order id
     * @param orderNumber     string order number
     * @param errorMessage    optional
     * @param isExchange      whether exchange was selected
     */
    public static void logReturnOrExchangeFailedEvent(String userFlow, String orderId, String orderNumber,
                                                      String errorMessage, boolean isExchange) {
        // Uses the same null-only check as the completed event. errorMessage may be null or empty.
        if (orderId != null && orderNumber != null) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .setExchangeSelect(isExchange)
                    .additionalInfo2(errorMessage)
                    .eventName(RETURN_EXCHANGE_FAILED).build(), EVENT_GROUP_NAME);
        }
    }


    /**
     * @param orderId         string order id
     * @param orderNumber     string order number
     * @param orderAssistance additional info
     * @param userFlow        have to choose source which has triggered this
     */
    public static void logCallUsClicked(@NonNull String orderId, @NonNull String orderNumber,
                                        @NonNull String orderAssistance, @NonNull String userFlow) {
        // Every argument must be non-empty despite the @NonNull hints, otherwise nothing is
        // tracked. orderAssistance is sent as additional info 2.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber) &&
                !TextUtils.isEmpty(orderAssistance) && !TextUtils.isEmpty(userFlow)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .additionalInfo2(orderAssistance)
                    .eventName(CALL_US_CLICKED).build(), EVENT_GROUP_NAME);
        }
    }


    /**
     * @param orderId         string order id
     * @param orderNumber     string order number
     * @param orderAssistance additional info
     * @param userFlow        have to choose source which has triggered this
     */
    public static void logAskUsClicked(@NonNull String orderId, @NonNull String orderNumber,
                                       @NonNull String orderAssistance, @NonNull String userFlow) {
        // Uses the same four-way guard as logCallUsClicked.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderNumber)
                && !TextUtils.isEmpty(orderAssistance) && !TextUtils.isEmpty(userFlow)) {
            BBTracker.track(SelfServiceEventGroup.builder()
                    .setUserFlow(userFlow)
                    .setOrderId(orderId)
                    .setOrderNumber(orderNumber)
                    .additionalInfo2(orderAssistance)
                    .eventName(ASK_US_CLICKED).build(), EVENT_GROUP_NAME);
        }
    }

    /**
     * Builder for self-service events. getSchema supplies SCHEMA, and build wraps the payload with
     * the base builder's timestamps.
     */
    public static class Builder extends BaseEventGroup.Builder<SelfServiceEventGroup> {

        @Override
        public SelfServiceEventGroup build() {
            return new SelfServiceEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        @Override
        public Builder setOrderId(@NonNull String orderId) {
            // OrderId is sent as a number: "12345" becomes 12345L, while null, "" or "A-123" leave
            // OrderId out. A digit string beyond the long range, such as "9223372036854775808",
            // makes parseLong throw NumberFormatException. None of the loggers in this class catch
            // it.
            if (!TextUtils.isEmpty(orderId) && TextUtils.isDigitsOnly(orderId)) {
                payload.add("OrderId", Long.parseLong(orderId));
            }
            return this;
        }

        public Builder action(@NonNull String action) {
            payload.add("Action", action);
            return this;
        }

        @Override
        @NonNull
        public String getSchema() {
            return SelfServiceEventGroup.SCHEMA;
        }


        /**
         * Sent as a boolean: true when exchange was selected.
         */
        public Builder setExchangeSelect(boolean isExchange) {
            payload.add("ExchangeSelect", isExchange);
            return this;
        }

        public Builder setOrderNumber(@NonNull String orderNumber) {
            // Added as given with no empty check, unlike setOrderId.
            payload.add("OrderNumber", orderNumber);
            return this;
        }

        public Builder setUserFlow(@NonNull String userFlow) {
            payload.add("UserFlow", userFlow);
            return this;
        }
    }

}
