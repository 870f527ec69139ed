/*
 * Wraps one product-list response as a single basket-screen item and turns it, on demand, into
 * carousel rows. The item's type picks the branch. The save-for-later and did-you-forget carousels
 * read the first tab, while missed-something reads the tab at a position the caller supplies and
 * also returns that tab's title. Each product is marked to disable pack-size clicks and tagged
 * with the carousel type before being wrapped. The first two carousels append a view-more item
 * when the tab's total count exceeds eight. getTitle falls back to a per-type string resource when
 * the screen info has no title.
 */
package com.torsalix.productmodule.cart.repository.network.cart.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ScreenInfo;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.torsalix.productmodule.R;

import java.util.ArrayList;

public class BasketCarouselAbstractItemBB2 extends AbstractProductItemBB2 {
    /**
     * This value is both the row cap for the save-for-later carousel and the total count that must
     * be exceeded before a view-more item is added.
     */
    private static final int VIEW_MORE_SHOW_AFTER_EIGHT_PRODUCTS = 8;
    private ProductListResponseBB2 productListResponse;

    public BasketCarouselAbstractItemBB2(ProductListResponseBB2 productListResponse, int type) {
        super(type);
        this.productListResponse = productListResponse;
    }

    public ArrayList<AbstractProductItemBB2> getAbstractProductsList(Context context)  {
        ArrayList<AbstractProductItemBB2> productList = new ArrayList<>();
        // Requires getTabs() to be non-null. An empty tab list gives a null tab, and every branch
        // then returns an empty list.
        Tab tab = productListResponse.getTabs().isEmpty() ? null : productListResponse.getTabs().get(0);
        // 106: save-for-later carousel, 104: did-you-forget carousel
        if (getType() == 106) {
            if (tab != null && tab.getProductInfo() != null && tab.getProductInfo().getProducts() != null && !tab.getProductInfo().getProducts().isEmpty()) {
                // The ProductBB2 objects inside the response are modified in place, so later
                // readers of the same response see the disabled pack-size click and the view type.
                for (ProductBB2 product : tab.getProductInfo().getProducts()) {
                    if (product != null) {
                        product.setDisablePackSizeClick(true);
                        product.setBasketProductViewType(getType());
                        productList.add(new NormalProductItemBB2(product, 215));
                    }
                    // The size is checked after each product, including null ones, and the loop
                    // stops as soon as eight rows exist. Example: 12 products with one null among
                    // the first nine stop after the ninth, with 8 rows.
                    if(productList.size()== VIEW_MORE_SHOW_AFTER_EIGHT_PRODUCTS){
                        break;
                    }
                }
                // Uses the server's total count, not the number of rows, so a tab listing 5
                // products with a total of 20 still gets the view-more item.
                if(tab.getProductInfo().getTotalCount()> VIEW_MORE_SHOW_AFTER_EIGHT_PRODUCTS){
                    String title = context.getString(R.string.save_for_later);
                    String viewMoreText = context.getString(R.string.saved_for_later_items);
                    productList.add(new BasketViewMoreAbstractItemBB2(title,viewMoreText,305));
                }
            }
        } else if (getType() == 104) {
            if (tab != null && tab.getProductInfo() != null && tab.getProductInfo().getProducts() != null && !tab.getProductInfo().getProducts().isEmpty()) {
                // In this branch every non-null product becomes a row, with no cap at eight.
                for (ProductBB2 product : tab.getProductInfo().getProducts()) {
                    if (product != null) {
                        product.setDisablePackSizeClick(true);
                        product.setBasketProductViewType(getType());
                        productList.add(new NormalProductItemBB2(product, 216));
                    }
                }
                // Uses the same threshold on the total count. The view-more item gets type 110 and
                // the did-you-forget strings.
                if(tab.getProductInfo().getTotalCount()>VIEW_MORE_SHOW_AFTER_EIGHT_PRODUCTS){
                    String title = context.getString(R.string.title_did_you_forget);
                    String viewMoreText = context.getString(R.string.did_you_forget_items);
                    productList.add(new BasketViewMoreAbstractItemBB2(title,viewMoreText,110));
                }

            }
        }
        return productList;
    }
    public String getDescription() {
        // Uses the same first-tab rule and returns null when there are no tabs, the tab has no
        // info, or the description itself is null.
        Tab tab = productListResponse.getTabs().isEmpty() ? null : productListResponse.getTabs().get(0);
        String desc = null;
        if (tab != null && tab.getTabInfo() != null) {
            desc = tab.getTabInfo().getDesc();
        }
        return desc;
    }

    /**
     * Returns a pair of a title and rows. For any type other than missed-something, an
     * out-of-range position, or a tab with no products, both the title and the list come back
     * empty.
     */
    public Pair<String, ArrayList<AbstractProductItemBB2>> getMissedSomethingAbstractProductsList(int tabPosition)  {
        Tab tab;
        ArrayList<AbstractProductItemBB2> productList = new ArrayList<>();
        String title = "";
        // 107: missed-something carousel
        if (getType() == 107) {
            if (productListResponse != null && productListResponse.getTabs()!=null && !productListResponse.getTabs().isEmpty()) {
                // Only the upper bound of tabPosition is checked. A negative position reaches get
                // and throws IndexOutOfBoundsException.
                if( tabPosition<productListResponse.getTabs().size()){
                    tab   = productListResponse.getTabs().get(tabPosition);
                    if (tab != null && tab.getProductInfo() != null && tab.getProductInfo().getProducts() != null && !tab.getProductInfo().getProducts().isEmpty()) {
                        // The title can still be null here if the tab info holds a null title.
                        title = tab.getTabInfo() != null ? tab.getTabInfo().getTitle() : "";
                        for(ProductBB2 productBB2 : tab.getProductInfo().getProducts()) {
                            if(productBB2 !=null) {
                                productBB2.setDisablePackSizeClick(true);
                                productBB2.setBasketProductViewType(getType());
                                // Unlike the other carousels, this one keeps every non-null
                                // product and adds no view-more item.
                                productList.add(new NormalProductItemBB2(productBB2, 119));
                            }
                        }
                    }
                }
            }
        }
        return new Pair<String, ArrayList<AbstractProductItemBB2>>(title,productList);
    }

    /**
     * Returns null when there is no screen info. The per-type fallback applies only when screen
     * info exists but its title is null or empty. Any other type keeps that null or empty title.
     */
    public String getTitle(Context context){
        String title = null;
        ScreenInfo screenInfo =  productListResponse.getScreenInfo();
        if(screenInfo !=null){
            title = screenInfo.getTitle();
            if(TextUtils.isEmpty(title)){
                if(getType()== 106){
                    title= context.getString(R.string.save_for_later);
                }else if(getType()== 104){
                    title= context.getString(R.string.title_did_you_forget);
                }
                else if(getType()== 107){
                    title= context.getString(R.string.title_missed_something);
                }
            }
        }
        return title;
    }

    /**
     * Returns the wrapped response whatever the item's type.
     */
    public ProductListResponseBB2 getMissedSomethingApiResponse(){
        return productListResponse;
    }
}
