/*
 * Models a server response with auto-refund eligibility, an optional refund amount, the slots on
 * offer and a nested potential-order response. It is Parcelable so it can move between Android
 * components. The Parcel layout is a boolean byte, a presence byte, an optional double, the nested
 * response and then the slot list. That order differs from the field declarations, and the reader
 * and writer must keep it in step.
 */
package com.torsalix.bb2coreModule.model.returnexchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.model.entity.SlotInfoBB2;
import com.torsalix.bb2coreModule.model.returnexchange.poresponse.PotentialOrderResponseBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReturnExchangeChangeSlotApiResponseBB2 implements Parcelable {
    @SerializedName("auto_refund_eligibility")
    private boolean autoRefundEligibility;

    /**
     * A boxed Double so that a missing JSON value stays null instead of turning into 0.0.
     */
    @SerializedName("auto_refund_amount")
    private Double autoRefundAmount;

    @SerializedName("slots")
    private ArrayList<SlotInfoBB2> slotInfoBB2List;

    @SerializedName("po_response")
    private PotentialOrderResponseBB2 poResponse;

    public ReturnExchangeChangeSlotApiResponseBB2(Parcel in) {
        autoRefundEligibility = in.readByte() != 0;
        // A presence byte of 0 means no amount was written, so no double follows and none may be
        // read.
        if (in.readByte() == 0) {
            autoRefundAmount = null;
        } else {
            autoRefundAmount = in.readDouble();
        }
        poResponse = in.readParcelable(PotentialOrderResponseBB2.class.getClassLoader());
        slotInfoBB2List = in.createTypedArrayList(SlotInfoBB2.CREATOR);
    }

    public static final Creator<ReturnExchangeChangeSlotApiResponseBB2> CREATOR = new Creator<ReturnExchangeChangeSlotApiResponseBB2>() {
        @Override
        public ReturnExchangeChangeSlotApiResponseBB2 createFromParcel(Parcel in) {
            return new ReturnExchangeChangeSlotApiResponseBB2(in);
        }

        @Override
        public ReturnExchangeChangeSlotApiResponseBB2[] newArray(int size) {
            return new ReturnExchangeChangeSlotApiResponseBB2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (autoRefundEligibility ? 1 : 0));
        // For a null amount only byte 0 is written; for 120.5 it writes byte 1 and then 120.5.
        // This keeps the reads in the constructor aligned.
        if (autoRefundAmount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(autoRefundAmount);
        }
        // The nested response comes before the slot list here and in the constructor; swapping
        // either side alone would corrupt the read.
        dest.writeParcelable(poResponse, flags);
        dest.writeTypedList(slotInfoBB2List);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getAutoRefundAmount() {
        return autoRefundAmount;
    }

    public PotentialOrderResponseBB2 getPoResponse() {
        return poResponse;
    }

    public ArrayList<SlotInfoBB2> getSlotInfoBB2List() {
        return slotInfoBB2List;
    }

    public boolean isAutoRefundEligibility() {
        return autoRefundEligibility;
    }
}
