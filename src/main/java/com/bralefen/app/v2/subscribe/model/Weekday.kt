/*
 * Holds a day label, selection flag and index, all defaulted, so Weekday() needs no arguments.
 */
package com.bralefen.app.v2.subscribe.model

/**
 * @desc weekday model class
 */

class Weekday(
    var day: String = "",
    var selected: Boolean = false,
    var index: Int = 0
) {
    override fun toString(): String {
        return "Weekday(day='$day', selected=$selected, index=$index)"
    }
}
