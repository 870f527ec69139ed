/*
 * Reports a tapped Weekday together with its position in the shown list.
 */
package com.bralefen.app.v2.subscribe.interfaces

import com.bralefen.app.v2.subscribe.model.Weekday

interface OnClickWeekDaysAction {
    fun clickOnWeekDay(weekday: Weekday, position: Int)
}
