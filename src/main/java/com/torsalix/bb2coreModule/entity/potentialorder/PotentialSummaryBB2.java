/*
 * Gson-mapped model of a potential order summary: three message strings (notification, ss action,
 * warning) plus nested order, wallet, NeuCoins, DortaRix and voucher detail objects, each filled
 * from the JSON key named in its annotation. It implements Parcelable so it can travel between
 * Android components. writeToParcel and the Parcel constructor are a pair that must visit the same
 * eight fields in the same order. Getters and setters expose the fields, though warningMsg has no
 * setter and is filled only by Gson or a parcel.
 */
package com.torsalix.bb2coreModule.entity.potentialorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.entity.voucher.VoucherDetailsBB2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PotentialSummaryBB2 implements Parcelable {

    @Expose
    @SerializedName("notification_message")
    private String notificationMessage;

    @Expose
    @SerializedName("ss_action")
    private String ssAction;

    @Expose
    @SerializedName("warning_msg")
    private String warningMsg;

    @Expose
    @SerializedName("order_details")
    private OrderDetailsBB2 orderDetails;

    @Expose
    @SerializedName("wallet_details")
    private WalletDetailsBB2 walletDetails;

    @Expose
    @SerializedName("neucoins_details")
    private NeuCoinsDetailsBB2 neuCoinsDetails;

    @Expose
    @SerializedName("dortarix_details")
    private DortaRixOrderDetailsBB2 dortaRixDetails;

    @Expose
    @SerializedName("voucher_details")
    private VoucherDetailsBB2 voucherDetails;

    public DortaRixOrderDetailsBB2 getDortaRixDetails() {
        return dortaRixDetails;
    }

    public NeuCoinsDetailsBB2 getNeuCoinsDetails() {
        return neuCoinsDetails;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public OrderDetailsBB2 getOrderDetails() {
        return orderDetails;
    }

    public String getSsAction() {
        return ssAction;
    }

    public VoucherDetailsBB2 getVoucherDetails() {
        return voucherDetails;
    }

    public WalletDetailsBB2 getWalletDetails() {
        return walletDetails;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public void setDortaRixDetails(DortaRixOrderDetailsBB2 dortaRixDetails) {
        this.dortaRixDetails = dortaRixDetails;
    }

    public void setNeuCoinsDetails(NeuCoinsDetailsBB2 neuCoinsDetails) {
        this.neuCoinsDetails = neuCoinsDetails;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public void setOrderDetails(OrderDetailsBB2 orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setSsAction(String ssAction) {
        this.ssAction = ssAction;
    }

    public void setVoucherDetails(VoucherDetailsBB2 voucherDetails) {
        this.voucherDetails = voucherDetails;
    }

    public void setWalletDetails(WalletDetailsBB2 walletDetails) {
        this.walletDetails = walletDetails;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is ssAction, the five nested objects, then notification and warning,
        // which differs from the field declaration order. The Parcel constructor reads in exactly
        // this order, so moving or adding a field means changing both methods together.
        dest.writeString(this.ssAction);
        // writeParcelable records a null reference as a null marker, so a missing nested object is
        // read back as null.
        dest.writeParcelable(this.walletDetails, flags);
        dest.writeParcelable(this.neuCoinsDetails, flags);
        dest.writeParcelable(this.orderDetails, flags);
        dest.writeParcelable(this.dortaRixDetails, flags);
        dest.writeParcelable(this.voucherDetails, flags);
        dest.writeString(this.notificationMessage);
        dest.writeString(this.warningMsg);
    }

    /**
     * Leaves every field null until Gson or the setters fill it.
     */
    public PotentialSummaryBB2() {
    }

    public PotentialSummaryBB2(Parcel in) {
        this.ssAction = in.readString();
        // Each nested object is rebuilt through its own CREATOR, located via the class loader of
        // its type.
        this.walletDetails = in.readParcelable(WalletDetailsBB2.class.getClassLoader());
        this.neuCoinsDetails = in.readParcelable(NeuCoinsDetailsBB2.class.getClassLoader());
        this.orderDetails = in.readParcelable(OrderDetailsBB2.class.getClassLoader());
        this.dortaRixDetails = in.readParcelable(DortaRixOrderDetailsBB2.class.getClassLoader());
        this.voucherDetails = in.readParcelable(VoucherDetailsBB2.class.getClassLoader());
        this.notificationMessage = in.readString();
        this.warningMsg = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<PotentialSummaryBB2> CREATOR = new Parcelable.Creator<PotentialSummaryBB2>() {
        @Override
        public PotentialSummaryBB2 createFromParcel(Parcel source) {
            return new PotentialSummaryBB2(source);
        }

        @Override
        public PotentialSummaryBB2[] newArray(int size) {
            return new PotentialSummaryBB2[size];
        }
    };
}
