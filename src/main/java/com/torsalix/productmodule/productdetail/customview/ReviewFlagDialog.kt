package com.torsalix.productmodule.productdetail.customview

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.torsalix.productmodule.R
import com.torsalix.productmodule.productdetail.interfaceclass.rating.UserReviewActionCallback

/**
 * Asks the member to confirm reporting a review as inappropriate. The answer, YES or NO, goes to
 * the callback with the review id.
 */
class ReviewFlagDialog(private val context: Context, private val reviewId: Int,
                       private val callback: UserReviewActionCallback) {

    companion object {
        val YES = 1
        val NO = 0
    }

    fun show() {
        AlertDialog.Builder(context)
            .setTitle(R.string.report_review_title)
            .setMessage(R.string.report_review_message)
            .setPositiveButton(R.string.yes) { _, _ -> callback.onFlaggedReview(YES, reviewId) }
            .setNegativeButton(R.string.no) { _, _ -> callback.onFlaggedReview(NO, reviewId) }
            .show()
    }
}
