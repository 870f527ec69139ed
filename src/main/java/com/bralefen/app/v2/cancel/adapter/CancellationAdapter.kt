package com.bralefen.app.v2.cancel.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.v2.cancel.interfaces.OnClickAction
import com.bralefen.app.v2.cancel.model.CancelReasonDto

/**
 * Adapter listing the cancellation reasons, one of which can be selected
 */
class CancellationAdapter(
    val context: Context,
    private var reasonList: List<CancelReasonDto>,
    var onClickAction: OnClickAction
) :
    RecyclerView.Adapter<CancellationAdapter.CancellationVH>() {

    /**
     * Update the adapter
     * @param filterList : List
     * @return None
     */
    fun updateAdapter(filterList: List<CancelReasonDto>) {
        // Keeps the given list itself, not a copy, so the selection flags set below are written
        // onto the caller's items.
        this.reasonList = filterList
        notifyDataSetChanged()
    }

    /**
     * Bind the data onto the views
     * @param holder : CancellationVH
     * @param position : Int
     * @return None
     */
    override fun onBindViewHolder(holder: CancellationVH, position: Int) {
        val cancelReasonDto = reasonList[position]
        holder.binData(holder.itemView, cancelReasonDto, context)

        // Both branches set the icon and font because row views are recycled. Without the else
        // branch, a reused view would keep the previous row's selected look.
        if (cancelReasonDto.selected) {
            holder.itemView.findViewById<ImageView>(R.id.reason_image)
                .setImageResource(R.drawable.ui_revamp_green_radio)
            val typeface: Typeface? =
                ResourcesCompat.getFont(
                    App.context,
                    R.font.proximanovasemibold
                )
            holder.itemView.findViewById<TextView>(R.id.reason_text).setTypeface(typeface)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.reason_image)
                .setImageResource(R.drawable.ui_revamp_white_radio)
            val typeface: Typeface? =
                ResourcesCompat.getFont(
                    App.context,
                    R.font.proxima_nova_reg
                )
            holder.itemView.findViewById<TextView>(R.id.reason_text).setTypeface(typeface)
        }


        // Every flag is cleared before one is set, so at most one reason is selected. The whole
        // list is redrawn because the previously selected row could be at any position.
        holder.itemView.setOnClickListener {
            for (i in 0..reasonList.size - 1) {
                reasonList[i].selected = false
            }
            cancelReasonDto.selected = true

            notifyDataSetChanged()

            // Runs after the flags are updated, so the listener already sees this reason as the
            // only one selected. The position is the one captured when this row was last bound.
            onClickAction.onClickReason(cancelReasonDto, position)
        }
    }

    /**
     * View holder for a cancellation reason row
     */
    class CancellationVH : RecyclerView.ViewHolder {

        /**
         * Constructor for the cancellation reason view holder class
         */
        constructor(v: View) : super(v) {

        }

        /**
         * Bind the reason text
         * @param : itemView : View
         * @param : cancelReasonDto : Reason details
         * @param : context : Context
         */
        fun binData(itemView: View, cancelReasonDto: CancelReasonDto, context: Context) {
            itemView.findViewById<TextView>(R.id.reason_text)
                .setText(cancelReasonDto.mReason)
        }
    }

    /**
     * Inflating the layout from xml for a reason row
     *
     * @param parent  : ViewGroup
     * @param viewType    : Int
     * @return CancellationVH
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancellationVH {
        val v: View = LayoutInflater.from(context).inflate(
            R.layout.ui_revamp_cancel_reason_item_layout,
            parent,
            false
        )
        return CancellationVH(v)
    }

    /**
     * Count of the reason list
     * @return Int
     */
    override fun getItemCount(): Int {
        return reasonList.size
    }
}
