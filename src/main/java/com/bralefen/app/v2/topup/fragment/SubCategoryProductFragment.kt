package com.bralefen.app.v2.topup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.product.adapter.ProductsAdapter
import com.bralefen.app.v2.product.interfaces.OnClickAction
import com.bralefen.app.v2.product.model.ProductData
import com.bralefen.app.v2.product.model.ProductDetails
import com.bralefen.app.v2.topup.model.SubCategory
import com.bralefen.app.v2.topup.viewmodel.TopUpViewModel

/**
 * One tab of the special categories screen: the products of one sub-category, a page at a time.
 * TopUpActivity hands it its sub-category with passData when the tab is shown; the first page loads
 * then (or once the view exists), the next ones when the list's end is reached. The basket buttons
 * go to the activity, which keeps the cart.
 */
class SubCategoryProductFragment : Fragment() {

    private var subCategory: SubCategory? = null
    private var userId: String? = null
    private val products = ArrayList<ProductDetails>()
    private var adapter: ProductsAdapter? = null
    private var isPaginationFinished = false
    private var isFetching = false
    private var handledPage: Any? = null

    // Its own view model, so the pages of one tab do not reach the others.
    private val topUpViewModel: TopUpViewModel by lazy { ViewModelProviders.of(this).get(TopUpViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sub_category_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.products_rv)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        adapter = ProductsAdapter(
            requireActivity(), products, requireActivity() as ProductsAdapter.CartListener,
            object : OnClickAction {
                override fun bottomReached(position: Int) {
                    if (position > 0 && !isPaginationFinished) fetchProducts()
                }
            },
            "cat3", null, null, subCategory?.name ?: ""
        )
        recyclerView.adapter = adapter
        topUpViewModel.mApiTopUpProductsLiveData.observe(viewLifecycleOwner) {
            view.findViewById<ProgressBar>(R.id.progress_dialog).visibility = View.GONE
            if (it === handledPage) return@observe
            handledPage = it
            isFetching = false
            addProducts(it.data)
        }
        if (products.isEmpty()) fetchProducts()
    }

    /**
     * The tab's sub-category and the user (or visitor) whose prices the products carry. The first
     * page loads on the first call (firstLoad is the screen's first tab); later calls redraw.
     */
    fun passData(subCategory: SubCategory, userId: String, firstLoad: Boolean) {
        this.subCategory = subCategory
        this.userId = userId
        if (products.isEmpty()) fetchProducts() else notifyAdapter()
    }

    /** Redraws the rows, e.g. after the basket changed on another screen. */
    fun notifyAdapter() {
        adapter?.notifyDataSetChanged()
    }

    private fun fetchProducts() {
        val subCategory = subCategory ?: return
        val userId = userId ?: return
        if (adapter == null || isFetching) return
        isFetching = true
        topUpViewModel.getTopUpProductsById(subCategory.id.toString(), userId, products.size)
    }

    private fun addProducts(data: APIResponseDataProduct<ProductAPIResults>?) {
        val page = data?.results?.products ?: return
        if (page.isEmpty()) {
            // No more pages: the loader row goes.
            isPaginationFinished = true
            adapter?.isLoading = true
        }
        for (product in page) {
            products.add(ProductDetails(ProductsAdapter.VIEW_TYPE_PRODUCT_GRID, ProductData().apply { this.product = product }))
        }
        adapter?.updateAdapter(products)
    }
}
