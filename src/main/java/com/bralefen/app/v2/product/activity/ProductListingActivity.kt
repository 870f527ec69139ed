/*
 * Shows a two-column grid of products for one subcategory, whose id and name arrive as intent
 * extras. Pages are loaded through ProductListingViewModel and appended to a single list that the
 * adapter also holds. onCreate resolves the user, wires the LiveData observer and the
 * RecyclerView, then requests the first page. Later pages are requested when the adapter reports
 * the bottom was reached, using the current list size as the offset. Each successful page is
 * reported as a list-view analytics event, the first success also sends a screen-view event once,
 * and an empty page after loaded items stops further paging.
 */
package com.bralefen.app.v2.product.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.product.adapter.ProductsAdapter
import com.bralefen.app.v2.product.interfaces.OnClickAction
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.product.model.ProductData
import com.bralefen.app.v2.product.model.ProductDetails
import com.bralefen.app.v2.product.viewmodel.ProductListingViewModel

class ProductListingActivity : BaseActivity() {

    private lateinit var mProductsViewModel: ProductListingViewModel
    /**
     * This is the one list backing the adapter, created in setRecyclerview. Its size is the offset
     * sent with every fetch, so it must exist before fetchProducts runs.
     */
    private var products: ArrayList<ProductDetails>? = null
    private var adapter: ProductsAdapter? = null
    private var SUBCATEGORYID: Int = 0
    private var SUBCATEGORYNAME: String = ""
    /**
     * Set once an empty page follows loaded items and never reset. bottomReached checks it before
     * requesting more.
     */
    private var isPaginationFinished = false
    private var user: User? = null
    /**
     * Keeps the screen-view event to a single send per activity instance, even though the observer
     * fires for every page.
     */
    private var isSpEventTracked = false
    private var REFERRERINPAGEPOSITION = 0

    /**
     * These lists are shared buffers for logAppsFlyerData. They are cleared at the start of each
     * call so an event carries only the current page's items.
     */
    private val mContent: ArrayList<String> = ArrayList()
    private val mContenttype: ArrayList<String> = ArrayList()
    private val mContentID: ArrayList<String> = ArrayList()
    private val mPrices: ArrayList<String> = ArrayList()

    private fun clearAFValues() {
        mContent.clear()
        mContenttype.clear()
        mContentID.clear()
        mPrices.clear()
    }

    /**
     * Reports up to five products from one page, in list order. Each entry uses the lower of mrp
     * and discountedPrice, along with the product's id, name and subcategory name. Null names
     * become empty strings.
     */
    private fun logAppsFlyerData(
        type: String,
        searchString: String?,
        productList: ArrayList<Product>
    ) {

        clearAFValues()

        // Only the first five products are reported
        var arrayDataLength = 5
        // For example, a 3-item page yields 3 entries, and a 12-item page yields 5.
        if (productList.size < 5) {
            arrayDataLength = productList.size
        }

        val eventValues = HashMap<String, Any>()
        eventValues["af_currency"] = "INR"

        for (j in 0 until arrayDataLength) {
            // For example, mrp 50.0 and discountedPrice 45.0 reports "45.0". When the two are
            // equal, mrp is reported.
            if (productList[j].mrp > productList[j].discountedPrice) {
                mPrices.add("${productList[j].discountedPrice}")
            } else {
                mPrices.add("${productList[j].mrp}")
            }
            mContentID.add("${productList[j].id}")
            mContent.add("${productList[j].name ?: ""}")
            mContenttype.add("${productList[j].subcatName ?: ""}")

        }
        eventValues["af_content_type"] = mContenttype
        eventValues["af_content_list"] = mContentID
        eventValues["af_price"] = mPrices
        eventValues["af_content"] = mContent
        // The search string is added only when it is non-null. This screen always passes null.
        searchString?.let {
            eventValues["af_search_string"] = searchString
        }
        trackEventAppsFlyer(type, eventValues)
    }

    /**
     * Sends the screen-view event for this subcategory, with fixed referrer values and the in-page
     * position from the intent. productCount is the size of the first successful page only. This
     * requires results and products to be non-null, or the !! throws.
     */
    private fun sendSnowPlowEvent(data: APIResponseDataProduct<ProductAPIResults>?) {
        val eventDetail = HashMap<String, Any>()
        eventDetail["ScreenType"] = "cat3"
        eventDetail["ScreenTypeID"] = SUBCATEGORYID.toLong()
        eventDetail["ScreenSlug"] = SUBCATEGORYNAME
        eventDetail["ReferrerSlug"] = "home"
        eventDetail["ReferrerType"] = "hp"
        eventDetail["ReferrerInPagePosition"] =
            REFERRERINPAGEPOSITION
        eventDetail["ReferrerInPageContext"] = SUBCATEGORYNAME
        eventDetail["ReferrerSectionItemName"] = "view all"
        val attr = AdditionalEventAttributes()
        attr.productCount = data?.results?.products!!.size
        eventDetail["additional_attributes"] = attr
        SPUtils.trackScreenViewEventWithCustomAttrs(this, eventDetail, "Cat3_shown")
        isSpEventTracked = true
        // After tracking, this screen's context is stored as the back referrer for the next
        // screen.
        SPUtils.setScreenContextAsBackReferrer(eventDetail)
    }

    /**
     * Wraps each product of the page in a grid-type ProductDetails and appends the result to
     * products. It then refreshes the adapter with the whole accumulated list.
     */
    private fun setProductsToRecyclerview(data: APIResponseDataProduct<ProductAPIResults>?) {
        if (data != null) {
            logAppsFlyerData("af_list_view", null, data.results?.products!!)
            val currentList: ArrayList<ProductDetails> = ArrayList()
            for (i in 0 until data.results!!.products!!.size) {
                val productData = ProductData()
                productData.product = data.results!!.products!![i]
                currentList.add(ProductDetails(ProductsAdapter.VIEW_TYPE_PRODUCT_GRID, productData))
            }

            if (currentList.size > 0) {
                products?.addAll(currentList)
                adapter?.updateAdapter(products!!)
            } else {
                // No new items on a non-empty list means the last page was reached
                if (!(products != null && products!!.size == 0) && currentList.size == 0) {
                    isPaginationFinished = true
                    adapter?.isLoading = true
                    adapter?.updateAdapter(products!!)
                }
            }
        }
    }

    /**
     * The adapter receives the same list object that products refers to. bottomReached asks for
     * the next page unless paging has finished.
     */
    private fun setRecyclerview() {
        products = ArrayList()
        val gridLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.products_rv).layoutManager = gridLayoutManager
        adapter = ProductsAdapter(
            this,
            products!!,
            this,
            object : OnClickAction {
                override fun bottomReached(position: Int) {
                    // A report at position 0 never triggers a fetch, so an empty grid does not
                    // request more pages.
                    if (position > 0 && !isPaginationFinished) {
                        fetchProducts()
                    }
                }
            },
            "cat3",
            null,
            null
        )
        findViewById<RecyclerView>(R.id.products_rv).adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 200 (not RESULT_OK, which is -1) redraws the current list. Other
        // codes leave it unchanged.
        if (resultCode == 200) {
            adapter?.updateAdapter(products!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_listing)
        mProductsViewModel =
            ViewModelProviders.of(this).get(ProductListingViewModel::class.java)
        // A logged-in user comes from preferences, otherwise visitor data is used. The user's id
        // is sent with every fetch.
        user = if (checkIfUserHasLoggedIn())
            SharedPrefSettings.getPreferences.fetchUserData()!!
        else
            getVisitorData()
        // The sub_category_name extra is required. Without it, the !! throws and the activity
        // fails to start.
        SUBCATEGORYNAME = intent.getStringExtra("sub_category_name")!!
        SUBCATEGORYID = intent.getIntExtra("sub_category_id", 0)
        REFERRERINPAGEPOSITION = intent.getIntExtra("ReferrerInPagePosition", 0)
        setToolBarData(
            findViewById<Toolbar>(R.id.toolbar),
            findViewById<TextView>(R.id.toolbar_title),
            SUBCATEGORYNAME
        )
        setProgressBar()
        setNetworkDetector()
        setLiveData()
        setCart(findViewById<RelativeLayout>(R.id.cart), false, 0)
        // This order matters: the observer is attached and the list created before the first fetch
        // reads products.size.
        setRecyclerview()
        findViewById<ProgressBar>(R.id.progress_dialog).visibility = View.VISIBLE
        fetchProducts()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads cart products on every resume, including the first one right after onCreate.
        mProductsViewModel.fetchAllCartProducts()
    }

    /**
     * The offset is the number of products already loaded. For example, after 40 items the next
     * request passes 40.
     */
    private fun fetchProducts() {
        mProductsViewModel.fetchProducts(
            SUBCATEGORYID.toString(),
            user!!.id!!,
            products!!.size
        )
    }

    private fun setLiveData() {
        // Only statusCode 200 is handled. For any other status, the progress bar shown in onCreate
        // stays visible and nothing is appended.
        mProductsViewModel.observeProductsLiveData().observe(this) { data ->
            if (data.statusCode == 200) {
                setProductsToRecyclerview(data.data)
                findViewById<ProgressBar>(R.id.progress_dialog).visibility = View.GONE
                if (!isSpEventTracked) {
                    sendSnowPlowEvent(data.data)
                }
            }
        }
    }

    override fun onCartClicked(productCount: Int) {
        super.onCartClicked(productCount)
    }

    override fun onClickBuyOnce(
        view: View?,
        product: Product,
        ctaClickHandle: SdkCtaDelegate<Parcelable>?,
        clientData: ClientAcknowledgementData?
    ) {
        super.onClickBuyOnce(view, product, ctaClickHandle, clientData)
    }

    /**
     * ViewModelProviders returns one instance per activity for a given class, so this is the same
     * ViewModel held in mProductsViewModel.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(ProductListingViewModel::class.java)
    }
}
