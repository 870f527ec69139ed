/*
 * Caches the cart in memory as SKU-to-quantity entries plus a total value, shared through a lazily
 * created singleton whose instance methods, apart from isCartItemsCountPresentInSP, are
 * synchronized. removeFromCartInfo, updateSkuQuantity and updateCartInfo with a map all end in
 * sendBroadCastCartChangedLocked. That method saves the entry count to default SharedPreferences,
 * sends a local ACTION_CART_INFO_CHANGED broadcast and stamps the update time. isStale treats the
 * cache as fresh for ten minutes after that stamp.
 */
package com.torsalix.bb2coreModule.cart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.LoggerBB2;

import java.util.HashMap;

public class CartInfoService {

    private static CartInfoService sCartInfoService;
    /**
     * 10 × 60 × 1000 = 600,000 ms, the same unit as SystemClock.elapsedRealtime().
     */
    private static final long CART_CACHE_DURATION = 10 * 60 * 1000;

    private static final String SP_CART_ITEMS_COUNT = "sp_cart_items_count";
    private double totalValue;
    /**
     * 0 means never updated and -1 means cleared; isStale returns true for both because it only
     * checks age when the value is above 0.
     */
    private long lastUpdatedTimpstamp = 0L;
    private final HashMap<String, Integer> cartInfo = new HashMap<>();
    /**
     * Created on the first broadcast and reused for every later one.
     */
    private Intent cartChangedBroadcast;

    private CartInfoService() {
    }

    /**
     * Synchronized on the class, so two threads calling this at once cannot create two instances.
     */
    public static synchronized CartInfoService getInstance() {
        if (sCartInfoService == null) {
            sCartInfoService = new CartInfoService();
        }
        return sCartInfoService;
    }

    /**
     * Example: stamped at 1,000,000 ms; at 1,500,000 the result is 500,000 − 600,000 < 0, so not
     * stale; at 1,600,000 it is exactly 0, so stale.
     */
    public synchronized boolean isStale() {
        if (lastUpdatedTimpstamp > 0) {
            return !(SystemClock.elapsedRealtime() - lastUpdatedTimpstamp - CART_CACHE_DURATION < 0);
        }
        return true;
    }

    public synchronized void removeFromCartInfo(String sku) {
        cartInfo.remove(sku);
        sendBroadCastCartChangedLocked();
    }

    /**
     * A null map keeps the current contents but still broadcasts and refreshes the timestamp;
     * otherwise the map is fully replaced, not merged.
     */
    public synchronized void updateCartInfo(HashMap<String, Integer> cartInfo) {
        if (cartInfo != null) {
            this.cartInfo.clear();
            this.cartInfo.putAll(cartInfo);
        }
        sendBroadCastCartChangedLocked();
    }

    public synchronized void updateSkuQuantity(String sku, int finalQc) {
        // A quantity of 0 or less removes the SKU, so the map never holds quantities below 1
        // through this path.
        if (finalQc < 1) {
            cartInfo.remove(sku);
        } else {
            cartInfo.put(sku, finalQc);
        }
        sendBroadCastCartChangedLocked();
    }

    public synchronized void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public synchronized void clearLastUpdatedTime() {
        lastUpdatedTimpstamp = -1;
    }

    /**
     * Returns -1 when the SKU is absent, distinct from any stored quantity, since
     * updateSkuQuantity keeps none below 1.
     */
    public synchronized int totalQuantityInBasket(String productId) {
        if (cartInfo.get(productId) != null) {
            return cartInfo.get(productId);
        }
        return -1;
    }

    /**
     * Nulling the singleton makes the next getInstance() build a new object; a caller still
     * holding this reference keeps the cleared one.
     */
    public synchronized void reset() {
        LoggerBB2.d("inside", "clear cart info");
        clearLastUpdatedTime();
        this.cartInfo.clear();
        sCartInfoService = null;
        clearCartItemsCountFromSP();
    }

    /**
     * Returns the internal map itself, not a copy.
     */
    public synchronized HashMap<String, Integer> getCartInfo() {
        return cartInfo;
    }

    /**
     * Counts distinct SKUs, not the sum of their quantities.
     */
    public synchronized int getTotalItemsInCart() {
        return cartInfo.size();
    }

    public synchronized double getTotalValue() {
        return totalValue;
    }

    private static void clearCartItemsCountFromSP() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.remove(SP_CART_ITEMS_COUNT);
        editor.apply();
    }

    private static int getCartItemsCountFromSP() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        return defaultSharedPreferences.getInt(SP_CART_ITEMS_COUNT, 0);
    }

    public static void saveCartItemsCountInSP(int cartSkuCount) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putInt(SP_CART_ITEMS_COUNT, cartSkuCount);
        editor.apply();
    }

    /**
     * Called only from synchronized methods, so it runs while the instance lock is held; the fresh
     * timestamp is what makes isStale false for the next ten minutes.
     */
    private void sendBroadCastCartChangedLocked() {
        CartInfoService.saveCartItemsCountInSP(cartInfo.size());
        if (cartChangedBroadcast == null) {
            cartChangedBroadcast = new Intent(CartInfoSyncJobIntentService.ACTION_CART_INFO_CHANGED);
        }
        LocalBroadcastManager.getInstance(AppContextInfo.getInstance().getAppContext()).sendBroadcast(cartChangedBroadcast);
        lastUpdatedTimpstamp = SystemClock.elapsedRealtime();
    }

    /**
     * A count of 0 or less empties the map and a positive count leaves it untouched; either way
     * the current size is saved, but no broadcast is sent and the timestamp stays as it was.
     */
    public synchronized void updateCartInfo(@NonNull int count) {
        if (count <= 0)
            cartInfo.clear();
        saveCartItemsCountInSP(cartInfo.size());

    }

    public boolean isCartItemsCountPresentInSP() {
        // False both when the stored count is 0 and when no count is stored, since the read
        // defaults to 0.
        return getCartItemsCountFromSP() > 0;
    }
}
