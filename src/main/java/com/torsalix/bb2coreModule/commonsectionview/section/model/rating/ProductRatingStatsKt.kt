/*
 * Extension helpers on ProductRatingStats that turn star counts into 0–100 percentages and pick a
 * count by star position. JvmName fixes the class name that Java code sees.
 */
@file:JvmName("ProductRatingStatsKt")

package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import kotlin.math.max

/**
 * Scales against the largest star count. For example, a maximum of 40 and a value of 10 give 25.
 * Negative results become 0.
 */
fun ProductRatingStats.getProgress(currentValue: Int): Int? {
    val largestCount =
        max(max(max(max(ratingsCount1, ratingsCount2), ratingsCount3), ratingsCount4), ratingsCount5)
    return ((currentValue.toFloat() / largestCount) * 100).toInt().takeIf { it >= 0 } ?: 0

}

/**
 * Scales against total ratings instead, so 30 of 120 gives 25.
 */
fun ProductRatingStats.getProgressNew(currentVal: Int): Int? {
    return ((currentVal.toFloat() / productRatingsCount) * 100).toInt().takeIf { it >= 0 } ?: 0
}

fun ProductRatingStats.getRatingByPosition(position: Int): Int? {
    return when (position) {
        1 -> ratingsCount1
        2 -> ratingsCount2
        3 -> ratingsCount3
        4 -> ratingsCount4
        5 -> ratingsCount5
        else -> {
            // Positions outside 1..5 fall back to the one-star count.
            ratingsCount1
        }
    }
}
