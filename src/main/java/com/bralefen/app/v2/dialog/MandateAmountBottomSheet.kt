/*
 * Bottom sheet that shows minimum-balance amounts as radio buttons, reports each selection and the
 * final confirm to a listener, then dismisses itself. The newInstance methods pack the amounts,
 * the preselected amount, optional header and message texts and a MandateHistory into the fragment
 * arguments. onCreateView copies those into fields, and onViewCreated builds the buttons from
 * them. setMinBalaSelectListener must be called before the view is created, because a matching
 * preselected amount fires the listener inside initViews and the lateinit field throws if unset.
 */
package com.bralefen.app.v2.dialog

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.wallet.model.emandate.MandateHistory

class MandateAmountBottomSheet: BottomSheetDialogFragment() {

    companion object {
        private const val MIN_BAL_LIST = "minBalList"
        private const val SELECTED_MIN_BAL_LIST = "selectedMinBalList"
        private const val HEADER_TEXT = "headerText"
        private const val MESSAGE_TEXT = "messageText"
        private const val MANDATE_HISTORY = "mandateHistory"

        /**
         * Short form: the header keeps the layout's own text, the message view is hidden, and
         * confirm passes a null history.
         */
        fun newInstance(
            minBalList: ArrayList<Int>,
            selectedMinBalance: Int
        ): MandateAmountBottomSheet {
            return newInstance(null, minBalList, selectedMinBalance, null, null)
        }

        fun newInstance(
            mandateHistory: MandateHistory?,
            minBalList: ArrayList<Int>,
            selectedMinBalance: Int,
            headerText: String?,
            messageText: String?
        ): MandateAmountBottomSheet {

            val frag = MandateAmountBottomSheet()
            val args = Bundle()
            // The list is copied before it is stored, so later changes to the caller's list do not
            // reach the arguments.
            args.putIntegerArrayList(MIN_BAL_LIST, ArrayList(minBalList))
            args.putInt(SELECTED_MIN_BAL_LIST, selectedMinBalance)
            args.putString(HEADER_TEXT, headerText)
            args.putString(MESSAGE_TEXT, messageText)
            args.putParcelable(MANDATE_HISTORY, mandateHistory)
            frag.arguments = args
            return frag
        }

        const val TAG = "MandateAmountBottomSheet"
    }

    private lateinit var listener: OnMinBalanceSelectListener

    /**
     * Unchecked buttons get a black tint and checked ones green; the colors come from App.context
     * when the fragment object is constructed.
     */
    private val radioButtonColorList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        ),
        intArrayOf(
            ContextCompat.getColor(App.context, R.color.black),
            ContextCompat.getColor(App.context, R.color.green84c225)
        )
    )

    private lateinit var minBalanceList: ArrayList<Int>
    /**
     * -1 marks "nothing selected"; confirm passes whatever value this holds at that moment.
     */
    private var selectedMinBalance = -1

    private var headerText : String? = null
    private var messageText : String? = null
    private var mandateHistory : MandateHistory? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        minBalanceList = arguments?.getIntegerArrayList(MIN_BAL_LIST) ?: arrayListOf()
        // The -1 fallback applies only when arguments is null; Bundle.getInt gives 0 for a missing
        // key.
        selectedMinBalance = arguments?.getInt(SELECTED_MIN_BAL_LIST) ?: -1
        headerText = arguments?.getString(HEADER_TEXT)
        messageText = arguments?.getString(MESSAGE_TEXT)
        mandateHistory = arguments?.getParcelable(MANDATE_HISTORY)

        return inflater.inflate(R.layout.mandate_amount_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {

        // An empty or null header leaves the title from the layout unchanged.
        if(!headerText.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.dialogTitle).text=headerText
        }

        if(messageText.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.dialogMessage).visibility=View.GONE
        } else{
            requireView().findViewById<TextView>(R.id.dialogMessage).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.dialogMessage).text=messageText
        }



        // Buttons are appended in list order, and the preselection below relies on each child
        // index matching the list index.
        for (oneMinBal in minBalanceList) {
            val radioButton = getRadioButton(oneMinBal)
            radioButton.setOnCheckedChangeListener { button, _ ->

                if (button.isChecked) {
                    radioButton.background = ContextCompat.getDrawable(
                        App.context,
                        R.drawable.recharge_selector_layout_background
                    )
                    setTextStyle(radioButton, Typeface.BOLD)

                    // The tag set in getRadioButton is always the Int amount, so this cast holds.
                    selectedMinBalance = (button.tag as Int)

                    listener.onMinBalanceSelected(selectedMinBalance)

                } else {

                    setTextStyle(radioButton, Typeface.NORMAL)
                    radioButton.background = null
                }
            }

            requireView().findViewById<RadioGroup>(R.id.amountSelectorRg).addView(radioButton)
        }

        // With list [500, 1000, 2000] and selected 1000, index 1 is checked, which styles that
        // button and calls onMinBalanceSelected(1000). With selected 750, no button is checked,
        // but selectedMinBalance stays 750 for confirm.
        if (selectedMinBalance != -1 && minBalanceList.isNotEmpty()) {

            val index = minBalanceList.indexOf(selectedMinBalance)

            if (index != -1) {

                val radioBtnTmp: View =
                    requireView().findViewById<RadioGroup>(R.id.amountSelectorRg).getChildAt(index)

                val radioButton = radioBtnTmp as RadioButton
                radioButton.isChecked = true
            }
        }

        // Sends the current selection and the history taken from the arguments, then dismisses
        // using dismissAllowingStateLoss.
        requireView().findViewById<TextView>(R.id.confirmButton).setOnClickListener {
            listener.onConfirmButton(selectedMinBalance, mandateHistory)
            dismissAllowingStateLoss()
        }


    }

    /**
     * Builds one full-width button whose text is the formatted amount and whose tag is the raw
     * amount.
     */
    private fun getRadioButton(amount: Int): RadioButton {
        val radioButton = RadioButton(context)
        radioButton.layoutParams =
            RadioGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        radioButton.typeface = Utils.getNovaRegularFont(context)
        radioButton.buttonTintList = radioButtonColorList

        radioButton.setPadding(
            Utils.pxFromDpInt(context, 5f), Utils.pxFromDpInt(context, 10f),
            Utils.pxFromDpInt(context, 5f), Utils.pxFromDpInt(context, 10f)
        )

        radioButton.text = Utils.formatAsAmount(context, amount)
        radioButton.setTextColor(ContextCompat.getColor(App.context, R.color.black))
        radioButton.textSize = 16f

        // The tag is the only link from a button back to its amount; the checked listener reads
        // it.
        radioButton.tag = amount

        return radioButton
    }

    /**
     * Reapplies the same regular font with the given style, so only the weight changes between
     * checked and unchecked.
     */
    private fun setTextStyle(radioButton: RadioButton, textStyle: Int) {
        radioButton.setTypeface(Utils.getNovaRegularFont(radioButton.context), textStyle)

    }

    fun setMinBalaSelectListener(listener: OnMinBalanceSelectListener) {
        this.listener = listener
    }

    interface OnMinBalanceSelectListener {
        fun onMinBalanceSelected(newMinBal: Int)

        fun onConfirmButton(newMinBal: Int, mandateHistory: MandateHistory?)

        fun onRechargeTypeSelected(autoPaySelected: Boolean)
    }

}
