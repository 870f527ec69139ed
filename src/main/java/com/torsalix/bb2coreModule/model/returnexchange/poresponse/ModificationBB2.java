/*
 * Holds one item row of a response. Gson fills the fields from the JSON keys named in the
 * annotations, and Parcelable lets the row pass between Android components. Both list-holding
 * response classes in this package rebuild their rows through CREATOR.
 */
package com.torsalix.bb2coreModule.model.returnexchange.poresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModificationBB2 implements Parcelable {

    @SerializedName("requested_qty")
    private String requestedQty;
    /**
     * This is the only numeric field. Quantities, prices and messages are kept as strings, so
     * callers must parse them before computing with them.
     */
    @SerializedName("sku")
    private int skuId;
    @SerializedName("p_desc")
    private String productDescription;
    @SerializedName("p_img_url")
    private String productImgUrl;
    @SerializedName("mrp")
    private String mrp;
    @SerializedName("sp")
    private String salePrice;
    @SerializedName("p_brand")
    private String productBrand;
    @SerializedName("reserved_qty")
    private String reservedQty;
    @SerializedName("free_prod_qc")
    private String freeProdQc;
    @SerializedName("item_not_available_message")
    private String itemNotAvailableMessage;

    /**
     * Fields are read in exactly the order writeToParcel writes them, which differs from the
     * declaration order. Reordering one side without the other shifts later values into the wrong
     * fields or misreads the int.
     */
    public ModificationBB2(Parcel in) {
        requestedQty = in.readString();
        reservedQty = in.readString();
        skuId = in.readInt();
        productImgUrl = in.readString();
        mrp = in.readString();
        salePrice = in.readString();
        productDescription = in.readString();
        productBrand = in.readString();
        itemNotAvailableMessage = in.readString();
        freeProdQc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the Parcel constructor above. Any new
        // field must be added at the same position in both.
        dest.writeString(requestedQty);
        dest.writeString(reservedQty);
        dest.writeInt(skuId);
        dest.writeString(productImgUrl);
        dest.writeString(mrp);
        dest.writeString(salePrice);
        dest.writeString(productDescription);
        dest.writeString(productBrand);
        dest.writeString(itemNotAvailableMessage);
        dest.writeString(freeProdQc);
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances, including through createTypedArrayList in
     * PickUpPoResponseBB2 and ReplacementPoResponseBB2. newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ModificationBB2> CREATOR = new Creator<ModificationBB2>() {
        @Override
        public ModificationBB2 createFromParcel(Parcel in) {
            return new ModificationBB2(in);
        }

        @Override
        public ModificationBB2[] newArray(int size) {
            return new ModificationBB2[size];
        }
    };

    public String getRequestedQty() {
        return requestedQty;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getReservedQty() {
        return reservedQty;
    }

    public String getFreeProdQc() {
        return freeProdQc;
    }

    public String getMrp() {
        return mrp;
    }

    public String getItemNotAvailableMessage() {
        return itemNotAvailableMessage;
    }
}
