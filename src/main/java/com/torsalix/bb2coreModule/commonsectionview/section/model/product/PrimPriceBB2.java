/*
 * Carries a product's selling price text, its formatted base price per unit and an icon, read by
 * Gson and passed between screens as a Parcelable. The Parcel constructor must read the fields in
 * the order writeToParcel writes them. A Parcel stores values without names, so reordering one
 * side alone would shift every later field.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Selling price of a product.
 */
public class PrimPriceBB2 implements Parcelable {

    @SerializedName("sp")
    private String sp;

    @SerializedName("base_price_per_unit")
    private String formattedBasePricePerUnit;

    @SerializedName("icon")
    private IconBB2 iconBB2;

    public PrimPriceBB2() {
    }

    protected PrimPriceBB2(Parcel in) {
        // Order: sp, base price per unit, icon, the same order as writeToParcel.
        sp = in.readString();
        formattedBasePricePerUnit = in.readString();
        // IconBB2's class loader lets readParcelable find the nested type's CREATOR; a null icon
        // comes back as null.
        iconBB2 = in.readParcelable(IconBB2.class.getClassLoader());
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getFormattedBasePricePerUnit() {
        return formattedBasePricePerUnit;
    }

    public IconBB2 getIconBB2() {
        return iconBB2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sp);
        dest.writeString(formattedBasePricePerUnit);
        dest.writeParcelable(iconBB2, flags);
    }

    public static final Creator<PrimPriceBB2> CREATOR = new Creator<PrimPriceBB2>() {
        @Override
        public PrimPriceBB2 createFromParcel(Parcel in) {
            return new PrimPriceBB2(in);
        }

        @Override
        public PrimPriceBB2[] newArray(int size) {
            return new PrimPriceBB2[size];
        }
    };
}
