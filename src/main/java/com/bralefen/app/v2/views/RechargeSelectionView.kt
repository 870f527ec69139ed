/*
 * Runs a two-option recharge chooser, "recharge once" or "automatic", inside a supplied
 * LinearLayout: it tints the radio buttons, highlights the chosen row, bolds its label and reports
 * the choice to the outer listener. It also acts as the listener for the minimum-balance bottom
 * sheet, so it can store the confirmed amount and update the amount text before passing the event
 * on. Every path to a selection ends in selectAutomaticRecharge or selectRechargeOnce: a radio
 * tap, a row tap, the amount row, the know-more link or setInitialRechargeType. The
 * isCheckingInCode flag stops a radio change made by those methods from triggering them again.
 * setMinBalList should be called before the amount row is tapped, since the dialog is built from
 * the stored list.
 */
package com.bralefen.app.v2.views

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bralefen.app.R
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.dialog.MandateAmountBottomSheet
import com.bralefen.app.v2.wallet.activity.AutoRechargeFlatPageActivity
import com.bralefen.app.v2.wallet.model.emandate.MandateHistory

class RechargeSelectionView(
    val context: Context,
    private val activityResultLauncher: ActivityResultLauncher<Intent>,
    private val rechargeSelectionLayout: LinearLayout,
    private val listener: MandateAmountBottomSheet.OnMinBalanceSelectListener
) : MandateAmountBottomSheet.OnMinBalanceSelectListener {

    /**
     * Records which option was applied last. The know-more link reads it to decide what a tap
     * does, and isAutoRechargeOptionSelected also reads it.
     */
    private var isAutoRechargeSelected = false
    /**
     * True only while a selection method checks a radio button itself. The checked-change
     * listeners then skip, which stops the selection method from running twice.
     */
    private var isCheckingInCode = false
    private val radioButtonColorList: ColorStateList

    /**
     * return Minimum balance to be selected.
     */
    var selectedMinBalance = -1
    /**
     * Stays empty until setMinBalList is called. It is the list handed to the bottom sheet.
     */
    private var minBalanceList = emptyList<Int>()

    init {
        // The first state set uses the negated attribute and so matches unchecked buttons, which
        // become black. Checked buttons become green. ColorStateList uses the first set that
        // matches.
        radioButtonColorList =
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.black),
                    ContextCompat.getColor(context, R.color.green84c225)
                )
            )

        rechargeSelectionLayout.findViewById<RadioButton>(R.id.rechargeOnceRadioButton).buttonTintList =
            radioButtonColorList
        rechargeSelectionLayout.findViewById<RadioButton>(R.id.rechargeAutomaticRadioButton).buttonTintList =
            radioButtonColorList
        // This listener fires on both check and uncheck, so it acts only when the button has just
        // become checked. It passes fromCheckBox=true because the button is already checked.
        rechargeSelectionLayout.findViewById<RadioButton>(R.id.rechargeAutomaticRadioButton)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (buttonView.isChecked && !isCheckingInCode) {
                    selectAutomaticRecharge(true, true)
                }
            }
        rechargeSelectionLayout.findViewById<RadioButton>(R.id.rechargeOnceRadioButton)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (buttonView.isChecked && !isCheckingInCode) {
                    selectRechargeOnce(true, true)
                }
            }
        // A tap on the row passes fromCheckBox=false, so the selection method checks the radio
        // button itself.
        rechargeSelectionLayout.findViewById<LinearLayout>(R.id.rechargeOnceLayout)
            .setOnClickListener {
                selectRechargeOnce(false, true)
            }
        rechargeSelectionLayout.findViewById<LinearLayout>(R.id.automaticRechargeLayout)
            .setOnClickListener {
                selectAutomaticRecharge(false, true)
            }
    }

    /**
     * Shows the "below" text and the amount row only for a non-empty list and fills in the default
     * amount. An empty list hides both and leaves selectedMinBalance as it was.
     */
    fun setMinBalList(minBalanceList: List<Int>) {
        this.minBalanceList = minBalanceList
        if (minBalanceList.isNotEmpty()) {
            rechargeSelectionLayout.findViewById<TextView>(R.id.walletBalanceBelowText).visibility =
                View.VISIBLE
            rechargeSelectionLayout.findViewById<ConstraintLayout>(R.id.selectAmountLayout).visibility =
                View.VISIBLE
            rechargeSelectionLayout.findViewById<TextView>(R.id.selectAmountTextView).text =
                Utils.formatAsAmountSeparated(
                    context,
                    getDefaultMinBalance(minBalanceList).toInt()
                )
        } else {
            rechargeSelectionLayout.findViewById<TextView>(R.id.walletBalanceBelowText).visibility =
                View.GONE
            rechargeSelectionLayout.findViewById<ConstraintLayout>(R.id.selectAmountLayout).visibility =
                View.GONE
        }
    }

    /**
     * Fills selectedMinBalance from the first entry only while it is still -1, then returns it.
     * Example: with [500, 1000] and nothing chosen, it returns 500. After the dialog confirms
     * 1000, a later call keeps 1000 whatever the list holds.
     */
    private fun getDefaultMinBalance(minBalanceList: List<Int>): Int {
        if (selectedMinBalance == -1 && minBalanceList.isNotEmpty()) {
            selectedMinBalance = minBalanceList[0]
        }
        return selectedMinBalance
    }

    /**
     * cornerRadii takes eight values, as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left. true rounds the two top corners by 5dp and false rounds the two bottom ones, so
     * the "once" row (top) and the automatic row (bottom) each get rounded on their outer edge.
     */
    private fun getSelectedGradient(isTopView: Boolean): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_f1f8e6))
        gradientDrawable.cornerRadii = floatArrayOf(
            if (isTopView) Utils.pxFromDp(context, 5f) else 0f, if (isTopView) Utils.pxFromDp(
                context,
                5f
            ) else 0f, if (isTopView) Utils.pxFromDp(
                context,
                5f
            ) else 0f, if (isTopView) Utils.pxFromDp(context, 5f) else 0f,
            if (isTopView) 0f else Utils.pxFromDp(context, 5f), if (isTopView) 0f else Utils.pxFromDp(
                context,
                5f
            ),
            if (isTopView) 0f else Utils.pxFromDp(context, 5f), if (isTopView) 0f else Utils.pxFromDp(
                context,
                5f
            )
        )
        return gradientDrawable
    }

    /**
     * Does nothing unless the context is a BaseActivity. The sheet reports back to this object,
     * which records the amount in onConfirmButton and forwards both callbacks.
     */
    private fun handleMinimumAmountDialog() {
        if (this.context is BaseActivity) {
            val dialog =
                MandateAmountBottomSheet.newInstance(minBalanceList as ArrayList<Int>, selectedMinBalance)
            dialog.setMinBalaSelectListener(this)
            dialog.show(
                (this.context as BaseActivity).supportFragmentManager,
                "MandateAmountBottomSheet"
            )
            RemoteLogger.logPositiveFlow("Displaying min balance dialog on wallet screen")
        }
    }

    /**
     * fromCheckBox means the radio button is already checked. sendCallback is false only for the
     * initial setup from setInitialRechargeType, so the listener is not told about a default.
     */
    private fun selectAutomaticRecharge(fromCheckBox: Boolean, sendCallback: Boolean) {
        isAutoRechargeSelected = true
        if (!fromCheckBox) {
            isCheckingInCode = true
            rechargeSelectionLayout.findViewById<RadioButton>(R.id.rechargeAutomaticRadioButton).isChecked =
                true
            isCheckingInCode = false
        }
        rechargeSelectionLayout.findViewById<LinearLayout>(R.id.automaticRechargeLayout).background =
            getSelectedGradient(false)
        setTextStyle(
            rechargeSelectionLayout.findViewById(R.id.rechargeAutomaticallyTv),
            Typeface.BOLD
        )
        // Unchecking the other button fires its listener, but the listener sees isChecked false
        // and ignores it.
        rechargeSelectionLayout.findViewById<RadioButton>(R.id.rechargeOnceRadioButton).isChecked =
            false
        rechargeSelectionLayout.findViewById<LinearLayout>(R.id.rechargeOnceLayout).background =
            null
        setTextStyle(rechargeSelectionLayout.findViewById(R.id.rechargeOnceTv), Typeface.NORMAL)
        // While automatic recharge is selected, a tap on the amount row opens the minimum-balance
        // sheet.
        rechargeSelectionLayout.findViewById<ConstraintLayout>(R.id.selectAmountLayout)
            .setOnClickListener { handleMinimumAmountDialog() }
        if (sendCallback) listener.onRechargeTypeSelected(true)
        RemoteLogger.logPositiveFlow("Auto recharge selected on wallet screen")
    }

    private fun selectRechargeOnce(fromCheckBox: Boolean, sendCallback: Boolean) {
        isAutoRechargeSelected = false
        if (!fromCheckBox) {
            isCheckingInCode = true
            rechargeSelectionLayout.findViewById<RadioButton>(R.id.rechargeOnceRadioButton).isChecked =
                true
            isCheckingInCode = false
        }
        rechargeSelectionLayout.findViewById<LinearLayout>(R.id.rechargeOnceLayout).background =
            getSelectedGradient(true)
        setTextStyle(rechargeSelectionLayout.findViewById(R.id.rechargeOnceTv), Typeface.BOLD)
        rechargeSelectionLayout.findViewById<RadioButton>(R.id.rechargeAutomaticRadioButton).isChecked =
            false
        rechargeSelectionLayout.findViewById<LinearLayout>(R.id.automaticRechargeLayout).background =
            null
        setTextStyle(
            rechargeSelectionLayout.findViewById(R.id.rechargeAutomaticallyTv),
            Typeface.NORMAL
        )
        // While "once" is selected, a tap on the amount row first switches to automatic recharge
        // instead of opening the sheet.
        rechargeSelectionLayout.findViewById<ConstraintLayout>(R.id.selectAmountLayout)
            .setOnClickListener { selectAutomaticRecharge(false, true) }
        if (sendCallback) listener.onRechargeTypeSelected(false)
        RemoteLogger.logPositiveFlow("Recharge once selected on wallet screen")
    }

    /**
     * Stores the amount first, so a later getDefaultMinBalance or dialog keeps it. It then
     * forwards the event and shows the formatted value.
     */
    override fun onConfirmButton(newMinBal: Int, mandateHistory: MandateHistory?) {
        selectedMinBalance = newMinBal
        listener.onConfirmButton(newMinBal, mandateHistory)
        rechargeSelectionLayout.findViewById<TextView>(R.id.selectAmountTextView).text =
            Utils.formatAsAmountSeparated(context, newMinBal)

        RemoteLogger.logPositiveFlow("Min balance selected on wallet screen: $newMinBal")
    }

    // set Default selected type
    fun setInitialRechargeType(isAutoRechargeSelected: Boolean) {
        if (isAutoRechargeSelected) {
            selectAutomaticRecharge(false, false)
        } else {
            selectRechargeOnce(false, false)
        }
    }

    /**
     * The text view's visibility depends only on desc. The clickable link depends only on url:
     * without a url the view just shows desc.
     */
    fun setKnowMoreDesc(desc: String?, url: String?) {
        if (!desc.isNullOrEmpty()) {
            rechargeSelectionLayout.findViewById<TextView>(R.id.knowMoreTextView).visibility =
                View.VISIBLE
        } else {
            rechargeSelectionLayout.findViewById<TextView>(R.id.knowMoreTextView).visibility =
                View.GONE
        }
        if (!url.isNullOrEmpty()) {
            val knowMoreText = context.getString(R.string.know_more_text)
            // The link covers the trailing know-more string. Example: desc "Pay automatically" and
            // "Know more" give "Pay automatically Know more", and the span runs from length-9 to
            // the end.
            val knowMoreSpannableText =
                SpannableString("$desc $knowMoreText")
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                // Opens the info page only when automatic recharge is already selected. Otherwise
                // the tap selects it and reports the change.
                override fun onClick(widget: View) {
                    // Opens the info page when auto recharge is selected, otherwise selects it
                    if (isAutoRechargeSelected) {
                        AutoRechargeFlatPageActivity.launch(
                            this@RechargeSelectionView.context as BaseActivity,
                            activityResultLauncher,
                            url
                        )
                    } else selectAutomaticRecharge(false, true)

                }

                // Looks up a two-argument setUnderlineText(color, thickness) by reflection to draw
                // a white underline 1.6 thick. If the lookup or the call throws, it falls back to
                // the plain underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    try {
                        val setUnderlineText = TextPaint::class.java.getMethod(
                            "setUnderlineText", Int::class.javaPrimitiveType,
                            Float::class.javaPrimitiveType
                        )
                        setUnderlineText.invoke(
                            ds,
                            ContextCompat.getColor(context, R.color.white),
                            1.6f
                        )
                    } catch (e: Exception) {
                        ds.isUnderlineText = true
                    }
                }
            }
            knowMoreSpannableText.setSpan(
                clickableSpan,
                knowMoreSpannableText.length - knowMoreText.length,
                knowMoreSpannableText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
            rechargeSelectionLayout.findViewById<TextView>(R.id.knowMoreTextView).movementMethod =
                LinkMovementMethod.getInstance()
            rechargeSelectionLayout.findViewById<TextView>(R.id.knowMoreTextView).text =
                knowMoreSpannableText
        } else {
            rechargeSelectionLayout.findViewById<TextView>(R.id.knowMoreTextView).text = desc
        }
    }

    val minBalList: List<Int>
        get() = minBalanceList

    /**
     * Gives false while the layout is hidden, even if automatic recharge was chosen.
     */
    val isAutoRechargeOptionSelected: Boolean
        get() = isVisible && isAutoRechargeSelected

    /**
     * Only VISIBLE counts: both INVISIBLE and GONE give false.
     */
    val isVisible: Boolean
        get() = rechargeSelectionLayout.visibility == View.VISIBLE

    /**
     * Passes the value on without storing it. Only onConfirmButton updates selectedMinBalance.
     */
    override fun onMinBalanceSelected(newMinBal: Int) {
        listener.onMinBalanceSelected(newMinBal)
    }

    fun toggleVisibility(show: Boolean) {
        rechargeSelectionLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Left empty: this class produces these callbacks itself and sends them to listener.
     */
    override fun onRechargeTypeSelected(autoPaySelected: Boolean) {
    }

    /**
     * Keeps the app's regular font family and changes only the style, bold or normal.
     */
    private fun setTextStyle(textView: TextView, textStyle: Int) {
        textView.setTypeface(Utils.getNovaRegularFont(textView.context), textStyle)
    }
}
