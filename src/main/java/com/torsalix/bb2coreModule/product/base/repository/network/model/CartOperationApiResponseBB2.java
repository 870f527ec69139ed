package com.torsalix.bb2coreModule.product.base.repository.network.model;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the basket operation calls (increment, decrement, set, save for later, notify me). The
 * product and the operation type are set by the caller after the call.
 */
public class CartOperationApiResponseBB2 {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("product_message")
    public String productMessage;

    @SerializedName("error_type")
    public String errorType;

    @SerializedName("response")
    public BasketOperationResponseBB2 basketOperationResponse;

    private ProductBB2 product;

    private int basketOperationType;

    /**
     * The server answers "OK" when the basket operation went through.
     */
    public boolean isSuccess() {
        return "OK".equalsIgnoreCase(status);
    }

    /**
     * The error type as a number, 0 when absent or not a number.
     */
    public int getErrorTypeAsInt() {
        if (TextUtils.isEmpty(errorType)) {
            return 0;
        }
        try {
            return Integer.parseInt(errorType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public ProductBB2 getProduct() {
        return product;
    }

    public void setProduct(ProductBB2 product) {
        this.product = product;
    }

    public int getBasketOperationType() {
        return basketOperationType;
    }

    public void setBasketOperationType(int basketOperationType) {
        this.basketOperationType = basketOperationType;
    }
}
