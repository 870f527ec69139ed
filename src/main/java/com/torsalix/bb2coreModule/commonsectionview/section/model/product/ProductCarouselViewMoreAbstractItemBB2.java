package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;

/**
 * The "view more" tile at the end of a product carousel: the section's more item, or a deck's own.
 */
public class ProductCarouselViewMoreAbstractItemBB2 extends AbstractProductItemBB2 {

    private SectionItem moreSectionItem;
    private int renderingId;

    public ProductCarouselViewMoreAbstractItemBB2(SectionItem moreSectionItem) {
        this.moreSectionItem = moreSectionItem;
    }

    public ProductCarouselViewMoreAbstractItemBB2(ProductPromoSectionPageBuilder pageBuilder, int renderingId) {
        this.moreSectionItem = pageBuilder.getProductDeckViewMore();
        this.renderingId = renderingId;
    }

    public SectionItem getViewMoreItem() {
        return moreSectionItem;
    }

    /**
     * What the tile leads to, as its title names it.
     */
    public String getCategoryName() {
        return moreSectionItem != null ? moreSectionItem.getTitle() : null;
    }
}
