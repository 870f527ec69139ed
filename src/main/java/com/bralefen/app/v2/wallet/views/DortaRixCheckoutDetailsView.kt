/*
 * Builds the checkout header view for a wallet payment, either as a plain one-time recharge or as
 * an auto-recharge with a frequency row and two tooltips. Each getCheckoutDetailsView call
 * inflates a fresh layout and stores its children in the fields below. It then hands off to
 * createAutoRechargeView or createPaymentView, which fill in the text and set the visibility of
 * the optional rows. The fields are overwritten on every call, so they refer to the most recently
 * returned view.
 */
package com.bralefen.app.v2.wallet.views

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bralefen.app.R
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.views.tooltip.SimpleTooltip
import com.bralefen.app.v2.wallet.model.FetchSdkParamsResponse

class DortaRixCheckoutDetailsView(
    private val mContext: Context,
    private val sdkParams: FetchSdkParamsResponse
) {

    private lateinit var mView: View
    /**
     * Nullable because findViewById returns null for an id missing from the layout; each use is a
     * safe call, so a missing view is skipped.
     */
    private var mAmountTv: TextView? = null
    private var mAmountToolTip: ImageView? = null
    private var mAmountLabel: TextView? = null

    private var mAutoRechargeLabel: TextView? = null
    private var mAutoRechargeAmount: TextView? = null

    private var mFrequencyLabel: TextView? = null
    private var mFrequencyLayout: LinearLayout? = null
    private var mFrequencyText: TextView? = null
    private var mFrequencyTooltip: ImageView? = null

    private fun createAutoRechargeView(
        isTransactionOnly: Boolean,
        amount: Int,
        autoRechargeAmount: Int,
        amountTooltipText: String,
        frequencyToolTipText: String
    ) {
        RemoteLogger.logPositiveFlow("Creating auto-recharge dortarix view")
        // Shows the seven elements that createPaymentView hides; the amount label and amount text
        // are visible in both modes.
        mAmountToolTip?.visibility = View.VISIBLE
        mAutoRechargeLabel?.visibility = View.VISIBLE
        mAutoRechargeAmount?.visibility = View.VISIBLE
        mFrequencyLabel?.visibility = View.VISIBLE
        mFrequencyLayout?.visibility = View.VISIBLE
        mFrequencyText?.visibility = View.VISIBLE
        mFrequencyTooltip?.visibility = View.VISIBLE

        mAmountLabel?.typeface = Utils.getNovaSemiBoldFont(mContext)
        // Transaction-only uses its own label; otherwise it is the one-time mode's label, but in
        // semibold rather than regular type.
        mAmountLabel?.text = mContext.getString(
            if (isTransactionOnly) {
                R.string.label_transaction_amount
            } else {
                R.string.recharge_amount_dortarix
            }
        )
        // Both amounts go through Utils.formatAsAmount here, unlike the hand-built text in
        // createPaymentView.
        mAmountTv?.text = Utils.formatAsAmount(mContext, amount)
        mAutoRechargeAmount?.text = Utils.formatAsAmount(mContext, autoRechargeAmount)

        mAmountToolTip?.setOnClickListener {
            showToolTip(amountTooltipText, mAmountToolTip!!, 10F)
        }

        mFrequencyTooltip?.setOnClickListener {
            showToolTip(frequencyToolTipText, mFrequencyTooltip!!, 10F)
        }
    }

    private fun createPaymentView(amount: Int) {
        RemoteLogger.logPositiveFlow("Creating recharge once dortarix view")
        mAmountLabel?.typeface = Utils.getNovaRegularFont(mContext)
        mAmountLabel?.text = mContext.getString(R.string.recharge_amount_dortarix)
        // Plain concatenation, so an amount of 500 shows as the rupee symbol followed by 500.
        mAmountTv?.text = mContext.getString(R.string.rupee_symbol) + amount
        mAmountToolTip?.visibility = View.GONE

        mAutoRechargeLabel?.visibility = View.GONE
        mAutoRechargeAmount?.visibility = View.GONE

        mFrequencyLabel?.visibility = View.GONE
        mFrequencyLayout?.visibility = View.GONE
        mFrequencyText?.visibility = View.GONE
        mFrequencyTooltip?.visibility = View.GONE
    }

    /**
     * Shows a modal tooltip below anchorView, without animation, with the text in the note view of
     * mandate_tooltip_layout; it closes on a tap outside it but not on a tap inside it.
     */
    private fun showToolTip(toolTipText: String, anchorView: View, marginEnd: Float) {
        val tooltip = SimpleTooltip.Builder(mContext)
            .anchorView(anchorView)
            .text(toolTipText)
            .gravity(Gravity.BOTTOM)
            .dismissOnOutsideTouch(true)
            .dismissOnInsideTouch(false)
            .modal(true)
            .marginEnd(marginEnd)
            .animated(false)
            .animationDuration(2000)
            .contentView(R.layout.mandate_tooltip_layout, com.bralefen.android.hybrid.R.id.note)
            .focusable(true)
            .build()
        tooltip.show()
    }

    fun getCheckoutDetailsView(parent: ViewGroup, amount: Int): View {
        // isAutoRecharge is false, so createPaymentView runs and the -1 and the empty strings are
        // never read.
        return getCheckoutDetailsView(parent, amount, false, false, -1, "", "")
    }

    fun getCheckoutDetailsView(
        parent: ViewGroup,
        amount: Int,
        isAutoRecharge: Boolean,
        isTransactionOnly: Boolean,
        autoRechargeAmount: Int,
        amountTooltipText: String,
        frequencyToolTipText: String
    ): View {
        // mContext must be a BaseActivity; any other Context makes this cast throw
        // ClassCastException.
        val vi: LayoutInflater = (mContext as BaseActivity).getLayoutInflater()
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // returned view itself.
        mView = vi.inflate(R.layout.view_dortarix_header, parent, false)

        mAmountTv = mView.findViewById<TextView>(R.id.amount_tv)
        mAmountToolTip = mView.findViewById<ImageView>(R.id.recharge_amount_tooltip)
        mAmountLabel = mView.findViewById<TextView>(R.id.recharge_label_tv)

        mAutoRechargeLabel = mView.findViewById<TextView>(R.id.auto_recharge_label_tv)
        mAutoRechargeAmount = mView.findViewById<TextView>(R.id.auto_recharge_amount_tv)

        mFrequencyLabel = mView.findViewById<TextView>(R.id.frequency_label_tv)
        mFrequencyLayout = mView.findViewById<LinearLayout>(R.id.frequency_layout)
        mFrequencyText = mView.findViewById<TextView>(R.id.frequency_tv)
        mFrequencyTooltip = mView.findViewById<ImageView>(com.bralefen.android.hybrid.R.id.frequency_tooltip)

        if (isAutoRecharge) {
            createAutoRechargeView(
                isTransactionOnly, amount, autoRechargeAmount, amountTooltipText, frequencyToolTipText
            )
        } else {
            createPaymentView(amount)
        }
        return mView
    }
}
