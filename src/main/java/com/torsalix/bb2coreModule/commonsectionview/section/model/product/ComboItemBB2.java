/*
 * Holds one combo product as parsed from JSON and turns its raw strings into the text a combo list
 * shows. It builds a price-per-unit string, a line of quantity, description and weight, and an
 * image URL joined to a caller's base when relative. All ten fields go through the Parcel in the
 * same order both ways, and quantity is the only int.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One product in a combo: its price, MRP and discount, its price per unit, its picture, how many
 * of it and its pack.
 */
public class ComboItemBB2 implements Parcelable {

    @SerializedName("id")
    private String skuId;

    @SerializedName("p_desc")
    private String description;

    /**
     * 0 when absent. Only values above 1 add a count prefix in
     * getComboProductQuantityDiscAndWeight.
     */
    @SerializedName("qty")
    private int quantity;

    @SerializedName("wgt")
    private String weight;

    @SerializedName("sp")
    private String sellPrice;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("d_text")
    private String discountValue;

    @SerializedName("base_price")
    private String basePrice;

    @SerializedName("base_unit")
    private String baseUnit;

    @SerializedName("img_url")
    private String imageUrl;

    public ComboItemBB2() {
    }

    protected ComboItemBB2(Parcel in) {
        skuId = in.readString();
        description = in.readString();
        quantity = in.readInt();
        weight = in.readString();
        sellPrice = in.readString();
        mrp = in.readString();
        discountValue = in.readString();
        basePrice = in.readString();
        baseUnit = in.readString();
        imageUrl = in.readString();
    }

    public String getSkuId() {
        return skuId;
    }

    public String getDescription() {
        return description;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getMrp() {
        return mrp;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    /**
     * The price per unit, such as "12.50/100 g"; empty without one.
     */
    public String getFormattedBasePricePerUnit() {
        // A basePrice of "12.50" with a baseUnit of "100 g" gives "12.50/100 g", and an empty unit
        // gives just "12.50". An empty price gives "" whatever the unit, so the unit never shows
        // alone.
        return TextUtils.isEmpty(basePrice) ? "" : basePrice + (TextUtils.isEmpty(baseUnit) ? "" : "/" + baseUnit);
    }

    /**
     * The item as the combo lists it: "2 x Atta, 1 kg".
     */
    public String getComboProductQuantityDiscAndWeight() {
        StringBuilder text = new StringBuilder();
        // A quantity of 1, 0 or below adds nothing. Quantity 2, description "Atta" and weight "1
        // kg" give "2 x Atta, 1 kg", while quantity 1 gives "Atta, 1 kg".
        if (quantity > 1) {
            text.append(quantity).append(" x ");
        }
        text.append(description);
        // The comma is added only when there is a non-empty weight, so the line never ends in ",
        // ".
        if (!TextUtils.isEmpty(weight)) {
            text.append(", ").append(weight);
        }
        return text.toString();
    }

    /**
     * The picture's URL, completed with the base URL when it is relative.
     */
    public String getComboItemImageUrl(String baseImgUrl) {
        // The URL is returned unchanged when it is empty, already starts with "http" (which also
        // covers "https"), or there is no base. Otherwise base "B" and path "img/a.jpg" become
        // "Bimg/a.jpg", because no slash is added between them.
        if (TextUtils.isEmpty(imageUrl) || imageUrl.startsWith("http") || TextUtils.isEmpty(baseImgUrl)) {
            return imageUrl;
        }
        return baseImgUrl + imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same field order as the Parcel constructor.
        dest.writeString(skuId);
        dest.writeString(description);
        dest.writeInt(quantity);
        dest.writeString(weight);
        dest.writeString(sellPrice);
        dest.writeString(mrp);
        dest.writeString(discountValue);
        dest.writeString(basePrice);
        dest.writeString(baseUnit);
        dest.writeString(imageUrl);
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
