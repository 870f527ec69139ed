/*
 * Defines the micro-interaction analytics event and the builder that fills its payload. Static
 * helpers for ETA displays, order feedback and offer clicks each chain builder setters, set one of
 * the event-name constants and pass the built event to BBTracker under EVENT_GROUP_NAME, the same
 * group name the subclasses reuse. Builder setters write fixed payload keys such as "ScreenType"
 * and "Message", and build wraps createEventData and the inherited timestamps in a new event. The
 * schema URI from getSchema names the micro_interactions JSON schema for the payload.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;

public class MicroInteractionEventGroup extends BaseEventGroup {

    public static final String SCHEMA = "iglu:com.torsalix/micro_interactions/jsonschema/1-0-0";

    public static final String EVENT_GROUP_NAME = "MicroInteractionEventGroup";
    public static final String GAMOOGA_CALLBACK_RECEIVED = "gamooga_callback_received";

    public static final String DELIVERY_ETA_SHOWN = "DeliveryETA_Shown";
    public static final String ORDER_FEEDBACK_SHOWN = "OrderFeedback_Shown";
    public static final String ORDER_FEEDBACK_SKIPPED = "OrderFeedback_Skipped";
    public static final String ORDER_FEEDBACK_SUBMITTED = "OrderFeedback_Submitted";
    public static final String IN_APP_REVIEW_SHOWN = "InAppReview_Shown";
    public static final String AVAIL_OFFER_CLICK = "Promo_AvailThisOffer_Clicked";
    public static final String GIFT_CARD_PROCEED_TO_PAYMENT_CLICK = "giftcard_proceedpayment_clicked";
    public static final String GIFT_CARD_PAYMENT_CLICK = "giftcard_payment_clicked";

    public static final String REFER_EARN_COPY_CODE = "CopyCode";
    public static final String REFER_EARN_INVITE_FRIENDS = "InviteFriends";
    public static final String REFER_EARN_GET_LINK = "GetLink";
    public static final String CHECKOUT_CLICK = "CheckoutClick";
    public static final String DYF_SHOWN = "DYF_Shown";


    public MicroInteractionEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    /**
     * The helpers that route through here have no try/catch, so any exception from building or
     * from BBTracker.track reaches their caller.
     */
    private static void trackMicroInteractionEvent(BaseEventGroup baseEventGroup) {
        BBTracker.track(baseEventGroup, EVENT_GROUP_NAME);
    }

    public static void homePageETAshownEvent(String message, String screenType, String screenSlug){
        trackMicroInteractionEvent(MicroInteractionEventGroup.builder()
                .screenType(screenType)
                .message(message)
                .screenSlug(screenSlug)
                .eventName(DELIVERY_ETA_SHOWN)
                .build());
    }

    /**
     * Uses the same event name as homePageETAshownEvent; the two are told apart by the in-page
     * content and additionalInfo2 fields.
     */
    public static void basketETAshownEvent(String message, String inPageContent, String screenType, String screenSlug, String additionalInfo2){
        trackMicroInteractionEvent(MicroInteractionEventGroup.builder()
                .screenType(screenType)
                .inPageContent(inPageContent)
                .message(message)
                .screenSlug(screenSlug)
                .eventName(DELIVERY_ETA_SHOWN)
                .additionalInfo2(additionalInfo2)
                .build());
    }

    /**
     * Sets no screen type or slug, unlike the other ETA helpers.
     */
    public static void sideBarETAshownEvent(String message, String inPageContent, String additionalInfo2){
        trackMicroInteractionEvent(MicroInteractionEventGroup.builder()
                .inPageContent(inPageContent)
                .message(message)
                .eventName(DELIVERY_ETA_SHOWN)
                .additionalInfo2(additionalInfo2)
                .build());
    }

    public static void orderFeedbackShownEvent(String screenType, String inPageContent, String screenSlug){
        trackMicroInteractionEvent(MicroInteractionEventGroup.builder()
                .screenType(screenType)
                .inPageContent(inPageContent)
                .screenSlug(screenSlug)
                .eventName(ORDER_FEEDBACK_SHOWN)
                .build());
    }

    /**
     * Both answers are joined with a comma into Message: answers 4 and 2 give "4,2", and a null
     * answer appears as the text "null".
     */
    public static void orderFeedbackSubmittedEvent(String screenType, String inPageContent, String screenSlug, Integer q1Ans, Integer q2Ans){
        trackMicroInteractionEvent(MicroInteractionEventGroup.builder()
                .screenType(screenType)
                .inPageContent(inPageContent)
                .screenSlug(screenSlug)
                .message(q1Ans+","+q2Ans)
                .eventName(ORDER_FEEDBACK_SUBMITTED)
                .build());
    }

    public static void orderFeedbackSkippedEvent(String screenType, String inPageContent, String screenSlug){
        trackMicroInteractionEvent(MicroInteractionEventGroup.builder()
                .screenType(screenType)
                .inPageContent(inPageContent)
                .screenSlug(screenSlug)
                .eventName(ORDER_FEEDBACK_SKIPPED)
                .build());
    }

    /**
     * The campaign slug goes into UserFlow and the integer is stored as text in additionalInfo2,
     * so 3 becomes "3".
     */
    public static void availThisOfferEvent(int i, String campaignSlug){
        trackMicroInteractionEvent(MicroInteractionEventGroup.builder()
                .setUserFlow(campaignSlug)
                .eventName(AVAIL_OFFER_CLICK)
                .additionalInfo2(String.valueOf(i))
                .build());
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BaseEventGroup.Builder<MicroInteractionEventGroup> {

        /**
         * The returned URI names the micro_interactions schema, version 1-0-0, for events built
         * here.
         */
        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }


        public Builder screenType(String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        /**
         * Writes the same ScreenTypeID key as screenTypeID(String) but takes the value as given,
         * with no emptiness or digit check.
         */
        public Builder screenTypeId(Long screenTypeId) {
            payload.add("ScreenTypeID", screenTypeId);
            return this;
        }

        public Builder searchQuery(String searchQuery) {
            payload.add("SearchQuery", searchQuery);
            return this;
        }

        public Builder inPageContent(String inPageContent) {
            // The payload key is "InPageContext"; keep that spelling, since it is the key sent
            // with the event.
            payload.add("InPageContext", inPageContent);
            return this;
        }

        public Builder searchTerm(String searchTerm) {
            payload.add("SearchTerm", searchTerm);
            return this;
        }

        /**
         * Adds ScreenTypeID only for a non-empty, digits-only string, parsed to Long: "42" becomes
         * 42, while null, "" or "4a" leave the payload unchanged. A digit string too large for a
         * long makes Long.valueOf throw NumberFormatException.
         */
        public Builder screenTypeID(String screenTypeId) {
            if(!TextUtils.isEmpty(screenTypeId))
            if (TextUtils.isDigitsOnly(screenTypeId)) {
                payload.add("ScreenTypeID", Long.valueOf(screenTypeId));
            }
            return this;
        }

        public Builder screenSlug(String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }

        public Builder message(String message) {
            payload.add("Message", message);
            return this;
        }

        /**
         * availThisOfferEvent passes its campaign slug here as the UserFlow value.
         */
        public MicroInteractionEventGroup.Builder setUserFlow(@NonNull String userFlow) {
            payload.add("UserFlow", userFlow);
            return this;
        }

        @Override
        public MicroInteractionEventGroup build() {
            return new MicroInteractionEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }
    }
}
