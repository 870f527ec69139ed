/*
 * Holds a product's discount price block, filled by Gson from the "discount" key and passed
 * between Android components as a Parcelable. Its one field is written by writeToParcel and read
 * back by the Parcel constructor, which CREATOR calls to rebuild the object.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Pricing block of a product.
 */
public class PricingBB2 implements Parcelable {

    @SerializedName("discount")
    private DiscountPriceBB2 discountPriceBB2;

    public PricingBB2() {
    }

    protected PricingBB2(Parcel in) {
        // DiscountPriceBB2's class loader lets readParcelable find that type's CREATOR. A null
        // field written by writeParcelable comes back as null.
        discountPriceBB2 = in.readParcelable(DiscountPriceBB2.class.getClassLoader());
    }

    public DiscountPriceBB2 getDiscountPriceBB2() {
        return discountPriceBB2;
    }

    public void setDiscountPriceBB2(DiscountPriceBB2 discountPriceBB2) {
        this.discountPriceBB2 = discountPriceBB2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(discountPriceBB2, flags);
    }

    public static final Creator<PricingBB2> CREATOR = new Creator<PricingBB2>() {
        @Override
        public PricingBB2 createFromParcel(Parcel in) {
            return new PricingBB2(in);
        }

        @Override
        public PricingBB2[] newArray(int size) {
            return new PricingBB2[size];
        }
    };
}
