/*
 * Builds and refreshes the payment-details panel shown during checkout or pay-now. The panel holds
 * the order bill (basket value, delivery charge, wallet and NeuCoins deductions, voucher, savings,
 * total payable), the wallet and NeuCoins toggles, and a dismissible top message banner.
 * getPaymentDetailsView must be called first: it inflates the layout, binds every widget field and
 * then runs createUi. The renderView overloads swap in a new potential-order summary and run
 * createUi again. createUi copies the order, wallet, NeuCoins and voucher details into fields that
 * the rendering methods share, then draws the banner, the bill and both toggles in that order,
 * while user actions go out through VoucherCallbacks and analytics events go to the tracker.
 */
package com.torsalix.bb2coreModule.view.payment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.CheckoutEventGroupBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.SpannableStringBuilderCompatBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.NeuCoinsDetailsBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.OrderDetailsBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialOrderSummaryBaseBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.SavingsBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.WalletDetailsBB2;
import com.torsalix.bb2coreModule.entity.voucher.VoucherDetailsBB2;
import com.torsalix.bb2coreModule.entity.voucher.VoucherListBB2;
import com.torsalix.bb2coreModule.model.juspayresponse.DortaRixSdkParamsResponse;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

/**
 * Not a View itself: it owns the inflated panel and its widgets and keeps the summary data they
 * display. The context passed to the constructor must be both a BaseActivityBB2 and a
 * VoucherCallbacks.
 */
public class DortaRixCheckoutDetailsViewBB2 {
    /**
     * Each toggle tap, and each tap on the NeuCoins retry row, reads both checked states together
     * and passes them to onNeucoinWalletTask. setWalletLayout and setNeuCoinLayout reset these
     * states from the server-side state on every render.
     */
    private CheckedTextView walletOptionsCheckBox, neucoinOptionsCheckBox;
    /**
     * Whether the savings breakdown is open. It starts false, is flipped by tapping the
     * total-savings header, and is forced back to false when the order has no savings.
     * renderOrderSummary reads it on every render, so the open or closed state survives a
     * re-render.
     */
    private boolean isExpanded;
    private Context context;
    private View viewLine;
    private ImageView closeImageView;

    private ImageView offerImageView;
    /**
     * walletUncheckMsgView is the single top banner. The notification message, the wallet message
     * and the NeuCoins messages all take turns in it, and closeImageView hides it.
     */
    private LinearLayout walletLinearLayout, neucoinLinearLayout,walletUncheckMsgView, neucoinBalanceRetry;
    private RelativeLayout voucherInfoLayout, voucherLayoutFirstRow, walletUsedLayout;
    private RelativeLayout neucoinsUsedLayout;
    private CardView savingCardView;
    private TextView walletBalanceTV,remainingNeucoinTV, neucoinBalanceTV, topMsgTv, neucoinsUsedTextView, walletUsedTextView;
    private RelativeLayout deliveryChargeLayoutFirst, basketValueLayoutView, voucherLayoutSecondRow;
    private RelativeLayout savedOnBasketValueViewRow, deliveryTokenLayoutSecondViewRow;
    private RelativeLayout deliveryTokenLayoutFirstRow;
    private TextView deliveryTokenAmountTextView;
    private TextView savedOnBasketValueAmountTextView, deliveryTokenValueAmountTextView, voucherValueAmountTextView;
    private TextView voucherAmountTextView, remainingWalletTV, voucherTextView, voucherAppliedOnBillTextView,
            tvVoucherCode, tvShowVoucher, tvClearVoucher;
    private ImageView voucherTypeBottomImageView, voucherTypeTopImageView;

    /**
     * Replaced by each renderView call. It is dereferenced without a null check in createUi,
     * VoucherAvailable and renderOrderSummary, so it must be non-null whenever the UI is built.
     */
    private PotentialOrderSummaryBaseBB2 potentialSummaryBase;
    /**
     * walletAmountUsed is set in renderOrderSummary from a credit voucher's value, then possibly
     * overwritten in setWalletLayout, which runs later, from the wallet option's value.
     * neucoinAmountUsed is set only when the NeuCoins row is rendered in its normal, non-retry
     * form.
     */
    private String walletAmountUsed, neucoinAmountUsed;
    /**
     * May be null. Only its transaction type is read, to hide most bill rows for "pay_now".
     */
    private DortaRixSdkParamsResponse dortaRixSdkParamsResponse;
    /**
     * mOrderDetails, mWalletOption and mNeuCoinOption are cached from the summary by createUi. The
     * disable...ForCOD methods change the state of the wallet and NeuCoins objects in place, so
     * those changes reach the shared summary objects as well.
     */
    private OrderDetailsBB2 mOrderDetails;
    private WalletDetailsBB2 mWalletOption;
    private NeuCoinsDetailsBB2 mNeuCoinOption;
    private View dortaRixView;
    private VoucherDetailsBB2 voucherDetails;
    private Resources resources;
    /**
     * faceNovaRegular is the typeface passed for the remaining-wallet amount in setWalletLayout.
     */
    private Typeface faceNovaRegular, faceNovaMedium;
    private TextView basketValueAmountTextView, deliveryChargeAmountTextView, totalPayableAmountTextView;
    private RelativeLayout totalSavingTopView;
    private TextView totalSavingsAmountTextView;
    private LinearLayout totalSavingBottomView;
    /**
     * isPayNow picks between the pay-now and checkout variants of each analytics event.
     */
    private boolean isPayNow, isSelectedNeeded;
    private BaseActivityBB2 baseActivity;
    private VoucherCallbacks voucherCallbacks;
    private boolean isShowMembershipCongratsMsg;
    private String membershipCongratsMsg;
    /**
     * mEvent is a plain holder that callers set and read through getMEvent and setMEvent.
     */
    private String mEvent, mPotentialOrderId;
    /**
     * Only stores its inputs. No views exist until getPaymentDetailsView runs.
     */
    public DortaRixCheckoutDetailsViewBB2(Context context, DortaRixSdkParamsResponse dortaRixSdkParamsResponse,
                                        PotentialOrderSummaryBaseBB2 potentialSummaryBase,
                                        boolean isPayNow) {
        this.context =  context;
        this.potentialSummaryBase = potentialSummaryBase;
        this.dortaRixSdkParamsResponse = dortaRixSdkParamsResponse;
        this.isPayNow = isPayNow;
        // Both casts are made here, so a context that lacks either type throws ClassCastException
        // at construction rather than on first use.
        baseActivity = (BaseActivityBB2) context;
        voucherCallbacks = (VoucherCallbacks) context;
    }

    /**
     * Applies only when the transaction type is set and is not exactly "checkout"
     * (case-sensitive). In that case the voucher list decides whether the voucher row is shown,
     * and a null list hides it. For checkout, or a null type, nothing happens here, and
     * renderOrderSummary later makes the voucher decision for every type.
     */
    private void VoucherAvailable() {
        if (potentialSummaryBase.getTxnType() != null) {
            if (!potentialSummaryBase.getTxnType().equals("checkout")) {
                if (potentialSummaryBase.getVoucherList() != null) {
                    setVoucherAvailableMessageView(potentialSummaryBase.getVoucherList());
                } else {

                    hideVoucherView();
                }
            }
        }
    }

    /**
     * The order of steps matters. The detail fields must be read before renderTopMsgView, because
     * it reads mOrderDetails.getFinalTotal(). The bill is drawn before the toggles, so
     * setWalletLayout's wallet value replaces any credit-voucher value stored in walletAmountUsed.
     * getPotentialSummary() must be non-null, since it is dereferenced at once.
     */
    private void createUi(boolean isInitialSfree) {
        VoucherAvailable();
        PotentialSummaryBB2 potentialSummary;
        potentialSummary = potentialSummaryBase.getPotentialSummary();
        mOrderDetails = potentialSummary.getOrderDetails();
        mWalletOption = potentialSummary.getWalletDetails();
        mNeuCoinOption = potentialSummary.getNeuCoinsDetails();
        voucherDetails = potentialSummary.getVoucherDetails();
        // The flag is forwarded unchanged from getPaymentDetailsView (always false) or from the
        // two-argument renderView.
        renderTopMsgView(isInitialSfree);
        renderOrderSummary();
        setWalletLayout();
        setNeuCoinLayout();

    }


    /**
     * Sends one tracker event with subgroup "payment". A true status gives action "checkWallet"
     * and name "Checkout_WalletChecked"; false gives the matching uncheck pair. Both go under the
     * group name "CheckOutEventGroup".
     */
    private void logWalletCheckedStatusEvent(boolean status) {
        BBTracker.track(status ? CheckoutEventGroupBB2.builder()
                        .eventSubgroup("payment")
                        .action("checkWallet")
                        .eventName("Checkout_WalletChecked")
                        .build() :
                CheckoutEventGroupBB2.builder()
                        .eventSubgroup("payment")
                        .action("uncheckWallet")
                        .eventName("Checkout_WalletUnChecked")
                        .build(), "CheckOutEventGroup");
    }


    /**
     * Shows the banner and makes the close icon both hide it and clear the summary's notification
     * message. Because renderTopMsgView checks the notification message first, a later render with
     * the same summary object will not show that message again. Callers set the banner text and
     * background after this call.
     */
    private void onClickTopMsgView() {

        closeImageView.setOnClickListener(v -> {
            walletUncheckMsgView.setVisibility(View.GONE);
            potentialSummaryBase.getPotentialSummary().setNotificationMessage(null);
        });
        walletUncheckMsgView.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the NeuCoins message only while there is no notification message. Unlike
     * onClickTopMsgView, its close icon only hides the banner and clears nothing. The caller has
     * already checked that getNeuCoinsDetails() is non-null.
     */
    private void renderNeucoinDisabledMsgView() {
        if (potentialSummaryBase != null && potentialSummaryBase.getPotentialSummary()!=null) {
            if (TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getNotificationMessage())) {
                if (!TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getMessage())) {
                    walletUncheckMsgView.setBackgroundColor(context.getResources().getColor(R.color.grey_32));
                    closeImageView.setOnClickListener(v -> walletUncheckMsgView.setVisibility(View.GONE));
                    walletUncheckMsgView.setVisibility(View.VISIBLE);
                    topMsgTv.setText(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getMessage());
                }
            }
        }
    }

    /**
     * Same as the disabled-message path, with one more requirement: the wallet message must also
     * be empty, so a pending wallet message suppresses the NeuCoins retry message.
     * getWalletDetails() is dereferenced without a null check.
     */
    private void renderNeucoinRetryMsgView() {
        if (potentialSummaryBase != null && potentialSummaryBase.getPotentialSummary()!=null) {
            if (TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getNotificationMessage())) {
                if (TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getWalletDetails().getMessage())) {
                    if (!TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getMessage())) {
                        walletUncheckMsgView.setBackgroundColor(context.getResources().getColor(R.color.grey_32));
                        closeImageView.setOnClickListener(v -> walletUncheckMsgView.setVisibility(View.GONE));
                        walletUncheckMsgView.setVisibility(View.VISIBLE);
                        topMsgTv.setText(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getMessage());
                    }
                }
            }
        }
    }

    /**
     * Does nothing until the layout has been inflated, because getContentView() is null before
     * getPaymentDetailsView runs. Each call reassigns every click listener, replacing those from
     * the previous render.
     */
    private void renderOrderSummary() {
        if (getContentView() != null) {
            // Restores the open or closed state of the savings breakdown from isExpanded before
            // the savings data below decides whether the section is shown at all.
            totalSavingBottomView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            BBUtilsBB2.animateTheScreenChanges(totalSavingBottomView);
            toggleView();
            // Flips isExpanded and swaps the arrow: down when collapsed, up when expanded.
            totalSavingTopView.setOnClickListener(v -> {
                if (isExpanded) {
                    totalSavingBottomView.setVisibility(View.GONE);
                    totalSavingsAmountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.navigation_bottom_arrow, 0);
                    isExpanded = false;
                } else {
                    totalSavingsAmountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_navigation_top_arrow, 0);
                    totalSavingBottomView.setVisibility(View.VISIBLE);
                    isExpanded = true;
                }
            });
            // Clickable by default so a tap asks the host to add a voucher. When an e-voucher is
            // applied, the branch further down turns this off.
            voucherInfoLayout.setClickable(true);
            voucherInfoLayout.setOnClickListener(v -> {
                if (voucherCallbacks != null){
                    voucherCallbacks.onAddVoucher();
                }
            });
            walletOptionsCheckBox.setPressed(false);
            // The listener calls toggle() itself before reading the new state. It logs the wallet
            // event, then hands both checked states to the host. A later re-render resets the box
            // from the server-side state.
            walletOptionsCheckBox.setOnClickListener(v -> {
                ((CheckedTextView) v).toggle();
                walletOptionsCheckBox.isChecked();
                logWalletCheckedStatusEvent(walletOptionsCheckBox.isChecked());
                if (voucherCallbacks != null){
                    voucherCallbacks.onNeucoinWalletTask(walletOptionsCheckBox.isChecked(),neucoinOptionsCheckBox.isChecked());
                }
            });

            neucoinOptionsCheckBox.setPressed(false);
            neucoinOptionsCheckBox.setOnClickListener(v -> {
                ((CheckedTextView) v).toggle();
                neucoinOptionsCheckBox.isChecked();
                // Pay-now and checkout screens log different NeuCoins events for the same toggle.
                if (isPayNow)
                    CheckoutEventGroupBB2.logPayNowNeucoinsCheckedStatusEvent(neucoinOptionsCheckBox.isChecked());
                else
                    CheckoutEventGroupBB2.logCheckoutNeucoinsCheckedStatusEvent(neucoinOptionsCheckBox.isChecked());

                if (voucherCallbacks != null){
                    voucherCallbacks.onNeucoinWalletTask(walletOptionsCheckBox.isChecked(),neucoinOptionsCheckBox.isChecked());
                }
            });
            basketValueAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(basketValueAmountTextView.getContext(), mOrderDetails.getSubTotal()));
            // Three cases. A positive charge is shown as is. A zero or negative charge with a
            // positive calculated charge shows the calculated charge struck through, optionally
            // after a discount message. Any other case shows the raw charge. The 13sp text size is
            // applied only in the last two cases.
            if (mOrderDetails.getDeliveryCharge() > 0) {
                deliveryChargeAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(deliveryChargeAmountTextView.getContext(), mOrderDetails.getDeliveryCharge()));
            } else {
                if (mOrderDetails.getCalculatedDeliveryCharge() > 0) {
                    SpannableStringBuilderCompatBB2 finalSpannableBuilder = new SpannableStringBuilderCompatBB2();
                    SpannableStringBuilder kpiSpannable = BBUtilsBB2.asRupeeSymbolFormatAsMoneySpannable(deliveryChargeAmountTextView.getContext(),mOrderDetails.getCalculatedDeliveryCharge());
                    kpiSpannable.setSpan(new StrikethroughSpan(), 0, kpiSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Typeface medium, regular;
                    if (!TextUtils.isEmpty(mOrderDetails.getDeliveryChargeDiscountMessage())) {
                        regular = FontHelperBB2.getNova(context);
                        medium = FontHelperBB2.getNovaMedium(context);

                        // Example: message "FREE" gives saving "FREE " with start 5. The struck
                        // amount is appended after it and end is the total length. Spans 0–5 get
                        // the medium green style and 5–end the regular grey style; the trailing
                        // space counts toward start, so it sits in the green part.
                        String saving = mOrderDetails.getDeliveryChargeDiscountMessage() + " ";
                        int start = saving.length();
                        finalSpannableBuilder.append(saving);
                        finalSpannableBuilder.append(kpiSpannable);
                        int end = finalSpannableBuilder.length();
                        finalSpannableBuilder.setSpan(new CustomTypefaceSpanBB2(medium), 0, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        finalSpannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green_68)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        finalSpannableBuilder.setSpan(new CustomTypefaceSpanBB2(regular), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        finalSpannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.grey_5c5c5c)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        finalSpannableBuilder.append(kpiSpannable);
                    }
                    deliveryChargeAmountTextView.setText(finalSpannableBuilder);
                } else {
                    deliveryChargeAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(deliveryChargeAmountTextView.getContext(), mOrderDetails.getDeliveryCharge()));
                }
                deliveryChargeAmountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            }

            // The discount arrives as a string. Text that will not parse is treated as 0 and hides
            // both delivery-token rows. An empty string leaves those rows as the layout or an
            // earlier render left them. The parse on the display line cannot fail, because the
            // parse above already succeeded on the same string.
            String deliveryChargeLocal = mOrderDetails.getDeliveryChargeDiscount();
            if (!TextUtils.isEmpty(deliveryChargeLocal)) {
                double deliveryAmount = 0.0;
                try {
                    deliveryAmount = Double.valueOf(deliveryChargeLocal);
                } catch (NumberFormatException e) {
                    deliveryAmount = 0.0;
                }
                if (deliveryAmount > 0) {
                    deliveryTokenLayoutFirstRow.setVisibility(View.VISIBLE);
                    deliveryTokenLayoutSecondViewRow.setVisibility(View.VISIBLE);
                    deliveryTokenAmountTextView.setText(BBUtilsBB2.asRupeeSpannableMinus(deliveryTokenAmountTextView.getContext(), Double.parseDouble(deliveryChargeLocal)));
                } else {
                    deliveryTokenLayoutFirstRow.setVisibility(View.GONE);
                    deliveryTokenLayoutSecondViewRow.setVisibility(View.GONE);
                }
            }

            // A boxed Double, so null is handled: null, zero or negative hides the wallet-used
            // row.
            Double walletDeductedAmount = mOrderDetails.getWalletUsed();
            if (walletDeductedAmount != null && walletDeductedAmount > 0) {
                walletUsedLayout.setVisibility(View.VISIBLE);
                walletUsedTextView.setText(BBUtilsBB2.asRupeeSpannableMinus(walletDeductedAmount.doubleValue()));
            }
            else
                walletUsedLayout.setVisibility(View.GONE);

            // Same rule as the wallet row: only a non-null positive amount shows the NeuCoins-used
            // row.
            Double neucoinsUsedAmount = mOrderDetails.getNeucoinsUsed();
            if (neucoinsUsedAmount != null && neucoinsUsedAmount > 0) {
                neucoinsUsedLayout.setVisibility(View.VISIBLE);
                neucoinsUsedTextView.setText(BBUtilsBB2.asRupeeSpannableMinus(neucoinsUsedAmount.doubleValue()));
            }
            else
                neucoinsUsedLayout.setVisibility(View.GONE);

            totalPayableAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(totalPayableAmountTextView.getContext(), mOrderDetails.getFinalTotal()));
            VoucherDetailsBB2 evoucherDetails = null;

            // Classifies the applied voucher by type, ignoring case. "evoucher" is drawn on the
            // bill below. "credit" stores its value in walletAmountUsed. "debit" and
            // "delivery_token" take no action here. The applied-voucher event is logged only when
            // a notification message is present.
            if (voucherDetails != null && !TextUtils.isEmpty(voucherDetails.getType())) {
                if (potentialSummaryBase.getPotentialSummary() != null &&
                        potentialSummaryBase.getPotentialSummary().getNotificationMessage() != null) {
                    CheckoutEventGroupBB2.logVoucherAppliedEvent(voucherDetails, isPayNow,
                            potentialSummaryBase.getPotentialSummary().getNotificationMessage());
                }

                if (voucherDetails.getType().equalsIgnoreCase("evoucher")) {
                    evoucherDetails = voucherDetails;
                } else if (voucherDetails.getType().equalsIgnoreCase("credit")) {
                    walletAmountUsed = voucherDetails.getValue();
                } else if (voucherDetails.getType().equalsIgnoreCase("debit")) {
                } else if (voucherDetails.getType().equalsIgnoreCase("delivery_token")) {

                }
            }
            // An applied e-voucher shows its code and a clear action, hides the "View" link,
            // disables the add-voucher tap and switches to the dotted border. Its value must parse
            // as a number, or Double.parseDouble throws NumberFormatException.
            if (evoucherDetails != null) {
                voucherAmountTextView.setVisibility(View.VISIBLE);
                voucherValueAmountTextView.setVisibility(View.VISIBLE);
                tvVoucherCode.setVisibility(View.VISIBLE);
                tvVoucherCode.setText(evoucherDetails.getEvoucherCode());
                tvShowVoucher.setVisibility(View.GONE);
                tvClearVoucher.setVisibility(View.VISIBLE);
                tvClearVoucher.setClickable(true);
                tvClearVoucher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voucherCallbacks.onRemoveVoucher();
                    }
                });
                voucherInfoLayout.setClickable(false);
                voucherInfoLayout.setBackgroundResource(R.drawable.dotted_rectangle_border_for_checkout);
                voucherAmountTextView.setText(BBUtilsBB2.asRupeeSpannableMinus(voucherAmountTextView.getContext(), Double.parseDouble(evoucherDetails.getValue())));
                voucherLayoutFirstRow.setVisibility(View.VISIBLE);
                voucherLayoutSecondRow.setVisibility(View.VISIBLE);
                // For "cashback" e-vouchers the two voucher icons are shown and the minus amount
                // is hidden, and the amount moves into the label instead. String.format with %s
                // calls toString on the spannable, so the label keeps the text but not its
                // styling.
                if (!TextUtils.isEmpty(evoucherDetails.getVoucherType()) &&
                        (evoucherDetails.getVoucherType().equals("cashback"))) {
                    voucherTypeBottomImageView.setVisibility(View.VISIBLE);
                    voucherTypeTopImageView.setVisibility(View.VISIBLE);
                    voucherAmountTextView.setVisibility(View.GONE);
                    voucherTextView.setText(String.format("Voucher - %s", BBUtilsBB2.asRupeeSpannable(voucherTextView.getContext(), Double.parseDouble(evoucherDetails.getValue()))));
                } else {
                    voucherAmountTextView.setVisibility(View.VISIBLE);
                    voucherTextView.setText(context.getString(R.string.voucher_discount));
                    voucherTypeBottomImageView.setVisibility(View.GONE);
                    voucherTypeTopImageView.setVisibility(View.GONE);
                }
                voucherAppliedOnBillTextView.setVisibility(View.VISIBLE);
            } else {
                // With no e-voucher, the voucher list decides visibility for every transaction
                // type, not only the non-checkout ones that VoucherAvailable covers.
                if (potentialSummaryBase.getVoucherList() != null) {
                    setVoucherAvailableMessageView(potentialSummaryBase.getVoucherList());
                } else {
                    hideVoucherView();
                }
            }
            // The savings section appears only when total savings are positive. Each breakdown row
            // then depends on its own positive amount. This check runs after the delivery-discount
            // block, so its choice for deliveryTokenLayoutSecondViewRow wins.
            SavingsBB2 savings = mOrderDetails.getSavings();
            if (savings != null && savings.getTotalSavings() > 0) {
                totalSavingTopView.setVisibility(View.VISIBLE);
                totalSavingsAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(totalSavingsAmountTextView.getContext(), savings.getTotalSavings()));
                if (savings.getBasketSavings() > 0) {
                    savedOnBasketValueViewRow.setVisibility(View.VISIBLE);
                    savedOnBasketValueAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(savedOnBasketValueAmountTextView.getContext(), savings.getBasketSavings()));
                } else {
                    savedOnBasketValueViewRow.setVisibility(View.GONE);
                }
                if (savings.getDeliverySavings() > 0) {
                    deliveryTokenLayoutSecondViewRow.setVisibility(View.VISIBLE);
                    deliveryTokenValueAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(deliveryTokenValueAmountTextView.getContext(), savings.getDeliverySavings()));
                } else {
                    deliveryTokenLayoutSecondViewRow.setVisibility(View.GONE);
                }
                if (savings.getVoucherSavings() > 0) {
                    voucherLayoutSecondRow.setVisibility(View.VISIBLE);
                    voucherValueAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(voucherValueAmountTextView.getContext(), savings.getVoucherSavings()));
                } else {
                    voucherLayoutSecondRow.setVisibility(View.GONE);
                }
            } else {
                // With no savings the section collapses and both its header and body are hidden,
                // but the card itself stays visible, since it is the container these rows were
                // drawn in.
                isExpanded = false;
                savingCardView.setVisibility(View.VISIBLE);
                totalSavingTopView.setVisibility(View.GONE);
                totalSavingBottomView.setVisibility(View.GONE);
            }

            // Runs last, so for "pay_now" it overrides any visibility set above. getTxnType() must
            // be non-null once the response is present.
            if (dortaRixSdkParamsResponse != null) {
                if (dortaRixSdkParamsResponse.getTxnType().equals("pay_now")) {
                    voucherInfoLayout.setVisibility(View.GONE);
                    basketValueLayoutView.setVisibility(View.GONE);
                    deliveryChargeLayoutFirst.setVisibility(View.GONE);
                    savingCardView.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    walletUsedLayout.setVisibility(View.GONE);
                    neucoinsUsedLayout.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Decides what the banner shows. With a notification message, the banner is shown only when
     * the final total is 0 or below or the voucher details carry a message; otherwise its
     * visibility is left untouched. Without a notification message, an exact zero total shows the
     * wallet message, else the NeuCoins message. A non-zero total falls to the NeuCoins retry,
     * state and balance checks.
     */
    private void renderTopMsgView(boolean isInitialSfree) {
        if(potentialSummaryBase.getPotentialSummary() != null) {
            if (potentialSummaryBase.getPotentialSummary().getNotificationMessage() != null && !TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getNotificationMessage())) {
                if (mOrderDetails.getFinalTotal() <= 0
                        || (potentialSummaryBase.getPotentialSummary().getVoucherDetails() != null
                        && potentialSummaryBase.getPotentialSummary().getVoucherDetails().getMessage() != null)) {
                    onClickTopMsgView();
                    String msg = potentialSummaryBase.getPotentialSummary().getNotificationMessage();
                    String modifiedMsg;
                    // Flattens line breaks so the banner reads as one line. For example, "Voucher
                    // applied\nSave more" becomes "Voucher applied Save more".
                    if (msg != null && msg.contains("\n")) {
                        modifiedMsg = msg.replace("\n", " ");
                    } else {
                        modifiedMsg = msg;
                    }
                    topMsgTv.setText(modifiedMsg);
                    offerImageView.setImageResource(R.drawable.icon_offer_outline);
                    walletUncheckMsgView.setBackgroundColor(context.getResources().getColor(R.color.grey_32));

                }
            } else {
                // An exact double comparison, so only a total of exactly 0 reaches the wallet and
                // NeuCoins messages here.
                if (mOrderDetails.getFinalTotal() == 0){
                    if (potentialSummaryBase.getPotentialSummary().getWalletDetails().getMessage() != null && !TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getWalletDetails().getMessage())){
                        onClickTopMsgView();
                        topMsgTv.setText(potentialSummaryBase.getPotentialSummary().getWalletDetails().getMessage());
                        walletUncheckMsgView.setBackgroundColor(context.getResources().getColor(R.color.grey_32));

                    }else if (potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getMessage() != null && !TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getMessage())){
                        onClickTopMsgView();
                        topMsgTv.setText(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getMessage());
                        walletUncheckMsgView.setBackgroundColor(context.getResources().getColor(R.color.grey_32));
                    }
                }
                else {
                    if (potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails()!= null) {
                        // A pending retry shows the retry message, which is suppressed while a
                        // wallet message exists.
                        if (potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getRetry()== true) {
                            renderNeucoinRetryMsgView();
                        } else {
                            // An empty state or an empty balance hides the banner and clears the
                            // notification message on the shared summary.
                            if (TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getState())) {
                                potentialSummaryBase.getPotentialSummary().setNotificationMessage(null);
                                walletUncheckMsgView.setVisibility(View.GONE);
                            } else if (TextUtils.isEmpty(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getBalance())) {
                                potentialSummaryBase.getPotentialSummary().setNotificationMessage(null);
                                walletUncheckMsgView.setVisibility(View.GONE);
                            } else
                            if (Double.parseDouble(potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getBalance()) > 0 && potentialSummaryBase.getPotentialSummary().getNeuCoinsDetails().getState().equals("disabled")) {
                                renderNeucoinDisabledMsgView();
                            } else {
                                potentialSummaryBase.getPotentialSummary().setNotificationMessage(null);
                                walletUncheckMsgView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        potentialSummaryBase.getPotentialSummary().setNotificationMessage(null);
                        walletUncheckMsgView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Acts only when collapsed: hides the breakdown and shows the down arrow. An expanded view is
     * left as it is.
     */
    private void toggleView() {
        if (!isExpanded) {
            totalSavingBottomView.setVisibility(View.GONE);
            totalSavingsAmountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.navigation_bottom_arrow, 0);
            isExpanded = false;
        }
    }

    /**
     * Turns NeuCoins off for cash on delivery. It re-renders the row with state "off", then hides
     * the row and banner anyway, and shows final total minus the NeuCoins value. mNeuCoinOption
     * must be non-null and its value numeric, or this throws.
     */
    public void disableNeuCoinViewForCOD() {
        mNeuCoinOption.setState("off");
        setNeuCoinLayout();
        neucoinLinearLayout.setVisibility(View.GONE);
        walletUncheckMsgView.setVisibility(View.GONE);
        double value = Double.parseDouble(mNeuCoinOption.getValue());
        // Both branches give final total minus value. With a final total of 500, a value of -120
        // shows 620 and a value of 30 shows 470.
        if (value < 0.0) {
            totalPayableAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(totalPayableAmountTextView.getContext(), mOrderDetails.getFinalTotal() - value));
        } else if (value >= 0.0) {
            totalPayableAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(totalPayableAmountTextView.getContext(), mOrderDetails.getFinalTotal() - value));
        }
    }

    /**
     * Wallet counterpart of disableNeuCoinViewForCOD: state "off", re-render, hide the row and
     * banner, then show final total minus the wallet value, which must be numeric.
     */
    public void disableWalletViewForCOD() {
        mWalletOption.setState("off");
        setWalletLayout();
        walletLinearLayout.setVisibility(View.GONE);
        walletUncheckMsgView.setVisibility(View.GONE);
        double value = Double.parseDouble(mWalletOption.getValue());
        // As with NeuCoins, both branches subtract the value. A final total of 500 with a value of
        // -80 shows 580.
        if (value < 0.0) {
            totalPayableAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(totalPayableAmountTextView.getContext(), mOrderDetails.getFinalTotal() - value));
        } else if (value >= 0) {
            totalPayableAmountTextView.setText(BBUtilsBB2.asRupeeSpannable(totalPayableAmountTextView.getContext(), mOrderDetails.getFinalTotal() - value));
        }
    }

    /**
     * Inflates against viewGroup only for layout parameters and does not attach (false), so the
     * caller must add the returned view. Every widget field is bound here before createUi runs,
     * and the other rendering methods use these fields without null checks.
     */
    public View getPaymentDetailsView(ViewGroup viewGroup) {
        dortaRixView = baseActivity.getLayoutInflater().inflate(R.layout.uiv5_just_pay_payment_details_layout_bb2, viewGroup, false);
        walletOptionsCheckBox = dortaRixView.findViewById(R.id.wallet_option_checkbox);
        walletLinearLayout = dortaRixView.findViewById(R.id.walletLayout);
        voucherInfoLayout = dortaRixView.findViewById(R.id.voucherInfoLayout);
        deliveryTokenLayoutFirstRow = dortaRixView.findViewById(R.id.deliveryTokenLayoutFirstRow);
        voucherLayoutFirstRow = dortaRixView.findViewById(R.id.voucherLayoutFirstRow);
        tvVoucherCode = dortaRixView.findViewById(R.id.tvVoucherCode);
        tvClearVoucher = dortaRixView.findViewById(R.id.tvClearVoucher);
        voucherAmountTextView = dortaRixView.findViewById(R.id.voucherAmountTextView);
        basketValueAmountTextView = dortaRixView.findViewById(R.id.basketValueAmountTextView);
        deliveryChargeAmountTextView = dortaRixView.findViewById(R.id.deliveryChargeAmountTextView);
        deliveryTokenAmountTextView = dortaRixView.findViewById(R.id.deliveryTokenAmountTextView);
        totalPayableAmountTextView = dortaRixView.findViewById(R.id.totalPayableAmountTextView);
        totalSavingTopView = dortaRixView.findViewById(R.id.totalSavingTopView);
        totalSavingsAmountTextView = dortaRixView.findViewById(R.id.totalSavingsAmountTextView);
        totalSavingBottomView = dortaRixView.findViewById(R.id.totalSavingBottomView);
        savedOnBasketValueAmountTextView = dortaRixView.findViewById(R.id.savedOnBasketValueAmountTextView);
        deliveryTokenValueAmountTextView = dortaRixView.findViewById(R.id.deliveryTokenValueAmountTextView);
        voucherValueAmountTextView = dortaRixView.findViewById(R.id.voucherValueAmountTextView);
        offerImageView = dortaRixView.findViewById(R.id.offerImage);
        voucherTypeTopImageView = dortaRixView.findViewById(R.id.voucherTypeTopImageView);
        voucherTypeBottomImageView = dortaRixView.findViewById(R.id.voucherTypeBottomImageView);
        remainingWalletTV = dortaRixView.findViewById(R.id.remainingWalletTV);
        savedOnBasketValueViewRow = dortaRixView.findViewById(R.id.savedOnBasketValueViewRow);
        deliveryTokenLayoutSecondViewRow = dortaRixView.findViewById(R.id.deliveryTokenLayoutSecondViewRow);
        voucherLayoutSecondRow = dortaRixView.findViewById(R.id.voucherLayoutSecondRow);
        voucherTextView = dortaRixView.findViewById(R.id.voucherTextView);
        voucherAppliedOnBillTextView = dortaRixView.findViewById(R.id.voucherAppliedOnBillTextView);
        tvShowVoucher = dortaRixView.findViewById(R.id.tvShowVoucher);
        walletUncheckMsgView = dortaRixView.findViewById(R.id.walletUncheckMsgView);
        topMsgTv = dortaRixView.findViewById(R.id.topMsgTv);
        closeImageView = dortaRixView.findViewById(R.id.closeImageView);
        walletBalanceTV = dortaRixView.findViewById(R.id.walletBalanceTV);
        deliveryChargeLayoutFirst = dortaRixView.findViewById(R.id.deliveryChargeLayoutFirst);
        basketValueLayoutView = dortaRixView.findViewById(R.id.basketValueLayoutView);
        viewLine = dortaRixView.findViewById(R.id.viewLine);
        savingCardView = dortaRixView.findViewById(R.id.savingCardView);

        neucoinOptionsCheckBox = dortaRixView.findViewById(R.id.neucoin_option_checkbox);
        neucoinLinearLayout = dortaRixView.findViewById(R.id.neucoinLayout);
        neucoinBalanceTV = dortaRixView.findViewById(R.id.neucoinBalanceTV);
        remainingNeucoinTV = dortaRixView.findViewById(R.id.remainingNeuCoins);
        neucoinBalanceRetry = dortaRixView.findViewById(R.id.neucoinBalanceRetry);
        neucoinsUsedLayout = dortaRixView.findViewById(R.id.neucoinsUsedLayoutView);
        walletUsedLayout = dortaRixView.findViewById(R.id.walletUsedLayoutView);
        neucoinsUsedTextView = dortaRixView.findViewById(R.id.neucoinsUsedAmountTextView);
        walletUsedTextView = dortaRixView.findViewById(R.id.walletUsedAmountTextView);
        // The first render always passes false for the initial flag. Later renders choose the flag
        // through renderView.
        createUi(false);
        return dortaRixView;
    }

    /**
     * The null check lets this run before inflation without failing.
     */
    public void hideVoucherView() {
        if (voucherInfoLayout != null) {
            voucherInfoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the summary and rebuilds the whole panel, including every listener.
     * getPaymentDetailsView must have run first, because the wallet and NeuCoins renderers touch
     * widgets unconditionally.
     */
    public void renderView(PotentialOrderSummaryBaseBB2 potentialSummaryBase) {
        this.potentialSummaryBase = potentialSummaryBase;
        createUi(false);
    }

    /**
     * The row is shown normally only when the balance is non-null, numerically non-zero and marked
     * visible, with no retry pending. A pending retry shows the disabled retry form even when the
     * balance is null or zero. Anything else hides the row. Example: balance "250" with state
     * "off" gives an unchecked, enabled box with the balance shown with a plus sign.
     */
    public void setNeuCoinLayout() {
        if (mNeuCoinOption != null ) {
            // A non-numeric balance throws NumberFormatException. "0" and "0.00" both count as
            // zero and skip to the retry check.
            if ( mNeuCoinOption.getBalance() != null && Double.parseDouble(mNeuCoinOption.getBalance()) != 0.0 && mNeuCoinOption.getVisible()) {
                if (mNeuCoinOption.getRetry()== false) {
                    CheckoutEventGroupBB2.logNeucoinsShownStatusEvent(isPayNow);
                    neucoinAmountUsed = mNeuCoinOption.getValue();
                    neucoinLinearLayout.setVisibility(View.VISIBLE);
                    neucoinOptionsCheckBox.setVisibility(View.VISIBLE);
                    remainingNeucoinTV.setVisibility(View.VISIBLE);
                    // The alpha values are set back to full here, undoing the dimming applied by
                    // an earlier disabled or retry render.
                    remainingNeucoinTV.setAlpha(0.6f);
                    remainingNeucoinTV.setText(BBUtilsBB2.neucoinsBalance(remainingNeucoinTV.getContext(),mNeuCoinOption.getBalance()));
                    neucoinOptionsCheckBox.setAlpha(1f);
                    neucoinBalanceRetry.setVisibility(View.GONE);
                    // Lowercased, so "ON" and "on" match alike. A null state would throw.
                    String state = mNeuCoinOption.getState().toLowerCase();
                    switch (state) {
                        case "on":
                            neucoinOptionsCheckBox.setText(R.string.neucoin_selected);
                            neucoinOptionsCheckBox.setChecked(true);
                            neucoinOptionsCheckBox.setEnabled(true);
                            neucoinBalanceTV.setVisibility(View.VISIBLE);
                            neucoinBalanceRetry.setVisibility(View.GONE);
                            // "on" shows the value being used with a minus sign, while "off" and
                            // "disabled" show the available balance with a plus sign.
                            neucoinBalanceTV.setText(BBUtilsBB2.asRupeeSpannableFormatMinus(neucoinBalanceTV.getContext(),
                                    BBUtilsBB2.formatAsMoney(Double.valueOf(Double.parseDouble(mNeuCoinOption.getValue())))));

                            break;
                        case "off":
                            neucoinOptionsCheckBox.setText(R.string.neucoin_unselected);
                            neucoinOptionsCheckBox.setChecked(false);
                            neucoinOptionsCheckBox.setEnabled(true);
                            neucoinBalanceTV.setVisibility(View.VISIBLE);
                            neucoinBalanceRetry.setVisibility(View.GONE);
                            neucoinBalanceTV.setText(BBUtilsBB2.asRupeeSpannableFormatPlus(neucoinBalanceTV.getContext(),
                                    BBUtilsBB2.formatAsMoney(Double.valueOf(Double.parseDouble(mNeuCoinOption.getBalance())))));
                            break;
                        case "disabled":
                            neucoinOptionsCheckBox.setText(R.string.neucoin_unselected);
                            neucoinOptionsCheckBox.setChecked(false);
                            neucoinOptionsCheckBox.setEnabled(false);
                            neucoinBalanceTV.setVisibility(View.VISIBLE);
                            neucoinOptionsCheckBox.setAlpha(0.5f);
                            neucoinBalanceTV.setAlpha(0.5f);
                            neucoinBalanceTV.setText(BBUtilsBB2.asRupeeSpannableFormatPlus(neucoinBalanceTV.getContext(),
                                    BBUtilsBB2.formatAsMoney(Double.valueOf(Double.parseDouble(mNeuCoinOption.getBalance())))));
                            break;
                        // An unknown state keeps the row visible, and the box's checked state
                        // stays as the previous render left it.
                        default:
                            neucoinOptionsCheckBox.setVisibility(View.VISIBLE);
                            neucoinLinearLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                  // Wires the retry tap first, then disables and dims the box, replaces the
                  // balance with the retry row and logs a failed-to-load event.
                  neucoinsRetry();
                    remainingNeucoinTV.setVisibility(View.GONE);
                    neucoinOptionsCheckBox.setChecked(false);
                    neucoinOptionsCheckBox.setEnabled(false);
                    neucoinOptionsCheckBox.setText(R.string.neucoin_unselected);
                    neucoinOptionsCheckBox.setTextColor(ContextCompat.getColor(neucoinOptionsCheckBox.getContext(),R.color.grey_4a));
                    neucoinOptionsCheckBox.setAlpha(0.5f);
                    neucoinBalanceTV.setVisibility(View.GONE);
                    neucoinBalanceRetry.setVisibility(View.VISIBLE);
                    // The error text comes from a newly built ErrorData, not from any response,
                    // and is logged alongside the NeuCoins message.
                    ErrorData errorData = new ErrorData();
                    String errorMsg = errorData.getErrorDisplayMsg();
                    if (isPayNow){
                        CheckoutEventGroupBB2.logPayNowNeucoinsBalanceFailedToLoad(errorMsg,"paynow",mNeuCoinOption.getMessage());
                    } else {
                        CheckoutEventGroupBB2.logCheckoutNeucoinsBalanceFailedToLoad(errorMsg,"checkout",mNeuCoinOption.getMessage());
                    }
                }
            } else if (mNeuCoinOption.getRetry()== true) {
                remainingNeucoinTV.setVisibility(View.GONE);
                neucoinsRetry();
                neucoinOptionsCheckBox.setChecked(false);
                neucoinOptionsCheckBox.setEnabled(false);
                neucoinOptionsCheckBox.setText(R.string.neucoin_unselected);
                neucoinOptionsCheckBox.setTextColor(ContextCompat.getColor(neucoinOptionsCheckBox.getContext(),R.color.grey_4a));
                neucoinOptionsCheckBox.setAlpha(0.5f);
                neucoinBalanceTV.setVisibility(View.GONE);
                neucoinBalanceRetry.setVisibility(View.VISIBLE);
                ErrorData errorData = new ErrorData();
                String errorMsg = errorData.getErrorDisplayMsg();
                if (isPayNow){
                    CheckoutEventGroupBB2.logPayNowNeucoinsBalanceFailedToLoad(errorMsg,"paynow",mNeuCoinOption.getMessage());
                } else {
                    CheckoutEventGroupBB2.logCheckoutNeucoinsBalanceFailedToLoad(errorMsg,"checkout",mNeuCoinOption.getMessage());
                }
            }
            else {
                neucoinLinearLayout.setVisibility(View.GONE);
                neucoinOptionsCheckBox.setVisibility(View.GONE);
            }
        } else {
            neucoinLinearLayout.setVisibility(View.GONE);
            neucoinOptionsCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility from isVoucherEnabled, then always resets the row to its "available" look:
     * green border, applied-voucher rows hidden, "View" shown and clear disabled. Three active
     * vouchers read "3 vouchers available"; a null or empty list reads "0 vouchers available". The
     * widgets must already be bound.
     */
    public void setVoucherAvailableMessageView(VoucherListBB2 voucherList) {
        if (voucherList != null && voucherList.isVoucherEnabled()) {
            showVoucherView();
        } else {
            hideVoucherView();
        }
        voucherInfoLayout.setBackgroundResource(R.drawable.checkout_green_border);
        voucherAppliedOnBillTextView.setVisibility(View.GONE);
        voucherLayoutFirstRow.setVisibility(View.GONE);
        voucherLayoutSecondRow.setVisibility(View.GONE);
        offerImageView.setImageResource(R.drawable.icon_offer_outline);
        voucherAmountTextView.setVisibility(View.GONE);
        voucherValueAmountTextView.setVisibility(View.GONE);
        tvShowVoucher.setVisibility(View.VISIBLE);
        tvShowVoucher.setText("View");
        tvClearVoucher.setVisibility(View.GONE);
        tvClearVoucher.setClickable(false);
        tvVoucherCode.setVisibility(View.VISIBLE);
        if (voucherList != null && voucherList.getActiveVouchers() != null && !voucherList.getActiveVouchers().isEmpty()) {
            tvVoucherCode.setText(String.format("%d vouchers available", (voucherList.getActiveVouchers().size())));
        } else {
            tvVoucherCode.setText(String.format("%d vouchers available", 0));
        }
    }

    /**
     * The row is shown only when the balance is non-null and non-zero. Only state "on" computes a
     * remaining amount, as balance plus the value used: for balance "300" and value "-120" that is
     * 180, which is shown.
     */
    public void setWalletLayout() {
        if (mWalletOption != null && mWalletOption.getBalance() != null && Double.parseDouble(mWalletOption.getBalance()) != 0.0) {
            walletAmountUsed = mWalletOption.getValue();
            walletLinearLayout.setVisibility(View.VISIBLE);
            walletOptionsCheckBox.setVisibility(View.VISIBLE);
            double remainingWallet = 0;
            // Lowercased before the switch. A null state would throw.
            String state = mWalletOption.getState().toLowerCase();
            switch (state) {
                case "on":
                    walletOptionsCheckBox.setText(R.string.used_wallet_credit);
                    walletOptionsCheckBox.setChecked(true);
                    walletOptionsCheckBox.setEnabled(true);
                    if (!TextUtils.isEmpty(walletAmountUsed)) {
                        walletBalanceTV.setText(BBUtilsBB2.asRupeeSpannableFormatMinus(walletBalanceTV.getContext(), BBUtilsBB2.formatAsMoney(Double.valueOf(Double.parseDouble(walletAmountUsed)))));
                        remainingWallet = Double.parseDouble(mWalletOption.getBalance()) + Double.parseDouble(walletAmountUsed);
                    }
                    break;
                case "off":
                    walletOptionsCheckBox.setText(R.string.wallet_unselected);
                    walletOptionsCheckBox.setChecked(false);
                    walletOptionsCheckBox.setEnabled(true);
                    walletBalanceTV.setText(BBUtilsBB2.asRupeeSpannableFormatPlus(walletBalanceTV.getContext(), BBUtilsBB2.formatAsMoney(Double.valueOf(Double.parseDouble(mWalletOption.getBalance())))));
                    break;
                // "disabled" keeps the box checked but not tappable and greys the amount. Math.abs
                // makes a balance of "-50" display as 50 with a plus sign.
                case "disabled":
                    walletOptionsCheckBox.setText(R.string.used_wallet_debit);
                    walletOptionsCheckBox.setChecked(true);
                    walletOptionsCheckBox.setEnabled(false);
                    walletBalanceTV.setTextColor(context.getResources().getColor(R.color.grey_8f));
                    String amount = BBUtilsBB2.formatAsMoney(Math.abs(Double.parseDouble(mWalletOption.getBalance())));
                    walletBalanceTV.setText(BBUtilsBB2.asRupeeSpannableFormatPlus(walletBalanceTV.getContext(), amount));
                    break;
                // An unknown state hides the wallet row. remainingWallet stays 0, so the remaining
                // text is hidden as well.
                default:
                    walletOptionsCheckBox.setVisibility(View.GONE);
                    walletLinearLayout.setVisibility(View.GONE);

            }
            // Only a positive remaining amount is shown, so "off" and "disabled" always hide it.
            // The %s formatting turns the amount spannable into plain text.
            if ((remainingWallet) > 0.0) {
                remainingWalletTV.setVisibility(View.VISIBLE);
                remainingWalletTV.setText(String.format("%s %s", context.getString(R.string.remainingWallet), BBUtilsBB2.asRupeeSpannable(remainingWalletTV.getContext(), remainingWallet, faceNovaRegular)));
            } else {
                remainingWalletTV.setVisibility(View.GONE);
            }
        } else {
            walletLinearLayout.setVisibility(View.GONE);
            walletOptionsCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * The null check lets this run before inflation.
     */
    public void showVoucherView() {
        if (voucherInfoLayout != null) {
            voucherInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null until getPaymentDetailsView inflates the layout. renderOrderSummary uses this as its
     * guard.
     */
    public View getContentView() {
        return dortaRixView;
    }
    /**
     * Same as the one-argument renderView, but forwards the flag through createUi to
     * renderTopMsgView.
     */
    public void renderView(PotentialOrderSummaryBaseBB2 potentialSummaryBase, boolean isInitialSfreePlacement) {
        this.potentialSummaryBase = potentialSummaryBase;
        createUi(isInitialSfreePlacement);
    }
    /**
     * Sets the retry row's listener. A tap asks the host to re-run the wallet and NeuCoins task
     * with both current states, then logs an event. mNeuCoinOption is read after the callback
     * returns: if the host re-renders synchronously, the log follows the new summary, otherwise
     * the one on screen.
     */
    private void neucoinsRetry() {
        neucoinBalanceRetry.setOnClickListener(v -> {
            if (voucherCallbacks != null) {
                voucherCallbacks.onNeucoinWalletTask(walletOptionsCheckBox.isChecked(),neucoinOptionsCheckBox.isChecked());
            }
            // No retry pending counts as a successful retry. Otherwise the failed-to-load event is
            // logged with an empty error and the label "Retry".
            if (mNeuCoinOption.getRetry()== false) {
                CheckoutEventGroupBB2.logNeucoinsRetrySuccess(isPayNow);
            } else if (isPayNow){
                CheckoutEventGroupBB2.logPayNowNeucoinsBalanceFailedToLoad("","Retry",mNeuCoinOption.getMessage());
            }
            else {
                CheckoutEventGroupBB2.logCheckoutNeucoinsBalanceFailedToLoad("","Retry",mNeuCoinOption.getMessage());
            }
        });
    }
    public void showShimmerForVoucherAvailableMessageView() {
    }



    public String getMEvent() {
        return mEvent;
    }

    public void setMEvent(String mEvent) {
        this.mEvent = mEvent;
    }

    /**
     * Both getters return the widgets bound by getPaymentDetailsView, so the host can read their
     * checked states. Both are null before inflation.
     */
    public CheckedTextView getWalletOptionsCheckBox() {
        return walletOptionsCheckBox;
    }

    public CheckedTextView getNeuCoinOptionsCheckBox() {
        return neucoinOptionsCheckBox;
    }

    /**
     * Implemented by the host context, which the constructor casts to this type.
     * onNeucoinWalletTask gets both checked states after a wallet or NeuCoins toggle or a retry
     * tap. onAddVoucher comes from tapping the voucher row while no e-voucher is applied.
     * onRemoveVoucher comes from the clear action on an applied e-voucher.
     */
    public interface VoucherCallbacks {
        void onNeucoinWalletTask(boolean walletOptionsCheckBoxChecked, boolean neuCoinOptionsCheckBoxChecked);
        void onAddVoucher();

        void onRemoveVoucher();
    }

}
