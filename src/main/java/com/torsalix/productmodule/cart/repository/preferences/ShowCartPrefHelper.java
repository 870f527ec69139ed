package com.torsalix.productmodule.cart.repository.preferences;

/**
 * Declares the cart preference operations so callers can depend on this contract, which
 * ShowCartPref implements on top of SharedPreferences.
 */
public interface ShowCartPrefHelper {
    void clearCartItemsCountFromSP();

    int getBasketSwipeViewShown();

    int getCartItemsCountFromSP();

    boolean isCompleteRolloutEnabled();

    boolean isExperimentEnabled();

    void saveCartItemsCountInSP(int cartItemCount);

    void setBasketSwipeViewShown();

    void setCartNoOfItems(String number);
}
