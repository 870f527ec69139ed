package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Sponsored products for a listing, each with the list position it goes to; a product carries
 * its ad in its additional attributes.
 */
public class SponsoredAdsBB2 {

    @SerializedName("products")
    private ArrayList<ProductBB2> products;

    @SerializedName("positions")
    private ArrayList<Integer> positions;

    public ArrayList<ProductBB2> getProducts() {
        return products;
    }

    /**
     * The list index of each product, in the same order; a product without one goes to the top.
     */
    public int getPosition(int index) {
        return positions != null && index < positions.size() ? positions.get(index) : 0;
    }
}
