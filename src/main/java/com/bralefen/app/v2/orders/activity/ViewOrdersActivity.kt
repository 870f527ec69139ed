/*
 * Shows a user's orders for one selected day and lets them move between days through a horizontal
 * date strip, a date picker, left/right swipes or the Today menu item. Startup waits on the server
 * date: its observer sets mServerDate and only then runs init(), which builds the 91-day range,
 * the scroll listener and the strip. Each date selection clears the accumulated lists and requests
 * the first page for that day. Each page goes through addOrdersData into setOrdersData, which
 * regroups every product received so far into header, item and summary rows for the adapter. The
 * fields finalList, finalOrdersList, ordersList, selectedFormCal and isPaginationFinished carry
 * this state between the callbacks, and init() must run before any order row is built because
 * getOrderItem reads mServerDate.
 */
package com.bralefen.app.v2.orders.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.EndlessRecyclerViewScrollListener
import com.bralefen.app.utils.RecyclerviewOffset
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.cancel.activity.CancelActivity
import com.bralefen.app.v2.cart.model.TimeSlotCapacityRequest
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.orders.adapter.OrdersAdapter
import com.bralefen.app.v2.orders.interfaces.OnClickAction
import com.bralefen.app.v2.orders.interfaces.OnSwipeTouchListener
import com.bralefen.app.v2.orders.model.DeliveredSumAmount
import com.bralefen.app.v2.orders.model.DeliveryChargeList
import com.bralefen.app.v2.orders.model.Order
import com.bralefen.app.v2.orders.model.OrderHistoryApiResult
import com.bralefen.app.v2.orders.model.OrderInvoice
import com.bralefen.app.v2.orders.model.OrderItem
import com.bralefen.app.v2.orders.model.OrderProduct
import com.bralefen.app.v2.orders.model.OrderTypeHeader
import com.bralefen.app.v2.orders.model.OrdersFullItem
import com.bralefen.app.v2.orders.model.ServerDate
import com.bralefen.app.v2.orders.viewmodel.OrdersViewModel
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.HorizontalCalender.HorizontalCalendar
import com.bralefen.app.v2.views.HorizontalCalender.HorizontalCalendarListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TreeMap

/**
 * The adapter is built with this activity as its OnClickAction, so the delete, subscription and
 * info clicks from order rows land in the overrides below.
 */
class ViewOrdersActivity : BaseActivity(), OnClickAction {
    private lateinit var ordersAdapter: OrdersAdapter
    private lateinit var optionMenu: Menu
    private lateinit var user: User

    /**
     * Every product received for the selected date, across all pages. Its size goes with each
     * history request. onDateSelected replaces it with an empty list, so the first request for a
     * new date is sent with size 0.
     */
    private var ordersList: ArrayList<OrderProduct>? = null
    /**
     * Products accumulated across pages for the selected date. setOrdersData regroups this whole
     * list on every page, so a later page adds to the existing sections instead of replacing them.
     * onClickInfoButton also reads product IDs from it.
     */
    var finalOrdersList = ArrayList<OrderProduct>()
    /**
     * The flat row list given to the adapter: type 10 is a section header, 20 is an order item and
     * 30 is a section summary. setOrdersData rebuilds it from scratch on each call.
     */
    private var finalList = ArrayList<OrdersFullItem>()
    /**
     * The handler and runnable are kept in fields so onDateSelected can cancel a display that is
     * still pending.
     */
    private var handler: Handler? = null
    private lateinit var horizontalCalendar: HorizontalCalendar
    private var runnable: Runnable? = null
    private lateinit var ordersViewModel: OrdersViewModel
    private lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener
    /**
     * Set once a page comes back empty, so bottomReached stops requesting more pages.
     * onDateSelected clears it.
     */
    private var isPaginationFinished = false
    /**
     * The selected day in yyyy-MM-dd form. Next-page requests reuse it.
     */
    private var mSelectedDateForData: String = ""
    /**
     * Set when the subscriptions screen is opened from a row. onActivityResult uses it once and
     * then clears it.
     */
    private var clickedOrderDate: String = ""
    /**
     * The currently selected day. It drives the section header text, the invoice date, the swipe
     * bounds and the date the picker opens on.
     */
    private lateinit var selectedFormCal: Calendar
    /**
     * Today plus 45 days. This is the upper bound for the strip, the picker and swipes, and it
     * stays null until init() runs.
     */
    private var mEndDate: Calendar? = null
    private lateinit var mSelectedDate: Date
    /**
     * Today minus 45 days, keeping the current time of day. This is the lower bound for the strip
     * and for swipes.
     */
    private lateinit var defaultStartDate: Calendar
    /**
     * Midnight of the day 45 days back, used as the picker's minimum date.
     */
    private lateinit var mStartDate: GregorianCalendar
    /**
     * Midnight of the day before the server's date. getOrderItem compares order dates with it to
     * decide whether status controls are enabled.
     */
    private lateinit var mServerDate: Date


    /**
     * ViewModelProviders returns one instance per owner and class, so this and the ordersViewModel
     * field in onCreate refer to the same view model.
     */
    override fun onCreateViewModel(): BaseViewModel {
        return ViewModelProviders.of(this).get(OrdersViewModel::class.java)
    }

    /**
     * The recycler view is set up before the observers are attached, so ordersAdapter already
     * exists when any response arrives. The date strip itself is built later, once the server date
     * is known.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_orders)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(
            ContextCompat.getDrawable(
                this,
                R.drawable.ui_revamp_nav_back
            )
        )
        // Tints the toolbar's overflow icon gray.
        val upArrow = findViewById<Toolbar>(R.id.toolbar).overflowIcon
        upArrow?.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
        ordersViewModel = ViewModelProviders.of(this).get(OrdersViewModel::class.java)
        // Throws if no user is stored in preferences.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!

        setNetworkDetector()
        setProgressBar()
        setUpRecyclerView()
        setBottombarData(this, findViewById(R.id.bottombar), user)
        checkInternet()
        setLiveData()
        setNetworkDetector()

        // on retry click
        findViewById<TextView>(R.id.retry_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                checkInternet()
            }
        })
    }

    /**
     * Only the server-date request is made here. The date range, the strip and the first order
     * request all wait for that response, so when the device is offline only the no-internet
     * layout is shown.
     */
    private fun checkInternet() {
        if (CommonUtils.isInternetAvailable(this)) {
            findViewById<ConstraintLayout>(R.id.no_internet_layout).visibility = View.GONE
            getServerDate()
            swipeGestures() // calender_layout swipe events
        } else {
            findViewById<ConstraintLayout>(R.id.no_internet_layout).visibility = View.VISIBLE
        }
    }

    /**
     * Runs from the server-date observer after each successful response. The range spans 91 days:
     * 45 days back, today and 45 days ahead.
     */
    private fun init() {
        selectedFormCal = Calendar.getInstance()
        mSelectedDate = Calendar.getInstance().time
        mEndDate = Calendar.getInstance()
        mEndDate!!.add(Calendar.DATE, 45)

        // "MMM" gives the short month name in the default locale, so the label reads as that name
        // followed by the day number.
        val sdf: SimpleDateFormat = SimpleDateFormat("MMM")
        val month: String = sdf.format(selectedFormCal.time)
        val day: Int = selectedFormCal.get(Calendar.DAY_OF_MONTH)
        val year: Int = selectedFormCal.get(Calendar.YEAR)

        findViewById<TextView>(R.id.date_text).text = "$month $day"

        val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        //min date: 45 days minus current date
        try {
            val cal = Calendar.getInstance().apply {
                add(Calendar.DATE, -45)
            }
            val date = dateFormat.parse(CommonUtils.getYMDFormattedDate(cal.time))
            val cal2 = dateFormat.calendar
            mStartDate = GregorianCalendar(
                cal2.get(Calendar.YEAR),
                cal2.get(Calendar.MONTH),
                cal2.get(Calendar.DAY_OF_MONTH)
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // linear layout
        val layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.orders_recyclerview).layoutManager = layoutManager
        // the next page of the selected date when the list is scrolled near its end
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // Passes the total item count. bottomReached only requests a page when that count
                // is above zero and pagination is not finished.
                bottomReached(totalItemsCount)
            }
        }
        findViewById<RecyclerView>(R.id.orders_recyclerview).addOnScrollListener(endlessRecyclerViewScrollListener)

        // horizontal calender_layout
        setUpHorizontalCalender()

        // open the date picker
        findViewById<TextView>(R.id.date_text).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                setOnDateClick()
            }
        })

        findViewById<ImageView>(R.id.date_down_icon).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                setOnDateClick()
            }
        })
    }

    private fun setLiveData() {
        // A server date of day D becomes 00:00:00 of day D−1 in mServerDate. The milliseconds keep
        // their current value because they are never reset.
        ordersViewModel.getServerDateResponse().observe(this) { apiResponseData: APIResponseData<ServerDate> ->
            val code = apiResponseData.statusCode
            if (code == 200) {
                val serverDate = apiResponseData.data
                if (serverDate != null) {
                    val year = serverDate.year
                    val month = serverDate.month
                    val day = serverDate.day
                    val calendar = Calendar.getInstance()
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = month
                    calendar[Calendar.DATE] = day
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    calendar.add(Calendar.DATE, -1)
                    mServerDate = calendar.time
                    // The date range and the strip are rebuilt only from a successful server-date
                    // response.
                    init()
                }
            } else {
                // Without a server date the screen cannot build its range, so the dialog's only
                // visible button closes the activity.
                val dialog: Dialog = getCommonDialogWithoutImage(
                    this,
                    resources.getString(R.string.something_went_wrong),
                    resources.getString(R.string.something_went_wrong_desc),
                    false,
                    true
                )
                dialog.findViewById<Button>(R.id.dialog_button_cancel).text =
                    resources.getString(R.string.ok)
                dialog.findViewById<Button>(R.id.dialog_button_cancel).setOnClickListener { finish() }
                dialog.findViewById<Button>(R.id.dialog_button_confirm).visibility = View.GONE
                dialog.show()
            }
        }

        ordersViewModel.getOrderHistoryResponse().observe(this)
        { apiResponseData: APIResponseData<APIResponseDataProduct<OrderHistoryApiResult>> ->
            if (apiResponseData.statusCode == 200) {
                val data: APIResponseDataProduct<*> = apiResponseData.data as APIResponseDataProduct<*>
                val viewOrder = data.results as OrderHistoryApiResult?
                addOrdersData(viewOrder)
            } else {
                displayToast("Error occured")
                notifyAdapterPaginationFinish()
            }
        }

        ordersViewModel.getUserDetailsWithSessionResponse().observe(this) { apiResponse: APIResponseData<User> ->
            val statusCode = apiResponse.statusCode
            // The fresh user is stored first and then read back from preferences, so the field
            // matches what is saved. The bottom bar is then redrawn with it.
            if (statusCode == 200) {
                SharedPrefSettings.getPreferences.storeUserData(apiResponse.data as User)
                user = SharedPrefSettings.getPreferences.fetchUserData()!!
                setBottombarData(this, findViewById(R.id.bottombar), user)
            } else {
                displayToast("Error occured")
                notifyAdapterPaginationFinish()
            }
        }
        ordersViewModel.observeTimeSlots().observe(this, { response ->
            val slot = (response.data as? DeliveryChargeList)?.slots?.firstOrNull() ?: return@observe
            val milkCharge = slot.milkCharge
            val nonMilkCharge = slot.nonMilkCharge
            val bothCharge = slot.bothCharge
            getDeliveryChargesDialog(this,milkCharge,nonMilkCharge,bothCharge)
        })
        ordersViewModel.sendOrderInvoiceResponse()
            .observe(this) { response -> displayToast((response.data as? OrderInvoice)?.message ?: "Error occured") }
    }

    private fun setOnDateClick() {
        // The picker opens on selectedFormCal and is bounded by mStartDate and mEndDate. A chosen
        // day becomes the new selection and is passed on to the strip.
        val listener =
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                val calendarForDate = Calendar.getInstance()
                // Sets year, month and day on a calendar that still holds the current time of day.
                calendarForDate[year, month] = dayOfMonth
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val formattedDateFormat = SimpleDateFormat("E, MMM dd, yyyy")
                try {
                    // Formatting to yyyy-MM-dd and parsing it back drops the time, so the calendar
                    // given to the strip is at midnight of the chosen day.
                    val myParsedDate = dateFormat.parse(CommonUtils.getYMDFormattedDate(calendarForDate.time))
                    val formattedCalenderDate = Calendar.getInstance()
                    formattedCalenderDate.time = myParsedDate
                    val formattedDate = formattedDateFormat.format(formattedCalenderDate.time)
                    val month: Int = formattedCalenderDate.get(Calendar.MONTH)
                    val day: Int = formattedCalenderDate.get(Calendar.DAY_OF_MONTH)
                    val year: Int = formattedCalenderDate.get(Calendar.YEAR)

                    findViewById<TextView>(R.id.date_text).text =
                        "" + month + " " + day

                    selectedFormCal = formattedCalenderDate
                    horizontalCalendar.selectDate(formattedCalenderDate, true)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        val year: Int = selectedFormCal.get(Calendar.YEAR)
        val month: Int = selectedFormCal.get(Calendar.MONTH)
        val day: Int = selectedFormCal.get(Calendar.DAY_OF_MONTH)
        val dpd =
            DatePickerDialog(this, R.style.DialogTheme2, listener, year, month, day)
        dpd.datePicker.minDate = mStartDate.time.time
        dpd.datePicker.maxDate = mEndDate!!.time.time
        dpd.show()
    }

    /**
     * Copies the product's fields onto a row item built for the order's date, then derives the MRP
     * total and whether the row's status controls are enabled.
     */
    private fun getOrderItem(orderProduct: OrderProduct, order: Order): OrderItem {
        val item = OrderItem()
        item.date = order.date
        item.productUrl = orderProduct.imageUrl
        item.productID = orderProduct.productID
        item.name = orderProduct.name
        item.brandName = orderProduct.mBrandName
        item.packSize = orderProduct.packSize
        item.qty = orderProduct.qty
        item.timing = orderProduct.timing
        item.priceFactor = orderProduct.priceFactor
        item.discountedBill = orderProduct.discountedBill
        item.lineId = orderProduct.lineId
        item.paused = orderProduct.paused
        item.mRequestedQuantity = orderProduct.requestedQuantity
        item.topup = orderProduct.topup
        item.noProduct = false
        item.mDeliveryStatus = orderProduct.mDeliveryStatus
        item.flag = orderProduct.flag
        item.refundedQuanity = orderProduct.refundedQuanity
        item.mStartTime = orderProduct.mStartTime
        item.mEndTime = orderProduct.mEndTime
        item.deliveredQuantity = orderProduct.deliveredQuantity
        item.foodType = orderProduct.foodType
        item.productMrp = orderProduct.productMrp
        item.couponApplied = orderProduct.couponApplied
        item.alertMessage = orderProduct.alertMessage
        item.discountPercent = orderProduct.discountPercent
        item.offerPrice = orderProduct.offerPrice

        // MRP total uses the delivered quantity once the item is delivered
        val mrpTotal: Double = try {
            // Example: an MRP of "25.5" with qty 2 gives 51.0. If mDeliveryStatus is "1" and
            // deliveredQuantity is 1.0, it gives 25.5 instead. An empty MRP gives 0.0, and an MRP
            // that does not parse is recorded to Crashlytics and also gives 0.0.
            if (!TextUtils.isEmpty(item.productMrp)) {
                val mrp = orderProduct.productMrp!!.toDouble()
                val qty = orderProduct.qty!!.toDouble()
                val deliveredQuantity = orderProduct.deliveredQuantity
                if (orderProduct.mDeliveryStatus.equals("1")) mrp * deliveredQuantity else mrp * qty
            } else {
                0.0
            }
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            0.0
        }
        // Stored as the Double's text, for example "51.0".
        item.productMrpTotal = mrpTotal.toString()

        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // If the order date cannot be parsed, it stays null, both date checks are skipped and
        // statusEnabled keeps whatever value OrderItem starts with.
        val orderDate: Date? = try {
            dateFormat.parse(item.date)
        } catch (e: ParseException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
        val serverDate = mServerDate
        // Orders dated on or after the server's day are after mServerDate, which is midnight of
        // the day before, so their status controls are enabled.
        if (orderDate != null && orderDate.after(serverDate)) {
            item.statusEnabled = true
        }
        // Date.toString has only second resolution, so an order dated exactly the day before the
        // server's day also matches here and is enabled.
        if (orderDate != null && orderDate.toString() == serverDate.toString()) {
            item.statusEnabled = true
        }
        // Non-top-up items that are paused get their status controls disabled; every other item
        // keeps what the date checks above gave it.
        if (!orderProduct.topup && orderProduct.paused) {
            item.statusEnabled = false
        }
        // Every item built here starts with late notification switched off.
        item.isLateNotifyEnabled = false
        return item
    }

    /**
     * Rebuilds every row from the full accumulated product list. The header times and the day
     * checks use selectedFormCal, and the section totals come from orderModel, which is the order
     * of the page that triggered this call.
     */
    private fun setOrdersData(
        finalArrayList: java.util.ArrayList<OrderProduct>,
        orderModel: Order,
        orderListFromServer: ArrayList<OrderProduct>
    ) {
        finalList = ArrayList()

        // Keys begin with a digit, so the TreeMap's string order fixes the section order: to be
        // delivered, delivered, refunded, paused.
        val groupedOrders: TreeMap<String, ArrayList<OrderItem>> = TreeMap()
        for (item in finalArrayList) {
            var orderType: String =
                if (item.paused) {
                    "4paused"
                } else {
                    if (item.mDeliveryStatus.equals("1") && (item.qty?.toDouble() == item.deliveredQuantity)) {
                        "2delivered"
                    } else if (item.qty?.toDouble() == -item.refundedQuanity) {
                        "3refunded"
                    } else if (0.0 < -item.refundedQuanity) {
                        "2delivered"
                    } else {
                        "1to_be_delivered"
                    }
                }

            val orderItem = getOrderItem(item, orderModel)

            if (groupedOrders.containsKey(orderType)) {
                groupedOrders[orderType]!!.add(orderItem)
            } else {
                val orderItemList = arrayListOf<OrderItem>()
                orderItemList.add(orderItem)
                groupedOrders[orderType] = orderItemList
            }
        }

        // Captured before the loop, because the loop removes each entry once it has been turned
        // into rows.
        val hasDeliveredOrder = groupedOrders.containsKey("2delivered")
        val entryIterator = groupedOrders.entries.iterator()
        while (entryIterator.hasNext()) {
            val entry = entryIterator.next()
            val orderTypeHeader = OrderTypeHeader()
            orderTypeHeader.orderType = entry.key.toString()
            // The header shows the localized "today" text when the selected day is today, the
            // English weekday name otherwise, and "tomorrow" when the selected day is tomorrow.
            val dayName = getDayFromCalender(selectedFormCal)
            var todayDate = CommonUtils.getYMDFormattedDate(Calendar.getInstance().time)
            if (todayDate == CommonUtils.getYMDFormattedDate(selectedFormCal.time)) {
                orderTypeHeader.orderTime = resources.getString(R.string.today)
            } else {
                orderTypeHeader.orderTime = dayName
            }

            val cal = Calendar.getInstance().apply {
                add(Calendar.DATE, 1)
            }
            todayDate = CommonUtils.getYMDFormattedDate(cal.time)
            if (todayDate == CommonUtils.getYMDFormattedDate(selectedFormCal.time)) {
                orderTypeHeader.orderTime = resources.getString(R.string.tomorrow)
            }
            // Each section adds a header row (type 10), then one row per item (type 20), then
            // exactly one summary row (type 30).
            finalList.add(OrdersFullItem(10, orderTypeHeader))

            val deleteArrayList = arrayListOf<OrderItem>()
            for (productItem in entry.value) {
                finalList.add(OrdersFullItem(20, productItem))
                deleteArrayList.add(productItem)
            }

            // The delivered section's summary carries the order's subtotal, delivery charge,
            // savings and total, and is flagged when the selected day is today.
            if (entry.key == "2delivered") {
                val sumAmountSalesPrice = orderModel.subTotal
                val deliveryCharge = orderModel.delivery_charges
                val savingAmount = orderModel.savings
                val total = orderModel.total

                val deliveredSumAmount = DeliveredSumAmount()
                deliveredSumAmount.orderItemStatus = entry.key.toString()
                deliveredSumAmount.sumAmount = sumAmountSalesPrice
                deliveredSumAmount.deliveryCharge = deliveryCharge
                deliveredSumAmount.savingAmount = savingAmount
                deliveredSumAmount.total = total
                todayDate = CommonUtils.getYMDFormattedDate(Calendar.getInstance().time)
                if (todayDate == CommonUtils.getYMDFormattedDate(selectedFormCal.time)) {
                    deliveredSumAmount.isToday = true
                }

                finalList.add(
                    OrdersFullItem(
                        30,
                        deliveredSumAmount
                    )
                )
            } else if (entry.key == "1to_be_delivered"
                && CommonUtils.getYMDFormattedDate(Calendar.getInstance().time) == CommonUtils.getYMDFormattedDate(selectedFormCal.time)
                && !hasDeliveredOrder
            ) {
                val sumAmountSalesPrice = orderModel.subTotal
                val deliveryCharge = orderModel.delivery_charges
                val savingAmount = orderModel.savings
                val total = orderModel.total

                val deliveredSumAmount = DeliveredSumAmount()
                deliveredSumAmount.orderItemStatus = entry.key.toString()
                deliveredSumAmount.sumAmount = sumAmountSalesPrice
                deliveredSumAmount.deliveryCharge = deliveryCharge
                deliveredSumAmount.savingAmount = savingAmount
                deliveredSumAmount.total = total
                deliveredSumAmount.isOrdersTotalForTobeDelivered = true

                finalList.add(
                    OrdersFullItem(
                        30,
                        deliveredSumAmount
                    )
                )
            } else {
                // empty sum layout
                val deliveredSumAmount = DeliveredSumAmount().apply {
                    this.orderItemStatus = entry.key
                }
                finalList.add(OrdersFullItem(30, deliveredSumAmount))
            }

            entryIterator.remove()
        }

        handler = Handler()
        // If the page held products, the shimmer is hidden and the rows are shown. With no
        // products and no rows, the empty layout is shown. With no products but existing rows,
        // pagination is marked finished.
        runnable = Runnable {
            if (orderListFromServer.size > 0) {
                showShimmer(false)
                findViewById<RecyclerView>(R.id.orders_recyclerview).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.no_orders_layout).visibility = View.GONE

                setAdapterForRecycler(finalList)
            } else if (finalList.size == 0) {
                showShimmer(false)
                findViewById<RecyclerView>(R.id.orders_recyclerview).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.no_orders_layout).visibility = View.VISIBLE
            } else if (orderListFromServer.size == 0) {
                isPaginationFinished = true
                notifyAdapterPaginationFinish()
            }
        }
        // Rows are shown 400 ms later. onDateSelected cancels this runnable, so rows built for a
        // previously selected date are not shown under the new one; a result still on its way for
        // that date is dropped because the repository cancels its request.
        handler!!.postDelayed(runnable!!, 400)

        // The date strip's container is shown once rows have been built.
        findViewById<ConstraintLayout>(R.id.calender_layout).visibility = View.VISIBLE
    }

    /**
     * Data reaches the adapter through updateAdapter, because finalList is replaced with a new
     * list object on every rebuild and date change.
     */
    private fun setAdapterForRecycler(orderItemList: java.util.ArrayList<OrdersFullItem>) {
        ordersAdapter.updateAdapter(orderItemList)
    }

    private fun notifyAdapterPaginationFinish() {
        // Sets the adapter's isLoading flag to true and resubmits the current rows. onDateSelected
        // sets the flag back to false.
        ordersAdapter.isLoading = true
        setAdapterForRecycler(finalList)
    }

    private fun setUpHorizontalCalender() {

        // order date passed in by the caller, if any
        val orderFragDate = intent.getStringExtra("order_date")

        // set default selected date calender_layout
        var selectedCalDate: Calendar = Calendar.getInstance()

        if (!TextUtils.isEmpty(orderFragDate)) {
            val dateFormat = SimpleDateFormat("E, MMM dd yyyy")
            try {
                val myParsedDate = dateFormat.parse(orderFragDate)
                val cal1 = Calendar.getInstance()
                // The parse filled the formatter's calendar, so its year, month and day are copied
                // onto a calendar that keeps the current time of day.
                cal1[dateFormat.calendar.get(Calendar.YEAR), dateFormat.calendar.get(
                    Calendar.MONTH
                )] = dateFormat.calendar.get(Calendar.DAY_OF_MONTH)
                Date().time = cal1.timeInMillis
                selectedCalDate = cal1
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        defaultStartDate = Calendar.getInstance().apply {
            add(Calendar.DATE, -45)
        }

        val builder = HorizontalCalendar.Builder(this, R.id.calendarView_orders, applicationContext)

        // Seven days are visible at a time. Each day cell shows the month, the weekday and the day
        // number, from top to bottom.
        horizontalCalendar = builder.range(defaultStartDate, mEndDate)
            .datesNumberOnScreen(7)
            .configure()
            .formatTopText("MMM")
            .formatMiddleText("EEE")
            .formatBottomText("dd")
            .sizeMiddleText(12f)
            .sizeBottomText(14f)
            .colorTextTop(this.resources.getColor(R.color.gery_9ca3a5), -0x1)
            .colorTextMiddle(
                Color.parseColor("#AFB5B7"),
                Color.parseColor("#ffffff")
            )
            .colorTextBottom(Color.parseColor("#000000"), Color.parseColor("#ffffff"))
            .end()
            .defaultSelectedDate(selectedCalDate)
            .build()

        horizontalCalendar.setCalendarListener(object : HorizontalCalendarListener() {
            // Every selection starts over. All three lists are replaced, any pending row display
            // is cancelled, the adapter is cleared and the shimmer is shown. The first page for
            // the new day is then requested.
            override fun onDateSelected(date: Calendar?, position: Int) {
                ordersList = ArrayList()
                finalList = ArrayList()
                finalOrdersList = ArrayList()
                if (handler != null && runnable != null) {
                    handler!!.removeCallbacks(runnable!!)
                }
                ordersAdapter.updateAdapter(finalList)

                findViewById<RecyclerView>(R.id.orders_recyclerview).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.no_orders_layout).visibility = View.GONE
                showShimmer(true)

                val sdf = SimpleDateFormat("MMM")
                val month = sdf.format(date?.time)
                val day = date?.get(Calendar.DAY_OF_MONTH)

                findViewById<TextView>(R.id.date_text).text = "$month $day"
                selectedFormCal = date!!

                val todaysDate: String = CommonUtils.getYMDFormattedDate(Calendar.getInstance().time)
                val selectedDate: String = CommonUtils.getYMDFormattedDate(selectedFormCal.time)
                if (todaysDate == selectedDate) {
                    // optionMenu is lateinit and only set in onCreateOptionsMenu, so this check
                    // avoids an exception if the strip reports a date before the menu exists. The
                    // Today item is disabled while today is selected.
                    if (::optionMenu.isInitialized) {
                        optionMenu.findItem(R.id.today).isEnabled = false
                        optionMenu.findItem(R.id.today).setIcon(R.drawable.today_white_icon)
                    }
                } else {
                    if (::optionMenu.isInitialized) {
                        optionMenu.findItem(R.id.today).isEnabled = true
                        optionMenu.findItem(R.id.today).setIcon(R.drawable.today_icon)
                    }
                }

                val cal = Calendar.getInstance().apply {
                    add(Calendar.DATE, 1)
                }

                mSelectedDateForData = CommonUtils.getYMDFormattedDate(date.time)
                // ordersList was just emptied, so this request goes out with size 0 and shows
                // progress.
                getOrdersHistory(mSelectedDateForData, true)
                isPaginationFinished = false
                ordersAdapter.isLoading = isPaginationFinished
            }
        })
        // The last selectDate call applies the initial selection, either the extra's day or today.
        if (!TextUtils.isEmpty(orderFragDate)) {
            horizontalCalendar.selectDate(selectedCalDate, false)
        } else {
            horizontalCalendar.selectDate(Calendar.getInstance(), false)
        }
    }

    private fun setUpRecyclerView() {

        // RecyclerView Offset
        val itemDecoration =
            RecyclerviewOffset(
                applicationContext,
                R.dimen.margin_zero
            )
        findViewById<RecyclerView>(R.id.orders_recyclerview).addItemDecoration(itemDecoration)

        val layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.orders_recyclerview).layoutManager = layoutManager
        ordersList = ArrayList()
        finalList = ArrayList()
        // The adapter starts with the finalList instance that exists at this point. Later lists
        // reach it through updateAdapter.
        ordersAdapter = OrdersAdapter(this, finalList, this)
        findViewById<RecyclerView>(R.id.orders_recyclerview).adapter = ordersAdapter
    }

    private fun showShimmer(visable: Boolean) {
        if (visable) {
            findViewById<ShimmerFrameLayout>(R.id.dummy_shimmer).visibility = View.VISIBLE
            findViewById<ShimmerFrameLayout>(R.id.dummy_shimmer).startShimmer()
        } else {
            findViewById<ShimmerFrameLayout>(R.id.dummy_shimmer).visibility = View.GONE
            findViewById<ShimmerFrameLayout>(R.id.dummy_shimmer).stopShimmer()
        }
    }

    /**
     * Handles one page of results. An empty or null page while rows already exist marks pagination
     * finished. Otherwise each order's products are added to both accumulated lists and the rows
     * are rebuilt. Example: a first page of 5 products and then 3 more makes ordersList 5 and then
     * 8, and the second rebuild uses all 8.
     */
    private fun addOrdersData(viewOrder: OrderHistoryApiResult?) {
        val orderList = viewOrder?.order
        if (orderList.isNullOrEmpty() && finalList.size > 0) {
            isPaginationFinished = true
            notifyAdapterPaginationFinish()
        }
        if (orderList != null) {
            for (order in orderList) {
                ordersList?.addAll(order.orderProducts!!)
                // An order without products shows the empty layout instead of rows.
                if (order.orderProducts!!.size > 0) {
                    finalOrdersList.addAll(order.orderProducts!!)
                    setOrdersData(finalOrdersList, order, order.orderProducts!!)
                } else {
                    showShimmer(false)
                    findViewById<ConstraintLayout>(R.id.calender_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.orders_recyclerview).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.no_orders_layout).visibility = View.VISIBLE
                }
            }
        }
        // Covers a null or empty first page: when no rows exist at all, the empty layout is shown.
        if (finalList.size == 0) {
            showShimmer(false)
            findViewById<ConstraintLayout>(R.id.calender_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.orders_recyclerview).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.no_orders_layout).visibility = View.VISIBLE
        }
    }

    private fun swipeGestures() {
        // The same handlers go on both the root layout and the list, so a swipe is caught whether
        // it starts on the list or elsewhere. Swiping right moves to the previous day and swiping
        // left moves to the next.
        findViewById<ConstraintLayout>(R.id.full_constraint).setOnTouchListener(object :
            OnSwipeTouchListener(this) {
            override fun onSwipeRight() {
                if (!selectedFormCal.equals(defaultStartDate)) {
                    swipeRight()
                }
            }

            override fun onSwipeLeft() {
                if (!selectedFormCal.equals(mEndDate)) {
                    swipeLeft()
                }
            }
        })

        findViewById<RecyclerView>(R.id.orders_recyclerview).setOnTouchListener(object :
            OnSwipeTouchListener(this) {
            override fun onSwipeRight() {
                if (!selectedFormCal.equals(defaultStartDate)) {
                    swipeRight()
                }
            }

            override fun onSwipeLeft() {
                if (!selectedFormCal.equals(mEndDate)) {
                    swipeLeft()
                }
            }
        })
    }

    private fun swipeLeft() {
        val nextCal = selectedFormCal.clone() as Calendar
        nextCal.add(Calendar.DATE, 1)
        // The day after the selection is computed on a copy. The strip is only updated while the
        // new day stays inside the range.
        if (!nextCal.after(mEndDate) && !nextCal.before(defaultStartDate)) {
            horizontalCalendar.selectDate(nextCal, false)
        }
    }

    private fun swipeRight() {
        val prevCal = selectedFormCal.clone() as Calendar
        prevCal.add(Calendar.DATE, -1)
        // The day before the selection is computed on a copy. The strip is only updated while the
        // new day stays inside the range.
        if (!prevCal.before(defaultStartDate) && !prevCal.after(mEndDate)) {
            horizontalCalendar.selectDate(prevCal, false)
        }
    }

    /**
     * Next pages are requested without a progress indicator, using the same date and the size of
     * the products already fetched.
     */
    override fun bottomReached(size: Int) {
        if (size > 0) {
            if (!isPaginationFinished) {
                getOrdersHistory(mSelectedDateForData, false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is used for both the cancel screen and the subscriptions screen. On
        // RESULT_OK, a "date" extra in yyyy-MM-dd form selects that day. If the strip is not built
        // yet or the extra is empty, the activity finishes instead. The user details are refreshed
        // afterwards.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            val selectedDate = data?.getStringExtra("date")

            // select that date
            if (!::horizontalCalendar.isInitialized || TextUtils.isEmpty(selectedDate)) {
                finish()
            } else {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                try {
                    val myParsedDate = dateFormat.parse(selectedDate)
                    val cal1 = Calendar.getInstance()
                    cal1[dateFormat.calendar.get(Calendar.YEAR), dateFormat.calendar.get(
                        Calendar.MONTH
                    )] = dateFormat.calendar.get(Calendar.DAY_OF_MONTH)
                    Date().time = cal1.timeInMillis
                    horizontalCalendar.selectDate(cal1, true)
                    ordersAdapter.notifyDataSetChanged()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            // userDetails
            val userId = user.id.toString()
            ordersViewModel.getUserDetailsWithSession(userId, user.mobile.toString(), false)
        }

        // reselect the date of the clicked order
        if (requestCode == 1 && !TextUtils.isEmpty(clickedOrderDate)) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val orderDateToSelect = clickedOrderDate
            clickedOrderDate = ""

            try {
                val myParsedDate = dateFormat.parse(orderDateToSelect)
                val cal1 = Calendar.getInstance()
                cal1[dateFormat.calendar.get(Calendar.YEAR), dateFormat.calendar.get(
                    Calendar.MONTH
                )] = dateFormat.calendar.get(Calendar.DAY_OF_MONTH)
                Date().time = cal1.timeInMillis
                horizontalCalendar.selectDate(cal1, true)
                ordersAdapter.notifyDataSetChanged()
            } catch (e: ParseException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }
    }

    /**
     * Opens the cancel screen for this item, with the order cancel type and request code 1.
     */
    override fun onClickActionDeleteButton(orderItem: OrderItem, position: Int) {

        val intent = Intent(this, CancelActivity::class.java)
        intent.putExtra("order_item", orderItem)
        intent.putExtra("cancel_type", "cancel_type_odr")
        startActivityForResult(intent, 1)
    }

    override fun onClickActionSubscriptionButton(orderItem: OrderItem, position: Int) {
        val intent = Intent(this, MySubscriptionsActivity::class.java)
        startActivityForResult(intent, 1)
        // Saved so that, on return, onActivityResult reselects the day of the clicked order.
        clickedOrderDate = orderItem.date.toString()
    }

    /**
     * Asks the view model for delivery charges, using the user's id.
     */
    override fun onClickInfoButton() {
        /**
         * Fetch delivery charges
         */
        val timeSlotCapacityRequest = TimeSlotCapacityRequest()
        if (finalOrdersList != null) {
            val productIdsList = ArrayList<Long>()
            for (productItem in finalOrdersList) {
                productIdsList.add(productItem.productID)
            }
            timeSlotCapacityRequest.id = productIdsList
            ordersViewModel.fetchDeliveryCharge(user.id.toString())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.orders_menu, menu)
        // Kept in a field so onDateSelected can enable or disable the Today item.
        optionMenu = menu!!
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Requests an invoice for the selected day in yyyy-MM-dd form. The observer in
            // setLiveData shows the server's reply.
            R.id.invoice -> {
                val subStartformattedDate: String =
                    CommonUtils.getYMDFormattedDate(selectedFormCal.time)
                ordersViewModel.sendOrderInvocie(
                    subStartformattedDate,
                    user.id.toString()
                )
                true
            }
            R.id.today -> {
                // Moves the strip back to today.
                horizontalCalendar.goToday(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reloads the stored user each time the screen resumes, so the bottom bar reflects changes
     * made on other screens. Throws if no user is stored.
     */
    override fun onResume() {
        super.onResume()
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        setBottombarData(this, findViewById(R.id.bottombar), user)
    }

    /**
     * The size of ordersList is sent with the request, so each page request carries the number of
     * products already received for the day.
     */
    private fun getOrdersHistory(historyDate: String, isProgressNeed: Boolean) {
        val userID = user.id!!
        ordersViewModel.getOrderHistory(
            userID,
            historyDate,
            ordersList!!.size,
            isProgressNeed
        )
    }

    private fun getServerDate() {
        ordersViewModel.getServerDate()
    }

    /**
     * Returns English weekday names regardless of locale. For a valid calendar, DAY_OF_WEEK is
     * always one of the seven constants.
     */
    fun getDayFromCalender(calendar: Calendar): String {
        val day: Int = calendar.get(Calendar.DAY_OF_WEEK)
        return when (day) {
            Calendar.SUNDAY -> "Sunday"
            Calendar.MONDAY -> "Monday"
            Calendar.TUESDAY -> "Tuesday"
            Calendar.WEDNESDAY -> "Wednesday"
            Calendar.THURSDAY -> "Thursday"
            Calendar.FRIDAY -> "Friday"
            Calendar.SATURDAY -> "Saturday"
            else -> ""
        }
    }
}
