/*
 * Product data attached to a quantity-check error: prices, discount, pack description, SKU
 * identifiers, brand, image link, cart and total quantities, plus discount price maps and
 * per-store availability. Gson fills it by the annotated keys. Its parcel format carries only the
 * eighteen scalar fields, in the order shared by the Parcel constructor and writeToParcel. The two
 * discount maps, the store availability list and the transient selected child SKU are not
 * parcelled, so they are null on an instance rebuilt from a Parcel. Prices and discount values
 * stay strings, so callers must parse them before doing arithmetic.
 */
package com.torsalix.bb2coreModule.entity.qcdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class QCProductBB2 implements Parcelable {

    public static final Creator<QCProductBB2> CREATOR = new Creator<QCProductBB2>() {
        @Override
        public QCProductBB2 createFromParcel(Parcel source) {
            return new QCProductBB2(source);
        }

        @Override
        public QCProductBB2[] newArray(int size) {
            return new QCProductBB2[size];
        }
    };

    @SerializedName("sp")
    private String sellPrice;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("dis_val")
    private String discountValue;

    @SerializedName("dis_t")
    private String discountType;

    @SerializedName("pack_desc")
    private String packageDescription;

    /**
     * Stays 0 when the JSON omits the key; it is parcelled with writeInt and readInt.
     */
    @SerializedName("no_items_in_cart")
    private int noOfItemsInCart;

    @SerializedName("sku")
    private String sku;

    @SerializedName("w")
    private String weight;

    @SerializedName("p_type")
    private String productFoodType;

    @SerializedName("bby_lod")
    private String bbyLod;

    /**
     * Gson matches the key "is_new" to this field directly, so the accessor names isNew and setNew
     * have no effect on the mapping.
     */
    @SerializedName("is_new")
    private boolean isNew;

    /**
     * Defaults to 0.0 when absent from the JSON, as do offerScore and totalQty.
     */
    @SerializedName("display_order")
    private double displayOrder;

    @SerializedName("offer_score")
    private double offerScore;

    @SerializedName("sku_id")
    private String skuId;

    @SerializedName("total_q")
    private double totalQty;

    @SerializedName("p_brand")
    private String brand;

    @SerializedName("p_desc")
    private String description;

    @SerializedName("p_img_url")
    private String imageUrl;

    /**
     * The "discounted_prices_v2" key fills this map, while the "discounted_prices" key fills the
     * separate map below; the two are never merged here.
     */
    @SerializedName("discounted_prices_v2")
    private HashMap<String, String> discountPrices;

    @SerializedName("discounted_prices")
    private HashMap<String, String> discountPricesOld;

    /**
     * Holds one string-to-string map per element of the JSON array, in the order the server sends
     * them.
     */
    @SerializedName("store_availability")
    private ArrayList<HashMap<String, String>> storeAvailability;

    /**
     * Gson skips transient fields both when reading and when writing JSON, and writeToParcel skips
     * this field too. It therefore holds a value only after its setter is called on this same
     * instance.
     */
    private transient String selectedChildProductSkuId;

    public String getBbyLod() {
        return bbyLod;
    }

    public String getBrand() {
        return brand;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in this object;
     * getStoreAvailability behaves the same way for its list.
     */
    public HashMap<String, String> getDiscountPrices() {
        return discountPrices;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public double getDisplayOrder() {
        return displayOrder;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getMrp() {
        return mrp;
    }

    public int getNoOfItemsInCart() {
        return noOfItemsInCart;
    }

    public double getOfferScore() {
        return offerScore;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public String getProductFoodType() {
        return productFoodType;
    }

    public String getSelectedChildProductSkuId() {
        return selectedChildProductSkuId;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuId() {
        return skuId;
    }

    public ArrayList<HashMap<String, String>> getStoreAvailability() {
        return storeAvailability;
    }

    public double getTotalQty() {
        return totalQty;
    }

    public String getWeight() {
        return weight;
    }

    public void setBbyLod(String bbyLod) {
        this.bbyLod = bbyLod;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountPrices(HashMap<String, String> discountPrices) {
        this.discountPrices = discountPrices;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public void setDisplayOrder(double displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Writes the isNew flag read by isNew().
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setNoOfItemsInCart(int noOfItemsInCart) {
        this.noOfItemsInCart = noOfItemsInCart;
    }

    public void setOfferScore(double offerScore) {
        this.offerScore = offerScore;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public void setProductFoodType(String productFoodType) {
        this.productFoodType = productFoodType;
    }

    public void setSelectedChildProductSkuId(String selectedChildProductSkuId) {
        this.selectedChildProductSkuId = selectedChildProductSkuId;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setStoreAvailability(ArrayList<HashMap<String, String>> storeAvailability) {
        this.storeAvailability = storeAvailability;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The maps, the list and the
     * selected child SKU are left null here.
     */
    public QCProductBB2(Parcel in) {
        this.sellPrice = in.readString();
        this.mrp = in.readString();
        this.discountValue = in.readString();
        this.discountType = in.readString();
        this.packageDescription = in.readString();
        this.noOfItemsInCart = in.readInt();
        this.sku = in.readString();
        this.weight = in.readString();
        this.productFoodType = in.readString();
        this.bbyLod = in.readString();
        // The boolean travels as a byte. A byte of 1 reads back as true, 0 as false, and any other
        // non-zero byte would also read as true.
        this.isNew = in.readByte() != 0;
        this.displayOrder = in.readDouble();
        this.offerScore = in.readDouble();
        this.skuId = in.readString();
        this.totalQty = in.readDouble();
        this.brand = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eighteen values are written, from sellPrice to imageUrl. Adding a field to the parcel
        // needs a matching read at the same position in the Parcel constructor, or every later
        // read shifts onto the wrong field.
        dest.writeString(this.sellPrice);
        dest.writeString(this.mrp);
        dest.writeString(this.discountValue);
        dest.writeString(this.discountType);
        dest.writeString(this.packageDescription);
        dest.writeInt(this.noOfItemsInCart);
        dest.writeString(this.sku);
        dest.writeString(this.weight);
        dest.writeString(this.productFoodType);
        dest.writeString(this.bbyLod);
        // isNew is stored as byte 1 for true and 0 for false, matching the != 0 test in the Parcel
        // constructor.
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.displayOrder);
        dest.writeDouble(this.offerScore);
        dest.writeString(this.skuId);
        dest.writeDouble(this.totalQty);
        dest.writeString(this.brand);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
    }

}
