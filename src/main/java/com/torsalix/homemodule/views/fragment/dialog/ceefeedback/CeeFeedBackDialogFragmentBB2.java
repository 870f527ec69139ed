/*
 * Shows a feedback dialog for one or more orders, collects a delivery rating, an optional second
 * rating, reason buttons and a comment, posts them to the server and then returns to the home
 * screen. newInstance packs three strings into the arguments. onCreateDialog parses them and picks
 * one of three modes: stored order data, a single "o."-prefixed id whose summary must be
 * downloaded first, or plain comma-separated case ids. renderFeedbackView wires the rating bars,
 * reasons and the Skip and Continue buttons. Continue validates and calls postFeedback, whose
 * callbacks flag the order in default shared preferences, dismiss the dialog and go home. The
 * isFromOrder and isFromPushNotification flags set in onCreateDialog steer the later branches, so
 * they must be set before any rendering.
 */
package com.torsalix.homemodule.views.fragment.dialog.ceefeedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.torsalix.bb2coreModule.analytics.TrackingAware;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.MicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.AsciiInputFilter;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.DataUtilBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.Indicators.PagerIndicator;
import com.torsalix.bb2coreModule.getAppData.models.OrderCancelReasonBB2;
import com.torsalix.bb2coreModule.handler.click.OnCompoundDrawableClickListener;
import com.torsalix.bb2coreModule.ui.AbstractDialogFragmentBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.view.cusomview.WrapContentHeightViewPager;
import com.torsalix.bb2coreModule.view.cusomview.animation.AnimationFactory;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.adapter.CeeFeedbackOrderViewAdapterBB2;
import com.torsalix.homemodule.models.ceefeedback.CeeFeedbackOrderDataBB2;
import com.torsalix.homemodule.models.ceefeedback.CeeFeedbackOrderSummaryBB2;
import com.torsalix.homemodule.models.ceefeedback.PostFeedbackApiResponseContentBB2;
import com.torsalix.homemodule.repository.HomePageApiServiceBB2;
import com.torsalix.homemodule.views.activity.CustomerFeedbackActivityBB2;
import com.torsalix.homemodule.views.activity.HomeActivityBB2;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog fragment that also acts as a touch listener, passing each touch to the same handler that
 * clears focus from the comment box.
 */
@Instrumented
public class CeeFeedBackDialogFragmentBB2 extends AbstractDialogFragmentBB2 implements View.OnTouchListener {

    /**
     * Alpha given to Continue while setContinueEnabled keeps it disabled. Enabling it again
     * restores full opacity (1.0).
     */
    private static final float DISABLED_VIEW_ALPHA_VALUE = 0.4f;

    private View mView;
    /**
     * Kept in a field so that dismissDialog can cancel the post request if it is still running.
     */
    private Call<ApiResponseBB2<PostFeedbackApiResponseContentBB2>> postFeedbackApiCall;
    private boolean isFromOrder;
    private Button btnContinue;
    /**
     * Ids of the reason buttons that are toggled on. renderFeedbackView recreates the list empty,
     * and it is joined with commas when posting. A click removes an id that is already present, so
     * each id appears at most once.
     */
    private ArrayList<String> selectedReasonIdList;
    private TextView txtErrorMsg;
    private boolean isFromPushNotification;
    private View progressBar;
    /**
     * Raw order_ids argument. It may hold several comma-separated ids. When it starts with "o."
     * (in any case) and there is no stored data, it names an order whose summary is downloaded.
     */
    private String caseIds;
    private EditText editTextComments;
    private PagerIndicator pagerIndicator;
    /**
     * Set when none of the three argument modes applies. onStart then dismisses the placeholder
     * dialog.
     */
    private boolean hasInvalidData = false;
    private TextView txtTitleInNeedHelp;
    private Typeface novaRegular;
    private Typeface novaMedium;
    private ReviewManager reviewManager;
    /**
     * True only when the stored order list parsed to a non-empty list. It selects the last-order
     * title text.
     */
    private boolean isFromGetAppDataDynamic;
    private CeeFeedbackOrderViewAdapterBB2 ceeFeedbackOrderViewAdapter;
    /**
     * Parsed reason list. It stays null when no reasons argument was given, and then no reason
     * buttons are built and reasons are never required.
     */
    private ArrayList<OrderCancelReasonBB2> ceeFeedBackReasonsList = null;

    /**
     * Returns null instead of a fragment when the order data and the ids are both empty, or when
     * either one is the literal text "null" in any case, so callers must check the result. For
     * example, ("[]", null, null) passes because "[]" is not empty, while (null, null, "NULL") is
     * rejected. The reasons string is stored without any check.
     */
    public static CeeFeedBackDialogFragmentBB2 newInstance(String cee_feedback_order_details, String cee_feedback_reasons, String order_ids) {
        Bundle arguments = new Bundle();

        if (TextUtils.isEmpty(cee_feedback_order_details) && TextUtils.isEmpty(order_ids))
            return null;

        if (cee_feedback_order_details != null && cee_feedback_order_details.equalsIgnoreCase("null"))
            return null;

        if (order_ids != null && order_ids.equalsIgnoreCase("null"))
            return null;

        arguments.putString("cee_feedback_data", cee_feedback_order_details);
        arguments.putString("cee_feedback_reasons", cee_feedback_reasons);
        arguments.putString("order_ids", order_ids);
        CeeFeedBackDialogFragmentBB2 ceeFeedBackDialogFragment = new CeeFeedBackDialogFragmentBB2();
        ceeFeedBackDialogFragment.setArguments(arguments);
        return ceeFeedBackDialogFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The indicator exists only if renderOrdersViewPager ran, so there may be nothing to
        // release.
        if (pagerIndicator != null) {
            pagerIndicator.destroySelf();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateDialog must return a dialog even for unusable arguments, so that case is
        // finished here once the fragment starts. The placeholder is dismissed, and the user is
        // sent home only when order ids were supplied.
        if (hasInvalidData) {
            try {
                // Dismissal can throw depending on fragment state. The exception is only logged so
                // that start-up carries on.
                dismissAllowingStateLoss();
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
            }
            if (!TextUtils.isEmpty(getArguments().getString("order_ids"))) {
                goToHome();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling is possible only in the push-notification modes (see setCancelable in
        // onCreateDialog), and it always leads home.
        goToHome();
    }

    /**
     * Posts the feedback if the device is online, otherwise shows an error.
     */
    private void postFeedback(String orderIds, String reasonIds, String comments, String ceeRating, String deliveryRating) {
        // showError writes into txtErrorMsg, which renderFeedbackView assigns, so this method runs
        // only after rendering. The arguments are passed on to startTask in a different order from
        // this method's own parameters.
        if (!checkInternetConnection())
            showError(getString(R.string.connectionOffline));
        else {
            startTask(orderIds, deliveryRating, comments, ceeRating, reasonIds);
        }
    }

    private void startTask(String orderIds, String deliveryRating, String comments, String ceeRating, String reasonIds) {
        // Takes its arguments in the same order as the service method. Comments that are empty
        // after trimming are sent as null rather than as an empty string. ceeRating is null in
        // case-id mode.
        postFeedbackApiCall = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(getContext(), HomePageApiServiceBB2.class).postCaseFeedback(
                orderIds,
                deliveryRating,
                TextUtils.isEmpty(comments) ? null : comments,
                ceeRating,
                reasonIds
        );

        // The overlay is shown before the request is queued and is sized to the dialog's current
        // height (see showProgressView).
        showProgressView();
        postFeedbackApiCall.enqueue(new Callback<ApiResponseBB2<PostFeedbackApiResponseContentBB2>>() {
            @Override
            public void onResponse(Call<ApiResponseBB2<PostFeedbackApiResponseContentBB2>> call, Response<ApiResponseBB2<PostFeedbackApiResponseContentBB2>> response) {
                // The callback can arrive after the fragment has left its activity. With no
                // context nothing is shown, and the preference update and navigation are skipped
                // too.
                Context context = getContext();
                if (context == null) {
                    return;
                }

                // Success needs an HTTP 2xx response and a body status of zero; any other status
                // is treated as a failure. On either outcome the order is flagged and the user
                // goes home below.
                if (response != null && response.isSuccessful() && response.body().status == 0) {
                    showToast(context.getString(R.string.feedback_success));

                    // Track the submitted event
                    if (context instanceof TrackingAware) {
                        ((TrackingAware) context).trackEvent("CEERatings.Submitted", null);
                    }
                } else {
                    showToast(context.getString(R.string.generic_error_try_again));
                    hideProgressView();
                }
                // Runs on success and on error responses alike, so the stored entry for the rated
                // order is flagged as shown whatever the server answered.
                updateCeeOrderDataInPreference();
                // The dialog is dismissed, which also cancels the stored call object, before the
                // home screen is launched.
                dismissDialog();
                goToHome();
            }

            @Override
            public void onFailure(Call<ApiResponseBB2<PostFeedbackApiResponseContentBB2>> call, Throwable t) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // A network failure is handled like an error response: toast, flag the stored
                // order, hide the overlay, dismiss and go home.
                showToast(context.getString(R.string.generic_error_try_again));
                updateCeeOrderDataInPreference();
                hideProgressView();
                dismissDialog();
                goToHome();
            }
        });
    }

    /**
     * Marks the first rated order as shown inside the JSON list stored under cee_feedback_data, or
     * removes the key when nothing can be matched. Any "o." prefix is stripped from the first
     * adapter id, so "O.1234" is compared as "1234".
     */
    private void updateCeeOrderDataInPreference() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Uses the same key name as the fragment argument, but reads from default shared
        // preferences rather than from the bundle.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String ceeFeedbackDataStr = sharedPreferences.getString("cee_feedback_data", null);
        if (ceeFeedbackDataStr == null) {
            return;
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type available at runtime, so
        // Gson can build a list of CeeFeedbackOrderDataBB2 objects.
        ArrayList<CeeFeedbackOrderDataBB2> ceeFeedbackOrderDataList = GsonInstrumentation.fromJson(gson, ceeFeedbackDataStr, new TypeToken<ArrayList<CeeFeedbackOrderDataBB2>>() {
        }.getType());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (ceeFeedbackOrderDataList == null || ceeFeedbackOrderDataList.isEmpty()) {
            // Clean up stored cee feedback data if list is empty/null
            editor.remove("cee_feedback_data").apply();
            return;
        }

        // The adapter is created by renderOrdersViewPager, so this method depends on the form
        // having been rendered.
        ArrayList<String> orderIds = ceeFeedbackOrderViewAdapter.getOrderIds();
        if (null == orderIds || orderIds.isEmpty()) {
            // Clean up stored cee feedback data if there are no orderIds, which user rated-reviewed
            editor.remove("cee_feedback_data").apply();
            return;
        }

        // Only the first adapter id is matched, even when several orders are shown in the pager.
        String orderId = orderIds.get(0);
        if (orderId.toLowerCase().startsWith("o.")) {
            orderId = orderId.substring(2);
        }

        for (CeeFeedbackOrderDataBB2 ceeFeedbackOrderData : ceeFeedbackOrderDataList) {
            // The stored id must equal the order id, ignoring case, so "1234" matches a stored
            // "1234" but not a stored "91234". Only the first match is updated.
            if (ceeFeedbackOrderData.getOrderId().equalsIgnoreCase(orderId)) {
                ceeFeedbackOrderData.setFeedbackDialogShown(true);
                ceeFeedbackDataStr = GsonInstrumentation.toJson(gson, ceeFeedbackOrderDataList);
                // commit writes synchronously, while the removal paths use apply, which updates
                // memory at once and writes to disk later.
                editor.putString("cee_feedback_data", ceeFeedbackDataStr).commit();
                return;
            }
        }

        // if orderIds, which user rated-reviewed, is not matching with stored data, clean up
        editor.remove("cee_feedback_data").apply();
    }

    /**
     * Builds one row of the two-column grid of reason buttons used by renderReasons.
     */
    private LinearLayout createLinerHorizontalLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    /**
     * Each reason button takes half of its row through weight 1.0 and stores the reason id under
     * the R.id.reason_id tag, which ReasonsButtonOnClickListener reads back to toggle the
     * selection. It starts in the unselected grey style with 12sp uppercase text.
     */
    private Button createButton(OrderCancelReasonBB2 orderCancelReasonBBDynamic, int margin, Typeface regularTypeFace, View.OnClickListener onClickListener) {
        Button button = new Button(getContext());
        int textColor = ContextCompat.getColor(getContext(), R.color.grey_de);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_small);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(margin, margin, margin, margin);
        button.setPadding(padding, padding, padding, padding);
        button.setLayoutParams(layoutParams);
        button.setGravity(Gravity.CENTER);
        button.setTypeface(regularTypeFace);
        button.setTextColor(textColor);
        button.setAllCaps(true);
        button.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_f1));
        button.setTag(R.id.reason_id, orderCancelReasonBBDynamic.getId());
        button.setText(orderCancelReasonBBDynamic.getMessage());
        button.setOnClickListener(onClickListener);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return button;
    }

    /**
     * One instance serves every reason button. A click toggles the button between the grey
     * unselected style and the highlighted selected style and adds its id to, or removes it from,
     * selectedReasonIdList. Whether a reason counts as selected is decided by the list, not by the
     * button's look.
     */
    public class ReasonsButtonOnClickListener implements View.OnClickListener {

        private Context mContext;
        private int color_grey;
        private int white;
        private Typeface faceNovaMedium;
        private Typeface faceNovaRegular;

        public ReasonsButtonOnClickListener(Context context, Typeface faceNovaMedium, Typeface faceNovaRegular) {
            this.mContext = context;
            // Both colours are resolved once here rather than on every click.
            this.color_grey = ContextCompat.getColor(mContext, R.color.grey_de);
            this.white = ContextCompat.getColor(mContext, R.color.white);
            this.faceNovaMedium = faceNovaMedium;
            this.faceNovaRegular = faceNovaRegular;
        }

        @Override
        public void onClick(View view) {
            if (getActivity() == null) {
                return;
            }
            Button button = (Button) view;
            String reasonId = (String) button.getTag(R.id.reason_id);
            // Any visible error, such as the reasons-required message, is cleared as soon as the
            // user taps a reason.
            hideError();
            if (reasonId != null) {
                // A button with no reason id tag does nothing beyond clearing the error.
                if (null != selectedReasonIdList && selectedReasonIdList.contains(reasonId)) {
                    button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_f1));
                    button.setTextColor(color_grey);
                    button.setTypeface(faceNovaRegular);
                    selectedReasonIdList.remove(reasonId);
                } else {
                    button.setBackgroundColor(ContextCompat.getColor(mContext, R.color.primaryactionbuttoncolor));
                    button.setTextColor(white);
                    button.setTypeface(faceNovaMedium);
                    selectedReasonIdList.add(reasonId);
                }
            }
        }
    }

    /**
     * Parses the arguments and picks a mode in priority order. A non-empty stored order list wins.
     * Otherwise an "o."-prefixed id means an order whose summary must be fetched, and otherwise
     * any non-empty id string is treated as plain case ids. For example, order_ids "o.98,o.99"
     * with no stored data takes the download path and requests only "98".
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.reviewManager = ReviewManagerFactory.create(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the AlertDialog builder hosts the view.
        mView = inflater.inflate(R.layout.cee_feedback_layout, null, false);
        caseIds = getArguments().getString("order_ids");
        String CEE_FEEDBACK_DATA = getArguments().getString("cee_feedback_data", null);
        String CEE_FEEDBACK_REASONS = getArguments().getString("cee_feedback_reasons", null);
        Gson gsonObj = new Gson();

        // The stored-data argument is parsed first because a non-empty result takes priority over
        // the id-based modes.
        ArrayList<CeeFeedbackOrderDataBB2> ceeFeedbackOrderDataList = GsonInstrumentation.fromJson(gsonObj, CEE_FEEDBACK_DATA, new TypeToken<ArrayList<CeeFeedbackOrderDataBB2>>() {
        }.getType());

        // Reasons are optional. Without them ceeFeedBackReasonsList stays null and the reason UI
        // is never shown.
        if (CEE_FEEDBACK_REASONS != null) {
            ceeFeedBackReasonsList = GsonInstrumentation.fromJson(gsonObj, CEE_FEEDBACK_REASONS, new TypeToken<ArrayList<OrderCancelReasonBB2>>() {
            }.getType());
        }

        if (ceeFeedbackOrderDataList != null && !ceeFeedbackOrderDataList.isEmpty()) {
            isFromPushNotification = false;
            isFromGetAppDataDynamic = true;
            isFromOrder = true;
        } else if (!TextUtils.isEmpty(caseIds) && (caseIds.toLowerCase()).startsWith("o.")) {
            isFromPushNotification = true;
            isFromGetAppDataDynamic = false;
            isFromOrder = true;
        } else if (!TextUtils.isEmpty(caseIds)) {
            isFromPushNotification = true;
            isFromGetAppDataDynamic = false;
            isFromOrder = false;
        } else {
            // No usable input. The flag lets onStart dismiss the plain dialog returned here, and
            // no views are wired.
            hasInvalidData = true;
            return super.onCreateDialog(savedInstanceState);
        }

        // Both title views get the same text. txtTitleInNeedHelp is also the tap target that flips
        // the form back from the help page (see renderFeedbackView).
        TextView txtTitle = mView.findViewById(R.id.txtTitle);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitleInNeedHelp = mView.findViewById(R.id.txtTitleText);
        txtTitleInNeedHelp.setVisibility(View.VISIBLE);

        if (isFromGetAppDataDynamic) {
            txtTitle.setText(getString(R.string.last_order_feedback));
            txtTitleInNeedHelp.setText(getString(R.string.last_order_feedback));
        } else {
            txtTitle.setText(getString(R.string.feedback));
            txtTitleInNeedHelp.setText(getString(R.string.feedback));
        }
        // Font styles 0 and 3 are requested from the helper. The results are kept in fields
        // because renderFeedbackView and the reason buttons reuse them.
        novaRegular = FontHelperBB2.getTypeface(getContext(), 0);
        novaMedium = FontHelperBB2.getTypeface(getContext(), 3);
        txtTitle.setTypeface(novaMedium);
        txtTitleInNeedHelp.setTypeface(novaMedium);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setView(mView);

        final Dialog alertDialog = dialog.create();
        // Only the push-notification modes can be cancelled with back or an outside touch. In
        // stored-data mode the user must leave through Skip or Continue.
        setCancelable(isFromPushNotification);
        alertDialog.setCanceledOnTouchOutside(isFromPushNotification);

        // In single-order push mode the form is rendered later, from the download callback. The
        // other two modes render at once.
        if (isFromOrder && isFromPushNotification) {
            downloadOrderSummary(caseIds);
        } else {
            // Case-id mode builds one data entry for each comma-separated id: "12,34" gives two
            // entries, "12" and "34". The ids are not trimmed, so "12, 34" keeps a leading space
            // on the second id.
            if (!isFromOrder) {
                if (ceeFeedbackOrderDataList == null) {
                    ceeFeedbackOrderDataList = new ArrayList<>();
                }
                // In this branch the parsed list was null or empty, so clearing it only guarantees
                // a fresh, empty list.
                ceeFeedbackOrderDataList.clear();
                String[] orderIds = caseIds.split(",");
                for (int i = 0; i < orderIds.length; i++) {
                    CeeFeedbackOrderDataBB2 ceeFeedbackObj = new CeeFeedbackOrderDataBB2();
                    ceeFeedbackObj.setOrderId(orderIds[i]);
                    ceeFeedbackOrderDataList.add(ceeFeedbackObj);
                }
            }
            renderFeedbackView(ceeFeedbackOrderDataList);
        }

        // The adapter exists here only if rendering already ran. On the download path,
        // downloadOrderSummary's callback sends the shown event instead.
        if (ceeFeedbackOrderViewAdapter != null) {
            MicroInteractionEventGroup.orderFeedbackShownEvent("hp", getOrderIdsCee(), "home");
        }
        // Make the dialog window background transparent
        Drawable background = alertDialog.getWindow().getDecorView().getBackground();
        // The decor background may be missing. Setting alpha 0 leaves only the inflated layout's
        // own background visible.
        if (background != null) {
            background.setAlpha(0);
        }
        return alertDialog;
    }

    /**
     * Adapter ids joined with commas, so ids "A" and "B" become "A,B". In order mode these are
     * posted as the order ids.
     */
    private String getOrderIds() {
        return TextUtils.join(",", ceeFeedbackOrderViewAdapter.getOrderIds());
    }

    /**
     * A second id list from the adapter, used only in the analytics events.
     */
    private String getOrderIdsCee() {
        return TextUtils.join(",", ceeFeedbackOrderViewAdapter.getOrderIdsCee());
    }

    public boolean checkInternetConnection() {
        return DataUtilBB2.isInternetAvailable(getContext());
    }

    public void hideProgressView() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    public void showProgressView() {
        // The overlay takes the dialog's current height so that it covers the content. It falls
        // back to MATCH_PARENT only when mView is null.
        int height = (mView != null) ? mView.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        // The progress view is looked up lazily on first use and then reused.
        if (progressBar == null && mView != null)
            progressBar = mView.findViewById(R.id.progressView);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
    }

    /**
     * Opens the home screen as the only activity of a new task, because NEW_TASK together with
     * CLEAR_TASK removes every existing activity in that task. The host activity is finished
     * explicitly only when it is the customer feedback activity.
     */
    public void goToHome() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, HomeActivityBB2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SP.clearStack();
        startActivity(intent);
        if (activity instanceof CustomerFeedbackActivityBB2) {
            activity.finish();
        }
    }

    /**
     * Shows the error message in the error text view
     */
    private void showError(String error) {
        txtErrorMsg.setVisibility(View.VISIBLE);
        txtErrorMsg.setFocusable(true);
        txtErrorMsg.requestFocus();
        if (null != txtErrorMsg)
            txtErrorMsg.setText(error);
    }

    /**
     * Does nothing when the error view has not been found yet or is already hidden.
     */
    private void hideError() {
        if (null != txtErrorMsg)
            if (txtErrorMsg.isShown())
                txtErrorMsg.setVisibility(View.GONE);
    }

    /**
     * downloads Order summary for valid order id to load the dialog
     */
    private void downloadOrderSummary(String orderId) {
        // Only ids that start with "o." in any case are handled. Anything else returns without
        // showing the overlay or any form content.
        if (TextUtils.isEmpty(orderId) || !orderId.toLowerCase().startsWith("o."))
            return;

        final FragmentActivity activity = getActivity();
        // The string is split on commas, but only the first id is requested, with its
        // two-character prefix removed: "O.5566,O.7788" requests "5566".
        final String[] orderIds = orderId.split(",");
        if (activity == null || orderIds == null || orderIds.length <= 0) {
            return;
        }
        showProgressView();
        final HomePageApiServiceBB2 homePageApiServiceBB = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(activity, HomePageApiServiceBB2.class);
        Call<ApiResponseBB2<CeeFeedbackOrderSummaryBB2>> orderSummaryCall = homePageApiServiceBB.getOrderSummary(orderIds[0].substring(2));
        orderSummaryCall.enqueue(new Callback<ApiResponseBB2<CeeFeedbackOrderSummaryBB2>>() {
            @Override
            public void onResponse(Call<ApiResponseBB2<CeeFeedbackOrderSummaryBB2>> call, Response<ApiResponseBB2<CeeFeedbackOrderSummaryBB2>> response) {

                // The response can arrive after the fragment has left its activity, and in that
                // case nothing is touched.
                if (!isAdded() || isDetached()) {
                    return;
                }
                // A non-2xx response, a non-zero body status or an empty order list all end in
                // showGenericError, which shows a toast, dismisses the dialog and goes home.
                if (response == null || !response.isSuccessful() || response.body().status != 0) {
                    showGenericError();
                    return;
                }
                ArrayList<CeeFeedbackOrderDataBB2> ceeFeedbackOrderDataList = response.body().getResponseData().getCeeFeedbackOrderDataList();
                if (ceeFeedbackOrderDataList == null || ceeFeedbackOrderDataList.isEmpty()) {
                    showGenericError();
                    return;
                }
                hideProgressView();
                // The form is built from the server's order list rather than from the arguments.
                renderFeedbackView(ceeFeedbackOrderDataList);
                if (ceeFeedbackOrderViewAdapter != null) {
                    MicroInteractionEventGroup.orderFeedbackShownEvent("hp", getOrderIdsCee(), "home");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBB2<CeeFeedbackOrderSummaryBB2>> call, Throwable t) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                showGenericError();
            }
        });
    }

    /**
     * Clears focus from the comment box and hides the keyboard when a touch starts outside the
     * box's on-screen rectangle. Returning false leaves the event for the touched view, so the
     * rating bars and the pager still react to it.
     */
    private View.OnTouchListener clearCommentEditTextFocus = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (editTextComments.isFocused()) {
                    Rect viewRect = new Rect();
                    editTextComments.getGlobalVisibleRect(viewRect);
                    // Raw coordinates are relative to the screen, which matches the global visible
                    // rectangle they are tested against.
                    if (!viewRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        editTextComments.clearFocus();
                        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Touches reaching the fragment itself go through the same focus-clearing logic.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return clearCommentEditTextFocus.onTouch(view, event);
    }

    /**
     * Ends the dialog whenever the summary download fails, so an empty form is never left open.
     */
    private void showGenericError() {
        showToast(getString(R.string.generic_error_try_again));
        hideProgressView();
        dismissDialog();
        goToHome();
    }

    /**
     * Wires the whole form, and does nothing if the view or the list is missing. Later validation
     * and posting rely on the fields assigned here: editTextComments, btnContinue, txtErrorMsg and
     * selectedReasonIdList.
     */
    private void renderFeedbackView(ArrayList<CeeFeedbackOrderDataBB2> ceeFeedbackOrderDataList) {
        if (mView != null && ceeFeedbackOrderDataList != null && !ceeFeedbackOrderDataList.isEmpty()) {
            final ScrollView scrollView = mView.findViewById(R.id.scroll_view);
            scrollView.setVisibility(View.VISIBLE);
            selectedReasonIdList = new ArrayList<>();
            final ViewFlipper viewFlipper = mView.findViewById(R.id.viewFlipper);

            final TextView ratingHeading = mView.findViewById(R.id.txtCeeRatingHeading);
            final TextView txtWhatWentWrong = mView.findViewById(R.id.txtWhatWentWrong);
            TextView txtOverAllExp = mView.findViewById(R.id.txtOverAllExp);
            final TextView needHelpText = mView.findViewById(R.id.txtNeedHelp);
            final TextView txtWhyRatingsHeader = mView.findViewById(R.id.txtWhyRatingsHeader);
            final TextView txtWhyRatingsMsg = mView.findViewById(R.id.txtWhyRatingsMsg);
            final TextView txtWhyRatingsMsgOne = mView.findViewById(R.id.txtWhyRatingsMsgOne);
            final TextView txtWhyRatingsMsgTwo = mView.findViewById(R.id.txtWhyRatingsMsgTwo);
            TextView txtNeedHelpTitle = mView.findViewById(R.id.txtNeedHelpTitle);

            final AppCompatRatingBar ratingBarDelExp = mView.findViewById(R.id.ratingBarDelExp);
            final AppCompatRatingBar ratingBarCeeExp = mView.findViewById(R.id.ratingBarCeeExp);
            editTextComments = mView.findViewById(R.id.editTextComments);

            LinearLayout ceeFeedbackLayout = mView.findViewById(R.id.feedBackViewContainer);
            btnContinue = mView.findViewById(R.id.btnContinue);
            Button btnSkip = mView.findViewById(R.id.btnSkip);
            btnSkip.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.VISIBLE);

            // The same focus-clearing listener is attached to the root, the pager and both rating
            // bars, so a tap on any of them outside the comment box hides the keyboard.
            mView.setOnTouchListener(clearCommentEditTextFocus);
            mView.findViewById(R.id.pager).setOnTouchListener(clearCommentEditTextFocus);
            ratingBarDelExp.setOnTouchListener(clearCommentEditTextFocus);
            ratingBarCeeExp.setOnTouchListener(clearCommentEditTextFocus);

            ceeFeedbackLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return clearCommentEditTextFocus.onTouch(v, event);
                }
            });

            // just to make sure that existing filter is honored also in addition to AsciiInputFilter
            InputFilter[] existingCommentFilters = editTextComments.getFilters();
            // If the layout already defines filters, the ASCII filter is appended and no length
            // limit is added here. Otherwise the ASCII filter is paired with a limit of 230
            // characters.
            if (existingCommentFilters != null && existingCommentFilters.length > 0) {
                List<InputFilter> filters = new ArrayList<>(existingCommentFilters.length + 1);
                filters.addAll(Arrays.asList(editTextComments.getFilters()));
                filters.add(new AsciiInputFilter());
                editTextComments.setFilters(filters.toArray(new InputFilter[filters.size()]));
            } else {
                InputFilter[] commentFilters = new InputFilter[2];
                commentFilters[0] = new AsciiInputFilter();
                commentFilters[1] = new InputFilter.LengthFilter(230);
                editTextComments.setFilters(commentFilters);
            }

            final LinearLayout layoutReasons = mView.findViewById(R.id.layoutReasons);
            final View dividerView = mView.findViewById(R.id.dividerView);
            txtErrorMsg = mView.findViewById(R.id.txtErrorMsg);

            needHelpText.setTypeface(novaMedium);
            txtNeedHelpTitle.setTypeface(novaMedium);
            txtWhyRatingsHeader.setTypeface(novaRegular);
            txtWhyRatingsMsg.setTypeface(novaRegular);
            txtWhyRatingsMsgOne.setTypeface(novaRegular, Typeface.ITALIC);
            ratingHeading.setTypeface(novaRegular);
            txtOverAllExp.setTypeface(novaRegular);
            txtWhatWentWrong.setTypeface(novaRegular);
            txtWhyRatingsMsgTwo.setTypeface(novaRegular);

            // Layer 0 of each star drawable is tinted grey and layer 2 the primary action colour.
            // Layer 1 keeps its default look.
            LayerDrawable stars = (LayerDrawable) ratingBarCeeExp.getProgressDrawable();
            int colorBigBasket = ContextCompat.getColor(ratingBarCeeExp.getContext(), R.color.primaryactionbuttoncolor);
            int colorGrey = ContextCompat.getColor(ratingBarCeeExp.getContext(), R.color.rating_bar_unselected_color);
            DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(0)), colorGrey);
            DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), colorBigBasket);

            LayerDrawable starsDel = (LayerDrawable) ratingBarDelExp.getProgressDrawable();
            DrawableCompat.setTint(DrawableCompat.wrap(starsDel.getDrawable(0)), colorGrey);
            DrawableCompat.setTint(DrawableCompat.wrap(starsDel.getDrawable(2)), colorBigBasket);

            // Creates the adapter that updateCeeOrderDataInPreference and the two id helpers read
            // later.
            renderOrdersViewPager(ceeFeedbackOrderDataList);

            // Order mode shows the second rating bar, the reason area and the help link. Case-id
            // mode hides them all, leaving only the delivery rating and the comment box.
            if (isFromOrder) {
                ratingHeading.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                needHelpText.setVisibility(View.VISIBLE);
                ratingBarCeeExp.setVisibility(View.VISIBLE);

                // Opens the help side of the flipper after hiding the keyboard.
                needHelpText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null) {
                            return;
                        }
                        clearFoucsAndHideKeyBoard();
                        AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
                    }
                });

                if (txtTitleInNeedHelp != null) {
                    // Flipping back re-checks Continue, which is enabled only when both bars have
                    // a rating. Focus is then requested on the title layout.
                    txtTitleInNeedHelp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() == null) {
                                return;
                            }
                            clearFoucsAndHideKeyBoard();
                            AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
                            if (ratingBarDelExp.getRating() == 0 || ratingBarCeeExp.getRating() == 0)
                                setContinueEnabled(false);
                            else
                                setContinueEnabled(true);

                            mView.findViewById(R.id.layoutTitle).setFocusable(true);
                            mView.findViewById(R.id.layoutTitle).requestFocus();
                        }
                    });
                }

                // Reason buttons are built only in order mode, and only when a reason list was
                // parsed.
                renderReasons(layoutReasons, ceeFeedBackReasonsList, novaRegular);
            } else {
                ratingHeading.setVisibility(View.GONE);
                ratingBarCeeExp.setVisibility(View.GONE);
                layoutReasons.setVisibility(View.GONE);
                txtWhatWentWrong.setVisibility(View.GONE);
                needHelpText.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            // The reasons area starts hidden and appears once a low rating is chosen.
            handleReasonsLayoutVisibility(scrollView, layoutReasons, txtWhatWentWrong, View.GONE);

            ratingBarDelExp.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A user drag down to zero stars is bumped back to one. setRating calls this
                    // listener again with rating 1 and fromUser false, which then runs the checks
                    // below.
                    if (rating == 0 && fromUser) {
                        ratingBarDelExp.setRating(1.0f);
                        return;
                    }

                    // Reasons show when either visible bar holds a rating from 1 to 3 inclusive.
                    // For example, delivery 4 with a second rating of 2 shows them, while 0 means
                    // unrated and does not count. && binds tighter than ||, so the first clause
                    // reads (rating != 0 && rating <= 3).
                    if (rating != 0 && rating <= 3 ||
                            (ratingBarCeeExp.getVisibility() == View.VISIBLE && ratingBarCeeExp.getRating() != 0 && ratingBarCeeExp.getRating() <= 3))
                        handleReasonsLayoutVisibility(scrollView, layoutReasons, txtWhatWentWrong, View.VISIBLE);
                    else
                        handleReasonsLayoutVisibility(scrollView, layoutReasons, txtWhatWentWrong, View.GONE);

                    // Continue needs a delivery rating, and in order mode the second rating as
                    // well.
                    if (rating == 0 || (isFromOrder && ratingBarCeeExp.getRating() == 0))
                        setContinueEnabled(false);
                    else
                        setContinueEnabled(true);
                }
            });

            ratingBarCeeExp.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The second bar is hidden in case-id mode, so changes to it are ignored
                    // there.
                    if (!isFromOrder)
                        return;

                    if (rating == 0 && fromUser) {
                        ratingBarCeeExp.setRating(1.0f);
                        return;
                    }

                    // Mirrors the delivery listener with the two bars swapped. The delivery bar is
                    // tested without a visibility check.
                    if (rating != 0 && rating <= 3 || (ratingBarDelExp.getRating() != 0 && ratingBarDelExp.getRating() <= 3))
                        handleReasonsLayoutVisibility(scrollView, layoutReasons, txtWhatWentWrong, View.VISIBLE);
                    else
                        handleReasonsLayoutVisibility(scrollView, layoutReasons, txtWhatWentWrong, View.GONE);

                    if (rating == 0 || ratingBarDelExp.getRating() == 0)
                        setContinueEnabled(false);
                    else
                        setContinueEnabled(true);
                }
            });

            // 2 selects the right compound drawable
            txtErrorMsg.setOnTouchListener(new OnCompoundDrawableClickListener(2) {
                @Override
                public void onRightDrawableClicked() {
                    txtErrorMsg.setVisibility(View.GONE);
                }

                @Override
                public void onLeftDrawableClicked() {
                }
            });

            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skip records the skipped event and flags the stored order as shown before
                    // going home, without posting anything.
                    MicroInteractionEventGroup.orderFeedbackSkippedEvent("hp", getOrderIdsCee(), "home");
                    updateCeeOrderDataInPreference();
                    goToHome();
                }
            });

            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The submitted event fires before any validation, with both ratings rounded
                    // to whole stars, so it is also sent when the checks below reject the form.
                    MicroInteractionEventGroup.orderFeedbackSubmittedEvent("hp", getOrderIdsCee(), "home", Math.round(ratingBarDelExp.getRating()), Math.round(ratingBarCeeExp.getRating()));
                    if (getActivity() == null) {
                        return;
                    }
                    txtErrorMsg.setVisibility(View.GONE);
                    // Reasons are required only in order mode, when a reason list exists and a
                    // rating is 3 or less with nothing selected (see isRatingReasonsNotFilled).
                    // For example, delivery 5 and second rating 2 with no selection shows this
                    // error.
                    if (isFromOrder && ceeFeedBackReasonsList != null && !ceeFeedBackReasonsList.isEmpty() && isRatingReasonsNotFilled(selectedReasonIdList, ratingBarDelExp, ratingBarCeeExp)) {
                        showError(getString(R.string.rating_reason_must));
                        return;
                    }

                    // A zero delivery rating blocks submission in both modes.
                    if (ratingBarDelExp.getRating() != 0) {
                        if (isFromOrder) {
                            String reasonIds = "";
                            // When both ratings are above 3 the reason ids are sent empty, even if
                            // some were toggled earlier, because the reason area is hidden in that
                            // state.
                            if (ratingBarCeeExp.getRating() > 3 && ratingBarDelExp.getRating() > 3)
                                reasonIds = "";
                            else
                                reasonIds = TextUtils.join(",", selectedReasonIdList);
                            if (ratingBarCeeExp.getRating() != 0) {
                                HashMap<String, Object> eventValue = new HashMap<>();
                                // The rating event reports the delivery rating and the delivery
                                // bar's star count in both modes.
                                eventValue.put("af_rating_value", Float.valueOf(ratingBarDelExp.getRating()));
                                eventValue.put("af_max_rating_value", Integer.valueOf(ratingBarDelExp.getNumStars()));
                                if (getActivity() instanceof BaseActivityBB2) {
                                    ((BaseActivityBB2) getActivity()).trackEventAppsFlyer("rating", eventValue);
                                }
                                // Ratings are truncated to whole numbers and sent as strings, so
                                // 4.0 becomes "4". In this mode the order ids come from the
                                // adapter, not from caseIds.
                                postFeedback(
                                        getOrderIds(),
                                        reasonIds,
                                        editTextComments.getText().toString().trim(),
                                        String.valueOf((int) ((ratingBarCeeExp.getRating()))),
                                        String.valueOf((int) ((ratingBarDelExp.getRating())))
                                );
                            } else
                                showError(getString(R.string.rate_cee));
                        } else {
                            HashMap<String, Object> eventValue = new HashMap<>();
                            eventValue.put("af_rating_value", Float.valueOf(ratingBarDelExp.getRating()));
                            eventValue.put("af_max_rating_value", Integer.valueOf(ratingBarDelExp.getNumStars()));
                            if (getActivity() instanceof BaseActivityBB2) {
                                ((BaseActivityBB2) getActivity()).trackEventAppsFlyer("rating", eventValue);
                            }
                            String reasonIds = TextUtils.join(",", selectedReasonIdList);
                            // Case-id mode posts the raw caseIds string and no second rating.
                            postFeedback(
                                    caseIds,
                                    reasonIds,
                                    editTextComments.getText().toString().trim(),
                                    null,
                                    String.valueOf((int) ratingBarDelExp.getRating())
                            );
                        }
                    } else
                        showError(getString(R.string.please_rate_del_exp));
                }
            });
        }
    }

    private void renderOrdersViewPager(ArrayList<CeeFeedbackOrderDataBB2> ceeFeedbackOrderDataList) {
        FragmentActivity activity = getActivity();
        // The adapter is only created when the view, the activity and a non-empty list are all
        // present.
        if (mView == null || activity == null || ceeFeedbackOrderDataList == null || ceeFeedbackOrderDataList.isEmpty()) {
            return;
        }

        ceeFeedbackOrderViewAdapter = new CeeFeedbackOrderViewAdapterBB2(activity, ceeFeedbackOrderDataList, isFromOrder);

        WrapContentHeightViewPager pager = mView.findViewById(R.id.pager);
        pager.setAdapter(ceeFeedbackOrderViewAdapter);
        pager.setCurrentItem(0);

        pagerIndicator = mView.findViewById(R.id.pagerIndicator);
        // The dot indicator is shown only when there is more than one order to page through.
        if (ceeFeedbackOrderDataList.size() > 1) {
            setCustomIndicator(pager, pagerIndicator);
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Lays the reasons out two per row: first all the full pairs, then a lone last reason next to
     * an empty weighted spacer so it keeps half the width. For 5 reasons, size becomes 4, giving
     * rows (0,1) and (2,3), then the row (4, spacer).
     */
    private void renderReasons(LinearLayout layoutReasons, ArrayList<OrderCancelReasonBB2> orderCancelReasons, Typeface regularTypeFace) {
        if (orderCancelReasons == null || orderCancelReasons.isEmpty()) {
            return;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_mini);
        // One listener instance serves every button. The typeface parameter styles the buttons at
        // first, while the listener switches between the fields novaRegular and novaMedium.
        ReasonsButtonOnClickListener reasonsButtonOnClickListener = new ReasonsButtonOnClickListener(getContext(), novaMedium, novaRegular);
        int count = 0;
        // Rounding the count down to an even number keeps index count+1 inside the list on every
        // pass of the loop.
        int size = orderCancelReasons.size() % 2 == 0 ? orderCancelReasons.size() : orderCancelReasons.size() - 1;
        while (count < size) {
            LinearLayout linearLayout = createLinerHorizontalLayout();
            Button leftButton = createButton(orderCancelReasons.get(count), margin, regularTypeFace, reasonsButtonOnClickListener);
            count++;
            Button rightButton = createButton(orderCancelReasons.get(count), margin, regularTypeFace, reasonsButtonOnClickListener);
            linearLayout.addView(leftButton);
            linearLayout.addView(rightButton);
            layoutReasons.addView(linearLayout);
            count++;
        }


        if (orderCancelReasons.size() % 2 > 0) {
            int lastIndex = orderCancelReasons.size() - 1;
            LinearLayout linearLayout = createLinerHorizontalLayout();
            Button leftButton = createButton(orderCancelReasons.get(lastIndex), margin, regularTypeFace, reasonsButtonOnClickListener);
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f));
            linearLayout.addView(leftButton);
            linearLayout.addView(view);
            layoutReasons.addView(linearLayout);
        }
    }

    /**
     * Shows or hides the reason prompt and the buttons. Outside order mode, or without a reason
     * list, both are forced hidden whatever visibility is asked for. Any error message is cleared
     * on every call.
     */
    private void handleReasonsLayoutVisibility(final ScrollView scrollView, final LinearLayout layoutReasons, final TextView txtWhatWentWrong, int visibility) {
        hideError();
        if (!isFromOrder || null == ceeFeedBackReasonsList || ceeFeedBackReasonsList.isEmpty()) {
            txtWhatWentWrong.setVisibility(View.GONE);
            layoutReasons.setVisibility(View.GONE);
            return;
        }
        txtWhatWentWrong.setVisibility(visibility);
        layoutReasons.setVisibility(visibility);
        if (layoutReasons.getChildCount() > 0) {
            // The scroll is posted so that it runs after the layout has taken the new visibility.
            // It is also scheduled when the area is being hidden.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * True when a reason is needed but none is selected: delivery at most 3, or a visible second
     * bar at most 3, with an empty selection. Unlike the listeners, this counts a zero rating as
     * low, so delivery 5 with an unrated visible second bar and no reasons returns true.
     */
    private boolean isRatingReasonsNotFilled(ArrayList<String> selectedReasonIdList, RatingBar ratingBarDelExp, RatingBar ratingBarCeeExp) {
        return ((ratingBarDelExp.getRating() <= 3 || (ratingBarCeeExp.getVisibility() == View.VISIBLE && ratingBarCeeExp.getRating() <= 3)) &&
                (null == selectedReasonIdList || selectedReasonIdList.isEmpty()));
    }

    /**
     * Has no effect until renderFeedbackView has found the button.
     */
    private void setContinueEnabled(boolean isEnabled) {
        if (btnContinue != null) {
            if (isEnabled) {
                btnContinue.setAlpha(1.0f);
                btnContinue.setEnabled(true);
            } else {
                btnContinue.setAlpha(DISABLED_VIEW_ALPHA_VALUE);
                btnContinue.setEnabled(false);
            }
        }
    }

    /**
     * Resets the indicator, binds it to the pager with the selected and unselected dot colours,
     * then redraws it.
     */
    public void setCustomIndicator(ViewPager viewPager, PagerIndicator pagerIndicator) {
        if (pagerIndicator != null) {
            pagerIndicator.destroySelf();
        }
        pagerIndicator.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        pagerIndicator.setViewPager(viewPager);
        pagerIndicator.setDefaultIndicatorColor(ContextCompat.getColor(viewPager.getContext(), R.color.colorPrimary), ContextCompat.getColor(viewPager.getContext(), R.color.paging_indicator_unselected_color));
        pagerIndicator.redraw();
    }

    /**
     * Fixed tag that identifies this screen to the base dialog class.
     */
    @Override
    public String getScreenTag() {
        return "cee_feedback_screen";
    }

    /**
     * Hides the keyboard only when the comment box holds focus.
     */
    private void clearFoucsAndHideKeyBoard() {
        if (editTextComments != null && editTextComments.isFocused()) {
            editTextComments.clearFocus();
            hideKeyboard(getContext(), editTextComments);
        }
    }

    /**
     * Cancels any post call before dismissing. Dismissal uses the state-loss variant, and any
     * throwable is logged rather than rethrown, so callers always go on to navigate home.
     */
    private void dismissDialog() {
        if (postFeedbackApiCall != null) {
            BBUtilsBB2.cancelRetrofitCall(postFeedbackApiCall);
        }
        try {
            dismissAllowingStateLoss();
        } catch (Throwable e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
}
