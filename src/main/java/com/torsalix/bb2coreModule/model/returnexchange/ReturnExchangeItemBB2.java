/*
 * Represents one order item in a return or exchange flow. It joins server fields read through Gson
 * with choices made on the device: quantity to change, return type, selected reason and feedback.
 * Those choice fields are transient, so Gson skips them, but writeToParcel and the Parcel
 * constructor still carry them, so they survive a Parcel transfer. Helper methods work out display
 * text, the price gap, whether there are savings, and whether the item is marked for replacement.
 */
package com.torsalix.bb2coreModule.model.returnexchange;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ReturnExchangeItemBB2 implements Parcelable {

    @SerializedName("sku")
    private String skuId;

    /**
     * Boxed so that an absent quantity stays null; it is parceled behind a presence byte.
     */
    @SerializedName("quantity")
    private Double totalQty;

    @SerializedName("weight")
    private String weight;

    @SerializedName("brand")
    private String productBrand;

    @SerializedName("desc")
    private String productDesc;

    @SerializedName("sp")
    private double salePrice;

    @SerializedName("mrp")
    private double mrp;

    @SerializedName("total")
    private double total;

    @SerializedName("llc_n")
    private String lowLabelCategoryName;

    @SerializedName("tlc_n")
    private String topLabelCategoryName;

    @SerializedName("img_url")
    private String productImgUrl;

    @SerializedName("savings")
    private String discountValue;

    @SerializedName("can_exchange")
    private boolean canExchange;

    @SerializedName("can_edit")
    private boolean canEditProductQuantity;

    @SerializedName("display_message")
    private String displayMessage;

    /**
     * This field and the three after it hold the user's selections. They are transient, so Gson
     * neither reads nor writes them.
     */
    private transient String quantityForChange;

    private transient String returnType;

    private transient ReturnExchangeReasonBB2 selectedReturnExchangeReason;

    private transient String userFeedback;

    public ReturnExchangeItemBB2(Parcel in) {
        skuId = in.readString();
        // A byte of 0 means writeToParcel found a null quantity and wrote no double after it.
        if (in.readByte() == 0) {
            totalQty = null;
        } else {
            totalQty = in.readDouble();
        }
        weight = in.readString();
        productBrand = in.readString();
        productDesc = in.readString();
        salePrice = in.readDouble();
        mrp = in.readDouble();
        total = in.readDouble();
        lowLabelCategoryName = in.readString();
        topLabelCategoryName = in.readString();
        productImgUrl = in.readString();
        discountValue = in.readString();
        canExchange = in.readByte() != 0;
        canEditProductQuantity = in.readByte() != 0;
        displayMessage = in.readString();
        // The transient selection fields are read back here, so they survive Parcel transfer even
        // though Gson ignores them.
        quantityForChange = in.readString();
        returnType = in.readString();
        selectedReturnExchangeReason = in.readParcelable(ReturnExchangeReasonBB2.class.getClassLoader());
        userFeedback = in.readString();
    }

    public static final Creator<ReturnExchangeItemBB2> CREATOR = new Creator<ReturnExchangeItemBB2>() {
        @Override
        public ReturnExchangeItemBB2 createFromParcel(Parcel in) {
            return new ReturnExchangeItemBB2(in);
        }

        @Override
        public ReturnExchangeItemBB2[] newArray(int size) {
            return new ReturnExchangeItemBB2[size];
        }
    };

    /**
     * Absolute difference, so the order of the two prices does not matter: mrp 100 with salePrice
     * 80 gives 20, and mrp 80 with salePrice 100 also gives 20.
     */
    public double getActualDiscount() {
        return Math.abs(mrp - salePrice);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Brand "A" with desc "B" gives "A - B", brand
     * only gives "A", desc only gives "B", and neither gives "".
     */
    public String getBrandAndDescAsFormattedString() {
        StringBuilder sb = new StringBuilder();
        sb.append(!TextUtils.isEmpty(getProductBrand()) ? getProductBrand() : "");
        if (!TextUtils.isEmpty(getProductBrand()) && !TextUtils.isEmpty(getProductDesc())) {
            sb.append(" - ");
        }
        sb.append(!TextUtils.isEmpty(getProductDesc()) ? getProductDesc() : "");

        return sb.toString();
    }

    /**
     * True only when returnType equals ExchangeItemRequestBB2.RETURN_TYPE_REPLACE; a null or empty
     * returnType gives false.
     */
    public boolean isItemForReplacement() {
        return !TextUtils.isEmpty(returnType) && returnType.equals(ExchangeItemRequestBB2.RETURN_TYPE_REPLACE);
    }

    /**
     * The order here must match the Parcel constructor. totalQty is written as a presence byte and
     * then a double only when it is non-null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skuId);
        if (totalQty == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(totalQty);
        }
        dest.writeString(weight);
        dest.writeString(productBrand);
        dest.writeString(productDesc);
        dest.writeDouble(salePrice);
        dest.writeDouble(mrp);
        dest.writeDouble(total);
        dest.writeString(lowLabelCategoryName);
        dest.writeString(topLabelCategoryName);
        dest.writeString(productImgUrl);
        dest.writeString(discountValue);
        dest.writeByte((byte) (canExchange ? 1 : 0));
        dest.writeByte((byte) (canEditProductQuantity ? 1 : 0));
        dest.writeString(displayMessage);
        dest.writeString(quantityForChange);
        dest.writeString(returnType);
        dest.writeParcelable(selectedReturnExchangeReason, flags);
        dest.writeString(userFeedback);
    }

    public boolean canExchange() {
        return canExchange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getMrp() {
        return mrp;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getQuantityForChange() {
        return quantityForChange;
    }

    public ReturnExchangeReasonBB2 getReturnExchangeReason() {
        return selectedReturnExchangeReason;
    }

    /**
     * Both reason accessors return null when no reason has been selected, rather than throwing.
     */
    public String getReturnExchangeReasonId() {
        return (selectedReturnExchangeReason != null) ? selectedReturnExchangeReason.getId() : null;
    }

    public String getReturnExchangeReasonMessage() {
        return (selectedReturnExchangeReason != null) ? selectedReturnExchangeReason.getMessage() : null;
    }

    public String getReturnType() {
        return returnType;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public Double getTotalQty() {
        return totalQty;
    }

    public String getUserFeedback() {
        return userFeedback;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Needs a non-empty discountValue and a nonzero price gap. discountValue "20" with mrp and
     * salePrice both 50 gives false, and so does an empty discountValue with any gap.
     */
    public boolean hasSavings() {
        return !TextUtils.isEmpty(discountValue) && getActualDiscount() != 0;
    }

    public boolean isCanEditProductQuantity() {
        return canEditProductQuantity;
    }

    public void setCanEditProductQuantity(boolean canEditProductQuantity) {
        this.canEditProductQuantity = canEditProductQuantity;
    }

    public void setCanExchange(boolean canExchange) {
        this.canExchange = canExchange;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public void setQuantityForChange(String quantityForChange) {
        this.quantityForChange = quantityForChange;
    }

    public void setReturnExchangeReason(ReturnExchangeReasonBB2 selectedReturnExchangeReason) {
        this.selectedReturnExchangeReason = selectedReturnExchangeReason;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTotalQty(Double totalQty) {
        this.totalQty = totalQty;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
