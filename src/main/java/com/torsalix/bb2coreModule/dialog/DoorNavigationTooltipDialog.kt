/*
 * Builds and shows a bottom-anchored dialog that introduces the door navigation tab for one
 * experiment variant. showTooltip inflates the layout and binds the lateinit views, then setupUI
 * fills titles, texts and images from the variant, so the views must be bound first. The
 * description picks a text by the 1-based show frequency, falls back to the variant's default, and
 * formats it with a list of the other doors. Shown and dismissed analytics events are tracked, and
 * a shared dialog-visibility flag is set true on show and false when the done button is pressed.
 */
package com.torsalix.bb2coreModule.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.DoorNavigationTooltipEventGroup
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2
import com.torsalix.bb2coreModule.growthabtesting.DoorNavigationExperimentUtilBB2
import com.torsalix.bb2coreModule.growthabtesting.DoorNavigationVariant
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager
import com.squareup.picasso.Callback

class DoorNavigationTooltipDialog(var variant: DoorNavigationVariant) {

    /**
     * Dismissal reason sent with the dismiss event. It stays "dismiss" for back presses or outside
     * taps and becomes "ok" only through the done button.
     */
    private var dismissInPageContext = "dismiss"
    private lateinit var exploreTooltipIcon: ImageView
    private lateinit var exploreTooltipTitle: TextView
    private lateinit var exploreTooltipDesc: TextView
    private lateinit var bottomNavIcon: ImageView
    private lateinit var bottomNavText: TextView

    private fun dismiss(dialog: Dialog, context: AppOperationAwareBB2) {
        // Set before dialog.dismiss() so the dismiss listener reports the done button as the
        // reason.
        dismissInPageContext = "ok"
        dialog.dismiss()
        DoorNavigationExperimentUtilBB2.updateDoorDialogVisibilityFlag(AppContextInfo.getInstance().getAppContext(),false)
        (context as? BaseActivityBB2)?.showInAppNotificationUsingMoE()
    }

    /**
     * Skips the door matching the current entry context id, joins up to two other names with ", ",
     * and appends " & more" on reaching a third. Example: doors A (current), B, C, D gives "B, C &
     * more."; only B gives "B."; a null list gives ".".
     */
    private fun getToolTipSpannableText(): String {
        val id = BBECManager.getInstance().entryContextId
        var text = ""
        var count = 0
        val allDoorListResponse = BBEntryContextManager.getInstance().allDoorListResponse
        if (allDoorListResponse != null) {
            // list at most two other doors, then stop
            for (door in allDoorListResponse) {
                if (id != door.id) {
                    if (count == 2) {
                        text += " & more"
                        break
                    } else if (count != 0) text += ", "
                    count++
                    text += door.displayName
                }
            }
        }
        return "$text."
    }

    private fun setupUI(frequency: Int, context: AppOperationAwareBB2) {
        exploreTooltipTitle.text = variant.toolTipHeading
        // frequency counts shows from 1, so frequency 2 with three texts uses index 1, and
        // frequency 4 uses the default text.
        if (frequency <= variant.tooTipTexts.size) {
            val data = variant.tooTipTexts[frequency-1]
            // The chosen text is a format string whose placeholder receives the door list.
            exploreTooltipDesc.text = String.format(data, getToolTipSpannableText())
        } else {
            exploreTooltipDesc.text = String.format(variant.defaultToolTipText, getToolTipSpannableText())
        }

        // set image of explore tooltip from url. By default we have default icon if image url not display

        val tooltipImgWidth =  context.currentActivity.resources.getDimensionPixelSize(R.dimen.dimen_135)
        val tooltipImgHeight =  context.currentActivity.resources.getDimensionPixelSize(R.dimen.dimen_150)

        BBUtilsBB2.displayAsyncImage(
            exploreTooltipIcon,
            variant.toolTipImg,
            true,
            R.drawable.ic_door_tooltip_placeholder,
            tooltipImgHeight,
            tooltipImgWidth,
            false,
            1,
            object : Callback {
                override fun onSuccess() {
                }

                // If the variant image fails to load, the placeholder is replaced with the bundled
                // explore icon.
                override fun onError(e: Exception?) {
                    exploreTooltipIcon.setImageResource(R.drawable.ic_explore_tooltip_icon)
                }
            }
        )

        BBUtilsBB2.displayAsyncImage(
            bottomNavIcon,
            variant.tabImgUrl,
            true,
            R.drawable.loading_small,
            0,
            0,
            false
        )
        bottomNavText.text = variant.tabName
    }

    fun showTooltip(context: AppOperationAwareBB2, frequency: Int) {
        val dialog = Dialog(context.currentActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.experiment_door_tooltip_dialog)

        val doneButton = dialog.findViewById<Button>(R.id.button_done)
        // The listener only runs after the dialog is shown, so it can rely on every view being
        // bound.
        doneButton.setOnClickListener {
            dismiss(dialog, context)
        }
        exploreTooltipIcon = dialog.findViewById(R.id.explore_tooltip_icon)
        exploreTooltipTitle = dialog.findViewById(R.id.explore_tooltip_title)
        exploreTooltipDesc = dialog.findViewById(R.id.explore_tooltip_desc)
        bottomNavIcon = dialog.findViewById(R.id.bbBottomNavItemIcon)
        bottomNavText = dialog.findViewById(R.id.bbBottomNavItemText)

        // Must follow the findViewById assignments above. setupUI writes to the lateinit views and
        // would throw UninitializedPropertyAccessException if called earlier.
        setupUI(frequency, context)
        dialog.show()
        // Width fills the screen while height wraps the content. Together with the transparent
        // background and bottom gravity below, the dialog sits at the foot of the screen.
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DoorNavigationDialogAnimation
        // Outside taps close the dialog only when the variant allows it, and such dismissals
        // report "dismiss".
        dialog.setCanceledOnTouchOutside(variant.isDismissToolTipBgClick)
        dialog.window!!.setGravity(Gravity.BOTTOM)

        dialog.setOnDismissListener {
            // Reads the description at dismiss time, which is the text setupUI set, so both events
            // carry the same text.
            DoorNavigationTooltipEventGroup.trackTooltipDismissEvent("hp", "home", exploreTooltipDesc.text.toString(), dismissInPageContext)
        }

        DoorNavigationTooltipEventGroup.trackTooltipShownEvent("hp", "home", exploreTooltipDesc.text.toString())
        // Marks the tooltip as visible. dismiss() resets it to false.
        DoorNavigationExperimentUtilBB2.updateDoorDialogVisibilityFlag(context.currentActivity,true)
    }
}
