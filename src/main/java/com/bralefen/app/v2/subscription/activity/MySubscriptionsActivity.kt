/*
 * Shows the stored user's subscriptions in a paged list and sends the adapter's modify, pause,
 * delete and resume actions to dialogs, other screens or the view model. onCreate builds the
 * recycler view, reads the stored user and registers LiveData observers before it loads the first
 * page, if the device is online. Each successful response reaches an observer that appends its
 * products to mSubscriptionList, which the adapter shares, and logs a screen-view event.
 * bottomReached asks for more pages, using the list size as the offset, until an empty page sets
 * isPaginationFinish. Screens started with request code 1 report back through onActivityResult,
 * which clears the list and reloads it from offset 0.
 */
package com.bralefen.app.v2.subscription.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.common.NameValuePair
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.cancel.activity.CancelActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.store.activity.StoreActivity
import com.bralefen.app.v2.subscription.adapter.SubscriptionListAdapter
import com.bralefen.app.v2.subscription.dto.MySubscriptionApiResult
import com.bralefen.app.v2.subscription.dto.Subscription
import com.bralefen.app.v2.subscription.interfaces.OnClickAction
import com.bralefen.app.v2.subscription.viewmodel.SubscriptionListViewModel
import com.bralefen.app.v2.utils.SingleClickListener

/**
 * Passes itself to SubscriptionListAdapter as the OnClickAction, so the adapter's scroll and click
 * callbacks arrive in bottomReached and the onClick methods below.
 */
class MySubscriptionsActivity : BaseActivity(), OnClickAction {

    /**
     * Assigned in onCreate with ViewModelProviders scoped to this activity, so it is the same
     * instance that onCreateViewModel returns.
     */
    private lateinit var mSubscriptionListViewModel: SubscriptionListViewModel
    /**
     * One list instance is created in setUpRecyclerView and handed to the adapter. Pages are
     * appended to it, and it is cleared before every reload from offset 0, so its size is always
     * the offset for the next page.
     */
    private lateinit var mSubscriptionList: ArrayList<Subscription>
    private lateinit var mSubscriptionListAdapter: SubscriptionListAdapter
    /**
     * Loaded with !! in onCreate, so a missing stored user throws before any request is made;
     * every request also uses user.id!!.
     */
    private lateinit var user: User
    /**
     * Becomes true when a page comes back empty while the list already has items. Only
     * onActivityResult resets it to false.
     */
    private var isPaginationFinish: Boolean = false
    /**
     * Both referrer fields are re-read from the launching intent each time a list response is
     * tracked.
     */
    private var mReferrerSlug: String? = null
    private var mReferrerType: String? = null

    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(SubscriptionListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_my_subscriptions)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setToolBarData(
            findViewById<Toolbar>(R.id.toolbar),
            findViewById<TextView>(R.id.toolbar_title),
            "My Subscriptions"
        )
        mSubscriptionListViewModel =
            ViewModelProviders.of(this).get(SubscriptionListViewModel::class.java)
        // Must run before setUpLiveData, because the observers write into the lateinit list and
        // adapter created here.
        setUpRecyclerView()
        // Read before checkInternet, which needs user.id for the first request.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        setUpLiveData()
        setProgressBar()
        init()
        setNetworkDetector()
        // Runs last, so the first response always finds the observers registered.
        checkInternet()
    }

    /**
     * Also used by the retry button. Online, it shows the content and requests the first page
     * (offset 0, with progress); offline, it shows only the no-internet layout.
     */
    private fun checkInternet() {
        if (CommonUtils.isInternetAvailable(this)) {
            findViewById<ConstraintLayout>(R.id.parent_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.no_internet_layout).visibility = View.GONE
            getSubscriptionData(user.id!!, 0, true)
        } else {
            findViewById<ConstraintLayout>(R.id.parent_layout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.no_internet_layout).visibility = View.VISIBLE
        }
    }

    private fun setUpLiveData() {
        // A null response or any status other than 200 only shows a toast. Otherwise every page,
        // paginated ones included, is both appended to the list and tracked as a screen view.
        mSubscriptionListViewModel.getAllSubscriptionListResponse().observe(this, Observer {
            if (it == null || it.statusCode != 200)
                displayToast("Error occured")
            else {
                setSubscriptionList((it.data as APIResponseDataProduct<*>).results as MySubscriptionApiResult?)
                trackSnowPlowScreenViewEvent((it.data as APIResponseDataProduct<*>).results as MySubscriptionApiResult?)
            }
        })
        // A successful resume with non-null data empties the list and reloads from offset 0, so
        // the resumed item shows its new state instead of a duplicate being appended.
        mSubscriptionListViewModel.resumeSubscriptionResponse()
            .observe(this, Observer<APIResponseData<Any>?> {
                if (it == null || it.statusCode != 200)
                    displayToast("Error occured")
                else {
                    if (it.data != null) {
                        mSubscriptionList.clear()
                        getSubscriptionData(user.id!!, 0, true)
                        displayToast(resources.getString(R.string.subscription_resume))
                    }
                }
            })
    }

    /**
     * Builds the attribute map for the "mySubscription_Shown" screen-view event. The type and slug
     * are fixed, and the referrer pair is added only when both intent extras are non-empty.
     */
    private fun trackSnowPlowScreenViewEvent(results: MySubscriptionApiResult?) {
        mReferrerSlug = intent.getStringExtra("ReferrerSlug")
        mReferrerType = intent.getStringExtra("ReferrerType")
        val dataMap = HashMap<String, Any>()
        dataMap["ScreenType"] = "mysubscription"
        dataMap["ScreenSlug"] = "mysubscription"
        if (!TextUtils.isEmpty(mReferrerSlug) && !TextUtils.isEmpty(mReferrerType)) {
            mReferrerSlug?.let { it }?.let { dataMap["ReferrerSlug"] = it }
            mReferrerType?.let { it }?.let { dataMap["ReferrerType"] = it }
        }
        // Only a page with products adds additional_attributes. For example, a page of 10 products
        // sends productCount 10.
        if (results?.products?.size!! > 0) {
            val `val` = AdditionalEventAttributes()
            `val`.productCount = results.products.size
            dataMap["additional_attributes"] = `val`
        }

        SPUtils.trackScreenViewEventWithCustomAttrs(
            this@MySubscriptionsActivity,
            dataMap,
            "mySubscription_Shown"
        )
    }

    /**
     * The item decoration and vertical linear layout are applied to the same RecyclerView, which
     * then gets an adapter bound to mSubscriptionList.
     */
    private fun setUpRecyclerView() {
        mSubscriptionList = ArrayList()
        findViewById<RecyclerView>(R.id.subscription_recyclerview)
            .addItemDecoration(RecyclerviewOffset(this, R.dimen.margin))
        findViewById<RecyclerView>(R.id.subscription_recyclerview).layoutManager = LinearLayoutManager(
            applicationContext, LinearLayoutManager.VERTICAL, false
        )
        mSubscriptionListAdapter = SubscriptionListAdapter(this, mSubscriptionList, this)
        findViewById<RecyclerView>(R.id.subscription_recyclerview).adapter = mSubscriptionListAdapter
    }

    private fun init() {
        // With listing enabled, this opens the product list with type "sis" and a fixed slug under
        // request code 1335. onActivityResult handles only code 1, so nothing reloads when that
        // screen returns.
        findViewById<TextView>(R.id.start_shopping_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (SdkHelper.isListingEnabled(this@MySubscriptionsActivity)) {
                    val nameValueList =
                        java.util.ArrayList<NameValuePair>()
                    nameValueList.add(
                        NameValuePair(
                            "type",
                            "sis"
                        )
                    )
                    nameValueList.add(
                        NameValuePair(
                            "slug",
                            "manualsisfruits"
                        )
                    )
                    startActivityForResult(
                        ProductListActivityBB2.getProductListIntent(
                            this@MySubscriptionsActivity,
                            false,
                            nameValueList,
                            null,
                            null,
                            null,
                            null
                        ), 1335
                    )
                } else {
                    // Otherwise it opens StoreActivity with the store extras, referrer extras and
                    // the button's text as in-page context, then finishes this activity.
                    val intent = Intent(
                        this@MySubscriptionsActivity,
                        StoreActivity::class.java
                    )
                    intent.putExtra("store_name", "Popular Subscriptions")
                    intent.putExtra("store_id", 1)
                    intent.putExtra(
                        "ReferrerType",
                        "mysubscription"
                    )
                    intent.putExtra(
                        "ReferrerSlug",
                        "mysubscription"
                    )
                    intent.putExtra(
                        "ReferrerInPageContext",
                        findViewById<TextView>(R.id.start_shopping_btn).getText().toString()
                    )
                    startActivity(intent)
                    finish()
                }
            }
        })
        // Retry repeats the connectivity check, which loads the first page again when the device
        // is online.
        findViewById<TextView>(R.id.retry_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                checkInternet()
            }
        })
    }

    /**
     * The current list size is the offset of the next page. For example, after 10 items it
     * requests offset 10 without the progress bar. Nothing is requested while the list is empty or
     * after an empty page has ended pagination.
     */
    override fun bottomReached(listSize: Int) {
        if (listSize > 0 && !isPaginationFinish) {
            getSubscriptionData(
                user.id!!,
                listSize,
                false
            )
        }
    }

    /**
     * data!! throws when the response has no result. Each product is appended in order. Only
     * entries with frequencyId 4 get a weekday label built from their seven day flags.
     */
    private fun setSubscriptionList(data: MySubscriptionApiResult?) {
        if (data!!.products.size > 0) {
            for (element in data.products) {
                if (element.frequencyId != null && element.frequencyId == 4) {
                    // Each day flagged 1 adds its short name and a comma. For example, mon, wed
                    // and fri flagged gives "Mon,Wed,Fri,".
                    val sb = StringBuilder()
                    if (element.mon == 1)
                        sb.append("Mon,")
                    if (element.tues == 1)
                        sb.append("Tue,")
                    if (element.wed == 1)
                        sb.append("Wed,")
                    if (element.thu == 1)
                        sb.append("Thu,")
                    if (element.fri == 1)
                        sb.append("Fri,")
                    if (element.sat == 1)
                        sb.append("Sat,")
                    if (element.sun == 1)
                        sb.append("Sun,")

                    // Commas are stripped before comparing, so all seven days become "EveryDay"
                    // and Monday to Friday alone become "Weekdays".
                    if (sb.toString()
                            .replace(",".toRegex(), "")
                            .equals("MonTueWedThuFriSatSun", ignoreCase = true)
                    ) {
                        element.weekdaysString = "EveryDay"
                    } else if (sb.toString()
                            .replace(",".toRegex(), "")
                            .equals("MonTueWedThuFri", ignoreCase = true)
                    ) {
                        element.weekdaysString = "Weekdays"
                    } else if (element.mon + element.tues + element.wed + element.thu + element.fri + element.sat + element.sun != 0) {
                        element.weekdaysString = sb.substring(0, sb.length - 1)
                    }
                }
                mSubscriptionList.add(element)
            }
            findViewById<ConstraintLayout>(R.id.no_subscription_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.subscription_recyclerview).visibility = View.VISIBLE
            // The adapter is refreshed with the same shared list it already holds.
            mSubscriptionListAdapter.updateAdapter(mSubscriptionList)
        } else {
            // An empty page while nothing is loaded means the user has no subscriptions, so the
            // empty-state layout replaces the list.
            if (mSubscriptionList.size==0) {
                findViewById<ConstraintLayout>(R.id.no_subscription_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.subscription_recyclerview).visibility=View.GONE
            } else {
                if (data.products.size == 0) {
                    // An empty page after items are already loaded marks the end of pagination.
                    // The same true value goes to the adapter's isLoading before the refresh.
                    isPaginationFinish = true
                    mSubscriptionListAdapter.isLoading = isPaginationFinish
                    mSubscriptionListAdapter.updateAdapter(mSubscriptionList)
                }
            }
        }
    }

    /**
     * listSize is passed to the view model as the offset. showProgress is true only for loads that
     * start from offset 0.
     */
    private fun getSubscriptionData(userId: String, listSize: Int, showProgress: Boolean) {
        mSubscriptionListViewModel.getAllSubscriptionList(userId, listSize, showProgress)
    }

    /**
     * Only request code 1 with RESULT_OK counts as a change. It clears the list, re-enables
     * pagination, reloads from offset 0 and passes RESULT_OK on to this activity's caller. Any
     * Throwable in the block is printed and swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    mSubscriptionList.clear()
                    isPaginationFinish = false
                    mSubscriptionListAdapter.isLoading = isPaginationFinish
                    getSubscriptionData(user.id!!, 0, true)
                    setResult(resultCode, Intent())
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onClickModify(subscription: Subscription, position: Int) {
        // The dialog has no title, a transparent background and wrap-content size. Its buttons are
        // wired after show(), in modifyDialogClick.
        val dialog = Dialog(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ui_revamp_subscription_modify_dailog_layout)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
        modifyDialogClick(subscription, dialog)
    }

    /**
     * Both buttons open SubscriptionModifyPauseActivity with the subscription and a temporary or
     * permanent type, under request code 1, so a successful change reloads the list. They hide the
     * dialog afterwards.
     */
    private fun modifyDialogClick(data: Subscription, dialog: Dialog) {
        val tvModifyTemporarilly = dialog.findViewById<TextView>(R.id.update_temporarily_btn)
        val tvModifyPermanently = dialog.findViewById<TextView>(R.id.update_permenently_btn)

        tvModifyTemporarilly.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val intent =
                    Intent(this@MySubscriptionsActivity, SubscriptionModifyPauseActivity::class.java)
                intent.putExtra("subscription_item", data)
                intent.putExtra("subscription_type", "subscription_temp")
                startActivityForResult(intent, 1)
                dialog.hide()
            }
        })
        tvModifyPermanently.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val intent =
                    Intent(this@MySubscriptionsActivity, SubscriptionModifyPauseActivity::class.java)
                intent.putExtra("subscription_item", data)
                intent.putExtra("subscription_type", "subscription_perm")
                startActivityForResult(intent, 1)
                dialog.hide()
            }
        })
    }

    /**
     * Delete and pause both check the subscription's coupon status before going on.
     */
    override fun onClickDelete(subscription: Subscription, position: Int) {
        checkCouponStatusForDelete(subscription)
    }

    override fun onClickPause(subscription: Subscription, position: Int) {
        checkCouponStatusForPause(subscription)
    }

    /**
     * The outcome arrives at the resumeSubscriptionResponse observer registered in setUpLiveData.
     */
    override fun onClickResume(subscription: Subscription, position: Int) {
        mSubscriptionListViewModel.resumeSubscription(
            user.id!!,
            subscription.id
        )
    }


    /**
     * OK is relabelled as delete and opens CancelActivity under request code 1. The cancel button
     * is relabelled as pause and starts the pause flow.
     */
    fun showDeleteDialog(data: Subscription) {
        val title = resources.getString(R.string.delete_sub)
        val description = resources.getString(R.string.delete_sub_desc)
        val dialog = getCommonDialog(
            this, R.drawable.ui_revamp_holiday_mode,
            title, description, true
        )
        dialog.findViewById<TextView>(R.id.dialog_button_ok).text =
            resources.getString(R.string.my_subscriptions_delete_text)
        dialog.findViewById<TextView>(R.id.dialog_button_ok).background =
            resources.getDrawable(R.drawable.ui_revamp_update_subscription_btn_green_border)
        dialog.findViewById<TextView>(R.id.dialog_button_ok)
            .setTextColor(resources.getColor(R.color.green84c225))

        dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).background =
            resources.getDrawable(R.drawable.ui_revamp_update_subscription_btn_green_background)
        dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel)
            .setTextColor(resources.getColor(R.color.white))
        // For a product whose status is "inactive", the pause option is hidden, so delete is the
        // only action offered.
        if (!TextUtils.isEmpty(data.statusOfProduct) && data.statusOfProduct == "inactive") {
            dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).visibility =
                View.GONE
        } else {
            dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).visibility =
                View.VISIBLE
            dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).text =
                resources.getString(R.string.my_subscriptions_pause_text)
        }

        dialog.findViewById<TextView>(R.id.dialog_button_ok)
            .setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    val intent = Intent(this@MySubscriptionsActivity, CancelActivity::class.java)
                    intent.putExtra("cancel_type", "cancel_type_sub")
                    intent.putExtra("subscription_item", data)
                    startActivityForResult(intent, 1)
                    dialog.dismiss()
                }
            })
        dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel)
            .setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    pauseSubscription(data)
                    dialog.dismiss()
                }
            })
        dialog.show()
    }

    /**
     * Status "1" shows a coupon warning that leads to the delete dialog. Status "0" goes straight
     * to it. Any other status does nothing.
     */
    private fun checkCouponStatusForDelete(data: Subscription) {
        // Earlier observers captured an earlier subscription. Removing them and putting a fresh
        // EventLiveData in the view model stops this field from delivering a later result to those
        // stale callbacks.
        if (mSubscriptionListViewModel.mApiIsCouponAvailableLiveData.hasObservers()) {
            mSubscriptionListViewModel.mApiIsCouponAvailableLiveData.removeObservers(this)
            mSubscriptionListViewModel.mApiIsCouponAvailableLiveData = EventLiveData()
        }
        mSubscriptionListViewModel.getCouponAvailableStatus(data.id).observe(this, Observer {
            if (it == null || it.statusCode != 200)
                displayToast("Error occured")
            else {
                if (it.data?.status == "1") {
                    showCouponAvailableDialog(
                        data,
                        data.productName + " " + resources.getString(R.string.subscription_coupon_warning_2),
                        false
                    )
                } else if (it.data?.status == "0") {
                    showDeleteDialog(data)
                }
            }
        })
    }

    /**
     * Status "1" shows a coupon warning and pauses only on confirm. Status "0" pauses at once. Any
     * other status does nothing.
     */
    private fun checkCouponStatusForPause(data: Subscription) {
        if (mSubscriptionListViewModel.mApiIsCouponAvailableLiveData.hasObservers()) {
            mSubscriptionListViewModel.mApiIsCouponAvailableLiveData.removeObservers(this)
            mSubscriptionListViewModel.mApiIsCouponAvailableLiveData = EventLiveData()
        }
        mSubscriptionListViewModel.getCouponAvailableStatus(data.id).observe(this, Observer {
            if (it == null || it.statusCode != 200)
                displayToast("Error occured")
            else {
                if (it.data?.status == "1") {
                    showCouponAvailableDialog(
                        data,
                        data.productName + " " + resources.getString(R.string.subscription_coupon_warning_1),
                        true
                    )
                } else if (it.data?.status == "0") {
                    pauseSubscription(data)
                }
            }
        })
    }

    /**
     * Confirm goes on to pause or to the delete dialog, chosen by isFromPause, so deleting takes a
     * second confirmation. Cancel only dismisses the dialog.
     */
    private fun showCouponAvailableDialog(
        data: Subscription,
        message: String,
        isFromPause: Boolean
    ) {
        val dialog = getCommonDialogWithoutImage(this, "Warning!", message, true, true)
        dialog.findViewById<Button>(R.id.dialog_button_confirm)
            .setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (isFromPause) {
                        pauseSubscription(data)
                    } else {
                        showDeleteDialog(data)
                    }
                    dialog.dismiss()
                }
            })
        dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel)
            .setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    dialog.dismiss()
                }
            })

        dialog.show()
    }

    /**
     * Opens the pause screen under request code 1, so onActivityResult reloads the list after a
     * successful pause.
     */
    fun pauseSubscription(data: Subscription) {
        val intent = Intent(this@MySubscriptionsActivity, SubscriptionModifyPauseActivity::class.java)
        intent.putExtra("subscription_item", data)
        intent.putExtra("subscription_type", "subscription_pause")
        startActivityForResult(intent, 1)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button goes through onBackPressed, so the referrer tracking runs
            // for it too.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The referrer context and back-press flag are set before super finishes the activity, so the
     * next tracked event sees this screen as its referrer.
     */
    override fun onBackPressed() {
        setReferrerDetails()
        SPUtils.setBackPressEventNeeded(true)
        super.onBackPressed()
    }

    private fun setReferrerDetails() {
        val screenContext: ScreenContext = ScreenContext.referrerBuilder()
            .referrerType("mysubscription")
            .referrerSlug("mysubscription")
            .build()
        SPUtils.setReferrerContextForTheNextEvent(screenContext)
    }
}
