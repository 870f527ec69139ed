/*
 * Gson reads the shades answer into this outer object and its nested data class, which holds the
 * getProducts result. hasProduct reports whether both levels were present.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.response;

import com.google.gson.annotations.SerializedName;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GetProductsBB2;

/**
 * The shades GraphQL answer: {"data": {"getProducts": {"base_img_url", "products": [...]}}}, the
 * shades asked for by id.
 */
public class CosmeticProductApiParentObjectBB2 {

    @SerializedName("data")
    private CosmeticProductApiDataObjectBB2 productApiDataObjectBB2;

    public CosmeticProductApiDataObjectBB2 getProductApiDataObjectBB2() {
        return productApiDataObjectBB2;
    }

    /**
     * Returns false when "data" or "getProducts" is missing, so callers can check here before
     * calling getProductBB2 on a null.
     */
    public boolean hasProduct() {
        return productApiDataObjectBB2 != null && productApiDataObjectBB2.getProductBB2() != null;
    }

    public static class CosmeticProductApiDataObjectBB2 {

        @SerializedName("getProducts")
        private GetProductsBB2 productBB2;

        public GetProductsBB2 getProductBB2() {
            return productBB2;
        }
    }
}
