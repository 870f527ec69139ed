package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * A labelled value shown with a product.
 */
public class ProductAdditionalInfoBB2 implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private String value;

    public ProductAdditionalInfoBB2() {
    }

    protected ProductAdditionalInfoBB2(Parcel in) {
        type = in.readString();
        value = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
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
