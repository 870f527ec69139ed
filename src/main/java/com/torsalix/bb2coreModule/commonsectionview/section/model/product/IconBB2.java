/*
 * Holds an icon's image, base URL and format strings as parsed from JSON. They pass through a
 * Parcel in the order image, base URL, format. The class keeps the parts separate and builds no
 * full URL from them.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Icon shown beside a price.
 */
public class IconBB2 implements Parcelable {

    @SerializedName("image")
    private String image;

    @SerializedName("base_url")
    private String baseUrl;

    @SerializedName("format")
    private String format;

    public IconBB2() {
    }

    protected IconBB2(Parcel in) {
        // Must match the order in writeToParcel, or baseUrl and image would swap.
        image = in.readString();
        baseUrl = in.readString();
        format = in.readString();
    }

    public String getImage() {
        return image;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(baseUrl);
        dest.writeString(format);
    }

    public static final Creator<IconBB2> CREATOR = new Creator<IconBB2>() {
        @Override
        public IconBB2 createFromParcel(Parcel in) {
            return new IconBB2(in);
        }

        @Override
        public IconBB2[] newArray(int size) {
            return new IconBB2[size];
        }
    };
}
