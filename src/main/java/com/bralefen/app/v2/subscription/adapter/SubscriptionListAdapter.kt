/*
 * Shows subscriptions in a RecyclerView; each row carries product, price, schedule and pause
 * state, and its pause, delete and modify buttons forward to an OnClickAction. The adapter picks a
 * row type and inflates either the subscription layout or a pagination loader layout into the same
 * holder class. For item rows it calls SubscriptionVH.binData and then attaches the click
 * listeners. Binding the last position asks bottomReached for the next page, and pageSize makes
 * sure each list size is requested only once until updateAdapter replaces the list. isLoading is
 * set from outside and decides whether the last row draws as a loader or as an item.
 */
package com.bralefen.app.v2.subscription.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.subscription.dto.Subscription
import com.bralefen.app.v2.subscription.interfaces.OnClickAction
import com.bralefen.app.v2.utils.SingleClickListener

/**
 * The list is never changed in place; updateAdapter swaps it whole and redraws every row, so the
 * positions passed to OnClickAction belong to the list that was last bound.
 */
class SubscriptionListAdapter(
    val context: Context,
    private var subscriptionList: List<Subscription>,
    var onClickAction: OnClickAction
) : RecyclerView.Adapter<SubscriptionListAdapter.SubscriptionVH>() {
    /**
     * View type ids used only inside this adapter; the loader id makes onCreateViewHolder inflate
     * the pagination loader layout instead of the subscription row.
     */
    private val TYPE_LOADER = 1
    private val TYPE_ITEM = 2
    /**
     * Read only by getItemViewType, and setting it does not notify the adapter, so the last row
     * switches between loader and item only the next time RecyclerView asks for its view type,
     * such as on a rebind or after updateAdapter.
     */
    var isLoading = false
    /**
     * List size last passed to bottomReached as the offset of the next page; 0 after an update.
     */
    private var pageSize = 0

    // The last row becomes a loader row when more than 10 items are shown and no load is in progress
    override fun getItemViewType(position: Int): Int {
        // Example: with 12 subscriptions and isLoading false, position 11 is a loader and the
        // subscription at index 11 is not bound; with isLoading true, or with 10 or fewer items,
        // that position is a normal row.
        return if (position == subscriptionList.size - 1 && !isLoading && subscriptionList.size > 10)
            TYPE_LOADER
        else
            TYPE_ITEM
    }

    /**
     * All rows are redrawn because the old and new lists are not compared.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapter(updatedSubscriptionList: List<Subscription>) {
        subscriptionList = updatedSubscriptionList
        // Clearing pageSize lets the next bind of the last position call bottomReached again, even
        // when the new list is the same size as the old one.
        pageSize = 0
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SubscriptionVH, position: Int) {

        // Loader rows lack the subscription views, so only item rows are bound and given
        // listeners.
        if (getItemViewType(position) != TYPE_LOADER) {
            // The listeners below capture this subscription and position, so a click reports the
            // object bound here, not whatever sits at that index later.
            val subscription = subscriptionList[position]
            holder.binData(holder.itemView, subscription, context)

            holder.itemView.findViewById<ConstraintLayout>(R.id.pause_layout)
                .setOnClickListener(object : SingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        // The bounds check stops an out-of-range read when updateAdapter has since
                        // shrunk the list below the captured position; the paused flag is read
                        // from the current list, while the callbacks receive the captured
                        // subscription.
                        if (subscriptionList.size > 0 && subscriptionList.size > position) {
                            if (!subscriptionList[position].isPaused)
                                onClickAction.onClickPause(subscription, position)
                            else {
                                // Resuming is blocked with a toast only when statusOfProduct is
                                // exactly "inactive"; ignoreCase is false, so the match is
                                // case-sensitive, and a null or empty status lets the resume go
                                // through.
                                if (!TextUtils.isEmpty(subscription.statusOfProduct) && subscription.statusOfProduct.equals(
                                        "inactive",
                                        false
                                    )
                                ) {
                                    Toast.makeText(
                                        context,
                                        "Cannot resume the subscription for the SKU as it is Out Of Stock",
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else
                                    onClickAction.onClickResume(subscription, position)
                            }
                        }
                    }
                })

            holder.itemView.findViewById<ConstraintLayout>(R.id.delete_layout)
                .setOnClickListener(object : SingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        // Same bounds check as the pause button; delete gets the bound
                        // subscription and the position it had at bind time.
                        if (subscriptionList.size > 0 && subscriptionList.size > position) {
                            onClickAction.onClickDelete(subscription, position)
                        }
                    }
                })

            holder.itemView.findViewById<ConstraintLayout>(R.id.modify_layout)
                .setOnClickListener(object : SingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (subscriptionList.size > 0 && subscriptionList.size > position) {
                            onClickAction.onClickModify(subscription, position)
                        }
                    }
                })

        }
        // Runs for loader and item rows alike, once per update of the list: the next page starts
        // after the rows shown, so a rebind of the last position asks for nothing again.
        if (position == subscriptionList.size - 1 && pageSize != subscriptionList.size) {
            // Example: with 15 items, binding position 14 sets pageSize to 15 and calls
            // bottomReached(15); rebinding 14 after scrolling back sends nothing; after
            // updateAdapter with 25 items, binding 24 sends bottomReached(25). An empty list never
            // matches, since its last index is -1 and no rows bind.
            pageSize = subscriptionList.size
            onClickAction.bottomReached(pageSize)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionVH {

        // Both layouts share SubscriptionVH, which only wraps the view; binData is never called
        // for the loader layout.
        if (viewType == TYPE_LOADER) {
            val v = LayoutInflater.from(context)
                .inflate(R.layout.ui_revamp_pagination_loader_item, parent, false)
            return SubscriptionVH(v)
        }
        val v = LayoutInflater.from(context)
            .inflate(R.layout.ui_revamp_subscription_item_view, parent, false)
        return SubscriptionVH(v)
    }

    /**
     * The loader takes the last data position instead of adding a row, so the count is just the
     * list size.
     */
    override fun getItemCount(): Int {
        return subscriptionList.size
    }

    class SubscriptionVH(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Sets every view of a subscription row from one Subscription. Holders are recycled, so
         * each of the three status branches below sets the visibility and look of every view the
         * other two change, and no state from an earlier subscription remains.
         */
        fun binData(view: View, subscription: Subscription, context: Context) {

            view.findViewById<TextView>(R.id.frequency_name).text = subscription.frequencyName
            view.findViewById<TextView>(R.id.product_name).text = subscription.productName
            view.findViewById<TextView>(R.id.brand_name).text = subscription.brandName
            view.findViewById<TextView>(R.id.product_weight).text = subscription.packSize
            // With a discount, both prices show: sp as the price and mrp struck through, so sp 90
            // and mrp 100 shows 90 beside a struck 100. Otherwise mrp alone is shown as the price
            // and the struck text is hidden.
            if (subscription.sp < subscription.mrp) {
                view.findViewById<TextView>(R.id.product_price).visibility = VISIBLE
                view.findViewById<TextView>(R.id.mrp_text_normal).visibility = VISIBLE
                // The leading empty string makes the expression a String concatenation before the
                // rupee sign is appended.
                view.findViewById<TextView>(R.id.mrp_text_normal).text =
                    "" + '₹' + CommonUtils.getFormattedPriceText(subscription.mrp)
                // The strike flag is added here and not cleared in the else branch, where this
                // view is GONE, so the flag is not seen there.
                view.findViewById<TextView>(R.id.mrp_text_normal).paintFlags =
                    view.findViewById<TextView>(R.id.mrp_text_normal).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                view.findViewById<TextView>(R.id.product_price).text =
                    "" + '₹' + CommonUtils.getFormattedPriceText(subscription.sp)
            } else {
                view.findViewById<TextView>(R.id.product_price).visibility = VISIBLE
                view.findViewById<TextView>(R.id.product_price).text =
                    "" + '₹' + CommonUtils.getFormattedPriceText(subscription.mrp)
                view.findViewById<TextView>(R.id.mrp_text_normal).visibility = GONE
            }
            view.findViewById<TextView>(R.id.product_quantity).text =
                "Qty : " + subscription.quantity
            // Glide shows the placeholder drawable until the image at imageUrl loads into this
            // row's image view.
            Glide.with(context).load(subscription.imageUrl)
                .placeholder(R.drawable.ui_revamp_placeholder)
                .into(view.findViewById<ImageView>(R.id.subscription_item_image))

            // Frequency 4 shows weekdaysString and frequency 6 shows month_days, wrapped in
            // brackets so a value X reads "(X)"; an empty value, or any other frequency, hides the
            // time slot text.
            if (subscription.frequencyId == 4 || subscription.frequencyId == 6) {
                if (subscription.frequencyId == 4) {
                    if (!TextUtils.isEmpty(subscription.weekdaysString)) {
                        view.findViewById<TextView>(R.id.time_slots).text =
                            "(" + subscription.weekdaysString + ")"
                        view.findViewById<TextView>(R.id.time_slots).visibility = VISIBLE
                    } else
                        view.findViewById<TextView>(R.id.time_slots).visibility = GONE
                } else {
                    if (!TextUtils.isEmpty(subscription.month_days)) {
                        view.findViewById<TextView>(R.id.time_slots).text =
                            "(" + subscription.month_days + ")"
                        view.findViewById<TextView>(R.id.time_slots).visibility = VISIBLE
                    } else
                        view.findViewById<TextView>(R.id.time_slots).visibility = GONE
                }
            } else {
                view.findViewById<TextView>(R.id.time_slots).visibility = GONE
            }
            // Paused rows turn the pause button into a green Resume button and hide modify; the
            // divider is made INVISIBLE rather than GONE, so it still takes its space in the
            // layout.
            if (subscription.isPaused) {
                view.findViewById<ConstraintLayout>(R.id.pause_layout).visibility = VISIBLE
                view.findViewById<ConstraintLayout>(R.id.modify_layout).visibility = GONE
                view.findViewById<View>(R.id.view12).visibility = INVISIBLE
                view.findViewById<TextView>(R.id.modified_description).visibility = VISIBLE
                view.findViewById<TextView>(R.id.txtOutOfStockORNotForSale).visibility = GONE
                view.findViewById<TextView>(R.id.pause_layout_text).text = "Resume"
                view.findViewById<ConstraintLayout>(R.id.pause_layout).background =
                    context.resources.getDrawable(R.drawable.ui_revamp_green_color_background)
                view.findViewById<TextView>(R.id.pause_layout_text)
                    .setTextColor(context.resources.getColor(R.color.white))
                view.findViewById<ImageView>(R.id.pause_icon)
                    .setImageResource(R.drawable.ui_revamp_resume_green)
                // A non-zero quantity shows the modified-dates message at full opacity; quantity 0
                // shows the paused-dates message with a resume hint and dims the image to 0.4
                // alpha.
                if (subscription.quantity != 0) {
                    view.findViewById<TextView>(R.id.modified_description).text =
                        "Your subscription has been modified from " + CommonUtils.getDMYFormattedDate(
                            subscription.startDate
                        ) + " to " + CommonUtils.getDMYFormattedDate(
                            subscription.endDate
                        ) + "."
                    view.findViewById<ImageView>(R.id.subscription_item_image).alpha = 1.0f
                } else {
                    view.findViewById<TextView>(R.id.modified_description).text =
                        "Your subscription has been paused from " + CommonUtils.getDMYFormattedDate(
                            subscription.startDate
                        ) + " to " + CommonUtils.getDMYFormattedDate(
                            subscription.endDate
                        ) + ". To continue services tap on resume."
                    view.findViewById<ImageView>(R.id.subscription_item_image).alpha = 0.4f
                }
            } else {
                view.findViewById<TextView>(R.id.modified_description).visibility = GONE
                // Unpaused rows whose status is exactly "inactive" show the out-of-stock label and
                // hide modify, keeping only the Pause button on a white background.
                if (!TextUtils.isEmpty(subscription.statusOfProduct) && subscription.statusOfProduct.equals(
                        "inactive", false
                    )
                ) {
                    view.findViewById<TextView>(R.id.txtOutOfStockORNotForSale).visibility = VISIBLE
                    view.findViewById<View>(R.id.view12).visibility = VISIBLE
                    view.findViewById<ImageView>(R.id.subscription_item_image).alpha = 1.0f
                    view.findViewById<ConstraintLayout>(R.id.modify_layout).visibility = GONE
                    view.findViewById<ConstraintLayout>(R.id.pause_layout).visibility = VISIBLE
                    view.findViewById<TextView>(R.id.pause_layout_text).text = "Pause"
                    view.findViewById<ConstraintLayout>(R.id.pause_layout)
                        .setBackgroundColor(context.resources.getColor(R.color.white))
                    view.findViewById<ImageView>(R.id.pause_icon)
                        .setImageResource(R.drawable.ui_revamp_pause_green)
                    view.findViewById<TextView>(R.id.pause_layout_text)
                        .setTextColor(context.resources.getColor(R.color.green84c225))
                } else {
                    // Active rows show both buttons and set the background to null, which clears
                    // the drawable or colour left by the other branches on a recycled view.
                    view.findViewById<ConstraintLayout>(R.id.modify_layout).visibility = VISIBLE
                    view.findViewById<ConstraintLayout>(R.id.pause_layout).visibility = VISIBLE
                    view.findViewById<View>(R.id.view12).visibility = VISIBLE
                    view.findViewById<ImageView>(R.id.subscription_item_image).alpha = 1.0f
                    view.findViewById<TextView>(R.id.pause_layout_text).text = "Pause"
                    view.findViewById<ConstraintLayout>(R.id.pause_layout).background = null
                    view.findViewById<TextView>(R.id.txtOutOfStockORNotForSale).visibility = GONE
                    view.findViewById<ImageView>(R.id.pause_icon)
                        .setImageResource(R.drawable.ui_revamp_pause_green)
                    view.findViewById<TextView>(R.id.pause_layout_text)
                        .setTextColor(context.resources.getColor(R.color.green84c225))
                }
            }



            // The free deliveries badge needs both a positive remaining count and a non-empty
            // couponId; for example, 3 remaining with no coupon id hides it.
            if (subscription.freeDeliveriesRemianing > 0 && !TextUtils.isEmpty(subscription.couponId)) {
                view.findViewById<ConstraintLayout>(R.id.free_deliveries_layout).visibility =
                    VISIBLE
                view.findViewById<TextView>(R.id.free_deliveries_quantity).text =
                    subscription.freeDeliveriesRemianing.toString()
            } else
                view.findViewById<ConstraintLayout>(R.id.free_deliveries_layout).visibility =
                    GONE
        }
    }
}
