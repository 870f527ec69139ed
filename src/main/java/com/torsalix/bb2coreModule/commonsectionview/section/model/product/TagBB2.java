/*
 * Holds a list of tag destinations for a product, read by Gson from the "values" array and passed
 * between screens as a Parcelable. The list is written with writeTypedList and rebuilt with
 * createTypedArrayList through DestinationInfo's CREATOR.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;

import java.util.ArrayList;

/**
 * A group of tags shown on a product (such as its food tags), each one a destination to open.
 */
public class TagBB2 implements Parcelable {

    @SerializedName("values")
    private ArrayList<DestinationInfo> foodTagDestinationInfoList;

    public TagBB2() {
    }

    protected TagBB2(Parcel in) {
        // A null list was written as a -1 length and comes back as null, so callers of the getter
        // must handle null. An empty list comes back as an empty list.
        foodTagDestinationInfoList = in.createTypedArrayList(DestinationInfo.CREATOR);
    }

    public ArrayList<DestinationInfo> getFoodTagDestinationInfoList() {
        return foodTagDestinationInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the length and then each DestinationInfo through its own writeToParcel; the
        // constructor's createTypedArrayList reads that back.
        dest.writeTypedList(foodTagDestinationInfoList);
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
