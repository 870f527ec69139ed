/*
 * Holds one item's return or exchange choice as a Gson-serialised request body, and is Parcelable
 * so it can move between Android components. A caller builds it with the no-arg constructor and
 * the setters. writeToParcel and the Parcel constructor move the same seven fields in the same
 * order.
 */
package com.torsalix.bb2coreModule.model.returnexchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExchangeItemRequestBB2 implements Parcelable {
    /**
     * Allowed values for returnType. ReturnExchangeItemBB2.isItemForReplacement compares an item's
     * returnType with RETURN_TYPE_REPLACE.
     */
    public static final String RETURN_TYPE_RETURN = "pickup";
    public static final String RETURN_TYPE_REPLACE = "exchange";
    public static final String RETURN_TYPE_UNDEFINED = "undefined";

    @SerializedName("sku")
    private String skuId;
    /**
     * Quantity is kept as a String rather than a number, so Gson writes it as a JSON string.
     */
    @SerializedName("quantity")
    private String totalQty;

    @SerializedName("return_type")
    private String returnType;

    @SerializedName("reason_id")
    private String reasonId;

    @SerializedName("item_feedback")
    private String itemFeedback;

    @SerializedName("reason")
    private String reason;

    /**
     * A primitive double, so it defaults to 0.0 when never set and is never null.
     */
    @SerializedName("sp")
    private double sp;

    /**
     * Leaves every String field null and sp at 0.0 until the setters fill them in.
     */
    public ExchangeItemRequestBB2() {
    }

    /**
     * Six strings and then one double, in this order; the Parcel constructor must read them back
     * the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skuId);
        dest.writeString(this.totalQty);
        dest.writeString(this.returnType);
        dest.writeString(this.reasonId);
        dest.writeString(this.itemFeedback);
        dest.writeString(this.reason);
        dest.writeDouble(sp);
    }

    /**
     * Mirrors writeToParcel field by field. Reading out of order would shift every later value
     * into the wrong field.
     */
    public ExchangeItemRequestBB2(Parcel in) {
        this.skuId = in.readString();
        this.totalQty = in.readString();
        this.returnType = in.readString();
        this.reasonId = in.readString();
        this.itemFeedback = in.readString();
        this.reason = in.readString();
        this.sp = in.readDouble();
    }

    public static final Creator<ExchangeItemRequestBB2> CREATOR = new Creator<ExchangeItemRequestBB2>() {
        @Override
        public ExchangeItemRequestBB2 createFromParcel(Parcel source) {
            return new ExchangeItemRequestBB2(source);
        }

        @Override
        public ExchangeItemRequestBB2[] newArray(int size) {
            return new ExchangeItemRequestBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getReturnType() {
        return returnType;
    }

    public String getSkuId() {
        return skuId;
    }

    public double getSp() {
        return sp;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setItemFeedback(String itemFeedback) {
        this.itemFeedback = itemFeedback;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSp(double sp) {
        this.sp = sp;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }
}
