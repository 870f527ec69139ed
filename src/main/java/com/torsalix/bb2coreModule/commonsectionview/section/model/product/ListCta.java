/*
 * Wraps a single integer id, parsed from the JSON key "id" and carried through a Parcel as one
 * int. The id is 0 when the key is missing.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One button of a product card, by id: 1 add to basket, 2 and 3 subscribe.
 */
public class ListCta implements Parcelable {

    @SerializedName("id")
    private int id;

    public ListCta() {
    }

    protected ListCta(Parcel in) {
        // The only field, so the read and write need no ordering beyond this one int.
        id = in.readInt();
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<ListCta> CREATOR = new Creator<ListCta>() {
        @Override
        public ListCta createFromParcel(Parcel in) {
            return new ListCta(in);
        }

        @Override
        public ListCta[] newArray(int size) {
            return new ListCta[size];
        }
    };
}
