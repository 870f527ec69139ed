/*
 * A product-list row that carries a basket policy response, together with the row type its parent
 * class keeps.
 */
package com.torsalix.productmodule.response.model;

import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.BasketPolicyResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;

/**
 * The basket row of the store's policy messages.
 */
public class CartPolicyAbstractItemBB2 extends AbstractProductItemBB2 {
    private BasketPolicyResponseBB2 policyResponse;

    /**
     * Only the row type is set here, so the policy response stays null until setPolicyResponse is
     * called.
     */
    public CartPolicyAbstractItemBB2(int type) {
        super(type);
    }

    public BasketPolicyResponseBB2 getPolicyResponse() {
        return policyResponse;
    }

    public void setPolicyResponse(BasketPolicyResponseBB2 policyResponse) {
        this.policyResponse = policyResponse;
    }
}
