package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * A product row of a deck or carousel, with the view type it is drawn with.
 */
public class NormalProductItemBB2 extends AbstractProductItemBB2 {

    private final ProductBB2 product;
    private final int viewType;

    public NormalProductItemBB2(ProductBB2 product, int viewType) {
        this.product = product;
        this.viewType = viewType;
    }

    /**
     * The product view type of a section type: 115 for slim carousels, 114 for other carousels,
     * 108 for decks and lists.
     */
    public static int getViewType(String sectionType) {
        if ("slim_horizontal_product_carousel".equalsIgnoreCase(sectionType)) return 115;
        if ("product_carousel".equalsIgnoreCase(sectionType) || "product_carousel_list_of_list".equalsIgnoreCase(sectionType)) return 114;
        return 108;
    }
}
