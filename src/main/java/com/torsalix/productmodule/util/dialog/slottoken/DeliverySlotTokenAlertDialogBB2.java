/*
 * Alert dialog that tells the user about a delivery slot token, opened from either the home page
 * or the basket page. createViewAndBindData inflates the layout and fills the title, description,
 * sub description and note from the given strings and token data. It then sets the view, a
 * transparent window sized near full width, and a height cap applied after the first layout.
 * AlertDialog applies a view passed to setView when the dialog is created, so this method has to
 * run before show.
 */
package com.torsalix.productmodule.util.dialog.slottoken;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.productmodule.R;

public class DeliverySlotTokenAlertDialogBB2 extends AlertDialog {
    private BaseActivityBB2 baseActivityBB2;
    /**
     * These two values are passed as tokenDataFrom and pick the button label and click action. Any
     * other value keeps the layout's label, and a click only dismisses.
     */
    public static int FromHomePage = 1;
    public static int FromBasketPage = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public DeliverySlotTokenAlertDialogBB2(@NonNull Context context) {
        super(context);
        // The cast throws ClassCastException unless the dialog is built from a BaseActivityBB2.
        this.baseActivityBB2 = (BaseActivityBB2) context;
    }

    public void createViewAndBindData(TokenModelData tokenModelData, String actionBtnText, String desc, String subDesc, int tokenDataFrom) {
        View view = (getLayoutInflater().inflate(R.layout.uiv5_delivery_token_dialog_layout, null));
        ViewCompat.setFitsSystemWindows(view, true);
        Button actionBtn = view.findViewById(R.id.dialogActionButton);
        TextView infoNoteTV = view.findViewById(R.id.infoNoteTV);
        if (tokenDataFrom == FromHomePage) {
            actionBtn.setText(R.string.add_address_only);
        } else if (tokenDataFrom == FromBasketPage) {
            actionBtn.setText(R.string.ok);
        }
        ViewCompat.setTranslationZ(actionBtn, 50);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // From home, the click opens the place picker with argument 2. From the basket, it
                // finishes the current activity and goes to home.
                if (tokenDataFrom == FromHomePage) {
                    baseActivityBB2.launchPlacePickerActivityV4(2);
                } else if (baseActivityBB2 != null) {
                    if (tokenDataFrom == FromBasketPage) {
                        baseActivityBB2.finish();
                        baseActivityBB2.goToHome();
                    }
                }
            }
        });
        TextView titleTV = view.findViewById(R.id.titleTV);
        TextView infoDescTV = view.findViewById(R.id.infoDescTV);
        TextView infoSubDescTV = view.findViewById(R.id.infoSubDescTV);
        //Setting sub description
        if (!TextUtils.isEmpty(subDesc) && tokenModelData != null) {
            infoSubDescTV.setText(tokenModelData.getFormatText2(subDesc, 2, 12));
            infoSubDescTV.setVisibility(View.VISIBLE);
        } else {
            infoSubDescTV.setVisibility(View.GONE);
        }

        //Setting Title
        titleTV.setText(actionBtnText);

        // Only the home page formats the description through the token data; the basket page shows
        // the raw text.
        if (!TextUtils.isEmpty(desc)) {
            // Setting Description
            if (tokenDataFrom == FromHomePage && tokenModelData != null) {
                infoDescTV.setText(tokenModelData.getFormatText2(desc, 1, 12));

            } else {
                infoDescTV.setText(desc);
            }
            infoDescTV.setVisibility(View.VISIBLE);
        } else {
            infoDescTV.setVisibility(View.GONE);
        }

        //Setting Note
        if (tokenModelData != null && tokenModelData.getTokenPopupData() != null && !TextUtils.isEmpty(tokenModelData.getTokenPopupData().getNote())) {
            infoNoteTV.setVisibility(View.VISIBLE);
            infoNoteTV.setText(tokenModelData.getTokenPopupData().getNote());
        } else {
            infoNoteTV.setVisibility(View.GONE);
        }

        this.setView(view);

        // With a transparent window background, only the inflated layout's own background shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        final Rect displayRectangle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // Width is the visible frame minus 6 dp; for example, a 1080 px frame at density 3 gives
        // 1080 - 18 = 1062 px.
        int width = (int) (displayRectangle.width() -
                (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.f, getContext().getResources().getDisplayMetrics())));

        getWindow().setLayout(width, FrameLayout.LayoutParams.WRAP_CONTENT);

        // The listener removes itself on the first callback, so the check runs once. If the
        // measured content is taller than 80% of the visible frame, for example over 1600 of 2000
        // px, the window height is capped at that value.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (view.getMeasuredHeight() > displayRectangle.height() * 0.8f) {
                    getWindow().setLayout(width, (int) (displayRectangle.height() * 0.8f));

                }
            }
        });

        // Sets the enter and exit animation style used by this dialog's window.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

    }
}
