package com.bralefen.app.v2.views.HorizontalCalender

import java.util.Calendar

/**
 * Told when a date of the HorizontalCalendar is picked, by a tap or by selectDate.
 */
abstract class HorizontalCalendarListener {
    abstract fun onDateSelected(date: Calendar?, position: Int)
}
