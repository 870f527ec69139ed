/*
 * Records checkout-screen analytics events. Each static log or track method starts a Builder,
 * chains payload fields such as event subgroup, action and event name, builds a CheckOutEventGroup
 * and hands it to trackEvent, which passes it to BBTracker under EVENT_GROUP_NAME. The Builder
 * writes each field into the payload it inherits from BaseEventGroup.Builder and reports SCHEMA as
 * its schema. build() wraps the created event data with the base builder's two timestamps.
 * getFormattedDeliveryIdBB2 flattens a shipment and slot into one comma-separated string, wrapped
 * in a one-element array for the FinalDeliveryID field.
 */
package com.torsalix.bb2coreModule.bbd.helper.snowploweventgroup;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.BaseEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.models.SelfDescribingJsonBB;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.model.entity.ShipmentBB2;
import com.torsalix.bb2coreModule.model.entity.SlotBB2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds no fields of its own: an instance only carries what the Builder assembled, passed through
 * the constructor to BaseEventGroup.
 */
public class CheckOutEventGroup extends BaseEventGroup {

	/**
	 * Iglu schema URI that Builder.getSchema returns for every event built in this class.
	 */
	public static final String SCHEMA = "iglu:com.torsalix/checkout_interactions/jsonschema/1-0-0";
    /**
     * Group name given to BBTracker.track; every log method here passes this constant through
     * trackEvent or trackCheckoutEvent.
     */
    public static final String EVENT_GROUP_NAME = "CheckOutEventGroup";

    /**
     * Event names, subgroups, actions and payload keys shared with callers; the private names are
     * fired only by the matching log methods below.
     */
    public final static String INITIAL_FI = "InitialFI";
	public final static String FINAL_FI = "FinalFI";
	public final static String PAYMENT_SUB_GROUP = "payment";
	public static final String CHECKOUT_VOUCHER_APPLIED = "Checkout_VoucherApplied";
	public static final String CHECKOUT_WALLET_CHECKED = "Checkout_WalletChecked";
	public static final String CHECKOUT_WALLET_UNCHECKED = "Checkout_WalletUnChecked";
	public static final String CHECKOUT_VIEW_DELIVERY_SLOTS = "Checkout_ViewDeliverySlots";
	public static final String CHECKOUT_VIEW_FREE_DELIVERY_INFO = "Checkout_ViewFreeDeliveryInfo";
	public static final String ACTION_DELIVERY_TIME_SELECTED = "DeliveryTimeSelected";
	public static final String ACTION_DELIVERY_INFO_CLICK = "FreeDeliveryInfoShown";
	public static final String ACTION_SHIPMENT_SLOTS_SHOWN = "ShipmentSlotsShown";
	public static final String EVENT_DELIVERY_DAY = "DeliveryDay";
	public static final String EVENT_DELIVERY_SLOTS = "DeliverySlots";
	public static final String EVENT_TIME_OF_DAY = "TimeofDay";
	public static final String CHECKOUT_GIFTS_SUB_GROUP = "gifting";
	public static final String CHECKOUT_GIFT_SHOWN = "Checkout_GiftShown";
	public static final String CHECKOUT_GIFT_SKIPPED = "Checkout_GiftSkip";
	public static final String CHECKOUT_GIFT_SAVE = "Checkout_GiftSave";
	public static final String GIFT_MESSAGE_DELETE = "Checkout_GiftMessageDelete";
	public static final String CHECKOUT_ADD_ADDRESS = "Checkout_AddAddress";
	private static final String CHECKOUT_ERRORS = "Checkout_Errors";
	public static final String CHECKOUT_PLACE_ORDER_CLICKED = "Checkout_PlaceOrderClicked";
	public static final String CHECKOUT_DO_SUB_GROUP = "DeliveryOptions";
	public static final String CHECKOUT_PREFERENCES_SHOWN = "Checkout_DeliveryOptionsShown";
	public static final String CHECKOUT_PREFERENCES_CONTINUE_CLICKED = "Checkout_DeliveryOptionsContinueClicked";
	public static final String CHECKOUT_ADDRESS_SUB_GROUP = "checkoutAddress";
	private static final String QC_CONTINUE = "QC_Continue";
	public static final String QC_SUB_GROUP = "QC";
	public static final String QC_REVIEW = "Checkout_QCReview";
	public static final String PAY_NOW_CLICKED = "PayNow_Clicked";
	public static final String PAY_NOW_PAY = "PayNow_Pay";
	public static final String PAY_NOW_ORDER_UNCHECKED = "PayNow_OrderUnchecked";
	public static final String CHECKOUT_ADDRESS_SELECTED = "Checkout_AddressSelected";
	public static final String CHECKOUT_DO_SELECTED = "Checkout_DeliveryOptionsSelected";
	public static final String CHECKOUT_SHIPMENT_SPLIT = "Checkout_ShippmentSplit";
	public static final String CHECKOUT_SHIPMENT_MERGED = "Checkout_ShippmentMerged";
	public static final String CHECKOUT_PAYMENT_SHOWN = "Checkout_PaymentShown";
	public static final String BASKET_CHECKOUT_CLICKED = "Basket_CheckoutClicked";
	private static final String CHECKOUT_CHANGE_ADDRESS = "Checkout_ChangeAddress";
	public static final String RATINGS_CLICKED = "Ratings_Clicked";
	public static final String CHECKOUT_DO_CHANGED = "Checkout_DeliveryOptionsChanged";
	public static final String CHECKOUT_ADDRESS_SLOT_SUB_GROUP = "AddressSlot";
	public static final String EVENT_CHECKOUT_ADDRESS_SLOT = "checkout_address_slot";
	public static final String CHECKOUT_ADDRESS_SHOWN = "Checkout_AddressShown";
	public static final String CHECKOUT_ADDRESS_SLOT_SHOWN = "Checkout_AddressSlotShown";
	public static final String CHECKOUT_DELIVERY_SLOT_CHANGED = "Checkout_DeliverySlotChanged";
	public static final String CHECKOUT_DELIVERY_SLOT_DAY_CHANGED = "Checkout_SlotDayTimeSelected";
	public static final String SB_MYORDERS = "MyOrders";
	public static final String ACTION_INFO_CLICKED = "info_clicked";
	public static final String ACTION_UNCHECKED = "unchecked";
	public static final String ACTION_CHECKED = "checked";

	public static final String VIEW_SHIPMENT_ITEMS = "Checkout_ViewShipmentItems";
	public static final String REMOVE_SHIPMENT_ITEMS = "Checkout_RemoveShipmentItemsConfirm";
	public static final String QC_REVIEW_ACTION = "QCreview";
	public static final String SHIPMENT_ITEM_REMOVED_ACTION = "ShipmentItemsRemoved";
	public static final String CHANGED_DELIVERY_ID = "ChangedDeliveryID";

	public static final String ORDER_NUM = "OrderNumber";
	public static final String TOT_ORDER_VALUE = "TotalOrderValue";
	private static final String CHECKOUT_QC_SHOWN = "Checkout_QCShown";
	/**
	 * The QC methods read these NUM_* keys from their map and cast the values to int, so callers
	 * must store Integer values under them.
	 */
	public static final String NUM_ITEMS_AVAILABLE = "NoOfItemsAvailable";
	public static final String NUM_ITEMS_NOT_AVAILABLE = "NoOfItemsNotAvailable";
	public static final String NUM_PARTIALLY_ITEMS_AVAILABLE ="NoOfItemsPartiallyAvailable";
	public static final String ITEMS_AVAILABLE = "ItemsAvailable";
	/**
	 * ITEMS_NOT_AVAILABLE and ITEMS_PARTIALLY_AVAILABLE are also read by the QC methods and must
	 * hold String arrays there.
	 */
	public static final String ITEMS_NOT_AVAILABLE = "ItemsNotAvailable";
	public static final String ITEMS_PARTIALLY_AVAILABLE = "ItemsPartiallyAvailable";
	public static final String DELIVERY_ID = "DeliveryID";
	public static final String INITIAL_DELIVERY_ID = "InitialDeliveryID";
	public static final String FINAL_DELIVERY_ID = "FinalDeliveryID";
	public static final String NUM_GIFT_ITEMS = "NoOfGiftItems";
	public static final String MESSAGE_DELETE_ACTION = "messageDelete";
	public static final String CHECKOUT_VOUCHER_SHOWN = "Checkout_VoucherShown";
	public static final String VOUCHER_DISCOUNT_AMNT = "VoucherDiscountAmt";
	public static final String VOUCHER_REMOVED_ACTION = "voucherRemoved";
	public static final String VOUCHER_REMOVED = "Checkout_VoucherRemoved";
	public static final String VOUCHER_CODE = "VoucherCode";
	private static final String CHECKOUT_VOUCHER_APPLY_FAILED = "Checkout_VoucherApplyFailed";
	public static final String CONTACT_LESS_DELIVERY_CHECKED ="Contactless_Delivery_Checked";
	public static final String CONTACT_LESS_DELIVERY_UNCHECKED ="Contactless_Delivery_Unchecked";
	public static final String SUB_GROUP_THANK_YOU = "ThankYouPage";
	public static final String TOTAL_SAVINGS = "TotalSavings";

	public static final String ORDER_TYPE = "OrderType";

	public static final String CONTACT_LESS_DELIVERY_INFO_CLICKED ="Contactless_Delivery_Info_Clicked";

	/**
	 * Builds the FinalDeliveryID value as "Key:value" pairs joined by commas. Example: shipment id
	 * "03", delivery charge 30, saId 7, dmId 9 and an unavailable slot give
	 * "Option:3,DeliveryDay:01-01-01,DeliveryFee:30,SlotDefinitionID:-1,SA_ID:7,DM_ID:9".
	 */
	public static String[] getFormattedDeliveryIdBB2(ShipmentBB2 shipmentBB2, SlotBB2 slots) {
		StringBuilder strResult;
		if (shipmentBB2 != null) {
			strResult = new StringBuilder();
			// parseInt drops leading zeros ("03" becomes 3) and throws NumberFormatException when
			// the shipment id is not a plain integer.
			strResult.append("Option:").append(Integer.parseInt(shipmentBB2.getShipmentId()));
			strResult.append(",");
			// The slot date is used only for a non-null, available slot with a non-empty date;
			// otherwise the placeholder "01-01-01" is sent, matching the default string below.
			String selectedDate = (slots != null && slots.isAvailable() && !TextUtils.isEmpty(slots.getSlotDate())) ? slots.getSlotDate() : "01-01-01";
			// As with the date, any slot that is null or unavailable reports -1 as its slot
			// definition id.
			String selectedSlotId = (slots != null && slots.isAvailable() && !TextUtils.isEmpty(String.valueOf(slots.getSlotDefinitionId()))) ? String.valueOf(slots.getSlotDefinitionId()) : "-1";
			strResult.append("DeliveryDay:").append(selectedDate);
			strResult.append(",");
			strResult.append("DeliveryFee:").append(shipmentBB2.getDeliveryCharge());
			strResult.append(",");
			strResult.append("SlotDefinitionID:").append(selectedSlotId);
			strResult.append(",");
			strResult.append("SA_ID:").append(String.valueOf(shipmentBB2.getSaId()));
			strResult.append(",");
			strResult.append("DM_ID:").append(String.valueOf(shipmentBB2.getDmId()));
		} else {
			// With no shipment, the slot is ignored entirely and a fixed default with a different
			// key set (RuleID, FulfillmentID, SlotID) is returned.
			strResult = getDefaultDeliveryIdValues();
		}
		Log.d("BBTracker", "FormattedDeliveryId = " + strResult);
		// The payload field takes a String array, so the single formatted string is wrapped rather
		// than split into pairs.
		return new String[]{strResult.toString()};
	}

	/**
	 * Produces "RuleID:-1,FulfillmentID:-1,DeliveryDay:01-01-01,DeliveryFee:0,SlotID:-1" on every
	 * call.
	 */
	private static StringBuilder getDefaultDeliveryIdValues() {
		StringBuilder strResult = new StringBuilder();
		strResult.append("RuleID:").append(-1);
		strResult.append(",");
		strResult.append("FulfillmentID:").append(-1);
		strResult.append(",");
		strResult.append("DeliveryDay:").append("01-01-01");
		strResult.append(",");
		strResult.append("DeliveryFee:").append(0);
		strResult.append(",");
		strResult.append("SlotID:").append(-1);
		return strResult;
	}

	/**
	 * Sends the rejected voucher code and the reason under the payment subgroup with the fixed
	 * action "voucherError".
	 */
	public static void logVoucherApplyFailedEvent(final String voucherCode,
												  final String failureReason) {

		Builder builder = CheckOutEventGroup.builder().eventSubgroup(PAYMENT_SUB_GROUP)
				.action("voucherError").setVoucherCode(voucherCode).failureReason(failureReason)
				.eventName(CHECKOUT_VOUCHER_APPLY_FAILED);
		trackEvent(builder.build(), EVENT_GROUP_NAME, CHECKOUT_VOUCHER_APPLY_FAILED);
	}


	public static void logCheckoutAddAddress() {
		Builder builder = CheckOutEventGroup.builder()
				.eventSubgroup(CHECKOUT_ADDRESS_SUB_GROUP).action("AddAddress")
				.eventName(CHECKOUT_ADD_ADDRESS);
        trackEvent(builder.build(), EVENT_GROUP_NAME, CHECKOUT_ADD_ADDRESS);
	}

	/**
	 * The tag becomes the event subgroup, so callers choose where the error is grouped; errorValue
	 * is carried as FailureReason.
	 */
	public static void logCheckOutErrorsEvent(@NonNull Context context, String errorValue, String tag) {
		Builder builder = CheckOutEventGroup.builder().eventSubgroup(tag)
				.action("checkoutErrors").failureReason(errorValue)
				.eventName(CHECKOUT_ERRORS);
		trackEvent(builder.build(), EVENT_GROUP_NAME, CHECKOUT_ERRORS);
	}

	public static void logAddressSelectedEvent() {
		Builder builder = CheckOutEventGroup.builder().eventSubgroup(CHECKOUT_ADDRESS_SUB_GROUP)
				.action("DeliveryAddress")
				.eventName(CHECKOUT_ADDRESS_SELECTED);
        trackEvent(builder.build(), EVENT_GROUP_NAME, CHECKOUT_ADDRESS_SELECTED);
	}

	public static void logAddressShownEvent(String action) {
		Builder builder = CheckOutEventGroup.builder().eventSubgroup(CHECKOUT_ADDRESS_SUB_GROUP)
				.action(action)
				.eventName(CHECKOUT_ADDRESS_SHOWN);
        trackEvent(builder.build(), EVENT_GROUP_NAME, CHECKOUT_ADDRESS_SHOWN);
	}

	/**
	 * Both city ids go into the payload, so one event records the move from the initial to the
	 * final address city.
	 */
	public static void logChangeAddressEvent(int initialCityID, int finalCityID) {
		Builder builder = CheckOutEventGroup.builder().eventSubgroup(CHECKOUT_ADDRESS_SUB_GROUP)
				.action("ChangeAddress").setInitialCityId(initialCityID)
				.setFinalCityId(finalCityID)
				.eventName(CHECKOUT_CHANGE_ADDRESS);
        trackEvent(builder.build(), EVENT_GROUP_NAME, CHECKOUT_CHANGE_ADDRESS);
	}

	/**
	 * The caller picks the subgroup, letting the same PayNow_Clicked event be reported from
	 * different screens.
	 */
	public static void logPayNowEvent(String eventSubGroup) {
		Builder builder = CheckOutEventGroup.builder().eventSubgroup(eventSubGroup)
				.action("payNowClick")
				.eventName(PAY_NOW_CLICKED);
        trackEvent(builder.build(), EVENT_GROUP_NAME, PAY_NOW_CLICKED);
	}

	/**
	 * The gift item count is attached so the save can be related to how many items were marked as
	 * gifts.
	 */
	public static void logGiftsSaveEvent(int numGiftItems) {
		CheckOutEventGroup.Builder builder = CheckOutEventGroup.builder().eventSubgroup(CHECKOUT_GIFTS_SUB_GROUP)
				.action("giftingSave").setNumOfGiftItems(numGiftItems)
				.eventName(CHECKOUT_GIFT_SAVE);
		trackEvent(builder.build(), EVENT_GROUP_NAME, CHECKOUT_GIFT_SAVE);
	}

	/**
	 * Delegates to the shared helper with fixed action, subgroup and event name; only the gift
	 * item count varies.
	 */
	public static void trackGiftMessageDeletionEvent(int numGiftItems) {

		trackCheckoutInteractionWhenGiftMsgDeleted(MESSAGE_DELETE_ACTION, CHECKOUT_GIFTS_SUB_GROUP, GIFT_MESSAGE_DELETE, numGiftItems);
	}

	/**
	 * Nothing is tracked when voucherCode is empty or null; the helper checks this before
	 * building.
	 */
	public static void trackVoucherDeletionEvent(String voucherCode, Double voucherDiscountAmnt) {

		trackCheckoutInteractionWhenRemoveVoucher(VOUCHER_REMOVED_ACTION, PAYMENT_SUB_GROUP, VOUCHER_REMOVED, voucherCode, voucherDiscountAmnt);
	}

	/**
	 * Fires only for a non-null, non-empty map, unlike the continue and review methods, which fall
	 * back to zeros.
	 */
	public static void logQcDialogShownEvent(HashMap<String, Object> objectHashMap) {
		if (objectHashMap != null && !objectHashMap.isEmpty()) {
			// Casting an Object to int unboxes it, so a missing count key throws
			// NullPointerException and a non-Integer value throws ClassCastException.
			int noOfItemsAvailable = (int) objectHashMap.get(NUM_ITEMS_AVAILABLE);
			int noOfItemsPartiallyAvailable = (int) objectHashMap.get(NUM_PARTIALLY_ITEMS_AVAILABLE);
			int noOfItemsNotAvailable = (int) objectHashMap.get(NUM_ITEMS_NOT_AVAILABLE);
			// A missing array key yields null here, and the array setters read its length, so all
			// five keys must be present.
			String[] itemsNotAvailable = (String[]) objectHashMap.get(ITEMS_NOT_AVAILABLE);
			String[] itemsPartiallyAvailable = (String[]) objectHashMap.get(ITEMS_PARTIALLY_AVAILABLE);
			trackEvent(CheckOutEventGroup.builder().eventSubgroup(QC_SUB_GROUP)
					.action("QCShown").setNumOfItemsAvailable(noOfItemsAvailable)
					.setNumOfItemsNotAvailable(noOfItemsNotAvailable)
					.setNumOfItemsPartiallyAvailable(noOfItemsPartiallyAvailable)
					.setItemsNotAvailable(itemsNotAvailable)
					.setItemsPartiallyAvailable(itemsPartiallyAvailable)
					.eventName(CHECKOUT_QC_SHOWN)
					.build(), EVENT_GROUP_NAME, CHECKOUT_QC_SHOWN);
		}
	}

	/**
	 * Always tracks: a null or empty map leaves zero counts and empty arrays, and the array
	 * setters then leave both item-list keys out of the payload.
	 */
	public static void logQcDialogContinueEvent(HashMap<String, Object> objectHashMap) {
		int noOfItemsAvailable = 0, noOfItemsNotAvailable = 0, noOfItemsPartiallyAvailable = 0;
		String[] itemsNotAvailable = new String[0];
		String[] itemsPartiallyAvailable = new String[0];
		// A non-empty map still needs all five keys with the right value types, as in
		// logQcDialogShownEvent.
		if (objectHashMap != null && !objectHashMap.isEmpty()) {
			noOfItemsAvailable = (int) objectHashMap.get(NUM_ITEMS_AVAILABLE);
			noOfItemsPartiallyAvailable = (int) objectHashMap.get(NUM_PARTIALLY_ITEMS_AVAILABLE);
			noOfItemsNotAvailable = (int) objectHashMap.get(NUM_ITEMS_NOT_AVAILABLE);
			itemsNotAvailable = (String[]) objectHashMap.get(ITEMS_NOT_AVAILABLE);
			itemsPartiallyAvailable = (String[]) objectHashMap.get(ITEMS_PARTIALLY_AVAILABLE);
		}

		Builder builder = CheckOutEventGroup.builder().eventSubgroup(QC_SUB_GROUP).action("QCcontinue")
				.setNumOfItemsAvailable(noOfItemsAvailable)
				.setNumOfItemsNotAvailable(noOfItemsNotAvailable)
				.setNumOfItemsPartiallyAvailable(noOfItemsPartiallyAvailable)
				.setItemsNotAvailable(itemsNotAvailable)
				.setItemsPartiallyAvailable(itemsPartiallyAvailable)
				.eventName(QC_CONTINUE);
		trackEvent(builder.build(), EVENT_GROUP_NAME, QC_CONTINUE);
	}

	/**
	 * Same payload and defaults as logQcDialogContinueEvent, but with the QCreview action and the
	 * Checkout_QCReview event name.
	 */
	public static void trackQcDialogReviewEvent(HashMap<String, Object> objectHashMap) {
		int noOfItemsAvailable = 0, noOfItemsNotAvailable = 0, noOfItemsPartiallyAvailable = 0;
		String[] itemsNotAvailable = new String[0];
		String[] itemsPartiallyAvailable = new String[0];
		if (objectHashMap != null && !objectHashMap.isEmpty()) {
			noOfItemsAvailable = (int) objectHashMap.get(NUM_ITEMS_AVAILABLE);
			noOfItemsPartiallyAvailable = (int) objectHashMap.get(NUM_PARTIALLY_ITEMS_AVAILABLE);
			noOfItemsNotAvailable = (int) objectHashMap.get(NUM_ITEMS_NOT_AVAILABLE);
			itemsNotAvailable = (String[]) objectHashMap.get(ITEMS_NOT_AVAILABLE);
			itemsPartiallyAvailable = (String[]) objectHashMap.get(ITEMS_PARTIALLY_AVAILABLE);
		}
		Builder builder = CheckOutEventGroup.builder().eventSubgroup(QC_SUB_GROUP).action(QC_REVIEW_ACTION)
				.setNumOfItemsAvailable(noOfItemsAvailable)
				.setNumOfItemsNotAvailable(noOfItemsNotAvailable)
				.setNumOfItemsPartiallyAvailable(noOfItemsPartiallyAvailable)
				.setItemsNotAvailable(itemsNotAvailable)
				.setItemsPartiallyAvailable(itemsPartiallyAvailable)
				.eventName(QC_REVIEW);
		// trackCheckoutEvent supplies EVENT_GROUP_NAME, so this reaches the tracker exactly as a
		// direct trackEvent call would.
		trackCheckoutEvent(builder.build(), QC_REVIEW);
	}

	/**
	 * The event name is used both inside the payload and as the tracking label, keeping the two
	 * identical.
	 */
	private static void trackCheckoutInteractionWhenGiftMsgDeleted(String Action, String eventSubGroup, String eventName, int numGiftItems) {
		Builder builder = CheckOutEventGroup.builder();
		builder.action(Action).eventSubgroup(eventSubGroup).eventName(eventName);
		builder.setNumOfGiftItems(numGiftItems);
		trackCheckoutEvent(builder.build(), eventName);
	}

	private static void trackCheckoutInteractionWhenRemoveVoucher(String Action, String eventSubGroup, String eventName, final String voucherCode, Double voucherDiscountAmnt) {
		// Guards the whole event: an empty or null code means no voucher to report, so no removal
		// is sent.
		if (!TextUtils.isEmpty(voucherCode)) {
			Builder builder = CheckOutEventGroup.builder();
			builder.action(Action).setVoucherDiscountAmnt(voucherDiscountAmnt).setVoucherCode(voucherCode).eventSubgroup(eventSubGroup).eventName(eventName);
			trackCheckoutEvent(builder.build(), eventName);
		}
	}

	/**
	 * Attaches the formatted delivery id for the given shipment and slot; a null shipment sends
	 * the default string described at getDefaultDeliveryIdValues.
	 */
	private static void trackCheckoutInteractionBB2(String Action, ArrayList<String> skuIds, String eventSubGroup, String eventName, SlotBB2 slotBB2, ShipmentBB2 shipBB2) {
		Builder builder = CheckOutEventGroup.builder();
		builder.action(Action).setFinalDeliveryId(getFormattedDeliveryIdBB2(shipBB2, slotBB2)).eventSubgroup(eventSubGroup).eventName(eventName);
		// Removed SKUs are attached only when present; a null or empty list leaves ItemsRemoved
		// out.
		if (skuIds != null && !skuIds.isEmpty()) {
			builder.setItemsRemoved(skuIds.toArray(new String[skuIds.size()]));
		}
		trackCheckoutEvent(builder.build(), eventName);
	}

	/**
	 * Shorthand that fixes the group name to EVENT_GROUP_NAME and forwards the label.
	 */
	private static void trackCheckoutEvent(BaseEventGroup baseEvent, final String label) {
		trackEvent(baseEvent, EVENT_GROUP_NAME, label);
	}

	/**
	 * Every event built in this class ends here, directly or through trackCheckoutEvent, and is
	 * handed to BBTracker.track under the given group name.
	 */
	public static void trackEvent(BaseEventGroup eventGroup, String eventGroupName, final String label) {
		BBTracker.track(eventGroup, eventGroupName);
		if (SP.getCurrentScreenContext() != null && SP.getCurrentScreenContext().getScreenType() != null) {
			SP.getCurrentScreenContext().getScreenType();
		}
	}

	public static CheckOutEventGroup.Builder builder() {
		return new CheckOutEventGroup.Builder();
	}

	public CheckOutEventGroup(@NonNull SelfDescribingJsonBB eventData,
							  long deviceTimestamp,
							  long trueTimestamp) {
		super(eventData, deviceTimestamp, trueTimestamp);
	}

	/**
	 * Each setter writes one key into the inherited payload and returns this Builder, so calls can
	 * be chained in any order before build().
	 */
	public static class Builder extends BaseEventGroup.Builder<CheckOutEventGroup> {

		// the log methods keep the chain in a Builder of this class
		@Override
		public Builder eventName(@NonNull String eventName) {
			super.eventName(eventName);
			return this;
		}

		public Builder action(@NonNull String action) {
			// Payload keys are string literals that match the public constants above (for example
			// "FinalDeliveryID" and FINAL_DELIVERY_ID); renaming one without the other splits the
			// data.
			payload.add("Action", action);
			return this;
		}

		public Builder setFinalDeliveryId(String[] finalDeliveryId) {
			payload.add("FinalDeliveryID", finalDeliveryId);
			return this;
		}

		public Builder setVoucherDiscountAmnt(@NonNull final Double vDiscountAmnt) {
			payload.add("VoucherDiscountAmt", vDiscountAmnt);
			return this;
		}

		public Builder setVoucherCode(@NonNull final String vCode) {
			payload.add("VoucherCode", vCode);
			return this;
		}

		public Builder setVoucherName(@NonNull final String vName) {
			payload.add("VoucherName", vName);
			return this;
		}

		public Builder setVoucherValue(@NonNull final String vValue) {
			payload.add("VoucherValue", vValue);
			return this;
		}

		public Builder setFulfilmentType(@NonNull final String fulfilmentType) {
			payload.add("FulfillmentType", fulfilmentType);
			return this;
		}

		public CheckOutEventGroup.Builder setFinalCityId(@NonNull int finalCityId) {
			payload.add("FinalCityID", finalCityId);
			return this;
		}

		public CheckOutEventGroup.Builder setInitialCityId(@NonNull int initialCityId) {
			payload.add("InitialCityID", initialCityId);
			return this;
		}

		@Override
		public CheckOutEventGroup.Builder setOrderId(@NonNull String orderId) {
			// The order id is sent as a number and only when it is non-empty and made of digits;
			// "00123" becomes 123, while "A12" or "" adds nothing. A digit string too long for a
			// long makes parseLong throw.
			if (!TextUtils.isEmpty(orderId) && TextUtils.isDigitsOnly(orderId))
				payload.add("OrderId", Long.parseLong(orderId));
			return this;
		}

		public CheckOutEventGroup.Builder setOrderNum(@NonNull String orderNum) {
			payload.add("OrderNumber", orderNum);
			return this;
		}

		public CheckOutEventGroup.Builder setTotOrderValue(@NonNull String totOrderValue) {
			payload.add("TotalOrderValue", totOrderValue);
			return this;
		}

		public CheckOutEventGroup.Builder setPaymentMode(@NonNull String paymentMode) {
			payload.add("PaymentMode", paymentMode);
			return this;
		}

		public CheckOutEventGroup.Builder eventSubgroup(@NonNull String eventSubgroup) {
			payload.add("EventSubGroup", eventSubgroup);
			return this;
		}

		public CheckOutEventGroup.Builder setItemsAvailable(@NonNull String[] ItemsAvailable) {
			// Empty arrays are skipped so the payload omits the key instead of sending an empty
			// list; a null array throws on the length check.
			if (ItemsAvailable.length > 0) {
				payload.add("ItemsAvailable", ItemsAvailable);
			}
			return this;
		}


		public CheckOutEventGroup.Builder setItemsNotAvailable(@NonNull String[] ItemsNotAvailable) {
			if (ItemsNotAvailable.length > 0) {
				payload.add("ItemsNotAvailable", ItemsNotAvailable);
			}
			return this;
		}

		public CheckOutEventGroup.Builder setItemsPartiallyAvailable(@NonNull String[] ItemsPartiallyAvailable) {
			if (ItemsPartiallyAvailable.length > 0) {
				payload.add("ItemsPartiallyAvailable", ItemsPartiallyAvailable);
			}
			return this;
		}

		public CheckOutEventGroup.Builder setInitialDeliveryId(@NonNull String[] InitialDeliveryId) {
			payload.add("InitialDeliveryID", InitialDeliveryId);
			return this;
		}

		public CheckOutEventGroup.Builder setNumOfItemsAvailable(int numOfItemsAvailable) {
			payload.add("NoOfItemsAvailable", numOfItemsAvailable);
			return this;
		}

		public CheckOutEventGroup.Builder setNumOfItemsNotAvailable(int numOfItemsNotAvailable) {
			payload.add("NoOfItemsNotAvailable", numOfItemsNotAvailable);
			return this;
		}

		public CheckOutEventGroup.Builder setNumOfItemsPartiallyAvailable(int numOfItemsPartiallyAvailable) {
			payload.add("NoOfItemsPartiallyAvailable", numOfItemsPartiallyAvailable);
			return this;
		}

		public Builder setItemsRemoved(@NonNull String[] itemsRemoved) {
			// Same empty-array rule as the availability lists: with no removed items the key is
			// absent.
			if (itemsRemoved.length > 0) {
				payload.add("ItemsRemoved", itemsRemoved);
			}
			return this;
		}

		public Builder setNoOfSlotsAvailable(int noOfSlotsAvailable) {
			payload.add("NoOfSlotsAvailable", noOfSlotsAvailable);
			return this;
		}

		public Builder setNoOfSlotsNotAvailable(int noOfSlotsNotAvailable) {
			payload.add("NoOfSlotsNotAvailable", noOfSlotsNotAvailable);
			return this;
		}

		/**
		 * Unlike the availability and removal setters, this one and the FI and delivery id setters
		 * add their arrays even when empty.
		 */
		public Builder setSkuId(@NonNull String[] skuId) {
			payload.add("SkuID", skuId);
			return this;
		}

		public Builder setFinalFi(@NonNull String[] finalFi) {
			payload.add("FinalFI", finalFi);
			return this;
		}

		public Builder setInitialFi(@NonNull String[] initialFi) {
			payload.add("InitialFI", initialFi);
			return this;
		}

		public Builder setNumOfGiftItems(int numOfGiftItems) {
			payload.add("NoOfGiftItems", numOfGiftItems);
			return this;
		}

		public Builder failureReason(@NonNull String failureReason) {
			payload.add("FailureReason", failureReason);
			return this;
		}

		@Override
		@NonNull
		public String getSchema() {
			// Ties every event built here to the checkout_interactions schema.
			return SCHEMA;
		}

		@Override
		public CheckOutEventGroup build() {
			// createEventData and the two timestamps come from the base builder, so the payload
			// must be fully set before this call.
			return new CheckOutEventGroup(
					createEventData(), deviceCreatedTimestamp, trueTimestamp);
		}
	}
}
