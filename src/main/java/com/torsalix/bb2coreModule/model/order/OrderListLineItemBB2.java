/*
 * Holds one product line of an order. Gson fills it from the annotated keys, and it is parcelled
 * as an element of OrderListItemBB2's lineItems. Every value except sku stays as the received
 * string, including quantity, total, sp and mrp, so callers must parse them before doing
 * arithmetic. writeToParcel and the Parcel constructor walk the eleven fields in one fixed
 * sequence, which forms the parcel layout.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderListLineItemBB2 implements Parcelable {

    @SerializedName("weight")
    private String weight;
    @SerializedName("llc_n")
    private String llcN;
    @SerializedName("quantity")
    private String quantity;
    /**
     * sku is the only numeric field. It stays 0 when the JSON key is absent.
     */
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
    @SerializedName("desc")
    private String desc;

    public String getBrand() {
        return brand;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLlcN() {
        return llcN;
    }

    public String getMrp() {
        return mrp;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getSku() {
        return sku;
    }

    public String getSp() {
        return sp;
    }

    public String getTlcN() {
        return tlcN;
    }

    public String getTotal() {
        return total;
    }

    public String getWeight() {
        return weight;
    }

    public static final Creator<OrderListLineItemBB2> CREATOR = new Creator<OrderListLineItemBB2>() {
        @Override
        public OrderListLineItemBB2 createFromParcel(Parcel in) {
            return new OrderListLineItemBB2(in);
        }

        @Override
        public OrderListLineItemBB2[] newArray(int size) {
            return new OrderListLineItemBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(weight);
        dest.writeString(llcN);
        dest.writeString(quantity);
        dest.writeInt(sku);
        dest.writeString(total);
        dest.writeString(imgUrl);
        dest.writeString(brand);
        dest.writeString(tlcN);
        dest.writeString(sp);
        dest.writeString(mrp);
        dest.writeString(desc);
    }

    /**
     * Reads back what writeToParcel wrote, in the same order; CREATOR invokes it.
     */
    public OrderListLineItemBB2(Parcel in) {
        weight = in.readString();
        llcN = in.readString();
        quantity = in.readString();
        sku = in.readInt();
        total = in.readString();
        imgUrl = in.readString();
        brand = in.readString();
        tlcN = in.readString();
        sp = in.readString();
        mrp = in.readString();
        desc = in.readString();
    }
}
