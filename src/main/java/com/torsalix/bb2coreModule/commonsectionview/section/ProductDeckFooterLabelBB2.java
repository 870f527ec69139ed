package com.torsalix.bb2coreModule.commonsectionview.section;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;

/**
 * The "more" footer row at the end of a product deck.
 */
public class ProductDeckFooterLabelBB2 extends AbstractProductItemBB2 {

    private final SectionItem sectionItem;
    private final ScreenContext prevScreenContext;
    private final String sectionTitle;
    private final String gaPrefix;

    public ProductDeckFooterLabelBB2(SectionItem sectionItem, ScreenContext prevScreenContext, String sectionTitle, String gaPrefix) {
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
}
