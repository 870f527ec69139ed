/*
 * One item of a placed order as read by Gson: SKU id and sale price stay strings, while quantity
 * is a double, so fractional values fit and a missing key gives 0.0.
 */
package com.torsalix.bb2coreModule.model.order;

import com.google.gson.annotations.SerializedName;

/**
 * An item of a placed order.
 */
public class CreateOrderItemBB2 {

    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("sale_price")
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
