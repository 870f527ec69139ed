/*
 * Holds a name, slug and type for one level of a product's category path, read from JSON and
 * passed through a Parcel. Reading and writing both go name, slug, type.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * One level of a product's category path.
 */
public class BreadcrumbBB2 implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("slug")
    private String slug;

    /**
     * A plain string from the response, which the class neither checks nor maps.
     */
    @SerializedName("type")
    private String type;

    public BreadcrumbBB2() {
    }

    protected BreadcrumbBB2(Parcel in) {
        name = in.readString();
        slug = in.readString();
        type = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each string may be null. writeString and readString carry null through unchanged, so an
        // absent JSON key stays absent after unparcelling.
        dest.writeString(name);
        dest.writeString(slug);
        dest.writeString(type);
    }

    public static final Creator<BreadcrumbBB2> CREATOR = new Creator<BreadcrumbBB2>() {
        @Override
        public BreadcrumbBB2 createFromParcel(Parcel in) {
            return new BreadcrumbBB2(in);
        }

        @Override
        public BreadcrumbBB2[] newArray(int size) {
            return new BreadcrumbBB2[size];
        }
    };
}
