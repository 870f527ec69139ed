/*
 * Describes one extra product attribute, parsed from JSON and moved through a Parcel: its type and
 * sub type, label, image, numeric and ad ids, and a list of sku numbers. The Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Extra info of one kind attached to a product (food type, cosmetic, sponsored, ad).
 */
public class AdditionalInfoBB2 implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("label")
    private String label;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * A primitive, so it is 0 rather than null when the JSON has no "id".
     */
    @SerializedName("id")
    private int id;

    @SerializedName("ad_id")
    private String adId;

    @SerializedName("sub_type")
    private String subType;

    @SerializedName("skus")
    private ArrayList<Integer> skus;

    public AdditionalInfoBB2() {
    }

    protected AdditionalInfoBB2(Parcel in) {
        type = in.readString();
        label = in.readString();
        imageUrl = in.readString();
        id = in.readInt();
        adId = in.readString();
        subType = in.readString();
        // The list travels as a Java Serializable, so the read returns an Object that has to be
        // cast back. A null list is written and read back as null.
        skus = (ArrayList<Integer>) in.readSerializable();
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getSubType() {
        return subType;
    }

    /**
     * The skus of a cosmetic product's shades.
     */
    public ArrayList<Integer> getSkus() {
        return skus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(imageUrl);
        dest.writeInt(id);
        dest.writeString(adId);
        dest.writeString(subType);
        // Must stay last, to match the read in the Parcel constructor.
        dest.writeSerializable(skus);
    }

    public static final Creator<AdditionalInfoBB2> CREATOR = new Creator<AdditionalInfoBB2>() {
        @Override
        public AdditionalInfoBB2 createFromParcel(Parcel in) {
            return new AdditionalInfoBB2(in);
        }

        @Override
        public AdditionalInfoBB2[] newArray(int size) {
            return new AdditionalInfoBB2[size];
        }
    };
}
