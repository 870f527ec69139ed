package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * One product in a combo.
 */
public class ComboItemBB2 implements Parcelable {

    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("name")
    private String name;

    @SerializedName("qty")
    private int quantity;

    public ComboItemBB2() {
    }

    protected ComboItemBB2(Parcel in) {
        skuId = in.readString();
        name = in.readString();
        quantity = in.readInt();
    }

    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skuId);
        dest.writeString(name);
        dest.writeInt(quantity);
    }

    public static final Creator<ComboItemBB2> CREATOR = new Creator<ComboItemBB2>() {
        @Override
        public ComboItemBB2 createFromParcel(Parcel in) {
            return new ComboItemBB2(in);
        }

        @Override
        public ComboItemBB2[] newArray(int size) {
            return new ComboItemBB2[size];
        }
    };
}
