/*
 * Carries the message and link shown for a product sold by variable weight. Gson reads them from
 * "msg" and "link", and they travel as a Parcelable. Both strings may be null.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Note on a product sold by variable weight.
 */
public class VariableWeightBB2 implements Parcelable {

    @SerializedName("msg")
    private String msg;

    @SerializedName("link")
    private String link;

    public VariableWeightBB2() {
    }

    protected VariableWeightBB2(Parcel in) {
        // Reads msg and then link, in step with writeToParcel; reordering only one side would swap
        // the two values.
        msg = in.readString();
        link = in.readString();
    }

    public String getMsg() {
        return msg;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(link);
    }

    public static final Creator<VariableWeightBB2> CREATOR = new Creator<VariableWeightBB2>() {
        @Override
        public VariableWeightBB2 createFromParcel(Parcel in) {
            return new VariableWeightBB2(in);
        }

        @Override
        public VariableWeightBB2[] newArray(int size) {
            return new VariableWeightBB2[size];
        }
    };
}
