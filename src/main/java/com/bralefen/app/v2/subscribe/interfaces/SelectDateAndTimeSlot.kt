/*
 * Passes a chosen date and TimeSlotDto with an integer list of weekdays or of month days, one
 * method per case; getNewData carries no data.
 */
package com.bralefen.app.v2.subscribe.interfaces

import com.bralefen.app.v2.subscription.dto.TimeSlotDto

interface SelectDateAndTimeSlot {
    fun getDateAndTimeSlotForWeekdays(
        date: String,
        timeSlotDto: TimeSlotDto,
        days: ArrayList<Int>
    )

    fun getDateAndTimeSlotForMonthdays(
        date: String,
        timeSlotDto: TimeSlotDto,
        dateList: ArrayList<Int>
    )

    fun getNewData()

}
