/*
 * Builds and shows a pack-size tooltip. It inflates the tooltip layout through TooltipUtil, puts
 * the message in its text view and hands it to Tooltip.Builder with dp-converted corner and arrow
 * sizes and a translucent dark background. It does nothing without an anchor.
 */
package com.torsalix.productmodule.productdetail.customview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torsalix.bb2coreModule.util.tooltip.Tooltip
import com.torsalix.bb2coreModule.util.tooltip.TooltipUtil
import com.torsalix.productmodule.R

class PackSizeTooltipUtil {

    companion object {

        /**
         * Shows a message, such as the basket limit of a pack size, in a tooltip above ("Top") or
         * below the anchor. A tap anywhere closes it.
         */
        fun showTooltip(activity: Activity, anchorView: View?, message: String?, gravity: String?) {
            // A null anchor shows nothing; a null message leaves the text view empty.
            if (anchorView == null) return
            val popupView = TooltipUtil.getPackSizeToolTipLayout(activity, R.layout.pack_size_tooltip_layout)
            popupView.findViewById<TextView>(R.id.txtToolTipMessage).text = message
            // The gravity check ignores case, so "top" and "TOP" place the tooltip above. Null or
            // any other string places it below.
            Tooltip.Builder(anchorView, popupView)
                .setCancelable(true)
                .setDismissOnClick(true)
                .setCornerRadius(TooltipUtil.dpToPx(4f))
                .setArrowHeight(TooltipUtil.dpToPx(8f))
                .setArrowWidth(TooltipUtil.dpToPx(8f))
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.dark_transparent))
                .setGravity(if ("Top".equals(gravity, true)) Gravity.TOP else Gravity.BOTTOM)
                .show()
        }
    }
}
