/*
 * Renders cart products that cannot be bought as dimmed rows. Each row still shows name, pack
 * size, quantity, food-type icon, price, image and offer badge. Each row also shows the
 * out-of-stock or not-for-sale label and hides the quantity buttons. The adapter only binds rows
 * and keeps no selection. context must be both a BaseActivity and a FragmentActivity, because bind
 * casts it to each.
 */
package com.bralefen.app.v2.cart.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.product.model.Product

import java.util.ArrayList

class OOSProductAdapter(private val context: Context,
                        private var list:
                        ArrayList<Product>) :
    RecyclerView.Adapter<OOSProductAdapter.ProductViewHolder>() {


    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {

        val item = list[position]
        holder.bind(holder.itemView, item)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(
            parent.context
        )
            .inflate(R.layout.ui_revamp_cart_product_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(itemView: View, item: Product) {
            // Dimming every view of the row except the badge marks it unavailable. The badge's own alpha is set back to 1.
            dimAllBut(itemView, itemView.findViewById<TextView>(R.id.txtOutOfStockORNotForSale))
            itemView.findViewById<TextView>(R.id.txtOutOfStockORNotForSale).alpha = 1F

            // With a brand, the title reads "Brand - Name"; an empty or null brand shows the name
            // alone.
            if (!TextUtils.isEmpty(item.mBrandName)) {
                itemView.findViewById<TextView>(R.id.product_name).text = item.mBrandName + " - " + item.name
            } else
                itemView.findViewById<TextView>(R.id.product_name).text = item.name

            itemView.findViewById<TextView>(R.id.packsize).text = item.packSize
            itemView.findViewById<TextView>(R.id.quantity_text_view).text = item.quantity.toString()

            // maxQuant must be non-null or this throws. The plus button is disabled once quantity
            // reaches maxQuant; for example quantity 3 with maxQuant 3 gives false.
            if (item.quantity < item.maxQuant!!.toInt())
                (context as BaseActivity).changeButtonStatus(itemView.findViewById<ImageView>(R.id.cart_plus), true)
            else
                (context as BaseActivity).changeButtonStatus(itemView.findViewById<ImageView>(R.id.cart_plus), false)


            // foodType is trimmed and compared ignoring case, so " VEG " shows the veg icon. Any
            // other value, such as "egg", hides the icon.
            if (!TextUtils.isEmpty(item.foodType)) {
                itemView.findViewById<ImageView>(R.id.foodtype).visibility = View.VISIBLE

                if (item.foodType?.trim().equals("veg", ignoreCase = true))
                    itemView.findViewById<ImageView>(R.id.foodtype).setImageResource(R.drawable.ui_revamp_veg_icon)
                else if (item.foodType?.trim().equals("non-veg", ignoreCase = true))
                    itemView.findViewById<ImageView>(R.id.foodtype).setImageResource(R.drawable.ui_revamp_non_veg_icon)
                else
                    itemView.findViewById<ImageView>(R.id.foodtype).visibility = View.GONE
            } else
                itemView.findViewById<ImageView>(R.id.foodtype).visibility = View.GONE


            // When mrp is not above discountedPrice there is no discount, so only the bold line
            // shows mrp × quantity. Otherwise mrp × quantity is struck through and the discounted
            // total is shown bold. For example, mrp 50, discountedPrice 40 and quantity 2 give a
            // struck 100 and a bold 80, formatted by getFormattedPriceText.
            if (item.mrp <= item.discountedPrice) {
                itemView.findViewById<TextView>(R.id.mrp_text_bold).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mrp_text_bold).text =
                    context.getString(R.string.rupee) +
                            CommonUtils.getFormattedPriceText(item.mrp * item.quantity)
                itemView.findViewById<TextView>(R.id.mrp_text_normal).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.mrp_text_normal).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mrp_text_normal).text =
                    (context as BaseActivity).resources.getString(R.string.rupee_symbol
                    ) + CommonUtils.getFormattedPriceText(item.mrp * item.quantity)
                // OR adds the strike-through flag to the existing paint flags instead of replacing
                // them.
                itemView.findViewById<TextView>(R.id.mrp_text_normal).paintFlags = itemView.findViewById<TextView>(R.id.mrp_text_normal).paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
                itemView.findViewById<TextView>(R.id.mrp_text_bold).text =
                    context.getString(R.string.rupee_symbol) +
                            CommonUtils.getFormattedPriceText(item.discountedPrice * item.quantity)
            }
            // When there is no URL, clearing the view cancels any pending Glide load from the
            // recycled row's earlier item. A late image then cannot replace the placeholder.
            if (item.imageUrl != null) {
                Glide.with(context as FragmentActivity)
                    .load(item.imageUrl)
                    .placeholder(R.drawable.ui_revamp_placeholder)
                    .dontAnimate()
                    .into(itemView.findViewById<ImageView>(R.id.productImage))
            } else {
                Glide.with(context as FragmentActivity).clear(itemView.findViewById<ImageView>(R.id.productImage))
                itemView.findViewById<ImageView>(R.id.productImage).setImageResource(R.drawable.ui_revamp_placeholder)
            }

            // offerPrice is truncated, not rounded, so 25.9 shows the rupee symbol followed by "25
            // OFF". bringToFront keeps the badge drawn above its siblings.
            if (item.offerPrice > 0) {
                itemView.findViewById<TextView>(R.id.txtPromoAddSavings).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtPromoAddSavings).bringToFront()
                itemView.findViewById<TextView>(R.id.txtPromoAddSavings).text =
                    (context as BaseActivity).resources.getString(R.string.
                    rupee_symbol) + (item.offerPrice.toInt())
                    .toString() + " OFF"
            } else itemView.findViewById<TextView>(R.id.txtPromoAddSavings).visibility = View.GONE

            itemView.findViewById<TextView>(R.id.txtOutOfStockORNotForSale).visibility =
                    View.VISIBLE
            // Hiding the quantity buttons leaves the label as the row's only status.
            itemView.findViewById<LinearLayout>(R.id.cart_buttons_layout).visibility = View.GONE
        }

        /**
         * Recursively dims every part of the row except keep. If view is keep, nothing changes.
         * Otherwise keep's parent chain is walked up to see whether view contains keep. If it does
         * not, the whole subtree is dimmed with one alpha of 0.4. If it does, view must be a
         * ViewGroup, so the cast holds and each child is handled the same way. For row → container
         * → badge, the row and container recurse, the badge is skipped, and each sibling along the
         * way is dimmed.
         */
        private fun dimAllBut(view: View, keep: View) {
            if (view === keep) return
            var p = keep.parent
            while (p != null && p !== view) p = p.parent
            if (p == null) { view.alpha = 0.4F; return }
            val group = view as ViewGroup
            for (i in 0 until group.childCount) dimAllBut(group.getChildAt(i), keep)
        }
    }

}
