/*
 * Renders a delivery-slot token card from a JavelinSection and opens one of two dialogs when its
 * action button is tapped. The constructor records the hosting activity, onFinishInflate finds the
 * child views and wires the button, and setSection fills texts, button state and an optional hint
 * tooltip. setSection depends on the views found in onFinishInflate. It also stores the token
 * model and popup data that the dialogs read, so the button opens no dialog before a section has
 * been bound.
 */
package com.torsalix.homemodule.views.customviews.section;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenPopupData;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenSectionData;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.tooltip.Tooltip;
import com.torsalix.bb2coreModule.util.tooltip.TooltipUtil;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.views.activity.HomeActivityBB2;
import com.torsalix.productmodule.util.dialog.slottoken.DeliverySlotTokenAlertDialogBB2;
import com.torsalix.productmodule.view.fragment.dialog.DeliverySlotGenerateTokenDialogBB2;

public class DeliverySlotTokenViewBB2 extends LinearLayout {
    private Button actionButton;
    private LinearLayout headerTitleLayout;
    private ImageView infoIcon;
    private TextView infoDescTV;
    private TextView infoSubDescTV;
    private TextView infoNoteTV;
    private TextView infoIconTitleTv;
    /**
     * Set only when the context is a BaseActivityBB2; the tooltip and the partial-address dialog
     * need it.
     */
    private BaseActivityBB2 baseActivity;
    /**
     * Set only when the context is a HomeActivityBB2; the generate-token dialog needs it, so that
     * dialog opens only on that activity.
     */
    private BaseActivityBB2 homActivity;
    /**
     * Holds the current tooltip so that a new hint can dismiss one still on screen.
     */
    public Tooltip etaTooltip;
    private TokenModelData tokenModelData;
    private TokenPopupData tokenPopupData;

    public DeliverySlotTokenViewBB2(Context context) {
        this(context, null);
    }

    public DeliverySlotTokenViewBB2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliverySlotTokenViewBB2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (context instanceof BaseActivityBB2) {
            baseActivity = (BaseActivityBB2) context;
        }

        if (context instanceof HomeActivityBB2) {
            homActivity = (HomeActivityBB2) context;
        }
    }

    private void setToolTip(String msg) {
        // A null or empty hint hides the info icon and returns before any earlier click listener
        // is replaced.
        if (TextUtils.isEmpty(msg)) {
            infoIcon.setVisibility(GONE);
            return;
        }
        infoIcon.setVisibility(VISIBLE);
        // Dismisses a tooltip that would otherwise keep showing the previous hint.
        if (etaTooltip != null) {
            etaTooltip.dismiss();
        }
        // The tooltip is built again on each tap from the msg captured here, so a later setToolTip
        // call replaces both the message and the listener.
        infoIcon.setOnClickListener(view -> {
            if (baseActivity == null) return;
            View toolTipLayout = TooltipUtil.getLayout(baseActivity, R.layout.tooltip_5k_availability_message_layout, Gravity.CENTER, 10, 0, 10, 0);
            TextView title = toolTipLayout.findViewById(R.id.tooltipTitleMessage);
            title.setText(msg);

            etaTooltip = new Tooltip.Builder(infoIcon, toolTipLayout)
                    .setCancelable(true)
                    .setDismissOnClick(false)
                    .setCornerRadius(TooltipUtil.dpToPx(3))
                    .setArrowHeight(TooltipUtil.dpToPx(15))
                    .setArrowWidth(TooltipUtil.dpToPx(15))
                    .setMargin((int) toolTipLayout.getResources().getDimension(R.dimen.dimen_minus_8))
                    .setBackgroundColor(ContextCompat.getColor(toolTipLayout.getContext(), R.color.d91a1a1a))
                    .setGravity(TooltipUtil.getAnchorGravity(baseActivity, infoIcon))
                    .setDimmedParentView(false)
                    .setOnDismissListener(() -> infoIcon.setImageResource(R.drawable.ic_information_icon_green))
                    .show();
            // Sets the icon to the green info drawable when the tooltip opens; the dismiss
            // listener above sets the same drawable again.
            infoIcon.setImageResource(R.drawable.ic_information_icon_green);
        });
    }

    private void showDialog() {
        // Needs both the activity and the popup data; tokenModelData is passed along as it is.
        if (baseActivity != null && tokenPopupData != null) {
            DeliverySlotTokenAlertDialogBB2 aboutBBStarAlertDialog = new DeliverySlotTokenAlertDialogBB2(baseActivity);
            aboutBBStarAlertDialog.createViewAndBindData(tokenModelData, tokenPopupData.getTitle(), tokenPopupData.getDes(), tokenPopupData.getSubDesc(), DeliverySlotTokenAlertDialogBB2.FromHomePage);
            aboutBBStarAlertDialog.setCancelable(true);
            aboutBBStarAlertDialog.show();
        }
    }

    private void showGenerateTokenDialog() {
        String fullAddress = "";
        AppDataDynamicBB2 appDataDynamic = AppDataDynamicBB2.getInstance(homActivity);
        // All four must be present; without a selected address the method returns without showing
        // a dialog.
        if (homActivity != null && tokenModelData != null && appDataDynamic != null && appDataDynamic.getSelectedAddress() != null) {
            fullAddress = appDataDynamic.getSelectedAddress().getFullAddress();
            DeliverySlotGenerateTokenDialogBB2 aboutBBStarAlertDialog = new DeliverySlotGenerateTokenDialogBB2(homActivity);
            aboutBBStarAlertDialog.createViewAndBindData(tokenModelData, fullAddress);
            aboutBBStarAlertDialog.setCancelable(true);
            aboutBBStarAlertDialog.show();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        actionButton = findViewById(R.id.actionButton);
        headerTitleLayout = findViewById(R.id.headerTitleLayout);
        infoIcon = findViewById(R.id.infoIcon);
        infoDescTV = findViewById(R.id.infoDescTV);
        infoSubDescTV = findViewById(R.id.infoSubDescTV);
        infoNoteTV = findViewById(R.id.infoNoteTV);
        infoIconTitleTv = findViewById(R.id.infoIconTitleTv);
        // The listener reads the selected address at tap time, not at bind time, so an address
        // changed after binding is still honoured.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Address selectedAddress = AppDataDynamicBB2.getInstance(baseActivity).getSelectedAddress();
                // A partial address opens the information popup. A full address, or no address at
                // all, goes to showGenerateTokenDialog, which opens nothing in the no-address
                // case.
                if (selectedAddress != null && selectedAddress.isPartial()) {
                    showDialog();
                } else {
                    showGenerateTokenDialog();
                }
            }
        });
    }

    public void setSection(JavelinSection mDynamicSection) {
        // Without a section, token model data or token section data, the method changes nothing,
        // so the views keep what an earlier call set.
        if (mDynamicSection != null && mDynamicSection.getTokenModelData() != null && mDynamicSection.getTokenModelData().getTokenSectionData() != null) {
            tokenModelData = mDynamicSection.getTokenModelData();
            TokenSectionData tokenSectionData = tokenModelData.getTokenSectionData();
            tokenPopupData = mDynamicSection.getTokenModelData().getTokenPopupData();

            // Button status sets enabled state, text colour and background together; when
            // disabled, the button is not clickable and has grey text and a grey rounded
            // background.
            if (tokenSectionData.getBtnStatus()) {
                actionButton.setClickable(true);
                actionButton.setEnabled(true);
                actionButton.setTextColor(actionButton.getContext().getResources().getColor(R.color.white));
                actionButton.setBackground(actionButton.getContext().getResources().getDrawable(R.drawable.btn_basket_operation_bg_normal));
            } else {
                actionButton.setClickable(false);
                actionButton.setEnabled(false);
                actionButton.setTextColor(actionButton.getContext().getResources().getColor(R.color.grey_a9));
                actionButton.setBackground(actionButton.getContext().getResources().getDrawable(R.drawable.grey_border_grey_bg_round));
            }

            actionButton.setText(tokenSectionData.getBtnText());

            if (!TextUtils.isEmpty(tokenSectionData.getTitle())) {
                SpannableStringBuilder title = mDynamicSection.getTokenModelData().getFormatText2(tokenSectionData.getTitle(), 1, 12);
                infoIconTitleTv.setVisibility(VISIBLE);
                infoIconTitleTv.setText(title);
            } else {
                infoIconTitleTv.setVisibility(GONE);
            }

            // Note, sub-description, title and description each show only when their string is
            // non-empty; otherwise they are set to GONE and take no space.
            if (!TextUtils.isEmpty(tokenSectionData.getNote())) {
                infoNoteTV.setVisibility(VISIBLE);
                infoNoteTV.setText(tokenSectionData.getNote());
            } else {
                infoNoteTV.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(tokenSectionData.getSubDesc())) {
                infoSubDescTV.setVisibility(VISIBLE);
                infoSubDescTV.setText(tokenSectionData.getSubDesc());
            } else {
                infoSubDescTV.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(tokenSectionData.getDesc())) {
                SpannableStringBuilder title = mDynamicSection.getTokenModelData().getFormatText2(tokenSectionData.getDesc(), 2, 14);
                // Status "active", in any letter case, turns the description red and hides the
                // button; any other status shows the button and makes the text black. Button
                // visibility is set only inside this branch, so an empty description leaves the
                // button as it was.
                if (!TextUtils.isEmpty(tokenSectionData.getTokenStatus()) && tokenSectionData.getTokenStatus().equalsIgnoreCase("active")) {
                    infoDescTV.setTextColor(infoDescTV.getContext().getResources().getColor(R.color.red));
                    actionButton.setVisibility(GONE);
                } else {
                    actionButton.setVisibility(VISIBLE);
                    infoDescTV.setTextColor(infoDescTV.getContext().getResources().getColor(R.color.black));
                }
                infoDescTV.setVisibility(VISIBLE);
                infoDescTV.setText(title);
            } else {
                infoDescTV.setVisibility(GONE);
            }


            // Passes the hint to setToolTip, where an empty hint hides the info icon.
            setToolTip(tokenSectionData.getHint());
        }
    }


}
