package com.torsalix.bb2coreModule.model.order;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a placed order. Written in the plainest form for its caller (AppsFlyerEventLoggerBB2).
 */
public class CreateOrderItemBB2 {

    @SerializedName("sku")
    private String skuId;

    @SerializedName("sp")
    private String salePrice;

    @SerializedName("quantity")
    private double quantity;

    public String getSkuId() {
        return skuId;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public double getQuantity() {
        return quantity;
    }
}
