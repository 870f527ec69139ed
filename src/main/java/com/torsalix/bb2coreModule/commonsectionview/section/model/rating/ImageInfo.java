/*
 * Holds the thumbnail URL of one review photo, read by Gson from "thumbnail_url" and passed as a
 * Parcelable.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A photo of another member's review.
 */
public class ImageInfo implements Parcelable {

    @SerializedName("thumbnail_url")
    private String thumbnailImageUrl;

    /**
     * This is the only constructor, and it is protected, so outside this package and its
     * subclasses instances come from Gson or from CREATOR. The one string is read exactly as
     * writeToParcel writes it.
     */
    protected ImageInfo(Parcel in) {
        thumbnailImageUrl = in.readString();
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnailImageUrl);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
