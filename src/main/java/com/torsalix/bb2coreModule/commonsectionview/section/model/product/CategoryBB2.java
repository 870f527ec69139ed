/*
 * Pairs a product's top-level category, a name and slug from the "tlc_" keys, with its "llc_"
 * entry of slug, numeric id and name. The data is parsed from JSON and passed through a Parcel.
 * The int sits between strings in the Parcel, so the read and write orders have to stay in step.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level category of a product.
 */
public class CategoryBB2 implements Parcelable {

    /**
     * The field names drop the prefix: name and slug come from "tlc_name" and "tlc_slug", not from
     * the "llc_" keys.
     */
    @SerializedName("tlc_name")
    private String name;

    @SerializedName("tlc_slug")
    private String slug;

    @SerializedName("llc_slug")
    private String llcSlug;

    /**
     * 0 when the key is missing, because it is a primitive.
     */
    @SerializedName("llc_id")
    private int llcId;

    @SerializedName("llc_name")
    private String llcName;

    public CategoryBB2() {
    }

    protected CategoryBB2(Parcel in) {
        name = in.readString();
        slug = in.readString();
        llcSlug = in.readString();
        // Reading the int here, after the third string, mirrors writeToParcel. Reading an int
        // where a string was written would misread every later field.
        llcId = in.readInt();
        llcName = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getLlcSlug() {
        return llcSlug;
    }

    public int getLlcId() {
        return llcId;
    }

    public String getLlcName() {
        return llcName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(slug);
        dest.writeString(llcSlug);
        dest.writeInt(llcId);
        dest.writeString(llcName);
    }

    public static final Creator<CategoryBB2> CREATOR = new Creator<CategoryBB2>() {
        @Override
        public CategoryBB2 createFromParcel(Parcel in) {
            return new CategoryBB2(in);
        }

        @Override
        public CategoryBB2[] newArray(int size) {
            return new CategoryBB2[size];
        }
    };
}
