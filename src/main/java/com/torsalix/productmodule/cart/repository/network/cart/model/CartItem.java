/*
 * Gson and Parcelable model of one cart line, holding prices and quantity as the server sends them
 * plus helpers that derive display and analytics values. getConstructProductDec and isOnOffer
 * build text from the weight, the two offer lines and the saving. getMrpTotalPrice and
 * getTotalPrice multiply a unit price by the quantity. The parcel form writes each mapped field
 * and the inherited isProductSeen flag in a fixed order that the Parcel constructor reads back.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.AnalyticsProductTrackingInfo;
import com.google.gson.annotations.SerializedName;

public class CartItem extends AnalyticsProductTrackingInfo implements Parcelable {
    public static final byte REGULAR_PRICE_AND_PROMO_NOT_APPLIED = 1;
    public static final byte PROMO_APPLIED_AND_PROMO_PRICING = 2;
    public static final byte PROMO_APPLIED_AND_MIXED_PRICING = 3;
    public static final byte REGULAR_PRICE_AND_NO_PROMO = 4;

    @SerializedName("weight")
    private String weight;

    @SerializedName("llc_n")
    private String llcN;

    @SerializedName("quantity")
    private double quantity;

    @SerializedName("sku")
    private int sku;

    @SerializedName("total")
    private String total;

    @SerializedName("img")
    private String imgUrl;

    @SerializedName("brand")
    private String brand;

    @SerializedName("tlc_n")
    private String tlcN;

    @SerializedName("sp")
    private String sp;

    @SerializedName("mrp")
    private double mrp;

    @SerializedName("saving")
    private double saving;

    @SerializedName("description")
    private String description;

    @SerializedName("display_message")
    private String displayMessage;

    @SerializedName("offer_msg1")
    private String offerMsgLineOne;

    @SerializedName("offer_msg2")
    private String offerMsgLineTwo;

    public String getSlugInfo() {
        return "";
    }

    public CartItem() {
    }

    /**
     * Returns the weight, or an empty string when the weight is null or empty.
     */
    public String getConstructProductDec() {
        StringBuilder productDec = new StringBuilder();
        if (!TextUtils.isEmpty(getWeight())) {
            productDec.append(getWeight());
        }
        return String.valueOf(productDec);

    }

    /**
     * @return the saving as text when positive, otherwise null
     */
    private String getDiscountValue() {
        double actualDiscount = getSaving();
        // A zero or negative saving gives null, which isOnOffer treats as no discount.
        if (actualDiscount > 0) {
            return String.valueOf(actualDiscount);
        } else {
            return null;
        }
    }

    /**
     * Returns a label that joins the present promo parts with a plus sign, or None when no part
     * applies. Example: offer line one "Buy 2", no line two and a saving of 5.0 give "Buy
     * 2+Discount". Empty lines with a saving of 0 give "None".
     */
    public String isOnOffer() {
        StringBuilder offerProduct = new StringBuilder();
        boolean isAnyPromoAvailable = false;
        if (!TextUtils.isEmpty(getOfferMsgLineOne())) {
            offerProduct.append(getOfferMsgLineOne());
            isAnyPromoAvailable = true;
        }
        if (!TextUtils.isEmpty(getOfferMsgLineTwo())) {
                // Tests the builder rather than line one, so the plus prefix is left out exactly
                // when nothing has been written yet.
                if (TextUtils.isEmpty(offerProduct.toString())) {
                    offerProduct.append(getOfferMsgLineTwo());
                } else {
                    offerProduct.append("+" + getOfferMsgLineTwo());
                }
                isAnyPromoAvailable = true;
        }
        // discount.
        if (!TextUtils.isEmpty(getDiscountValue())) {
            if (TextUtils.isEmpty(offerProduct.toString())) {
                offerProduct.append("Discount");
            } else {
                offerProduct.append("+Discount");
            }
            isAnyPromoAvailable = true;
        }
        // The flag is set exactly when some part was appended, so None is added only to an empty
        // builder.
        if (!isAnyPromoAvailable)
            offerProduct.append("None");

        return String.valueOf(offerProduct);
    }

    public String getProductDesc() {
        return description;
    }

    public String getProductBrand() {
        return brand;
    }

    public String getProductImgUrl() {
        return imgUrl;
    }

    public int getSkuId() {
        return sku;
    }

    public double getMrp() {
        return mrp;
    }

    public String getSp() {
        return sp;
    }

    public double getSaving() {
        return saving;
    }

    public String getTotal() {
        return total;
    }

    public double getMrpTotalPrice() {
        // Multiplies the MRP by the quantity. The quantity is a double, so fractional amounts
        // scale linearly: an MRP of 40.0 with quantity 1.5 gives 60.0.
        return getMrp() * getTotalQty();
    }

    public double getTotalPrice() {
        // sp is stored as text and parsed on each call. A null sp throws NullPointerException and
        // non-numeric text throws NumberFormatException. Example: sp "25.50" with quantity 2 gives
        // 51.0.
        return Double.parseDouble(getSp()) * getTotalQty();
    }

    public String getTlcN() {
        return tlcN;
    }

    public String getLlcN() {
        return llcN;
    }

    public String getOfferMsgLineOne() {
        return offerMsgLineOne;
    }

    public String getOfferMsgLineTwo() {
        return offerMsgLineTwo;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public double getTotalQty() {
        return quantity;
    }

    public CartItemPromoInfo getCartItemPromoInfo() {
        // Always null, because this model carries no promo details.
        return null;
    }

    public String getWeight() {
        return weight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout, ending with the isProductSeen byte. The Parcel
        // constructor must read the fields in exactly this order.
        dest.writeString(weight);
        dest.writeString(llcN);
        dest.writeDouble(quantity);
        dest.writeInt(sku);
        dest.writeString(total);
        dest.writeString(imgUrl);
        dest.writeString(brand);
        dest.writeString(tlcN);
        dest.writeString(sp);
        dest.writeDouble(mrp);
        dest.writeDouble(saving);
        dest.writeString(description);
        dest.writeString(displayMessage);
        dest.writeString(offerMsgLineOne);
        dest.writeString(offerMsgLineTwo);
        // isProductSeen is inherited and stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(isProductSeen ? (byte) 1 : (byte) 0);
    }

    public CartItem(Parcel source) {
        weight = source.readString();
        llcN = source.readString();
        quantity = source.readDouble();
        sku = source.readInt();
        total = source.readString();
        imgUrl = source.readString();
        brand = source.readString();
        tlcN = source.readString();
        sp = source.readString();
        mrp = source.readDouble();
        saving = source.readDouble();
        description = source.readString();
        displayMessage = source.readString();
        offerMsgLineOne = source.readString();
        offerMsgLineTwo = source.readString();
        // Any nonzero byte reads back as true.
        isProductSeen = source.readByte() != 0;
    }

    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        public CartItem createFromParcel(Parcel source) {
            return new CartItem(source);
        }

        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
