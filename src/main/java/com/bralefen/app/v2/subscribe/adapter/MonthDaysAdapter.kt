/*
 * Shows a RecyclerView of days whose selection is toggled by tapping. Each Weekday's selected flag
 * is both what rendering reads and what a tap changes in place. binData sets the label and font,
 * onBindViewHolder adds the background, and the click handler flips the flag, restyles the row
 * itself without a rebind, and then reports the weekday and its position to OnClickWeekDaysAction.
 * updateAdapter swaps in a new list and redraws every row.
 */
package com.bralefen.app.v2.subscribe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.v2.subscribe.interfaces.OnClickWeekDaysAction
import com.bralefen.app.v2.subscribe.model.Weekday
import java.util.ArrayList

class MonthDaysAdapter(
    val context: Context,
    private var daysList: ArrayList<Weekday>,
    var onClickWeekDaysAction: OnClickWeekDaysAction
) :
    RecyclerView.Adapter<MonthDaysAdapter.MonthDaysAdapterVH>() {

    /**
     * Stores the caller's list reference rather than a copy, so later taps flip selected on
     * Weekday objects the caller also holds. notifyDataSetChanged then rebinds every visible row.
     */
    fun updateAdapter(updatedDaysList: ArrayList<Weekday>) {
        this.daysList = updatedDaysList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MonthDaysAdapterVH, position: Int) {
        val weekday = daysList.get(position)
        with(holder) { itemView.binData(weekday, context) }

        // Selected days get the greene6f3d3 background and others white; the click handler applies
        // the same pairs, so a tapped row and a rebound row look alike.
        if (weekday.selected) {
            holder.itemView.findViewById<TextView>(R.id.day_text).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.greene6f3d3
                )
            )
        } else {
            holder.itemView.findViewById<TextView>(R.id.day_text).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        }

        holder.itemView.setOnClickListener {
            // A weekday whose index is 0 ignores taps: its flag stays as bound and the callback is
            // not called.
            if (weekday.index != 0) {
                if (weekday.selected) {

                    weekday.selected = false
                    val font = ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                    holder.itemView.findViewById<TextView>(R.id.day_text).typeface = font
                    holder.itemView.findViewById<TextView>(R.id.day_text)
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    weekday.selected = true
                    val font = ResourcesCompat.getFont(App.context, R.font.proximanovasemibold)
                    holder.itemView.findViewById<TextView>(R.id.day_text).typeface = font
                    holder.itemView.findViewById<TextView>(R.id.day_text)
                        .setBackgroundColor(ContextCompat.getColor(context, R.color.greene6f3d3))
                }
                // Runs after the flag has been flipped, so the receiver sees the new state.
                // position is the adapter position captured when this row was bound.
                onClickWeekDaysAction.clickOnWeekDay(weekday, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthDaysAdapterVH {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.ui_revamp_monthday_item_layout, parent, false)
        return MonthDaysAdapterVH(view)
    }

    override fun getItemCount(): Int {
        return daysList.size
    }

    class MonthDaysAdapterVH(v: View) : RecyclerView.ViewHolder(v) {
        fun View.binData(weekday: Weekday, context: Context) {
            this.findViewById<TextView>(R.id.day_text).text =
                weekday.day

            if (weekday.selected) {
                val font = ResourcesCompat.getFont(App.context, R.font.proximanovasemibold)
                this.findViewById<TextView>(R.id.day_text).typeface = font

            } else {
                val font = ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                this.findViewById<TextView>(R.id.day_text).typeface = font

            }

        }
    }
}
