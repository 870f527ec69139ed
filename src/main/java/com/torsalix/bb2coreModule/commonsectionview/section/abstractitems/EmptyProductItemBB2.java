package com.torsalix.bb2coreModule.commonsectionview.section.abstractitems;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * The header slot (type 89) of a product deck whose products are still loading.
 */
public class EmptyProductItemBB2 extends AbstractProductItemBB2 {

    public EmptyProductItemBB2() {
        super(89);
    }
}
