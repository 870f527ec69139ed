/*
 * Gson fills the cart_info map here; the getter returns that same map, or null when the key was
 * absent.
 */
package com.torsalix.bb2coreModule.cart.repository.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CartSummaryApiResponseContent {

    @SerializedName("cart_info")
    private HashMap<String, Integer> cartInfo;

    public HashMap<String, Integer> getCartInfo() {
        return cartInfo;
    }
}
