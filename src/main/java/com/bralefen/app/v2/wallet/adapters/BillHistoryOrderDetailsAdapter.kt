/*
 * Lists the products of one billing-history order, one row per BillingHistoryOrderDetails. Each
 * row shows an image loaded with Glide, the name with its pack size, a quantity and a rupee price.
 * The list is held as passed, and binding only reads it.
 */
package com.bralefen.app.v2.wallet.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.wallet.model.BillingHistoryOrderDetails

class BillHistoryOrderDetailsAdapter(
    private val context: Context,
    private val list: ArrayList<BillingHistoryOrderDetails>
) : RecyclerView.Adapter<BillHistoryOrderDetailsAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val productDetail = list[position]
        holder.bind(context, productDetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ui_revamp_billing_history_product_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(context: Context, orderDetails: BillingHistoryOrderDetails) {
            Glide.with(context)
                .load(orderDetails.imageUrl)
                .placeholder(R.drawable.ui_revamp_placeholder)
                .dontAnimate()
                .into(itemView.findViewById(R.id.productImage) as ImageView)

            // Name and pack size are joined by the text_cross string with a space on either side.
            itemView.findViewById<TextView>(R.id.productName).text =
                orderDetails.name + " " + context.resources.getString(R.string.text_cross) +" "+orderDetails.packSize

            // quantity must be non-null and numeric. A positive value is shown as given and hides
            // the order status layout. Zero or a negative value is negated and price-formatted, so
            // -2 shows the formatting of 2.0, and the status layout is shown.
            if(orderDetails.quantity!!.toDouble()>0.0) {
                itemView.findViewById<TextView>(R.id.quantity_text)
                    .text =": " + orderDetails.quantity
                itemView.findViewById<RelativeLayout>(R.id.order_status_layout)
                    .visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.quantity_text)
                    .text =": " + CommonUtils.getFormattedPriceText( -(orderDetails.quantity!!).toDouble())
                itemView.findViewById<RelativeLayout>(R.id.order_status_layout)
                    .visibility = View.VISIBLE
            }

            // A minus sign anywhere in the price's text marks a negative amount: the text after
            // the first '-' is parsed and shown after ': - ' and the rupee symbol, so -45.5 is
            // formatted from 45.5.
            if("${orderDetails.discountedPrice}".contains("-")) {
                val price ="${ orderDetails.discountedPrice}".substringAfter("-")
                itemView.findViewById<TextView>(R.id.price_text)
                    .text =": - " + App.context.resources.getString(
                    R.string.rupee_symbol
                ) +  CommonUtils.getFormattedPriceText(price.toDouble())
            } else {
                // Other prices go to the formatter as a nullable Double, which is null when
                // discountedPrice is null.
                itemView.findViewById<TextView>(R.id.price_text)
                    .text = ": " + App.context.resources.getString(
                    R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(orderDetails.discountedPrice?.toDouble())
            }

        }

    }
}
