/*
 * Drives a screen where a user sets up a recurring subscription for one product: it shows the
 * product and its price for a chosen quantity, lets the user pick a delivery frequency from chips
 * and then a start date and slot, can apply a coupon, and posts the subscription. Data arrives
 * through view model live data registered in setLiveData: frequency lists become chips, coupon
 * responses drive the offers card, and a successful subscribe response opens the thank-you screen.
 * Slot responses, observed separately in getTimeSlotByDcId, fill the start date, minimum date and
 * delivery charges. The chip group listener holds the selection state together: checking a chip
 * sets mFreqId and opens either a day-picking bottom sheet or the date picker, and clearing it
 * resets frequency, date, slot and day lists at once. startSubscription reads all of that shared
 * state and posts only when profile, address, frequency, slot and day choices pass, checked in
 * that order.
 */
package com.bralefen.app.v2.subscribe.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.moengage.core.Properties
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.address.activity.AddAddressActivity
import com.bralefen.app.v2.address.activity.ProfileActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.subscribe.fragments.BottomSheet
import com.bralefen.app.v2.subscribe.fragments.CouponTncBottomSheet
import com.bralefen.app.v2.subscribe.fragments.TncBottomSheet
import com.bralefen.app.v2.subscribe.interfaces.SelectDateAndTimeSlot
import com.bralefen.app.v2.subscribe.model.Frequency
import com.bralefen.app.v2.subscribe.model.SubscribeProduct
import com.bralefen.app.v2.subscribe.model.SubscriptionSuccess
import com.bralefen.app.v2.subscribe.model.UserCoupon
import com.bralefen.app.v2.subscribe.viewmodel.SubscribeViewmodel
import com.bralefen.app.v2.subscription.dto.TimeSlotDto
import com.bralefen.app.v2.subscription.dto.TimeSlotRequestDto
import com.bralefen.app.v2.subscription.dto.TimeSlotsByDcDto
import com.bralefen.app.v2.thankyou.activity.ThankYouActivity
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.utils.SingleClickListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet

import kotlinx.android.synthetic.main.activity_subscribe.*

class SubscribeActivity : BaseActivity(), SelectDateAndTimeSlot {
    // The product being subscribed, set from the launching intent in onCreate and replaced by the
    // first product of a refreshed cart response when isJavelinEnabled is true. Many methods
    // force-unwrap it, so it must be set before init runs.
    private var product: Product? = null
    private lateinit var mSubscribeViewmodel: SubscribeViewmodel
    // Chosen start date string; null means no date is picked, which lets the date picker's cancel
    // button clear the frequency chip. It is parsed with the "yyyy-MM-dd" pattern when shown and
    // is sent as the subscription's start date.
    private var mSelectedStartDate: String? = null
    private var mCurrentDate: Calendar? = null
    // Earliest date the picker allows, taken from the slot response's minDate. While it is null
    // the date picker cannot open and the screen closes with an error toast instead.
    private var mMininumDate: Calendar? = null
    // Selected frequency id, equal to the checked chip's id; 0 means none and blocks
    // startSubscription. Values 4 and 6 open the day-picking bottom sheet and require a weekday
    // list or a month-day list respectively.
    private var mFreqId: Int = 0
    // Id of the chip last tapped, recorded by each chip's click listener so that the group
    // listener's cleared branch can restyle that chip once checkedId has become NO_ID.
    private var checkedChipId: Int =0
    // Frequencies currently shown as chips; the group listener walks it to reset every chip's
    // style before highlighting the checked one.
    private var mFreqList: java.util.ArrayList<Frequency> = ArrayList()
    // Slot id for the chosen start date. Both null (no slots for the date) and 0 (nothing picked
    // yet, or the selection was cleared) make startSubscription ask for a date.
    private var timeslotId: Int?=0
    // Weekday numbers handed back for frequency 4; seven entries turn the request into frequency 1
    // with no weekday list.
    private var selectedWeekdays: java.util.ArrayList<Int> = ArrayList()
    // Month days handed back for frequency 6, sent unchanged as the request's monthly list.
    private var selectedMonthdays: java.util.ArrayList<Int> = ArrayList()
    // Logged-in user loaded from shared preferences; it is re-read after the profile or address
    // screens return so startSubscription sees the updated name, email and address fields.
    private lateinit var user: User
    // Applied coupon id, with -1 meaning none; only a value other than -1 is sent as coupid and
    // reported as coupon_used.
    private var couponId = -1
    // Coupons fetched for this user and product; null until the coupon response arrives, and
    // openBestOffersBottomSheet does nothing while it is null.
    private var couponList: ArrayList<UserCoupon>? = null
    // Offers sheet, created only when the offers card is tapped; dismissCouponView checks
    // isInitialized before touching it.
    private lateinit var bestOffers: CouponTncBottomSheet

    // Delivery charges copied from the first slot or from the slot passed to setSelectedStartDate,
    // then handed to the charges dialog behind the info icon; all three stay 0.0 until a dated
    // slot is shown.
    private var allMilkCharge: Double = 0.0
    private var otherCharge: Double = 0.0
    private var otherAndAllMilkCharge: Double = 0.0

    // Resets the coupon id and swaps the success card for the offers card, as removeCoupon does,
    // but without calling the offers sheet's removeCoupon; the appliedFromList 2 success path uses
    // it.
    private fun removeOldCoupon() {
        couponId = -1
        findViewById<CardView>(R.id.coupon_success_layout).visibility = View.GONE
        findViewById<CardView>(R.id.view_best_offers_layout).visibility = View.VISIBLE
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val title = findViewById<TextView>(R.id.toolbar_title)
        setToolBarData(toolbar, title, "Subscribe")
        mSubscribeViewmodel =
            ViewModelProviders.of(this).get(SubscribeViewmodel::class.java)
        // The stored user is force-unwrapped, so this screen expects a logged-in user already
        // saved in preferences.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        // The launching intent must carry a Product under "product_item"; a missing extra throws
        // here.
        product = intent.getParcelableExtra<Parcelable>("product_item")!! as Product
        // user and product are assigned before init because init renders the product and requests
        // slots with user.id and product.id; observers are registered before those first requests
        // go out.
        setLiveData()
        init()
        setProgressBar()
        setNetworkDetector()
        // Coupons are requested once per creation; the response reaches handleCoupons through the
        // observer registered in setLiveData.
        mSubscribeViewmodel.getCoupons(user.id!!, product!!.id.toString())


    }

    // ViewModelProviders returns one instance per activity and class, so the base class receives
    // the same SubscribeViewmodel held in mSubscribeViewmodel.
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(SubscribeViewmodel::class.java)
    }

    // Clearing the check makes the group listener run its NO_ID branch when a chip was checked,
    // which hides the date, address and start sections and resets the selection fields.
    override fun getNewData() {
        chip_group.clearCheck()
    }

    // Renders the product and address, requests the initial slot data with no date so that the
    // minimum start date becomes known, requests the frequency list, and wires every click and
    // text listener on the screen.
    @SuppressLint("SetTextI18n")
    private fun init() {
        setProduct()
        setAddress()
        getTimeSlotByDcId(null)
        mSubscribeViewmodel.getFrequencies()
        // With single selection, checking one chip unchecks the previous one, so the listener
        // deals with one id at a time.
        chip_group.setSingleSelection(true)
        chip_group.setOnCheckedChangeListener(ChipGroup.OnCheckedChangeListener { group, checkedId ->
            if (checkedId != View.NO_ID) {
                val chip = group.findViewById<Chip>(checkedId)
                val childCount = group.childCount
                for (cakeSizeChip in 0 until childCount) {
                    val v =
                        group.getChildAt(cakeSizeChip)
                    v.isClickable = true
                }
                // Every frequency chip is first reset to the unselected style and the checked chip
                // then gets the highlighted colours, so exactly one chip looks selected.
                for (i in mFreqList) {
                    val mChip = group.findViewById<Chip>(i.id!!.toInt())
                    mChip.setChipBackgroundColorResource(R.color.white)
                    mChip.setChipStrokeColorResource(R.color.black2d383c)
                    mChip.setChipStrokeWidthResource(R.dimen.margin1)
                    mChip.setTextColor(resources.getColor(R.color.black2d383c))
                    mChip.typeface =
                        ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                }
                chip.setChipStrokeColorResource(R.color.color_ea5f)
                chip.setChipStrokeWidthResource(R.dimen.margin1)
                chip.setChipBackgroundColorResource(R.color.color_ea5f)
                chip.setTextColor(resources.getColor(R.color.white))
                chip.typeface =
                    ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                // Opens either the day-picking sheet or the date picker; see setFrequecyData.
                setFrequecyData(checkedId)
            } else {
                val chip = group.findViewById<Chip>(checkedChipId)
                chip.setChipBackgroundColorResource(R.color.white)
                chip.setChipStrokeColorResource(R.color.black2d383c)
                chip.setChipStrokeWidthResource(R.dimen.margin1)
                chip.setTextColor(resources.getColor(R.color.black2d383c))
                // Hiding the date and address rows sends the user back to choosing a frequency
                // first.
                findViewById<ConstraintLayout>(R.id.date_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.address_layout).visibility = View.GONE
                // All selection state returns to its initial values, so startSubscription will
                // again ask for a frequency.
                mSelectedStartDate = null
                timeslotId = 0
                mFreqId = 0
                selectedWeekdays = ArrayList()
                selectedMonthdays = ArrayList()
                findViewById<RelativeLayout>(R.id.start_sub_layout).visibility = View.GONE
            }

        })
        // Tapping the date row reopens the date picker; a picked date goes through
        // getTimeSlotByDcId again and replaces the slot.
        findViewById<ConstraintLayout>(R.id.date_layout).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                onSetSubScriptionStartDate()
            }})
        plus.setOnClickListener {
            onIncreaseQtyClick()
        }
        minus.setOnClickListener {
            onDecreaseQtyClick()
        }
        // The watcher runs on every text change, including those made by onDecreaseQtyClick and
        // onIncreaseQtyClick, and only swaps the button icons.
        quantity_text.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // At quantity 1 the minus icon turns grey, since onDecreaseQtyClick never shows a
                // value below 1.
                if (quantity_text.text.toString().equals("1")) {
                    minus.setImageResource(R.drawable.basket_minus_grey_vector)
                } else {
                    minus.setImageResource(R.drawable.basket_minus_red_vector)
                }

                // The cap compared against depends on isJavelinEnabled: maxQuant when true,
                // maxQuantSubscription otherwise, matching the limits enforced in
                // onIncreaseQtyClick.
                val isJavelinEnabled = SdkHelper.isJavelinEnabled(this@SubscribeActivity)
                 if (isJavelinEnabled) {
                    if (quantity_text.text.toString().equals(product!!.maxQuant)) {
                        plus.setImageResource(R.drawable.ic_plus_icon_disabled)

                    } else {
                        plus.setImageResource(R.drawable.ic_plus_icon)
                    }
                } else {
                    if (quantity_text.text.toString() == product!!.maxQuantSubscription.toString()) {
                        plus.setImageResource(R.drawable.ic_plus_icon_disabled)
                    } else {
                        plus.setImageResource(R.drawable.ic_plus_icon)
                    }
                }


            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        // Start button; its row becomes visible only after a start date and slot are set.
        findViewById<RelativeLayout>(R.id.start_sub_layout).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                startSubscription()
            }})
        // Opens the address editor that matches the flatbed status; nothing happens while that
        // status is null.
        findViewById<RelativeLayout>(R.id.address_layout).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (getFlatbedStatus()!=null) {
                    val flatbedStatus = getFlatbedStatus()!!
                    showAddressPage( flatbedStatus.isFlatbedEnabled )
                }
            }})
        // Shows the three charges saved from the current slot.
        info_icon.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                getDeliveryChargesDialog(this@SubscribeActivity, allMilkCharge, otherCharge, otherAndAllMilkCharge)
            }})
        // Clears the applied coupon through removeCoupon, which also resets the offers sheet's own
        // coupon state.
        findViewById<TextView>(R.id.remove_coupon).setOnClickListener(
            object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    displayNewToast("Applied Coupon has been removed.")
                    removeCoupon()
                }
            }
        )
        // The offers sheet opens only once the coupon list has loaded.
        findViewById<CardView>(R.id.view_best_offers_layout).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                openBestOffersBottomSheet()
            }
        })
    }

    // Re-reads the user first, so the text reflects changes saved by the address screens. With
    // flatbed enabled getUserAddressV2 supplies the text; otherwise, and when the status is null,
    // getUserAddress does.
    private fun setAddress() {
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        if (getFlatbedStatus()!=null) {
            val flatbedStatus = getFlatbedStatus()!!
            if (flatbedStatus.isFlatbedEnabled) {
              findViewById<TextView>(R.id.address_text).text = getUserAddressV2()
            } else {
              findViewById<TextView>(R.id.address_text).text = getUserAddress()
            }
        } else {
            findViewById<TextView>(R.id.address_text).text = getUserAddress()
        }

    }


    // The quantity lives only in quantity_text. Example: 3 becomes 2; 1 becomes 0 and is written
    // back as 1, so the shown minimum stays 1. A 0 leaves the quantity untouched. setProduct then
    // recomputes the prices.
    private fun onDecreaseQtyClick() {
        var zeroValue = quantity_text.text.toString().toInt()
        if (zeroValue != 0) {
            zeroValue -= 1
            if (zeroValue == 0) {
                quantity_text.text = 1.toString()
            } else {
                quantity_text.text = zeroValue.toString()
            }
            setProduct()
        }
    }

    // Raises the quantity by one up to a cap, else shows a toast; with maxQuantSubscription 5 and
    // quantity 5 only the toast appears. When isJavelinEnabled is true the cap is maxQuant
    // instead.
    private fun onIncreaseQtyClick() {
        var countProduct = quantity_text.text.toString().toInt()
        val isJavelinEnabled = SdkHelper.isJavelinEnabled(this)
        if (isJavelinEnabled) {
            if (countProduct < product!!.maxQuant!!.toInt()) {
                countProduct += 1
                quantity_text.text = countProduct.toString()
                // Prices are not redrawn here; the cart response observed in setLiveData replaces
                // product and then calls setProduct.
                requestJavelinData()
            } else {
                displayNewToast("You can add upto " + product!!.maxQuant + " quantities.")
            }
        } else {
            if (countProduct < product!!.maxQuantSubscription) {
                countProduct += 1
                quantity_text.text = countProduct.toString()
                setProduct()
            } else {
                displayNewToast("You can add upto " + product!!.maxQuantSubscription + " quantities.")
            }
        }
    }

    // Stores the frequency id first, since the day-picking callbacks and startSubscription read
    // mFreqId. Ids 4 and 6 open BottomSheet with the id and product so the user picks days there;
    // every other id goes straight to the date picker.
    private fun setFrequecyData(freqType: Int) {
        mFreqId = freqType
        if (freqType == 4) {
            // The sheet is given this activity, which implements SelectDateAndTimeSlot.
            val bottomSheet = BottomSheet(this)
            val bundle = Bundle()
            bundle.putInt("freq_type", mFreqId)
            bundle.putParcelable("product_item", product)
            bottomSheet.arguments = bundle
            bottomSheet.show(
                supportFragmentManager,
                "BottomSheet"
            )
        } else if (freqType == 6) {
            val bottomSheet = BottomSheet(this)
            val bundle = Bundle()
            bundle.putInt("freq_type", mFreqId)
            bundle.putParcelable("product_item", product)
            bottomSheet.arguments = bundle
            bottomSheet.show(
                supportFragmentManager,
                "BottomSheet"
            )
        } else {
            onSetSubScriptionStartDate()

        }
    }

    // Shows a date picker bounded by mMininumDate and one month after it; the picked date is
    // formatted and passed to getTimeSlotByDcId, whose response fills the slot and start date.
    // With no minimum date the screen shows an error and finishes.
    private fun onSetSubScriptionStartDate() {
        if (mMininumDate != null) {
            // The maximum is a separate Calendar, so adding a month leaves mMininumDate unchanged.
            // Calendar.add clamps the day, so a minimum on the 31st of a month followed by a
            // 30-day month gives a maximum on the 30th.
            val maximumDate = Calendar.getInstance()
            maximumDate.timeInMillis = mMininumDate!!.timeInMillis
            maximumDate.add(Calendar.MONTH, 1)
            val calendar = Calendar.getInstance()
            val  mStartDate = DatePickerDialog.OnDateSetListener {view, year, month, dayOfMonth
                ->
                val c = Calendar.getInstance()
                // Sets year, month and day on a calendar made from the current time, so the time
                // of day stays that of the moment of picking.
                c[year, month] = dayOfMonth
                mSelectedStartDate =
                    CommonUtils.getYMDFormattedDate(c.time)
                getTimeSlotByDcId(mSelectedStartDate)
            }

            val dialog = DatePickerDialog(
                this,
                R.style.DialogTheme2, mStartDate,
                mMininumDate!!.get(Calendar.YEAR), mMininumDate!!.get(Calendar.MONTH),
                mMininumDate!!.get(Calendar.DAY_OF_MONTH)
            )
            // Both limits are epoch milliseconds taken from the calendars.
            dialog.datePicker.minDate = mMininumDate!!.time.time
            dialog.datePicker.maxDate = maximumDate.time.time
            dialog.show()

            // Cancel clears the frequency chip only when no start date was chosen before, so an
            // earlier choice survives a cancelled change; the cancel listener below clears it on
            // any cancel such as back or an outside tap.
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel)) { dialog, which ->
                if (mSelectedStartDate == null){
                    chip_group.clearCheck()
                }

            }

               dialog.setOnCancelListener {
                   chip_group.clearCheck()
            }




        } else {
            // The minimum date comes only from a parsed slot response; without it the picker has
            // no bounds.
            val errorMessage = resources.getString(R.string.something_went_wrong)
            displayToast(errorMessage)
            finish()
        }
    }

    // Registers the long-lived observers with this activity as lifecycle owner; slot data is
    // observed separately in getTimeSlotByDcId because its live data is replaced for each request.
    private fun setLiveData() {
        mSubscribeViewmodel.getFrequenciesResponse().observe(this, Observer {
            // A non-200 response only shows a generic toast and builds no chips.
            if (it.statusCode == 200) {
                setFrequenciesData(it.data)
            } else {
                displayToast("Error occured")
            }
        })
        mSubscribeViewmodel.applyPromocodeResponse().observe(this, Observer {
            if (it.statusCode == 200) {
                // The appliedFromList carried by the response picks the branch of
                // setSuccessCouponUI or setFailureCouponUI to run.
                it.data?.let { data -> setSuccessCouponUI(it.appliedFromList,data) }
            } else {
                setFailureCouponUI(it.appliedFromList, it.message)
            }
        })
        mSubscribeViewmodel.subscriptionForOtherAddressResponse().observe(this, Observer {
            it.statusCode
        })
        mSubscribeViewmodel.subscribeProductResponse().observe(this, Observer {

            if (it.statusCode == 200) {
                // Analytics are sent before navigating away.
                trackSubscriptionEvent(it)
                trackSnowPlowScreenViewEvent(it.data)
                val intent = Intent(
                    this,
                    ThankYouActivity::class.java
                )
                // ThankYouActivity receives the start date under "subscription" and the
                // subscription id under "order_id".
                intent.putExtra("subscription", mSelectedStartDate)
                intent.putExtra("order_id", it.data?.mSubscriptionId)
                // FLAG_ACTIVITY_FORWARD_RESULT passes any pending result request of this activity
                // on to ThankYouActivity, which matters because this screen finishes right after.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                finish()

            }
        })
        mSubscribeViewmodel.observeCoupons().observe(this, Observer {
            if (it.statusCode == 200) {
                // handleCoupons stores the list and updates the offers card.
                handleCoupons(it.data!!)
            }
        })
        mSubscribeViewmodel.observeCartProductsJavelin().observe(this, Observer {
            if (it.statusCode == 200) {
                // requestJavelinData sends a one-item list, and the first returned entry replaces
                // product before setProduct redraws the prices.
                val products = it.data!!.products
                product = products!![0]
                setProduct()
            }

        })
    }


    private fun setStyledText(isSuccess: Boolean=false) {
    }
    // Redraws everything about the product: the delivery note, the name with a semibold brand
    // prefix, pack size, prices for the current quantity, offer badge, food type icon and image.
    // It runs after quantity changes and after a cart refresh.
    private fun setProduct() {

        // Retrieve the typefaces from the resources.
        val mPoppins = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
        val robotFont = ResourcesCompat.getFont(this, R.font.proxima_nova_reg)

        // The note is a semibold "NOTE:" span followed by the note string in the regular face.
        val ss1 = SpannableString("NOTE:")
        CustomTypefaceSpan("", mPoppins)?.let {
            ss1.setSpan(
            it,
            0,
            ss1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )}

        val string = resources.getString(R.string.delivery_charge_note_for_orders)
        val ss2 = SpannableString(" $string")
        CustomTypefaceSpan("", robotFont)?.let {
            ss2.setSpan(
            it,
            0,
            ss2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )}
        findViewById<TextView>(R.id.delivery_note_text).text = TextUtils.concat(ss1, ss2)

        // With a brand "X", the name reads "X - " in semibold followed by the plain product name.
        if (!TextUtils.isEmpty(product!!.mBrandName)) {
            val brandName = product!!.mBrandName + " - "
            val brandText = SpannableString(brandName)
            CustomTypefaceSpan("", mPoppins)?.let {
                brandText.setSpan(
                it,
                0,
                brandText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )}
            findViewById<TextView>(R.id.product_name).text =
                TextUtils.concat(brandText, product!!.name)
        } else {
            findViewById<TextView>(R.id.product_name).text = (product!!.name)
        }
        findViewById<TextView>(R.id.product_weight).text = product!!.packSize
        val mrp: Double = product!!.mrp
        // Quantity is read back from the text view each time.
        val quantity = quantity_text.text.toString().toInt()

        // When mrp is not above discountedPrice there is no discount, so only mrp times quantity
        // is shown. Example: mrp 50, discountedPrice 45 and quantity 2 give a struck-through 100
        // and a price of 90.
        if (mrp <= product!!.discountedPrice) {
            findViewById<TextView>(R.id.product_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.product_price).text =
                getString(R.string.rupee).toString() + "" + CommonUtils.getFormattedPriceText(
                    quantity * product!!.mrp
                )
            findViewById<TextView>(R.id.mrp_text_normal).visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.mrp_text_normal).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mrp_text_normal).text =
                resources.getString(R.string.rupee_symbol).toString() + "" + CommonUtils.getFormattedPriceText(
                    product!!.mrp * quantity
                )
            // The strike flag is OR-ed in so the view's other paint flags survive.
            findViewById<TextView>(R.id.mrp_text_normal).setPaintFlags(findViewById<TextView>(R.id.mrp_text_normal).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)

            findViewById<TextView>(R.id.product_price).text =
                getString(R.string.rupee_symbol).toString() + "" + CommonUtils.getFormattedPriceText(
                    product!!.discountedPrice * quantity
                ) + ""
        }
        // The badge shows offerPrice cut to a whole number, so 12.5 appears as 12 OFF after the
        // rupee symbol.
        if (product!!.offerPrice > 0) {
            findViewById<TextView>(R.id.txtPromoAddSavings).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txtPromoAddSavings).bringToFront()
            findViewById<TextView>(R.id.txtPromoAddSavings).text =
                resources.getString(R.string.rupee_symbol) + product!!.offerPrice.toInt() + " OFF"
        } else {
            findViewById<TextView>(R.id.txtPromoAddSavings).visibility = View.GONE
        }
        // foodType is trimmed and compared ignoring case; "veg" and "non-veg" get icons, and any
        // other value hides the indicator.
        if (!TextUtils.isEmpty(product!!.foodType)) {
            findViewById<ImageView>(R.id.food_type_indicator).visibility = View.VISIBLE
            if (product!!.foodType?.trim().equals("veg", ignoreCase = true)) {
                findViewById<ImageView>(R.id.food_type_indicator).setImageResource(R.drawable.ui_revamp_veg_icon)
            } else if (product!!.foodType?.trim().equals("non-veg", ignoreCase = true)) {
                findViewById<ImageView>(R.id.food_type_indicator).setImageResource(R.drawable.ui_revamp_non_veg_icon)
            } else {
                findViewById<ImageView>(R.id.food_type_indicator).visibility = View.GONE
            }

        } else {
            findViewById<ImageView>(R.id.food_type_indicator).visibility = View.GONE
        }
        // Glide shows the placeholder until the image URL loads.
        Glide.with(this).load(product!!.imageUrl).placeholder(R.drawable.ui_revamp_placeholder)
            .into(findViewById<ImageView>(R.id.subscription_item_image))
    }

    // Request codes for startActivityForResult, read back in onActivityResult.
    companion object {
        private const val REQUEST_START_SUB = 1
        private const val REQUEST_UPDATE = 2
        private const val REQUEST_ADD_ADDRESS_MAP = 3

    }

    // The result code is not checked, so any return from these screens reloads data. Request 2
    // re-reads the user after the profile screen; requests 1 and 3 refresh the address text, which
    // re-reads the user as well.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_UPDATE) {
            user = SharedPrefSettings.getPreferences.fetchUserData()!!
        }
        if (requestCode == REQUEST_START_SUB || requestCode == REQUEST_ADD_ADDRESS_MAP) {
            setAddress()
        }
    }

    // Checks run in a fixed order and stop at the first failure: profile name and email, then the
    // address id 999 case, frequency, slot, weekdays or month days, and finally validateAddress
    // before the request is posted.
    private fun startSubscription() {

            // A blank name or email, or the name "customer" in any case, sends the user to
            // ProfileActivity; onActivityResult reloads the user when it returns, and the start
            // button must be tapped again.
            if (TextUtils.isEmpty(user.name) || TextUtils.isEmpty(user.email) || user.name.toString().trim()
                    .equals("customer", ignoreCase = true)
            ) {
                val intent = Intent(this, ProfileActivity::class.java)
                intent.putExtra("edit_customer_info", "subscribe")
                startActivityForResult(intent, REQUEST_UPDATE)

            } else {
                // An address id of 999 shows a service unavailable dialog whose button finishes
                // this screen.
                if (user.customerAddressId?.toInt() == 999) {
                    val sorryTitle = resources.getString(R.string.service_unavaiable)
                    val sorrySubtitle =
                        resources.getString(R.string.service_unavaiable_desc)
                    val commonDialog = getCommonDialog(
                        this,
                        R.drawable.ui_revamp_service_unavailable,
                        sorryTitle,
                        sorrySubtitle,
                        true
                    )
                    val ivRetryState: TextView = commonDialog.findViewById(R.id.dialog_button_ok)
                    ivRetryState.setOnClickListener {
                        finish()
                        commonDialog.dismiss()
                    }
                    commonDialog.show()

                } else {
                    // mFreqId 0 means no chip is checked.
                    if (mFreqId == 0) {
                        val pleaseSelectFreq = resources.getString(R.string.pls_select_freq)
                        displayToast(pleaseSelectFreq)
                    } else if (timeslotId != null && timeslotId != 0) {
                        if (mFreqId == 4 && selectedWeekdays.size == 0) {
                            val pleaseSelectWeekdays = resources.getString(R.string.pls_select_weekdays)
                            displayToast(pleaseSelectWeekdays)
                        } else if (mFreqId == 6 && selectedMonthdays.size == 0) {
                            val pleaseSelectMonthdays = resources.getString(R.string.pls_select_monthdays)
                            displayToast(pleaseSelectMonthdays)
                        } else {
                            // The request mirrors the current screen state; quantity comes from
                            // the text view and the address id from the user record.
                            val subscribeProduct = SubscribeProduct()
                            subscribeProduct.startDate = mSelectedStartDate
                            subscribeProduct.frequencyId = mFreqId
                            subscribeProduct.slotId = timeslotId
                            subscribeProduct.offerID = product!!.offerID
                            subscribeProduct.productId = product!!.id.toInt()
                            subscribeProduct.customerId = user.id
                            subscribeProduct.sellerId = product!!.sellerId
                            // promotionId is set to null here; a coupon is sent through coupid
                            // instead.
                            subscribeProduct.promotionId = null
                            subscribeProduct.qty = quantity_text.text.toString().toInt()
                            subscribeProduct.addressId = user.customerAddressId.toString()

                            if (mFreqId == 4 && selectedWeekdays.size > 0) {
                                subscribeProduct.week_days = selectedWeekdays
                                // all seven weekdays selected means an everyday subscription
                                if (selectedWeekdays.size == 7) {
                                    subscribeProduct.frequencyId = 1
                                    subscribeProduct.week_days = null
                                }
                            }
                            // Month days are sent as chosen, with no frequency change.
                            if (mFreqId == 6 && selectedMonthdays.size > 0) {
                                subscribeProduct.monthly = selectedMonthdays

                            }

                            if (couponId != -1)
                                subscribeProduct.coupid = couponId

                            // When validateAddress fails, the matching address editor opens and
                            // nothing is posted; its return refreshes the address and the user
                            // taps start again.
                            if (validateAddress()) {
                                subscribeProduct.flat = user.flatNo
                                subscribeProduct.blockId = user.blockId
                                // The response lands in the subscribeProductResponse observer
                                // registered in setLiveData.
                                mSubscribeViewmodel.subscribeProduct(subscribeProduct)
                            } else {
                                if (getFlatbedStatus()!=null) {
                                    val flatbedStatus = getFlatbedStatus()!!
                                    showAddressPage( flatbedStatus.isFlatbedEnabled )
                                    displayToast("Please complete your address")
                                }
                            }
                        }
                    } else {
                        val pleaseSelectDate = resources.getString(R.string.pls_select_date)
                        displayToast(pleaseSelectDate)
                    }
                }
            }
        }


    // Flatbed picks the map-based editor with viewtype 2 and REQUEST_ADD_ADDRESS_MAP, otherwise
    // the plain editor with REQUEST_START_SUB; both codes make onActivityResult call setAddress.
    private fun showAddressPage(isFlatbedEnabled: Boolean) {
        if (isFlatbedEnabled) {
            val intent1 = Intent(this, AddAddressMapActivity::class.java)
            intent1.putExtra("address_viewtype", 2)
            startActivityForResult(intent1, REQUEST_ADD_ADDRESS_MAP)
        } else {
            val intent1 = Intent(this, AddAddressActivity::class.java)
            startActivityForResult(intent1, REQUEST_START_SUB)
        }
    }

    // Requests fresh cart data on every resume when isJavelinEnabled is true, so product is
    // replaced each time the screen returns to the front.
    override fun onResume() {
        super.onResume()
        requestJavelinData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up button behaves like the back button.
                onBackPressed()
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    // Builds one checkable chip per frequency in the unselected style. A null list leaves
    // mFreqList empty and adds no chips.
    private fun setFrequenciesData(freqList: java.util.ArrayList<Frequency>?) {
        mFreqList = ArrayList()
        if (freqList != null) {
            mFreqList = freqList
            for (i in freqList) {
                val mChip = Chip(this)
                mChip.text = i.frequency
                mChip.setChipBackgroundColorResource(R.color.white)
                mChip.setChipStrokeColorResource(R.color.black2d383c)
                mChip.setChipStrokeWidthResource(R.dimen.margin1)
                mChip.setTextColor(resources.getColor(R.color.black2d383c))
                mChip.textSize = 14F
                mChip.typeface = ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                mChip.setPadding(0, 1, 0, 1)
                mChip.chipStartPadding  = 15f
                mChip.chipEndPadding  = 15f
                mChip.isCheckable = true
                mChip.chipMinHeight = resources.getDimension(R.dimen.margin_26dp)
                mChip.isCheckedIconVisible = false
                // The chip id is the frequency id, so the group's checkedId doubles as mFreqId and
                // chips can be found again by frequency id.
                mChip.id = i.id!!.toInt()
                // Records the tapped chip so the NO_ID branch of the group listener knows which
                // chip to restyle.
                mChip.setOnClickListener(object : SingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        checkedChipId= v!!.id
                    }
                })
                chip_group.addView(mChip)

            }
        }

    }

    override fun onStart() {
        super.onStart()
        sendSnowPlowScreenViewEvent()
    }
    private fun sendSnowPlowScreenViewEvent(){
    }

    // Requests slots for this user and product, with date null on the first call from init and the
    // picked date afterwards.
    private fun getTimeSlotByDcId(date: String?) {
        val timeSlotRequestDto = TimeSlotRequestDto()
        timeSlotRequestDto.customerID = user.id
        timeSlotRequestDto.productID = product!!.id
        timeSlotRequestDto.date = date

        // Drops observers left by earlier calls, each holding its own captured date, and stores an
        // empty EventLiveData in the field before the new request is observed.
        if (mSubscribeViewmodel.mApiTimeSlotByDcIdLiveData.hasObservers()) {
            mSubscribeViewmodel.mApiTimeSlotByDcIdLiveData.removeObservers(this)
            mSubscribeViewmodel.mApiTimeSlotByDcIdLiveData = EventLiveData()
        }
        mSubscribeViewmodel.getTimeSlotAfterDate(timeSlotRequestDto).observe(this, Observer
        {
            if (it.statusCode == 200) {
                setTimeSlotByDcId(it.data,date)
            } else {
                displayToast("Error occured")
            }
        })

    }
    // First takes mMininumDate from the response's minDate; a parse failure is recorded and keeps
    // the previous value. An empty slot list then clears the slot and date and shows
    // pls_select_diff_date; a non-empty list with a date takes the first slot and shows the date,
    // charges and start button. With date null only the minimum date changes.
    private fun setTimeSlotByDcId(timeSlotsByDcDto: TimeSlotsByDcDto?,date: String?) {
        val format = SimpleDateFormat("yyyy-MM-dd")
        try {
            val today = Calendar.getInstance()
            today.time = format.parse(timeSlotsByDcDto?.date)
            val minDate = Calendar.getInstance()
            minDate.time = format.parse(timeSlotsByDcDto?.minDate)
            mCurrentDate = minDate
            mMininumDate = minDate
        } catch (e: ParseException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // A null timeslotId makes startSubscription ask for a date again.
        if (timeSlotsByDcDto?.slots?.size == 0) {
            timeslotId = null
            mSelectedStartDate = null
            findViewById<ConstraintLayout>(R.id.date_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.selected_date_layout).visibility = View.GONE
            findViewById<TextView>(R.id.price_factor).text = resources.getString(R.string.pls_select_diff_date)
        } else {
            val currentDate = Calendar.getInstance()
            // Dates are parsed as "yyyy-MM-dd" and shown as "E, MMM dd yyyy" in the default
            // locale.
            val dateFormat = SimpleDateFormat("E, MMM dd yyyy")
            if (date != null) {
                mSelectedStartDate = date
                currentDate.time = format.parse(date)
                val finalDate = dateFormat.format(currentDate.time)
                // The first slot is taken; the charges below also come from slots[0].
                timeslotId = timeSlotsByDcDto?.slots?.get(0)?.id

                findViewById<TextView>(R.id.sub_start_date_text).text = finalDate
                findViewById<TextView>(R.id.sub_start_date_bottom).text = "From " + finalDate
                findViewById<ConstraintLayout>(R.id.date_layout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.selected_date_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.start_sub_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.view3).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.delivery_charge_layout).visibility = View.GONE
                findViewById<TextView>(R.id.delivery_charge_text).text = resources.getString(R.string.rupee_symbol) +
                    CommonUtils.getFormattedPriceText(timeSlotsByDcDto!!.slots!![0].price_factor?.toDouble()) + '*'
                val mPoppins = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
                val ss1 = SpannableString("NOTE:")
                CustomTypefaceSpan("", mPoppins)?.let { ss1.setSpan(it, 0, ss1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                val string = resources.getString(R.string.delivery_charge_note_for_orders)
                val ss2 =
                    SpannableString(" $string")
                findViewById<TextView>(R.id.delivery_note_text).text = TextUtils.concat(ss1, ss2)
                findViewById<RelativeLayout>(R.id.address_layout).visibility = View.VISIBLE
                // These three values feed the charges dialog behind the info icon.
                allMilkCharge = timeSlotsByDcDto.slots!![0].milkDelCharge
                otherCharge = timeSlotsByDcDto.slots!![0].nonMilkDelCharge
                otherAndAllMilkCharge = timeSlotsByDcDto.slots!![0].milkNonMilkDelCharge
            }

        }

    }

    // Does nothing until coupons are loaded. Otherwise it creates the sheet with mode 1, the
    // current couponId, the list, the view model and the product. Action 1 applies the chosen
    // coupon with appliedFromList 1; action 2 closes the sheet and removes the coupon.
    private fun openBestOffersBottomSheet() {
        if (couponList == null) return
        bestOffers = CouponTncBottomSheet.getInstance(1,couponId,couponList!!,mSubscribeViewmodel,product!!,object : CouponTncBottomSheet.CouponAction {
            override fun successCouponUI(appliedFromList: Int,coupon: UserCoupon) {
              setSuccessCouponUI(appliedFromList,coupon)
            }

            override fun failureCouponUI(appliedFromList: Int,message: String) {
              setFailureCouponUI(appliedFromList,message)
            }

            override fun onClickCouponAction(action: Int, coupon: UserCoupon) {
                when (action) {
                    1 -> {
                        applyCoupon(1,coupon.couponName, product!!.id)
                    }
                    2-> {
                       dismissCouponView()
                       removeCoupon()
                    }
                }
            }
        })
        bestOffers.show(supportFragmentManager,"CouponTncBottomSheet")
    }

    // bestOffers is lateinit and set only once the sheet has opened, so the check avoids touching
    // it before then; a sheet that is not visible is left alone.
    private fun dismissCouponView() {
        if (::bestOffers.isInitialized) {
            if (bestOffers.isVisible) {
                // The keyboard is closed before the sheet is dismissed.
                bestOffers.closeKeyBoard()
                bestOffers.dismiss()
            }
        }
    }
    // Sends the code with the "subscription" type; the result comes back through
    // applyPromocodeResponse carrying the same appliedFromList.
    private fun applyCoupon(appliedFromList: Int,promoCode: String, productId: Long) {
        mSubscribeViewmodel.applyPromocode(appliedFromList,"subscription",promoCode, user.id.toString(),productId)
    }

    // Clears the sheet's coupon state, then resets couponId and shows the offers card in place of
    // the success card.
    private fun removeCoupon() {
        bestOffers.removeCoupon()
        couponId = -1
        findViewById<CardView>(R.id.coupon_success_layout).visibility = View.GONE
        findViewById<CardView>(R.id.view_best_offers_layout).visibility = View.VISIBLE
    }

    // Case 1 fills the success card and closes the sheet; case 2 may first ask for confirmation
    // through a terms sheet; any other value does nothing.
    private fun setSuccessCouponUI(appliedFromList: Int,coupon: UserCoupon) {
        when (appliedFromList) {
            1 -> {
                // removeCoupon sets couponId to -1, so the new id must be assigned after it.
                removeCoupon()
                couponId = coupon.id.toInt()
                findViewById<CardView>(R.id.coupon_success_layout).visibility = View.VISIBLE
                findViewById<CardView>(R.id.view_best_offers_layout).visibility = View.GONE
                findViewById<TextView>(R.id.coupon_desc).text = coupon.proposition
                findViewById<TextView>(R.id.coupon_code).text = coupon.couponName + " Applied"
                findViewById<TextView>(R.id.remove_coupon).text = resources.getString(R.string.label_remove_coupon)
                // The link opens a terms sheet in mode 2 with the link and proposition; a blank
                // link does nothing.
                findViewById<TextView>(R.id.view_tnc).setOnClickListener {
                    if (!TextUtils.isEmpty(coupon.tncLink)) {
                        TncBottomSheet.getInstance(
                            2,
                            coupon.tncLink,
                            coupon.proposition)
                            .show(supportFragmentManager, "TNC")
                    }
                }
                dismissCouponView()
                displayNewToast("Yay! " + coupon.couponName + " Coupon has been sucessfully applied.")
            }
            2 -> {
                // A coupon with a nonzero id and non-blank name, proposition and tnc link first
                // opens a TncBottomSheet in mode 3, and the coupon is recorded only when that
                // sheet reports an action. Other coupons are recorded at once, and any msg is
                // shown inside the offers sheet.
                if (coupon.id.toInt() != 0 && !TextUtils.isEmpty(coupon.couponName)
                    && !TextUtils.isEmpty(coupon.proposition) && !TextUtils.isEmpty(
                        coupon.tncLink)) {

                    val tncBottomSheet = TncBottomSheet.getInstance(
                        3,
                        object : TncBottomSheet.CouponAction {
                            // This parameter shadows the outer coupon, so the values shown come
                            // from what the sheet passes back; here the description is shown
                            // rather than the proposition.
                            override fun onClickCouponAction(action: Int, coupon: UserCoupon) {
                                removeCoupon()
                                couponId = coupon.id.toInt()
                                findViewById<CardView>(R.id.coupon_success_layout).visibility = View.VISIBLE
                                findViewById<CardView>(R.id.view_best_offers_layout).visibility =
                                    View.GONE
                                findViewById<TextView>(R.id.coupon_desc).text = coupon.description
                                findViewById<TextView>(R.id.coupon_code).text =  coupon. couponName + " Applied"
                                findViewById<TextView>(R.id.remove_coupon).text = resources.getString(R.string.label_remove_coupon)
                                findViewById<TextView>(R.id.view_tnc).setOnClickListener {
                                    if (!TextUtils.isEmpty(coupon.tncLink)) {
                                        TncBottomSheet.getInstance(
                                            2,
                                            coupon.tncLink, coupon.proposition)
                                            .show(supportFragmentManager, "TNC")
                                    }
                                }
                            }
                        }, coupon)
                    tncBottomSheet.show(supportFragmentManager, "TNC")
                } else {
                    // removeOldCoupon resets the cards without touching the offers sheet's own
                    // coupon state.
                    removeOldCoupon()
                    couponId = coupon.id.toInt()
                    if (!TextUtils.isEmpty(coupon.msg) ) {
                        bestOffers.couponAppliedMsgVisibility(coupon.msg.toString())
                    }
                }
            }
            else -> {

            }
        }

    }

    // couponId is reset before branching, so a failed apply always leaves no coupon applied. Case
    // 1 shows the message, closes the sheet and clears the card; case 2 shows the message inside
    // the offers sheet.
    private fun setFailureCouponUI(appliedFromList:Int,message: String?) {
        couponId = -1
        when (appliedFromList) {
            1 -> {
            if (!TextUtils.isEmpty(message)) {
                displayToast(message?:"")
            }
            dismissCouponView()
            removeCoupon()
            }
            2 -> {
                if (!TextUtils.isEmpty(message)) {
                    bestOffers.couponAppliedVisibility(message?:"")
                }
            }
            else -> {

            }
        }

    }

    // SelectDateAndTimeSlot callback for the weekday case: stores date, slot and weekdays, then
    // shows them through setSelectedStartDate.
    override fun getDateAndTimeSlotForWeekdays(date: String, timeSlotDto: TimeSlotDto, weekdays: java.util.ArrayList<Int>) {
        mSelectedStartDate = date
        timeslotId = timeSlotDto.id
        selectedWeekdays = weekdays
        setSelectedStartDate(date, timeSlotDto)

    }

    // SelectDateAndTimeSlot callback for the month-day case, storing the month days instead of
    // weekdays.
    override fun getDateAndTimeSlotForMonthdays(date: String, timeSlotDto: TimeSlotDto, monthdates: java.util.ArrayList<Int>) {
        mSelectedStartDate = date
        timeslotId = timeSlotDto.id
        selectedMonthdays = monthdates
        setSelectedStartDate(date, timeSlotDto)
    }

    // Shows the chosen start date and the given slot's charges as setTimeSlotByDcId does for a
    // picked date, and reveals the start button and address row. The date is parsed as
    // "yyyy-MM-dd" and shown as "E, MMM dd yyyy" in the default locale.
    private fun setSelectedStartDate(date: String?, timeSlotDto: TimeSlotDto) {
        if (date != null) {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val dateFormat = SimpleDateFormat("E, MMM dd yyyy")
            mSelectedStartDate = date
            findViewById<RelativeLayout>(R.id.start_sub_layout).visibility = View.VISIBLE
            val currentDate = Calendar.getInstance()

            currentDate.time = format.parse(date)
            val finalDate = dateFormat.format(currentDate.time)
            findViewById<TextView>(R.id.sub_start_date_text).text = finalDate

            findViewById<TextView>(R.id.sub_start_date_bottom).text = "From " + finalDate
            findViewById<ConstraintLayout>(R.id.date_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.selected_date_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.view3).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.delivery_charge_layout).visibility = View.GONE
            findViewById<TextView>(R.id.delivery_charge_text).text =
                resources.getString(R.string.rupee_symbol) +  CommonUtils.getFormattedPriceText(timeSlotDto.price_factor?.toDouble()) + '*'
            val mPoppins = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
            val robotFont = ResourcesCompat.getFont(this, R.font.proxima_nova_reg)
            val ss1 = SpannableString("NOTE:")
            CustomTypefaceSpan("", mPoppins)?.let {
            ss1.setSpan(
                it,
                0,
                ss1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )}

            val string = resources.getString(R.string.delivery_charge_note_for_orders)
            val ss2 = SpannableString(" $string")
            CustomTypefaceSpan("", robotFont)?.let {
                ss2.setSpan(
                it,
                0,
                ss2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )}
            findViewById<TextView>(R.id.delivery_note_text).text = TextUtils.concat(ss1, ss2)
            findViewById<RelativeLayout>(R.id.address_layout).visibility = View.VISIBLE
            allMilkCharge = timeSlotDto.milkDelCharge
            otherCharge = timeSlotDto.nonMilkDelCharge
            otherAndAllMilkCharge = timeSlotDto.milkNonMilkDelCharge
        }
    }

    // Returns a one-element set naming the in-app context for this screen.
    override fun getMoEInAppContext(): MutableSet<String> {
        val contexts: MutableSet<String> = HashSet()
        contexts.add("subscribe_bb-daily")
        return contexts
    }
    private fun handleCoupons(couponResults: java.util.ArrayList<UserCoupon>) {
        couponList =  couponResults
        shouldShowBestOffers(couponResults)
    }

    // The offers card stays visible either way; only the count label depends on the list. Example:
    // 3 coupons show "3 discount coupons available".
    private fun shouldShowBestOffers(couponList: ArrayList<UserCoupon>?) {
        if (couponList!=null && couponList.size>0) {
            findViewById<CardView>(R.id.view_best_offers_layout).visibility = View.VISIBLE
            no_of_coupon_available.visibility = View.VISIBLE
            no_of_coupon_available.text =  couponList.size.toString() + " discount coupons available"
        } else {
            no_of_coupon_available.visibility = View.GONE
            findViewById<CardView>(R.id.view_best_offers_layout).visibility = View.VISIBLE
        }
    }

    // Runs only when isJavelinEnabled is true: sends the product as a one-item list with 0 and the
    // current quantity, and the answer arrives through observeCartProductsJavelin.
    private fun requestJavelinData() {
        if (SdkHelper.isJavelinEnabled(this)) {
            val productList = arrayOf(product!!)
            requestFreshDataForCartJavelin(
                listOf(*productList),
                0,
                quantity_text.text.toString().toInt()
            )
        }
    }

    // Builds screen-view properties linking the new subscription id to the referring product id
    // and sends them under "ThankyouSubscription_Shown".
    private fun trackSnowPlowScreenViewEvent(subscribeProduct: SubscriptionSuccess?) {
        val spEventProps = HashMap<String, Any>()
        spEventProps["ScreenType"] = "ThankyouSubscription"
        spEventProps["ScreenTypeID"] = subscribeProduct!!.mSubscriptionId
        spEventProps["ScreenSlug"] = "ThankyouSubscription"
        spEventProps["ReferrerSlug"] = "newsubscription"
        spEventProps["ReferrerType"] = "newsubscription"
        spEventProps["ReferrerTypeID"] = product!!.id
        SPUtils.trackScreenViewEventWithCustomAttrs(
            this,
            spEventProps,
            "ThankyouSubscription_Shown"
        )
    }

    // Reports the purchase to two analytics channels, a map with af_ keys and a Properties set.
    // Revenue is the single-unit price, the lower of mrp and discountedPrice: mrp 50 and
    // discountedPrice 45 report 45 whatever the quantity.
    private fun trackSubscriptionEvent(response: APIResponseData<SubscriptionSuccess>) {
        try {
            val afPurchaseProduct = HashMap<String, Any>()
            val afPurchaseSubscription = Properties()
            if (product!!.mrp <= product!!.discountedPrice) {
                afPurchaseProduct["af_revenue"] = product!!.mrp
                afPurchaseSubscription.addAttribute(
                    "amount",
                    product!!.mrp
                )
            } else {
                afPurchaseProduct["af_revenue"] = product!!.discountedPrice
                afPurchaseSubscription.addAttribute(
                    "amount",
                    product!!.discountedPrice
                )
            }
            // The currency is fixed to INR.
            afPurchaseProduct["af_currency"] = "INR"
            afPurchaseProduct["af_content_type"] = product!!.subcatName ?: ""
            afPurchaseProduct["af_content_id"] = product!!.id
            afPurchaseProduct["af_quantity"] =
                quantity_text.text.toString().toInt()
            afPurchaseProduct["af_order_id"] =
                response.data!!.mSubscriptionId
            afPurchaseSubscription.addAttribute(
                "category",
                if (product!!.subcatName != null) product!!.subcatName!!
                else ""
            )
            afPurchaseSubscription.addAttribute(
                "sku_id", product!!.id.toString()
            )
            afPurchaseSubscription.addAttribute(
                "sku_count", quantity_text.text.toString().toDouble()
            )
            // frequency is mFreqId as picked, so a seven-weekday subscription sent as frequency 1
            // is still reported as 4.
            afPurchaseSubscription.addAttribute("frequency", mFreqId)

            if (couponId !=-1) {
                afPurchaseSubscription.addAttribute("coupon_used",couponId.toString())
            }

            // A subscription count of 1 sends the first-subscription event to both channels; any
            // other count sends only the general event on the map channel. A true mFirstOrder adds
            // a separate first-order event.
            if (response.data!!.mSubscriptionCount.toInt() == 1) {
                trackEventAppsFlyer("af_first_subscription", afPurchaseProduct)
                logMoengageEvent(
                    this,
                    "first_subscription",
                    afPurchaseSubscription
                )
            } else {
                trackEventAppsFlyer("af_subscription", afPurchaseProduct)
            }
            if (response.data!!.mFirstOrder) {
                trackEventAppsFlyer("af_first_order", null)
            }
        } catch (e: Exception) {
            // tracking errors are ignored
        }
    }

}
