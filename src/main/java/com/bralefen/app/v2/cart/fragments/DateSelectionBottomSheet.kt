/*
 * Lets the user pick one delivery slot from a list passed in the arguments and reports it through
 * the constructor callback. onCreateView reads the list under "date_list" and a preselected date
 * under "default_selected_date", then fills a DateSelectionAdapter that calls back onDateClick. It
 * also seeds the choice with the first slot. onDateClick overwrites the slot and position, and the
 * submit button closes the sheet before handing the latest pair to callback.
 */
package com.bralefen.app.v2.cart.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.app.R
import com.bralefen.app.v2.cart.adapter.DateSelectionAdapter
import com.bralefen.app.v2.cart.callbacks.OnClickAction
import com.bralefen.app.v2.cart.model.TimeSlotCapacity
import com.bralefen.app.v2.cart.model.TimeSlotList
import com.bralefen.app.v2.utils.SingleClickListener

/**
 * callback defaults to null, so Kotlin also generates a no-argument constructor, which lets the
 * framework recreate the sheet.
 */
class DateSelectionBottomSheet(val callback: OnClickAction? = null) : BottomSheetDialogFragment(),
    DateSelectionAdapter.OnClickAction {
    private lateinit var rootView: View
    /**
     * Current choice. onCreateView seeds it with the first slot and onDateClick overwrites it, so
     * submitting without a tap reports position 0.
     */
    private var slot: TimeSlotCapacity? = null
    private var position: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MYBottomSheetStyle)
        // A sheet the system recreates has no callback, so it closes instead of choosing nowhere.
        if (callback == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            inflater.inflate(
                R.layout.ui_revamp_cart_date_selection_layout,
                container,
                false
            )!!
        val mLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<RecyclerView>(R.id.delivery_dates_recyclerView).layoutManager = mLayoutManager
        val deliveryDateList = arguments?.getParcelable<TimeSlotList>("date_list")
        val defaultDate = arguments?.getString("default_selected_date")
        val size: Int? = deliveryDateList?.slots?.size
        // Building the list needs both a non-empty slot list and a non-empty default date;
        // otherwise the sheet closes. For example, two slots and a default date fill the list and
        // preselect slot 0.
        if (size!! > 0 && !TextUtils.isEmpty(defaultDate)) {
            val adapter = DateSelectionAdapter(
                activity!!, defaultDate!!,
                deliveryDateList!!.slots,
                this
            )
            rootView.findViewById<RecyclerView>(R.id.delivery_dates_recyclerView).adapter = adapter
            slot = deliveryDateList.slots[0]
            position = 0
        }else{
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.submit_button).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (slot != null) {
                    // Closes first, then reports; with no slot chosen it only closes.
                    dismiss()
                    callback?.onClickSubmit(slot!!, position)
                } else {
                    dismiss()
                }
            }
        })
        return rootView
    }

    /**
     * Called by DateSelectionAdapter when a row is tapped. For example, tapping the third row
     * stores its slot with position 2, which submit then passes on.
     */
    override fun onDateClick(slot: TimeSlotCapacity, position: Int) {
        this.slot = slot
        this.position = position
    }

    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                BottomSheetBehavior.from(bottomSheet).peekHeight = -1
                // Dragging the sheet to hidden ends the dialog instead of leaving it hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
