/*
 * Gson fills each field from the cart JSON by the key in its @SerializedName; there are no
 * setters, so values come only from deserialization.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The basket's items of one top-level category, with their count and total.
 */
public class CartItemList {
    @SerializedName("top_cat_name")
    private String topCatName;

    @SerializedName("top_cat_items")
    private int topCatItems;

    @SerializedName("top_cat_total")
    private double topCatTotal;

    /**
     * Null rather than empty when the payload has no items key, so the list must be checked before
     * it is iterated.
     */
    @SerializedName("items")
    private ArrayList<CartItem> cartItems;

    public String getTopCatName() {
        return topCatName;
    }

    public int getTopCatItems() {
        return topCatItems;
    }

    public double getTopCatTotal() {
        return topCatTotal;
    }

    public ArrayList<CartItem> getCartItems() {
        return cartItems;
    }
}
