/*
 * Gson model of the cart items block: the list of item groups under items and the base URL for
 * their images.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartGetApiCartItemsContent {
    @SerializedName("items")
    public ArrayList<CartItemList> cartItemLists;

    @SerializedName("base_img_url")
    public String baseImgUrl;
}
