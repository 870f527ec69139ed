/*
 * Holds a product's price data: MRP and subscription price as strings, and primary and secondary
 * prices as nested Parcelables. It also holds a discount text with its availability flag, and an
 * offer entry text with its own flag. The fields go through the Parcel in one fixed order, with
 * booleans as single bytes, and the constructor must read them in that same order. Setters exist
 * only for the MRP and the primary price.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Prices and discount of a product.
 */
public class DiscountPriceBB2 implements Parcelable {

    @SerializedName("mrp")
    private String mrp;

    /**
     * Null when the response has no "prim_price", so callers reading it must check.
     */
    @SerializedName("prim_price")
    private PrimPriceBB2 primaryPrice;

    @SerializedName("sec_price")
    private SecPriceBB2 secondPrice;

    @SerializedName("subscription_price")
    private String subscriptionPrice;

    @SerializedName("d_text")
    private String discountText;

    /**
     * False when absent, because it is a primitive. The flag and the discount text are separate
     * fields, and the class does not tie one to the other.
     */
    @SerializedName("d_avail")
    private boolean discountAvail;

    @SerializedName("offer_entry_text")
    private String offerEntryText;

    @SerializedName("offer_available")
    private boolean offerAvailable;

    public DiscountPriceBB2() {
    }

    protected DiscountPriceBB2(Parcel in) {
        mrp = in.readString();
        // Each nested price is read with its own class loader, so the framework can find its
        // CREATOR.
        primaryPrice = in.readParcelable(PrimPriceBB2.class.getClassLoader());
        secondPrice = in.readParcelable(SecPriceBB2.class.getClassLoader());
        subscriptionPrice = in.readString();
        discountText = in.readString();
        // Any non-zero byte reads as true. The same holds for offerAvailable below.
        discountAvail = in.readByte() != 0;
        offerEntryText = in.readString();
        offerAvailable = in.readByte() != 0;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public PrimPriceBB2 getPrimaryPrice() {
        return primaryPrice;
    }

    public void setPrimaryPrice(PrimPriceBB2 primaryPrice) {
        this.primaryPrice = primaryPrice;
    }

    public SecPriceBB2 getSecondPrice() {
        return secondPrice;
    }

    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public String getDiscountText() {
        return discountText;
    }

    public boolean isDiscountAvail() {
        return discountAvail;
    }

    public String getOfferEntryText() {
        return offerEntryText;
    }

    public boolean isOfferAvailable() {
        return offerAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mrp);
        dest.writeParcelable(primaryPrice, flags);
        dest.writeParcelable(secondPrice, flags);
        dest.writeString(subscriptionPrice);
        dest.writeString(discountText);
        // true is written as 1 and false as 0, matching the != 0 reads in the constructor.
        dest.writeByte((byte) (discountAvail ? 1 : 0));
        dest.writeString(offerEntryText);
        dest.writeByte((byte) (offerAvailable ? 1 : 0));
    }

    public static final Creator<DiscountPriceBB2> CREATOR = new Creator<DiscountPriceBB2>() {
        @Override
        public DiscountPriceBB2 createFromParcel(Parcel in) {
            return new DiscountPriceBB2(in);
        }

        @Override
        public DiscountPriceBB2[] newArray(int size) {
            return new DiscountPriceBB2[size];
        }
    };
}
