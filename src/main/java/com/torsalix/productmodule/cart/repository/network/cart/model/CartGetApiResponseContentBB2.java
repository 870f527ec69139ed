/*
 * Gson model of the basket-detail response, holding the item block, the cart summary, the basket,
 * toast and info messages, the minimum order value, and whether checkout is allowed.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

import com.torsalix.bb2coreModule.product.base.repository.network.model.CartSummaryBB2;
import com.google.gson.annotations.SerializedName;

public class CartGetApiResponseContentBB2 {
    @SerializedName("c_items")
    public CartGetApiCartItemsContent cartGetApiCartItemsContent;

    @SerializedName("c_summary")
    public CartSummaryBB2 cartSummary;

    @SerializedName("basket_message")
    public String basketMessage;

    @SerializedName("toast_message")
    public String minOrderToast;

    @SerializedName("minimum_order_value")
    public int minOrderValue;

    @SerializedName("cart_info_message")
    public String cartInfoMessage;

    @SerializedName("is_checkout_allowed")
    public boolean isCheckoutEnable = true;
}
