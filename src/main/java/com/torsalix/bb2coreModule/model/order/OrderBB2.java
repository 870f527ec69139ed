/*
 * A placed order as Gson reads it, with its items and a list of tag strings. Its one piece of
 * logic checks the tags for a given value.
 */
package com.torsalix.bb2coreModule.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A placed order; its tags mark, e.g., the member's first order in an entry context
 * ("first_<entry context>").
 */
public class OrderBB2 {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("order_type")
    private String orderType;
    @SerializedName("original_total")
    private double originalTotal;
    @SerializedName("items")
    private ArrayList<CreateOrderItemBB2> items;
    @SerializedName("order_tags")
    private ArrayList<String> orderTagsList;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public double getOriginalTotal() {
        return originalTotal;
    }

    public ArrayList<CreateOrderItemBB2> getItems() {
        return items;
    }

    public ArrayList<String> getOrderTagsList() {
        return orderTagsList;
    }

    /**
     * Returns false when the tag list is absent. Otherwise it needs an exact, case-sensitive match
     * through String.equals: with tags ["first_x"], the argument "first_x" gives true and
     * "First_x" gives false.
     */
    public boolean isOrderFirstOrder(String firstOrderTag) {
        return orderTagsList != null && orderTagsList.contains(firstOrderTag);
    }
}
