/*
 * One selectable reason for a return or exchange: an id, a display message, and a flag for whether
 * feedback is required. Gson loads it and it is carried across Parcels.
 */
package com.torsalix.bb2coreModule.model.returnexchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReturnExchangeReasonBB2 implements Parcelable{

    @SerializedName("id")
    public String id;

    @SerializedName("msg")
    public String message;

    @SerializedName("is_feedback_mandatory")
    private boolean isFeedbackMandatory;

    /**
     * The parent response uses this in createTypedArrayList to rebuild its reasons list element by
     * element.
     */
    public static final Parcelable.Creator<ReturnExchangeReasonBB2> CREATOR =
            new Parcelable.Creator<ReturnExchangeReasonBB2>() {
                @Override
                public ReturnExchangeReasonBB2 createFromParcel(Parcel source) {
                    return new ReturnExchangeReasonBB2(source);
                }

                @Override
                public ReturnExchangeReasonBB2[] newArray(int size) {
                    return new ReturnExchangeReasonBB2[size];
                }
            };

    /**
     * Builds a reason from text alone. The id stays null until setId is called, and
     * isFeedbackMandatory stays false because it has no setter.
     */
    public ReturnExchangeReasonBB2(String message) {
        this.message = message;
    }

    /**
     * Reads id, message, then the flag byte, matching writeToParcel. A non-zero byte means
     * feedback is mandatory.
     */
    public ReturnExchangeReasonBB2(Parcel source) {
        this.id = source.readString();
        this.message = source.readString();
        this.isFeedbackMandatory = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.id);
        parcel.writeString(this.message);
        parcel.writeByte(this.isFeedbackMandatory ? (byte) 1 : (byte) 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFeedbackMandatory() {
        return isFeedbackMandatory;
    }
}
