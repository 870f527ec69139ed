/*
 * Drives the cart's RecyclerView from a list of CartDetails rows, where each row's viewType picks
 * one of four holders: a text label, in-stock products, out-of-stock products, or products over a
 * quantity limit. Each product holder uses the same container layout, and on every bind it clears
 * that container and inflates one child row per Product, filling name, pack size, quantity,
 * food-type icon, prices, image and promo label. Plus and minus taps change Product.quantity in
 * place and then call notifyDataSetChanged, so every row is rebound from the changed models.
 * In-stock changes are also reported through CartListener, and out-of-stock removals go to
 * ProductRemoveListener. The isBottomSheet flag decides which holders show: quantity-breached rows
 * appear only in the bottom sheet, and plain product rows only outside it.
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

import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.bumptech.glide.Glide
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.cart.model.CartDetails
import com.bralefen.app.v2.product.adapter.ProductsAdapter
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.product.model.ProductOOSData
import com.bralefen.app.v2.product.model.ProductQB

/**
 * The context is cast to BaseActivity for out-of-stock rows and the Javelin refresh, and to
 * FragmentActivity for out-of-stock images, so those paths need an activity of those types. The
 * list is a var because updateList swaps it.
 */
class CartProductAdapter(
    private val context: Context,
    private var list: ArrayList<CartDetails>,
    private val callback: ProductsAdapter.CartListener,
    private val removeCallback: ProductRemoveListener,
    private val isBottomSheet: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values match CartDetails.viewType. getItemViewType and onBindViewHolder compare
     * against the literals 1 to 4, which equal these constants.
     */
    companion object {
        const val VIEW_TYPE_LABEL = 1
        const val VIEW_TYPE_PRODUCT = 2
        const val VIEW_TYPE_PRODUCT_OOS = 3
        const val VIEW_TYPE_QUANTITY_BREACHED = 4
    }

    /**
     * Values 1 to 4 pass through unchanged and any other viewType becomes -1. onCreateViewHolder
     * builds holders only for the four constants.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType: Int = list.get(position).viewType
        when (viewType) {
            1 -> {
                return 1
            }
            2 -> {
                return 2
            }
            3 -> {
                return 3
            }
            4 -> {
                return 4
            }
            else -> {
                return -1
            }
        }
    }

    /**
     * Dispatches on item.viewType, the same value getItemViewType returned, so each cast below
     * matches the holder that onCreateViewHolder created for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var item: CartDetails = list.get(position)
        when (item.viewType) {
            1 -> {
                // The emptiness check ensures cartLabel is non-null before the !! below. An empty
                // label binds an empty string, so a recycled row shows no label.
                if (!TextUtils.isEmpty(item.cartLabel)) {
                    (holder as LabelViewHolder).bind(item.cartLabel!!, position)
                } else {
                    (holder as LabelViewHolder).bind("", position)
                }

            }
            // The CartDetails' own Product list is passed in, so quantity changes made by that
            // holder's buttons write straight into the adapter's data.
            2 -> {
                (holder as ProductViewHolder).bind(item.product, position)

            }
            // An out-of-stock row whose productOOS is null is not bound at all.
            3 -> {
                if (item.productOOS != null) {
                    (holder as ProductViewHolderOOS).bind(item.productOOS!!, position)
                }
            }
            // Likewise, a quantity-breached row is bound only when productQB is non-null.
            4->{
                if (item.productQB != null) {
                    (holder as ProductViewHolderQb).bind(item.productQB!!, position)
                }
            }
        }
    }

    /**
     * Holds the section heading row. Its TextView is looked up on every bind and is not cached.
     */
    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(cartLabel: String, position: Int) {
            itemView.findViewById<TextView>(R.id.cart_items_text)
                .setText(cartLabel)
        }

    }

    /**
     * Lists products whose quantity is clamped to maxQuant. These rows are shown only when the
     * adapter runs inside the bottom sheet.
     */
    inner class ProductViewHolderQb(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(productqb: ProductQB, position: Int) {
            // Outside the bottom sheet the row is hidden but stays in the list, so it still counts
            // in getItemCount.
            if (isBottomSheet) {
                (itemView.findViewById<LinearLayout>(R.id.product_container)).removeAllViews()

                // This is the model list itself, so the clamp below and the button listeners
                // change the stored quantities.
                var product: List<Product> = productqb.product
                // Each pass inflates a fresh child with attachToRoot false and adds it to the
                // container only after it is filled. Because the container was just cleared, state
                // such as the strike-through flag cannot carry over from an earlier bind.
                for (i in product.indices) {

                    val view = LayoutInflater.from(context).inflate(
                            R.layout.ui_revamp_cart_product_item,
                            itemView.findViewById<LinearLayout>(R.id.product_container),
                            false
                    )
                    // With a brand, the name reads brand, three spaces, a dash and the product
                    // name; for brand B and name N that is "B   - N". With no brand it is the name
                    // alone.
                    if (!TextUtils.isEmpty(product[i].mBrandName))
                        view.findViewById<TextView>(R.id.product_name).text =
                                "${product[i].mBrandName}" + "   - ${product[i].name}"
                    else
                        view.findViewById<TextView>(R.id.product_name).text =
                                product[i].name

                    // maxQuant is dereferenced with !! in the checks below, so every product
                    // reaching this holder needs a non-null maxQuant.
                    view.findViewById<TextView>(R.id.packsize).setText(product.get(i).packSize)
                    // Clamp the quantity to the allowed maximum
                    if (product[i].quantity > product[i].maxQuant!!.toInt()) {
                        // The clamp writes back into the Product, not just the display. For
                        // example, quantity 7 with maxQuant 5 is stored as 5 and shown as 5.
                        product[i].quantity = product[i].maxQuant!!.toInt()
                    }
                    // The shown quantity is read after the clamp, so it never exceeds maxQuant.
                    view.findViewById<TextView>(R.id.quantity_text_view)
                            .setText(product[i].quantity.toString())
                    // After the clamp, quantity is at most maxQuant, so plus is enabled only below
                    // the limit and disabled exactly at it.
                    if (product[i].quantity < product[i].maxQuant!!.toInt()) {
                        (view.findViewById<ImageView>(R.id.cart_plus)).isEnabled = true
                        (view.findViewById<ImageView>(R.id.cart_plus)).setImageResource(
                                R.drawable.ic_plus_icon
                        )
                    } else {
                        (view.findViewById<ImageView>(R.id.cart_plus)).isEnabled = false
                        (view.findViewById<ImageView>(R.id.cart_plus)).setImageResource(
                                R.drawable.ic_plus_icon_disabled
                        )
                    }
                    // Minus stays enabled for any positive quantity and is greyed out at zero.
                    if (product[i].quantity > 0) {
                        (view.findViewById<ImageView>(R.id.cart_minus)).isEnabled = true
                        (view.findViewById<ImageView>(R.id.cart_minus)).setImageResource(
                                R.drawable.basket_minus_red_vector
                        )
                    } else {
                        (view.findViewById<ImageView>(R.id.cart_minus)).isEnabled = false
                        (view.findViewById<ImageView>(R.id.cart_minus)).setImageResource(
                                R.drawable.basket_minus_grey_vector
                        )
                    }
                    // The food type is trimmed and compared case-insensitively, so " Veg " shows
                    // the veg icon and "NON-VEG" shows the non-veg icon. Any other non-empty value
                    // hides the icon, just as an empty one does.
                    if (!TextUtils.isEmpty(product[i].foodType)) {
                        view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.VISIBLE)
                        if (product[i].foodType?.trim().toString()
                                        .equals("veg", ignoreCase = true)
                        ) {
                            view.findViewById<ImageView>(R.id.foodtype)
                                    .setImageResource(R.drawable.ui_revamp_veg_icon)
                        } else if (product[i].foodType?.trim().toString()
                                        .equals("non-veg", ignoreCase = true)
                        ) {
                            view.findViewById<ImageView>(R.id.foodtype)
                                    .setImageResource(R.drawable.ui_revamp_non_veg_icon)
                        } else {
                            view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.GONE)
                        }
                    } else {
                        view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.GONE)
                    }

                    // Prices are line totals, price times quantity. When mrp is not above
                    // discountedPrice, only a bold mrp total shows. Otherwise a struck-through mrp
                    // total sits beside a bold discounted total; for example, mrp 100, discounted
                    // 80 and quantity 2 show 200 struck through and 160 in bold, each formatted by
                    // CommonUtils.
                    if (product[i].mrp <= product[i].discountedPrice) {
                        (view.findViewById<TextView>(R.id.mrp_text_bold)).visibility =
                                View.VISIBLE
                        (view.findViewById<TextView>(R.id.mrp_text_bold)).text =
                                context.getString(R.string.rupee) + CommonUtils.getFormattedPriceText(
                                        (product[i].mrp * product[i].quantity).toDouble()
                                ).toString()
                        (view.findViewById<TextView>(R.id.mrp_text_normal)).visibility = View.GONE
                    } else {
                        (view.findViewById<TextView>(R.id.mrp_text_normal)).visibility =
                                View.VISIBLE
                        (view.findViewById<TextView>(R.id.mrp_text_normal)).text =
                                context.resources
                                        .getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                                        (product[i].mrp * product[i].quantity).toDouble()
                                ).toString() +
                                        ""
                        (view.findViewById<TextView>(R.id.mrp_text_normal)).paintFlags =
                                (view.findViewById<TextView>(R.id.mrp_text_normal)).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        (view.findViewById<TextView>(R.id.mrp_text_bold)).text =
                                context.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                                        (product[i].discountedPrice * product[i].quantity).toDouble()
                                )
                                        .toString()
                    }
                    // Without an imageUrl, no load is started and the ImageView keeps whatever the
                    // item layout gives it.
                    if (product[i].imageUrl != null) {
                        Glide.with(context)
                                .load(product[i].imageUrl)
                                .placeholder(R.drawable.ui_revamp_placeholder)
                                .dontAnimate()
                                .into(view.findViewById<ImageView>(R.id.productImage))
                    }


                    // The lambda captures the product list and this index, so it acts on the model
                    // for this row. At quantity 1 it goes to 0, at 0 nothing changes, and
                    // otherwise it drops by one. This holder makes no CartListener call; it only
                    // changes the model before the full rebind.
                    view.findViewById<ImageView>(R.id.cart_minus).setOnClickListener(View.OnClickListener {
                        var productCount = product[i].quantity
                        when (productCount) {
                            1 -> {
                                product[i].quantity = 0
                            }
                            0 -> {
                            }
                            else -> {
                                productCount--
                                product[i].quantity = productCount
                            }
                        }
                        // The rebind runs this bind again, so the clamp, the quantity text and
                        // both button states are worked out afresh from the new quantity.
                        notifyDataSetChanged()
                    })

                    // Plus adds one with no bound check and no callback. The clamp on the next
                    // bind pulls any value above maxQuant back down; for example, 5 with a limit
                    // of 5 stays at 5 after the rebind.
                    view.findViewById<ImageView>(R.id.cart_plus).setOnClickListener(View.OnClickListener {
                        var productCount = product[i].quantity
                        productCount++
                        product[i].quantity = productCount
                        notifyDataSetChanged()
                    })
                    // Promo savings label
                    if (product[i].offerPrice > 0) {
                        (view.findViewById<TextView>(R.id.txtPromoAddSavings)).visibility = View.VISIBLE
                        (view.findViewById<TextView>(R.id.txtPromoAddSavings)).bringToFront()
                        (view.findViewById<TextView>(R.id.txtPromoAddSavings)).text = context.resources
                                .getString(R.string.rupee_symbol) + "${product[i].offerPrice.toInt()} OFF"

                    } else {
                        (view.findViewById<TextView>(R.id.txtPromoAddSavings)).visibility = View.GONE
                    }

                    (itemView.findViewById<LinearLayout>(R.id.product_container)).addView(
                            view
                    )

                    // Only the last child row hides its divider, so dividers appear only between
                    // products.
                    if (i == product.size - 1)
                        view.findViewById<View>(R.id.divider).setVisibility(View.GONE)
                    else
                        view.findViewById<View>(R.id.divider).setVisibility(View.VISIBLE)

                }
            }else{
                // In the bottom sheet branch visibility is never set back to VISIBLE.
                itemView.setVisibility(View.GONE)
            }

        }

    }

    /**
     * Delegates to RecyclerView's default, so items report no stable id.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * Shows products that can't be bought as dimmed rows with a remove button. No plus or minus
     * listener is attached here; only the plus button's enabled state is set.
     */
    inner class ProductViewHolderOOS(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(productOOS: ProductOOSData, position: Int) {
            (itemView.findViewById<LinearLayout>(R.id.product_container)).removeAllViews()
            // One child is inflated per product, after the container is cleared, in the same way
            // as the other product holders.
            for (i in productOOS.product.indices) {
                val product = productOOS.product[i]
                val view = LayoutInflater.from(context).inflate(
                        R.layout.ui_revamp_cart_product_item_oos,
                        itemView.findViewById<LinearLayout>(R.id.product_container),
                        false
                )

                // The product image is faded to 40% opacity while the out-of-stock label is kept
                // fully opaque.
                view.findViewById<ImageView>(R.id.productImage).setAlpha(0.4f)
                view.findViewById<TextView>(R.id.txtOutOfStockORNotForSale_oos).setAlpha(1.0f)
                // This holder joins brand and name with a single space around the dash, unlike the
                // three spaces used in the in-stock holders.
                if (!TextUtils.isEmpty(product.mBrandName)) {
                    view.findViewById<TextView>(R.id.product_name).text =
                            "${product.mBrandName}" + " - ${product.name}"
                } else {
                    view.findViewById<TextView>(R.id.product_name).text =
                            product.name
                }
                view.findViewById<TextView>(R.id.packsize).setText(product.packSize)
                view.findViewById<TextView>(R.id.quantity_text_view)
                        .setText(product.quantity.toString())

                // Enabling and styling the plus button is handed to
                // BaseActivity.changeButtonStatus rather than set directly. maxQuant must be
                // non-null for the !!.
                if (product.quantity < product.maxQuant!!.toInt()) {
                    (context as BaseActivity).changeButtonStatus(
                            view.findViewById(R.id.cart_plus),
                            true
                    )

                } else {
                    (context as BaseActivity).changeButtonStatus(
                            view.findViewById(R.id.cart_plus),
                            false
                    )
                }
                // The food-type rules are the same as in the other holders: trimmed,
                // case-insensitive "veg" or "non-veg", and hidden otherwise.
                if (!TextUtils.isEmpty(product.foodType)) {
                    view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.VISIBLE)
                    if (product.foodType?.trim().toString()
                                    .equals("veg", ignoreCase = true)
                    ) {
                        view.findViewById<ImageView>(R.id.foodtype)
                                .setImageResource(R.drawable.ui_revamp_veg_icon)
                    } else if (product.foodType?.trim().toString()
                                    .equals("non-veg", ignoreCase = true)
                    ) {
                        view.findViewById<ImageView>(R.id.foodtype)
                                .setImageResource(R.drawable.ui_revamp_non_veg_icon)
                    } else {
                        view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.GONE)
                    }
                } else {
                    view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.GONE)
                }

                // The same price rule applies: a single bold mrp total when there is no discount,
                // or a struck mrp total plus a bold discounted total, both multiplied by quantity.
                if (product.mrp <= product.discountedPrice) {
                    (view.findViewById<TextView>(R.id.mrp_text_bold)).visibility = View.VISIBLE
                    (view.findViewById<TextView>(R.id.mrp_text_bold)).text =
                            context.getString(R.string.rupee) + CommonUtils.getFormattedPriceText(
                                    (product.mrp * product.quantity).toDouble()
                            )
                                    .toString()
                    (view.findViewById<TextView>(R.id.mrp_text_normal)).visibility = View.GONE
                } else {
                    (view.findViewById<TextView>(R.id.mrp_text_normal)).visibility = View.VISIBLE
                    (view.findViewById<TextView>(R.id.mrp_text_normal)).text =
                            (context as BaseActivity).getResources()
                                    .getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                                    (product.mrp * product.quantity).toDouble()
                            )
                                    .toString()
                    (view.findViewById<TextView>(R.id.mrp_text_normal)).paintFlags =
                            (view.findViewById<TextView>(R.id.mrp_text_normal)).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    (view.findViewById<TextView>(R.id.mrp_text_bold)).text =
                            context.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                                    (product.discountedPrice * product.quantity).toDouble()
                            )
                                    .toString()
                }
                if (product.imageUrl != null) {
                    // Unlike the other holders, Glide is bound to the context cast as a
                    // FragmentActivity here.
                    Glide.with(context as FragmentActivity)
                            .load(product.imageUrl)
                            .placeholder(R.drawable.ui_revamp_placeholder)
                            .dontAnimate()
                            .into(view.findViewById<ImageView>(R.id.productImage))
                }

                // Any fractional part of offerPrice is dropped by toInt, so an offer of 12.9 shows
                // as the rupee symbol followed by "12 OFF". A zero or negative offer hides the
                // label.
                if (product.offerPrice > 0) {
                    (view.findViewById<TextView>(R.id.txtPromoAddSavings_oos)).visibility =
                            View.VISIBLE
                    (view.findViewById<TextView>(R.id.txtPromoAddSavings_oos)).bringToFront()
                    (view.findViewById<TextView>(R.id.txtPromoAddSavings_oos)).text =
                            (context as BaseActivity).getResources()
                                    .getString(R.string.rupee_symbol) + "${product.offerPrice.toInt()} OFF"

                } else {
                    (view.findViewById<TextView>(R.id.txtPromoAddSavings_oos)).visibility =
                            View.GONE
                }

                // The adapter does not remove anything itself. It passes the tapped Product to the
                // listener, which must change the data and call updateList for the row to go away.
                view.findViewById<ImageView>(R.id.remove_product)
                        .setOnClickListener(View.OnClickListener {
                            removeCallback.onClickRemoveProduct(product)
                        })


                (itemView.findViewById<LinearLayout>(R.id.product_container)).addView(
                        view
                )

                // As in the other holders, the last out-of-stock child hides its divider.
                if (i == productOOS.product.size - 1)
                    view.findViewById<View>(R.id.divider).setVisibility(View.GONE)
                else
                    view.findViewById<View>(R.id.divider).setVisibility(View.VISIBLE)

            }
        }
    }

    /**
     * Binds the buyable cart products, with live plus and minus buttons that report each change
     * through CartListener.
     */
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ArrayList<Product>, position: Int) {
            // In the bottom sheet this row is hidden and the method returns before clearing the
            // container, so any child views from an earlier bind stay inside the hidden row.
            if (isBottomSheet) {
                itemView.visibility = View.GONE
                return
            }
            (itemView.findViewById<LinearLayout>(R.id.product_container)).removeAllViews()
            for (i in item.indices) {
                val view = LayoutInflater.from(context).inflate(
                        R.layout.ui_revamp_cart_product_item,
                        itemView.findViewById<LinearLayout>(R.id.product_container),
                        false
                )
                if (!TextUtils.isEmpty(item[i].mBrandName))
                    view.findViewById<TextView>(R.id.product_name).text =
                            "${item[i].mBrandName}" + "   - ${item[i].name}"
                else
                    view.findViewById<TextView>(R.id.product_name).text =
                            item[i].name

                // Unlike the quantity-breached holder, nothing is clamped here: a quantity above
                // maxQuant is shown as it is, with plus disabled.
                view.findViewById<TextView>(R.id.packsize).setText(item.get(i).packSize)
                view.findViewById<TextView>(R.id.quantity_text_view)
                        .setText(item[i].quantity.toString())
                // Plus is enabled only while quantity is below maxQuant. Because plus does no
                // bound check, this disabled state is what stops further taps at the limit.
                if (item[i].quantity < item[i].maxQuant!!.toInt()) {
                    (view.findViewById<ImageView>(R.id.cart_plus)).isEnabled = true
                    (view.findViewById<ImageView>(R.id.cart_plus)).setImageResource(
                            R.drawable.ic_plus_icon
                    )
                } else {
                    (view.findViewById<ImageView>(R.id.cart_plus)).isEnabled = false
                    (view.findViewById<ImageView>(R.id.cart_plus)).setImageResource(
                            R.drawable.ic_plus_icon_disabled
                    )
                }
                // The same trimmed, case-insensitive food-type mapping is used; unknown or empty
                // values hide the icon.
                if (!TextUtils.isEmpty(item[i].foodType)) {
                    view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.VISIBLE)
                    if (item[i].foodType?.trim().toString().equals("veg", ignoreCase = true)) {
                        view.findViewById<ImageView>(R.id.foodtype)
                                .setImageResource(R.drawable.ui_revamp_veg_icon)
                    } else if (item[i].foodType?.trim().toString()
                                    .equals("non-veg", ignoreCase = true)
                    ) {
                        view.findViewById<ImageView>(R.id.foodtype)
                                .setImageResource(R.drawable.ui_revamp_non_veg_icon)
                    } else {
                        view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.GONE)
                    }
                } else {
                    view.findViewById<ImageView>(R.id.foodtype).setVisibility(View.GONE)
                }

                // Prices follow the same rule as the other holders, as line totals of price times
                // quantity.
                if (item[i].mrp <= item[i].discountedPrice) {
                    (view.findViewById<TextView>(R.id.mrp_text_bold)).visibility = View.VISIBLE
                    (view.findViewById<TextView>(R.id.mrp_text_bold)).text =
                            context.getString(R.string.rupee) + CommonUtils.getFormattedPriceText(
                                    (item[i].mrp * item[i].quantity).toDouble()
                            )
                                    .toString()
                    (view.findViewById<TextView>(R.id.mrp_text_normal)).visibility = View.GONE
                } else {
                    (view.findViewById<TextView>(R.id.mrp_text_normal)).visibility = View.VISIBLE
                    (view.findViewById<TextView>(R.id.mrp_text_normal)).text =
                            context.getResources()
                                    .getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                                    (item[i].mrp * item[i].quantity).toDouble()
                            )
                                    .toString() +
                                    ""
                    (view.findViewById<TextView>(R.id.mrp_text_normal)).paintFlags =
                            (view.findViewById<TextView>(R.id.mrp_text_normal)).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    (view.findViewById<TextView>(R.id.mrp_text_bold)).text =
                            context.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                                    (item[i].discountedPrice * item[i].quantity).toDouble()
                            )
                                    .toString()
                }
                // The image is loaded only when a URL is present, with a placeholder and no
                // fade-in.
                if (item[i].imageUrl != null) {
                    Glide.with(context)
                            .load(item[i].imageUrl)
                            .placeholder(R.drawable.ui_revamp_placeholder)
                            .dontAnimate()
                            .into(view.findViewById<ImageView>(R.id.productImage))
                }


                // The model is changed before the callback, so CartListener receives the product
                // with its new quantity, together with the tapped child view and a MINUS
                // acknowledgement carrying the product id as a string.
                view.findViewById<ImageView>(R.id.cart_minus).setOnClickListener(View.OnClickListener {
                    when (item[i].quantity) {
                        1 -> {
                            // Going from 1 to 0 is still reported as a MINUS event; removing the
                            // product, if wanted, is up to the listener.
                            item[i].quantity = 0
                            callback.onClickBuyOnce(
                                    view, item[i], ProductsAdapter.ctaClickHandle,
                                    ClientAcknowledgementData(
                                            EventType.MINUS,
                                            item[i].id.toString(),
                                            null,
                                            true
                                    )
                            )
                        }
                        // At zero there is no change and no callback, but the rebind below still
                        // runs.
                        0 -> {
                        }
                        else -> {
                            // For any quantity above 1, it drops by one and the same MINUS report
                            // follows; for example, 3 becomes 2.
                            item[i].quantity--
                            callback.onClickBuyOnce(
                                    view, item[i], ProductsAdapter.ctaClickHandle,
                                    ClientAcknowledgementData(
                                            EventType.MINUS,
                                            item[i].id.toString(),
                                            null,
                                            true
                                    )
                            )
                        }
                    }

                    // This runs on every path through the when, rebuilding all rows from the
                    // current models.
                    notifyDataSetChanged()
                })

                view.findViewById<ImageView>(R.id.cart_plus).setOnClickListener(View.OnClickListener {

                    // The quantity goes up before CartListener is told, so the PlUS event carries
                    // the new value.
                    item[i].quantity++
                    callback.onClickBuyOnce(
                            view, item[i], ProductsAdapter.ctaClickHandle,
                            ClientAcknowledgementData(
                                    EventType.PlUS,
                                    item[i].id.toString(),
                                    null,
                                    true
                            )
                    )

                    // Only when SdkHelper reports Javelin enabled, the host activity is also asked
                    // to refresh, with this row's whole product list and the arguments 1 and null.
                    if (SdkHelper.isJavelinEnabled(context)) {
                        (context as BaseActivity).requestFreshDataForCartJavelin(
                                item,
                                1, null
                        )
                    }

                    // The full rebind refreshes the quantity text, the totals and the plus button
                    // state for the new quantity.
                    notifyDataSetChanged()
                })

                // The promo label shows only for a positive offerPrice, truncated to a whole
                // number by toInt.
                if (item[i].offerPrice > 0) {
                    (view.findViewById<TextView>(R.id.txtPromoAddSavings)).visibility =
                            View.VISIBLE
                    (view.findViewById<TextView>(R.id.txtPromoAddSavings)).bringToFront()
                    (view.findViewById<TextView>(R.id.txtPromoAddSavings)).text =
                            context.getResources()
                                    .getString(R.string.rupee_symbol) + "${item[i].offerPrice.toInt()} OFF"

                } else {
                    (view.findViewById<TextView>(R.id.txtPromoAddSavings)).visibility =
                            View.GONE
                }

                (itemView.findViewById<LinearLayout>(R.id.product_container)).addView(
                        view
                )

                // Only the last product in this row hides its divider.
                if (i == item.size - 1)
                    view.findViewById<View>(R.id.divider).setVisibility(View.GONE)
                else
                    view.findViewById<View>(R.id.divider).setVisibility(View.VISIBLE)

            }
        }

    }

    /**
     * The label type gets its own layout. The three product types share the container layout and
     * differ only in their holder class, which picks the child item layout at bind time.
     */
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each when branch sets this before it is returned.
        lateinit var viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            VIEW_TYPE_LABEL -> {
                val view = inflater.inflate(
                        R.layout.ui_v2_revamp_cart_label_view,
                        parent,
                        false
                )
                viewHolder = LabelViewHolder(view)
            }
            VIEW_TYPE_PRODUCT -> {
                val view = inflater.inflate(
                        R.layout.ui_revamp_product_container,
                        parent,
                        false
                )
                viewHolder = ProductViewHolder(view)
            }
            VIEW_TYPE_PRODUCT_OOS -> {
                val view = inflater.inflate(
                        R.layout.ui_revamp_product_container,
                        parent,
                        false
                )
                viewHolder = ProductViewHolderOOS(view)
            }
            VIEW_TYPE_QUANTITY_BREACHED -> {
                val view = inflater.inflate(
                        R.layout.ui_revamp_product_container,
                        parent,
                        false
                )
                viewHolder = ProductViewHolderQb(view)
            }
        }
        return viewHolder
    }

    /**
     * Every CartDetails counts, including rows that a holder hides depending on isBottomSheet.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The adapter keeps the caller's list reference rather than a copy and rebinds every row at
     * once. Later changes to that list show up on the next bind.
     */
    fun updateList(list: ArrayList<CartDetails>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * The host implements this to handle the remove button on out-of-stock rows; it receives the
     * tapped product.
     */
    interface ProductRemoveListener {

        fun onClickRemoveProduct(product: Product)
    }
}
