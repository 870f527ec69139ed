/*
 * Shows a cart bottom sheet in one of two modes chosen by type: a list of cart entries with one
 * button that strips out-of-stock items and adjusts quantities, or a confirm-or-cancel prompt for
 * emptying the basket. All inputs arrive through the secondary constructor or getInstance.
 * onCreateView inflates the layout and then initViews picks the mode. Button handlers report to
 * ProductAction, and the cart adapter receives the two listeners that were passed in.
 */
package com.bralefen.app.v2.cart.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.cart.adapter.CartProductAdapter
import com.bralefen.app.v2.cart.model.CartDetails
import com.bralefen.app.v2.product.adapter.ProductsAdapter
import com.bralefen.app.v2.product.model.Product

/**
 * The no-argument primary constructor leaves callback null and the lateinit fields unset, and only
 * the secondary constructor fills them. That is why initViews must check callback before reading
 * any of the others.
 */
class BasketOosClearCartBottomSheet() : BottomSheetDialogFragment() {
    private lateinit var mView: View
    private var type = 0
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private lateinit var product: ArrayList<CartDetails>
    private var callback: ProductAction? = null
    private lateinit var cartCallback: ProductsAdapter.CartListener
    private lateinit var removeCallback: CartProductAdapter.ProductRemoveListener

    constructor(
        type: Int,
        product: ArrayList<CartDetails>,
        callback: ProductAction,
        cartCallback: ProductsAdapter.CartListener,
        removeCallback: CartProductAdapter.ProductRemoveListener
    ) : this() {
        this.type = type
        this.product = product
        this.callback = callback
        this.cartCallback = cartCallback
        this.removeCallback = removeCallback
    }

    companion object {
        /**
         * Type values read by initViews; any other value sets no listeners and leaves the layout
         * as inflated.
         */
        const val REMOVE_OOS_PRODUCT = 1
        const val CLEAR_BASKET = 2
        fun getInstance(
            type: Int,
            product: ArrayList<CartDetails>,
            callback: ProductAction,
            cartCallback: ProductsAdapter.CartListener,
            removeCallback: CartProductAdapter.ProductRemoveListener
        ): BasketOosClearCartBottomSheet {
            return BasketOosClearCartBottomSheet(
                type,
                product,
                callback,
                cartCallback,
                removeCallback
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it sits in onCreate rather than in a
        // view callback.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    private fun initViews() {
        // A sheet recreated by the system has no callback to report to, so it closes at once.
        if (callback == null) {
            dismiss()
            return
        }
        if (type == REMOVE_OOS_PRODUCT) {
            setUIAsPerTheType(product)
        } else if (type == CLEAR_BASKET) {
            setUIAsPerTheType(type, product)
        }
    }

    private fun setDataToAdapter(product: ArrayList<CartDetails>) {
        // activity!! holds here because this runs from onCreateView, while the fragment is
        // attached to its host.
        val adapter = CartProductAdapter(
            activity!!,
            product,
            cartCallback,
            removeCallback,
            true
        )
        mView.findViewById<RecyclerView>(R.id.rv_oos_product).adapter = adapter
    }

    //product out of stock view
    private fun setUIAsPerTheType(product: ArrayList<CartDetails>?) {
        // A null or empty list leaves nothing to remove, so the else branch hides the section and
        // closes the sheet.
        if (product != null && product.size > 0) {
            mView.findViewById<ConstraintLayout>(R.id.cl_empty_basket).visibility = View.GONE
            mView.findViewById<RelativeLayout>(R.id.cl_oos_product).visibility =
                View.VISIBLE
            mView.findViewById<RecyclerView>(R.id.rv_oos_product).visibility = View.VISIBLE
            setUpRecyclerView()
            setDataToAdapter(product)
            mView.findViewById<Button>(R.id.bt_remove_these_item).setOnClickListener {
                // Each entry can hold an out-of-stock part, a quantity part or both, and each
                // non-null part triggers its own call. For example, three entries, two with
                // productOOS and one with productQB, give two removeOOSProduct calls and one
                // updateQuantity call.
                for (i in 0 until product.size) {
                    val productOOS = product.get(i).productOOS
                    if (productOOS != null) {
                        if (callback != null) {
                            callback!!.removeOOSProduct(productOOS.product)
                        }
                    }
                    val productQB = product.get(i).productQB
                    if (productQB != null) {
                        if (callback != null) {
                            callback!!.updateQuantity(productQB.product)
                        }
                    }
                }
                // Runs once after the loop, not once per entry; this handler never calls dismiss
                // itself, so closing is left to the host.
                if (callback != null) {
                    callback!!.updateViewAndDismissDialog()
                }
            }
        } else {
            mView.findViewById<RelativeLayout>(R.id.cl_oos_product).visibility = View.GONE
            dismiss()
        }
    }

    //product out of stock view
    private fun setUpRecyclerView() {
        // Each call adds another decoration, so calling this again on the same RecyclerView would
        // stack the offsets; it runs once per view creation.
        val divider = RecyclerviewOffset(context!!, R.dimen.margin_zero)
        mView.findViewById<RecyclerView>(R.id.rv_oos_product).addItemDecoration(divider)
        val layoutManager: LinearLayoutManager?
        layoutManager = LinearLayoutManager(context!!)
        mView.findViewById<RecyclerView>(R.id.rv_oos_product).layoutManager =
            layoutManager
    }

    //empty basket view
    private fun setUIAsPerTheType(type: Int, product: ArrayList<CartDetails>) {
        // Hides the product list so only the confirm and cancel buttons show; neither the type nor
        // the product argument is read.
        mView.findViewById<RelativeLayout>(R.id.cl_oos_product).visibility = View.GONE
        mView.findViewById<ConstraintLayout>(R.id.cl_empty_basket).visibility = View.VISIBLE
        // Clears the basket first, then asks the host to refresh and close; the sheet does not
        // dismiss itself on this path.
        mView.findViewById<Button>(R.id.button_remove).setOnClickListener {
            if (callback != null) {
                callback!!.clearBasket()
            }
            if (callback != null) {
                callback!!.updateViewAndDismissDialog()
            }
        }
        mView.findViewById<Button>(R.id.button_cancel).setOnClickListener {
            dismiss()
        }
        // bottomSheetBehavior is only set once the dialog is shown, so the ?. skips this
        // assignment while it is still null.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView must be assigned before initViews, since every view lookup there goes through it.
        mView = inflater.inflate(
            R.layout.clear_basket_bottomsheet,
            container, false
        )
        initViews()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Material container with id design_bottom_sheet is looked up only once the dialog is
        // shown, so the behavior is captured in a show listener.
        dialog?.setOnShowListener { dialog: DialogInterface ->
            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
            if (bottomSheet != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            }
        }
    }

    private fun disableBottomSheetDraggableBehavior() {
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Implemented by the host. removeOOSProduct and updateQuantity receive each entry's product
     * list, and updateViewAndDismissDialog follows either batch of changes.
     */
    interface ProductAction {
        fun removeOOSProduct(products: ArrayList<Product>)
        fun updateViewAndDismissDialog()
        fun clearBasket()
        fun updateQuantity(products: ArrayList<Product>)
    }
}
