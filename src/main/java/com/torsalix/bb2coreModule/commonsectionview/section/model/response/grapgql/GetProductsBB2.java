package com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Result of the getProducts query: the products asked for by id, and the base of their image
 * paths.
 */
public class GetProductsBB2 {

    @SerializedName("base_img_url")
    private String baseImgUrl;

    @SerializedName("products")
    private ArrayList<ProductBB2> productBB2List;

    public String getBaseImgUrl() {
        return baseImgUrl;
    }

    public ArrayList<ProductBB2> getProductBB2List() {
        return productBB2List;
    }

    /**
     * The same list, under the name the shades sheet reads.
     */
    public ArrayList<ProductBB2> getProducts() {
        return productBB2List;
    }
}
