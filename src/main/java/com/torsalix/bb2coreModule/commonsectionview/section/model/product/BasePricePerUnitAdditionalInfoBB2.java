/*
 * Holds three flags that say whether the price per unit appears on the listing page, the pack
 * selector page and the product detail page. The flags are parsed from JSON and carried through a
 * Parcel. Each boolean crosses the Parcel as one byte, and both directions use the same listing,
 * pack selector, detail order.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Pages on which the price per unit is shown.
 */
public class BasePricePerUnitAdditionalInfoBB2 implements Parcelable {

    /**
     * False when the key is absent, because Gson leaves a primitive boolean at its default.
     */
    @SerializedName("listing_page")
    private boolean pricePerUnitListingPage;

    @SerializedName("pack_selector_page")
    private boolean pricePerUnitPackSelectorPage;

    @SerializedName("pd_page")
    private boolean pricePerUnitPdPage;

    public BasePricePerUnitAdditionalInfoBB2() {
    }

    protected BasePricePerUnitAdditionalInfoBB2(Parcel in) {
        // Any non-zero byte reads as true. writeToParcel writes only 1 or 0, in the same order as
        // these reads.
        pricePerUnitListingPage = in.readByte() != 0;
        pricePerUnitPackSelectorPage = in.readByte() != 0;
        pricePerUnitPdPage = in.readByte() != 0;
    }

    public boolean isPricePerUnitListingPage() {
        return pricePerUnitListingPage;
    }

    public boolean isPricePerUnitPackSelectorPage() {
        return pricePerUnitPackSelectorPage;
    }

    public boolean isPricePerUnitPdPage() {
        return pricePerUnitPdPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (pricePerUnitListingPage ? 1 : 0));
        dest.writeByte((byte) (pricePerUnitPackSelectorPage ? 1 : 0));
        dest.writeByte((byte) (pricePerUnitPdPage ? 1 : 0));
    }

    public static final Creator<BasePricePerUnitAdditionalInfoBB2> CREATOR = new Creator<BasePricePerUnitAdditionalInfoBB2>() {
        @Override
        public BasePricePerUnitAdditionalInfoBB2 createFromParcel(Parcel in) {
            return new BasePricePerUnitAdditionalInfoBB2(in);
        }

        @Override
        public BasePricePerUnitAdditionalInfoBB2[] newArray(int size) {
            return new BasePricePerUnitAdditionalInfoBB2[size];
        }
    };
}
