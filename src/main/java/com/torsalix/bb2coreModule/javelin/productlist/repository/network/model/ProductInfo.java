/*
 * Gson model of one tab's product page: the products, the total count over all pages, which page
 * this is out of how many, and the base URL their images load from.
 */
package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Products of one product-list tab.
 */
public class ProductInfo {

    @SerializedName("products")
    private ArrayList<ProductBB2> products;

    @SerializedName("p_count")
    private int productCount;

    @SerializedName("base_img_url")
    private String baseImgUrl;

    /**
     * Zero when the key is absent, as is numberOfPages.
     */
    @SerializedName("page")
    private int page;

    @SerializedName("number_of_pages")
    private int numberOfPages;

    public ArrayList<ProductBB2> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBB2> products) {
        // Copies into a new ArrayList, so later changes to the caller's list do not reach this
        // one; a null argument throws NullPointerException.
        this.products = new ArrayList<>(products);
    }

    /**
     * How many products the list holds in all its pages.
     */
    public int getTotalCount() {
        return productCount;
    }

    public String getBaseImgUrl() {
        return baseImgUrl;
    }


    public int getPage() {
        return page;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public boolean hasProducts() {
        // False for both a missing and an empty product list.
        return products != null && !products.isEmpty();
    }
}
