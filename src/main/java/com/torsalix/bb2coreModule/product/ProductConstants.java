/*
 * Integer view-type codes: the label kinds take 8 through 12, sponsored product data 107 and
 * filter suggestion items 110.
 */
package com.torsalix.bb2coreModule.product;

public interface ProductConstants {


    int VIEW_TYPE_STICKY_LABEL = 8;
    int VIEW_TYPE_EMPTY_PROGRESS_LABEL = 9;
    int VIEW_TYPE_SCROLL_DESC_LABEL = 10;
    int VIEW_TYPE_SCROLL_TITLE_DESC_LABEL = 11;
    int VIEW_TYPE_STICKY_TITLE_LABEL = 12;

    int VIEW_TYPE_SPONSORED_PRODUCT_DATA = 107;
    int VIEW_TYPE_DATA_ITEM_FILTER_SUGGESTION = 110;
}
