/*
 * Keeps the Order Assistant state for the home page in the default SharedPreferences: the last API
 * response as Gson JSON with the time it was stored, flags for the home widget and for the
 * payment-failed retry dialog, and a counter that limits the widget arc animation.
 * cacheOrderAssistantData, isOrderAssistantCacheTimeExpired, readOrderAssistantDataFromCache and
 * clearOrderAssistantCache share the response and timestamp keys. A caller can therefore check
 * expiry before choosing between the cached copy and a fresh call. A fresh call is requested by a
 * local broadcast that reaches only receivers registered through
 * registerOAApiCallLocalBroadcastReceiver. canShowPaymentFailedDialog combines the stored retry
 * flags with the order details and the failure time.
 */
package com.torsalix.homemodule.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.growthabtesting.DoorNavigationExperimentUtilBB2;
import com.torsalix.bb2coreModule.ui.fragment.dialog.onboarding.OnboardingDialogFragmentBB2;
import com.torsalix.bb2coreModule.util.tooltip.Tooltip;
import com.torsalix.bb2coreModule.util.tooltip.TooltipUtil;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.models.order.OAOrderBB2;
import com.torsalix.homemodule.models.order.OrderAssistantApiResponseBB2;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@Instrumented
public class OrderAssistantUtilBB2 {
    /**
     * These preference keys are shared by the getters and setters below; clearOrderAssistantCache
     * removes the response key and its cached-time key together.
     */
    private static final String PREF_ORDER_ASSISTANT_API_RESPONSE_CACHED_TIME = "order_assistant_api_response_cached_time";
    private static final String PREF_ORDER_ASSISTANT_API_RESPONSE = "order_assistant_api_response";
    private static final String PREF_ORDER_ASSISTANT_WIDGET_ARCH_DISPLAYING_LIMIT = "order_assistant_arch_displaying_limit";
    private static final String PREF_IS_SHOW_OA_WIDGET_ON_HOME_PAGE = "is_show_order_assistant_widget";
    private static final String PREF_CAN_SHOW_PAYMENT_FAILED_RETRY_DIALOG_ON_HOME_PAGE = "pref_can_show_payment_failed_retry_dialog_on_home_page";
    private static final String PREF_CAN_SHOW_PAYMENT_FAILED_RETRY_DIALOG_ON_HOME_PAGE_FROM_PAY_NOW = "pref_can_show_payment_failed_retry_dialog_on_home_page_from_pay_now";
    /**
     * The action is private, so receivers can match it only through
     * registerOAApiCallLocalBroadcastReceiver, while the extra is public so that receivers can
     * read it.
     */
    private static final String ACTION_MAKE_ORDER_ASSISTANT_API_CALL = "action_make_order_assistant_api_call";
    public static final String EXTRA_IS_TO_MAKE_ORDER_ASSISTANT_API_CALL = "is_to_make_order_assistant_api_call";
    /**
     * The payment failure time string must match this pattern; parsing uses the device default
     * locale.
     */
    public static final String DATE_FORMAT_FOR_PAYMENT_RETRY_DIALOG = "yyyy-MM-dd HH:mm:ss";
    /**
     * This is the highest counter value at which the arc is still shown; hasToDisplayOAWidgetArc
     * uses it to allow a single showing.
     */
    private static final int PREF_DISPLAY_ARCH_MAX_LIMIT = 1;

    /**
     * Cache the response of OAapi call in order to show order Assistant widget in home page dashboard
     */
    public static void cacheOrderAssistantData(Context context, OrderAssistantApiResponseBB2 orderAssistantApiResponse) {
        if (context == null)
            return;
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // A null response is stored as a null string, which SharedPreferences treats as
            // removing the key.
            String response = orderAssistantApiResponse == null ? null : GsonInstrumentation.toJson(new Gson(), orderAssistantApiResponse);
            editor.putString(PREF_ORDER_ASSISTANT_API_RESPONSE, response);
            // The timestamp is refreshed only when real JSON was stored, so caching null keeps the
            // previous time and expiry keeps being measured from it.
            if (!TextUtils.isEmpty(response)) {
                editor.putLong(PREF_ORDER_ASSISTANT_API_RESPONSE_CACHED_TIME, System.currentTimeMillis());
                Log.d("OrderAssistantUtil", "cache order Assistant Response");
            }
            editor.apply();
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Condition to mark order payment failed retry dialog should be shown or not.
     * A retry dialog flag must be true, and the failed order must be of an eligible type
     * and have failed within the given retry time.
     */
    public static boolean canShowPaymentFailedDialog(Context context, OAOrderBB2 orderDetails, String paymentFailedTime, ArrayList<Integer> eligibleOrdersListForRetry, int paymentFailedRetryTime) {
        // The checks short-circuit in this order, so the preference and dialog checks run before
        // the order is inspected and the time string is parsed last. Either of the two retry flags
        // is enough, and orderDetails.getEcId() must appear in eligibleOrdersListForRetry.
        return !OnboardingDialogFragmentBB2.needToShowOnBoardingDialog(context)
                && !DoorNavigationExperimentUtilBB2.INSTANCE.isDoorNavigationDialogVisible(context)
                && (canShowPaymentFailedRetryDialog(context) || canShowPaymentFailedRetryDialogFromPayNow(context))
                && orderDetails != null
                && orderDetails.isPaymentFailed()
                && !TextUtils.isEmpty(paymentFailedTime)
                && eligibleOrdersListForRetry != null
                && !eligibleOrdersListForRetry.isEmpty()
                && eligibleOrdersListForRetry.contains(orderDetails.getEcId())
                && canShowPaymentFailedOrderBasedOnTime(paymentFailedTime, paymentFailedRetryTime);
    }

    public static boolean canShowPaymentFailedOrderBasedOnTime(String paymentFailedTime, int paymentFailedRetryTime) {
        if (TextUtils.isEmpty(paymentFailedTime))
            return false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_FOR_PAYMENT_RETRY_DIALOG, Locale.getDefault());
            Date payTime = sdf.parse(paymentFailedTime);
            // A parse that yields null falls back to 0, the epoch, which lies outside any window,
            // so the method returns false.
            long publishedDate = payTime != null ? payTime.getTime() : 0;
            // isEligibleOrder is true when the failure lies outside the window, and the method
            // returns its negation. Example: a retry time of 30 gives 30*60*1000 = 1,800,000 ms,
            // and a failure 600,000 ms ago is inside that, so the result is true. Because of
            // Math.abs, times up to 30 minutes in the future also pass. The product uses int
            // arithmetic, which is exact up to 35,791 minutes.
            boolean isEligibleOrder = (Math.abs(System.currentTimeMillis() - publishedDate) > paymentFailedRetryTime * 60 * 1000);
            LoggerBB2.d("OrderAssistantUtil", "order payment failed dialog should show? = " + isEligibleOrder);
            return !isEligibleOrder;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Whether the order payment failed retry dialog may be shown on the home page.
     */
    public static boolean canShowPaymentFailedRetryDialog(Context context) {
        if (context == null)
            return false;
        // The flag defaults to false when never set, so the dialog stays off until
        // shouldShowPaymentFailedRetryDialog enables it.
        boolean canShowDialog = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_CAN_SHOW_PAYMENT_FAILED_RETRY_DIALOG_ON_HOME_PAGE, false);
        Log.d("OrderAssistantUtil", "canShowPaymentFailedRetryDialog?= " + canShowDialog);
        return canShowDialog;
    }

    /**
     * Whether the order payment failed retry dialog may be shown on the home page when coming from Pay Now.
     */
    public static boolean canShowPaymentFailedRetryDialogFromPayNow(Context context) {
        if (context == null)
            return false;
        // This flag also defaults to false, and it is enabled only through
        // shouldShowPaymentFailedRetryDialogFromPayNow.
        boolean canShowDialog = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_CAN_SHOW_PAYMENT_FAILED_RETRY_DIALOG_ON_HOME_PAGE_FROM_PAY_NOW, false);
        Log.d("OrderAssistantUtil", "canShowPaymentFailedRetryDialog?= " + canShowDialog);
        return canShowDialog;
    }

    /**
     * Clear the cached data of OA api
     */
    public static void clearOrderAssistantCache(Context context) {
        if (context == null)
            return;
        // Only the response and its time are removed; the widget flag, retry flags and arc counter
        // are kept.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(PREF_ORDER_ASSISTANT_API_RESPONSE_CACHED_TIME);
        editor.remove(PREF_ORDER_ASSISTANT_API_RESPONSE);
        editor.apply();
        Log.d("OrderAssistantUtil", "reset order Assistant Response");
    }

    /**
     * Limits how often the OA arc animation is displayed on the Home tab
     */
    public static boolean hasToDisplayOAWidgetArc(Context context) {
        if (context == null)
            return false;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value the count defaults to 1, so the first call sees 1 <= 1, returns
        // true and stores 2. Every later call reads 2 and returns false without writing, so the
        // arc shows once until the preference is cleared.
        int displayTimes = sharedPref.getInt(PREF_ORDER_ASSISTANT_WIDGET_ARCH_DISPLAYING_LIMIT, PREF_DISPLAY_ARCH_MAX_LIMIT);
        boolean hasToDisplayArch = displayTimes <= PREF_DISPLAY_ARCH_MAX_LIMIT;
        if (hasToDisplayArch) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(PREF_ORDER_ASSISTANT_WIDGET_ARCH_DISPLAYING_LIMIT, displayTimes + 1);//increase the display limit by 1 for next time
            editor.apply();
        }
        Log.d("OrderAssistantUtil", "has to display order Assistant arc " + hasToDisplayArch);
        return hasToDisplayArch;
    }

    /**
     * Does condition required to show order assistant widget on home page is ok or not
     */
    public static boolean hasToShowOrderAssistantWidget(Context context) {
        if (context == null)
            return false;
        boolean showOaWidget = PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(PREF_IS_SHOW_OA_WIDGET_ON_HOME_PAGE, false);
        Log.d("OrderAssistantUtil", "has to display order Assistant widget " + showOaWidget);
        return showOaWidget;
    }

    /**
     * If order assistant api response's caching time (10 minutes) is expired we should make another api call to  update the existing data else we will show the exiting data on home page
     */
    public static boolean isOrderAssistantCacheTimeExpired(Context context) {
        if (context == null)
            return false;
        // A missing timestamp defaults to 0, so with nothing cached the cache counts as expired. A
        // null context reports not expired.
        long cachedTime = PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_ORDER_ASSISTANT_API_RESPONSE_CACHED_TIME, 0);
        boolean isExpired = Math.abs(System.currentTimeMillis() - cachedTime) > 600000;
        Log.d("OrderAssistantUtil", "order Assistant Response cache time expired = " + isExpired);
        return isExpired;
    }

    /**
     * Method used to get cached order assistant data from Shared preferences
     */
    public static OrderAssistantApiResponseBB2 readOrderAssistantDataFromCache(Context context) {
        if (context == null)
            return null;
        OrderAssistantApiResponseBB2 orderAssistantApiResponse = null;
        try {
            // This returns null when nothing is cached or when the stored JSON cannot be parsed
            // into OrderAssistantApiResponseBB2; a parse error is logged, not thrown.
            String response = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_ORDER_ASSISTANT_API_RESPONSE, null);
            if (response != null)
                orderAssistantApiResponse = GsonInstrumentation.fromJson(new Gson(), response, OrderAssistantApiResponseBB2.class);
            Log.d("OrderAssistantUtil", "read order Assistant Response");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
        return orderAssistantApiResponse;
    }

    /**
     * Registers a local receiver for the broadcast that asks for an Order Assistant api call
     */
    public static void registerOAApiCallLocalBroadcastReceiver(Context context, BroadcastReceiver oaApiCallReceiver) {
        if (context != null && oaApiCallReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_MAKE_ORDER_ASSISTANT_API_CALL);
            // The same receiver instance must later go to
            // unRegisterOaApiCallLocalBroadcastReceiver, or LocalBroadcastManager keeps holding
            // it.
            LocalBroadcastManager.getInstance(context).registerReceiver(oaApiCallReceiver, intentFilter);
            Log.d("OrderAssistantUtil", "registerReceiver");
        }
    }

    /**
     * Called to unregister the LocalBroadcastManager from {@link OrderAssistantUtilBB2#registerOAApiCallLocalBroadcastReceiver(Context, BroadcastReceiver)}
     */
    public static void unRegisterOaApiCallLocalBroadcastReceiver(Context context, BroadcastReceiver oaApiCallReceiver) {
        if (context != null && oaApiCallReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(oaApiCallReceiver);
            Log.d("OrderAssistantUtil", "unRegisterReceiver");
        }
    }

    /**
     * Broadcasts a local message asking for an Order Assistant API call, if Order Assistant is enabled
     */
    public static void sendBroadcastMessageToMakeOAApiCall(Context context) {
        if (context == null)
            return;
        Log.d("OrderAssistantUtil", "send Broadcasting message");
        // When Order Assistant is not enabled nothing is sent, so registered receivers are never
        // asked to make the call.
        if (AuthParametersBB2.getInstance(context).isOrderAssistantEnabled()) {
            Intent intent = new Intent();
            intent.setAction(ACTION_MAKE_ORDER_ASSISTANT_API_CALL);
            // The extra is always true here.
            intent.putExtra(EXTRA_IS_TO_MAKE_ORDER_ASSISTANT_API_CALL, true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Sets the flag to show/hide the oa widget on home page.
     */
    public static void shouldShowOAWidget(Context context, boolean shouldShow) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // hasToShowOrderAssistantWidget reads this back; apply writes to disk asynchronously, but
        // an immediate read already sees the new value in memory.
        editor.putBoolean(PREF_IS_SHOW_OA_WIDGET_ON_HOME_PAGE, shouldShow);
        editor.apply();
    }

    /**
     * Sets the flag that allows or prevents the order payment failed retry dialog on the home page.
     */
    public static void shouldShowPaymentFailedRetryDialog(Context context, boolean shouldShow) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // canShowPaymentFailedRetryDialog reads this back, and either this flag or the Pay Now
        // flag lets canShowPaymentFailedDialog pass its flag check.
        editor.putBoolean(PREF_CAN_SHOW_PAYMENT_FAILED_RETRY_DIALOG_ON_HOME_PAGE, shouldShow);
        editor.apply();
    }

    /**
     * Sets the flag that allows or prevents the order payment failed retry dialog when coming from Pay Now.
     * */
    public static void shouldShowPaymentFailedRetryDialogFromPayNow(Context context, boolean shouldShow) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_CAN_SHOW_PAYMENT_FAILED_RETRY_DIALOG_ON_HOME_PAGE_FROM_PAY_NOW, shouldShow);
        editor.apply();
    }

    public static final void showTooltip(@NonNull Activity activity,
                                         @NonNull View anchorView, @NonNull View parentView) {
        if (activity == null || anchorView == null || parentView == null) {
            return;
        }
        View tooltipLayout = TooltipUtil.getLayout(activity, R.layout.tooltip_home_page_order_assistant,
                Gravity.RIGHT, 0, 0, 10, 0);
        new Tooltip.Builder(anchorView, tooltipLayout)
                .setCancelable(true)
                .setDismissOnClick(false)
                .setCornerRadius(TooltipUtil.dpToPx(2.0F))
                .setArrowHeight(TooltipUtil.dpToPx(8.0F))
                .setArrowWidth(TooltipUtil.dpToPx(8.0F))
                .setMargin((int) activity.getResources().getDimension(R.dimen.dimen_minus_15))
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.yellow))
                .setGravity(TooltipUtil.getAnchorGravity(activity, anchorView))
                .setDimmedParentView(false)
                .show();
    }
}
