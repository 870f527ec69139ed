/*
 * Shows a bottom sheet of checkboxes, one per fixed filter name, pre-checked from the list passed
 * to newInstance. Checking a box adds its name to selectedFilterList and makes it bold; unchecking
 * removes the name and restores normal type. The show-results button hands that list to the
 * OnFilterSelected listener and dismisses the sheet. setFilterSelectListener must be called before
 * that tap, since the listener is lateinit.
 */
package com.bralefen.app.v2.wallet.fragments

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.Utils

import java.util.ArrayList

class RechargeFilterBottomSheet : BottomSheetDialogFragment() {

    /**
     * This order sets the checkbox order. A passed name is pre-checked only if it matches one of
     * these strings exactly.
     */
    private var filterList = arrayListOf(
        "Auto Recharge",
        "Recharge Once",
        "Cash Recharge"
    )
    /**
     * The same list object, not a copy, is handed to the listener.
     */
    private var selectedFilterList = ArrayList<String>()
    private lateinit var filterSelectListener: OnFilterSelected

    /**
     * The first matching state set wins: unchecked gives black, checked gives green. App.context
     * is read when the fragment is constructed.
     */
    private val checkBoxColorList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        ),
        intArrayOf(
            ContextCompat.getColor(App.context, R.color.black),
            ContextCompat.getColor(App.context, R.color.green84c225)
        )
    )

    companion object {
        const val TAG = "RechargeFilterBottomSheet"
        private const val SELECTED_FILTER_LIST = "selectedFilterList"
        fun newInstance(selectedFilterList: ArrayList<String>): RechargeFilterBottomSheet {
            val rechargeFilterBottomSheet = RechargeFilterBottomSheet()
            val bundle = Bundle()
            // Kept in arguments so the starting selection is still there when the system recreates
            // the fragment.
            bundle.putStringArrayList(SELECTED_FILTER_LIST, selectedFilterList)
            rechargeFilterBottomSheet.arguments = bundle
            return rechargeFilterBottomSheet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cleared before the copy so a second onCreateView doesn't add the passed names twice.
        selectedFilterList.clear()
        selectedFilterList.addAll(
            arguments?.getStringArrayList(SELECTED_FILTER_LIST) ?: arrayListOf()
        )
        return inflater.inflate(R.layout.recharge_history_filter_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        for (filterText in filterList) {
            val checkBox = getCheckBox(filterText, selectedFilterList.contains(filterText))
            // The listener is attached after getCheckBox has set the initial checked state, so
            // pre-checked names are not added a second time.
            checkBox.setOnCheckedChangeListener { compoundButton, _ ->
                if (compoundButton.isChecked) {
                    setTextStyle(checkBox, Typeface.BOLD)
                    selectedFilterList.add(checkBox.tag as String)
                } else {
                    setTextStyle(checkBox, Typeface.NORMAL)
                    selectedFilterList.remove(checkBox.tag as String)
                }
            }
            // Plain CheckBoxes inside a RadioGroup are not made exclusive, so several filters can
            // be checked at once.
            requireView().findViewById<RadioGroup>(R.id.filterSelectionRg).addView(checkBox)
        }
        requireView().findViewById<TextView>(R.id.showResultsButton).setOnClickListener {
            filterSelectListener.onFilterSelected(selectedFilterList)
            // Dismisses even if state was already saved.
            dismissAllowingStateLoss()
        }
    }

    private fun getCheckBox(filterText: String, checked: Boolean): CheckBox {
        val checkBox = CheckBox(context)
        val buttonLayout = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        )
        checkBox.layoutParams = buttonLayout
        // The style is set from the initial state here because the change listener is not attached
        // yet.
        setTextStyle(checkBox, if (checked) Typeface.BOLD else Typeface.NORMAL)
        checkBox.buttonTintList = checkBoxColorList
        // 5dp left and right and 10dp top and bottom, converted to pixels.
        checkBox.setPadding(
            Utils.pxFromDpInt(context, 5.0f),
            Utils.pxFromDpInt(context, 10.0f),
            Utils.pxFromDpInt(context, 5.0f),
            Utils.pxFromDpInt(context, 10.0f)
        )
        checkBox.text = filterText
        checkBox.isChecked = checked
        checkBox.setTextColor(
            ContextCompat.getColor(
                App.context,
                R.color.black
            )
        )
        checkBox.textSize = 16f
        // The tag keeps the filter text for the change listener
        checkBox.tag = filterText
        return checkBox
    }

    private fun setTextStyle(checkBox: CheckBox, textStyle: Int) {
        // NORMAL picks the regular font; any other style picks the bold font, and the style is
        // applied as well.
        if (textStyle == Typeface.NORMAL) {
            checkBox.setTypeface(
                Utils.getNovaRegularFont(checkBox.context),
                textStyle
            );
        } else {
            checkBox.setTypeface(Utils.getNovaBoldFont(checkBox.context), textStyle);
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ratingListener-style lateinit: showing results before this is called throws.
     */
    fun setFilterSelectListener(onFilterSelected: OnFilterSelected) {
        this.filterSelectListener = onFilterSelected
    }

    interface OnFilterSelected {
        fun onFilterSelected(filterList: ArrayList<String>)
    }

}
