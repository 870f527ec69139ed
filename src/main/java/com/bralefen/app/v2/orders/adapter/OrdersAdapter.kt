/*
 * Shows an orders list in a RecyclerView, built from a flat list of OrdersFullItem rows. Each row
 * carries a view type that picks a header, product or total layout, and one extra
 * terms-and-conditions row always follows the last list row. getItemCount adds that extra row,
 * getItemViewType maps each position to a type code, onCreateViewHolder inflates the layout for
 * that code, and onBindViewHolder casts the holder and passes it the matching part of the row.
 * Taps on a product's action icon go to OnClickAction. updateAdapter swaps the backing list and
 * redraws every row.
 */
package com.bralefen.app.v2.orders.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.orders.interfaces.OnClickAction
import com.bralefen.app.v2.orders.model.DeliveredSumAmount
import com.bralefen.app.v2.orders.model.OrderItem
import com.bralefen.app.v2.orders.model.OrderTypeHeader
import com.bralefen.app.v2.orders.model.OrdersFullItem
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.tooltip.SimpleTooltip
import java.text.DecimalFormat

/**
 * context is used for the loader layout, string, color and drawable lookups, and Glide loads.
 * ordersFullItemList is replaced only through updateAdapter. onClickAction receives the taps on
 * product action icons.
 */
class OrdersAdapter(val context: Context, private var ordersFullItemList: ArrayList<OrdersFullItem>,var onClickAction : OnClickAction) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These codes are compared directly with OrdersFullItem.viewType, so whatever builds the list
     * must use the same numbers. VIEW_TYPE_TANDC is never read from the list; getItemViewType
     * returns it only for the position after the last row.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 10
        const val VIEW_TYPE_PRODUCT = 20
        const val VIEW_TYPE_TOTAL = 30
        const val VIEW_TYPE_TANDC = 40
    }
    /**
     * Type code for a pagination loader row: onCreateViewHolder inflates the loader layout into an
     * OrdersVH for it, and onBindViewHolder skips binding it.
     */
    private val TYPE_LOADER = 1
    private val TYPE_ITEM = 2
    var isLoading: Boolean = false

    /**
     * The position equal to the list size is the extra row added by getItemCount. Every other
     * position takes its row's viewType if that is one of the three known codes, and -1 otherwise.
     * With 5 rows, positions 0 to 4 come from the list and position 5 is the terms row.
     */
    override fun getItemViewType(position: Int): Int {
        var objectType =-1
        if(position == ordersFullItemList.size){
            objectType = VIEW_TYPE_TANDC
            return objectType
        }
        objectType = when(ordersFullItemList[position].viewType){
            VIEW_TYPE_HEADER -> VIEW_TYPE_HEADER
            VIEW_TYPE_PRODUCT -> VIEW_TYPE_PRODUCT
            VIEW_TYPE_TOTAL -> VIEW_TYPE_TOTAL
            else -> -1
        }
        return objectType
    }

    /**
     * Reads the type through getItemViewType, so binding uses the same mapping that
     * onCreateViewHolder used, and each cast below matches the holder class that was created for
     * that code.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        if(viewType !=TYPE_LOADER && viewType != VIEW_TYPE_TANDC){
            // Read only for positions below the list size, because the terms position was excluded
            // by the check above.
            val viewbindData = ordersFullItemList[position]

            if(viewbindData.viewType == VIEW_TYPE_HEADER){
               val orderHeader = viewbindData.orderTypeHeader
                (holder as HeaderViewHolder).binData(holder.itemView, orderHeader , context)
               }
           else if(viewbindData.viewType == VIEW_TYPE_PRODUCT){
                val orderItem = viewbindData.orderItem
                (holder as OrdersVH).binData(holder.itemView, orderItem , context , shouldShowDivider(position))

                // The listener is set again on every bind and replaces the one a recycled view
                // held before. The orderItem and position it captures are therefore those of the
                // latest bind.
                holder.itemView.findViewById<ImageView>(R.id.action_icon).setOnClickListener(object :  SingleClickListener(){
                    override fun onSingleClick(v: View?) {
                        // topup items go to the delete callback and all other items go to the
                        // subscription callback; both receive the bound position.
                        if(orderItem.topup){
                            onClickAction.onClickActionDeleteButton(orderItem,position)
                        }else{
                            onClickAction.onClickActionSubscriptionButton(orderItem,position)
                        }
                    }
                } )

            }
            else if(viewbindData.viewType == VIEW_TYPE_TOTAL){
                val deliveredSumAmount = viewbindData.deliveredSumAmount

                (holder as TotalViewHolder).binData(holder.itemView, deliveredSumAmount , context)

            }
        }

        // The terms row has no list data, so it is bound with only its view and the context.
        if(viewType == VIEW_TYPE_TANDC){
            (holder as TandCViewHolder).binData(holder.itemView ,context )
        }


    }

    /**
     * The loader layout is inflated with the adapter's context, and all other layouts use the
     * parent's context. Each layout is inflated without attaching it, because RecyclerView adds
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        if(viewType == TYPE_LOADER){
            val itemView = LayoutInflater.from(context).inflate(R.layout.ui_revamp_pagination_loader_item,parent,false)

            return OrdersVH(itemView)
        }

        // Any code outside the four row types, including the -1 that getItemViewType returns for
        // an unknown viewType, reaches the else branch. Evaluating null!! there throws a
        // NullPointerException, so every list row must carry one of the three row codes.
        return when(viewType){
            VIEW_TYPE_PRODUCT -> {
                val view = inflater.inflate(R.layout.ui_revamp_orders_item_layout,parent,false)
                OrdersVH(view)
            }
            VIEW_TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.ui_revamp_orders_header_item_view,parent,false)
                HeaderViewHolder(view)
            }
            VIEW_TYPE_TOTAL -> {
                val view = inflater.inflate(R.layout.ui_revamp_orders_bottom_item_view,parent,false)
                TotalViewHolder(view)
            }
            VIEW_TYPE_TANDC ->{
                val view = inflater.inflate(R.layout.terms_and_condition_layout,parent , false)
                TandCViewHolder(view)
            }
            else -> null!!
        }
    }

    /**
     * For rows [header, product, product, total], position 1 gives true and position 2 gives false
     * because its next row is a total. The last list row always gives false, because nextPosition
     * is then not below the size.
     */
    fun shouldShowDivider(position: Int): Boolean {
        val currentItem = ordersFullItemList[position]
        val isProductItem = currentItem.viewType == VIEW_TYPE_PRODUCT
        val nextPosition = position + 1

        // Show divider if the current item is a product item and the next item is a product item too
        return isProductItem && (nextPosition < ordersFullItemList.size) && (ordersFullItemList[nextPosition].viewType == VIEW_TYPE_PRODUCT)
    }

    /**
     * Holds one product row. It is also the holder created for the loader type, which is never
     * bound.
     */
    inner class OrdersVH(v : View) : RecyclerView.ViewHolder(v){
        /**
         * The pattern prints at most two fraction digits and no trailing zeros, so 2.0 prints as
         * "2" and 1.25 as "1.25". It formats only the delivered and refunded quantity texts.
         */
        var numberFormat: DecimalFormat = DecimalFormat("###.##")

        /**
         * Views are recycled, so each conditional section below sets both the shown and the hidden
         * state. Without that, a row would keep the visibility, icon or badge of the item it last
         * showed.
         */
        fun binData(view :View , orderItem: OrderItem, context: Context , shouldShowDivider : Boolean ){

            view.findViewById<TextView>(R.id.product_name).setText(orderItem.brandName + " - "+ orderItem.name)
            view.findViewById<TextView>(R.id.product_weight).setText(orderItem.packSize)
            view.findViewById<TextView>(R.id.product_price).setText("₹"+ CommonUtils.getFormattedPriceText(orderItem.discountedBill))
            view.findViewById<TextView>(R.id.product_quantity).setText("Qty : ${orderItem.qty}")
            if(shouldShowDivider){
                view.findViewById<View>(R.id.product_divider).visibility = View.VISIBLE
            }else{
                view.findViewById<View>(R.id.product_divider).visibility = View.GONE
            }

            if(!TextUtils.isEmpty(orderItem.productMrp)){
                var discountedPrice = orderItem.discountedBill
                var productMrp = orderItem.productMrpTotal
                if(productMrp!!.toDouble() <= discountedPrice){
                    view.findViewById<TextView>(R.id.mrp_price).visibility = View.GONE
                }else{
                    view.findViewById<TextView>(R.id.mrp_price).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.mrp_price).setText("₹"+ CommonUtils.getFormattedPriceText(orderItem.productMrpTotal?.toDouble()))
                    // OR-ing in STRIKE_THRU_TEXT_FLAG adds the strike-through and keeps the other
                    // paint flags the TextView already has.
                    view.findViewById<TextView>(R.id.mrp_price).paintFlags = itemView.findViewById<TextView>(R.id.mrp_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }else {
                view.findViewById<TextView>(R.id.mrp_price).visibility = View.GONE
            }

            // A non-empty couponApplied shows the coupon strip with the text "<coupon> applied";
            // an empty or null value hides it.
            if(!TextUtils.isEmpty(orderItem.couponApplied)){
                view.findViewById<ConstraintLayout>(R.id.coupon_layout).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.offer_applied_text).setText(orderItem.couponApplied + " applied")
            }else{
                view.findViewById<ConstraintLayout>(R.id.coupon_layout).visibility = View.GONE
            }

            // Glide shows the placeholder drawable until productUrl loads into productImage.
            Glide.with(context).load(orderItem.productUrl)
                .placeholder(R.drawable.ui_revamp_placeholder)
                .into(view.findViewById<ImageView>(R.id.productImage))

            // The badge shows the subscription text in green for non-topup items and the buy-once
            // text in blue for topup items.
            if(!orderItem.topup){
                view.findViewById<TextView>(R.id.subscription_type).setText(context.resources.getString(R.string.my_orders_subscription_text))
                view.findViewById<TextView>(R.id.subscription_type).setTextColor(ContextCompat.getColor(context ,  com.bralefen.app.R.color.green84c225))
                view.findViewById<TextView>(R.id.subscription_type).background = ContextCompat.getDrawable(context ,com.bralefen.app.R.drawable.ui_revamp_orders_type_subscription_background)

            }else{
                view.findViewById<TextView>(R.id.subscription_type).setText(context.resources.getString(R.string.my_orders_buy_once_text))
                view.findViewById<TextView>(R.id.subscription_type).setTextColor(ContextCompat.getColor(context ,  com.bralefen.app.R.color.blue80a2e4))
                view.findViewById<TextView>(R.id.subscription_type).background = ContextCompat.getDrawable(context ,com.bralefen.app.R.drawable.ui_revamp_order_type_buyonce_background)
            }

            // Info icon logic
            if(orderItem.topup == false){
                if(orderItem.paused == false){
                    if(!TextUtils.isEmpty(orderItem.alertMessage)){
                        view.findViewById<LinearLayout>(R.id.info_layout).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.info_icon).setOnClickListener {
                            val tooltip: SimpleTooltip = SimpleTooltip.Builder(itemView.getContext())
                                .anchorView(view.findViewById<ImageView>(R.id.info_icon))
                                .text(
                                    orderItem.alertMessage
                                )
                                .gravity(Gravity.BOTTOM)
                                .dismissOnOutsideTouch(true)
                                .dismissOnInsideTouch(false)
                                .modal(true)
                                .animated(false)
                                .animationDuration(2000)
                                .contentView(R.layout.item_tooltip_orders, com.bralefen.android.hybrid.R.id.note)
                                .focusable(true)
                                .build()
                            tooltip.show()
                            // got_it is looked up inside the tooltip's own content after show().
                            // The isShowing check means a second tap on a closed tooltip does
                            // nothing.
                            tooltip.findViewById<TextView>(com.bralefen.android.hybrid.R.id.got_it)
                                .setOnClickListener {
                                    if (tooltip.isShowing) {
                                        tooltip.dismiss()
                                    }

                                }
                        }

                    }else{
                        view.findViewById<LinearLayout>(R.id.info_layout).visibility = View.GONE
                    }
                }else{
                    view.findViewById<LinearLayout>(R.id.info_layout).visibility = View.GONE
                }

            }else{
                view.findViewById<LinearLayout>(R.id.info_layout).visibility = View.GONE
            }



            //Food Type Logic
            if(!TextUtils.isEmpty(orderItem.foodType)){
                view.findViewById<ImageView>(R.id.foodtype).visibility = View.VISIBLE
                if(orderItem.foodType.equals("veg" , ignoreCase = true)){
                    view.findViewById<ImageView>(R.id.foodtype).setImageResource(R.drawable.ui_revamp_veg_icon)
                }else if(orderItem.foodType?.trim().toString().equals("non-veg" , ignoreCase = true)){
                    view.findViewById<ImageView>(R.id.foodtype).setImageResource(R.drawable.ui_revamp_non_veg_icon)
                }else{
                    view.findViewById<ImageView>(R.id.foodtype).visibility = View.GONE
                }
            }else{
                view.findViewById<ImageView>(R.id.foodtype).visibility = View.GONE
            }

            //Delivery status logic
            if(orderItem.paused){
                view.findViewById<TextView>(R.id.product_quantity).setText("Qty : ${orderItem.qty}")
                view.findViewById<TextView>(R.id.delivered_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.refunded_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.product_quantity).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.product_name).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_weight).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_quantity).setAlpha(1f)
                view.findViewById<ImageView>(R.id.productImage).setAlpha(1f)
                view.findViewById<TextView>(R.id.mrp_price).setAlpha(1f)
                showDiscountPercent(orderItem, view , false)
            }
            else if( orderItem.mDeliveryStatus == "1" &&   orderItem.qty?.toDouble() == orderItem.deliveredQuantity){
                view.findViewById<TextView>(R.id.product_name).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_weight).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_quantity).setAlpha(1f)
                view.findViewById<ImageView>(R.id.productImage).setAlpha(1f)
                view.findViewById<TextView>(R.id.mrp_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.delivered_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.refunded_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.product_quantity).visibility = View.VISIBLE
                showDiscountPercent(orderItem, view , true)

            }else if(orderItem.qty?.toDouble() == - orderItem.refundedQuanity){
                view.findViewById<TextView>(R.id.product_name).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_weight).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_quantity).setAlpha(1f)
                view.findViewById<ImageView>(R.id.productImage).setAlpha(1f)
                view.findViewById<TextView>(R.id.mrp_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.delivered_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.refunded_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.product_quantity).visibility = View.VISIBLE
                showDiscountPercent(orderItem, view , false)

            }
            else if(0 < - orderItem.refundedQuanity){
                view.findViewById<TextView>(R.id.product_name).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_weight).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_quantity).setAlpha(1f)
                view.findViewById<ImageView>(R.id.productImage).setAlpha(1f)
                view.findViewById<TextView>(R.id.mrp_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.delivered_quantity).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.refunded_quantity).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.product_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.delivered_quantity).setText("Delivered Qty : ${numberFormat.format(Math.abs(orderItem.deliveredQuantity))}")
                view.findViewById<TextView>(R.id.refunded_quantity).setText("Refunded Qty : ${numberFormat.format(Math.abs( orderItem.refundedQuanity))}")
                showDiscountPercent(orderItem, view , false)

            }
            else{
                view.findViewById<TextView>(R.id.product_name).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_weight).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.product_quantity).setAlpha(1f)
                view.findViewById<ImageView>(R.id.productImage).setAlpha(1f)
                view.findViewById<TextView>(R.id.mrp_price).setAlpha(1f)
                view.findViewById<TextView>(R.id.delivered_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.refunded_quantity).visibility = View.GONE
                view.findViewById<TextView>(R.id.product_quantity).visibility = View.VISIBLE
                showDiscountPercent(orderItem, view , true)

            }


            // Action icon: flag 2 shows the delete icon, flag 3 the subscription icon, otherwise hidden
            if(orderItem.flag == 2){
                    if (orderItem.paused == true) {
                        view.findViewById<ImageView>(R.id.action_icon).visibility = View.GONE
                    } else if (orderItem.qty!!.toDouble() <= - orderItem.refundedQuanity) {
                        view.findViewById<ImageView>(R.id.action_icon).visibility = View.GONE
                    } else {
                        view.findViewById<ImageView>(R.id.action_icon).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.action_icon).setImageResource(R.drawable.ui_revamp_orders_delete)
                    }

            }else if(orderItem.flag ==3){
                if (orderItem.paused == true) {
                    view.findViewById<ImageView>(R.id.action_icon).visibility = View.GONE
                } else {
                    view.findViewById<ImageView>(R.id.action_icon).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.action_icon).setImageResource(R.drawable.ui_revamp_orders_subscription)
                }
            }else if(orderItem.flag == 0){
                view.findViewById<ImageView>(R.id.action_icon).visibility = View.GONE
            }
            else if(orderItem.flag == 1){
                view.findViewById<ImageView>(R.id.action_icon).visibility = View.GONE
            }
            else{
                view.findViewById<ImageView>(R.id.action_icon).visibility = View.GONE
            }


        }

        /**
         * The badge needs show to be true and discountPercent above zero. toInt() truncates, so
         * 12.7 shows as "12% Off". bringToFront() makes the badge draw above its sibling views.
         */
        fun showDiscountPercent(orderItem: OrderItem, view: View, show: Boolean) {
            if (show) {
                if (orderItem.discountPercent > .0) {
                    view.findViewById<TextView>(R.id.txtPromoAddSavings).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txtPromoAddSavings).bringToFront()
                    view.findViewById<TextView>(R.id.txtPromoAddSavings).setText(orderItem.discountPercent.toInt().toString() + "% Off")
                } else view.findViewById<TextView>(R.id.txtPromoAddSavings).visibility = View.GONE
            } else view.findViewById<TextView>(R.id.txtPromoAddSavings).visibility = View.GONE
        }

    }

    /**
     * The title shows the subscription text for "4paused", and otherwise appends "'s Order" to
     * orderTime, so "Mon" becomes "Mon's Order". An orderType that matches none of the four status
     * codes leaves the status image and text as the recycled view last had them.
     */
    inner class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view){
        fun binData(itemView : View, orderHeader: OrderTypeHeader, context: Context) {
            if(orderHeader.orderType.equals("4paused")){
                itemView.findViewById<TextView>(R.id.order_type_header).setText(context.resources.getString(R.string.my_orders_subscription_text))
            }
            else{
                itemView.findViewById<TextView>(R.id.order_type_header).setText(orderHeader.orderTime + "'s Order")
            }

            if(orderHeader.orderType.equals("1to_be_delivered")){
                itemView.findViewById<ImageView>(R.id.order_status_image_header).setImageResource(R.drawable.ic_to_be_delivered)
                itemView.findViewById<TextView>(R.id.order_status_header).setText(context.resources.getString(R.string.my_orders_need_to_be_delivered_text))
            }
            else if(orderHeader.orderType.equals("2delivered")){
                itemView.findViewById<ImageView>(R.id.order_status_image_header).setImageResource(R.drawable.ic_delivered)
                itemView.findViewById<TextView>(R.id.order_status_header).setText(context.resources.getString(R.string.my_orders_delievered_text))
            }
            else if(orderHeader.orderType.equals("4paused")){
                itemView.findViewById<ImageView>(R.id.order_status_image_header).setImageResource(R.drawable.ic_pause_2nd)
                itemView.findViewById<TextView>(R.id.order_status_header).setText(context.resources.getString(R.string.paused_order))
            }
            else if(orderHeader.orderType.equals("3refunded")){
                itemView.findViewById<ImageView>(R.id.order_status_image_header).setImageResource(R.drawable.ic_refunded_2nd)
                itemView.findViewById<TextView>(R.id.order_status_header).setText(context.resources.getString(R.string.my_orders_refunded_text))
            }

        }

    }

    /**
     * "2delivered" always shows the subtotal block. "1to_be_delivered" shows it only when
     * isOrdersTotalForTobeDelivered is true. Every other case hides the block and shows the bottom
     * border instead.
     */
    inner class TotalViewHolder(view: View): RecyclerView.ViewHolder(view){
        fun binData(itemView : View, deliveredSumAmount: DeliveredSumAmount, context: Context) {
            if(deliveredSumAmount.orderItemStatus.equals("2delivered")){
                itemView.findViewById<ConstraintLayout>(R.id.subtotal_layout).visibility = View.VISIBLE
                if (deliveredSumAmount.isToday) {
                    itemView.findViewById<ImageView>(R.id.delivery_charge_info).visibility = View.GONE
                }
                else{
                    itemView.findViewById<ImageView>(R.id.delivery_charge_info).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.sub_total).setText("₹"+ CommonUtils.getFormattedPriceText(deliveredSumAmount.sumAmount))
                // deliveryCharge is appended as it is, without going through
                // CommonUtils.getFormattedPriceText like the other amounts.
                itemView.findViewById<TextView>(R.id.delivery_charge).setText("₹" + (deliveredSumAmount.deliveryCharge))
                itemView.findViewById<TextView>(R.id.total_savings).setText("₹"+ CommonUtils.getFormattedPriceText(deliveredSumAmount.savingAmount))

                itemView.findViewById<TextView>(R.id.total_amount).setText("₹"+ CommonUtils.getFormattedPriceText(deliveredSumAmount.total))
            }
            else if(deliveredSumAmount.orderItemStatus.equals("1to_be_delivered")){
                if(deliveredSumAmount.isOrdersTotalForTobeDelivered){
                    itemView.findViewById<ConstraintLayout>(R.id.subtotal_layout).visibility = View.VISIBLE

                    itemView.findViewById<TextView>(R.id.sub_total).setText("₹"+ CommonUtils.getFormattedPriceText(deliveredSumAmount.sumAmount))
                    itemView.findViewById<TextView>(R.id.delivery_charge).setText("₹" + (deliveredSumAmount.deliveryCharge))
                    itemView.findViewById<TextView>(R.id.total_savings).setText("₹"+ CommonUtils.getFormattedPriceText(deliveredSumAmount.savingAmount))

                    itemView.findViewById<TextView>(R.id.total_amount).setText("₹"+ CommonUtils.getFormattedPriceText(deliveredSumAmount.total))
                }else{
                    itemView.findViewById<ConstraintLayout>(R.id.subtotal_layout).visibility = View.GONE
                    itemView.findViewById<ConstraintLayout>(R.id.bottom_border_layout).visibility = View.VISIBLE
                }
            }
            else{
                itemView.findViewById<ConstraintLayout>(R.id.subtotal_layout).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.bottom_border_layout).visibility = View.VISIBLE
            }

        }

    }

    inner class TandCViewHolder(view: View ): RecyclerView.ViewHolder(view) {
        fun binData(itemView : View, context: Context) {
               // Converts 16 density-independent pixels to pixels, so at density 2.0 the top and
               // bottom margins are each 32 px.
               val padding = (16 * context.resources.getDisplayMetrics().density).toInt();
            val params: LinearLayout.LayoutParams =   LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0,padding,0,padding )
            // The new layout params replace the view's params on every bind, giving full width,
            // content height and the vertical margins.
            itemView.setLayoutParams(params);


        }

    }

    /**
     * Keeps a reference to the caller's list object. notifyDataSetChanged() then treats every row
     * as changed and rebinds all visible rows.
     */
    fun updateAdapter(updatedOrdersFullItemList : ArrayList<OrdersFullItem>){
        ordersFullItemList = updatedOrdersFullItemList
        notifyDataSetChanged()
    }

    /**
     * The extra count is the terms row, so an empty list still gives 1 item, and that item is only
     * the terms row.
     */
    override fun getItemCount(): Int {
     return ordersFullItemList.size+1
    }

}
