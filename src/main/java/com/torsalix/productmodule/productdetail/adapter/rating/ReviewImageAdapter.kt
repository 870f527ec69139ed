/*
 * Shows up to five thumbnails from a user's own review in a RecyclerView. Callers set callback and
 * userReview, then pass media through addMediaList. Each bound item loads its thumbnail through
 * Picasso and marks media with status 3 as not approved. Taps report the tapped position together
 * with the shared userReview.
 */
package com.torsalix.productmodule.productdetail.adapter.rating

import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.Media
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.RRUserReview
import com.torsalix.productmodule.R
import com.torsalix.productmodule.productdetail.interfaceclass.rating.PDReviewItemCallback
import com.squareup.picasso.Picasso

class ReviewImageAdapter : RecyclerView.Adapter<ReviewImageHolder>() {

    /**
     * Both lateinit properties are read only inside the click listener, so they must be set before
     * the user taps an image.
     */
    lateinit var callback: PDReviewItemCallback
    lateinit var userReview: RRUserReview
    /**
     * Caps the item count. For example, 8 media give 5 items and 3 media give 3, and entries past
     * the fifth stay in imageList without being bound.
     */
    val MAX_IMAGE_COUNT = 5
    private val imageList: ArrayList<Media> = ArrayList()
    val NOT_APPROVED_STATUS = 3

    fun addMediaList(reviewMedia: List<Media>) {
        imageList.clear()
        imageList.addAll(reviewMedia)
        notifyDataSetChanged()
    }

    fun clearImages() {
        imageList.clear()
        notifyDataSetChanged()
    }

    /**
     * An empty url skips the network load and shows the loading drawable directly. Otherwise the
     * image is scaled to a 60dp square, center-cropped and never enlarged.
     */
    fun loadImageFromUrl(imageView: ImageView?, url: String) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url)
                .placeholder(R.drawable.loading_small)
                .error(R.drawable.loading_small)
                .resize(dpToPx(60), dpToPx(60))
                .onlyScaleDown()
                .centerCrop()
                .into(imageView)
        } else {
            imageView?.setImageResource(R.drawable.loading_small)
        }
    }

    override fun onBindViewHolder(holder: ReviewImageHolder, position: Int) {
        loadImageFromUrl(holder.image, imageList[position].thumbnails)
        if (imageList[position].status == NOT_APPROVED_STATUS) holder.markNotApprove()
        holder.image?.setOnClickListener { callback.onOwnReviewImageClick(position, userReview) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewImageHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rnr_my_review_photo_item, parent, false)
        return ReviewImageHolder(view)
    }

    /**
     * Converts dp to pixels.
     */
    fun dpToPx(dp: Int): Int {
        // Uses the system display density and truncates fractions. For example, 60 dp at density
        // 2.75 gives 165 px.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    override fun getItemCount(): Int {
        return if (imageList.size <= MAX_IMAGE_COUNT) imageList.size else MAX_IMAGE_COUNT
    }
}
