/*
 * Parcelable holder for three prices: saving, MRP and sale price, with sale price mapped by Gson
 * from the sale_price key.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseCartItem implements Parcelable {
    private double saving;
    private double mrp;
    @SerializedName("sale_price")
    private double salePrice;

    /**
     * Saving is not set here and keeps Java's default of 0.0, so all three prices start at zero.
     */
    public BaseCartItem() {
        this.mrp=0.0;
        this.salePrice=0.0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order saving, mrp, salePrice is the parcel layout. The Parcel constructor must
        // read back in the same order, or values land in the wrong fields.
        dest.writeDouble(saving);
        dest.writeDouble(mrp);
        dest.writeDouble(salePrice);
    }

    public BaseCartItem(Parcel source) {
        saving=source.readDouble();
        mrp=source.readDouble();
        salePrice=source.readDouble();
    }

    public static final Parcelable.Creator<BaseCartItem> CREATOR = new Parcelable.Creator<BaseCartItem>() {
        public BaseCartItem createFromParcel(Parcel source) {
            return new BaseCartItem(source);
        }

        public BaseCartItem[] newArray(int size) {
            return new BaseCartItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public double getMrp() {
        return mrp;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public double getSaving() {
        return saving;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSaving(double saving) {
        this.saving = saving;
    }
}
