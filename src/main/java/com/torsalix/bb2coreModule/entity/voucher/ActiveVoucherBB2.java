/*
 * Describes one voucher the user can apply: its code, its texts, its validity and two optional
 * flags. Gson fills it from JSON by the serialized names, and the Parcelable methods copy it
 * across Android components. The two Boolean flags can be null, so the parcel stores each of them
 * as a three-state byte instead of a plain boolean. The constructor and writeToParcel must list
 * the seven fields in the same order.
 */
package com.torsalix.bb2coreModule.entity.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveVoucherBB2 implements Parcelable {

    @Expose
    @SerializedName("customer_desc")
    private String customerDesc;
    @Expose
    @SerializedName("t_c")
    private String termAndConditions;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Nullable: null means the JSON had no "can_apply" value, so callers must not unbox it
     * blindly.
     */
    @Expose
    @SerializedName("can_apply")
    private Boolean canApply;
    @Expose
    @SerializedName("validity")
    private String validity;
    @Expose
    @SerializedName("show_buy_more_button")
    private Boolean showBuyMoreButton;

    /**
     * Reads the fields in the order writeToParcel writes them: code, canApply, message, validity,
     * customerDesc, termAndConditions, showBuyMoreButton.
     */
    public ActiveVoucherBB2(Parcel in) {
        this.code = in.readString();
        int canApplyInt = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value, 2 as
        // written, gives false.
        this.canApply = canApplyInt == 0 ? null : canApplyInt == 1;
        this.message = in.readString();
        this.validity = in.readString();
        this.customerDesc = in.readString();
        this.termAndConditions = in.readString();
        int showBuyMoreButtonInt = in.readByte();
        this.showBuyMoreButton = showBuyMoreButtonInt == 0 ? null : showBuyMoreButtonInt == 1;
    }

    /**
     * Returns the raw Boolean, which may be null; unboxing it to boolean in a caller throws
     * NullPointerException.
     */
    public Boolean canApply() {
        return canApply;
    }

    public String getCustomerDesc() {
        return customerDesc;
    }

    public String getTermAndConditions() {
        return termAndConditions;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getValidity() {
        return validity;
    }

    public Boolean isShowBuyMoreButton() {
        return showBuyMoreButton;
    }

    public void setCanApply(Boolean canApply) {
        this.canApply = canApply;
    }

    public void setCustomerDesc(String customerDesc) {
        this.customerDesc = customerDesc;
    }

    /**
     * Sets termAndConditions, the field mapped to the "t_c" JSON key.
     */
    public void settC(String r_c) {
        this.termAndConditions = r_c;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setShowBuyMoreButton(Boolean showBuyMoreButton) {
        this.showBuyMoreButton = showBuyMoreButton;
    }

    public static final Creator<ActiveVoucherBB2> CREATOR = new Creator<ActiveVoucherBB2>() {
        @Override
        public ActiveVoucherBB2 createFromParcel(Parcel in) {
            return new ActiveVoucherBB2(in);
        }

        @Override
        public ActiveVoucherBB2[] newArray(int size) {
            return new ActiveVoucherBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // Encodes the nullable flag as null to 0, true to 1 and false to 2, matching the decoding
        // in the Parcel constructor.
        dest.writeByte((byte) (canApply == null ? 0 : canApply ? 1 : 2));
        dest.writeString(message);
        dest.writeString(validity);
        dest.writeString(customerDesc);
        dest.writeString(termAndConditions);
        dest.writeByte((byte) (showBuyMoreButton == null ? 0 : showBuyMoreButton ? 1 : 2));
    }
}
