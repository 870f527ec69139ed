/*
 * Shows the user's coupons in a RecyclerView and marks the coupon whose id equals couponId as the
 * applied one. Each bind fills the row's three texts from the UserCoupon. It then styles the
 * action label as a green remove label for the applied coupon or a pink apply label for any other.
 * It also wires two click handlers to the CouponCallback: one passes the coupon's terms link and
 * proposition, the other reports action 2 for the applied coupon or 1 for any other. couponId is
 * read at bind time, so changing it affects a row only once that row is rebound.
 */
package com.bralefen.app.v2.subscribe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.v2.subscribe.interfaces.CouponCallback
import com.bralefen.app.v2.subscribe.model.UserCoupon
import com.bralefen.app.v2.utils.SingleClickListener
import java.util.ArrayList

class CouponListAdapter(
    val context: Context,
    var couponId: Int,
    private var couponList: ArrayList<UserCoupon>,
    private var callback: CouponCallback
) :
    RecyclerView.Adapter<CouponListAdapter.CouponVH>() {

    override fun onBindViewHolder(holder: CouponVH, position: Int) {
        val coupon = couponList.get(position)
        // bind is a View extension declared as a member of CouponVH, so it is callable on itemView
        // only with the holder as receiver, which with(holder) provides.
        with(holder) { itemView.bind(couponId,coupon, context, callback) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponVH {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_coupon_list_item, parent, false)
        return CouponVH(view)
    }

    override fun getItemCount(): Int {
        return couponList.size
    }

    /**
     * Keeps no references to child views; every bind looks each one up again with findViewById.
     */
    class CouponVH(v: View) : RecyclerView.ViewHolder(v) {

        fun View.bind(couponId:Int,
            coupon: UserCoupon, context: Context, callback: CouponCallback) {

            this.findViewById<TextView>(R.id.coupon_code).text =
                coupon.couponName
            this.findViewById<TextView>(R.id.coupon_desc).text =
                coupon.proposition
            this.findViewById<TextView>(R.id.coupon_desc_long).text =
                coupon.description
            // coupon.id is converted with toInt before the comparison. For example, with couponId
            // 12, a coupon with id 12 gets the remove label in green and a coupon with id 7 gets
            // the apply label in pink.
            if (couponId==coupon.id.toInt()){
                this.findViewById<TextView>(R.id.remove_coupon).text =
                    context.getString(R.string.label_remove_coupon)
                this.findViewById<TextView>(R.id.remove_coupon).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.green84c225
                    )
                )
                this.findViewById<TextView>(R.id.coupon_code)
                    .setBackgroundResource(R.drawable.bg_bbdgreen_coupon_rounded_corner)
                this.findViewById<TextView>(R.id.coupon_code).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.bottom_navigation_saving
                    )
                )
            }else{
                this.findViewById<TextView>(R.id.remove_coupon).text =
                    context.getString(R.string.label_apply_coupon)
                this.findViewById<TextView>(R.id.remove_coupon).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pinkea5f6e
                    )
                )
                // The coupon code gets the same background and text color in both branches, so
                // only the action label's text and color tell the applied coupon apart.
                this.findViewById<TextView>(R.id.coupon_code)
                    .setBackgroundResource(R.drawable.bg_bbdgreen_coupon_rounded_corner)
                this.findViewById<TextView>(R.id.coupon_code).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.bottom_navigation_saving
                    )
                )
            }
            // Both click listeners are set again on every bind, so a recycled row always acts on
            // the coupon it currently shows.
            this.findViewById<TextView>(R.id.view_tnc).setOnClickListener(object :
                SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    callback.onClickTnC(coupon.tncLink, coupon.proposition)
                }
            })
            this.findViewById<TextView>(R.id.remove_coupon).setOnClickListener(object :
                SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // Uses the couponId captured when this row was bound, not the adapter's
                    // current value. For example, with couponId 12, tapping coupon 12 sends action
                    // 2 and tapping coupon 7 sends action 1.
                    if (couponId==coupon.id.toInt()) {
                        callback.onClickCouponAction(2, coupon)
                    }else{
                        callback.onClickCouponAction(1, coupon)
                    }
                }
            })
        }
    }
}
