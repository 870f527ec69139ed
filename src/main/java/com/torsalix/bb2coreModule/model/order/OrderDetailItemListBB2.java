/*
 * Holds one line of an order's details, parsed by Gson and made Parcelable: SKU id, description,
 * quantity, sale price and image URL. Quantity is an int while the price stays a string, and no
 * arithmetic happens here.
 */
package com.torsalix.bb2coreModule.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * One line item of an order in the order details.
 */
public class OrderDetailItemListBB2 implements Parcelable {

    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("description")
    private String description;

    /**
     * If the quantity key is absent, the field stays 0, because Gson skips absent keys and the
     * field is primitive.
     */
    @SerializedName("quantity")
    private int quantity;

    @SerializedName("sale_price")
    private String salePrice;

    @SerializedName("image_url")
    private String imageUrl;

    public OrderDetailItemListBB2() {
    }

    protected OrderDetailItemListBB2(Parcel in) {
        skuId = in.readString();
        description = in.readString();
        // The int sits third in the Parcel, between strings. writeToParcel must keep it in the
        // same slot, or every later read would be out of step.
        quantity = in.readInt();
        salePrice = in.readString();
        imageUrl = in.readString();
    }

    public String getSkuId() {
        return skuId;
    }

    public String getDescription() {
        return description;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skuId);
        dest.writeString(description);
        dest.writeInt(quantity);
        dest.writeString(salePrice);
        dest.writeString(imageUrl);
    }

    public static final Creator<OrderDetailItemListBB2> CREATOR = new Creator<OrderDetailItemListBB2>() {
        @Override
        public OrderDetailItemListBB2 createFromParcel(Parcel in) {
            return new OrderDetailItemListBB2(in);
        }

        @Override
        public OrderDetailItemListBB2[] newArray(int size) {
            return new OrderDetailItemListBB2[size];
        }
    };
}
