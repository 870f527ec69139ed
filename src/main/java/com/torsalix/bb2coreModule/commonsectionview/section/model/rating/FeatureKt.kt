@file:JvmName("FeatureKt")

package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import android.graphics.Color

fun Feature.getProgressColor() : Int {
    // Averages from 0.0 to 1.9 get the first color, 2.0 to 2.9 the second, and every other value
    // the third.
    return when(featureAvg) {
        in 0.0f..1.9f -> {
            Color.rgb(211, 0, 25)
        }
        in 2.0f..2.9f -> {
            Color.rgb(245, 166, 35)
        }
        else -> {
            Color.rgb(104,  159, 56)
        }
    }
}

fun Feature.getRatingProgress() : Float {
    // Scales the average by ten. An average of 4.2 gives 42.
    return (featureAvg * 10f)
}
