@file:JvmName("FeatureKt")

package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import android.graphics.Color

fun Feature.getProgressColor() : Int {
    // Averages from 0.0 up to but not including 2.0 get the first color, 2.0 up to but not
    // including 3.0 the second, and every other value the third.
    return when {
        featureAvg >= 0.0f && featureAvg < 2.0f -> {
            Color.rgb(211, 0, 25)
        }
        featureAvg >= 2.0f && featureAvg < 3.0f -> {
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
