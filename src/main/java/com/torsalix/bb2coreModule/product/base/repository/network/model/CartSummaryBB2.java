package com.torsalix.bb2coreModule.product.base.repository.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The basket's totals: what it costs, how many items it holds and what they save on their MRP.
 */
public class CartSummaryBB2 {
    @SerializedName("total")
    private double total;

    @SerializedName("no_of_items")
    private int noOfItems;

    @SerializedName("savings")
    private double savings;

    public double getTotal() {
        return total;
    }

    public int getNoOfItems() {
        return noOfItems;
    }

    public double getSavings() {
        return savings;
    }
}
