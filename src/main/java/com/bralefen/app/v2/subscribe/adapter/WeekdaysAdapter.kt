/*
 * Lists weekdays as checkbox-style rows whose selection toggles on tap. Each Weekday's selected
 * flag is the shared state: binData renders from it, and the click handler flips it in place. The
 * handler also swaps the check image and font itself instead of waiting for a rebind, then passes
 * the weekday and its position to OnClickWeekDaysAction. Unlike MonthDaysAdapter, every row
 * accepts taps, and this class offers no way to replace the list after construction.
 */
package com.bralefen.app.v2.subscribe.adapter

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
import com.bralefen.app.v2.subscribe.interfaces.OnClickWeekDaysAction
import com.bralefen.app.v2.subscribe.model.Weekday
import java.util.ArrayList

class WeekdaysAdapter(
    val context: Context,
    private var daysList: ArrayList<Weekday>,
    var onClickWeekDaysAction: OnClickWeekDaysAction
) :
    RecyclerView.Adapter<WeekdaysAdapter.WeekdaysVH>() {

    override fun onBindViewHolder(holder: WeekdaysVH, position: Int) {
        val weekday = daysList.get(position)
        with(holder) { itemView.binData(weekday, context) }

        // The listener is replaced on every bind and closes over this row's weekday and position,
        // so a recycled row toggles the item it currently shows.
        holder.itemView.setOnClickListener {
            if (weekday.selected) {
                weekday.selected = false
                holder.itemView.findViewById<ImageView>(R.id.check_image).setImageResource(R.drawable.ui_revamp_sub_check_box)
                val font = ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                holder.itemView.findViewById<TextView>(R.id.check_text).typeface = font

            } else {
                weekday.selected = true
                holder.itemView.findViewById<ImageView>(R.id.check_image).setImageResource(R.drawable.ic_selected_check)
                val font = ResourcesCompat.getFont(App.context, R.font.proximanovasemibold)
                holder.itemView.findViewById<TextView>(R.id.check_text).typeface = font

            }
            // Called after the toggle. For example, tapping an unselected day sets selected to
            // true and shows ic_selected_check, and the callback then receives that weekday with
            // selected already true.
            onClickWeekDaysAction.clickOnWeekDay(weekday, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekdaysVH {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.ui_revamp_weekdays_item_layout, parent, false)
        return WeekdaysVH(view)
    }

    override fun getItemCount(): Int {
        return daysList.size
    }

    /**
     * Holds no view references; binding and clicks look up check_text and check_image by id each
     * time.
     */
    class WeekdaysVH(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Binding sets the label text, check image and font from the weekday's selected state.
         * The click listener also swaps the image and font when the row is toggled.
         */
        fun View.binData(weekday: Weekday, context: Context) {
            this.findViewById<TextView>(R.id.check_text).text = weekday.day
            this.findViewById<ImageView>(R.id.check_image).setImageResource(if (weekday.selected) R.drawable.ic_selected_check else R.drawable.ui_revamp_sub_check_box)
            this.findViewById<TextView>(R.id.check_text).typeface = ResourcesCompat.getFont(context, if (weekday.selected) R.font.proximanovasemibold else R.font.proxima_nova_reg)

        }
    }

}
