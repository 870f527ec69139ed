/*
 * Carries a title, description, widget message, state index and locus status for an order. Gson
 * fills it from JSON through the SerializedName keys, and it is passed between Android components
 * as a Parcelable. Values are read only through getters, and nothing in the class changes them
 * after construction.
 */
package com.torsalix.homemodule.models.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class OrderAdditionalInfoBB1 implements Parcelable {

    @SerializedName("description")
    private String description;

    @SerializedName("locus_status")
    private String locusStatus;

    @SerializedName("widget_msg")
    private String oAWidgetMsg;

    @SerializedName("state_index")
    private int stateIndex;

    @SerializedName("title")
    private String title;

    /**
     * Reads fields in exactly the order writeToParcel writes them: title, description, widget
     * message, state index, then locus status. That order differs from the declaration order, and
     * reordering either side alone shifts every later value into the wrong field.
     */
    public OrderAdditionalInfoBB1(Parcel in) {
        title = in.readString();
        description = in.readString();
        oAWidgetMsg = in.readString();
        stateIndex = in.readInt();
        locusStatus = in.readString();

    }

    public static final Creator<OrderAdditionalInfoBB1> CREATOR = new Creator<OrderAdditionalInfoBB1>() {
        @Override
        public OrderAdditionalInfoBB1 createFromParcel(Parcel in) {
            return new OrderAdditionalInfoBB1(in);
        }

        @Override
        public OrderAdditionalInfoBB1[] newArray(int size) {
            return new OrderAdditionalInfoBB1[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(oAWidgetMsg);
        dest.writeInt(stateIndex);
        dest.writeString(locusStatus);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getLocusStatus() {
        return locusStatus;
    }

    public String getOAWidgetMsg() {
        return oAWidgetMsg;
    }

    public int getStateIndex() {
        return stateIndex;
    }

    public String getTitle() {
        return title;
    }

}
