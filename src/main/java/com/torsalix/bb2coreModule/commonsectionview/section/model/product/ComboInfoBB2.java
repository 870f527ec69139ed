package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import java.util.ArrayList;
import com.google.gson.annotations.SerializedName;

/**
 * Products a combo is made of.
 */
public class ComboInfoBB2 implements Parcelable {

    @SerializedName("items")
    private ArrayList<ComboItemBB2> comboItemListBB2;

    @SerializedName("destination")
    private DestinationInfo destinationInfo;

    public ComboInfoBB2() {
    }

    protected ComboInfoBB2(Parcel in) {
        comboItemListBB2 = in.createTypedArrayList(ComboItemBB2.CREATOR);
        destinationInfo = in.readParcelable(DestinationInfo.class.getClassLoader());
    }

    public ArrayList<ComboItemBB2> getComboItemListBB2() {
        return comboItemListBB2;
    }

    /**
     * Where the combo's "more" link goes.
     */
    public DestinationInfo getDestinationInfo() {
        return destinationInfo;
    }

    public void setDestinationInfo(DestinationInfo destinationInfo) {
        this.destinationInfo = destinationInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(comboItemListBB2);
        dest.writeParcelable(destinationInfo, flags);
    }

    public static final Creator<ComboInfoBB2> CREATOR = new Creator<ComboInfoBB2>() {
        @Override
        public ComboInfoBB2 createFromParcel(Parcel in) {
            return new ComboInfoBB2(in);
        }

        @Override
        public ComboInfoBB2[] newArray(int size) {
            return new ComboInfoBB2[size];
        }
    };
}
