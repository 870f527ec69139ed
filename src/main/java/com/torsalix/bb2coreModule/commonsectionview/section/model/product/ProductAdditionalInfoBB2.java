/*
 * Holds one titled piece of a product's extra information, read by Gson from "title" and "content"
 * and passed between components as a Parcelable. Either string may be null, because writeString
 * and readString keep null as null.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * A tab of a product's "about" information: its title and its content (HTML).
 */
public class ProductAdditionalInfoBB2 implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public ProductAdditionalInfoBB2() {
    }

    protected ProductAdditionalInfoBB2(Parcel in) {
        // Reads title and then content, the order writeToParcel uses. Swapping only one side would
        // put the content into the title.
        title = in.readString();
        content = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Creator<ProductAdditionalInfoBB2> CREATOR = new Creator<ProductAdditionalInfoBB2>() {
        @Override
        public ProductAdditionalInfoBB2 createFromParcel(Parcel in) {
            return new ProductAdditionalInfoBB2(in);
        }

        @Override
        public ProductAdditionalInfoBB2[] newArray(int size) {
            return new ProductAdditionalInfoBB2[size];
        }
    };
}
