package com.torsalix.bb2coreModule.delegate;

/**
 * Told whether the user accepts the basket changes of an address change (QcDialogFragmentBB2).
 */
public interface BasketDeltaUserActionListenerBB2 {

    void onUpdateBasket(String addressId, String lat, String lng, String area,
                        String alcoholLandingPageUrl, String addressChangeMode);

    void onNoBasketUpdate();
}
