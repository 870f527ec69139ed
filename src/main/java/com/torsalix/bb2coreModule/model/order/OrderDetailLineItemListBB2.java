/*
 * Holds one line of an order, with getters over fields that Gson fills from JSON, a Parcelable
 * round trip whose write and read sequences mirror each other, and getTotalPrice, which derives a
 * line total from the sp string and the quantity. Prices, savings and the total field are kept as
 * strings, while quantity is a double.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderDetailLineItemListBB2 implements Parcelable {

    @SerializedName("weight")
    private String weight;

    @SerializedName("llc_n")
    private String llcN;

    /**
     * Because quantity is a double, a fractional quantity survives both parsing and parceling, and
     * it feeds getTotalPrice directly.
     */
    @SerializedName("quantity")
    private double quantity;

    @SerializedName("sku")
    private int sku;

    @SerializedName("total")
    private String total;

    @SerializedName("img_url")
    private String imgUrl;

    @SerializedName("brand")
    private String brand;

    @SerializedName("tlc_n")
    private String tlcN;

    @SerializedName("sp")
    private String sp;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("savings")
    private String savings;

    @SerializedName("desc")
    private String desc;

    @SerializedName("display_message")
    private String displayMessage;

    /**
     * The JSON key free_item maps to isFreeItem; a missing key leaves it false.
     */
    @SerializedName("free_item")
    private boolean isFreeItem;

    public String getWeight() {
        return weight;
    }

    public String getLlcN() {
        return llcN;
    }

    public double getQuantity() {
        return quantity;
    }

    public int getSku() {
        return sku;
    }

    public String getTotal() {
        return total;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBrand() {
        return brand;
    }

    public String getTlcN() {
        return tlcN;
    }

    public String getSp() {
        return sp;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSavings() {
        return savings;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public boolean isFreeItem() {
        return isFreeItem;
    }

    public static final Creator<OrderDetailLineItemListBB2> CREATOR = new Creator<OrderDetailLineItemListBB2>() {
        @Override
        public OrderDetailLineItemListBB2 createFromParcel(Parcel in) {
            return new OrderDetailLineItemListBB2(in);
        }

        @Override
        public OrderDetailLineItemListBB2[] newArray(int size) {
            return new OrderDetailLineItemListBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same sequence the Parcel constructor reads, with isFreeItem as a single 1
        // or 0 byte at the end; any new field must take the same position in both methods.
        dest.writeString(this.weight);
        dest.writeString(this.llcN);
        dest.writeDouble(this.quantity);
        dest.writeInt(this.sku);
        dest.writeString(this.total);
        dest.writeString(this.imgUrl);
        dest.writeString(this.brand);
        dest.writeString(this.tlcN);
        dest.writeString(this.sp);
        dest.writeString(this.mrp);
        dest.writeString(this.savings);
        dest.writeString(this.desc);
        dest.writeString(this.displayMessage);
        dest.writeByte(this.isFreeItem ? (byte) 1 : (byte) 0);
    }

    public OrderDetailLineItemListBB2() {
    }

    /**
     * Mirrors writeToParcel field for field; isFreeItem is true for any nonzero byte.
     */
    public OrderDetailLineItemListBB2(Parcel in) {
        this.weight = in.readString();
        this.llcN = in.readString();
        this.quantity = in.readDouble();
        this.sku = in.readInt();
        this.total = in.readString();
        this.imgUrl = in.readString();
        this.brand = in.readString();
        this.tlcN = in.readString();
        this.sp = in.readString();
        this.mrp = in.readString();
        this.savings = in.readString();
        this.desc = in.readString();
        this.displayMessage = in.readString();
        this.isFreeItem = in.readByte() != 0;
    }

    /**
     * Parses sp and multiplies it by quantity, so sp "45.50" with quantity 2.0 gives 91.0, and the
     * total string field is not consulted. A null sp makes parseDouble throw NullPointerException
     * and a non-numeric one throws NumberFormatException, since no default is substituted.
     */
    public double getTotalPrice() {
        return Double.parseDouble(getSp()) * getQuantity();
    }
}
