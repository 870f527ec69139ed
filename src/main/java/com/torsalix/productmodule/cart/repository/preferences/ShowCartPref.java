/*
 * Wraps the app's default SharedPreferences for the cart screens. It stores and clears a cart item
 * count, counts how often the basket swipe view was shown, reads two boolean experiment flags and
 * saves a cart size string. Every write uses apply(), so the new value is visible in memory at
 * once and is saved to disk in the background.
 */
package com.torsalix.productmodule.cart.repository.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

public class ShowCartPref implements ShowCartPrefHelper{
    private static final String SP_CART_ITEMS_COUNT = "sp_cart_items_count";
    public SharedPreferences sharedPreferences;

    @Inject
    public ShowCartPref(@ApplicationContext Context context){
        // The Hilt-qualified application context means the preferences are not tied to one
        // activity's lifetime.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void clearCartItemsCountFromSP() {
        sharedPreferences.edit().remove(SP_CART_ITEMS_COUNT).apply();
    }

    @Override
    public int getBasketSwipeViewShown() {
        // Returns 0 when the counter was never written.
        return sharedPreferences.getInt("basket_swipe_view_shown", 0);
    }

    @Override
    public int getCartItemsCountFromSP() {
        return sharedPreferences.getInt(SP_CART_ITEMS_COUNT,0);
    }

    @Override
    public boolean isCompleteRolloutEnabled() {
        // Defaults to false, and nothing in this class writes this key or the one below.
        return sharedPreferences.getBoolean("address_form_experiment_complete_rollout", false);
    }

    @Override
    public boolean isExperimentEnabled() {
        return sharedPreferences.getBoolean("address_form_experiment_enabled", false);
    }

    @Override
    public void saveCartItemsCountInSP(int cartItemCount) {
        sharedPreferences.edit().putInt(SP_CART_ITEMS_COUNT, cartItemCount).apply();
    }

    @Override
    public void setBasketSwipeViewShown() {
        int basketSwipeViewShownCount = sharedPreferences.getInt("basket_swipe_view_shown", 0);
        // Stops counting once the stored value passes 3. Starting from 0, successive calls store
        // 1, 2, 3 and then 4, after which the check fails and the value stays at 4.
        if (basketSwipeViewShownCount <= 3) {
            basketSwipeViewShownCount++;
            sharedPreferences.edit()
                    .putInt("basket_swipe_view_shown", basketSwipeViewShownCount)
                    .apply();

        }
    }

    @Override
    public void setCartNoOfItems(String number) {
        // Saved as a string under its own key, so it does not change what getCartItemsCountFromSP
        // returns.
        sharedPreferences.edit().putString("getcart", number).apply();
    }
}
