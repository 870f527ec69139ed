/*
 * Gson reads the product detail answer into this outer object and its nested data class, which
 * holds the product. hasProduct reports whether both levels were present.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.response;

import com.google.gson.annotations.SerializedName;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;

/**
 * The product detail GraphQL answer: {"data": {"product": {...}}}, the product with its pack sizes
 * as children.
 */
public class ProductApiParentObjectBB2 {

    @SerializedName("data")
    public ProductApiDataObjectBB2 productApiDataObjectBB2;

    public ProductApiDataObjectBB2 getProductApiDataObjectBB2() {
        return productApiDataObjectBB2;
    }

    /**
     * Returns false when "data" or "product" is missing, so a true result means getProductBB2
     * returns non-null.
     */
    public boolean hasProduct() {
        return productApiDataObjectBB2 != null && productApiDataObjectBB2.getProductBB2() != null;
    }

    public static class ProductApiDataObjectBB2 {

        @SerializedName("product")
        private ProductBB2 productBB2;

        public ProductBB2 getProductBB2() {
            return productBB2;
        }
    }
}
