package com.torsalix.bb2coreModule.cart.repository.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the cart summary call: {"status": .., "response": {"cart_info": {sku: qty}}}.
 */
public class CartSummaryApiResponse {

    public int status;

    @SerializedName("response")
    public CartSummaryApiResponseContent cartSummaryApiResponseContent;
}
