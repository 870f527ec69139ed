package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import java.util.ArrayList;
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

    @SerializedName("page")
    private int page;

    @SerializedName("number_of_pages")
    private int numberOfPages;

    public ArrayList<ProductBB2> getProducts() {
        return products;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getBaseImgUrl() {
        return baseImgUrl;
    }


    /**
     * All the products the listing has, over every page.
     */
    public int getTotalCount() {
        return productCount;
    }

    public int getPage() {
        return page;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public boolean hasProducts() {
        return products != null && !products.isEmpty();
    }
}
