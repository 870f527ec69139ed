/*
 * Lets the user cancel a single order delivery or delete a subscription, chosen by which
 * parcelable the launching intent carries and by its "cancel_type" string. onCreate reads the
 * extras and the stored user, then init fills the product card, asks CancelViewModel for the
 * matching list of reasons and sets the toolbar and button labels. The reasons show in a
 * RecyclerView whose taps come back through onClickReason and set mCancelReasonDto. The cancel
 * button then goes through onDeleteClick to cancelOrder or deleteSubscription. On success each
 * sets RESULT_OK and finishes.
 */
package com.bralefen.app.v2.cancel.activity

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.cancel.adapter.CancellationAdapter
import com.bralefen.app.v2.cancel.interfaces.OnClickAction
import com.bralefen.app.v2.cancel.model.CancelOrderDto
import com.bralefen.app.v2.cancel.model.CancelOrderReasonsDto
import com.bralefen.app.v2.cancel.model.CancelReasonDto
import com.bralefen.app.v2.cancel.viewmodel.CancelViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.orders.model.OrderItem
import com.bralefen.app.v2.subscription.dto.Subscription
import com.bralefen.app.v2.utils.SingleClickListener
import java.net.HttpURLConnection

/**
 * Acts as its own OnClickAction, so the reasons adapter reports the picked row straight to
 * onClickReason.
 */
class CancelActivity : BaseActivity(), OnClickAction {

    lateinit var cancelViewModel: CancelViewModel

    /**
     * Holds the launching intent's extras; init reads every parcelable and string from it, so it
     * has to be set before init runs.
     */
    var bundle: Bundle? = null

    lateinit var user: User
    /**
     * Expected to be "cancel_type_sub" or "cancel_type_odr"; init and onDeleteClick compare
     * against both, and any other value matches neither branch, so the labels stay as set and the
     * button does nothing.
     */
    lateinit var cancelType: String
    lateinit var subscription: Subscription
    lateinit var orderItem: OrderItem

    /**
     * The same list object is handed to the adapter in setUpRecyclerView, and setCancelReasonsList
     * later points this field at the list from the server.
     */
    var reasonsList = ArrayList<CancelReasonDto>()
    lateinit var cancellationAdapter: CancellationAdapter
    /**
     * Null until a row is tapped; onDeleteClick refuses to send anything while it is null.
     */
    var mCancelReasonDto: CancelReasonDto? = null

    /**
     * Hides the keyboard, sends the order cancellation and treats it as done only when both the
     * HTTP status and the body's own status are 200.
     */
    private fun cancelOrder(cancelOrderDto: CancelOrderDto) {
        val otherCancellationReason = findViewById<TextInputEditText>(R.id.cancel_reason_edittext)
        hideKeyboard(this, otherCancellationReason)

        // Drops this screen's earlier observers and swaps in a fresh EventLiveData, so a repeated
        // tap does not add a second observer to the same stream.
        if (cancelViewModel != null && cancelViewModel.mApiCancelOrderLiveData.hasObservers()) {
            cancelViewModel.mApiCancelOrderLiveData.removeObservers(this)
            cancelViewModel.mApiCancelOrderLiveData = EventLiveData()
        }
        cancelViewModel.cancelOrder(cancelOrderDto).observe(this, { retroObj ->
            if (retroObj.statusCode == HttpURLConnection.HTTP_OK) {
                if (retroObj.data?.status != null && retroObj.data?.status == 200) {
                    // An empty or null server message falls back to the app's own
                    // delivery-cancelled text.
                    if (TextUtils.isEmpty(retroObj.data?.msg)) {
                        val message = resources.getString(R.string.delivery_cancel)
                        displayToast(message)
                    } else {
                        displayToast(retroObj.data?.msg!!)
                    }

                    // Sends the launching intent back as the result, with the cancelled item's
                    // "date" added, so the caller can tell which delivery date changed.
                    val intent = intent
                    intent.putExtra("date", orderItem.date)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    displayToast(retroObj.data?.msg ?: "Error occured")
                }

            } else {
                displayToast("Error occured")
            }
        })
    }

    /**
     * Deletes the subscription with the reason text itself, not a reason id, and succeeds on any
     * HTTP 200 without checking a status inside the body.
     */
    private fun deleteSubscription(reason: String) {
        val otherCancellationReason = findViewById<TextInputEditText>(R.id.cancel_reason_edittext)
        hideKeyboard(this, otherCancellationReason)

        if (cancelViewModel != null && cancelViewModel.mApiDeleteSubscriptionLiveData.hasObservers()) {
            cancelViewModel.mApiDeleteSubscriptionLiveData.removeObservers(this)
            cancelViewModel.mApiDeleteSubscriptionLiveData = EventLiveData()
        }
        cancelViewModel.deleteSubscription(
            user.id!!,
            subscription.id.toString(),
            reason
        ).observe(this, { retroObj ->
            if (retroObj.statusCode == HttpURLConnection.HTTP_OK) {

                // The AppsFlyer event carries the subscription's productId and id; both are
                // force-unwrapped, so a null in either throws before the toast and finish.
                val reasonMap = HashMap<String, Any>()
                reasonMap["af_content_id"] = subscription.productId!!
                reasonMap["af_order_id"] = subscription.id!!

                trackEventAppsFlyer("af_subscription_cancel", reasonMap)

                val message = resources.getString(R.string.subscription_cancel)
                displayToast(message)

                // The result is the launching intent, returned as it came.
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                displayToast("Error occured")
            }
        })
    }

    /**
     * Order reasons are requested under the "Cancellation" category and come back in a different
     * type, so they go through setCancelOrderList to be converted.
     */
    private fun getCancelReasonsListForOrders() {
        if (cancelViewModel != null && cancelViewModel.mApiCancelOrderReasonsListLiveData.hasObservers()) {
            cancelViewModel.mApiCancelOrderReasonsListLiveData.removeObservers(this)
            cancelViewModel.mApiCancelOrderReasonsListLiveData = EventLiveData()
        }
        cancelViewModel.getAllCancelOrderReasonsList("Cancellation")
            .observe(this, { retroObj ->
                if (retroObj.statusCode == HttpURLConnection.HTTP_OK) {
                    setCancelOrderList(retroObj.data)
                } else {
                    displayToast("Error occured")
                }
            })
    }

    /**
     * Subscription reasons already arrive as CancelReasonDto and go straight to
     * setCancelReasonsList.
     */
    private fun getCancelReasonsListForSubscription() {
        if (cancelViewModel != null && cancelViewModel.mApiCancelReasonsListLiveData.hasObservers()) {
            cancelViewModel.mApiCancelReasonsListLiveData.removeObservers(this)
            cancelViewModel.mApiCancelReasonsListLiveData = EventLiveData()
        }
        cancelViewModel.getAllCancelReasonsList().observe(this, { retroObj ->
            if (retroObj.statusCode == HttpURLConnection.HTTP_OK) {
                setCancelReasonsList(retroObj.data)
            } else {
                displayToast("Error occured")
            }
        })
    }

    /**
     * Only one of the two branches runs, checked in this order, so a subscription extra wins if
     * both are present. Setting the card before the reasons request lets the product show while
     * the list loads.
     */
    private fun init() {
        if (intent.hasExtra("subscription_item")) {
            subscription = bundle?.getParcelable<Subscription>("subscription_item")!!

            findViewById<TextView>(R.id.brand_name).text = subscription.brandName
            findViewById<TextView>(R.id.product_name).text = subscription.productName
            findViewById<TextView>(R.id.product_weight).text = subscription.packSize
            findViewById<TextView>(R.id.product_quantity).text =
                "Qty : ${subscription.quantity}"

            Glide.with(this@CancelActivity)
                .load(subscription.imageUrl)
                .placeholder(R.drawable.ui_revamp_placeholder)
                .into(findViewById<ImageView>(R.id.subscription_item_image))

            // Example: sp 80 and mrp 100 shows a struck-through 100 next to 80. When sp is equal
            // to or above mrp, only the mrp is shown and the struck-through field is hidden.
            if (subscription.sp < subscription.mrp) {
                findViewById<TextView>(R.id.product_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mrp_text_normal).text =
                    ("\u20B9" + CommonUtils.getFormattedPriceText(subscription.mrp))
                findViewById<TextView>(R.id.mrp_text_normal).paintFlags =
                    findViewById<TextView>(R.id.mrp_text_normal).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(R.id.product_price).text = ("\u20B9" + CommonUtils.getFormattedPriceText(subscription.sp))
            } else {
                findViewById<TextView>(R.id.product_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.product_price).text = ("\u20B9" + CommonUtils.getFormattedPriceText(subscription.mrp))
                findViewById<TextView>(R.id.mrp_text_normal).visibility = View.GONE
            }
            // The screen-view event is only sent for subscriptions; the order branch sends none.
            getCancelReasonsListForSubscription()
            trackSnowPlowScreenViewEvent(true)

        } else if (intent.hasExtra("order_item")) {
            // Orders show discountedBill as their only price, with no struck-through MRP.
            orderItem = bundle?.getParcelable<OrderItem>("order_item")!!

            findViewById<TextView>(R.id.brand_name).text = orderItem.brandName
            findViewById<TextView>(R.id.product_name).text = orderItem.name
            findViewById<TextView>(R.id.product_weight).text = orderItem.packSize
            findViewById<TextView>(R.id.product_price).text =
                "\u20B9" + CommonUtils.getFormattedPriceText(orderItem.discountedBill)
            findViewById<TextView>(R.id.product_quantity).text = "Qty : ${orderItem.qty}"

            Glide.with(this@CancelActivity)
                .load(orderItem.productUrl)
                .placeholder(R.drawable.ui_revamp_placeholder)
                .into(findViewById<ImageView>(R.id.subscription_item_image))

            getCancelReasonsListForOrders()
        }

        // Force-unwrapped, so a launch without "cancel_type" throws here.
        cancelType = bundle?.getString("cancel_type")!!

        // Replaces the "Delete Subscription" title that onCreate sets for every launch, so orders
        // get their own title.
        if (cancelType == "cancel_type_sub") {
            setToolbarTitle(findViewById<TextView>(R.id.toolbar_title), "Delete Subscription")
            findViewById<Button>(R.id.cancel_button).text = resources.getString(R.string.delete_subscription)
        } else if (cancelType == "cancel_type_odr") {
            setToolbarTitle(findViewById<TextView>(R.id.toolbar_title), "Cancel Delivery")
            findViewById<Button>(R.id.cancel_button).text = resources.getString(R.string.cancel_delivery)
        }

        // SingleClickListener is used so that fast repeated taps do not send the request twice.
        findViewById<Button>(R.id.cancel_button).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                onDeleteClick()
            }
        })
        findViewById<TextInputEditText>(R.id.cancel_reason_edittext).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val textView = findViewById<TextInputEditText>(R.id.cancel_reason_edittext)
                // Tint the field red once the reason reaches 180 characters
                if (textView.text?.length == 180) {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(resources.getColor(R.color.red_btn_bg_pressed_color))
                    textView.setSupportBackgroundTintList(colorStateList)
                } else {
                    val colorStateList: ColorStateList =
                        ColorStateList.valueOf(resources.getColor(R.color.green84c225))
                    textView.setSupportBackgroundTintList(colorStateList)
                }
            }
        })
    }

    /**
     * Checks the picked reason and builds the request for the current cancel type. A reason of
     * "Other", matched exactly and case-sensitively, also needs non-blank text in the free-text
     * field.
     */
    private fun onDeleteClick() {
        if (cancelType == "cancel_type_odr") {
            if (mCancelReasonDto != null) {
                if (mCancelReasonDto!!.mReason.equals("Other")) {
                    val otherCancellationReason =
                        findViewById<TextInputEditText>(R.id.cancel_reason_edittext)
                    if (otherCancellationReason.text.toString().trim() != "") {
                        val cancelReasonDto = CancelOrderDto()
                        // The order is identified by its lineId, and qty is force-unwrapped and
                        // turned into an Int, so a null quantity throws.
                        cancelReasonDto.productId = orderItem.lineId
                        cancelReasonDto.quantity = orderItem.qty!!.toInt()
                        cancelReasonDto.mComment = otherCancellationReason.text.toString()
                            .trim()
                        // For "Other" the request carries both the typed comment and the "Other"
                        // reason's Id; the branch below sends the Id alone.
                        cancelReasonDto.mCommentID = mCancelReasonDto!!.Id
                        cancelReasonDto.mUserID = user.id
                        cancelOrder(cancelReasonDto)
                    } else {
                        displayToast("Please write valid reason")
                    }
                } else {
                    // call order delete api
                    val cancelReasonDto = CancelOrderDto()
                    cancelReasonDto.productId = orderItem.lineId
                    cancelReasonDto.quantity = orderItem.qty!!.toInt()
                    cancelReasonDto.mCommentID = mCancelReasonDto!!.Id
                    cancelReasonDto.mUserID = user.id
                    cancelOrder(cancelReasonDto)
                }
            } else {
                displayToast("Please choose valid reason")
            }
        } else if (cancelType == "cancel_type_sub") {
            if (mCancelReasonDto != null) {
                if (mCancelReasonDto!!.mReason.equals("Other")) {
                    val otherCancellationReason =
                        findViewById<TextInputEditText>(R.id.cancel_reason_edittext)
                    if (otherCancellationReason.text.toString().trim() != "") {
                        deleteSubscription(otherCancellationReason.text.toString()
                            .trim())
                    } else {
                        displayToast("Please enter valid reason")
                    }
                } else {
                    // For a listed reason the label text goes to the server, since the delete call
                    // takes a string and no id.
                    deleteSubscription(mCancelReasonDto!!.mReason)
                }
            } else {
                displayToast("Please choose valid reason")
            }
        }
    }

    /**
     * Copies only mReason and Id from each server item into a CancelReasonDto. A null or empty
     * response leaves the list and adapter as they were.
     */
    private fun setCancelOrderList(cancelOrderReasonsList: ArrayList<CancelOrderReasonsDto>?) {
        val list = ArrayList<CancelReasonDto>()
        if (cancelOrderReasonsList != null && cancelOrderReasonsList.size > 0) {
            cancelOrderReasonsList.forEach { cancelOrderReasonsDto ->
                run {
                    val aa = CancelReasonDto()
                    aa.mReason = cancelOrderReasonsDto.mReason
                    aa.Id = cancelOrderReasonsDto.Id
                    list.add(aa)
                }
            }
            setCancelReasonsList(list)
        }
    }

    private fun setCancelReasonsList(data: ArrayList<CancelReasonDto>?) {
        if (data != null) {
            // The field now points at the server's list. An empty list is stored but not pushed to
            // the adapter, so rows already shown stay on screen.
            this.reasonsList = data
            if (reasonsList.size > 0) {
                // cancellationAdapter is assigned in setUpRecyclerView, which onCreate calls after
                // init, so the reasons must arrive after that call.
                cancellationAdapter.updateAdapter(reasonsList)
            }
        }
    }

    private fun setUpRecyclerView() {
        val recyclerviewOffset = RecyclerviewOffset(applicationContext, R.dimen.margin_zero)
        findViewById<RecyclerView>(R.id.reasons_recyclerview).addItemDecoration(
            recyclerviewOffset
        )

        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.reasons_recyclerview).layoutManager = mLayoutManager
        // Passing this as the listener sends every row tap to onClickReason.
        cancellationAdapter = CancellationAdapter(this, reasonsList, this)
        findViewById<RecyclerView>(R.id.reasons_recyclerview).adapter = cancellationAdapter
    }

    /**
     * Sends the screen view with the subscription id as a Long, and "mysubscription" as the
     * referrer. With false nothing is sent.
     */
    private fun trackSnowPlowScreenViewEvent(isSubscription: Boolean) {
        if (isSubscription) {
            val reasonMap = HashMap<String, Any>()
            reasonMap["ScreenType"] = "deleteSubscription"
            reasonMap["ScreenTypeID"] = subscription.id!!.toLong()
            reasonMap["ScreenSlug"] = "deleteSubscription"
            reasonMap["ReferrerSlug"] = "mysubscription"
            reasonMap["ReferrerType"] = "mysubscription"

            SPUtils.trackScreenViewEventWithCustomAttrs(
                this, reasonMap,
                "deleteSubscription_shown"
            )
        }
    }

    /**
     * The cancel button is set to full opacity once any reason is picked. The free-text area and
     * keyboard appear only for "Other", and any earlier text stays in the field when it is hidden
     * again.
     */
    override fun onClickReason(cancelReasonDto: CancelReasonDto, position: Int) {
        findViewById<Button>(R.id.cancel_button).alpha = 1f
        mCancelReasonDto = cancelReasonDto
        (if (cancelReasonDto.mReason.equals("Other")) {
            findViewById<ConstraintLayout>(R.id.other_layout).visibility =
                View.VISIBLE
            val otherCancellationReason =
                findViewById<TextInputEditText>(R.id.cancel_reason_edittext)
            showKeyboard(
                this,
                otherCancellationReason
            )
        } else {
            hideKeyboard(this)
            findViewById<ConstraintLayout>(R.id.other_layout).visibility =
                View.GONE
        })
    }

    /**
     * The order matters: bundle and user are set before init, which reads the extras, and the
     * RecyclerView is set up after init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setToolBarData(findViewById<Toolbar>(R.id.toolbar),
            findViewById<TextView>(R.id.toolbar_title),
            "Delete Subscription")
        bundle = intent.extras

        cancelViewModel = ViewModelProviders.of(this).get(CancelViewModel::class.java)
        // Force-unwrapped, so this screen throws during creation if no user is stored.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        init()
        setUpRecyclerView()
        setProgressBar()
        setNetworkDetector()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow finishes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            hideKeyboard(this)
            this.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateViewModel(): BaseViewModel? {
        // ViewModelProviders hands back the instance it stores for this activity and class, so
        // this is the same CancelViewModel held in cancelViewModel.
        return ViewModelProviders.of(this).get(CancelViewModel::class.java)
    }
}
