package com.torsalix.bb2coreModule.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An order made by placing the basket, with its items, its total and its tags. Written in the
 * plainest form for its caller (AppsFlyerEventLoggerBB2).
 */
public class OrderBB2 extends OrderBB2Return {

    @SerializedName("items")
    private ArrayList<CreateOrderItemBB2> items;

    @SerializedName("original_total")
    private String originalTotal;

    @SerializedName("order_tags")
    private ArrayList<String> orderTagsList;

    public ArrayList<CreateOrderItemBB2> getItems() {
        return items;
    }

    public String getOriginalTotal() {
        return originalTotal;
    }

    public ArrayList<String> getOrderTagsList() {
        return orderTagsList;
    }

    /**
     * True when the order carries the given first-order tag (e.g. "first_bbnow").
     */
    public boolean isOrderFirstOrder(String firstOrderTag) {
        return orderTagsList != null && orderTagsList.contains(firstOrderTag);
    }
}
