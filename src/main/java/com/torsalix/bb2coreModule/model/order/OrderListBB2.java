/*
 * Holds one order from an order list response, filled by Gson from the snake_case keys in the
 * @SerializedName annotations and passed between Android components as a Parcelable. Most members
 * only return a field. isActiveOrder is the one member that derives a value, and it classifies the
 * order by its status string. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same sequence, because a Parcel carries no field names. Nested slot, items,
 * modification and eta objects go through their own Parcelable implementations, and only
 * containerIds and eta can be replaced after construction.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.model.EtaBB2;
import com.torsalix.bb2coreModule.model.RecentModificationBB2;
import com.torsalix.bb2coreModule.model.SlotBB2Details;
import com.torsalix.bb2coreModule.model.returnexchange.poresponse.ModificationBB2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListBB2 implements Parcelable {

    /**
     * Raw values of the status field. isActiveOrder treats both spellings of complete and of
     * cancel as final. The open, in_process and packed constants are never checked there: they
     * count as active only because they are non-empty and match none of the final values.
     */
    public static final String ORDER_STATUS_ACTIVE = "open";
    public static final String ORDER_STATUS_PROCESS = "in_process";
    public static final String ORDER_STATUS_PACKED = "packed";
    public static final String ORDER_STATUS_COMPLETE = "complete";
    public static final String ORDER_STATUS_COMPLETED = "completed";
    public static final String ORDER_STATUS_CANCEL = "cancel";
    public static final String ORDER_STATUS_CANCELLED = "cancelled";
    public static final String ORDER_STATUS_DELIVERED = "delivered";
    /**
     * When a key is missing from the JSON, its field keeps the Java default: null for objects and
     * strings, false for flags, 0 for numbers.
     */
    @SerializedName("shipment_name")
    private String shipmentName;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("delivery_id")
    private long deliveryId;
    @SerializedName("potential_order_id")
    private long potentialOrderId;
    @SerializedName("order_type")
    private String orderType;
    /**
     * The can_* flags are copied straight from the response; nothing in this class derives them or
     * checks them against status.
     */
    @SerializedName("can_change_slot")
    private boolean canChangeSlot;
    @SerializedName("can_exchange")
    private boolean canExchange;
    @SerializedName("can_pay")
    private boolean canPay;
    @SerializedName("can_addon")
    private boolean canAddon;
    @SerializedName("can_cancel")
    private boolean canCancel;
    @SerializedName("can_apply_voucher")
    private boolean canApplyVoucher;
    @SerializedName("can_track_order")
    private boolean canTrackOrder;
    @SerializedName("display_payment_method")
    private String displayPaymentMethod;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("payment_status_message")
    private String paymentStatusMessage;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("v_weight_msg")
    private String vWeightMsg;
    @SerializedName("v_weight_link")
    private String vWeightLink;
    @SerializedName("items_count")
    private int itemsCount;
    @SerializedName("display_status")
    private String displayStatus;
    @SerializedName("voucher_code")
    private String voucherCode;
    /**
     * Money values are mixed: voucherAmount and walletUsed stay as received strings, while
     * deliveryCharge, subTotal, finalTotal, savings, foodTotal and totalPayable are doubles.
     * Callers must parse the strings before doing arithmetic.
     */
    @SerializedName("voucher_amount")
    private String voucherAmount;
    @SerializedName("delivery_charge")
    private double deliveryCharge;
    @SerializedName("free_delivery_reason")
    private String freeDeliveryReason;
    @SerializedName("wallet_used")
    private String walletUsed;
    @SerializedName("sub_total")
    private double subTotal;
    @SerializedName("final_total")
    private double finalTotal;
    @SerializedName("savings")
    private double savings;
    @SerializedName("status")
    private String status;
    @SerializedName("food_total")
    private double foodTotal;
    @SerializedName("credit_debit_message")
    private String creditDebitMessage;
    @SerializedName("is_express")
    private boolean isExpress;
    @SerializedName("is_addon")
    private boolean isAddon;
    @SerializedName("slot")
    private SlotBB2Details slot;
    @SerializedName("items")
    private List<OrderListItemBB2> items;
    @SerializedName("recent_modification")
    private RecentModificationBB2 recentModification;
    @SerializedName("modifications")
    private ModificationBB2 modifications;
    @SerializedName("created_on")
    private String createdOn;
    @SerializedName("addon_merged_status")
    private String addonMergedStatus;
    @SerializedName("addon_url")
    private String addOnUrl;
    /**
     * The JSON key container_labels lands in containerIds. The explicit null matches the default,
     * so the list stays null when the key is absent.
     */
    @SerializedName(value = "container_labels")
    private List<String> containerIds = null;
    @SerializedName("eta")
    private EtaBB2 eta;

    /**
     * totalPayable and ecId are the last two values in the parcel, after eta, so their writes and
     * reads must stay at the end of both methods.
     */
    @SerializedName("total_payable")
    private double totalPayable;

    @SerializedName("ec_id")
    private int ecId;

    /**
     * Returns false when status is null or empty, or exactly equals cancel, cancelled, delivered,
     * completed or complete. Any other value returns true, including open, packed or an unknown
     * string. Matching is case-sensitive: "delivered" gives false, but "Delivered" gives true.
     */
    public boolean isActiveOrder() {
        String activeOrderStatusString = getStatus();
        // TextUtils.isEmpty is evaluated first, so equals is never called on a null status.
        return !(TextUtils.isEmpty(activeOrderStatusString) || activeOrderStatusString.equals(ORDER_STATUS_CANCEL) || activeOrderStatusString.equals(ORDER_STATUS_DELIVERED) ||
                activeOrderStatusString.equals(ORDER_STATUS_CANCELLED) || activeOrderStatusString.equals(ORDER_STATUS_COMPLETED) || activeOrderStatusString.equals(ORDER_STATUS_COMPLETE));
    }

    public String getAddOnUrl() {
        return addOnUrl;
    }

    public String getAddonMergedStatus() {
        return addonMergedStatus;
    }

    public boolean getCanAddon() {
        return canAddon;
    }

    public boolean getCanApplyVoucher() {
        return canApplyVoucher;
    }

    public boolean getCanCancel() {
        return canCancel;
    }

    public boolean getCanChangeSlot() {
        return canChangeSlot;
    }

    public boolean getCanExchange() {
        return canExchange;
    }

    public boolean getCanPay() {
        return canPay;
    }

    public boolean getCanTrackOrder() {
        return canTrackOrder;
    }

    /**
     * Returns the stored list reference, which may be null. Changes made through it alter this
     * order and what is later parcelled.
     */
    public List<String> getContainerIds() {
        return containerIds;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCreditDebitMessage() {
        return creditDebitMessage;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public long getDeliveryId() {
        return deliveryId;
    }

    public String getDisplayPaymentMethod() {
        return displayPaymentMethod;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public int getEcId() {
        return ecId;
    }

    public EtaBB2 getEta() {
        return eta;
    }

    public double getFinalTotal() {
        return finalTotal;
    }

    public double getFoodTotal() {
        return foodTotal;
    }

    public String getFreeDeliveryReason() {
        return freeDeliveryReason;
    }

    public boolean getIsAddon() {
        return isAddon;
    }

    public boolean getIsExpress() {
        return isExpress;
    }

    /**
     * Null when the items key was absent or when a null list was parcelled.
     */
    public List<OrderListItemBB2> getItems() {
        return items;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public ModificationBB2 getModifications() {
        return modifications;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentStatusMessage() {
        return paymentStatusMessage;
    }

    /**
     * @return order payment status to be sent to snow plow
     */
    public String getPaymentStatusToSendToSnowplow() {
        // Delegates to getPaymentStatus, so the raw payment_status value is returned with no
        // mapping.
        return getPaymentStatus();
    }

    public long getPotentialOrderId() {
        return potentialOrderId;
    }

    public RecentModificationBB2 getRecentModification() {
        return recentModification;
    }

    public double getSavings() {
        return savings;
    }

    public String getShipmentName() {
        return shipmentName;
    }

    public SlotBB2Details getSlot() {
        return slot;
    }

    public String getStatus() {
        return status;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getTotalPayable() {
        return totalPayable;
    }

    public String getVWeightLink() {
        return vWeightLink;
    }

    public String getVWeightMsg() {
        return vWeightMsg;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getWalletUsed() {
        return walletUsed;
    }

    /**
     * Stores the given reference. A null list is written to the parcel as null and read back as
     * null.
     */
    public void setContainerIds(List<String> containerIds) {
        this.containerIds = containerIds;
    }

    public void setEta(EtaBB2 eta) {
        this.eta = eta;
    }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray only allocates an array of
     * nulls.
     */
    public static final Creator<OrderListBB2> CREATOR = new Creator<OrderListBB2>() {
        @Override
        public OrderListBB2 createFromParcel(Parcel in) {
            return new OrderListBB2(in);
        }

        @Override
        public OrderListBB2[] newArray(int size) {
            return new OrderListBB2[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shipmentName);
        dest.writeString(orderNumber);
        dest.writeLong(deliveryId);
        dest.writeLong(potentialOrderId);
        dest.writeString(orderType);
        // Each boolean is stored as one byte, 1 for true and 0 for false, and the reader treats
        // only 1 as true.
        dest.writeByte((byte) (canChangeSlot ? 1 : 0));
        dest.writeByte((byte) (canExchange ? 1 : 0));
        dest.writeByte((byte) (canPay ? 1 : 0));
        dest.writeByte((byte) (canAddon ? 1 : 0));
        dest.writeByte((byte) (canCancel ? 1 : 0));
        dest.writeByte((byte) (canApplyVoucher ? 1 : 0));
        dest.writeByte((byte) (canTrackOrder ? 1 : 0));
        dest.writeString(displayPaymentMethod);
        dest.writeString(paymentMethod);
        dest.writeString(paymentStatus);
        dest.writeString(paymentStatusMessage);
        dest.writeString(orderId);
        dest.writeString(vWeightMsg);
        dest.writeString(vWeightLink);
        dest.writeInt(itemsCount);
        dest.writeString(displayStatus);
        dest.writeString(voucherCode);
        dest.writeString(voucherAmount);
        dest.writeDouble(deliveryCharge);
        dest.writeString(freeDeliveryReason);
        dest.writeString(walletUsed);
        dest.writeDouble(subTotal);
        dest.writeDouble(finalTotal);
        dest.writeDouble(savings);
        dest.writeString(status);
        dest.writeDouble(foodTotal);
        dest.writeString(creditDebitMessage);
        dest.writeByte((byte) (isExpress ? 1 : 0));
        dest.writeByte((byte) (isAddon ? 1 : 0));
        // writeParcelable records the nested object's class name, which is why the constructor
        // passes a class loader to readParcelable.
        dest.writeParcelable(slot, flags);
        // writeTypedList writes a count and then each item without class names. A null list is
        // written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(items);
        dest.writeParcelable(recentModification, flags);
        dest.writeParcelable(modifications, flags);
        dest.writeString(createdOn);
        dest.writeString(addonMergedStatus);
        dest.writeString(addOnUrl);
        // Pairs with createStringArrayList in the constructor. A null list round-trips as null,
        // not as an empty list.
        dest.writeStringList(containerIds);
        dest.writeParcelable(eta, flags);
        dest.writeDouble(totalPayable);
        dest.writeInt(ecId);
    }

    /**
     * These constants differ in letter case ("incomplete" against "Successful"), so any
     * String.equals comparison must use the exact spelling shown.
     */
    public interface PaymentStatus {
        String Incomplete = "incomplete";
        String SUCCESSFUL = "Successful";
        String Failed = "Failed";
        String PENDING_PAYMENT = "pending_payment";
    }

    /**
     * Rebuilds an order from a parcel made by writeToParcel, reading each field in the same
     * position; CREATOR calls it.
     */
    public OrderListBB2(Parcel in) {
        shipmentName = in.readString();
        orderNumber = in.readString();
        deliveryId = in.readLong();
        potentialOrderId = in.readLong();
        orderType = in.readString();
        // Only a byte equal to 1 becomes true, matching the 1/0 encoding used by writeToParcel.
        canChangeSlot = in.readByte() == 1;
        canExchange = in.readByte() == 1;
        canPay = in.readByte() == 1;
        canAddon = in.readByte() == 1;
        canCancel = in.readByte() == 1;
        canApplyVoucher = in.readByte() == 1;
        canTrackOrder = in.readByte() == 1;
        displayPaymentMethod = in.readString();
        paymentMethod = in.readString();
        paymentStatus = in.readString();
        paymentStatusMessage = in.readString();
        orderId = in.readString();
        vWeightMsg = in.readString();
        vWeightLink = in.readString();
        itemsCount = in.readInt();
        displayStatus = in.readString();
        voucherCode = in.readString();
        voucherAmount = in.readString();
        deliveryCharge = in.readDouble();
        freeDeliveryReason = in.readString();
        walletUsed = in.readString();
        subTotal = in.readDouble();
        finalTotal = in.readDouble();
        savings = in.readDouble();
        status = in.readString();
        foodTotal = in.readDouble();
        creditDebitMessage = in.readString();
        isExpress = in.readByte() == 1;
        isAddon = in.readByte() == 1;
        // The nested type's class loader lets readParcelable resolve the class name that
        // writeParcelable recorded.
        slot = in.readParcelable(SlotBB2Details.class.getClassLoader());
        // OrderListItemBB2.CREATOR rebuilds each element. The result is null if a null list was
        // written.
        items = in.createTypedArrayList(OrderListItemBB2.CREATOR);
        recentModification = in.readParcelable(RecentModificationBB2.class.getClassLoader());
        modifications = in.readParcelable(ModificationBB2.class.getClassLoader());
        createdOn = in.readString();
        addonMergedStatus = in.readString();
        addOnUrl = in.readString();
        // Returns null, not an empty list, when writeStringList received null.
        containerIds = in.createStringArrayList();
        eta = in.readParcelable(EtaBB2.class.getClassLoader());
        totalPayable = in.readDouble();
        ecId = in.readInt();
    }
}
