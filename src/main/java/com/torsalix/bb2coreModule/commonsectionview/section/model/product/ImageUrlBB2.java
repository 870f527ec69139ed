/*
 * Holds the small, medium and large URLs of one product image, parsed from the single-letter JSON
 * keys "s", "m" and "l" and carried through a Parcel in that order. Any of them may be null when
 * its key is missing, and the class does not fall back from one size to another.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * One product image in three sizes.
 */
public class ImageUrlBB2 implements Parcelable {

    @SerializedName("s")
    private String smallImageUrl;

    @SerializedName("m")
    private String mediumImageUrl;

    @SerializedName("l")
    private String largeImageUrl;

    public ImageUrlBB2() {
    }

    protected ImageUrlBB2(Parcel in) {
        // Uses the same small, medium, large order as writeToParcel.
        smallImageUrl = in.readString();
        mediumImageUrl = in.readString();
        largeImageUrl = in.readString();
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getMediumImageUrl() {
        return mediumImageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smallImageUrl);
        dest.writeString(mediumImageUrl);
        dest.writeString(largeImageUrl);
    }

    public static final Creator<ImageUrlBB2> CREATOR = new Creator<ImageUrlBB2>() {
        @Override
        public ImageUrlBB2 createFromParcel(Parcel in) {
            return new ImageUrlBB2(in);
        }

        @Override
        public ImageUrlBB2[] newArray(int size) {
            return new ImageUrlBB2[size];
        }
    };
}
