/*
 * Holds a call-to-action's text, type and destination string, plus a list of ListCta entries. The
 * data is parsed from JSON and carried through a Parcel. The list travels after the three strings
 * as a typed list built with ListCta.CREATOR.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import com.google.gson.annotations.SerializedName;

/**
 * Call-to-action button of a product.
 */
public class Cta implements Parcelable {

    @SerializedName("text")
    private String text;

    @SerializedName("type")
    private String type;

    /**
     * A plain string here, unlike ComboInfoBB2's destination, which is a DestinationInfo object.
     */
    @SerializedName("destination")
    private String destination;

    @SerializedName("list_ctas")
    private ArrayList<ListCta> listCtas;

    public Cta() {
    }

    protected Cta(Parcel in) {
        text = in.readString();
        type = in.readString();
        destination = in.readString();
        // Null if the list was null at write time, because createTypedArrayList returns null for a
        // list written as null.
        listCtas = in.createTypedArrayList(ListCta.CREATOR);
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * The buttons a product card shows, by id (1: add to basket, 2 and 3: subscribe).
     */
    public ArrayList<ListCta> getListCtas() {
        return listCtas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(destination);
        // Must stay last and typed, to match createTypedArrayList in the constructor.
        dest.writeTypedList(listCtas);
    }

    public static final Creator<Cta> CREATOR = new Creator<Cta>() {
        @Override
        public Cta createFromParcel(Parcel in) {
            return new Cta(in);
        }

        @Override
        public Cta[] newArray(int size) {
            return new Cta[size];
        }
    };
}
