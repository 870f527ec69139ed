/*
 * Holds one review photo's thumbnail and its moderation status code, read by Gson and passed as a
 * Parcelable.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A photo attached to the member's own review, with its moderation status (3: not approved).
 */
public class Media implements Parcelable {

    @SerializedName("thumbnails")
    private String thumbnails;

    /**
     * Stays 0 when the JSON has no "status" key, because Gson keeps the int default.
     */
    @SerializedName("status")
    private int status;

    protected Media(Parcel in) {
        // Reads the string and then the int, the same order writeToParcel uses. Swapping the order
        // on one side alone would misread both values.
        thumbnails = in.readString();
        status = in.readInt();
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnails);
        dest.writeInt(status);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
