package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * The row of an empty smart basket that tells how many more orders build it.
 */
public class SBEmptyProgressLabelBB2 extends AbstractProductItemBB2 {

    private final SBEmptyProgressLabelInfoBB2 sbEmptyProgressLabelInfo;

    public SBEmptyProgressLabelBB2(SBEmptyProgressLabelInfoBB2 sbEmptyProgressLabelInfo, int viewType) {
        super(viewType);
        this.sbEmptyProgressLabelInfo = sbEmptyProgressLabelInfo;
    }

    public SBEmptyProgressLabelInfoBB2 getSBEmptyProgressLabelInfo() {
        return sbEmptyProgressLabelInfo;
    }
}
