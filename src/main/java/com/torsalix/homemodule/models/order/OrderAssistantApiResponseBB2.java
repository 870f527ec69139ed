/*
 * Holds one response of order data: the list of orders, counts, the payable amount, voucher and
 * image-URL text, two flags and a payment-failed message. Gson fills it from JSON, and it moves
 * between Android components as a Parcelable. getDisplayingOrderForOAWidget picks the order to
 * show by first calling getDisplayIndex, which normalizes the stored index against the list. That
 * normalized value is written back to the field, so a later writeToParcel carries it.
 */
package com.torsalix.homemodule.models.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.model.orderassistant.OAPaymentFailedMessageBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class OrderAssistantApiResponseBB2 implements Parcelable {

    @SerializedName("apply_voucher_msg")
    public String applyVoucherMsg;

    @SerializedName("base_img_url")
    private String baseImageUrl;

    @SerializedName("can_contact_cs")
    private boolean canContactToCS;

    @SerializedName("display_index")
    private int displayIndex;

    @SerializedName("oa_more_order_count")
    public int orderAssistantMoreOrderCount;

    @SerializedName("payment_failed_messages")
    public OAPaymentFailedMessageBB2 oaPaymentFailedMessageBB2;

    @SerializedName("orders")
    public ArrayList<OAOrderBB2> ordersList;

    @SerializedName("payable_amount")
    public double payableAmount;

    @SerializedName("start_polling_for_eta_update")
    private boolean startPollingForEtaUpdate;

    @SerializedName("total_active_orders")
    public int totalActiveOrders;

    /**
     * Reads in the same order writeToParcel writes. The two booleans travel as single bytes, where
     * nonzero means true, and the orders list is rebuilt with OAOrderBB2.CREATOR.
     */
    public OrderAssistantApiResponseBB2(Parcel in) {
        ordersList = in.createTypedArrayList(OAOrderBB2.CREATOR);
        totalActiveOrders = in.readInt();
        displayIndex = in.readInt();
        payableAmount = in.readDouble();
        applyVoucherMsg = in.readString();
        baseImageUrl = in.readString();
        orderAssistantMoreOrderCount = in.readInt();
        canContactToCS = in.readByte() != 0;
        startPollingForEtaUpdate = in.readByte() != 0;
        oaPaymentFailedMessageBB2 = in.readParcelable(OAPaymentFailedMessageBB2.class.getClassLoader());
    }

    public static final Creator<OrderAssistantApiResponseBB2> CREATOR = new Creator<OrderAssistantApiResponseBB2>() {
        @Override
        public OrderAssistantApiResponseBB2 createFromParcel(Parcel in) {
            return new OrderAssistantApiResponseBB2(in);
        }

        @Override
        public OrderAssistantApiResponseBB2[] newArray(int size) {
            return new OrderAssistantApiResponseBB2[size];
        }
    };

    /**
     * Keeps the index consistent with the list: a null or empty list forces -1, and a -1 with
     * orders present becomes 0. For example, a response with three orders and display_index -1
     * yields 0, while any other value is returned unchanged. The result is also stored back into
     * the field.
     */
    public int getDisplayIndex() {
        if (ordersList == null || ordersList.isEmpty()) {
            displayIndex = -1;
        } else {
            displayIndex = displayIndex == -1 ? 0 : displayIndex;
        }
        return displayIndex;
    }

    public OAOrderBB2 getDisplayingOrderForOAWidget() {
        // getDisplayIndex runs here before the field is read below, so the get uses the normalized
        // index rather than a raw -1.
        if (ordersList == null || ordersList.isEmpty() || getDisplayIndex() == -1) {
            return null;
        } else {
            return ordersList.get(displayIndex);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ordersList);
        dest.writeInt(totalActiveOrders);
        dest.writeInt(displayIndex);
        dest.writeDouble(payableAmount);
        dest.writeString(applyVoucherMsg);
        dest.writeString(baseImageUrl);
        dest.writeInt(orderAssistantMoreOrderCount);
        dest.writeByte((byte) (canContactToCS ? 1 : 0));
        dest.writeByte((byte) (startPollingForEtaUpdate ? 1 : 0));
        dest.writeParcelable(oaPaymentFailedMessageBB2, flags);
    }

    public boolean canContactToCS() {
        return canContactToCS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public OAPaymentFailedMessageBB2 getOaPaymentFailedMessageBB2() {
        return oaPaymentFailedMessageBB2;
    }

    public boolean isStartPollingForEtaUpdate() {
        return startPollingForEtaUpdate;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }
}
