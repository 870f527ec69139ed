/*
 * Holds screen state for a product list: request inputs such as name-value pairs, slug, title, tab
 * type, deep link, destination type and category slug, and results such as product info, the list
 * response, product count, correction and search terms, and a map of product lists. Nothing here
 * calls the repository; it is only stored and exposed through getRepository. Values are set by
 * callers through setters or the public fields, and getters return the stored references directly.
 * The only derived values come from two scans over the name-value pairs.
 */
package com.torsalix.productmodule.productlist.viewmodel;

import androidx.hilt.lifecycle.ViewModelInject;

import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductInfo;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListViewModelBB2 extends BaseViewModelBB2<ProductListRepositoryBB2> {

    /**
     * Keyed by String, each holding a product list; null until setMapForTabWithNoProducts is
     * called.
     */
    private HashMap<String, ArrayList<ProductBB2>> mMapForTabWithNoProducts;
    private String correctionTerm;
    private String searchQueryTerm;
    /**
     * Public as well as settable, so getmNameValuePair and the two lookups see whatever list was
     * assigned most recently, by either path.
     */
    public ArrayList<NameValuePair> mNameValuePair;
    public boolean hideHeader;
    public String slug;
    public String title;
    public String tabType;
    public String deepLinkUri;
    public String destinationType;
    public ProductListRepositoryBB2 repository;
    public String categorySlug;
    /**
     * Plain int, 0 until setProductCount is called.
     */
    public int productCount;

    private ProductInfo prodInfo;
    private ProductListResponseBB2 productListResponseBB2;

    @ViewModelInject
    public ProductListViewModelBB2(ProductListRepositoryBB2 repository, Analytics analytics) {
        super(analytics);
        this.repository = repository;
    }

    /**
     * Returns the value of the first pair whose name and value are both non-null, whatever that
     * name is. Example: [(null, "a"), ("type", "grocery")] returns "grocery". A null list, an
     * empty list or a list with no such pair gives null.
     */
    public String getProductListType() {
        String yearn_product_type = null;
        if (getmNameValuePair() == null)
            return null;
        if (getmNameValuePair() != null && !getmNameValuePair().isEmpty()) {
            if (getmNameValuePair() != null) {
                for (NameValuePair nameValuePair : getmNameValuePair()) {
                    if (nameValuePair.getName() != null && nameValuePair.getValue() != null) {
                        yearn_product_type = nameValuePair.getValue();
                        return yearn_product_type;
                    }
                }
                return yearn_product_type;
            }
        }
        return null;
    }

    /**
     * Returns the value of the first pair whose name equals "slug" ignoring case, such as ("SLUG",
     * "fruits") giving "fruits". A null list or no match gives null. Every pair before the match
     * must have a non-null name, because getName() is dereferenced. This reads the pairs only, not
     * the slug field.
     */
    public String getSlugValue() {
        if (getmNameValuePair() == null)
            return null;
        for (NameValuePair nameValuePair : getmNameValuePair()) {
            if (nameValuePair.getName().equalsIgnoreCase("slug")) {
                return nameValuePair.getValue();
            }
        }
        return null;
    }

    public ProductListRepositoryBB2 getRepository() {
        return repository;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public String getDeepLinkUri() {
        return deepLinkUri;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public String getSelectedCategory() {
        return null;
    }

    public HashMap<String, ArrayList<ProductBB2>> getMapForTabWithNoProducts() {
        return mMapForTabWithNoProducts;
    }

    public String getCorrectionTerm() {
        return correctionTerm;
    }

    public String getSearchQueryTerm() {
        return searchQueryTerm;
    }

    public int getProductCount() {
        return productCount;
    }

    public ProductInfo getProductInfo() {
        return prodInfo;
    }

    public ProductListResponseBB2 getProductListResponseBB2() {
        return productListResponseBB2;
    }

    /**
     * Returns the list itself, so changes made by a caller show up in later lookups.
     */
    public ArrayList<NameValuePair> getmNameValuePair() {
        return mNameValuePair;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getTabType() {
        return tabType;
    }

    /**
     * Stores the caller's map reference without copying it.
     */
    public void setMapForTabWithNoProducts(HashMap<String, ArrayList<ProductBB2>> mapForTabWithNoProducts) {
        this.mMapForTabWithNoProducts = mapForTabWithNoProducts;
    }

    public void setCategorySlug(String slug) {
        this.categorySlug = slug;
    }

    public void setCorrectionTerm(String correctionTerm) {
        this.correctionTerm = correctionTerm;
    }

    public void setSearchQueryTerm(String searchQueryTerm) {
        this.searchQueryTerm = searchQueryTerm;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductInfo(ProductInfo info) {
        this.prodInfo = info;
    }

    public void setProductListResponseBB2(ProductListResponseBB2 productListResponseBB2) {
        this.productListResponseBB2 = productListResponseBB2;
    }

    /**
     * Replaces the list that getProductListType and getSlugValue scan.
     */
    public void setmNameValuePair(ArrayList<NameValuePair> mNameValuePair) {
        this.mNameValuePair = mNameValuePair;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setDeepLinkUri(String deepLinkUri) {
        this.deepLinkUri = deepLinkUri;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }
}
