/*
 * A Parcelable order member that carries no fields: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so a parcel round trip yields a new empty instance.
 */
package com.torsalix.bb2coreModule.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The member of an order ("member" of the order details), carried with the order.
 */
public class MemberBB2 implements Parcelable {

    public MemberBB2() {
    }

    protected MemberBB2(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild the object from a Parcel.
     */
    public static final Creator<MemberBB2> CREATOR = new Creator<MemberBB2>() {
        @Override
        public MemberBB2 createFromParcel(Parcel in) {
            return new MemberBB2(in);
        }

        @Override
        public MemberBB2[] newArray(int size) {
            return new MemberBB2[size];
        }
    };
}
