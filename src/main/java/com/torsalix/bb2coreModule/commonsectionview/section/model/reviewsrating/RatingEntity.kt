/*
 * Room table of ratings keyed by solicitation id, holding a reviewer name and numeric rating.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RatingEntity(
        @PrimaryKey
        @ColumnInfo(name="solicitationId")
        val solicitationId: String
) {
        /**
         * These columns are declared in the class body, so Kotlin's generated equals, hashCode,
         * copy and toString use only solicitationId.
         */
        @ColumnInfo(name="reviewerName") var reviewerName: String = ""
        @ColumnInfo(name="ratings")
        var ratings: Int = 0
}
