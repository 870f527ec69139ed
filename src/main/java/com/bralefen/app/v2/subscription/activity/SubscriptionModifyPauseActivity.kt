/*
 * Lets a user change one subscription's quantity temporarily over a date range, change it
 * permanently, or pause it over a date range. The "subscription_type" extra picks the mode, which
 * decides the visible views, the analytics event, the request sent and what back press checks. On
 * creation it reads the Subscription from the intent, fills the product card and asks the view
 * model for time slot data with no date. That response sets the minimum, start and end calendars
 * that bound both date pickers. Picking a start date repeats that request, while picking an end
 * date only changes local state. An update click re-checks slots for the start date, validates the
 * date order and sends a temporary or permanent DTO; the responses observed in setLiveData open a
 * success dialog whose OK returns RESULT_OK.
 */
package com.bralefen.app.v2.subscription.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.subscription.dto.PermenentUpdateDto
import com.bralefen.app.v2.subscription.dto.Subscription
import com.bralefen.app.v2.subscription.dto.TempUpdateDto
import com.bralefen.app.v2.subscription.dto.TimeSlotRequestDto
import com.bralefen.app.v2.subscription.dto.TimeSlotsByDcDto
import com.bralefen.app.v2.subscription.viewmodel.SubscriptionListViewModel
import com.bralefen.app.v2.utils.SingleClickListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class SubscriptionModifyPauseActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any request is made; every slot query and update call goes
     * through it and its LiveData.
     */
    private lateinit var mSubscriptionListViewModel: SubscriptionListViewModel
    private lateinit var subscription: Subscription
    private lateinit var user: User
    private var mBundle: Bundle? = null
    /**
     * Earliest date either picker allows, taken at midnight from the slot response's minDate; the
     * pickers also stop at one month after it.
     */
    private var mMininumDate: Calendar? = null
    /**
     * Start of the range; only setTimeSlotByDcId writes it, from the response's date, so a chosen
     * start date takes effect only once the server answers.
     */
    private var mFromDate: Calendar? = null
    /**
     * End of the range; each slot response sets it to the same midnight as the start, and the end
     * picker replaces it with a calendar that keeps the current time of day.
     */
    private var mToDate: Calendar? = null
    /**
     * These two dates, as produced by CommonUtils.getYMDFormattedDate, go into TempUpdateDto; each
     * slot response resets both to the same day.
     */
    private var paramStartDate = ""
    private var paramEndDate = ""
    /**
     * Baseline dates captured only from the first slot response, while both are still empty;
     * onBackPressed compares the current dates with them to decide whether to offer the save
     * dialog.
     */
    private var backStartDate = ""
    private var backEndDate = ""
    private val app: App? = null
    /**
     * Expected to be "subscription_temp", "subscription_perm" or "subscription_pause"; every mode
     * branch in this class switches on it, and any other value matches none of them.
     */
    private lateinit var modiftType: String

    /**
     * Returns the activity-scoped instance, the same object onCreate later stores in
     * mSubscriptionListViewModel, because ViewModelProviders hands back one instance per activity.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(SubscriptionListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_subscription_modify_pause)
        setSupportActionBar(findViewById(R.id.toolbar))
        mSubscriptionListViewModel = ViewModelProviders.of(this).get(SubscriptionListViewModel::class.java)
        // The stored user, the type and the subscription extras are all required; the !! makes a
        // missing one fail here, before any view is filled.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        mBundle = intent.extras
        setToolBarData(
                findViewById(R.id.toolbar),
                findViewById(R.id.toolbar_title),
                "Modify Temporarily"
        )
        modiftType = mBundle?.getString("subscription_type")!!
        subscription = mBundle?.getParcelable<Subscription>("subscription_item")!!
        // The order matters: init and onClickAction need subscription and modiftType, the
        // null-date slot request fills the calendars the pickers and updates depend on, and
        // setLiveData registers the update observers before an update can be sent.
        init()
        onClickAction()
        getTimeSlotAfrerDate(null)
        setLiveData()
        setProgressBar()
    }

    private fun init() {
        val brandName = findViewById<TextView>(R.id.brand_name)
        brandName.text = subscription.brandName
        val productName = findViewById<TextView>(R.id.product_name)
        productName.text = subscription.productName
        val productWeight = findViewById<TextView>(R.id.product_weight)
        productWeight.text = subscription.packSize
        val productQuantity = findViewById<TextView>(R.id.quantity_text)
        productQuantity.text = subscription.quantity.toString()
        // When the selling price is below MRP, both are shown with MRP struck through; otherwise
        // product_price shows MRP and the MRP view is hidden. For example, sp 45 and mrp 50 show a
        // struck "₹50" beside "₹45".
        if (subscription.sp < subscription.mrp) {
            findViewById<TextView>(R.id.product_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mrp_text_normal).text = "₹" + CommonUtils.getFormattedPriceText(subscription.mrp)
            findViewById<TextView>(R.id.mrp_text_normal).paintFlags = findViewById<TextView>(R.id.mrp_text_normal).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.product_price).text = "₹" + CommonUtils.getFormattedPriceText(subscription.sp) + ""
        } else {
            findViewById<TextView>(R.id.product_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.product_price).text = "₹" + CommonUtils.getFormattedPriceText(subscription.mrp)
            findViewById<TextView>(R.id.mrp_text_normal).visibility = View.GONE
        }
        // The faded minus marks the floor, because onDecreaseQtyClick never lets the quantity go
        // below 1.
        if (subscription.quantity == 1) {
            findViewById<ImageView>(R.id.minus).setImageResource(R.drawable.ui_revamp_faded_minus)
        } else {
            findViewById<ImageView>(R.id.minus).setImageResource(R.drawable.ui_revamp_minus_product_item)
        }
        val productQuantitySubText = findViewById<TextView>(R.id.product_quantity)
        productQuantitySubText.text = "Qty : " + subscription.quantity
        val itemImage = findViewById<ImageView>(R.id.subscription_item_image)
        Glide.with(this)
                .load(subscription.imageUrl)
                .placeholder(R.drawable.ui_revamp_placeholder)
                .into(itemImage)
        // Temp shows the date range, perm hides it, and pause shows the dates but hides the
        // quantity controls and swaps the modify bar for the pause bar.
        if (modiftType == "subscription_temp") {
            setToolbarTitle(findViewById(R.id.toolbar_title), "Modify Temporarily")
            findViewById<ConstraintLayout>(R.id.start_end_date_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.updateSubscription_pause).visibility = View.GONE
        } else if (modiftType == "subscription_perm") {
            findViewById<ConstraintLayout>(R.id.start_end_date_layout).visibility = View.GONE
            setToolbarTitle(findViewById(R.id.toolbar_title), "Update Permanently")
            findViewById<LinearLayout>(R.id.updateSubscription_pause).visibility = View.GONE
        } else if (modiftType == "subscription_pause") {
            findViewById<ConstraintLayout>(R.id.start_end_date_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.product_quantity_layout).visibility = View.GONE
            setToolbarTitle(findViewById(R.id.toolbar_title), "Pause Subscription")
            findViewById<LinearLayout>(R.id.updateSubscription_pause).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.updateSubscription_mod).visibility = View.GONE
        }
        trackSnowPlowScreenViewEvent(modiftType)
        // Joins whichever of flat, block, society, area, city and pincode are non-null, each
        // followed by one space, so missing parts leave no double gaps and the text ends with a
        // space.
        var address = ""
        if (subscription.flatNo != null) {
            address += subscription.flatNo.toString() + " "
        }
        if (subscription.block != null) {
            address += subscription.block.toString() + " "
        }
        if (subscription.societyName != null) {
            address += subscription.societyName.toString() + " "
        }
        if (subscription.areaName != null) {
            address += subscription.areaName.toString() + " "
        }
        if (subscription.cityName != null) {
            address += subscription.cityName.toString() + " "
        }
        if (subscription.pincode != null) {
            address += subscription.pincode.toString() + " "
        }
        val userAddress = findViewById<TextView>(R.id.user_address)
        userAddress.text = address

        // Fires on each change the plus and minus handlers make; it restyles both buttons and, in
        // temp and perm modes, shows the modify bar only while the value differs from the saved
        // quantity.
        productQuantity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (findViewById<TextView>(R.id.quantity_text).text.toString() == "1") {
                    findViewById<ImageView>(R.id.minus).setImageResource(R.drawable.ui_revamp_faded_minus)
                } else {
                    findViewById<ImageView>(R.id.minus).setImageResource(R.drawable.ui_revamp_minus_product_item)
                }
                val value = findViewById<TextView>(R.id.quantity_text).text.toString()
                // The comparison is on strings: plus dims to 40% alpha exactly when the text
                // equals maxQty, e.g. maxQty 5 and text "5".
                if (value != subscription.maxQty.toString()) {
                    findViewById<ImageView>(R.id.plus).alpha = 1f
                } else {
                    findViewById<ImageView>(R.id.plus).alpha = .4f
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (modiftType == "subscription_perm" || modiftType == "subscription_temp") {
                    val value = findViewById<TextView>(R.id.quantity_text).text.toString()
                    // For example, with a saved quantity of 2, the text "3" shows the bar, and
                    // pressing minus back to "2" hides it again.
                    if (value == subscription.quantity.toString()) {
                        findViewById<LinearLayout>(R.id.updateSubscription_mod).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.updateSubscription_mod).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Sends one screen-view event with a fixed referrer and a mode-specific screen type, slug and
     * event name, using the subscription id as ScreenTypeID; an unrecognised mode sends nothing.
     */
    private fun trackSnowPlowScreenViewEvent(modiftType: String) {
        val map = HashMap<String, Any>()
        map["ReferrerSlug"] = "mysubscription"
        map["ReferrerType"] = "mysubscription"
        when (modiftType) {
            "subscription_temp" -> {
                map["ScreenType"] = "subscription_temporary_modify"
                map["ScreenTypeID"] = subscription.id!!.toLong()
                map["ScreenSlug"] = "subscription_temporary_modify"
                SPUtils.trackScreenViewEventWithCustomAttrs(this, map,
                        "Subscription_temporary_modify_shown")
            }
            "subscription_perm" -> {
                map["ScreenType"] = "subscription_permanent_modify"
                map["ScreenTypeID"] = subscription.id!!.toLong()
                map["ScreenSlug"] = "subscription_permanent_modify"
                SPUtils.trackScreenViewEventWithCustomAttrs(this, map,
                        "Subscription_permanent_modify_shown")
            }
            "subscription_pause" -> {
                map["ScreenType"] = "pausesubscription"
                map["ScreenTypeID"] = subscription.id!!.toLong()
                map["ScreenSlug"] = "pausesubscription"
                SPUtils.trackScreenViewEventWithCustomAttrs(this, map,
                        "pauseSubscription_Shown")
            }
        }
    }


    /**
     * The quantity buttons use plain listeners, so rapid taps all count; the date rows and both
     * update controls go through SingleClickListener.
     */
    private fun onClickAction() {
        findViewById<ImageView>(R.id.plus).setOnClickListener { view: View? -> onIncreaseQtyClick() }
        findViewById<ImageView>(R.id.minus).setOnClickListener { view: View? -> onDecreaseQtyClick() }
        findViewById<ConstraintLayout>(R.id.start_layout).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                onSetStartTimeClick()
            }
        })
        findViewById<ConstraintLayout>(R.id.end_layout).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                onSetEndTimeClick()
            }
        })
        // Both update controls apply the same rule: in temp mode an unchanged quantity only shows
        // a toast, while perm and pause go straight to onUpdateButtonClick.
        findViewById<TextView>(R.id.update_subscriotion_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (modiftType == "subscription_temp") {
                    // toInt throws on non-numeric text; every write to quantity_text in this class
                    // is a number's toString.
                    if (subscription.quantity != findViewById<TextView>(R.id.quantity_text)
                                    .text
                                    .toString()
                                    .toInt()) {
                        onUpdateButtonClick()
                    } else {
                        displayToast("Please change Quantity")
                    }
                } else {
                    onUpdateButtonClick()
                }
            }
        })
        findViewById<Button>(R.id.update_subscription_button).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (modiftType == "subscription_temp") {
                    if (subscription.quantity != findViewById<TextView>(R.id.quantity_text)
                                    .text
                                    .toString()
                                    .toInt()) {
                        onUpdateButtonClick()
                    } else {
                        displayToast("Please change Quantity")
                    }
                } else {
                    onUpdateButtonClick()
                }
            }
        })
    }

    /**
     * A value of 0 is left as is; from 1 the decrement reaches 0 and is reset to "1", so 3 becomes
     * 2 but 1 stays 1.
     */
    private fun onDecreaseQtyClick() {
        var value = findViewById<TextView>(R.id.quantity_text).text.toString().toInt()
        if (value != 0) {
            value--
            if (value == 0) {
                findViewById<TextView>(R.id.quantity_text).text = "1"
            } else {
                findViewById<TextView>(R.id.quantity_text).text = value.toString()
            }
        }
    }

    /**
     * Increments only while below maxQty; at the cap a toast names the limit. When maxQty is 0 or
     * less, every press is refused and the generic warning string is shown instead.
     */
    private fun onIncreaseQtyClick() {
        var value = findViewById<TextView>(R.id.quantity_text).text.toString().toInt()
        if (value < subscription.maxQty) {
            value++
            findViewById<TextView>(R.id.quantity_text).text = value.toString()
        } else {
            val msg = if (subscription.maxQty > 0) "You can not add more than " + subscription.maxQty + " quantity for this product" else resources.getString(R.string.MODIFY_SUBSCRIPTION_QUANTITY_WARNING)
            displayToast(msg)
        }
    }

    /**
     * Does nothing until a slot response has set mFromDate and mMininumDate. The picker opens on
     * the current end date and spans the minimum through one month later; Calendar.add clamps
     * month ends, so a minimum on the 31st before a 30-day month caps at the 30th.
     */
    private fun onSetEndTimeClick() {
        findViewById<LinearLayout>(R.id.slot_description_layout).visibility = View.GONE
        if (mFromDate != null && mMininumDate != null) {
            val maxCalander = Calendar.getInstance()
            maxCalander.timeInMillis = mMininumDate!!.timeInMillis
            maxCalander.add(Calendar.MONTH, 1)
            val listener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                val cal = Calendar.getInstance()
                // Calendar.set keeps the current time of day, so an end on the start's day is
                // later than the midnight start and passes the before() check in
                // onUpdateButtonClick.
                cal[year, month] = dayOfMonth
                val formattedDate = CommonUtils.getYMDFormattedDate(cal.time)
                // Unlike the start picker, the end choice is applied here at once, with no server
                // request.
                paramEndDate = formattedDate
                mToDate = cal
                val sdfParam = SimpleDateFormat("yyyy-MM-dd")
                val sdf = SimpleDateFormat("E, MMM dd, yyyy")
                val startDate: Date
                try {
                    val calStart = Calendar.getInstance()
                    // Formatting and parsing back strips the time of day before the date is shown
                    // as short weekday, short month, two-digit day and year.
                    calStart.time = sdfParam.parse(CommonUtils.getYMDFormattedDate(cal.time))
                    startDate = calStart.time
                    val strStartDate = sdf.format(startDate)
                    findViewById<TextView>(R.id.end_date_text).text = strStartDate
                    // The bottom summary mirrors the end date, as setTimeSlotByDcId also does.
                    findViewById<TextView>(R.id.sub_start_date_bottom).text = strStartDate
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            val dialog = DatePickerDialog(this, listener,
                    mToDate!![Calendar.YEAR], mToDate!![Calendar.MONTH],
                    mToDate!![Calendar.DAY_OF_MONTH])
            val dpd = dialog.datePicker
            dpd.minDate = mMininumDate!!.time.time
            dialog.datePicker.maxDate = maxCalander.time.time
            dialog.show()
        }
    }

    /**
     * Same bounds as the end picker, but it opens on the start date. The chosen day is not stored;
     * it becomes the date of a new slot request, and that response resets start, end and minimum.
     */
    private fun onSetStartTimeClick() {
        findViewById<LinearLayout>(R.id.slot_description_layout).visibility = View.GONE
        if (mFromDate != null && mMininumDate != null) {
            val maxCalander = Calendar.getInstance()
            maxCalander.timeInMillis = mMininumDate!!.timeInMillis
            maxCalander.add(Calendar.MONTH, 1)
            val listener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                val cal = Calendar.getInstance()
                cal[year, month] = dayOfMonth
                getTimeSlotAfrerDate(CommonUtils.getYMDFormattedDate(cal.time))
            }
            val dialog = DatePickerDialog(this, listener,
                    mFromDate!![Calendar.YEAR], mFromDate!![Calendar.MONTH],
                    mFromDate!![Calendar.DAY_OF_MONTH])
            val dpd = dialog.datePicker
            dpd.minDate = mMininumDate!!.time.time
            dialog.datePicker.maxDate = maxCalander.time.time
            dialog.show()
        }
    }

    /**
     * Temp and pause first re-ask for slots on the current start date, with this activity's
     * earlier slot observers removed, so setTimeSlotByDcId does not run and the chosen dates
     * survive. Perm skips slots and dates. Any exception while building a request is recorded to
     * Crashlytics and closes the screen.
     */
    private fun onUpdateButtonClick() {
        try {
            if (modiftType == "subscription_temp" || modiftType == "subscription_pause") {
                val timeSlotRequestDto = TimeSlotRequestDto()
                timeSlotRequestDto.customerID = user.id
                timeSlotRequestDto.productID = subscription.productId!!.toLong()
                timeSlotRequestDto.date = CommonUtils.getYMDFormattedDate(mFromDate!!.time)
                if (mSubscriptionListViewModel.mApiTimeSlotByDcIdLiveData.hasObservers()) {
                    mSubscriptionListViewModel.mApiTimeSlotByDcIdLiveData.removeObservers(this)
                    mSubscriptionListViewModel.mApiTimeSlotByDcIdLiveData = EventLiveData()
                }
                mSubscriptionListViewModel.getTimeSlotAfterDate(timeSlotRequestDto)
                        .observe(this) { timeSlotResponse ->
                            if (timeSlotResponse.statusCode == 200) {
                                val timeSlotsByDcDto = timeSlotResponse.data
                                // true only when the response explicitly carries an empty slot list
                                val flag = timeSlotsByDcDto?.slots?.size == 0
                                // A null data or null slot list therefore counts as available and
                                // the update goes ahead; only an explicitly empty list shows the
                                // no-slot warning.
                                if (!flag) {
                                    findViewById<LinearLayout>(R.id.slot_description_layout).visibility = View.GONE
                                    findViewById<TextView>(R.id.slot_description).text = ""
                                    // If either calendar is still null, nothing is sent and no
                                    // message is shown.
                                    if (mFromDate != null && mToDate != null) {
                                        // A start after the end shows the date warning instead.
                                        // Same-day ranges pass: either both are the identical
                                        // midnight set by a slot response, or the picked end
                                        // carries a later time of day.
                                        if (mFromDate!!.before(mToDate) || mFromDate == mToDate) {
                                            val updateDto = TempUpdateDto()
                                            updateDto.id = subscription.id
                                            // After only a slot response, both of these hold the
                                            // same day.
                                            updateDto.startDate = paramStartDate
                                            updateDto.endDate = paramEndDate
                                            updateDto.frequencyId = subscription.frequencyId!!.toLong()
                                            updateDto.slotId = subscription.slotId.toString()
                                            updateDto.productId = subscription.productId.toString()
                                            updateDto.customerId = subscription.customerId
                                            updateDto.sellerId = subscription.sellerId
                                            updateDto.promotionId = null
                                            updateDto.startTime = subscription.startTime
                                            updateDto.endTime = subscription.endTime
                                            updateDto.week_days = null
                                            updateDto.timing = subscription.timing
                                            updateDto.priceFactor = subscription.priceFactor.toString()
                                            // A pause is sent as the same temporary update over
                                            // the chosen range, with quantity "0".
                                            if (modiftType == "subscription_temp") {
                                                updateDto.qty = findViewById<TextView>(R.id.quantity_text).text.toString()
                                            } else if (modiftType == "subscription_pause") {
                                                updateDto.qty = "0"
                                            }
                                            mSubscriptionListViewModel.modifyTemporarlySubscription(updateDto)
                                        } else {
                                            findViewById<TextView>(R.id.slot_description).text = resources.getString(R.string.MY_SUBSCRIPTION_DATE_WARNING)
                                            findViewById<LinearLayout>(R.id.slot_description_layout).visibility = View.VISIBLE
                                        }
                                    }
                                } else {
                                    findViewById<TextView>(R.id.slot_description).text = resources.getString(R.string.MY_SUBSCRIPTION_NO_SLOT_WARNING)
                                    findViewById<LinearLayout>(R.id.slot_description_layout).visibility = View.VISIBLE
                                }
                            } else {
                                displayToast("Error occured")
                            }
                        }
            } else if (modiftType == "subscription_perm") {
                // Keeps the subscription's own start date, frequency, slot and product and changes
                // only the quantity; status and week days are sent as null.
                val permDto = PermenentUpdateDto()
                permDto.id = subscription.id
                permDto.startDate = subscription.startDate
                permDto.frequencyId = subscription.frequencyId!!.toLong()
                permDto.slotId = subscription.slotId.toString()
                permDto.productId = subscription.productId.toString()
                permDto.customerId = subscription.customerId
                permDto.sellerId = subscription.sellerId
                permDto.promotionId = null
                permDto.qty = findViewById<TextView>(R.id.quantity_text).text.toString()
                permDto.status = null
                permDto.week_days = null
                mSubscriptionListViewModel.modifyPermenentlySubscription(permDto)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            finish()
        }
    }

    /**
     * Yes runs the same temp-mode quantity check as the update buttons and dismisses the dialog
     * either way, so an unchanged temp quantity leaves the user on this screen with a toast; No
     * closes the screen without sending anything.
     */
    private fun saveChangesDialog() {
        val title = resources.getString(R.string.save_changes)
        val description = resources.getString(R.string.save_changes_desc)
        val dialog = getCommonDialog(this, R.drawable.ui_revamp_save_changes, title, description, false)
        dialog.findViewById<TextView>(R.id.dialog_button_ok).text = resources.getString(R.string.yes)
        dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).visibility = View.VISIBLE
        dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).text = resources.getString(R.string.no)
        dialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (modiftType == "subscription_temp") {
                    if (subscription.quantity != findViewById<TextView>(R.id.quantity_text)
                                    .text
                                    .toString()
                                    .toInt()) {
                        onUpdateButtonClick()
                    } else {
                        displayToast("Please change Quantity")
                    }
                } else {
                    onUpdateButtonClick()
                }
                dialog.dismiss()
            }
        })
        dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                finish()
            }
        })
        dialog.show()
    }

    /**
     * Registered once, from onCreate. Both update paths end here and share the success dialog,
     * while a non-200 status only shows a toast and keeps the screen open.
     */
    private fun setLiveData() {
        mSubscriptionListViewModel.modifyPermenentlySubscriptionResponse().observe(this) { permanentResponse ->
            if (permanentResponse.statusCode == 200) {
                val data = permanentResponse.data
                afterUpdateDialog(data)
            } else {
                displayToast("Error occured")
            }
        }
        mSubscriptionListViewModel.modifyTemporarlySubscriptionResponse().observe(this) { temporaryResponse ->
            if (temporaryResponse.statusCode == 200) {
                val data = temporaryResponse.data
                afterUpdateDialog(data)
            } else {
                displayToast("Error occured")
            }
        }
    }

    /**
     * A null date asks for the defaults at start-up, and the start picker passes its chosen day.
     * Observers this activity left on the slot LiveData are removed and the field is replaced
     * first, so an earlier handler does not run again.
     */
    private fun getTimeSlotAfrerDate(selectedDate: String?) {
        val timeSlotRequestDto = TimeSlotRequestDto()
        timeSlotRequestDto.customerID = user.id
        timeSlotRequestDto.productID = subscription.productId!!.toLong()
        timeSlotRequestDto.date = selectedDate
        if (mSubscriptionListViewModel.mApiTimeSlotByDcIdLiveData.hasObservers()) {
            mSubscriptionListViewModel.mApiTimeSlotByDcIdLiveData.removeObservers(this)
            mSubscriptionListViewModel.mApiTimeSlotByDcIdLiveData = EventLiveData()
        }
        mSubscriptionListViewModel.getTimeSlotAfterDate(timeSlotRequestDto).observe(this) { timeSlotResponse ->
            if (timeSlotResponse.statusCode == 200) {
                setTimeSlotByDcId(timeSlotResponse.data)
            } else {
                displayToast("Error occured")
            }
        }
    }

    /**
     * The response's date becomes both start and end at midnight, and its minDate becomes the
     * picker floor. A parse failure is logged and recorded, and the calendars keep their earlier
     * values.
     */
    private fun setTimeSlotByDcId(timeSlotsByDcDto: TimeSlotsByDcDto?) {
        val sdfParam = SimpleDateFormat("yyyy-MM-dd")
        try {
            val cal = Calendar.getInstance()
            cal.time = sdfParam.parse(timeSlotsByDcDto?.date)
            val minCal = Calendar.getInstance()
            minCal.time = sdfParam.parse(timeSlotsByDcDto?.minDate)
            mFromDate = GregorianCalendar(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
            mToDate = GregorianCalendar(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
            mMininumDate = GregorianCalendar(minCal[Calendar.YEAR], minCal[Calendar.MONTH], minCal[Calendar.DAY_OF_MONTH])
        } catch (e: ParseException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }


        // Both params are set to the same day here, so every fresh response gives a one-day range
        // until the end picker is used.
        paramStartDate = CommonUtils.getYMDFormattedDate(mToDate!!.time)
        paramEndDate = CommonUtils.getYMDFormattedDate(mFromDate!!.time)
        // Captured only from the first response; later responses after a start pick change the
        // params but not this baseline, which is how onBackPressed detects an edit.
        if (backStartDate == "" && backEndDate == "") {
            backStartDate = CommonUtils.getYMDFormattedDate(mToDate!!.time)
            backEndDate = CommonUtils.getYMDFormattedDate(mFromDate!!.time)
        }
        val sdf = SimpleDateFormat("E, MMM dd, yyyy")
        val startDate: Date
        val endDate: Date
        try {
            val calStart = Calendar.getInstance()
            calStart.time = sdfParam.parse(CommonUtils.getYMDFormattedDate(mFromDate!!.time))
            startDate = calStart.time
            val calEnd = Calendar.getInstance()
            calEnd.time = sdfParam.parse(CommonUtils.getYMDFormattedDate(mToDate!!.time))
            endDate = calEnd.time
            val strEndDate = sdf.format(endDate)
            val strStartDate = sdf.format(startDate)
            // start_date_text shows the start date, while end_date_text and the bottom summary
            // show the end date.
            findViewById<TextView>(R.id.start_date_text).text = strStartDate
            findViewById<TextView>(R.id.end_date_text).text = strEndDate
            findViewById<TextView>(R.id.sub_start_date_bottom).text = strEndDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses the success text and image by mode; a pause also sends an AppsFlyer event keyed by
     * the subscription id. OK sets RESULT_OK with the launching intent and closes the screen.
     */
    private fun afterUpdateDialog(data: Subscription?) {
        var dialog = Dialog(this)
        var title = ""
        var description = ""
        if (modiftType == "subscription_temp" || modiftType == "subscription_perm") {
            title = resources.getString(R.string.update_success)
            description = resources.getString(R.string.update_success_desc)
            dialog = getCommonDialog(this, R.drawable.ui_revamp_modified_sucess, title, description, false)
        } else if (modiftType == "subscription_pause") {
            val afEventValues = HashMap<String, Any>()
            afEventValues["af_order_id"] = subscription.id!!
            trackEventAppsFlyer("af_subscription_pause", afEventValues)
            title = resources.getString(R.string.pause_success)
            description = resources.getString(R.string.pause_success_desc)
            dialog = getCommonDialog(this, R.drawable.ui_revamp_pause_image, title, description, false)
        }
        dialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = intent
                setResult(RESULT_OK, intent)
                finish()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Closes at once when nothing changed, otherwise offers the save dialog. Temp checks the
     * quantity and both dates, perm only the quantity, and pause only the dates; in any other mode
     * the press does nothing.
     */
    override fun onBackPressed() {
        //if quantity and date Changed then show save dialog
        if (modiftType == "subscription_temp") {
            val value = findViewById<TextView>(R.id.quantity_text).text.toString()
            if (value == subscription.quantity.toString() && paramStartDate == backStartDate && paramEndDate == backEndDate) {
                finish()
            } else {
                saveChangesDialog()
            }
        } else if (modiftType == "subscription_perm") {
            val value = findViewById<TextView>(R.id.quantity_text).text.toString()
            if (value != subscription.quantity.toString()) {
                saveChangesDialog()
            } else {
                finish()
            }
        } else if (modiftType == "subscription_pause") {
            // For example, a start pick whose response returns a day other than the baseline sets
            // both params to that day, so the dialog appears.
            if (paramStartDate == backStartDate && paramEndDate == backEndDate) {
                finish()
            } else {
                saveChangesDialog()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button goes through onBackPressed, so it gets the same unsaved-change
        // check.
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
