/*
 * Shows a three-column grid of top-level categories and opens the tapped category's products or
 * sub-categories. SdkHelper.isListingEnabled picks the data source: either this app's
 * HomePageViewModel, whose main categories are observed as LiveData, or the SDK category tree in
 * SdkHelper.categoryTreeResponseBB2, which setCategoryTreeData turns into Category objects.
 * onCreate chooses the source and sets up the layout manager. checkInternet then loads data or
 * shows the offline layout, which has a retry button. A tap opens the SDK product list in listing
 * mode, and otherwise opens TopUpActivity with the fetched sub-categories.
 */
package com.bralefen.app.v2.home.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.common.NameValuePair
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.CategoryImageUrlBB2
import com.torsalix.bb2coreModule.viewmodel.menu.MenuApiCallObserver
import com.torsalix.bb2coreModule.viewmodel.menu.MenuViewModelBB2
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.bbdsp.annotation.SnowplowEventTrackingAttributes as BBDSnowplowEventTrackingAttributes
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.Categories
import com.bralefen.app.v2.home.model.Category
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.home.viewmodel.HomePageViewModel
import com.bralefen.app.v2.product.adapter.CategoryAdapter
import com.bralefen.app.v2.topup.activity.TopUpActivity
import com.bralefen.app.v2.utils.SingleClickListener

import kotlinx.android.synthetic.main.ui_revamp_activity_categories.*

@SnowplowEventTrackingAttributes(
        EventName = "catnav_Page_Shown",
        ScreenType = "catnav",
        ScreenSlug ="catnav")
@BBDSnowplowEventTrackingAttributes(
        EventName = "catnav_Page_Shown",
        ScreenType = "catnav",
        ScreenSlug ="catnav")
class CategoriesActivity : BaseActivity() {


    private lateinit var homePageViewModel: HomePageViewModel
    // Either the stored data of the logged-in user or visitor data; its DCId is sent with every
    // sub-category request.
    private lateinit var user: User

    // Runs from onCreate and from retry. When online it hides the offline layout and requests
    // data; when offline it shows that layout and leaves the grid as it was.
    private fun checkInternet() {
        if (CommonUtils.isInternetAvailable(this)) {
            no_internet_layout.visibility = View.GONE
            getCategoryGridData()

        } else {
            no_internet_layout.visibility = View.VISIBLE

        }
    }
    override fun onStart() {
        super.onStart()

    }

    private fun getCategoryGridData() {

        // Uses this app's API only when SDK listing is off. With listing on, the grid is the SDK
        // category tree's: onCreate built it, or, when no SDK screen has loaded the tree yet, the
        // core's menu view model loads it here.
        if (!SdkHelper.isListingEnabled(null)) {
            homePageViewModel.fetchCategories(0)
        } else if (SdkHelper.categoryTreeResponseBB2 == null) {
            // Gets the core module's menu view model, scoped to this activity; its repository
            // reports the tree load through MenuApiCallObserver.
            val menuViewModel = ViewModelProviders.of(this).get(MenuViewModelBB2::class.java)
            menuViewModel.menuRepository.getCategoryData(this, object : MenuApiCallObserver {
                override fun onApiCallCatTreeComplete(status: Boolean) {
                    // Only a successful load rebuilds the grid; on failure nothing is shown and no
                    // message appears.
                    if (status) {
                        menuViewModel.getCategoryDataForClient(this@CategoriesActivity)
                        setCategoryTreeData()
                    }
                }

                // This screen does not use page-menu results.
                override fun onApiCallPageMenuComplete(status: Boolean) {}
            })
        }
    }

    // Maps each SDK category to an app Category in tree order, so list positions match the indexes
    // of categoryTreeResponseBB2.categories; onClickCategory depends on this when it looks up the
    // slug by position.
    private fun setCategoryTreeData() {
        val list = ArrayList<Category>()
        for (item in SdkHelper.categoryTreeResponseBB2!!.categories) {
            val category = Category()
            category.id = item.categoryId.toLong()
            // Only the first image URL is used, resolved against the tree's baseUrl; a null or
            // empty list gives an empty image string.
            if (item.categoryImageUrls!=null && !item.categoryImageUrls.isEmpty()) {
                category.image = BBUtilsBB2.getResolvedUrl(SdkHelper.categoryTreeResponseBB2!!.baseUrl, (item.categoryImageUrls[0] as CategoryImageUrlBB2).categoryImgURL)
            } else {
                category.image = ""
            }
            category.name = item.categoryName
            list.add(category)
        }
        val categories = Categories()
        categories.response =list
        setUpRecyclerData(categories)
    }

    private fun setUpRecyclerData(categories: Categories?) {
        // A null, missing or empty response leaves the current adapter in place; otherwise a new
        // CategoryAdapter replaces it.
        if (categories?.response != null && categories.response!!.size > 0) {
            category_recycler.adapter =  CategoryAdapter(this,categories.response!!, object :
                    CategoryAdapter.Listener{
                override fun onClickCategory(category: Category, position: Int) {
                    // In listing mode, opens the SDK product list filtered by type "pc" and by the
                    // slug of the SDK category at the tapped position.
                    if (SdkHelper.isListingEnabled(this@CategoriesActivity)) {
                        val categoryNavigationFilterListBB2 = ArrayList<NameValuePair>()
                        categoryNavigationFilterListBB2.add(NameValuePair("type", "pc"))
                        categoryNavigationFilterListBB2.add(NameValuePair("slug", SdkHelper.categoryTreeResponseBB2!!.categories[position].getCategorySlug()))
                        val productListIntent = ProductListActivityBB2.getProductListIntent(this@CategoriesActivity, false, categoryNavigationFilterListBB2, null,
                                SdkHelper.categoryTreeResponseBB2!!.categories[position].getCategorySlug(), null, null)
                        SdkHelper.launchActivity(productListIntent, this@CategoriesActivity)
                    } else {
                        getCategoryList(category)
                    }
                }
            })
        }
    }
    // setUpRecyclerData only swaps adapters, so the decoration and the three-column vertical
    // layout are set once, here.
    private fun setUpRecyclerView() {
        val mOffsetDecoration =
                RecyclerviewOffset(this, R.dimen.margin_zero)
        category_recycler.addItemDecoration(mOffsetDecoration)
        val manager =
                GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        category_recycler.layoutManager = manager
    }


    fun getCategoryList(category: Category) {
        // Before each request, observers from an earlier tap are detached and the LiveData is
        // replaced, so an older category's result cannot start another TopUpActivity.
        if (homePageViewModel.mApiSubCategoriesLiveData.hasObservers()) {
            homePageViewModel.mApiSubCategoriesLiveData.removeObservers(this)
            homePageViewModel.mApiSubCategoriesLiveData = EventLiveData()
        }
        homePageViewModel.getSubCategories(category.id.toString(),user.DCId.toString()).observe(this, {
            result->
            val referrerContext = ScreenContext.referrerBuilder().referrerType("catnav").referrerSlug("catnav").build()
            // Sets "catnav" as the referrer for the next tracked event, before the next screen
            // starts.
            SPUtils.setReferrerContextForTheNextEvent(referrerContext)
            // The cast lets the data go into the intent as a parcelable list extra; any other
            // runtime type throws ClassCastException.
            val subCategory = result.data as java.util.ArrayList<Parcelable>
            val intent = Intent(this, TopUpActivity::class.java)
            intent.putExtra("Category", category.name)
            intent.putParcelableArrayListExtra("TOPUP_SUBCATEGORY", subCategory)
            startActivity(intent)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_categories)
        // The SDK tree is read once, before anything else, to choose the source.
        val categoryTreeResponseBB2 = SdkHelper.categoryTreeResponseBB2
        setToolBarData(toolbar, toolbar_title, "Categories")
        homePageViewModel = ViewModelProviders.of(this).get(HomePageViewModel::class.java)
        // For a logged-in user the stored user data must be present, because of the !!; visitors
        // get getVisitorData instead.
        user = if (checkIfUserHasLoggedIn()) {
            SharedPrefSettings.getPreferences.fetchUserData()!!
        } else {
            getVisitorData()
        }

        // With listing mode on and the tree already loaded, the grid is built at once, with no
        // progress bar and no LiveData observer.
        if (SdkHelper.isListingEnabled(this) && categoryTreeResponseBB2 != null) {
            setCategoryTreeData()
        }
        else{
            // Otherwise the grid is filled when the main categories observed here arrive, or, in
            // listing mode, the tree that getCategoryGridData loads.
            setProgressBar()
            setLivedata()
        }
        setUpRecyclerView()
        // In listing mode this toggles the offline layout and loads a tree that is not there yet.
        // Retry repeats the same check.
        checkInternet()

        retry_btn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                checkInternet()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The toolbar home arrow simply finishes this activity.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Each main-categories value rebuilds the adapter through setUpRecyclerData; the observer is
    // bound to this activity's lifecycle.
    private fun setLivedata() {
        homePageViewModel.observeMainCategories().observe(this, { categories ->
            setUpRecyclerData(categories)
        })
    }


    // ViewModelProviders returns one instance per activity, so this is the same HomePageViewModel
    // that onCreate stores.
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(HomePageViewModel::class.java)
    }
}
