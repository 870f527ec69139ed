package com.torsalix.bb2coreModule.commonsectionview.section;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;

import java.util.ArrayList;

/**
 * The "more" footer row at the end of a product deck (row type 114): shows the deck's more item,
 * and once the deck is expanded, the label that shrinks it back.
 */
public class ProductDeckFooterLabelBB2 extends AbstractProductItemBB2 {

    private final SectionItem sectionItem;
    private final ScreenContext prevScreenContext;
    private final String sectionTitle;
    private final String gaPrefix;
    private boolean isExpanded;
    /**
     * The skus of the products shown when the deck expands, when known.
     */
    private ArrayList<String> viewMoreProducts;

    public ProductDeckFooterLabelBB2(SectionItem sectionItem, ScreenContext prevScreenContext, String sectionTitle, String gaPrefix) {
        super(114);
        this.sectionItem = sectionItem;
        this.prevScreenContext = prevScreenContext;
        this.sectionTitle = sectionTitle;
        this.gaPrefix = gaPrefix;
    }

    /**
     * The footer of a deck without its own more item; the two unnamed values are passed as null.
     */
    public ProductDeckFooterLabelBB2(SectionItem sectionItem, String navigationContext, String tabName,
                                     ScreenContext prevScreenContext, String sectionTitle, String gaPrefix) {
        this(sectionItem, prevScreenContext, sectionTitle, gaPrefix);
    }

    public String getTitle() {
        return sectionItem != null ? sectionItem.getTitle() : null;
    }

    /**
     * The label of an expanded deck: the more item's description.
     */
    public String getToggledTitle() {
        return sectionItem != null ? sectionItem.getDescription() : null;
    }

    public ArrayList<String> getViewMoreProducts() {
        return viewMoreProducts;
    }

    public Boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
}
