package com.torsalix.bb2coreModule.delegate;

import com.torsalix.bb2coreModule.common.BigBasketMessageHandlerBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

/**
 * A screen that can reach its activity, its message handler and the network state, and show
 * progress while it waits. BaseActivityBB2, GiftsLocationDialogFragmentBB2 and
 * PromoProductDeckViewHelperBB2 implement it.
 */
public interface AppOperationAwareBB2 {

    BaseActivityBB2 getCurrentActivity();

    BigBasketMessageHandlerBB2 getHandlerBB2();

    boolean checkInternetConnection();

    boolean isSuspended();

    void hideProgressDialog();

    void showProgressDialog(String message);

    void setSuspended(boolean isSuspended);
}
