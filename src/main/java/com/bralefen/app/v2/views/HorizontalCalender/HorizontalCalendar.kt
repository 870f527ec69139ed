/*
 * Builder and its ConfigBuilder collect the day range, the cells per screen, the default day and
 * each text row's format, size and colours; build() expands the range into one midnight Calendar
 * per day, finds or creates the RecyclerView and selects the default day, today when none is
 * given. A tap or selectDate moves the selection, redraws the old and new cells and hands the
 * listener a copy of the date with its position.
 */
package com.bralefen.app.v2.views.HorizontalCalender

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A horizontal strip of the days of a range, a set number on screen, each cell showing three
 * texts of its date (e.g. month, weekday, day); one day is selected and the listener hears of
 * each pick. It lives in the activity's view of the given id: a RecyclerView, or a view group
 * that gets one.
 */
class HorizontalCalendar private constructor(private val builder: Builder) {

    /**
     * One entry per day of the range, ends included, each at 00:00; a position indexes both this
     * list and the adapter.
     */
    private val dates = ArrayList<Calendar>()
    private val recyclerView: RecyclerView
    /**
     * Stays -1 when the default day is outside the range; then no cell is highlighted until a
     * pick.
     */
    private var selectedPosition = -1
    private var calendarListener: HorizontalCalendarListener? = null

    init {
        // E.g. a range from the 10th at 15:30 to the 12th at 09:00 becomes the 10th, 11th and
        // 12th; no end date gives one day, an end before the start gives none.
        val day = startOfDay(builder.startDate)
        val end = startOfDay(builder.endDate ?: builder.startDate)
        while (!day.after(end)) {
            // Cloned because day is advanced in place.
            dates.add(day.clone() as Calendar)
            day.add(Calendar.DATE, 1)
        }
        val view = builder.activity.findViewById<View>(builder.viewId)
        // The view must be a RecyclerView or a ViewGroup; otherwise the cast throws.
        recyclerView = view as? RecyclerView ?: RecyclerView(builder.context).also { (view as ViewGroup).addView(it) }
        recyclerView.layoutManager = LinearLayoutManager(builder.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = DateAdapter()
        // The initial selection goes through neither select nor the listener, which is not set yet
        // anyway.
        selectedPosition = positionOf(builder.defaultSelectedDate ?: Calendar.getInstance())
        if (selectedPosition >= 0) recyclerView.scrollToPosition(selectedPosition)
    }

    fun setCalendarListener(listener: HorizontalCalendarListener) {
        calendarListener = listener
    }

    /** Selects the date (when it is in the range), brings it into view and tells the listener. */
    fun selectDate(date: Calendar, immediate: Boolean) {
        val position = positionOf(date)
        if (position < 0) return
        select(position)
        if (immediate) recyclerView.scrollToPosition(position) else recyclerView.smoothScrollToPosition(position)
    }

    fun goToday(immediate: Boolean) = selectDate(Calendar.getInstance(), immediate)

    /**
     * Both cells are rebound so the old one loses and the new one gains the highlight; the
     * listener gets a clone, so it cannot move the list's dates.
     */
    private fun select(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        recyclerView.adapter?.notifyItemChanged(previous)
        recyclerView.adapter?.notifyItemChanged(position)
        calendarListener?.onDateSelected(dates[position].clone() as Calendar, position)
    }

    private fun positionOf(date: Calendar): Int {
        val day = startOfDay(date)
        // Exact match on midnight millis, so any time of the day finds its cell; -1 when outside
        // the range.
        return dates.indexOfFirst { it.timeInMillis == day.timeInMillis }
    }

    private fun startOfDay(date: Calendar): Calendar {
        // Works on a clone, leaving the caller's calendar unchanged.
        val day = date.clone() as Calendar
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        return day
    }

    private inner class DateAdapter : RecyclerView.Adapter<DateAdapter.DateHolder>() {
        inner class DateHolder(val cell: LinearLayout, val texts: List<TextView>) : RecyclerView.ViewHolder(cell)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateHolder {
            val cell = LinearLayout(parent.context)
            cell.orientation = LinearLayout.VERTICAL
            cell.gravity = Gravity.CENTER
            /**
             * E.g. a 1000-pixel-wide parent and 5 on screen give 200-pixel cells; before layout
             * the width is 0 and cells wrap their content.
             */
            val width = if (parent.width > 0) parent.width / builder.datesNumberOnScreen else ViewGroup.LayoutParams.WRAP_CONTENT
            cell.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            val texts = List(3) { TextView(parent.context).also { text -> text.gravity = Gravity.CENTER; cell.addView(text) } }
            return DateHolder(cell, texts)
        }

        override fun onBindViewHolder(holder: DateHolder, position: Int) {
            val selected = position == selectedPosition
            val config = builder.config
            val date = dates[position].time
            config.rows.forEachIndexed { i, row ->
                holder.texts[i].text = SimpleDateFormat(row.format, Locale.ENGLISH).format(date)
                // Without a configured size the text keeps the TextView default.
                row.size?.let { holder.texts[i].textSize = it }
                holder.texts[i].setTextColor(if (selected) row.selectedColor else row.color)
            }
            // A colour of 0 is fully transparent, clearing the highlight on a recycled cell.
            holder.cell.setBackgroundColor(if (selected) SELECTED_BACKGROUND else 0)
            // Reads the position at click time, so a shifted holder selects its current date.
            holder.cell.setOnClickListener { select(holder.adapterPosition) }
        }

        override fun getItemCount(): Int = dates.size
    }

    companion object {
        // the app's green, behind the selected day's texts
        private const val SELECTED_BACKGROUND = 0xff84c225.toInt()
    }

    class Builder(val activity: Activity, @IdRes val viewId: Int, val context: Context) {
        internal var startDate: Calendar = Calendar.getInstance()
        internal var endDate: Calendar? = null
        /**
         * Cells per screen width, the divisor of the cell width.
         */
        internal var datesNumberOnScreen = 5
        internal var defaultSelectedDate: Calendar? = null
        internal val config = ConfigBuilder(this)

        fun range(startDate: Calendar, endDate: Calendar?): Builder {
            this.startDate = startDate
            this.endDate = endDate
            return this
        }

        fun datesNumberOnScreen(count: Int): Builder {
            datesNumberOnScreen = count
            return this
        }

        fun configure(): ConfigBuilder = config

        fun defaultSelectedDate(date: Calendar?): Builder {
            defaultSelectedDate = date
            return this
        }

        fun build(): HorizontalCalendar = HorizontalCalendar(this)
    }

    /** The three texts of a cell, top to bottom: date format, text size, colours (normal, selected). */
    class ConfigBuilder internal constructor(private val builder: Builder) {
        internal class Row(var format: String, var size: Float? = null, var color: Int = 0xff808080.toInt(), var selectedColor: Int = 0xff000000.toInt())

        internal val rows = listOf(Row("MMM"), Row("EEE"), Row("dd"))

        /**
         * Only the middle and bottom rows have size setters; the top row keeps the default size.
         */
        fun formatTopText(format: String): ConfigBuilder = apply { rows[0].format = format }
        fun formatMiddleText(format: String): ConfigBuilder = apply { rows[1].format = format }
        fun formatBottomText(format: String): ConfigBuilder = apply { rows[2].format = format }
        fun sizeMiddleText(size: Float): ConfigBuilder = apply { rows[1].size = size }
        fun sizeBottomText(size: Float): ConfigBuilder = apply { rows[2].size = size }
        fun colorTextTop(color: Int, selectedColor: Int): ConfigBuilder = apply { rows[0].color = color; rows[0].selectedColor = selectedColor }
        fun colorTextMiddle(color: Int, selectedColor: Int): ConfigBuilder = apply { rows[1].color = color; rows[1].selectedColor = selectedColor }
        fun colorTextBottom(color: Int, selectedColor: Int): ConfigBuilder = apply { rows[2].color = color; rows[2].selectedColor = selectedColor }

        /**
         * Returns to the Builder so the chain can go on to build().
         */
        fun end(): Builder = builder
    }
}
