/*
 * Carries a policy message's text and icon URL, mapped by Gson from JSON and passed between
 * components as a Parcelable. writeToParcel writes message then iconUrl, and the Parcel
 * constructor reads them back in that same order.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PolicyMessageResponseBB2 implements Parcelable {

    /**
     * Android uses this to rebuild instances; createFromParcel hands the Parcel to the
     * constructor.
     */
    public static final Creator<PolicyMessageResponseBB2> CREATOR =
            new Creator<PolicyMessageResponseBB2>() {
                @Override
                public PolicyMessageResponseBB2 createFromParcel(Parcel parcel) {
                    return new PolicyMessageResponseBB2(parcel);
                }

                @Override
                public PolicyMessageResponseBB2[] newArray(int size) {
                    return new PolicyMessageResponseBB2[size];
                }
            };

    @SerializedName("message") private String message;

    @SerializedName("policy_msg_icon_url") private String iconUrl;

    public String getMessage() {
        return message;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The read order must match writeToParcel, message first, or the two strings land in each
     * other's fields.
     */
    public PolicyMessageResponseBB2(Parcel in) {
        message = in.readString();
        iconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeString(iconUrl);
    }

    /**
     * A value of 0 tells Android the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
