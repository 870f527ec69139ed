/*
 * Holds the fields of the product that a reviews screen shows, and passes them between screens as
 * a Parcelable. It has no Gson names, so callers fill its public fields directly. The Parcel
 * constructor reads eight strings, an int and a byte in the same order that writeToParcel writes
 * them.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The product a reviews screen is about, as the product detail page hands it on.
 */
public class ReviewProduct implements Parcelable {

    public String skuId;
    public String description;
    public String productImage;
    public String baseImgUrl;
    public String sellingPrice;
    public String mrp;
    public String discount;
    public String slug;
    /**
     * An int, so it is 0 unless a caller sets it.
     */
    public int llcId;
    /**
     * Sent as a byte: 1 for true and 0 for false.
     */
    public boolean isCosmetic;

    public ReviewProduct() {
    }

    /**
     * Any field added to the class must be read here and written in writeToParcel at the same
     * position, or every later value is misread.
     */
    protected ReviewProduct(Parcel in) {
        skuId = in.readString();
        description = in.readString();
        productImage = in.readString();
        baseImgUrl = in.readString();
        sellingPrice = in.readString();
        mrp = in.readString();
        discount = in.readString();
        slug = in.readString();
        llcId = in.readInt();
        // Any byte other than 0 reads as true.
        isCosmetic = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skuId);
        dest.writeString(description);
        dest.writeString(productImage);
        dest.writeString(baseImgUrl);
        dest.writeString(sellingPrice);
        dest.writeString(mrp);
        dest.writeString(discount);
        dest.writeString(slug);
        dest.writeInt(llcId);
        dest.writeByte((byte) (isCosmetic ? 1 : 0));
    }

    public static final Creator<ReviewProduct> CREATOR = new Creator<ReviewProduct>() {
        @Override
        public ReviewProduct createFromParcel(Parcel in) {
            return new ReviewProduct(in);
        }

        @Override
        public ReviewProduct[] newArray(int size) {
            return new ReviewProduct[size];
        }
    };
}
