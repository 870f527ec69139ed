/*
 * Builds and sizes a token popup dialog: createViewAndBindData inflates the layout, fills the
 * title, description, sub-description, note and address from the token data and the given address,
 * and hides each optional text view whose value is empty. The disableCancelBtn flag picks between
 * two modes: a single OK button that sends the user home through the hosting activity, or Confirm
 * and Cancel buttons where Confirm calls the GenerateTokenCallback. Both collaborators come from
 * the context passed to the constructor. setDisableCancelBtn must run before
 * createViewAndBindData, because the button labels and the Cancel button's visibility are fixed
 * there.
 */
package com.torsalix.productmodule.view.fragment.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenPopupData;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.productmodule.R;

public class DeliverySlotGenerateTokenDialogBB2 extends AlertDialog {
    public GenerateTokenCallback generateTokenCallback;
    private BaseActivityBB2 baseActivity;
    private boolean disableCancelBtn;

    public DeliverySlotGenerateTokenDialogBB2(@NonNull Context context) {
        super(context);
        // If the context is not a BaseActivityBB2, baseActivity stays null and the OK button's
        // home navigation is skipped.
        if (context instanceof BaseActivityBB2)
            baseActivity = (BaseActivityBB2) context;
        // The cast is unconditional, so a context that does not implement GenerateTokenCallback
        // throws ClassCastException here.
        this.generateTokenCallback = (GenerateTokenCallback) context;
    }

    public void createViewAndBindData(final TokenModelData tokenModelData, String address) {
        final View view = getLayoutInflater().inflate(R.layout.uiv5_generate_delivery_token_dialog_layout, null);
        ViewCompat.setFitsSystemWindows(view, true);

        Button confirmBtn = view.findViewById(R.id.confirmButton);
        ViewCompat.setTranslationZ(confirmBtn, 50);
        Button cancelBtn = view.findViewById(R.id.cancelButton);
        ViewCompat.setTranslationZ(cancelBtn, 50);
        TextView titleTv = view.findViewById(R.id.titleTV);
        TextView descriptionTv = view.findViewById(R.id.infoDescTV);
        TextView addressTv = view.findViewById(R.id.infoAddressTV);
        TextView infoSubDescTv = view.findViewById(R.id.infoSubDescTV);
        TextView infoNoteTv = view.findViewById(R.id.infoNoteTV);
        TokenPopupData tokenPopupData = tokenModelData.getTokenPopupData();

        titleTv.setText(tokenPopupData.getTitle());

        if (!TextUtils.isEmpty(tokenPopupData.getDes())) {
            descriptionTv.setText(tokenModelData.getFormatText2(tokenPopupData.getDes(), 1, 12));
            descriptionTv.setVisibility(View.VISIBLE);
        } else {
            descriptionTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tokenPopupData.getSubDesc())) {
            infoSubDescTv.setText(tokenModelData.getFormatText2(tokenPopupData.getSubDesc(), 2, 12));
            infoSubDescTv.setVisibility(View.VISIBLE);
        } else {
            infoSubDescTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tokenPopupData.getNote())) {
            infoNoteTv.setText(tokenPopupData.getNote());
            infoNoteTv.setVisibility(View.VISIBLE);
        } else {
            infoNoteTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(address)) {
            addressTv.setText(address);
            addressTv.setVisibility(View.VISIBLE);
        } else {
            addressTv.setVisibility(View.GONE);
        }

        // Only the labels and visibility are set here; the click handler below reads the flag
        // again when the button is pressed.
        if (disableCancelBtn) {
            cancelBtn.setVisibility(View.GONE);
            confirmBtn.setText(R.string.ok);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(R.string.confirm);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first on every click, whichever branch then runs.
                dismiss();
                // When Cancel is disabled but no BaseActivityBB2 was found, this falls through to
                // the callback, if one is set.
                if (disableCancelBtn && baseActivity != null) {
                    baseActivity.goToHome();
                } else if (generateTokenCallback != null) {
                    generateTokenCallback.generateTokenListener();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setView(view);

        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The visible display frame excludes system bars, so the width and the height cap below
        // are based on usable space.
        final Rect displayRectangle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        int dialogMargin = 3;//dps
        // The 3dp margin is doubled for the left and right sides and converted to pixels; at a
        // density of 2 that gives 12px, so a 1080px-wide frame yields a dialog width of 1068px.
        float dm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogMargin * 2, getContext().getResources().getDisplayMetrics());
        final int width = (int)(displayRectangle.width() - dm);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the height check runs
                        // only once, after the first layout pass.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int screenHeight = displayRectangle.height();
                        // if the dialog occupies more than 80% of the screen, limit it to 80%
                        if (view.getMeasuredHeight() > (screenHeight * 0.8f)) {
                            getWindow().setLayout(width, (int) (screenHeight * 0.8f));
                        }
                    }
                }
        );

        // The animation style is written into the window's layout attributes, so it takes effect
        // when the dialog is shown.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setDisableCancelBtn(boolean disableCancelBtn) {
        this.disableCancelBtn = disableCancelBtn;
    }

    /**
     * Implemented by the context given to the constructor; Confirm calls it when Cancel is
     * enabled.
     */
    public interface GenerateTokenCallback {
        void generateTokenListener();
    }
}
