/*
 * Holds one combo entry from a cart response. Gson fills the four fields from the JSON keys named
 * in the annotations, and the Parcelable methods let the object be passed in a Bundle or Intent.
 * Only the SKU id and the description have getters.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComboDetail implements Parcelable {
    @SerializedName("sku")
    private int skuId;

    @SerializedName("sale_price")
    private double salePrice;

    @SerializedName("combo_desc")
    private String comboDesc;

    @SerializedName("mrp")
    private double mrpPrice;

    public int getSkuId() {
        return skuId;
    }

    public String getComboDesc() {
        return comboDesc;
    }

    /**
     * Android finds this static field by name to rebuild instances, and createFromParcel hands the
     * Parcel to the private constructor.
     */
    public static final Creator<ComboDetail> CREATOR = new Creator<ComboDetail>() {
        @Override
        public ComboDetail createFromParcel(Parcel in) {
            return new ComboDetail(in);
        }

        @Override
        public ComboDetail[] newArray(int size) {
            return new ComboDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order int, double, string, double. The Parcel constructor
        // reads them back in the same order, and any change to the order must be made in both
        // places.
        dest.writeInt(this.skuId);
        dest.writeDouble(this.salePrice);
        dest.writeString(this.comboDesc);
        dest.writeDouble(this.mrpPrice);
    }

    private ComboDetail(Parcel in) {
        this.skuId = in.readInt();
        this.salePrice = in.readDouble();
        this.comboDesc = in.readString();
        this.mrpPrice = in.readDouble();
    }
}
