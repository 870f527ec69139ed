/*
 * Holds a product's second price: its text, an icon, a description and a flag for drawing it on a
 * background. Gson fills it, and it is passed between screens as a Parcelable. Field order in the
 * Parcel is sp, icon, desc, then the flag as a byte. The Parcel constructor and writeToParcel must
 * keep that order in step.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Second (e.g. member) price of a product.
 */
public class SecPriceBB2 implements Parcelable {

    @SerializedName("sp")
    private String sp;

    @SerializedName("icon")
    private IconBB2 iconBB2;

    @SerializedName("desc")
    private String desc;

    @SerializedName("is_background")
    private boolean background;

    public SecPriceBB2() {
    }

    protected SecPriceBB2(Parcel in) {
        sp = in.readString();
        // IconBB2's class loader lets readParcelable find the nested type's CREATOR; a null icon
        // comes back null.
        iconBB2 = in.readParcelable(IconBB2.class.getClassLoader());
        desc = in.readString();
        // Any byte other than 0 reads as true, matching the 1 or 0 that writeToParcel writes.
        background = in.readByte() != 0;
    }

    /**
     * Returns the same field as getPrice, so both getters always agree.
     */
    public String getSp() {
        return sp;
    }

    public IconBB2 getIconBB2() {
        return iconBB2;
    }

    /**
     * The secondary price, as shown ("sp").
     */
    public String getPrice() {
        return sp;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Whether the price shows on the member-price background.
     */
    public boolean isBackground() {
        return background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sp);
        dest.writeParcelable(iconBB2, flags);
        dest.writeString(desc);
        // Encodes the flag as 1 or 0 because the boolean is written through writeByte here.
        dest.writeByte((byte) (background ? 1 : 0));
    }

    public static final Creator<SecPriceBB2> CREATOR = new Creator<SecPriceBB2>() {
        @Override
        public SecPriceBB2 createFromParcel(Parcel in) {
            return new SecPriceBB2(in);
        }

        @Override
        public SecPriceBB2[] newArray(int size) {
            return new SecPriceBB2[size];
        }
    };
}
