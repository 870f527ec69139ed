/*
 * Builds and sends order-impression analytics events for order and order-assistant screens. Four
 * static trackers fill an OrderImpressionsEventGroup.Builder, set the event name order_impressions
 * and send the result to BBTracker under EVENT_GROUP_NAME, logging any exception through LoggerBB2
 * instead of throwing. Most string setters skip null or empty values, so a field a caller leaves
 * blank is absent from the payload rather than sent empty. EnumAttribute supplies the yes/no flags
 * and the "&" text the tracking-page tracker puts in place of blank fields.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.LoggerBB2;

public class OrderImpressionsEventGroup extends BaseEventGroup {

    public static final String SCHEMA = "iglu:com.torsalix/order_impressions/jsonschema/1-0-0";

    public static final String EVENT_GROUP_NAME = "OrderImpressionsEventGroup";
    public static final String EVENT_NAME_ORDER_IMPRESSIONS = "order_impressions";

    public OrderImpressionsEventGroup(@NonNull SelfDescribingJsonBB eventData, long deviceCreatedTimestamp, long trueTimestamp) {
        super(eventData, deviceCreatedTimestamp, trueTimestamp);
    }

    /**
     * ETA and vaccination message are added only when non-empty; the other fields go straight to
     * setters, several of which also drop empty values.
     */
    public static void trackOrderAssistantOrderImpressionEvent(String screenType, String screenSlug,
                                                               String screenTypeId, String orderStatus,
                                                               String paymentStatus, String eta,
                                                               String ceeVaccinationMessage, int orderEcId) {
        try {
            OrderImpressionsEventGroup.Builder builder = OrderImpressionsEventGroup.builder();
            builder.screenType(screenType);
            builder.screenSlug(screenSlug);
            builder.screenTypeId(screenTypeId);
            builder.orderStatus(orderStatus);
            builder.paymentStatus(paymentStatus);

            if (!TextUtils.isEmpty(eta)) {
                builder.eta(eta);
            }

            if (!TextUtils.isEmpty(ceeVaccinationMessage)) {
                builder.ceeVaccinationMessage(ceeVaccinationMessage);
            }

            builder.orderEcId(orderEcId);
            builder.eventName(EVENT_NAME_ORDER_IMPRESSIONS);
            BBTracker.track(builder.build(), EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Minimal form with no payment status or order id, so OrderEcId is absent from this payload.
     */
    public static void trackOrderOrderImpressionEvent(String screenType, String screenSlug, String screenTypeId, String orderStatus) {
        try {
            BBTracker.track(OrderImpressionsEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .screenTypeId(screenTypeId)
                    .orderStatus(orderStatus)
                    .eventName(EVENT_NAME_ORDER_IMPRESSIONS)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Adds payment status and order id to the shorter overload; orderEcId is always written, even
     * when 0.
     */
    public static void trackOrderOrderImpressionEvent(String screenType, String screenSlug, String screenTypeId, String orderStatus, String paymentStatus, int orderEcId) {
        try {
            BBTracker.track(OrderImpressionsEventGroup.builder()
                    .screenType(screenType)
                    .screenSlug(screenSlug)
                    .screenTypeId(screenTypeId)
                    .orderStatus(orderStatus)
                    .paymentStatus(paymentStatus)
                    .orderEcId(orderEcId)
                    .eventName(EVENT_NAME_ORDER_IMPRESSIONS)
                    .build(), EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Fullest variant, for the tracking page. Blank payment status and dg message become "&" so
     * those keys are always present, booleans become "yes"/"no", and optional texts are added only
     * when non-empty.
     */
    public static void trackOrderOrderImpressionEventFromOATrackingPage(String screenType, String screenSlug,
                                                                        String screenTypeId, String orderStatus,
                                                                        String paymentStatus, int orderEcId,
                                                                        String dgMessage, boolean isEtaShown,
                                                                        boolean isDelayMessageShown, String delayMessage,
                                                                        String eta, String ceeVaccinationStatus,
                                                                        boolean isMapShown, String savingMessage, int deliveryCount) {
        try {
            OrderImpressionsEventGroup.Builder builder = OrderImpressionsEventGroup.builder();
            builder.screenType(screenType);
            builder.screenSlug(screenSlug);
            builder.screenTypeId(screenTypeId);
            builder.orderStatus(orderStatus);
            // A null or empty paymentStatus is replaced by "&", so PaymentStatus is always written
            // here, unlike the other trackers, where the setter drops a blank value.
            builder.paymentStatus(TextUtils.isEmpty(paymentStatus) ? EnumAttribute.DEFAULT_TEXT : paymentStatus);
            builder.orderEcId(orderEcId);
            // The delivery count is written twice: as an int under multiple_order_delivery and as
            // text in additionalInfo2, so 3 gives 3 and "3".
            builder.multiOrderDeliveryCount(deliveryCount);
            builder.additionalInfo2(String.valueOf(deliveryCount));

            builder.dgMessage(TextUtils.isEmpty(dgMessage) ? EnumAttribute.DEFAULT_TEXT : dgMessage);

            builder.etaShown(isEtaShown ? EnumAttribute.YES : EnumAttribute.NO);
            builder.delayMessageShown(isDelayMessageShown ? EnumAttribute.YES : EnumAttribute.NO);
            // A blank delay message leaves DelayMsgAfterDelivery out, while DelayMsgShown still
            // records the flag.
            if(!TextUtils.isEmpty(delayMessage)) {
                builder.delayMessageAfterDelivery(delayMessage);
            }

            // ETA is reported only when shown, and then a blank value becomes "&". With isEtaShown
            // false, an eta of "5 pm" is not sent.
            if (isEtaShown) {
                builder.eta(TextUtils.isEmpty(eta) ? EnumAttribute.DEFAULT_TEXT : eta);
            }

            if(!TextUtils.isEmpty(ceeVaccinationStatus)) {
                builder.ceeVaccinationStatus(ceeVaccinationStatus);
            }

            // MapStatus is always sent, as "yes" or "no".
            builder.mapStatus(isMapShown ? EnumAttribute.YES : EnumAttribute.NO);

            if(!TextUtils.isEmpty(savingMessage)) {
                builder.savingsMessage(savingMessage);
            }

            builder.eventName(EVENT_NAME_ORDER_IMPRESSIONS);
            // Any exception from parsing the screen id, building or tracking lands in the catch
            // below, so that event is dropped after logging and the caller sees no error.
            BBTracker.track(builder.build(), EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters write fixed payload keys and return the builder for chaining.
     */
    public static class Builder extends BaseEventGroup.Builder<OrderImpressionsEventGroup> {

        @Override
        @NonNull
        public String getSchema() {
            return SCHEMA;
        }


        /**
         * Unlike most setters here, screenType and screenSlug write their value with no emptiness
         * check.
         */
        public Builder screenType(@NonNull String screenType) {
            payload.add("ScreenType", screenType);
            return this;
        }

        /**
         * Same rule as the micro-interaction builder: only a non-empty, digits-only id is parsed
         * and added, so "17" becomes 17 and "abc" is dropped. An over-long digit string makes
         * Long.parseLong throw, which the trackers catch and log.
         */
        public Builder screenTypeId(String screenTypeId) {
            if (!TextUtils.isEmpty(screenTypeId)) {
                if (TextUtils.isDigitsOnly(screenTypeId)) {
                    payload.add("ScreenTypeID", Long.parseLong(screenTypeId));
                }
            }
            return this;
        }

        public Builder screenSlug(@NonNull String screenSlug) {
            payload.add("ScreenSlug", screenSlug);
            return this;
        }
        /**
         * A null or empty status is skipped through TextUtils.isEmpty, leaving OrderStatus out of
         * the payload.
         */
        public Builder orderStatus(@NonNull String orderStatus) {
            if (!TextUtils.isEmpty(orderStatus)) {
                payload.add("OrderStatus", orderStatus);
            }
            return this;
        }

        public Builder paymentStatus(@NonNull String paymentStatus) {
            if (!TextUtils.isEmpty(paymentStatus)) {
                payload.add("PaymentStatus", paymentStatus);
            }
            return this;
        }

        /**
         * Always writes the id as an int, including 0.
         */
        public Builder orderEcId(@NonNull int orderEcId) {
            payload.add("OrderEcId", orderEcId);

            return this;
        }

        public Builder dgStatus(@NonNull String dgStatus) {
            if (!TextUtils.isEmpty(dgStatus)) {
                payload.add("DgStatus", dgStatus);
            }
            return this;
        }

        public Builder dgMessage(@NonNull String dgMessage) {
            if (!TextUtils.isEmpty(dgMessage)) {
                payload.add("DgMessage", dgMessage);
            }
            return this;
        }

        public Builder etaShown(@NonNull String etaShown) {
            if (!TextUtils.isEmpty(etaShown)) {
                payload.add("ETAShown", etaShown);
            }
            return this;
        }

        public Builder delayMessageShown(@NonNull String delayMsgShown) {
            if (!TextUtils.isEmpty(delayMsgShown)) {
                payload.add("DelayMsgShown", delayMsgShown);
            }
            return this;
        }

        public Builder eta(@NonNull String eta) {
            if (!TextUtils.isEmpty(eta)) {
                payload.add("ETA", eta);
            }
            return this;
        }

        public Builder ceeVaccinationStatus(@NonNull String ceeVaccinationStatus) {
            if (!TextUtils.isEmpty(ceeVaccinationStatus)) {
                payload.add("CeeVaccinationStatus", ceeVaccinationStatus);
            }
            return this;
        }

        public Builder ceeVaccinationMessage(@NonNull String ceeVaccinationMessage) {
            if (!TextUtils.isEmpty(ceeVaccinationMessage)) {
                payload.add("CeeVaccinationMessage", ceeVaccinationMessage);
            }
            return this;
        }

        public Builder mapStatus(@NonNull String mapStatus) {
            if (!TextUtils.isEmpty(mapStatus)) {
                payload.add("MapStatus", mapStatus);
            }
            return this;
        }

        public Builder savingsMessage(@NonNull String savingsMessage) {
            if (!TextUtils.isEmpty(savingsMessage)) {
                payload.add("SavingMessage", savingsMessage);
            }
            return this;
        }

        /**
         * Writes the count with no check, so 0 is sent as 0; its key is snake_case, unlike the
         * other keys here.
         */
        public Builder multiOrderDeliveryCount(int multiOrderDeliveryCount) {
            payload.add("multiple_order_delivery", multiOrderDeliveryCount);
            return this;
        }

        public Builder delayMessageAfterDelivery(@NonNull String delayMessageAfterDelivery) {
            if (!TextUtils.isEmpty(delayMessageAfterDelivery)) {
                payload.add("DelayMsgAfterDelivery", delayMessageAfterDelivery);
            }
            return this;
        }


        @Override
        public OrderImpressionsEventGroup build() {
            return new OrderImpressionsEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }
    }

    /**
     * Shared constants: "yes"/"no" for flag fields such as ETAShown and MapStatus, and "&" as the
     * text stored when the tracking-page tracker gets a blank string.
     */
    public interface EnumAttribute {
        String YES = "yes";
        String NO = "no";
        String DEFAULT_TEXT = "&";
    }

}
