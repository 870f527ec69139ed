/*
 * Shows one store's products as a paginated two-column grid and sends analytics events about the
 * screen. onCreate reads the store name and id from either a deep-link URI or intent extras, picks
 * the logged-in or visitor user, wires the views and the LiveData observer, then requests the
 * first page. Each request passes the current product count as the offset. The observer logs a
 * screen-view event once, appends each page to the list shared with the adapter and hides the
 * spinner. Reaching the bottom of the grid asks for the next page until an empty page marks
 * pagination as finished.
 */
package com.bralefen.app.v2.store.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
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
import com.bralefen.app.v2.store.viewmodel.StoreViewModel

class StoreActivity : BaseActivity() {

    private var user: User? = null
    /**
     * The same list instance is created in setRecyclerview, handed to ProductsAdapter and appended
     * to in setProductsToRecyclerview; its size is the offset sent with every page request.
     */
    private var products: ArrayList<ProductDetails>? = null
    private var adapter: ProductsAdapter? = null

    private var STORENAME = ""
    private var STOREID = 0
    private lateinit var mStoreViewModel: StoreViewModel
    /**
     * These four lists are reusable buffers for the AppsFlyer event; clearAFValues empties them at
     * the start of each log call, so they only ever hold the latest page's values.
     */
    private val mContenttype = ArrayList<String>()
    private val mContentID = ArrayList<String>()
    private val mPrices = ArrayList<String>()
    private val mContent = ArrayList<String>()
    /**
     * Set once an empty page follows earlier ones; after that, bottomReached no longer fetches.
     */
    private var isPaginationFinished = false

    private fun clearAFValues() {
        mContenttype.clear()
        mContentID.clear()
        mPrices.clear()
        mContent.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)
        mStoreViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)
        if (intent != null) {
            if (intent.data != null) {
                // For a deep link both query parameters must be present and store_id must parse as
                // an integer, otherwise these lines throw.
                STORENAME = intent.data?.getQueryParameter("store_name")!!
                STOREID = intent.data?.getQueryParameter("store_id")!!.toInt()
            } else {
                STORENAME = intent.getStringExtra("store_name")!!
                STOREID = intent.getIntExtra("store_id", 0)
            }
        }
        user = if (checkIfUserHasLoggedIn()) {
            SharedPrefSettings.getPreferences.fetchUserData()
        } else {
            getVisitorData()
        }
        setToolBarData(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbar_title), STORENAME)
        setCart(findViewById<RelativeLayout>(R.id.cart), false, 0)
        setProgressBar()
        setNetworkDetector()
        // setRecyclerview must run before fetechStoreData, which dereferences products to compute
        // the offset.
        setLiveData()
        setRecyclerview()
        findViewById<ProgressBar>(R.id.progress_dialog).visibility = View.VISIBLE
        fetechStoreData()
    }

    private var isSpEventTracked = false
    private var mReferrerSlug: String? = null
    private  var mReferrerType: String? = null
    private  var mReferrerInPageContext: String? = null
    private  var mReferrerInPagePosition = 0

    private fun logAppsFlyerData(eventName: String, searchQuery: String?, productList: ArrayList<Product>) {
        clearAFValues()
        // At most five products are logged: a page of 3 logs all 3, a page of 12 logs only the
        // first 5.
        val singleCategory = productList.size < 5
        val limitCount = if (singleCategory) {
            productList.size
        } else {
            5
        }
        val afEventDataMap = HashMap<String, Any>()
        afEventDataMap["af_currency"] = "INR"
        for (i in 0 until limitCount) {
            // The lower of the two prices is logged: mrp 100 and discountedPrice 80 logs 80; equal
            // prices log mrp.
            if (productList[i].mrp <= productList[i].discountedPrice) {
                mPrices.add("" + productList[i].mrp)
            } else {
                mPrices.add("" + productList[i].discountedPrice)
            }
            mContentID.add("" + productList[i].id)
            mContent.add(if (productList[i].name != null) productList[i].name!! else "")
            mContenttype.add(if (productList[i].subcatName != null) productList[i].subcatName!! else "")
        }
        afEventDataMap["af_content_type"] = mContenttype
        afEventDataMap["af_content_list"] = mContentID
        afEventDataMap["af_price"] = mPrices
        afEventDataMap["af_content"] = mContent
        if (searchQuery != null) {
            afEventDataMap["af_search_string"] = searchQuery
        }
        trackEventAppsFlyer(eventName, afEventDataMap)
    }

    private fun setProductsToRecyclerview(data: APIResponseDataProduct<ProductAPIResults>?) {
        if (data != null) {
            // results and its product list are dereferenced with !!, so a response without them
            // throws here.
            logAppsFlyerData("af_list_view", null, data.results?.products!!);
            val products: ArrayList<ProductDetails> = ArrayList()
            for (i in data.results!!.products!!.indices) {
                val productData = ProductData()
                productData.setProduct(data.results!!.products!![i])
                products.add(ProductDetails(ProductsAdapter.VIEW_TYPE_PRODUCT_GRID, productData))
            }
            // A non-empty page is appended and the adapter is refreshed with the whole accumulated
            // list. An empty first page matches neither branch, so it neither refreshes the
            // adapter nor stops pagination.
            if (products.size > 0) {
                this.products?.addAll(products)
                if (adapter != null) {
                    adapter!!.updateAdapter(this.products!!)
                }
            } else if (this.products?.size != 0 && products.size == 0) {
                // Nothing more came back after earlier pages: stop paginating
                isPaginationFinished = true
                if (adapter != null) {
                    adapter!!.isLoading = true
                }
                if (adapter != null) {
                    adapter!!.updateAdapter(this.products!!)
                }
            }
        }
    }

    private fun setRecyclerview() {
        products = ArrayList()
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.store_products_rv).layoutManager = layoutManager
        val onClickAction: OnClickAction = object : OnClickAction {
            override fun bottomReached(lastReached: Int) {
                // Pagination is triggered only for a positive position and only until
                // isPaginationFinished is set.
                if (lastReached > 0) {
                    if (!isPaginationFinished) {
                        fetechStoreData()
                    }
                }
            }
        }
        // The adapter receives the same "sis" screen type, store name and id that the analytics
        // events use.
        adapter = ProductsAdapter(this, products!!, this, onClickAction, "sis", STORENAME, STOREID.toLong())
        findViewById<RecyclerView>(R.id.store_products_rv).adapter = adapter
    }

    private fun trackSnowPlowScreenViewEvent(results: APIResponseDataProduct<ProductAPIResults>?) {
        mReferrerSlug = intent.getStringExtra("ReferrerSlug")
        mReferrerType = intent.getStringExtra("ReferrerType")
        mReferrerInPageContext = intent.getStringExtra("ReferrerInPageContext")
        // -1 stands for an absent extra; only non-negative positions are added to the event.
        mReferrerInPagePosition = intent.getIntExtra("ReferrerInPagePosition", -1)
        val map = HashMap<String, Any>()
        map["ScreenType"] = "sis"
        map["ScreenTypeID"] = STOREID.toLong()
        map["ScreenSlug"] = STORENAME
        // Referrer slug and type are added only as a pair, when both are non-empty.
        if (!TextUtils.isEmpty(mReferrerSlug) && !TextUtils.isEmpty(mReferrerType)) {
            map["ReferrerSlug"] = mReferrerSlug.toString()
            map["ReferrerType"] = mReferrerType.toString()
        }
        if (!TextUtils.isEmpty(mReferrerInPageContext)) {
            map["ReferrerInPageContext"] = mReferrerInPageContext.toString()
        }
        if (mReferrerInPagePosition >= 0) {
            map["ReferrerInPagePosition"] = mReferrerInPagePosition
        }
        // The product count attribute is attached only when the page has at least one product.
        if ((results?.results?.products?.size ?: 0) > 0) {
            val additionalEventAttributes = AdditionalEventAttributes()
            additionalEventAttributes.productCount = results?.results?.products?.size ?: 0
            map["additional_attributes"] = additionalEventAttributes
        }
        SPUtils.trackScreenViewEventWithCustomAttrs(this, map, "Sis_Shown")
        // Setting this flag keeps setLiveData from repeating the screen view for later pages.
        isSpEventTracked = true
        // The same attribute map is stored as the back referrer for the next screen.
        SPUtils.setScreenContextAsBackReferrer(map)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 200 re-renders the products already loaded without fetching again.
        if (resultCode == 200) {
            if (adapter != null) {
                adapter!!.updateAdapter(products!!)
            }
        }
    }

    override fun onCartClicked(productCount: Int) {
        super.onCartClicked(productCount)
        val map = HashMap<String, Any>()
        map["ScreenType"] = "basket"
        map["ScreenSlug"] = "basket"
        map["ReferrerSlug"] = STORENAME
        map["ReferrerType"] = "sis"
        map["ReferrerTypeID"] = STOREID.toLong()
        SPUtils.trackScreenViewEventWithCustomAttrs(this, map, "basket_shown")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Handle back button press
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Cart data is refreshed on every resume, including the first one after onCreate.
        mStoreViewModel.fetchProductCartData()
    }

    private fun fetechStoreData() {
        // The offset is the number of products already loaded: with 40 in the list, the next
        // request passes 40. A user without an id throws here.
        mStoreViewModel.fetchStoreProducts("" + STOREID, user?.id!!, products!!.size)
    }

    private fun setLiveData() {
        mStoreViewModel.observeStoreProductsLiveData().observe(this, { data ->
            if (data.statusCode == 200) {
                if (!isSpEventTracked) {
                    trackSnowPlowScreenViewEvent(data.data)
                }
                setProductsToRecyclerview(data.data)
                findViewById<ProgressBar>(R.id.progress_dialog).visibility = View.GONE
            }
        })
    }

    override fun onClickBuyOnce(view: View?, product: Product, ctaClickHandle: SdkCtaDelegate<Parcelable>?, clientAddCartData: ClientAcknowledgementData?) {
        super.onClickBuyOnce(view, product, ctaClickHandle, clientAddCartData)
    }

    override fun onCreateViewModel(): BaseViewModel? {
        // ViewModelProviders returns the instance already stored for this owner, so this is the
        // same StoreViewModel that onCreate obtained.
        return ViewModelProviders.of(this).get(StoreViewModel::class.java)
    }
}
