/*
 * Holds a product's brand name and slug as parsed from JSON, and passes them through a Parcel,
 * name first and then slug, in both directions.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Brand of a product.
 */
public class BrandBB2 implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("slug")
    private String slug;

    public BrandBB2() {
    }

    protected BrandBB2(Parcel in) {
        name = in.readString();
        slug = in.readString();
    }

    public String getName() {
        return name;
    }

    /**
     * The only setter, so the name is the one field callers can change after parsing. The slug
     * stays as received.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, or the slug would land in the name.
        dest.writeString(name);
        dest.writeString(slug);
    }

    public static final Creator<BrandBB2> CREATOR = new Creator<BrandBB2>() {
        @Override
        public BrandBB2 createFromParcel(Parcel in) {
            return new BrandBB2(in);
        }

        @Override
        public BrandBB2[] newArray(int size) {
            return new BrandBB2[size];
        }
    };
}
