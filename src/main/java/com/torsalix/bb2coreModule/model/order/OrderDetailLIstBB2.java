/*
 * Holds one order's detail as Gson parses it from the JSON keys named in the @SerializedName
 * annotations, exposing getters, two setters and one derived flag, and lets the object travel
 * between Android components as a Parcelable. Nested order data (slot, member, eta, the item and
 * modification lists and the container labels) is held as child objects or lists, and the two
 * typed lists are rebuilt through their element classes' CREATOR fields. writeToParcel and the
 * Parcel constructor share one fixed field sequence, so bytes written by one are readable by the
 * other only while both list every field in the same order with the same types. The nested
 * PaymentStatus interface supplies string constants to compare against the payment status.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.common.MemberBB2;
import com.torsalix.bb2coreModule.model.EtaBB2;
import com.torsalix.bb2coreModule.model.SlotBB2Details;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailLIstBB2 implements Parcelable {

    @SerializedName("shipment_name")
    private String shipmentName;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("invoice_url")
    private String invoiceUrl;

    /**
     * Both ids are longs, so the parcel code uses writeLong/readLong for them; when the JSON lacks
     * either key, Gson leaves the field at 0.
     */
    @SerializedName("delivery_id")
    private long deliveryId;

    @SerializedName("potential_order_id")
    private long potentialOrderId;

    @SerializedName("order_type")
    private String orderType;
    /**
     * Each can_* flag is taken as sent; a key missing from the JSON leaves the flag at false,
     * which reads the same as an explicit false.
     */
    @SerializedName("can_change_slot")
    private boolean canChangeSlot;
    @SerializedName("can_exchange")
    private boolean canExchange;
    @SerializedName("can_return")
    private boolean canReturn;
    @SerializedName("can_pay")
    private boolean canPay;
    @SerializedName("can_addon")
    private boolean canAddon;
    @SerializedName("can_cancel")
    private boolean canCancel;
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

    @SerializedName("status")
    private String status;
    @SerializedName("voucher_code")
    private String voucherCode;
    /**
     * Voucher, wallet and coin amounts are kept as strings while the charge and total fields are
     * doubles; nothing in this class converts between the two forms.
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

    @SerializedName("food_total")
    private double foodTotal;

    @SerializedName("final_total")
    private double finalTotal;
    @SerializedName("savings")
    private double savings;

    @SerializedName("credit_debit_message")
    private String creditDebitMessage;

    @SerializedName("created_on")
    private String createdOn;

    @SerializedName("addon_merged_status")
    private String addonMergedStatus;

    @SerializedName("addon_url")
    private String addonUrl;

    @SerializedName("is_express")
    private boolean isExpress;

    @SerializedName("is_addon")
    private boolean isAddon;

    @SerializedName("slot")
    private SlotBB2Details slot;

    /**
     * The list fields start as null and stay null when the JSON key is absent or null, so
     * getItems, getModifications and getContainerIds can return null, and that null survives a
     * parcel round trip.
     */
    @SerializedName("items")
    private ArrayList<OrderDetailItemListBB2> items = null;

    @SerializedName("member")
    private MemberBB2 member;


    @SerializedName("order_modifications")
    private ArrayList<OrderDetailModificationBB2> modifications = null;

    @SerializedName("container_labels")
    private List<String> containerIds = null;

    @SerializedName("eta")
    private EtaBB2 eta;
    /**
     * An absent ec_id key leaves this at 0.
     */
    @SerializedName("ec_id")
    private int orderEntryContextId;

    @SerializedName("calculated_delivery_charge")
    private double calculatedDeliveryCharge;

    @SerializedName("delivery_charge_discount_message")
    private String deliveryChargeDiscountMessage;

    @SerializedName("neucoins_used")
    private String neucoinsUsed;

    @SerializedName("refund_msg_header")
    private String refundMsgHeader;
    @SerializedName("refund_msg_detail")
    private String refundMsgDetail;

    /**
     * True only when a return is allowed and an exchange is not; for example canReturn true with
     * canExchange true gives false, so a returnable order that can also be exchanged reports false
     * here.
     */
    public boolean canShowReturnRelatedUi() {
        return getCanReturn() && !getCanExchange();
    }

    public boolean getCanChangeSlot() {
        return canChangeSlot;
    }

    public boolean getCanExchange() {
        return canExchange;
    }

    public boolean getCanReturn() {
        return canReturn;
    }

    public boolean getCanPay() {
        return canPay;
    }

    public boolean getIsAddon() {
        return isAddon;
    }

    public boolean getCanCancel() {
        return canCancel;
    }

    public boolean getCanTrackOrder() {
        return canTrackOrder;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public String getVWeightMsg() {
        return vWeightMsg;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreditDebitMessage() {
        return creditDebitMessage;
    }

    public boolean getCanAddon() {
        return canAddon;
    }

    public boolean getIsExpress() {
        return isExpress;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getFoodTotal() {
        return foodTotal;
    }

    public String getDisplayPaymentMethod() {
        return displayPaymentMethod;
    }

    public double getSavings() {
        return savings;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentStatusMessage() {
        return paymentStatusMessage;
    }

    /**
     * Delegates to getPaymentStatus, so both always return the same value, null included.
     */
    public String getPaymentStatusToSendToSnowplow() {
        return getPaymentStatus();
    }

    public String getVWeightLink() {
        return vWeightLink;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public SlotBB2Details getSlot() {
        return slot;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes the list changes this
     * object and what writeToParcel will later write.
     */
    public ArrayList<OrderDetailItemListBB2> getItems() {
        return items;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getFinalTotal() {
        return finalTotal;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public String getFreeDeliveryReason() {
        return freeDeliveryReason;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getAddonMergedStatus() {
        return addonMergedStatus;
    }

    public MemberBB2 getMember() {
        return member;
    }

    public ArrayList<OrderDetailModificationBB2> getModifications() {
        return modifications;
    }

    public String getWalletUsed() {
        return walletUsed;
    }

    public String getShipmentName() {
        return shipmentName;
    }

    public String getAddonUrl() {
        return addonUrl;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public long getDeliveryId() {
        return deliveryId;
    }

    public List<String> getContainerIds() {
        return containerIds;
    }

    /**
     * Stores the reference as given with no copy; a null here is written to a parcel as a null
     * list.
     */
    public void setContainerIds(List<String> containerIds) {
        this.containerIds = containerIds;
    }

    /**
     * A null eta is accepted and later written through writeParcelable as a null marker.
     */
    public void setEta(EtaBB2 eta) {
        this.eta = eta;
    }

    public EtaBB2 getEta() {
        return eta;
    }

    public long getPotentialOrderId() {
        return potentialOrderId;
    }

    public String getNeucoinUsed() {
        return neucoinsUsed;
    }

    public int getOrderEntryContextId() {
        return orderEntryContextId;
    }

    public double getCalculatedDeliveryCharge() {
        return calculatedDeliveryCharge;
    }

    public String getDeliveryChargeDiscountMessage() {
        return deliveryChargeDiscountMessage;
    }

    public String getRefundMsgHeader() {
        return refundMsgHeader;
    }


    public String getRefundMsgDetail() {
        return refundMsgDetail;
    }

    /**
     * Android unparceling looks up this static CREATOR field; createFromParcel hands the Parcel to
     * the constructor below, so that constructor's read order decides how the bytes are
     * interpreted.
     */
    public static final Creator<OrderDetailLIstBB2> CREATOR = new Creator<OrderDetailLIstBB2>() {
        @Override
        public OrderDetailLIstBB2 createFromParcel(Parcel in) {
            return new OrderDetailLIstBB2(in);
        }

        @Override
        public OrderDetailLIstBB2[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new OrderDetailLIstBB2[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order the Parcel constructor reads them; each boolean
        // becomes a single byte of 1 or 0.
        dest.writeString(this.shipmentName);
        dest.writeString(this.orderNumber);
        dest.writeString(this.invoiceUrl);
        dest.writeLong(this.deliveryId);
        dest.writeLong(this.potentialOrderId);
        dest.writeString(this.orderType);
        dest.writeByte(this.canChangeSlot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canExchange ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canReturn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canAddon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canCancel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canTrackOrder ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayPaymentMethod);
        dest.writeString(this.paymentMethod);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.paymentStatusMessage);
        dest.writeString(this.orderId);
        dest.writeString(this.vWeightMsg);
        dest.writeString(this.vWeightLink);
        dest.writeInt(this.itemsCount);
        dest.writeString(this.displayStatus);
        dest.writeString(this.status);
        dest.writeString(this.voucherCode);
        dest.writeString(this.voucherAmount);
        dest.writeDouble(this.deliveryCharge);
        dest.writeString(this.freeDeliveryReason);
        dest.writeString(this.walletUsed);
        dest.writeDouble(this.subTotal);
        dest.writeDouble(this.foodTotal);
        dest.writeDouble(this.finalTotal);
        dest.writeDouble(this.savings);
        dest.writeString(this.creditDebitMessage);
        dest.writeString(this.createdOn);
        dest.writeString(this.addonMergedStatus);
        dest.writeString(this.addonUrl);
        dest.writeByte(this.isExpress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAddon ? (byte) 1 : (byte) 0);
        // writeParcelable records the object's class name before its data, and a null slot, member
        // or eta writes a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.slot, flags);
        // writeTypedList writes the size and then each element without class names; a null list
        // writes -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.items);
        dest.writeParcelable(this.member, flags);
        dest.writeTypedList(this.modifications);
        dest.writeStringList(this.containerIds);
        dest.writeParcelable(this.eta, flags);
        dest.writeInt(this.orderEntryContextId);
        // The last fields are appended after eta; any new field must go at the same position here
        // and in the Parcel constructor, or every read after it gets the wrong bytes.
        dest.writeDouble(this.calculatedDeliveryCharge);
        dest.writeString(this.deliveryChargeDiscountMessage);
        dest.writeString(this.neucoinsUsed);
        dest.writeString(this.refundMsgHeader);
        dest.writeString(this.refundMsgDetail);
    }

    /**
     * Leaves every field at its Java default: null references, zero numbers and false flags.
     */
    public OrderDetailLIstBB2() {
    }

    /**
     * Reads in the sequence writeToParcel wrote; one read out of order or of the wrong type shifts
     * every value after it onto the wrong field.
     */
    public OrderDetailLIstBB2(Parcel in) {
        this.shipmentName = in.readString();
        this.orderNumber = in.readString();
        this.invoiceUrl = in.readString();
        this.deliveryId = in.readLong();
        this.potentialOrderId = in.readLong();
        this.orderType = in.readString();
        // A byte of 0 reads as false and any nonzero byte as true, matching the 1 or 0 written for
        // each flag.
        this.canChangeSlot = in.readByte() != 0;
        this.canExchange = in.readByte() != 0;
        this.canReturn = in.readByte() != 0;
        this.canPay = in.readByte() != 0;
        this.canAddon = in.readByte() != 0;
        this.canCancel = in.readByte() != 0;
        this.canTrackOrder = in.readByte() != 0;
        this.displayPaymentMethod = in.readString();
        this.paymentMethod = in.readString();
        this.paymentStatus = in.readString();
        this.paymentStatusMessage = in.readString();
        this.orderId = in.readString();
        this.vWeightMsg = in.readString();
        this.vWeightLink = in.readString();
        this.itemsCount = in.readInt();
        this.displayStatus = in.readString();
        this.status = in.readString();
        this.voucherCode = in.readString();
        this.voucherAmount = in.readString();
        this.deliveryCharge = in.readDouble();
        this.freeDeliveryReason = in.readString();
        this.walletUsed = in.readString();
        this.subTotal = in.readDouble();
        this.foodTotal = in.readDouble();
        this.finalTotal = in.readDouble();
        this.savings = in.readDouble();
        this.creditDebitMessage = in.readString();
        this.createdOn = in.readString();
        this.addonMergedStatus = in.readString();
        this.addonUrl = in.readString();
        this.isExpress = in.readByte() != 0;
        this.isAddon = in.readByte() != 0;
        // Passes the model class's own class loader so Parcel can load the class name it stored
        // and instantiate it.
        this.slot = in.readParcelable(SlotBB2Details.class.getClassLoader());
        // The CREATOR given here must be for the same element type that writeTypedList wrote,
        // since no class names are stored per element.
        this.items = in.createTypedArrayList(OrderDetailItemListBB2.CREATOR);
        this.member = in.readParcelable(MemberBB2.class.getClassLoader());
        this.modifications = in.createTypedArrayList(OrderDetailModificationBB2.CREATOR);
        this.containerIds = in.createStringArrayList();
        this.eta = in.readParcelable(EtaBB2.class.getClassLoader());
        this.orderEntryContextId = in.readInt();
        this.calculatedDeliveryCharge = in.readDouble();
        this.deliveryChargeDiscountMessage = in.readString();
        this.neucoinsUsed = in.readString();
        this.refundMsgHeader = in.readString();
        this.refundMsgDetail = in.readString();
    }

    /**
     * String comparison with equals is case-sensitive, and these constants mix lowercase
     * ("pending_payment", "incomplete") with capitalised values ("Successful", "Failed"), so each
     * matches only a status spelled exactly the same way.
     */
    public interface PaymentStatus {
        String PENDING_PAYMENT = "pending_payment";
        String SUCCESSFUL = "Successful";
        String Failed = "Failed";
        String Incomplete = "incomplete";
    }
}
