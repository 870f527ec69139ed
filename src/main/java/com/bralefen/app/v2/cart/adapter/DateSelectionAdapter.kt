/*
 * Shows delivery dates as radio rows and keeps one of them marked as the choice. The choice lives
 * only in defaultDate, not in the items. Binding compares each row's date with defaultDate to pick
 * the filled or empty radio and the semibold or regular font. A tap stores that row's date,
 * redraws every row, then reports the slot and position through OnClickAction.
 */
package com.bralefen.app.v2.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.cart.model.TimeSlotCapacity

import java.util.ArrayList

class DateSelectionAdapter(private val context: Context,
                           private var defaultDate:String,
                           private var list: ArrayList<TimeSlotCapacity>,
                           private var onClickAction: OnClickAction
) : RecyclerView
.Adapter<DateSelectionAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        holder.itemView.findViewById<TextView>(R.id.delivery_date_text).text =  CommonUtils.getCartDateFormat(item.date)
        // Both sides are trimmed, so a value with stray spaces still matches. If item.date is
        // null, the left side is null and equals returns false, so the row shows unselected.
        if (item.date?.trim().equals(defaultDate.trim())) {
            holder.itemView.findViewById<ImageView>(R.id.radio_item_selection).setImageResource(R.drawable.ui_revamp_green_radio)
            // Fonts are loaded through App.context rather than the adapter's context.
            val font =     ResourcesCompat.getFont(App.context, R.font.proximanovasemibold)
            holder.itemView.findViewById<TextView>(R.id.delivery_date_text).typeface= font
        } else {
            holder.itemView.findViewById<ImageView>(R.id.radio_item_selection).setImageResource(R.drawable.ui_revamp_white_radio)
            val font =     ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
            holder.itemView.findViewById<TextView>(R.id.delivery_date_text).typeface= font

        }

        holder.itemView.setOnClickListener {
            // item.date!! throws on a tap if that item's date is null.
            defaultDate = item.date!!
            // A full redraw is needed because the row that was selected before must switch back to
            // the empty radio. Refreshing only the tapped row would leave two rows marked.
            notifyDataSetChanged()

            // position is the value captured when the row was bound, not read again at tap time.
            onClickAction.onDateClick(item, position)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(
            parent.context
        )
            .inflate(R.layout.ui_revamp_cart_date_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v)

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    interface OnClickAction {
        fun onDateClick(slot: TimeSlotCapacity, position: Int)

    }

}
