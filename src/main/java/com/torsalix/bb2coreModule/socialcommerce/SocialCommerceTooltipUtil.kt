/*
 * Shows a blue tooltip with an arrow next to a menu view. showTooltip inflates the popup layout
 * and hands it, with the anchor, to the builder. It shows the tooltip, wires the "got it" button
 * to dismiss it, and then fills the title and description from the stored social-commerce
 * experiment. Sizes are written in dp and converted to pixels for the current screen.
 */
package com.torsalix.bb2coreModule.socialcommerce

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.util.tooltip.Tooltip
import com.torsalix.bb2coreModule.util.tooltip.TooltipUtil

class SocialCommerceTooltipUtil {

    companion object {

        /**
         * If no experiment is stored, the title and description keep whatever the layout defines.
         */
        private fun setToolTipUi(popupView: View) {
            val title = popupView.findViewById<TextView>(R.id.txtTitle)
            val description = popupView.findViewById<TextView>(R.id.txtDescription)

            val experiment = SocialExperimentUtil.getSocialCommerceData()
            experiment?.let {
                title.text = it.tooltipHeader
                description.text = it.tooltipDescription
            }
        }


        /**
         * Scales by the display density: 15 dp at density 2.0 gives 30.0 pixels.
         */
        fun convertDpToPixels(context: Context, metricInDp: Int): Float {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, metricInDp.toFloat(), context.resources.displayMetrics)
        }

        /**
         * Taps inside the popup don't close it, so closing from inside goes through the button
         * that showTooltip wires up. Padding is zero, so the popup layout sets its own spacing.
         */
        fun getToolTipBuilder(activity: Activity, popupView: View, anchorView: View): Tooltip.Builder {
            return Tooltip.Builder(anchorView, popupView)
                .setCancelable(true)
                .setDismissOnClick(false)
                .setCornerRadius(convertDpToPixels(activity, 3))
                .setArrowHeight(convertDpToPixels(activity, 15))
                .setArrowWidth(convertDpToPixels(activity, 15))
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_458ef5))
                .setGravity(TooltipUtil.getAnchorGravity(activity, anchorView, 3))
                .setPadding(0, 0, 0, 0)
        }

        fun showTooltip(activity: Activity, menuItemView: View) {
            val popupView = TooltipUtil.getSocialCommerceToolTipLayout(activity, R.layout.social_commerce_pop_up_layout)
            val tooltip = getToolTipBuilder(activity, popupView, menuItemView).show()
            // The tooltip returned by show() is kept so the button dismisses that same instance.
            popupView.findViewById<View>(R.id.btnGotIt).setOnClickListener{ tooltip.dismiss() }

            //UI
            setToolTipUi(popupView)
        }
    }
}
