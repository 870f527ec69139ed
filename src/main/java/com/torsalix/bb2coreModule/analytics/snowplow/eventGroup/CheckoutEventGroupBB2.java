/*
 * Defines the checkout-interaction analytics event and static helpers that build and send checkout
 * and pay-now events. Each helper makes a fresh Builder and fills payload fields such as
 * sub-group, action, event name, voucher data, item counts or delivery descriptors. It then builds
 * the event and hands it to BBTracker.track under EVENT_GROUP_NAME, either directly or through
 * trackEvent and trackCheckoutEvent. getQCDataBB2 turns order modifications into a map of counts
 * and SKU arrays keyed by this class's own constants, and the QC logging methods read that map
 * back. The getFormattedDeliveryIdBB2 overloads render shipments and slots as comma-separated
 * key:value strings for the delivery-id fields.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.eventGroup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.performance.newrelic.NewRelicEventLoggerBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialOrderModificationBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.voucher.VoucherDetailsBB2;
import com.torsalix.bb2coreModule.model.entity.ShipmentBB2;
import com.torsalix.bb2coreModule.model.entity.SlotBB2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An event group whose payload is filled by the nested Builder; an instance carries the built JSON
 * event plus the device-created and true timestamps, all passed on to the base class.
 */
public class CheckoutEventGroupBB2 extends BaseEventGroup {
    /**
     * Sub-group, action and event-name strings are sent as written, so changing a value changes
     * what is recorded for that interaction.
     */
    public static final String CHECKOUT_ADDRESS_SUB_GROUP = "checkoutAddress";
    private static final String CHECKOUT_ERRORS = "Checkout_Errors";
    public static final String CHECKOUT_USE_NEUCOINS = "Checkout_UseNeucoins";
    public static final String CHECKOUT_NEUCOINS_SHOWN = "Checkout_NeucoinsShown";
    public static final String CHECKOUT_NEUCOINS_CHECKED = "Checkout_NeucoinsChecked";
    public static final String CHECKOUT_NEUCOINS_UNCHECKED = "Checkout_NeucoinsUnChecked";
    public static final String CHECKOUT_NEUCOINS_BALANCE_FAILED_TO_LOAD = "Checkout_NeucoinsBalanceFailedToLoad";
    public static final String CHECKOUT_NEUCOINS_RETRY_SUCCESS = "Checkout_NeucoinsRetrySuccess";
    private static final String CHECKOUT_CHANGE_ADDRESS = "Checkout_ChangeAddress";
    public static final String CHECKOUT_DO_SUB_GROUP = "DeliveryOptions";
    public static final String CHECKOUT_DO_CHANGED = "Checkout_DeliveryOptionsChanged";
    public static final String CHECKOUT_DO_SELECTED = "Checkout_DeliveryOptionsSelected";
    public static final String CHECKOUT_ADDRESS_SLOT_SUB_GROUP = "AddressSlot";
    public static final String CHECKOUT_ADDRESS_SLOT_SHOWN = "Checkout_AddressSlotShown";
    public static final String CHECKOUT_GIFTS_SUB_GROUP = "gifting";
    public static final String CHECKOUT_GIFT_SHOWN = "Checkout_GiftShown";
    public static final String CHECKOUT_GIFT_SAVE = "Checkout_GiftSave";
    public static final String GIFT_MESSAGE_DELETE = "Checkout_GiftMessageDelete";
    public static final String MESSAGE_DELETE_ACTION = "messageDelete";
    public static final String CHECKOUT_ADD_ADDRESS = "Checkout_AddAddress";
    public static final String PAYMENT_SUB_GROUP = "payment";
    public static final String CHECKOUT_PAYMENT_SHOWN = "Checkout_PaymentShown";
    public static final String QC_SUB_GROUP = "QC";
    private static final String QC_CONTINUE = "QC_Continue";
    private static final String CHECKOUT_QC_SHOWN = "Checkout_QCShown";
    public static final String PAY_NOW_CLICKED = "PayNow_Clicked";
    public static final String BASKET_CHECKOUT_CLICKED = "Basket_CheckoutClicked";
    public static final String SUB_GROUP_THANK_YOU = "ThankYouPage";
    public static final String TAG_SEARCH_PAGE_SHOWN = "TagSearchPage_Shown";
    public static final String RATINGS_CLICKED = "Ratings_Clicked";
    public static final String SIMILAR_ITEMS_SHOWN = "similaritems_Shown";
    public static final String PAY_NOW_PAY = "PayNow_Pay";
    public static final String PAYNOW_USE_NEUCOINS = "PayNow_UseNeucoins";
    public static final String PAYNOW_NEUCOINS_SHOWN = "PayNow_NeucoinsShown";
    public static final String PAYNOW_NEUCOINS_CHECKED = "PayNow_NeucoinsChecked";
    public static final String PAYNOW_NEUCOINS_UNCHECKED = "PayNow_NeucoinsUnChecked";
    public static final String PAYNOW_NEUCOINS_BALANCE_FAILED_TO_LOAD = "Paynow_NeucoinsBalanceFailedToLoad";
    public static final String PAYNOW_NEUCOINS_RETRY_SUCCESS = "Paynow_NeucoinsRetrySuccess";
    public static final String CHECKOUT_VOUCHER_APPLIED = "Checkout_VoucherApplied";
    public static final String PAYNOW_VOUCHER_APPLIED = "Paynow_VoucherApplied";
    public static final String PAYNOW_VOUCHER_REMOVED = "Paynow_VoucherRemoved";
    public static final String VOUCHER_REMOVED = "Checkout_VoucherRemoved";
    public static final String CHECKOUT_WALLET_CHECKED = "Checkout_WalletChecked";
    public static final String CHECKOUT_WALLET_UNCHECKED = "Checkout_WalletUnChecked";
    public static final String EVENT_GROUP_NAME = "CheckOutEventGroup";
    /**
     * Schema URI that the Builder reports through getSchema for every event of this group.
     */
    public static final String SCHEMA = "iglu:com.torsalix/checkout_interactions/jsonschema/1-0-0";
    /**
     * These item and order keys double as the HashMap keys that getQCDataBB2 writes and the QC
     * logging methods read, so writer and readers must keep using the same constants.
     */
    public static final String ITEMS_AVAILABLE = "ItemsAvailable";
    public static final String ITEMS_NOT_AVAILABLE = "ItemsNotAvailable";
    public static final String ITEMS_PARTIALLY_AVAILABLE = "ItemsPartiallyAvailable";
    public static final String NUM_ITEMS_AVAILABLE = "NoOfItemsAvailable";
    public static final String NUM_ITEMS_NOT_AVAILABLE = "NoOfItemsNotAvailable";
    public static final String NUM_PARTIALLY_ITEMS_AVAILABLE = "NoOfItemsPartiallyAvailable";
    public static final String TOT_ORDER_VALUE = "TotalOrderValue";
    public static final String TOTAL_SAVINGS = "TotalSavings";
    public static final String NUM_GIFT_ITEMS = "NoOfGiftItems";
    public static final String ORDER_TYPE = "OrderType";
    public static final String ORDER_NUM = "OrderNumber";
    public static final String FINAL_DELIVERY_ID = "FinalDeliveryID";
    public static final String FINAL_FI = "FinalFI";
    public static final String INITIAL_DELIVERY_ID = "InitialDeliveryID";
    public static final String INITIAL_FI = "InitialFI";
    public static final String VOUCHER_CODE = "VoucherCode";
    public static final String VOUCHER_DISCOUNT_AMNT = "VoucherDiscountAmt";
    public static final String QC_REVIEW = "Checkout_QCReview";
    public static final String QC_REVIEW_ACTION = "QCreview";
    public static final String SHIPMENT_ITEM_REMOVED_ACTION = "ShipmentItemsRemoved";
    public static final String REMOVE_SHIPMENT_ITEMS = "Checkout_RemoveShipmentItemsConfirm";
    public static final String VIEW_SHIPMENT_ITEMS = "Checkout_ViewShipmentItems";
    public static final String VOUCHER_REMOVED_ACTION = "voucherRemoved";

    /**
     * Normally reached through Builder.build rather than called directly, so the event JSON comes
     * from the builder's accumulated payload.
     */
    public CheckoutEventGroupBB2(@NonNull SelfDescribingJsonBB event, long deviceCreatedTimestamp, long trueTimestamp) {
        super(event, deviceCreatedTimestamp, trueTimestamp);
    }

    /**
     * Returns a new Builder on each call; every log helper below starts from its own builder, so
     * no payload state is shared between events.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sends the built event through BBTracker.track under the given group name; the QC, address,
     * gift and error helpers go through this method rather than calling the tracker themselves.
     */
    public static void trackEvent(BaseEventGroup eventGroup, String eventGroupName, String aliasKey){
        BBTracker.track(eventGroup, eventGroupName);
        if(SP.getCurrentScreenContext() != null && SP.getCurrentScreenContext().getScreenType() != null){
            SP.getCurrentScreenContext().getScreenType();
        }
    }

    /**
     * Each setter adds one named field to the inherited payload and returns this builder so calls
     * can chain. The count setters always write their value, even zero. The item-list setters skip
     * empty arrays, so those fields are simply absent instead of being sent as empty lists.
     */
    public static class Builder extends BaseEventGroup.Builder<CheckoutEventGroupBB2> {
        @Override
        public Builder setOrderId(@NonNull String orderId) {
            // The order id is sent as a number and only when it is made of digits, e.g. "1024"
            // becomes 1024L while "A12" or "" adds nothing. A digit string too long for a long
            // makes Long.parseLong throw NumberFormatException.
            if(!TextUtils.isEmpty(orderId) && TextUtils.isDigitsOnly(orderId))
                payload.add("OrderId", Long.parseLong(orderId));
            return this;
        }

        public Builder action(@NonNull String action) {
            payload.add("Action", action);
            return this;
        }

        public Builder eventSubgroup(@NonNull String eventSubgroup) {
            payload.add("EventSubGroup", eventSubgroup);
            return this;
        }

        public Builder failureReason(@NonNull String failureReason) {
            payload.add("FailureReason", failureReason);
            return this;
        }

        public CheckoutEventGroupBB2.Builder setNumOfGiftItems(int numOfGiftItems) {
            payload.add("NoOfGiftItems", numOfGiftItems);
            return this;
        }

        /**
         * Unlike the counts, the order value is passed through as a String, so any formatting is
         * the caller's.
         */
        public Builder setTotOrderValue(@NonNull String orderValue) {
            payload.add("TotalOrderValue", orderValue);
            return this;
        }

        public Builder setNoOfSlotsAvailable(int numSlotsAvailable) {
            payload.add("NoOfSlotsAvailable", numSlotsAvailable);
            return this;
        }

        public Builder setNoOfSlotsNotAvailable(int numSlotsNotAvailable) {
            payload.add("NoOfSlotsNotAvailable", numSlotsNotAvailable);
            return this;
        }

        public Builder setNumOfItemsAvailable(int numOfItemsAvailable) {
            payload.add("NoOfItemsAvailable", numOfItemsAvailable);
            return this;
        }

        public Builder setNumOfItemsPartiallyAvailable(int numOfItemsPartiallyAvailable) {
            payload.add("NoOfItemsPartiallyAvailable", numOfItemsPartiallyAvailable);
            return this;
        }

        public Builder setNumOfItemsNotAvailable(int numOfItemsNotAvailable) {
            payload.add("NoOfItemsNotAvailable", numOfItemsNotAvailable);
            return this;
        }

        /**
         * A null array throws NullPointerException on the length check, and an empty one leaves
         * the field out of the payload.
         */
        public Builder setItemsAvailable(String[] itemsAvailable) {
            if(itemsAvailable.length > 0)
                payload.add("ItemsAvailable", itemsAvailable);
            return this;
        }

        public Builder setItemsNotAvailable(String[] itemsNotAvailable) {
            if(itemsNotAvailable.length > 0)
                payload.add("ItemsNotAvailable", itemsNotAvailable);
            return this;
        }

        public Builder setItemsPartiallyAvailable(@NonNull String[] itemsPartiallyAvailable) {
            if(itemsPartiallyAvailable.length > 0)
                payload.add("ItemsPartiallyAvailable", itemsPartiallyAvailable);
            return this;
        }
        /**
         * Filled by trackCheckoutInteractionBB2 from the removed item ids; an empty array is
         * dropped here just as in the other item-list setters.
         */
        public Builder setItemsRemoved(@NonNull String[] itemsRemoved) {
            if(itemsRemoved.length > 0)
                payload.add("ItemsRemoved", itemsRemoved);
            return this;
        }

        public Builder setOrderNum(@NonNull String orderNum) {
            payload.add("OrderNumber", orderNum);
            return this;
        }

        /**
         * The four delivery-id and FI setters write their arrays without any emptiness check, so
         * an empty array is still sent; the delivery-id arrays normally come from
         * getFormattedDeliveryIdBB2.
         */
        public Builder setInitialDeliveryId(String[] deliveryId) {
            payload.add("InitialDeliveryID", deliveryId);
            return this;
        }

        public Builder setInitialFi(String[] finalFI) {
            payload.add("InitialFI", finalFI);
            return this;
        }

        public Builder setFinalDeliveryId(String[] deliveryId) {
            payload.add("FinalDeliveryID", deliveryId);
            return this;
        }

        public Builder setFinalFi(String[] finalFI) {
            payload.add("FinalFI", finalFI);
            return this;
        }

        /**
         * City ids are written as ints; logChangeAddressEvent supplies both the initial and the
         * final one.
         */
        public Builder setInitialCityId(@NonNull int initialCityId) {
            payload.add("InitialCityID", initialCityId);
            return this;
        }

        public Builder setFinalCityId(@NonNull int finalCityId) {
            payload.add("FinalCityID", finalCityId);
            return this;
        }

        public Builder setFulfilmentType(@NonNull String fulfilmentType) {
            payload.add("FulfillmentType", fulfilmentType);
            return this;
        }

        public Builder setSkuId(@NonNull String[] skusId) {
            payload.add("SkuID", skusId);
            return this;
        }

        public Builder setPaymentMode(@NonNull String paymentMode) {
            payload.add("PaymentMode", paymentMode);
            return this;
        }

        public Builder setVoucherName(@NonNull String voucherName) {
            payload.add("VoucherName", voucherName);
            return this;
        }

        public Builder setVoucherCode(@NonNull String voucherCode) {
            payload.add("VoucherCode", voucherCode);
            return this;
        }

        /**
         * Callers in this class pass the absolute value of the voucher amount, so a stored "-50.0"
         * is sent as 50.0.
         */
        public Builder setVoucherDiscountAmnt(@NonNull Double voucherDisc) {
            payload.add("VoucherDiscountAmt", voucherDisc);
            return this;
        }

        public Builder setVoucherValue(@NonNull String voucherValue) {
            payload.add("VoucherValue", voucherValue);
            return this;
        }

        @Override
        public CheckoutEventGroupBB2 build() {
            // Builds the event from the accumulated payload and the inherited timestamps; the
            // builder's fields are read here and not cleared.
            return new CheckoutEventGroupBB2(createEventData(), deviceCreatedTimestamp, trueTimestamp);
        }

        @Override
        @NonNull
        public String getSchema() {
            // Reported as this builder's schema, so every payload field written above has to fit
            // the checkout interactions schema.
            return SCHEMA;
        }
    }

    /**
     * Produces the fallback descriptor
     * "RuleID:-1,FulfillmentID:-1,DeliveryDay:01-01-01,DeliveryFee:0,SlotID:-1". Its keys differ
     * from those written for a real shipment, which use Option, SlotDefinitionID, SA_ID and DM_ID.
     */
    private static StringBuilder getDefaultDeliveryIdValues() {
        StringBuilder formattedDeliveryId = new StringBuilder();
        formattedDeliveryId.append("RuleID" + ":" + -1);
        formattedDeliveryId.append(",");
        formattedDeliveryId.append("FulfillmentID" + ":" + -1);
        formattedDeliveryId.append(",");
        formattedDeliveryId.append("DeliveryDay" + ":" + "01-01-01");
        formattedDeliveryId.append(",");
        formattedDeliveryId.append("DeliveryFee" + ":" + 0);
        formattedDeliveryId.append(",");
        formattedDeliveryId.append("SlotID" + ":" + -1);
        return formattedDeliveryId;
    }

    /**
     * Returns one descriptor string per shipment, in list order. A null or empty shipment list
     * gives an empty array.
     */
    public static String[] getFormattedDeliveryIdBB2(ArrayList<ShipmentBB2> mShipmentList, ArrayList<SlotBB2> slots) {
        ArrayList<String> formattedDeliveryIdList = new ArrayList<>();
        if(mShipmentList != null && !mShipmentList.isEmpty()) {
            int shipmentListSize = mShipmentList.size();
            for (int i = 0; i < shipmentListSize; i++) {
                ShipmentBB2 shipment = mShipmentList.get(i);
                SlotBB2 shipmentSlot;
                StringBuilder formattedDeliveryId = new StringBuilder();
                // A null shipment still adds an empty string, so the output array stays the same
                // length as the shipment list and its positions stay aligned.
                if (shipment != null) {
                    // The shipment id must be a decimal integer string, otherwise Integer.parseInt
                    // throws NumberFormatException and the whole call fails.
                    formattedDeliveryId.append("Option" + ":" + Integer.parseInt(shipment.getShipmentId()));
                    formattedDeliveryId.append(",");
                    String shipmentSlotDate = null, slotDefinitionID = null;
                    if (slots != null && !slots.isEmpty()) {
                        // Slots are paired with shipments by index, and only when both lists have
                        // the same size and that slot is non-null and available. For example, 2
                        // shipments with 3 slots use no slot data at all, and both entries fall
                        // back to the default date and -1.
                        if (shipmentListSize == slots.size() && (slots.get(i) != null) && (shipmentSlot = slots.get(i)).isAvailable()) {
                            slotDefinitionID = String.valueOf(shipmentSlot.getSlotDefinitionId());
                            shipmentSlotDate = shipmentSlot.getSlotDate();
                        }
                    }
                    // An empty or missing slot date is replaced by the literal "01-01-01",
                    // matching the default descriptor.
                    formattedDeliveryId.append(("DeliveryDay" + ":" + (TextUtils.isEmpty(shipmentSlotDate) ? "01-01-01" : shipmentSlotDate)));
                    formattedDeliveryId.append(",");
                    formattedDeliveryId.append("DeliveryFee" + ":" + shipment.getDeliveryCharge());
                    formattedDeliveryId.append(",");
                    // With no matched slot, the slot definition id is written as "-1". A full
                    // entry looks like
                    // "Option:12,DeliveryDay:<date>,DeliveryFee:<charge>,SlotDefinitionID:-1,SA_ID:<id>,DM_ID:<id>".
                    formattedDeliveryId.append(("SlotDefinitionID" + ":" + (TextUtils.isEmpty(slotDefinitionID) ? "-1" : slotDefinitionID)));
                    formattedDeliveryId.append(",");
                    formattedDeliveryId.append("SA_ID" + ":" + String.valueOf(shipment.getSaId()));
                    formattedDeliveryId.append(",");
                    formattedDeliveryId.append("DM_ID" + ":" + String.valueOf(shipment.getDmId()));
                }
                // Each descriptor is written to the Android debug log under the BBTracker tag
                // before being collected.
                Log.d("BBTracker", "FormattedDeliveryId = " + formattedDeliveryId);
                formattedDeliveryIdList.add(formattedDeliveryId.toString());
            }
        }
        return formattedDeliveryIdList.toArray(new String[formattedDeliveryIdList.size()]);
    }


    /**
     * Always returns a one-element array, so it can be passed straight to setFinalDeliveryId as
     * trackCheckoutInteractionBB2 does.
     */
    public static String[] getFormattedDeliveryIdBB2(ShipmentBB2 mShipment, SlotBB2 shipmentSlot) {
        String[] formattedDeliveryIdList = new String[1];
        StringBuilder formattedDeliveryId = new StringBuilder();
        if(mShipment != null) {
            formattedDeliveryId.append("Option" + ":" + Integer.parseInt(mShipment.getShipmentId()));
            formattedDeliveryId.append(",");
            // The date is taken only from a non-null, available slot with a non-empty date; every
            // other case writes "01-01-01".
            String shipmentSlotDate = (shipmentSlot != null && shipmentSlot.isAvailable() && !TextUtils.isEmpty(shipmentSlot.getSlotDate())) ? shipmentSlot.getSlotDate() : "01-01-01";
            // Falls back to "-1" when the slot is null or not available.
            String slotDefinitionID = (shipmentSlot != null && shipmentSlot.isAvailable() && !TextUtils.isEmpty(String.valueOf(shipmentSlot.getSlotDefinitionId()))) ? String.valueOf(shipmentSlot.getSlotDefinitionId()) : "-1";
            formattedDeliveryId.append(("DeliveryDay" + ":" + shipmentSlotDate));
            formattedDeliveryId.append(",");
            formattedDeliveryId.append("DeliveryFee" + ":" + mShipment.getDeliveryCharge());
            formattedDeliveryId.append(",");
            formattedDeliveryId.append(("SlotDefinitionID" + ":" + slotDefinitionID));
            formattedDeliveryId.append(",");
            formattedDeliveryId.append("SA_ID" + ":" + String.valueOf(mShipment.getSaId()));
            formattedDeliveryId.append(",");
            formattedDeliveryId.append("DM_ID" + ":" + String.valueOf(mShipment.getDmId()));
        } else {
            // With no shipment, the whole descriptor is the default string from
            // getDefaultDeliveryIdValues, not an empty one as in the list overload.
            formattedDeliveryId = getDefaultDeliveryIdValues();
        }
        Log.d("BBTracker", "FormattedDeliveryId = " + formattedDeliveryId);
        formattedDeliveryIdList[0] = formattedDeliveryId.toString();

        return formattedDeliveryIdList;
    }

    /**
     * Classifies each modification by its reserved quantity. Example: A reserved "0", requested
     * "2" counts as not available; B reserved "1", requested "3" counts as partial; C reserved
     * "2", requested "2" counts as neither. With requestedItemCount 5, the available count is 5 -
     * 1 = 4. The map holds ints under the count keys and String[] under the SKU keys, which the QC
     * log methods cast back.
     */
    public static HashMap<String, Object> getQCDataBB2(ArrayList<PotentialOrderModificationBB2> potentialOrderModificationList, int requestedItemCount) {
        if(potentialOrderModificationList != null && potentialOrderModificationList.size() != 0){
            HashMap<String, Object> qcData = new HashMap<>();
            int availableCount = 0, numberOfItemsNotAvailable = 0, numberOfItemsPartiallyAvailable = 0;
            ArrayList<String> skusNotAvailable = new ArrayList<>();
            ArrayList<String> skusPartiallyAvailable = new ArrayList<>();
            for (PotentialOrderModificationBB2 potentialOrderModification : potentialOrderModificationList) {
                // A reserved quantity that does not parse as a double fits neither branch, so that
                // item is neither counted nor listed.
                if (BBUtilsBB2.isDouble(potentialOrderModification.getReservedQuantity()) && (Double.parseDouble(potentialOrderModification.getReservedQuantity()) == 0)){
                    numberOfItemsNotAvailable++;
                    skusNotAvailable.add(potentialOrderModification.getSku());
                } else if (BBUtilsBB2.isDouble(potentialOrderModification.getReservedQuantity()) && (Double.parseDouble(potentialOrderModification.getReservedQuantity()) != 0) && (Double.parseDouble(potentialOrderModification.getRequestedQty()) > Double.parseDouble(potentialOrderModification.getReservedQuantity()))) {
                    numberOfItemsPartiallyAvailable++;
                    skusPartiallyAvailable.add(potentialOrderModification.getSku());
                }
            }
            // Only fully unavailable items are subtracted, so partially available items still
            // count as available.
            availableCount = requestedItemCount - numberOfItemsNotAvailable;
            qcData.put(NUM_ITEMS_AVAILABLE, availableCount);
            qcData.put(NUM_ITEMS_NOT_AVAILABLE, numberOfItemsNotAvailable);
            qcData.put(NUM_PARTIALLY_ITEMS_AVAILABLE, numberOfItemsPartiallyAvailable);
            qcData.put(ITEMS_NOT_AVAILABLE, skusNotAvailable.toArray(new String[skusNotAvailable.size()]));
            qcData.put(ITEMS_PARTIALLY_AVAILABLE, skusPartiallyAvailable.toArray(new String[skusPartiallyAvailable.size()]));
            return qcData;
        }
        // Null for a null or empty list. logQcDialogShownEvent then sends nothing, while the
        // continue and review events send zeros.
        return null;
    }

    /**
     * Sends the checked or unchecked event for the checkout sub-group. Any exception from building
     * or tracking is caught and passed to LoggerBB2.logFirebaseException, so the caller never sees
     * it.
     */
    public static void logCheckoutNeucoinsCheckedStatusEvent(boolean status) {
        try {
            if (status) {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("checkout")
                        .action("checkNeucoins")
                        .eventName(CHECKOUT_NEUCOINS_CHECKED)
                        .build(),EVENT_GROUP_NAME);
            } else {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("checkout")
                        .action("uncheckNeucoins")
                        .eventName(CHECKOUT_NEUCOINS_UNCHECKED)
                        .build(),EVENT_GROUP_NAME);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * The pay-now twin of the checkout method above: same actions, but with the "paynow" sub-group
     * and the PAYNOW event names.
     */
    public static void logPayNowNeucoinsCheckedStatusEvent(boolean status) {
        try {
            if (status) {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("paynow")
                        .action("checkNeucoins")
                        .eventName(PAYNOW_NEUCOINS_CHECKED)
                        .build(),EVENT_GROUP_NAME);
            } else {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("paynow")
                        .action("uncheckNeucoins")
                        .eventName(PAYNOW_NEUCOINS_UNCHECKED)
                        .build(),EVENT_GROUP_NAME);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * The flag chooses both the sub-group and the event name. True gives "paynow" with
     * PAYNOW_NEUCOINS_SHOWN, false gives "checkout" with CHECKOUT_NEUCOINS_SHOWN.
     */
    public static void logNeucoinsShownStatusEvent(boolean isPayNow) {
        try {
            if (isPayNow) {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("paynow")
                        .action("show neucoins")
                        .eventName(PAYNOW_NEUCOINS_SHOWN)
                        .build(),EVENT_GROUP_NAME);
            } else {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("checkout")
                        .action("show neucoins")
                        .eventName(CHECKOUT_NEUCOINS_SHOWN)
                        .build(),EVENT_GROUP_NAME);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * The failure reason goes into FailureReason, the skip-or-retry choice is sent as the action,
     * and the error message rides in additionalInfo2.
     */
    public static void logCheckoutNeucoinsBalanceFailedToLoad(String neucoinsBalanceFailedReason, String skipOrRetry, String errorMessage) {
        try {
            BBTracker.track(CheckoutEventGroupBB2.builder()
                    .eventSubgroup("checkout")
                    .failureReason(neucoinsBalanceFailedReason)
                    .action(skipOrRetry)
                    .eventName(CHECKOUT_NEUCOINS_BALANCE_FAILED_TO_LOAD)
                    .additionalInfo2(errorMessage)
                    .build(),EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void logPayNowNeucoinsBalanceFailedToLoad(String neucoinsBalanceFailedReason, String skipOrRetry, String errorMessage) {
        try {
            BBTracker.track(CheckoutEventGroupBB2.builder()
                    .eventSubgroup("paynow")
                    .failureReason(neucoinsBalanceFailedReason)
                    .action(skipOrRetry)
                    .eventName(PAYNOW_NEUCOINS_BALANCE_FAILED_TO_LOAD)
                    .additionalInfo2(errorMessage)
                    .build(),EVENT_GROUP_NAME);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Records a successful retry, using the same sub-group split as the shown event.
     */
    public static void logNeucoinsRetrySuccess(boolean isPayNow) {
        try {
            if (isPayNow) {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("paynow")
                        .action("Retry")
                        .eventName(PAYNOW_NEUCOINS_RETRY_SUCCESS)
                        .build(),EVENT_GROUP_NAME);
            } else {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("checkout")
                        .action("Retry")
                        .eventName(CHECKOUT_NEUCOINS_RETRY_SUCCESS)
                        .build(),EVENT_GROUP_NAME);
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Reads the code and value from the summary's voucher details. A null summary or voucher
     * details, or a non-numeric value, throws inside the try and is only logged.
     */
    public static void logCheckoutUseNeucoinEvent(PotentialSummaryBB2 potentialSummary) {
        try {
            BBTracker.track(CheckoutEventGroupBB2.builder()
                    .eventSubgroup("checkout")
                    .action("VoucherApplied")
                    .setVoucherCode(potentialSummary.getVoucherDetails().getEvoucherCode())
                    .setVoucherDiscountAmnt(Math.abs(Double.parseDouble(potentialSummary.getVoucherDetails().getValue())))
                    .eventName(CHECKOUT_USE_NEUCOINS)
                    .additionalInfo2("Use Neucoins")
                    .build(),EVENT_GROUP_NAME);
        }
        catch(Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Identical to the checkout variant except for the "paynow" sub-group and the
     * PAYNOW_USE_NEUCOINS event name.
     */
    public static void logPayNowUseNeucoinEvent(PotentialSummaryBB2 potentialSummary) {
        try {
            BBTracker.track(CheckoutEventGroupBB2.builder()
                    .eventSubgroup("paynow")
                    .action("VoucherApplied")
                    .setVoucherCode(potentialSummary.getVoucherDetails().getEvoucherCode())
                    .setVoucherDiscountAmnt(Math.abs(Double.parseDouble(potentialSummary.getVoucherDetails().getValue())))
                    .eventName(PAYNOW_USE_NEUCOINS)
                    .additionalInfo2("Use Neucoins")
                    .build(),EVENT_GROUP_NAME);
        }
        catch(Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * The from argument is sent as additionalInfo2. The pay-now branch sends the action
     * "VoucherApplied" while the checkout branch sends "voucherApplied", and both strings reach
     * the tracker exactly as written.
     */
    public static void logVoucherAppliedEvent(VoucherDetailsBB2 voucherData, boolean isPaynow, String from){
        try {
            if(isPaynow) {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("paynow")
                        .action("VoucherApplied")
                        .setVoucherCode(voucherData.getEvoucherCode())
                        .setVoucherDiscountAmnt(Math.abs(Double.parseDouble(voucherData.getValue())))
                        .eventName(PAYNOW_VOUCHER_APPLIED)
                        .additionalInfo2(from)
                        .build(), EVENT_GROUP_NAME);
            } else {
                BBTracker.track(CheckoutEventGroupBB2.builder()
                        .eventSubgroup("checkout")
                        .action("voucherApplied")
                        .setVoucherCode(voucherData.getEvoucherCode())
                        .setVoucherDiscountAmnt(Math.abs(Double.parseDouble(voucherData.getValue())))
                        .eventName(CHECKOUT_VOUCHER_APPLIED)
                        .additionalInfo2(from)
                        .build(),EVENT_GROUP_NAME);
            }
        }
        catch(Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Unlike the VoucherDetailsBB2-based methods, the discount is passed on without Math.abs, and
     * the event is dropped when the code is null or empty.
     */
    public static void trackVoucherDeletionEvent(String voucherCode, Double discAmount){
        trackCheckoutInteractionWhenRemoveVoucher(VOUCHER_REMOVED_ACTION, PAYMENT_SUB_GROUP, VOUCHER_REMOVED, voucherCode, discAmount);
    }


    /**
     * Sends the voucher amount as its absolute value. A null voucher or an unparsable value is
     * caught and logged, not tracked.
     */
    public static void logCheckoutVoucherRemovedEvent(VoucherDetailsBB2 voucherData){
        try {
            BBTracker.track(CheckoutEventGroupBB2.builder()
                    .eventSubgroup("checkout")
                    .action("voucherRemoved")
                    .setVoucherCode(voucherData.getEvoucherCode())
                    .setVoucherDiscountAmnt(Math.abs(Double.parseDouble(voucherData.getValue())))
                    .eventName(VOUCHER_REMOVED)
                    .build(),EVENT_GROUP_NAME);
        }
        catch(Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }


    /**
     * Same payload as the checkout removal event, but with the "paynow" sub-group and
     * PAYNOW_VOUCHER_REMOVED.
     */
    public static void logPaynowVoucherRemovedEvent(VoucherDetailsBB2 voucherData){
        try {
            BBTracker.track(CheckoutEventGroupBB2.builder()
                    .eventSubgroup("paynow")
                    .action("voucherRemoved")
                    .setVoucherCode(voucherData.getEvoucherCode())
                    .setVoucherDiscountAmnt(Math.abs(Double.parseDouble(voucherData.getValue())))
                    .eventName(PAYNOW_VOUCHER_REMOVED)
                    .build(),EVENT_GROUP_NAME);
        }
        catch(Exception e){
            LoggerBB2.logFirebaseException(e);
        }
    }


    /**
     * The raw list is handed on as ArrayList<String>, so its elements must be Strings; other types
     * make the later toArray into a String[] throw ArrayStoreException.
     */
    public static void trackRemoveShipmentItemEventBB2(ArrayList removeItemIds, ShipmentBB2 removedShipment, SlotBB2 removedShipmentSlot){
        trackCheckoutInteractionBB2(SHIPMENT_ITEM_REMOVED_ACTION, removeItemIds, CHECKOUT_DO_SUB_GROUP, REMOVE_SHIPMENT_ITEMS, removedShipmentSlot, removedShipment);
    }

    /**
     * The remaining gift count is reported under NoOfGiftItems, the same field that
     * logGiftsSaveEvent fills.
     */
    public static void trackGiftMessageDeletionEvent(int numOfGiftsRemaining){
        trackCheckoutInteractionWhenGiftMsgDeleted(MESSAGE_DELETE_ACTION, CHECKOUT_GIFTS_SUB_GROUP, GIFT_MESSAGE_DELETE, numOfGiftsRemaining);
    }

    /**
     * There is no try/catch here, so a failure in building or tracking reaches the caller.
     */
    public static void logQcDialogContinueEvent(HashMap<String, Object> qcData) {
        Builder checkoutInteractionBuilder = CheckoutEventGroupBB2.builder();
        int availableCount = 0, numberOfItemsNotAvailable = 0, numberOfItemsPartiallyAvailable = 0;
        String[] skusNotAvailable = new String[0], skusPartiallyAvailable = new String[0];
        // With a null or empty map the event is still sent, with zero counts and no SKU fields,
        // because the empty arrays are skipped by the item setters.
        if (qcData != null && !qcData.isEmpty()) {
            // Each count is unboxed from Object, so the map must hold Integer values under all
            // three keys as getQCDataBB2 writes them; a missing key throws NullPointerException.
            availableCount = (int) qcData.get(NUM_ITEMS_AVAILABLE);
            numberOfItemsPartiallyAvailable = (int) qcData.get(NUM_PARTIALLY_ITEMS_AVAILABLE);
            numberOfItemsNotAvailable = (int) qcData.get(NUM_ITEMS_NOT_AVAILABLE);
            skusNotAvailable = (String[]) qcData.get(ITEMS_NOT_AVAILABLE);
            skusPartiallyAvailable = (String[]) qcData.get(ITEMS_PARTIALLY_AVAILABLE);
        }
        checkoutInteractionBuilder.eventSubgroup(QC_SUB_GROUP)
                .action("QCcontinue")
                .setNumOfItemsAvailable(availableCount)
                .setNumOfItemsNotAvailable(numberOfItemsNotAvailable)
                .setNumOfItemsPartiallyAvailable(numberOfItemsPartiallyAvailable)
                .setItemsNotAvailable(skusNotAvailable)
                .setItemsPartiallyAvailable(skusPartiallyAvailable)
                .eventName(QC_CONTINUE);
        trackEvent(checkoutInteractionBuilder.build(),EVENT_GROUP_NAME, QC_CONTINUE);
    }

    /**
     * Carries the city ids from before and after the address change in one event under the address
     * sub-group.
     */
    public static void logChangeAddressEvent(int initialCityId, int finalCityId) {
        trackEvent(CheckoutEventGroupBB2.builder().eventSubgroup(CHECKOUT_ADDRESS_SUB_GROUP)
                .action("ChangeAddress")
                .setInitialCityId(initialCityId)
                .setFinalCityId(finalCityId)
                .eventName(CHECKOUT_CHANGE_ADDRESS)
                .build(),EVENT_GROUP_NAME, CHECKOUT_CHANGE_ADDRESS);
    }

    /**
     * Sends only sub-group, action and event name, with no extra payload fields.
     */
    public static void logCheckoutAddAddress() {
        trackEvent(CheckoutEventGroupBB2.builder().eventSubgroup(CHECKOUT_ADDRESS_SUB_GROUP)
                .action("AddAddress")
                .eventName(CHECKOUT_ADD_ADDRESS)
                .build(),EVENT_GROUP_NAME, CHECKOUT_ADD_ADDRESS);
    }

    /**
     * The context is used only by the second logger call, not by the tracker event.
     */
    public static void logCheckOutErrorsEvent(@NonNull Context context, String failureReason, String eventSubGroup) {
        try {
            CheckoutEventGroupBB2.Builder checkoutInteractionBuilder = CheckoutEventGroupBB2.builder();
            trackEvent(checkoutInteractionBuilder.eventSubgroup(eventSubGroup)
                    .action("checkoutErrors")
                    .failureReason(failureReason)
                    .eventName(CHECKOUT_ERRORS)
                    .build(), EVENT_GROUP_NAME, CHECKOUT_ERRORS);
            // Runs only after the tracker event went out, since an exception from trackEvent jumps
            // straight to the catch and skips it.
            NewRelicEventLoggerBB2.logEventForCheckoutError(context, failureReason);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }


    /**
     * Sends the count as given, including zero, since setNumOfGiftItems has no check.
     */
    public static void logGiftsSaveEvent(int noOfGiftItems) {
        trackEvent(CheckoutEventGroupBB2.builder().eventSubgroup(CHECKOUT_GIFTS_SUB_GROUP)
                .action("giftingSave")
                .setNumOfGiftItems(noOfGiftItems)
                .eventName(CHECKOUT_GIFT_SAVE)
                .build(),EVENT_GROUP_NAME, CHECKOUT_GIFT_SAVE);
    }

    /**
     * Sends nothing for a null or empty map, unlike the continue and review events, and it reads
     * the map with the same Integer and String[] casts as they do.
     */
    public static void logQcDialogShownEvent(HashMap<String, Object> qcData) {
        if(qcData != null && !qcData.isEmpty()){
            int availableCount = (int)qcData.get(NUM_ITEMS_AVAILABLE);
            int numberOfItemsPartiallyAvailable = (int)qcData.get(NUM_PARTIALLY_ITEMS_AVAILABLE);
            int numberOfItemsNotAvailable = (int)qcData.get(NUM_ITEMS_NOT_AVAILABLE);
            String[] skusNotAvailable = (String[]) qcData.get(ITEMS_NOT_AVAILABLE);
            String[] skusPartiallyAvailable = (String[]) qcData.get(ITEMS_PARTIALLY_AVAILABLE);
            Builder checkoutInteractionBuilder = CheckoutEventGroupBB2.builder();
            checkoutInteractionBuilder.eventSubgroup(QC_SUB_GROUP)
                .action("QCShown")
                .setNumOfItemsAvailable(availableCount)
                .setNumOfItemsNotAvailable(numberOfItemsNotAvailable)
                .setNumOfItemsPartiallyAvailable(numberOfItemsPartiallyAvailable)
                .setItemsNotAvailable(skusNotAvailable)
                .setItemsPartiallyAvailable(skusPartiallyAvailable)
                .eventName(CHECKOUT_QC_SHOWN);
            trackEvent(checkoutInteractionBuilder.build(),EVENT_GROUP_NAME, CHECKOUT_QC_SHOWN);
        }
    }

    /**
     * Builds the same QC payload as logQcDialogContinueEvent, but with the QCreview action and the
     * QC_REVIEW event name, and sends it through trackCheckoutEvent.
     */
    public static void trackQcDialogReviewEvent(HashMap<String, Object> qcData) {
        Builder checkoutInteractionBuilder = builder();
        int availableCount = 0, numberOfItemsNotAvailable = 0, numberOfItemsPartiallyAvailable = 0;
        String[] skusNotAvailable = new String[0], skusPartiallyAvailable = new String[0];
        if(qcData != null && !qcData.isEmpty()){
            availableCount = (int)qcData.get(NUM_ITEMS_AVAILABLE);
            numberOfItemsPartiallyAvailable = (int)qcData.get(NUM_PARTIALLY_ITEMS_AVAILABLE);
            numberOfItemsNotAvailable = (int)qcData.get(NUM_ITEMS_NOT_AVAILABLE);
            skusNotAvailable = (String[]) qcData.get(ITEMS_NOT_AVAILABLE);
            skusPartiallyAvailable = (String[]) qcData.get(ITEMS_PARTIALLY_AVAILABLE);
        }
        checkoutInteractionBuilder.eventSubgroup(QC_SUB_GROUP)
                .action(QC_REVIEW_ACTION)
                .setNumOfItemsAvailable(availableCount)
                .setNumOfItemsNotAvailable(numberOfItemsNotAvailable)
                .setNumOfItemsPartiallyAvailable(numberOfItemsPartiallyAvailable)
                .setItemsNotAvailable(skusNotAvailable)
                .setItemsPartiallyAvailable(skusPartiallyAvailable)
                .eventName(QC_REVIEW);
        trackCheckoutEvent(checkoutInteractionBuilder.build(), QC_REVIEW);
    }

    /**
     * The final delivery id always holds a single descriptor from the one-shipment overload. A
     * null shipment sends the default descriptor.
     */
    private static void trackCheckoutInteractionBB2(String action, ArrayList<String> removeItemIds, String actionSubGroup, String eventName, SlotBB2 removedShipmentSlot, ShipmentBB2 removedShipment){
        CheckoutEventGroupBB2.Builder builder = CheckoutEventGroupBB2.builder();
        builder.action(action)
                .setFinalDeliveryId(getFormattedDeliveryIdBB2(removedShipment, removedShipmentSlot))
                .eventSubgroup(actionSubGroup)
                .eventName(eventName);
        // Removed item ids are copied into a String[] only when present, so a null or empty list
        // leaves ItemsRemoved out.
        if(removeItemIds != null && !removeItemIds.isEmpty()){
            int size = removeItemIds.size();
            String[] removeItemIdsArray = new String[size];
            builder.setItemsRemoved(removeItemIds.toArray(removeItemIdsArray));
        }
        trackCheckoutEvent(builder.build(), eventName);
    }

    /**
     * Builds the gift-message deletion event from the passed action, sub-group, name and remaining
     * gift count, then sends it through trackCheckoutEvent.
     */
    private static void trackCheckoutInteractionWhenGiftMsgDeleted(String action, String actionSubGroup, String eventName, int numOfGiftsRemaining){
        CheckoutEventGroupBB2.Builder builder = CheckoutEventGroupBB2.builder();
        builder.action(action)
                .eventSubgroup(actionSubGroup)
                .eventName(eventName);
        builder.setNumOfGiftItems(numOfGiftsRemaining);
        trackCheckoutEvent(builder.build(), eventName);
    }

    private static void trackCheckoutInteractionWhenRemoveVoucher(String action, String actionSubGroup, String eventName, String voucherCode, Double discount){
        // A null or empty voucher code suppresses the event entirely, so nothing is tracked and no
        // error is raised.
        if(!TextUtils.isEmpty(voucherCode)){
            CheckoutEventGroupBB2.Builder builder = CheckoutEventGroupBB2.builder();
            builder.action(action)
                    .setVoucherDiscountAmnt(discount)
                    .setVoucherCode(voucherCode)
                    .eventSubgroup(actionSubGroup)
                    .eventName(eventName);
            trackCheckoutEvent(builder.build(), eventName);
        }
    }

    /**
     * Fixes the group name to EVENT_GROUP_NAME and forwards the event name as trackEvent's alias
     * key.
     */
    private static void trackCheckoutEvent(BaseEventGroup eventGroup, String screenKey) {
        trackEvent(eventGroup, EVENT_GROUP_NAME, screenKey);
    }

}
