package com.torsalix.bb2coreModule.commonsectionview.section.model.product;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * A placeholder row of the given view type (a deck header, a separator).
 */
public class DummyAbstractItemBB2 extends AbstractProductItemBB2 {

    private boolean allowSticky = true;

    public DummyAbstractItemBB2(int viewType) {
        super(viewType);
    }

    public void setDisAllowSticky() {
        allowSticky = false;
    }
}
