package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * A tag shown on a product.
 */
public class TagBB2 implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private String value;

    public TagBB2() {
    }

    protected TagBB2(Parcel in) {
        type = in.readString();
        value = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
    }

    public static final Creator<TagBB2> CREATOR = new Creator<TagBB2>() {
        @Override
        public TagBB2 createFromParcel(Parcel in) {
            return new TagBB2(in);
        }

        @Override
        public TagBB2[] newArray(int size) {
            return new TagBB2[size];
        }
    };
}
