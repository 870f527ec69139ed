/*
 * Shows a non-cancelable confirmation dialog when the delivery address or city changes, and lists
 * any basket items flagged by the availability check. A static factory packs every argument into
 * the fragment's Bundle, and onCreateDialog reads them back under the same keys, fills the
 * inflated layout and wires two buttons. Confirm logs a continue event with the removed SKUs, then
 * asks either the target fragment or the host activity, as a BasketDeltaUserActionListenerBB2, to
 * update the basket. Cancel logs its own event and reports that no update happens. The window is
 * sized to nearly full width, and its height is capped at 90% of the visible display after the
 * first layout pass.
 */
package com.torsalix.bb2coreModule.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.AddressEventGroup;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.delegate.BasketDeltaUserActionListenerBB2;
import com.torsalix.bb2coreModule.entity.qcdata.QCErrorDataBB2;

import java.util.ArrayList;

public class QcDialogFragmentBB2 extends AbstractDialogFragmentBB2 {

    /**
     * Uses the state-loss variant so that dismissal still works after the host has saved its
     * state, and swallows any failure so that a click handler never crashes.
     */
    private void dismissDialog() {
        try{
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each error entry to its product SKU, keeping list order, for the analytics event. A
     * null or empty list gives an empty array; for example, two errors give a two-element array of
     * their SKUs.
     */
    private String[] itemsRemoved(ArrayList<QCErrorDataBB2> qcErrorDataBB2s) {
        if (qcErrorDataBB2s == null || qcErrorDataBB2s.isEmpty()) {
            return new String[]{};
        }
        String[] itemsRemoved = new String[qcErrorDataBB2s.size()];
        int i = 0;
        for (QCErrorDataBB2 qcErrorData : qcErrorDataBB2s) {
            itemsRemoved[i] = qcErrorData.getProduct().getSku();
            i++;
        }
        return itemsRemoved;
    }

    /**
     * Convenience overload that forwards every argument unchanged and passes null for the alcohol
     * landing page URL.
     */
    public static QcDialogFragmentBB2 newInstance(boolean isFromActivity, @Nullable String title, @Nullable String msg,
                                                  boolean hasQcErrors, @Nullable ArrayList<QCErrorDataBB2> data,
                                                  @Nullable String addressId, String positiveMsg, @Nullable String lat,
                                                  @Nullable String lng, @Nullable String area, String oldCity, String newCity,
                                                  int oldCityId, int newCityId, int numCompletedInBasket, boolean isFromCheckout, String mainTitle,
                                                  String addressChangeMode) {
        return newInstance(isFromActivity, title, msg, hasQcErrors, data, addressId, positiveMsg,
                lat, lng, area, oldCity, newCity, oldCityId, newCityId, numCompletedInBasket,
                isFromCheckout, mainTitle, null, addressChangeMode);
    }

    public static QcDialogFragmentBB2 newInstance(boolean isFromActivity, @Nullable String title, @Nullable String msg,
                                                  boolean hasQcErrors, @Nullable ArrayList<QCErrorDataBB2> data,
                                                  @Nullable String addressId, String positiveMsg, @Nullable String lat,
                                                  @Nullable String lng, @Nullable String area, String oldCity, String newCity,
                                                  int oldCityId, int newCityId, int numCompletedInBasket, boolean isFromCheckout,
                                                  String mainTitle, @Nullable String alcoholLandingPageUrl, String addressChangeMode) {
        // Every value travels through the arguments Bundle so that it survives fragment
        // recreation. Keys must match the getString, getInt and getBoolean calls in onCreateDialog
        // exactly, or the read falls back to null, false, 0 or the given default.
        Bundle args = new Bundle();
        args.putParcelableArrayList("qc_validation_errors_data", data);
        args.putBoolean("is_from_activity", isFromActivity);
        // The shown factories always store false here.
        args.putBoolean("is_from_qc", false);
        args.putString("title", title);
        args.putString("mainTitle", mainTitle);
        args.putString("msg", msg);
        args.putBoolean("has_qc_errors", hasQcErrors);
        args.putString("address_id", addressId);
        args.putString("area", area);
        args.putString("lat", lat);
        args.putString("lng", lng);
        args.putString("positive_msg", positiveMsg);
        args.putString("InitialCity", oldCity);
        args.putString("FinalCity", newCity);
        args.putInt("InitialCityID", oldCityId);
        args.putInt("FinalCityID", newCityId);
        args.putInt("num_completed_in_basket", numCompletedInBasket);
        args.putBoolean("isFromCheckout", isFromCheckout);
        args.putString("alcohol_landing_page_URL", alcoholLandingPageUrl);
        args.putString("address_change_mode", addressChangeMode);
        QcDialogFragmentBB2 fragment = new QcDialogFragmentBB2();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if( getArguments() == null || getContext() == null) {
            dismissDialog();
        }
        boolean isFromQC = getArguments().getBoolean("is_from_qc");
        final boolean isFromCheckout = getArguments().getBoolean("isFromCheckout");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.uiv4_qc_dialog_bb2, null, false);
        final Typeface regularTypeface = FontHelperBB2.getTypeface(getContext(), 0);
        // Bold face for buttons and headings, while the face above serves body text.
        Typeface boldTypeface = FontHelperBB2.getTypeface(getContext(), 3);
        ImageView mCancelBtn = view.findViewById(R.id.cancel_btn);
        // Raises the close icon above sibling views so that it draws on top.
        ViewCompat.setTranslationZ(mCancelBtn, 50);
        TextView txtQcNote = view.findViewById(R.id.txtQcNote);
        TextView txtNumberOfItems = view.findViewById(R.id.txtNumItems);
        TextView btnConfirm = view.findViewById(R.id.btn_confirm);
        TextView btnCancel = view.findViewById(R.id.reviewCart_confirm);

        btnConfirm.setTypeface(boldTypeface);
        btnCancel.setTypeface(boldTypeface);
        txtQcNote.setTypeface(regularTypeface);
        txtNumberOfItems.setTypeface(regularTypeface);

        final TextView txtMainTitle = view.findViewById(R.id.txtDialogMainTitle);
        txtMainTitle.setTypeface(boldTypeface);
        final TextView title = view.findViewById(R.id.txtDialogTitle);
        title.setTypeface(regularTypeface);
        final TextView msg = view.findViewById(R.id.txtDialogMsg);
        msg.setTypeface(regularTypeface);
        final RecyclerView lstQc = view.findViewById(R.id.lstQc);
        final LinearLayout stockAvailabilityLayout = view.findViewById(R.id.stockAvailabilityLayout);
        TextView txtOrdered = view.findViewById(R.id.txtOrdered);
        txtOrdered.setTypeface(boldTypeface);
        TextView txtInStock = view.findViewById(R.id.txtInStock);
        txtInStock.setTypeface(boldTypeface);
        final View viewDivider = view.findViewById(R.id.viewDivider);
        lstQc.setLayoutManager(new LinearLayoutManager(getContext()));
        btnCancel.setText(getString(R.string.CANCEL));
        final boolean isFromActivity = getArguments().getBoolean("is_from_activity");
        // The error list and the has_qc_errors flag together decide whether the count text, the
        // stock section and the divider are shown.
        final ArrayList<QCErrorDataBB2> listQc = getArguments().getParcelableArrayList("qc_validation_errors_data");
        // All three conditions must hold. For example, the flag is true but the list is null or
        // empty: the result is false, so the count and stock table stay hidden.
        boolean hasQCErrors = getArguments().getBoolean("has_qc_errors") && listQc != null && listQc.size() > 0;
        if (hasQCErrors) {
            txtNumberOfItems.setVisibility(View.VISIBLE);
            // The size both picks the plural form and fills the format argument. For example, 3
            // errors choose the plural entry for 3 and format it with 3.
            txtNumberOfItems.setText(getResources().getQuantityString(R.plurals.numberOfItems, listQc.size(),
                    listQc.size()));
        } else {
            txtNumberOfItems.setVisibility(View.GONE);
        }

        String msgText = getArguments().getString("msg");
        String titleText = getArguments().getString("title");
        final String area = getArguments().getString("area");
        final String lat = getArguments().getString("lat");
        final String lng = getArguments().getString("lng");
        final String addressId = getArguments().getString("address_id");
        // Default of 1 only applies when the key is absent, since the shown factory always writes
        // both city ids.
        final int initialCityId = getArguments().getInt("InitialCityID", 1);
        final int finalCityId = getArguments().getInt("FinalCityID", 1);
        final int numCompletedInBasket = getArguments().getInt("num_completed_in_basket");
        String mainTitleText = getArguments().getString("mainTitle");
        final String alcoholLandingPageUrl = getArguments().getString("alcohol_landing_page_URL");
        final String addressChangeMode = getArguments().getString("address_change_mode");
        // An empty or null main title falls back to the availability-check string, whereas an
        // empty title or message hides its view instead.
        if (!TextUtils.isEmpty(mainTitleText)) {
            txtMainTitle.setText(mainTitleText);
        } else {
            txtMainTitle.setText(getString(R.string.availability_check));
        }
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(msgText)) {
            msg.setText(msgText);
        } else {
            msg.setVisibility(View.GONE);
        }
        if (hasQCErrors) {
            stockAvailabilityLayout.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            QcListAdapterBB2 qcAdapter = new QcListAdapterBB2(getContext(), listQc, true, regularTypeface);
            lstQc.setAdapter(qcAdapter);
        } else {
            stockAvailabilityLayout.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before dismissing so that nothing is logged or dispatched once the
                // fragment has lost its activity.
                if (getActivity() == null) return;
                dismissDialog();
                // Logs the city ids, the SKUs being dropped and their count, which is 0 when the
                // list is null.
                AddressEventGroup.logChangeAddressContinueEvent(initialCityId, finalCityId, itemsRemoved(listQc),
                        listQc != null ? listQc.size() : 0);
                // isFromActivity chooses the receiver. When false, the target fragment must
                // implement BasketDeltaUserActionListenerBB2 and also be a BaseFragmentBB2, or the
                // casts throw ClassCastException.
                if (!isFromActivity) {
                    if (getTargetFragment() == null) return;
                    ((BasketDeltaUserActionListenerBB2) getTargetFragment()).onUpdateBasket(addressId,
                            lat, lng, area, alcoholLandingPageUrl, addressChangeMode);
                    BaseFragmentBB2 fragment = (BaseFragmentBB2) getTargetFragment();
                    // Only the target-fragment path records this tracking event; the activity path
                    // does not.
                    fragment.trackEvent("ChangeCity.Clicked", null);
                } else {
                    if (getActivity() == null) return;
                    ((BasketDeltaUserActionListenerBB2) getActivity()).onUpdateBasket(addressId,
                            lat, lng, area, alcoholLandingPageUrl, addressChangeMode);
                }
            }
        });
        // Hides the close icon, so the two bottom buttons are the only way out of the dialog.
        mCancelBtn.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged before the listener check, so the cancel event is recorded even when no
                // listener is reached.
                AddressEventGroup.logChangeAddressCancelEvent(isFromCheckout);
                if (!isFromActivity) {
                    if (getTargetFragment() == null) return;
                    ((BasketDeltaUserActionListenerBB2) getTargetFragment()).onNoBasketUpdate();
                } else {
                    if (getActivity() == null) return;
                    ((BasketDeltaUserActionListenerBB2) getActivity()).onNoBasketUpdate();
                }

                // Dismisses only after the listener has been told that the basket stays unchanged.
                dismissDialog();
            }
        });
        alertDialogBuilder.setView(view);
        // Turns off cancelling by the back button and, with the next call, by outside taps, so
        // that the user must pick confirm or cancel.
        setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        final Rect displayRectangle = new Rect();
        alertDialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Leaves a 6 dp margin. For example, a 1080 px wide visible frame at density 3 subtracts
        // 18 px, giving a width of 1062 px.
        final int width = (int) (displayRectangle.width() -
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F,
                        getContext().getResources().getDisplayMetrics()));
        alertDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        // Cap the dialog height at 90% of the visible display once the content has been measured
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the cap runs once; the setLayout call below would
                // otherwise trigger further layout callbacks.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, with a visible height of 2000 px, content measuring 1900 px exceeds
                // 1800 and the window is set to 1800 px; content of 1500 px keeps WRAP_CONTENT.
                if (view.getMeasuredHeight() > (displayRectangle.height() * 0.9f)) {
                    alertDialog.getWindow().setLayout(width, (int) (displayRectangle.height() * 0.9f));
                }
            }
        });
        // Applies the enter and exit animation style to this dialog's window.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return alertDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // A transparent window background lets the inflated layout's own shape and corners
            // show instead of the default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public String getScreenTag() {
        // Fixed tag reported to the base class to identify this dialog screen.
        return "qc_dialog";
    }
}
