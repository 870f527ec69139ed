/*
 * Maps the "getProducts" object of the product summary answer to GetProductsBB2.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.response;

import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GetProductsBB2;
import com.google.gson.annotations.SerializedName;

/**
 * Data of the product summary GraphQL query.
 */
public class GqlProductSummaryResponseBB2 {

    @SerializedName("getProducts")
    public GetProductsBB2 getProductsBB2;
}
