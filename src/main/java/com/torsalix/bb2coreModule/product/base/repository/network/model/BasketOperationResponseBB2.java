/*
 * Holds the response part of a basket operation: the affected product's sku id and its total
 * quantity in the basket, plus the cart summary. The nested product info is reached only through
 * getBasketResponseProductInfo.
 */
package com.torsalix.bb2coreModule.product.base.repository.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The basket state after an operation: the product's quantity now in the basket and the cart
 * summary.
 */
public class BasketOperationResponseBB2 {

    @SerializedName("product_info")
    private BasketResponseProductInfoBB2 basketResponseProductInfo;

    @SerializedName("cart_summary")
    private CartSummaryBB2 cartSummary;

    public BasketResponseProductInfoBB2 getBasketResponseProductInfo() {
        return basketResponseProductInfo;
    }

    public CartSummaryBB2 getCartSummary() {
        return cartSummary;
    }

    public static class BasketResponseProductInfoBB2 {
        @SerializedName("sku_id")
        private String skuId;

        /**
         * A primitive int, so a missing key reads as 0 and cannot be told apart from a real
         * quantity of zero.
         */
        @SerializedName("total_qty")
        private int totalQty;

        public String getSkuId() {
            return skuId;
        }

        public int getTotalQty() {
            return totalQty;
        }
    }
}
