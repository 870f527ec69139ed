/*
 * Describes whether a product can be bought and how soon it arrives. Gson fills it from the
 * availability keys, and it travels between screens as a Parcelable. The Parcel constructor reads
 * the four fields in the order writeToParcel writes them, and the boolean goes through a byte.
 * hasMediumEta lets callers check for a longer estimate before they show one.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Availability of a product: "A" when it can be bought, with its delivery estimate.
 */
public class ProductAvailabilityBB2 implements Parcelable {

    @SerializedName("avail_status")
    private String productAvailability;

    @SerializedName("short_eta")
    private String shortEta;

    /**
     * Stays false when the JSON has no "show_express" key, because Gson then keeps the field's
     * default value.
     */
    @SerializedName("show_express")
    private boolean showExpress;

    @SerializedName("medium_eta")
    private String mediumEta;

    public ProductAvailabilityBB2() {
    }

    protected ProductAvailabilityBB2(Parcel in) {
        productAvailability = in.readString();
        shortEta = in.readString();
        // Parcel is read here with readByte, paired with writeByte below: any byte other than 0
        // reads as true, so 1 gives true and 0 gives false.
        showExpress = in.readByte() != 0;
        mediumEta = in.readString();
    }

    public String getProductAvailability() {
        return productAvailability;
    }

    public String getShortEta() {
        return shortEta;
    }

    public boolean getShowExpress() {
        return showExpress;
    }

    /**
     * The longer form of the delivery estimate, shown in the ETA chip's tooltip.
     */
    public String getMediumEta() {
        return mediumEta;
    }

    public boolean hasMediumEta() {
        // Treats a null estimate and an empty string "" alike: both give false.
        return !TextUtils.isEmpty(mediumEta);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productAvailability);
        dest.writeString(shortEta);
        // Writes 1 for true and 0 for false, the byte that the Parcel constructor turns back into
        // a boolean.
        dest.writeByte((byte) (showExpress ? 1 : 0));
        dest.writeString(mediumEta);
    }

    public static final Creator<ProductAvailabilityBB2> CREATOR = new Creator<ProductAvailabilityBB2>() {
        @Override
        public ProductAvailabilityBB2 createFromParcel(Parcel in) {
            return new ProductAvailabilityBB2(in);
        }

        @Override
        public ProductAvailabilityBB2[] newArray(int size) {
            return new ProductAvailabilityBB2[size];
        }
    };
}
