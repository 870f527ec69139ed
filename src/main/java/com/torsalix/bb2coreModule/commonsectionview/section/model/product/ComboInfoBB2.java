/*
 * Describes a combo: its list of ComboItemBB2 products, a destination for its link, and the total
 * selling price, total MRP and saving message as ready strings. In the Parcel, the items travel
 * first as a typed list built with ComboItemBB2.CREATOR, then the destination as a nested
 * Parcelable, then the three strings.
 */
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

    /**
     * Null when the response has no "items" key, so callers that iterate it must check.
     */
    @SerializedName("items")
    private ArrayList<ComboItemBB2> comboItemListBB2;

    @SerializedName("destination")
    private DestinationInfo destinationInfo;

    /**
     * Held as text. The class does no arithmetic on the totals.
     */
    @SerializedName("total_sp")
    private String totalSp;

    @SerializedName("total_mrp")
    private String totalMrp;

    @SerializedName("total_saving_msg")
    private String totalSavingMsg;

    public ComboInfoBB2() {
    }

    protected ComboInfoBB2(Parcel in) {
        // createTypedArrayList uses ComboItemBB2.CREATOR directly, so no class loader is needed.
        // It pairs with writeTypedList, which writes no class name per item, and a list written as
        // null reads back as null.
        comboItemListBB2 = in.createTypedArrayList(ComboItemBB2.CREATOR);
        destinationInfo = in.readParcelable(DestinationInfo.class.getClassLoader());
        totalSp = in.readString();
        totalMrp = in.readString();
        totalSavingMsg = in.readString();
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

    /**
     * The only setter, which lets a caller change the link target after parsing.
     */
    public void setDestinationInfo(DestinationInfo destinationInfo) {
        this.destinationInfo = destinationInfo;
    }

    public String getTotalSp() {
        return totalSp;
    }

    public String getTotalMrp() {
        return totalMrp;
    }

    public String getTotalSavingMsg() {
        return totalSavingMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(comboItemListBB2);
        dest.writeParcelable(destinationInfo, flags);
        dest.writeString(totalSp);
        dest.writeString(totalMrp);
        dest.writeString(totalSavingMsg);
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
