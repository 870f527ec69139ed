/*
 * Holds the image and overlay views of one review photo item. markNotApprove shows the overlay and
 * replaces the photo with a cross drawable.
 */
package com.torsalix.productmodule.productdetail.adapter.rating

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torsalix.productmodule.R

class ProductReviewImageHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    val image: ImageView? = itemView.findViewById(R.id.reviewImage)
    val overlay: View? = itemView.findViewById(R.id.overlay)

    fun markNotApprove() {
       overlay?.visibility = View.VISIBLE
        image?.setImageResource(R.drawable.cross)
    }

}
