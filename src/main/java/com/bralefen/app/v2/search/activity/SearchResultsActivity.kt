/*
 * Shows product search results for a term passed in the launching intent as a parcelable under
 * "search_term", in a two-column grid. onCreate picks the logged-in or visitor user, sets up the
 * list, asks SearchViewModel for results and observes its LiveData through setLivedata. A 200
 * response goes to setRecyclerData, which builds adapter rows, logs an AppsFlyer search event and
 * a Snowplow screen view. Touching the search box or the clear button reopens SearchActivity and
 * finishes this screen. Impressions are tracked on every pause, and cart products are refetched on
 * every resume.
 */
package com.bralefen.app.v2.search.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.bralefen.app.R
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.annotation.SnowplowEventTrackingAttributes
import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.util.ImpressionsTrackingHelper
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.product.adapter.ProductsAdapter
import com.bralefen.app.v2.product.interfaces.OnClickAction
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.product.model.ProductData
import com.bralefen.app.v2.product.model.ProductDetails
import com.bralefen.app.v2.search.dto.MemberIdDto
import com.bralefen.app.v2.search.dto.ProductBySearchDto
import com.bralefen.app.v2.search.dto.SearchResultsRequestDto
import com.bralefen.app.v2.search.dto.SearchSuggestionsDto
import com.bralefen.app.v2.search.viewmodel.SearchViewModel

import kotlinx.android.synthetic.main.activity_search_results.*

import java.util.ArrayList
import java.util.HashMap

/**
 * The screen view named here is also sent by hand from trackSnowPlowScreenViewEvent under the same
 * event name "Ps_Shown" once results arrive.
 */
@SnowplowEventTrackingAttributes(EventName = "Ps_Shown", ScreenSlug = "ps", ScreenType = "ps", DeferredEvent = "true")
class SearchResultsActivity : BaseActivity() {

    /**
     * Holds the intent extras, read once in onCreate.
     */
    private var mBundle: Bundle? = null
    /**
     * Assigned in onCreate from the extras before any listener is set; the listeners, tracking
     * methods and onPause all read it.
     */
    private lateinit var searchSuggestionsDto: SearchSuggestionsDto
    /**
     * Replaced by each successful response; trackSnowPlowScreenViewEvent reads its size, so that
     * method runs only after setRecyclerData has assigned it.
     */
    private lateinit var searchProductsList: ArrayList<Product>
    /**
     * Created only when a response has at least one product, which is why onActivityResult checks
     * isInitialized first.
     */
    private lateinit var productsAdapter: ProductsAdapter
    private lateinit var user: User
    private lateinit var searchViewModel: SearchViewModel

    //data for adding values to appsflyer
    private val mContenttype = ArrayList<String>()
    private val mContentID = ArrayList<String>()
    private val mPrices = ArrayList<String>()
    private val mQuantity = ArrayList<String>()
    private val mContent = ArrayList<String>()
    /**
     * Empties the lists before each logAppsFlyerData call so entries from an earlier response do
     * not pile up.
     */
    private fun clearAFValues() {
        mContenttype.clear()
        mContentID.clear()
        mPrices.clear()
        mContent.clear()
    }

    /**
     * Wraps the term in a request DTO, then in a MemberIdDto with the user id; the response is not
     * returned here but arrives through the LiveData observed in setLivedata.
     */
    private fun getSearchResults(searchSuggestionsDto: SearchSuggestionsDto?) {
        val searchResultsRequestDto = SearchResultsRequestDto()
        searchResultsRequestDto.mSearchTerm = searchSuggestionsDto?.mSearchTerm


        val memberId = MemberIdDto()
        memberId.cID = user.id
        memberId.mTerm = searchResultsRequestDto

        searchViewModel.getSearchResults(memberId)
    }

    /**
     * Sets the referrer for the next event to type "ps" with the current term as slug, using ""
     * when the term is empty. The in-page context is set only when non-empty, as with "close" from
     * the clear button. SearchActivity starts with request code 500, and finish() then takes this
     * screen off the back stack.
     */
    private fun launchSearchActivity(mSearchTerm: String?, referrerInPageContext: String) {
        val referrerSlug = if (TextUtils.isEmpty(searchSuggestionsDto.mSearchTerm)) "" else searchSuggestionsDto.mSearchTerm!!
        val builder = ScreenContext
                .referrerBuilder()
                .referrerType("ps")
                .referrerSlug(referrerSlug)
        SPUtils.setReferrerContextForTheNextEvent(builder.build())
        if (!TextUtils.isEmpty(referrerInPageContext)) {
            SPUtils.setReferrerInPageContext(referrerInPageContext)
        }
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("search_term", mSearchTerm)
        startActivityForResult(intent, 500)
        finish()
    }

    /**
     * ViewModelProviders scopes the instance to this activity, so this returns the same
     * SearchViewModel that onCreate fetches.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(SearchViewModel::class.java)
    }

    /**
     * A null DTO throws at the !! below. Each product becomes one grid row. The screen view is
     * tracked whether or not any products came back.
     */
    private fun setRecyclerData(productBySearchDto: ProductBySearchDto?) {
        searchProductsList = productBySearchDto!!.allProducts
        if (searchProductsList.size > 0) {
            no_search_results_layout.visibility = View.GONE
            val productList = ArrayList<ProductDetails>()
            for (i in 0 until searchProductsList.size) {

                val productData = ProductData()
                productData.product = searchProductsList[i]
                productList.add(ProductDetails(ProductsAdapter.VIEW_TYPE_PRODUCT_GRID, productData))
            }

            var searchBingoTerm: String? = null
            // Prefers the corrected term: with user text "mlik" corrected to "milk", the adapter
            // gets "milk". Otherwise mSearchTerm.toString() is used, which gives the text "null"
            // when the term is null.
            searchBingoTerm = if (!TextUtils.isEmpty(searchSuggestionsDto.correctedTerm)) {
                searchSuggestionsDto.correctedTerm
            } else {
                searchSuggestionsDto.mSearchTerm.toString()
            }

            productsAdapter = ProductsAdapter(this, productList,
                    this, object : OnClickAction {
                override fun bottomReached(totalCount: Int) {
                }
            }
                    , "ps", null, null, mSearchTerm = searchBingoTerm ?: "")
            productsAdapter.isLoading = true
            search_recyclerview.adapter = productsAdapter

            // Logs the original mSearchTerm, not the corrected one.
            logAppsFlyerData("af_search", searchSuggestionsDto.mSearchTerm, searchProductsList)
        } else {
            no_search_results_layout.visibility = View.VISIBLE
        }
        trackSnowPlowScreenViewEvent()
    }

    /**
     * The hint comes from preferences only when that label is non-empty. The layout is a vertical
     * grid of 2 columns with a zero-margin item offset.
     */
    private fun setUpRecyclerView() {
        if (!TextUtils.isEmpty(SharedPrefSettings.getPreferences.fetchSearchLabel())) {
            search_edit.hint = SharedPrefSettings.getPreferences.fetchSearchLabel()
        }
        val recyclerViewOffset = RecyclerviewOffset(this, R.dimen.margin_zero)
        search_recyclerview.addItemDecoration(recyclerViewOffset)
        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        search_recyclerview.layoutManager = mLayoutManager


    }

    /**
     * Runs on every pause, even before results arrive. bingoTerm and searchTerm both resolve to
     * the corrected term when present, else mSearchTerm; userEnteredText falls back to
     * mSearchTerm; scope is the filter's display name or "". Example: typed "mlik" corrected to
     * "milk" gives bingo "milk", user "mlik", search "milk".
     */
    private fun trackProductImpressions() {
        var bingoTerm: String? = null
        bingoTerm = if (!TextUtils.isEmpty(searchSuggestionsDto?.correctedTerm)) {
            searchSuggestionsDto?.correctedTerm
        } else {
            searchSuggestionsDto?.mSearchTerm.toString()
        }
        var userEnteredText: String? = null
        userEnteredText = if (!TextUtils.isEmpty(searchSuggestionsDto?.userEnteredText)) {
            searchSuggestionsDto?.userEnteredText
        } else {
            searchSuggestionsDto?.mSearchTerm.toString()
        }
        var searchTerm: String? = null
        searchTerm = if (TextUtils.isEmpty(searchSuggestionsDto?.correctedTerm)) searchSuggestionsDto?.mSearchTerm.toString() else searchSuggestionsDto?.correctedTerm
        var scope: String? = ""
        scope = if (!TextUtils.isEmpty(searchSuggestionsDto.mFilterData.mDisplayName)) {
            searchSuggestionsDto.mFilterData.mDisplayName!!
        } else {
            ""
        }
        ImpressionsTrackingHelper.trackSearchAdImpressions("ps", 0, bingoTerm, userEnteredText, searchTerm, scope)
    }

    /**
     * Takes at most the first five products: 8 products give 5 entries, 3 give 3. The map holds
     * the field lists themselves rather than copies, so the next clearAFValues call empties them
     * too.
     */
    fun logAppsFlyerData(eventName: String, searchQuery: String?,
                         productList: ArrayList<Product>) {
        clearAFValues()
        val size = if (productList.size < 5) {
            productList.size
        } else {
            5
        }


        val fbData = HashMap<String, Any>()
        fbData["af_currency"] = "INR"

        (0 until size).forEach { i ->
            if (productList[i].mrp <= productList[i].discountedPrice) {
                // Records the lower of the two prices: mrp 50 and discounted 45 gives "45", while
                // mrp 40 and discounted 45 gives "40".
                mPrices.add(productList[i].mrp.toString() + "")
            } else {
                mPrices.add(productList[i].discountedPrice.toString() + "")
            }
            mContentID.add(productList[i].id.toString() + "")
            // A product with a null name throws here.
            mContent.add(productList[i].name!!)
            mContenttype.add(if (productList[i].subcatName == null)  "" else productList[i].subcatName!!)

        }
        fbData["af_content_type"] = mContenttype
        fbData["af_content_list"] = mContentID
        fbData["af_price"] = mPrices
        fbData["af_content"] = mContent
        // The search string key is left out entirely when the query is null.
        if (searchQuery != null) {
            fbData["af_search_string"] = searchQuery
        }
        trackEventAppsFlyer(eventName, fbData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code of 200 redraws the adapter, whatever the request code was, so changes
        // made on the other screen show up.
        if (resultCode == 200) {
            if (::productsAdapter.isInitialized) {
                productsAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        // The flag is set before super, which may finish the activity.
        SPUtils.setBackPressEventNeeded(true)
        super.onBackPressed()
    }

    override fun onCartClicked(productCount: Int) {
        super.onCartClicked(productCount)
        // After the base handling, logs a basket screen view with this page as referrer type.
        val map = HashMap<String, Any>()
        map["ScreenType"] = "basket"
        map["ScreenSlug"] = "basket"
        map["ReferrerType"] = "ps"

        SPUtils.trackScreenViewEventWithCustomAttrs(this, map, "basket_shown")
    }

    override fun onClickBuyOnce(contextView: View?, product: Product, ctaClickHandle: SdkCtaDelegate<Parcelable>?, clientData: ClientAcknowledgementData?) {
        super.onClickBuyOnce(contextView, product, ctaClickHandle, clientData)
    }

    override fun onClickBottomBar(destinationClass: Class<*>) {
        super.onClickBottomBar(destinationClass)
        // Only navigation to the home screen is tracked, with the current term as referrer slug
        // and "bottomNav" as in-page context.
        if (destinationClass.name == HomeActivity::class.java.name) {
            val map = HashMap<String, Any>()
            map["ScreenType"] = "hp"
            map["ScreenSlug"] = "home"
            map["ReferrerSlug"] = searchSuggestionsDto.mSearchTerm.toString()
            map["ReferrerType"] = "ps"
            map["ReferrerInPageContext"] = "bottomNav"
            SPUtils.trackScreenViewEventWithCustomAttrs(this, map, "Hp_Shown")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_results)

        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        // user must be set before getSearchResults reads user.id and before setBottombarData.
        if (checkIfUserHasLoggedIn()) {
            // A logged-in state with no stored user data throws at the !!.
            user = SharedPrefSettings.getPreferences.fetchUserData()!!
        } else {
            user = getVisitorData()
        }
        mBundle = intent.extras
        setProgressBar()
        setCart(cart, false, 0)
        setUpRecyclerView()
        setNetworkDetector()
        // Throws when the launching intent lacks the "search_term" parcelable.
        searchSuggestionsDto = mBundle?.getParcelable<SearchSuggestionsDto>("search_term")!!
        // The request goes out before setLivedata registers its observer; LiveData hands its
        // latest value to a new active observer, so a reply that arrives first is still delivered.
        getSearchResults(searchSuggestionsDto)
        search_edit.setText(searchSuggestionsDto.mSearchTerm)
        search_clear_btn.visibility = View.VISIBLE
        search_clear_btn.setOnClickListener { launchSearchActivity("", "close") }
        // Opens search on ACTION_DOWN; returning false leaves the touch unconsumed for the view's
        // own handling.
        search_edit.setOnTouchListener { v: View, event: MotionEvent ->
            if (event.getAction() == MotionEvent.ACTION_DOWN) launchSearchActivity(searchSuggestionsDto.mSearchTerm, "")
            false
        }
        search_edit.setOnClickListener { launchSearchActivity(searchSuggestionsDto.mSearchTerm, "") }
        nav_button.setOnClickListener { onBackPressed() }

        setLivedata()

        setBottombarData(this, bottombar, user)
    }

    override fun onPause() {
        super.onPause()
        // Impressions are sent on each pause, so one visit with several pauses sends several.
        trackProductImpressions()
    }

    override fun onResume() {
        super.onResume()
        // Cart products are refetched each time the screen comes to the front.
        searchViewModel.fetchAllCartProducts()
    }

    /**
     * userQuery prefers the typed text, searchTerm prefers the corrected term, and scope is set
     * only when the filter's display name is non-null. The same map is stored as the back
     * referrer, and the next event's referrer gets the corrected term or mSearchTerm, where the !!
     * throws if both are missing.
     */
    fun trackSnowPlowScreenViewEvent() {


        val additionalEventAttributes = AdditionalEventAttributes()
        additionalEventAttributes.productCount = searchProductsList.size
        if (!TextUtils.isEmpty(searchSuggestionsDto.userEnteredText)) additionalEventAttributes.userQuery = searchSuggestionsDto.userEnteredText else additionalEventAttributes.userQuery = searchSuggestionsDto.mSearchTerm
        if (TextUtils.isEmpty(searchSuggestionsDto.correctedTerm)) additionalEventAttributes.searchTerm = searchSuggestionsDto.mSearchTerm else additionalEventAttributes.searchTerm = searchSuggestionsDto.correctedTerm
        if (searchSuggestionsDto.mFilterData.mDisplayName != null) additionalEventAttributes.searchScope = searchSuggestionsDto.mFilterData.mDisplayName


        val map = HashMap<String, Any>()
        map["ScreenType"] = "ps"
        if (!TextUtils.isEmpty(searchSuggestionsDto.correctedTerm)) map["ScreenSlug"] = searchSuggestionsDto.correctedTerm else map["ScreenSlug"] = searchSuggestionsDto.mSearchTerm.toString()
        map["ReferrerSlug"] = "SearchPage"
        map["ReferrerType"] = "SearchPage"
        map["additional_attributes"] = additionalEventAttributes
        SPUtils.trackScreenViewEventWithCustomAttrs(this, map, "Ps_Shown")
        SPUtils.setScreenContextAsBackReferrer(map)

        val referrerScreenSlug = if (!TextUtils.isEmpty(searchSuggestionsDto.correctedTerm)) searchSuggestionsDto.correctedTerm else searchSuggestionsDto.mSearchTerm!!
        SPUtils.setReferrerContextForTheNextEvent(ScreenContext
                .referrerBuilder()
                .referrerType("ps")
                .referrerSlug(referrerScreenSlug)
                .build())


    }

    private fun setLivedata() {

        // A status code of 200 passes the data on; any other status, or a null response, shows a
        // toast.
        searchViewModel.getSearchResultsResponse().observe(
                this, {
            when (it?.statusCode) {
                200 -> {
                    setRecyclerData(it?.data)
                }
                else -> {
                    displayToast("Error occured")
                }
            }
        })

    }


}
