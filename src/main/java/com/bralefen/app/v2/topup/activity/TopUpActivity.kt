/*
 * Shows the products of a set of subcategories as swipeable tabs, each page backed by a
 * SubCategoryProductFragment inside a ViewPager. The subcategories come from one of two places: an
 * intent extra list, or, for a deep link carrying "main" and "subcat" query parameters, the
 * LiveData returned by TopUpViewModel.getSubCategoryBanners. Both paths end in creatingTabLayout.
 * A page receives its passData call lazily: page 0 on the first scroll callback, and every other
 * page when it is selected. The search menu, cart and bottom bar clicks record tracking referrers
 * taken from the currently selected tab, and logAppsFlyerData builds an event from at most five
 * products.
 */
package com.bralefen.app.v2.topup.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.google.android.material.tabs.TabLayout
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.util.ImpressionsTrackingHelper
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.search.activity.SearchActivity
import com.bralefen.app.v2.topup.adapter.TopUpAdapter
import com.bralefen.app.v2.topup.fragment.SubCategoryProductFragment
import com.bralefen.app.v2.topup.model.MainCategory
import com.bralefen.app.v2.topup.model.SubCategory
import com.bralefen.app.v2.topup.viewmodel.TopUpViewModel
import kotlinx.android.synthetic.main.ui_revamp_activity_top_up.*

class TopUpActivity : BaseActivity() {

    // Assigned in onCreate before init runs, because the deep-link path in init and onResume both
    // call it.
    private lateinit var topUpViewModel: TopUpViewModel
    // Starts as an empty, non-null list and is replaced only on the intent-extra path; the
    // deep-link observer never stores its result here, so on that path the size checks below stay
    // at 0.
    private var subCategoryList: ArrayList<SubCategory>? = ArrayList()
    // Holds one fragment per subcategory, in the same order, so index i of the adapter matches
    // subcategoryList[i].
    private var fragmentList: ArrayList<SubCategoryProductFragment> = ArrayList()
    // Stays null until creatingTabLayout runs; onActivityResult uses that null to decide to
    // finish.
    private var topUpAdapter: TopUpAdapter? = null
    private var mBundle: Bundle? = null
    private lateinit var categoryName: String
    private lateinit var mainCategory: MainCategory
    private lateinit var user: User
    // Makes sure page 0 gets its one-time passData(…, true) call.
    private var firstTimeCall = false
    // Set by a tab's click listener just before setCurrentItem, so onPageSelected can tell a tap
    // from a swipe.
    private var isTabClicked = false

    // Parallel buffers for logAppsFlyerData: index k in each of the four lists describes the same
    // product.
    private val mContenttype: ArrayList<String> = ArrayList()
    private val mContentID: ArrayList<String> = ArrayList()
    private val mPrices: ArrayList<String> = ArrayList()
    private val mContent: ArrayList<String> = ArrayList()

    // Called at the start of each logAppsFlyerData call so products from an earlier event are not
    // carried into the next one.
    private fun clearAFValues() {
        mContenttype.clear()
        mContentID.clear()
        mPrices.clear()
        mContent.clear()
    }

    // The user must be resolved before init, because the deep-link request reads user.DCId and the
    // page callbacks read user.id.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_top_up)
        topUpViewModel = ViewModelProviders.of(this).get(TopUpViewModel::class.java)

        setToolBarData(
            toolbar,
            toolbar_title,
            "Special Categories"
        )
        // A logged-in user comes from shared preferences, and the !! throws if no stored data is
        // found; otherwise visitor data is used.
        user = if (checkIfUserHasLoggedIn()) {
            SharedPrefSettings.getPreferences.fetchUserData()!!
        } else getVisitorData()
        setProgressBar()
        setCart(cart, false, 0)
        setBottombarData(
            this,
            bottombar, user
        )

        init()
    }

    // Only result code 200 is handled: the visible page's fragment is told to refresh, or, if no
    // tabs were ever built, the activity closes.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            200 -> if (topUpAdapter != null) {
                topUpAdapter?.getItem(view_pager.currentItem)?.notifyAdapter()
            } else {
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.run {
            // Clearing first keeps repeated calls from adding the search item twice.
            menu.clear()
            inflate(
                R.menu.menu_with_search,
                menu
            )
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.search_toolbar -> {
                // The referrer is stored before SearchActivity starts so that the next tracked
                // event picks it up; slug and id are added only when the list has entries.
                val ref = ScreenContext.referrerBuilder()
                ref.referrerType("cat3")
                if (subCategoryList?.size!! > 0) {
                    ref.referrerSlug(subCategoryList?.get(tab_layout.selectedTabPosition)?.name)
                    ref.referrerTypeID(subCategoryList?.get(tab_layout.selectedTabPosition)?.id)
                }
                SPUtils.setReferrerContextForTheNextEvent(ref.build())
                startActivity(Intent(this, SearchActivity::class.java))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * initialise data
     */
    private fun init() {
        // The intent-extra path takes priority; the deep-link path is tried only when the extra is
        // absent.
        if (intent.hasExtra("TOPUP_SUBCATEGORY")) {
            mBundle = intent.extras
            categoryName = mBundle?.getString("Category").toString()
            subCategoryList = mBundle?.getParcelableArrayList("TOPUP_SUBCATEGORY")
            setToolbarTitle(toolbar_title, categoryName)
        } else {
            if (intent != null) {
                val appLinkData: Uri? = intent.data
                if (appLinkData != null) {
                    // Reads three query parameters from the link; "name" only sets the title,
                    // falling back to the default heading.
                    val main_category_id: String? = appLinkData.getQueryParameter("main")
                    val subCategoryId: String? = appLinkData.getQueryParameter("subcat")
                    val tittle: String? = appLinkData.getQueryParameter("name")
                    if (tittle != null) {
                        setToolbarTitle(toolbar_title, tittle)
                    } else {
                        val name = "Special Categories"
                        setToolbarTitle(toolbar_title, name)
                    }
                    // Both ids are needed for the request; if either is missing, nothing is
                    // fetched and the check at the end of init shows the empty state.
                    if (main_category_id != null && subCategoryId != null) {
                        topUpViewModel.getSubCategoryBanners(
                            main_category_id,
                            subCategoryId,
                            user.DCId.toString()
                        ).observe(
                            this,
                            {
                                // Runs asynchronously after init has returned: non-empty data
                                // shows the pager and builds the tabs, and empty or null data
                                // shows no_products_found.
                                if (it.data != null && it.data!!.size > 0) {
                                    view_pager.visibility = View.VISIBLE
                                    no_products_found.visibility = View.GONE
                                    creatingTabLayout(it.data as ArrayList<SubCategory>)
                                } else {
                                    view_pager.visibility = View.GONE
                                    no_products_found.visibility = View.VISIBLE
                                }
                            }
                        )
                    }
                }
            }
        }
        // Runs synchronously on both paths. On the deep-link path the list is still the initial
        // empty one, so no_products_found is shown until the observer above switches the views.
        if (subCategoryList != null) {
            if (subCategoryList!!.size > 0) {
                view_pager.visibility = View.VISIBLE
                no_products_found.visibility = View.GONE
                creatingTabLayout(subCategoryList as ArrayList<SubCategory>)
            } else {
                view_pager.visibility = View.GONE
                no_products_found.visibility = View.VISIBLE
            }
        }
    }

    /* creating a tab layout using sub category list data*/
    private fun creatingTabLayout(subcategoryList: java.util.ArrayList<SubCategory>) {
        // Creates one empty fragment per subcategory. Example: 4 subcategories give 4 fragments,
        // adapter count 4 and 4 tabs.
        for (i in subcategoryList.indices) {
            fragmentList.add(SubCategoryProductFragment())
        }
        topUpAdapter = TopUpAdapter(supportFragmentManager, fragmentList, subcategoryList)
        view_pager.adapter = topUpAdapter
        // Builds the tabs from the adapter, so tabCount equals subcategoryList.size; the loop
        // below then replaces each tab's title with the custom layout.
        tab_layout.setupWithViewPager(view_pager)

        val layoutInflater = this.layoutInflater
        for (i in 0 until tab_layout.tabCount) {
            val tab: TabLayout.Tab? = tab_layout.getTabAt(i)
            val view: View =
                layoutInflater.inflate(
                    R.layout.ui_revamp_item_tab,
                    tab_layout, false
                )
            val tabName: TextView = view.findViewById(R.id.tab_name)
            tabName.text = subcategoryList[i].name
            tab?.customView = view
            // The custom view takes the click. It acts only when a different tab is tapped, and it
            // sets isTabClicked before setCurrentItem because that call triggers onPageSelected.
            tab?.customView?.setOnClickListener {
                if (tab_layout.selectedTabPosition != tab.position) {
                    if (tab.position < tab_layout.tabCount) {
                        isTabClicked = true
                        view_pager.setCurrentItem(tab.position, true)
                    }
                }
            }
        }
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Any exception, including one from user.id!!, is swallowed. If passData throws,
                // firstTimeCall stays false and the next scroll callback tries page 0 again.
                try {
                    // the first page is loaded on the first scroll callback
                    if (!(firstTimeCall)) {
                        topUpAdapter?.getItem(0)
                            ?.passData(subcategoryList[0], user.id!!, true)
                        firstTimeCall = true
                    }
                } catch (e: Exception) {

                }
            }

            // Both branches send the same passData; only the in-page referrer differs. Example:
            // tapping tab 2 records "topnav" and resets the flag, and then swiping to tab 3
            // records "swipe".
            override fun onPageSelected(position: Int) {
                try {
                    if (isTabClicked) {
                        topUpAdapter?.getItem(position)?.passData(
                            subcategoryList[position],
                            user.id!!, false
                        )
                        SPUtils.setReferrerInPageContext("topnav")
                        isTabClicked = false
                    } else {
                        topUpAdapter?.getItem(position)?.passData(
                            subcategoryList[position],
                            user.id!!, false
                        )
                        SPUtils.setReferrerInPageContext("swipe")
                    }
                } catch (e: Exception) {

                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Only index 0 is styled here, as the initially selected tab; the selection listener is
        // added afterwards, so it does not see that first selection.
        for (i in 0 until tab_layout.tabCount) {
            val tab = tab_layout.getTabAt(i)
            if (tab != null && i == 0) {
                val mTypeface =
                    ResourcesCompat.getFont(
                        App.context,
                        R.font.proximanovasemibold
                    )
                tab.customView?.findViewById<TextView>(R.id.tab_name)?.typeface = mTypeface
                tab.customView?.findViewById<TextView>(R.id.tab_name)
                    ?.setTextColor(resources.getColor(R.color.black))
            }
        }
        // Selected and reselected tabs get the semibold black style, and an unselected tab reverts
        // to the regular grey style.
        tab_layout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                    val mTypeface =
                        ResourcesCompat.getFont(
                            App.context,
                            R.font.proximanovasemibold
                        )
                    tab.customView?.findViewById<TextView>(R.id.tab_name)?.typeface = mTypeface
                    tab.customView?.findViewById<TextView>(R.id.tab_name)
                        ?.setTextColor(resources.getColor(R.color.black))
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val mTypeface =
                        ResourcesCompat.getFont(
                            App.context,
                            R.font.proximanovasemibold
                        )
                    tab.customView?.findViewById<TextView>(R.id.tab_name)?.typeface = mTypeface
                    tab.customView?.findViewById<TextView>(R.id.tab_name)
                        ?.setTextColor(resources.getColor(R.color.black))
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val mTypeface =
                        ResourcesCompat.getFont(
                            App.context,
                            R.font.proxima_nova_reg
                        )
                    tab.customView?.findViewById<TextView>(R.id.tab_name)?.typeface = mTypeface
                    tab.customView?.findViewById<TextView>(R.id.tab_name)
                        ?.setTextColor(
                            resources.getColor(
                                R.color.greyd747e82,
                            )
                        )
                    // Impressions are sent for the tab being left. Example: moving from tab 1 to
                    // tab 2 reports subcategoryList[1]'s name and id.
                    sendProductImpressions(subcategoryList[tab.position].name.toString(), subcategoryList[tab.position].id)
                }

            })

    }

    // Sends a basket screen-view event whose referrer slug and id come from the selected tab, when
    // the list has entries.
    override fun onCartClicked(productCount: Int) {
        super.onCartClicked(productCount)
        val attributes = AdditionalEventAttributes()
        attributes.productCount = productCount
        val basketData = HashMap<String, Any>().apply {
            this["ScreenType"] = "basket"
            this["ScreenSlug"] = "basket"
            if (subCategoryList?.size!! > 0) {
                this["ReferrerSlug"] =
                    subCategoryList?.get(tab_layout.selectedTabPosition)?.name.toString()
                this["ReferrerTypeID"] =
                    subCategoryList?.get(tab_layout.selectedTabPosition)!!.id
            }
            this["ReferrerType"] = "cat3"
            this["additional_attributes"] = attributes
        }
        SPUtils.trackScreenViewEventWithCustomAttrs(this, basketData, "basket_shown")
    }

    override fun onClickBottomBar(classType: Class<out Any>) {
        super.onClickBottomBar(classType)

        // Only navigation to HomeActivity is tracked, matched by class name; other bottom bar
        // targets just run the base handling.
        if (classType.name == HomeActivity::class.java.name) {
            val hpData = HashMap<String, Any>().apply {
                this["ScreenType"] = "hp"
                this["ScreenSlug"] = "home"
                if (subCategoryList?.size!! > 0) {
                    this["ReferrerSlug"] =
                        subCategoryList?.get(tab_layout.selectedTabPosition)?.name.toString()
                    this["ReferrerTypeID"] =
                        subCategoryList?.get(tab_layout.selectedTabPosition)!!.id
                }
                this["ReferrerType"] = "cat3"
                this["ReferrerInPageContext"] = "bottomNav"
            }
            SPUtils.trackScreenViewEventWithCustomAttrs(this, hpData, "Hp_Shown")
        }
    }

    // Wrapped so that a tracking failure cannot interrupt the tab switch that triggers it.
    fun sendProductImpressions(screenSlug: String, screenTypeId: Long) {
        try {
            ImpressionsTrackingHelper.trackSearchAdImpressions("cat3",
                screenTypeId, screenSlug)
        } catch (e: Exception) {

        }
    }

    override fun onBackPressed() {
        // The flag is set before super, since super may finish the activity.
        SPUtils.setBackPressEventNeeded(true)
        super.onBackPressed()
    }

    override fun onClickBuyOnce(
        view: View?,
        product: Product,
        ctaClickHandle: SdkCtaDelegate<Parcelable>?,
        clientData: ClientAcknowledgementData?
    ) {
        // Only delegates to the base class; no screen-specific handling is added.
        super.onClickBuyOnce(view, product, ctaClickHandle, clientData)
    }

    // ViewModelProviders scopes the instance to this activity, so this returns the same
    // TopUpViewModel instance as topUpViewModel.
    override fun onCreateViewModel(): BaseViewModel =
        ViewModelProviders.of(this).get(TopUpViewModel::class.java)

    override fun onResume() {
        super.onResume()
        // Cart contents are fetched again on every resume, so changes made on other screens show
        // up when the user returns.
        topUpViewModel.fetchAllCartProducts()
    }
    // appsflyer events
    fun logAppsFlyerData(eventName: String, searchQuery: String?, productList: ArrayList<Product>) {
        // The count is capped at five products. Example: 8 products give afCount 5, and 3 products
        // give 3.
        var afCount = productList.size
        clearAFValues()
        if (productList.size < 5) {
            afCount = productList.size
        } else {
            afCount = 5
        }
        var eventValues = HashMap<String, Any>()
        eventValues["af_currency"] = "INR"
        for (k in 0 until afCount) {
            // Records the lower of the two prices. Example: mrp 50 and discountedPrice 45 add 45;
            // mrp 40 and discountedPrice 40 add the mrp.
            if (productList[k].mrp <= productList[k].discountedPrice) {
                mPrices.add(productList[k].mrp.toString())
            } else {
                mPrices.add(productList[k].discountedPrice.toString())
            }
            mContentID.add(productList[k].id.toString())
            // A null name or subcategory becomes an empty string, so all four lists stay the same
            // length.
            mContent.add(productList[k].name?:"")
            mContenttype.add(productList[k].subcatName?:"")
        }
        eventValues["af_content_type"] = mContenttype
        eventValues["af_content_list"] = mContentID
        eventValues["af_price"] = mPrices
        eventValues["af_content"] = mContent

        // The search string is added only when the caller passes a query.
        if (searchQuery != null) {
            eventValues["af_search_string"] = searchQuery
        }
        trackEventAppsFlyer(eventName, eventValues)
    }
}
