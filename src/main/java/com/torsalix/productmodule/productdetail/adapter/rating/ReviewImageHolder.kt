/*
 * Holds the views of one photo row in the own-review list. markNotApprove reveals the overlay and
 * a separate cross image while the photo itself stays in place.
 */
package com.torsalix.productmodule.productdetail.adapter.rating

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torsalix.productmodule.R

class ReviewImageHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    val image: ImageView? = itemView.findViewById(R.id.reviewImage)
    val overlay: ImageView? = itemView.findViewById(R.id.overlay)
    val imageNotApprovedCross: ImageView? = itemView.findViewById(R.id.image_not_approved)

    fun markNotApprove() {
        overlay?.visibility = View.VISIBLE
        imageNotApprovedCross?.visibility = View.VISIBLE
    }
}
