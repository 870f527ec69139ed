/*
 * Holds one potential order as read from JSON through Gson and passes it between Android
 * components as a Parcelable. The server fields are amounts and messages, nested voucher, payment,
 * membership, member and return summaries, and a list of orders. A Parcel carries every field
 * except isErrorPopupShown, and writeToParcel and the Parcel constructor must handle them in the
 * same order. getOrderFrom0thIndex is a null-safe way to reach the first entry of the order list.
 */
package com.torsalix.bb2coreModule.model.potentialorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.model.MemberSummaryBB2;
import com.torsalix.bb2coreModule.model.NeuPassSavings;
import com.torsalix.bb2coreModule.model.order.OrderBB2Return;
import com.torsalix.bb2coreModule.model.payment.BBStarMembershipInfoBB2;
import com.torsalix.bb2coreModule.model.payment.PaymentStatusInfoBB2;
import com.torsalix.bb2coreModule.model.payment.VoucherInfoBB2;
import com.torsalix.bb2coreModule.model.returnexchange.ReturnDetailsBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PotentialOrderInfoBB2 implements Parcelable {
    @SerializedName("p_order_id")
    private String potentialOrderId;

    @SerializedName("status_msg")
    private String statusMsg;

    @SerializedName("shop_more")
    private boolean shopMore;

    @SerializedName("total_order_amount")
    private String totalOrderAmount;

    @SerializedName("total_savings")
    private String totalSavings;

    @SerializedName("voucher")
    private VoucherInfoBB2 voucherInfoBB2;

    @SerializedName("payment")
    private PaymentStatusInfoBB2 paymentStatusInfoBB2;

    @SerializedName("bbstar")
    private BBStarMembershipInfoBB2 bbStarMembershipInfoBB2;

    @SerializedName("neupass_savings")
    public NeuPassSavings neuPassSavings;

    @SerializedName("member")
    private MemberSummaryBB2 memberSummaryBB2;

    @SerializedName("return_details")
    public ReturnDetailsBB2 returnDetailsBB2;

    public boolean isErrorPopupShown = false;

    @SerializedName("orders")
    public ArrayList<OrderBB2Return> orderBB2List;

    /**
     * Returns null both when the list is null and when it is empty, so callers need only one null
     * check; with two orders it returns the first.
     */
    public OrderBB2Return getOrderFrom0thIndex() {
        if (getOrderBB2List() != null && !getOrderBB2List().isEmpty()) {
            return getOrderBB2List().get(0);
        }
        return null;
    }

    /**
     * The writes are positional and carry no field names, so their order must match the reads in
     * the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.potentialOrderId);
        dest.writeString(this.statusMsg);
        // Parcel has no boolean write here, so true is stored as byte 1 and false as byte 0.
        dest.writeByte((byte) (this.shopMore ? 1 : 0));
        dest.writeString(this.totalOrderAmount);
        dest.writeString(this.totalSavings);
        // A null nested object is written as a null marker, and readParcelable then gives back
        // null, so absent sections survive the round trip.
        dest.writeParcelable(this.voucherInfoBB2, flags);
        dest.writeParcelable(this.paymentStatusInfoBB2, flags);
        dest.writeParcelable(this.bbStarMembershipInfoBB2, flags);
        dest.writeParcelable(this.neuPassSavings, flags);
        dest.writeParcelable(this.memberSummaryBB2, flags);
        dest.writeParcelable(this.returnDetailsBB2, flags);
        // writeTypedList records a null list as a length of -1, and createTypedArrayList turns
        // that back into null rather than an empty list.
        dest.writeTypedList(this.orderBB2List);
    }

    /**
     * Reads in the same sequence writeToParcel wrote; any nonzero byte becomes shopMore true.
     */
    public PotentialOrderInfoBB2(Parcel in) {
        this.potentialOrderId = in.readString();
        this.statusMsg = in.readString();
        this.shopMore = in.readByte() != 0;
        this.totalOrderAmount = in.readString();
        this.totalSavings = in.readString();
        this.voucherInfoBB2 = in.readParcelable(VoucherInfoBB2.class.getClassLoader());
        this.paymentStatusInfoBB2 = in.readParcelable(PaymentStatusInfoBB2.class.getClassLoader());
        this.bbStarMembershipInfoBB2 = in.readParcelable(BBStarMembershipInfoBB2.class.getClassLoader());
        this.neuPassSavings = in.readParcelable(NeuPassSavings.class.getClassLoader());
        this.memberSummaryBB2 = in.readParcelable(MemberSummaryBB2.class.getClassLoader());
        this.returnDetailsBB2 = in.readParcelable(ReturnDetailsBB2.class.getClassLoader());
        this.orderBB2List = in.createTypedArrayList(OrderBB2Return.CREATOR);
    }

    public static final Creator<PotentialOrderInfoBB2> CREATOR = new Creator<PotentialOrderInfoBB2>() {
        @Override
        public PotentialOrderInfoBB2 createFromParcel(Parcel source) {
            return new PotentialOrderInfoBB2(source);
        }

        @Override
        public PotentialOrderInfoBB2[] newArray(int size) {
            return new PotentialOrderInfoBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public BBStarMembershipInfoBB2 getBbStarMembershipInfoBB2() {
        return bbStarMembershipInfoBB2;
    }

    /**
     * Returns the primitive flag boxed as a Boolean, so the result is never null.
     */
    public Boolean getIsErrorPopupShown() {
        return isErrorPopupShown;
    }

    public MemberSummaryBB2 getMemberSummaryBB2() {
        return memberSummaryBB2;
    }

    public NeuPassSavings getNeuPassSavings() {
        return neuPassSavings;
    }

    public ArrayList<OrderBB2Return> getOrderBB2List() {
        return orderBB2List;
    }

    public PaymentStatusInfoBB2 getPaymentStatusInfoBB2() {
        return paymentStatusInfoBB2;
    }

    public String getPotentialOrderId() {
        return potentialOrderId;
    }

    public ReturnDetailsBB2 getReturnDetailsBB2() {
        return returnDetailsBB2;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public String getTotalSavings() {
        return totalSavings;
    }

    public VoucherInfoBB2 getVoucherInfoBB2() {
        return voucherInfoBB2;
    }

    public boolean isShopMore() {
        return shopMore;
    }

    /**
     * Passing null throws NullPointerException, because the Boolean is unboxed into the primitive
     * field.
     */
    public void setIsErrorPopupShown(Boolean errorPopupShown) {
        isErrorPopupShown = errorPopupShown;
    }

    public void setNeuPassSavings(NeuPassSavings neuPassSavings) {
        this.neuPassSavings = neuPassSavings;
    }
}
