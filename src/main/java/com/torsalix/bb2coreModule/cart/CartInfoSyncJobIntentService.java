/*
 * Background job that refreshes the cart cache: when the device has internet, it synchronously
 * fetches the cart summary for "home". If the response holds cart info, it hands that info to
 * CartInfoService.updateCartInfo, which replaces the cached map and broadcasts
 * ACTION_CART_INFO_CHANGED. Unsuccessful or empty responses change nothing, and exceptions are
 * logged.
 */
package com.torsalix.bb2coreModule.cart;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.torsalix.bb2coreModule.cart.repository.model.CartSummaryApiResponse;
import com.torsalix.bb2coreModule.cart.repository.model.CartSummaryApiResponseContent;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;

import retrofit2.Call;
import retrofit2.Response;

public class CartInfoSyncJobIntentService extends JobIntentService {

    /**
     * JobIntentService expects the same job ID for all work enqueued for one service class.
     */
    private static int JOB_ID = 3;
    public static final String ACTION_CART_INFO_CHANGED = "com.torsalix.mobileapp.CartInfoSyncService.ACTION_CART_INFO_CHANGED";

    /**
     * The contents of the incoming intent are not read; every run does the same fetch.
     */
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LoggerBB2.i("CartInfoSyncJobIntentService service", "called");

        // Returning here leaves the cached cart and its timestamp untouched.
        if (!BBUtilsBB2.isInternetAvailable(getApplicationContext()))
            return;

        final Call<CartSummaryApiResponse> summaryApiResponseCall = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(this).cartSummary("home");
        try {
            // A blocking call is acceptable here because JobIntentService runs onHandleWork off
            // the main thread.
            Response<CartSummaryApiResponse> response = summaryApiResponseCall.execute();
            if (response.isSuccessful()) {
                final CartSummaryApiResponse cartSummaryResponse = response.body();
                if (cartSummaryResponse != null) {
                    CartSummaryApiResponseContent summaryApiResponseContent = cartSummaryResponse.cartSummaryApiResponseContent;
                    // Both checks are needed so that a null summary never reaches updateCartInfo,
                    // which would otherwise broadcast without changing the map.
                    if (summaryApiResponseContent != null && summaryApiResponseContent.getCartInfo() != null) {
                        CartInfoService.getInstance().updateCartInfo(summaryApiResponseContent.getCartInfo());
                    }
                }
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Wraps the framework method with this class and its fixed job ID, so callers only supply a
     * context and an intent.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, CartInfoSyncJobIntentService.class, JOB_ID, work);
    }
}
