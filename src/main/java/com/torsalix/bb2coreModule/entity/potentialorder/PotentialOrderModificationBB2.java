package com.torsalix.bb2coreModule.entity.potentialorder;

import com.google.gson.annotations.SerializedName;

/**
 * A potential order's line whose quantity the server changed (quantity check): what was asked for
 * and what could be reserved. Read by CheckoutEventGroupBB2 and
 * ProductImpressionRecyclerAdapterBB2.
 */
public class PotentialOrderModificationBB2 {

    @SerializedName("sku")
    private String sku;

    @SerializedName("requested_qty")
    private String requestedQty;

    @SerializedName("reserved_qty")
    private String reservedQuantity;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("sp")
    private String sp;

    private transient boolean productSeen;

    public String getSku() {
        return sku;
    }

    public String getRequestedQty() {
        return requestedQty;
    }

    public String getReservedQuantity() {
        return reservedQuantity;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSp() {
        return sp;
    }

    public boolean isProductSeen() {
        return productSeen;
    }

    public void setProductSeen(boolean productSeen) {
        this.productSeen = productSeen;
    }
}
