/*
 * Shows up to five thumbnails of a top review in a RecyclerView. setUpProductReview must be called
 * before the list measures itself, because the item count, the bound URLs and the click payload
 * all come from the review's reviewImagesInfo list. setCallback must be called before any tap.
 * Each bind loads the thumbnail with Picasso and forwards taps with the position and the review.
 */
package com.torsalix.productmodule.productdetail.adapter.rating

import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ImageInfo
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.TopReview
import com.torsalix.productmodule.R
import com.torsalix.productmodule.productdetail.interfaceclass.rating.UserReviewActionCallback
import com.squareup.picasso.Picasso

class RnRProductImageAdapter : RecyclerView.Adapter<ProductReviewImageHolder>() {

    private lateinit var callback: UserReviewActionCallback
    private lateinit var review: TopReview
    val MAX_IMAGE_COUNT = 5
    private var imageDataset: List<ImageInfo> = ArrayList()

    fun setCallback(callback: UserReviewActionCallback) {
        this.callback = callback
    }

    fun setUpImageDataSet(listOfMediaInfo: List<ImageInfo>) {
        imageDataset = listOfMediaInfo
    }

    fun setUpProductReview(review: TopReview) {
        this.review = review
    }

    fun loadImageFromUrl(imageView: ImageView?, url: String) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get()
                .load(url)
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

    override fun onBindViewHolder(holder: ProductReviewImageHolder, position: Int) {
        // A null list, entry or thumbnail URL skips loading, so the holder keeps whatever its
        // image view already shows.
        review.reviewImagesInfo?.get(position)?.thumbnailImageUrl?.let {
            loadImageFromUrl(
                holder.image,
                it
            )
        }
        holder.image?.setOnClickListener { callback.onUserReviewImageClick(position, review) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductReviewImageHolder {
        // Inflates with the application context from AppContextInfo rather than the parent's
        // context.
        val view = LayoutInflater.from(AppContextInfo.getInstance().appContext)
            .inflate(R.layout.rnr_my_review_photo_item, parent, false)
        return ProductReviewImageHolder(view)
    }

    fun clearImages() {
        notifyDataSetChanged()
    }

    /**
     * Converts dp to pixels.
     */
    fun dpToPx(dp: Int): Int {
        // Truncates the result. For example, 60 dp at density 1.5 gives 90 px, and at density
        // 2.625 gives 157 px.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    override fun getItemCount(): Int {
        // Throws if setUpProductReview was not called or reviewImagesInfo is null. Otherwise the
        // count is capped at five, so 4 images give 4 items and 9 images give 5.
        return if ((review.reviewImagesInfo?.size!!) < MAX_IMAGE_COUNT) review.reviewImagesInfo!!.size else MAX_IMAGE_COUNT
    }
}
