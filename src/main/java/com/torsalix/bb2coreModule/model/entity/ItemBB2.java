/*
 * Holds one product line as Gson parses it from JSON, with each field bound to a short JSON key,
 * and carries it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel move the same eleven values in the same order, so the order is the parcel format.
 * Money and weight values stay as the strings received, and no method here does arithmetic on them
 * or checks them. The getters and setters only read and assign fields, with no validation.
 */
package com.torsalix.bb2coreModule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemBB2 implements Parcelable {

    @Expose
    @SerializedName("llc_n")
    private String llcN;
    @Expose
    @SerializedName("quantity")
    private int quantity;
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("total")
    private String total;
    @Expose
    @SerializedName("img_url")
    private String imgUrl;
    @Expose
    @SerializedName("brand")
    private String brand;
    @Expose
    @SerializedName("tlc_n")
    private String tlcN;
    @Expose
    @SerializedName("sp")
    private String sp;
    @Expose
    @SerializedName("mrp")
    private String mrp;
    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("weight")
    private String weight;

    /**
     * Rebuilds an item in the exact field order used by writeToParcel; adding or moving a field
     * needs the same change on both sides, or every value after it is read from the wrong
     * position.
     */
    public ItemBB2(Parcel in){
        llcN = in.readString();
        // quantity is the only primitive field, read with readInt between llcN and sku; every
        // other value is a possibly null string.
        quantity = in.readInt();
        sku = in.readString();
        // total, sp and mrp are strings, so a value such as "120.50" comes back unchanged after a
        // parcel round trip, with no rounding.
        total = in.readString();
        imgUrl = in.readString();
        brand = in.readString();
        tlcN = in.readString();
        sp = in.readString();
        mrp = in.readString();
        desc = in.readString();
        weight = in.readString();
    }

    /**
     * Android uses this creator to rebuild items, including inside the typed lists of ShipmentBB2,
     * which pass ItemBB2.CREATOR to createTypedArrayList.
     */
    public static final Creator<ItemBB2> CREATOR = new Creator<ItemBB2>() {
        @Override
        public ItemBB2 createFromParcel(Parcel in) {
            return new ItemBB2(in);
        }

        @Override
        public ItemBB2[] newArray(int size) {
            return new ItemBB2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor: llcN, quantity, sku, total, imgUrl,
        // brand, tlcN, sp, mrp, desc, weight.
        dest.writeString(llcN);
        dest.writeInt(quantity);
        dest.writeString(sku);
        dest.writeString(total);
        dest.writeString(imgUrl);
        dest.writeString(brand);
        dest.writeString(tlcN);
        dest.writeString(sp);
        dest.writeString(mrp);
        dest.writeString(desc);
        dest.writeString(weight);
    }

    public String getBrand() {
        return brand;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLlcN() {
        return llcN;
    }

    public String getMrp() {
        return mrp;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSku() {
        return sku;
    }

    public String getSp() {
        return sp;
    }

    public String getTlcN() {
        return tlcN;
    }

    public String getTotal() {
        return total;
    }

    public String getWeight() {
        return weight;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLlcN(String llcN) {
        this.llcN = llcN;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    /**
     * Sets quantity only; total is not recomputed from it.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setTlcN(String tlcN) {
        this.tlcN = tlcN;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
