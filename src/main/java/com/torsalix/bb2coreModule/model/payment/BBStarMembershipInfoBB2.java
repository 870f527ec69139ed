/*
 * Holds a membership flag and a message, parsed by Gson and made Parcelable.
 */
package com.torsalix.bb2coreModule.model.payment;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Membership programme state shown with a potential order.
 */
public class BBStarMembershipInfoBB2 implements Parcelable {

    /**
     * Stays false when is_bb_star_member is absent, because the field is primitive.
     */
    @SerializedName("is_bb_star_member")
    private boolean isBbStarMember;

    @SerializedName("message")
    private String message;

    public BBStarMembershipInfoBB2() {
    }

    protected BBStarMembershipInfoBB2(Parcel in) {
        // The flag comes first and travels as a byte: writeToParcel writes 1 for true and 0 for
        // false, and any non-zero byte reads back as true. The message follows as a string.
        isBbStarMember = in.readByte() != 0;
        message = in.readString();
    }

    public boolean isBbStarMember() {
        return isBbStarMember;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isBbStarMember ? 1 : 0));
        dest.writeString(message);
    }

    public static final Creator<BBStarMembershipInfoBB2> CREATOR = new Creator<BBStarMembershipInfoBB2>() {
        @Override
        public BBStarMembershipInfoBB2 createFromParcel(Parcel in) {
            return new BBStarMembershipInfoBB2(in);
        }

        @Override
        public BBStarMembershipInfoBB2[] newArray(int size) {
            return new BBStarMembershipInfoBB2[size];
        }
    };
}
