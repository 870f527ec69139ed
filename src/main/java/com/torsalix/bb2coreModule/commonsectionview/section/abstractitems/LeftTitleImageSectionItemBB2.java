/*
 * Wraps one title-image item as a carousel row, built from either a SectionItem or a
 * SectionItemBB2. Only the field of the constructor used is set and the other stays null; no row
 * type is passed to the super constructor.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.abstractitems;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionItemBB2;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;

/**
 * The title image shown at the left of a product carousel.
 */
public class LeftTitleImageSectionItemBB2 extends AbstractProductItemBB2 {

    private SectionItem sectionItem;
    private SectionItemBB2 sectionItemBB2;

    public LeftTitleImageSectionItemBB2(SectionItem sectionItem) {
        this.sectionItem = sectionItem;
    }

    public LeftTitleImageSectionItemBB2(SectionItemBB2 sectionItemBB2) {
        this.sectionItemBB2 = sectionItemBB2;
    }
}
