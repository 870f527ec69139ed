package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Selling price of a product.
 */
public class PrimaryPriceBB2 implements Parcelable {

    @SerializedName("sp")
    private String sp;

    @SerializedName("base_price_per_unit")
    private String formattedBasePricePerUnit;

    @SerializedName("icon")
    private IconBB2 iconBB2;

    public PrimaryPriceBB2() {
    }

    protected PrimaryPriceBB2(Parcel in) {
        sp = in.readString();
        formattedBasePricePerUnit = in.readString();
        iconBB2 = in.readParcelable(IconBB2.class.getClassLoader());
    }

    public String getSp() {
        return sp;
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

    public static final Creator<PrimaryPriceBB2> CREATOR = new Creator<PrimaryPriceBB2>() {
        @Override
        public PrimaryPriceBB2 createFromParcel(Parcel in) {
            return new PrimaryPriceBB2(in);
        }

        @Override
        public PrimaryPriceBB2[] newArray(int size) {
            return new PrimaryPriceBB2[size];
        }
    };
}
