/*
 * Title, description, sub-description, action label and optional note for a popup, read from JSON
 * through Gson or carried between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the five strings in the same order, because a Parcel has no field names.
 * CREATOR lets Android rebuild instances from that stream.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.token;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TokenPopupData implements Parcelable {

    @SerializedName("title")
    public String title;
    @SerializedName("des")
    public String des;
    @SerializedName("sub_desc")
    public String subDesc;
    @SerializedName("action")
    public String action;
    @SerializedName("note")
    public String note;


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is title, des, subDesc, action, note. It must match the reads in
        // TokenPopupData(Parcel), or values land in the wrong fields.
        parcel.writeString(this.title);
        parcel.writeString(this.des);
        parcel.writeString(this.subDesc);
        parcel.writeString(this.action);
        parcel.writeString(this.note);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Null strings are written and read back
     * as null.
     */
    public TokenPopupData(Parcel in) {
        this.title = in.readString();
        this.des = in.readString();
        this.subDesc = in.readString();
        this.action = in.readString();
        this.note = in.readString();
    }

    /**
     * Used by Gson and by TokenModelData.setTokenPopupData. Fields stay null until they are set.
     */
    public TokenPopupData() {
    }

    /**
     * Android finds this static field by reflection to unparcel instances, so the name and the
     * static final modifiers are required.
     */
    public static final Parcelable.Creator<TokenPopupData> CREATOR = new Parcelable.Creator<TokenPopupData>() {
        @Override
        public TokenPopupData createFromParcel(Parcel in) {
            return new TokenPopupData(in);
        }

        @Override
        public TokenPopupData[] newArray(int size) {
            return new TokenPopupData[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public String getDes() {
        return des;
    }

    public String getNote() {
        return note;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
