/*
 * Shows a user's billing transactions for a chosen date range and lets them email last month's
 * bill. onCreate loads the stored user, fills both date fields with a default seven-day range,
 * attaches the list adapter, subscribes to four LiveData streams from BillingHistoryViewModel, and
 * then wires the click handlers. Each date picker updates a Date, used for the ordering check, and
 * a year-month-day string, sent with the request. The fetch button passes those strings to the
 * view model, whose replies reach the observers, which rebuild the list or open a detail dialog.
 * Tapping a row calls onClickTransaction through Listener, which picks a recharge or an order
 * detail request by transaction type.
 */
package com.bralefen.app.v2.wallet.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.DividerItemDecoration
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.wallet.adapters.BillHistoryOrderDetailsAdapter
import com.bralefen.app.v2.wallet.adapters.BillingHistoryAdapter
import com.bralefen.app.v2.wallet.callbacks.Listener
import com.bralefen.app.v2.wallet.model.BillingHistory
import com.bralefen.app.v2.wallet.model.BillingHistoryHeader
import com.bralefen.app.v2.wallet.model.BillingHistoryItem
import com.bralefen.app.v2.wallet.model.BillingHistoryOrderDetails
import com.bralefen.app.v2.wallet.model.BillingHistoryRechargeDetails
import com.bralefen.app.v2.wallet.viewmodel.BillingHistoryViewModel
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class BillingHistoryActivity : BaseActivity(), Listener {

    private lateinit var billingHistoryViewModel: BillingHistoryViewModel
    private lateinit var adapter: BillingHistoryAdapter
    private lateinit var user: User
    /**
     * startDate/endDate and paramStartDate/paramEndDate describe the same range in two forms;
     * every code path that sets one of a pair also sets the other, so the ordering check and the
     * request agree.
     */
    private lateinit var startDate: Date
    private lateinit var endDate: Date
    private var paramStartDate = ""
    private var paramEndDate = ""

    /**
     * ViewModelProviders returns one cached instance per class for this activity, so this is the
     * same object that onCreate stores in billingHistoryViewModel.
     */
    override fun onCreateViewModel(): BaseViewModel =
        ViewModelProviders.of(this).get(BillingHistoryViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_history)
        setToolBarData(
            findViewById<Toolbar>(R.id.toolbar),
            findViewById<TextView>(R.id.toolbar_title),
            resources.getString(R.string.billing_history_label)
        )
        billingHistoryViewModel =
            ViewModelProviders.of(this).get(BillingHistoryViewModel::class.java)
        // The screen needs a stored user; if fetchUserData returns null, the !! throws and the
        // activity crashes during creation.
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        // setDefaultDateValues must run before setClickable, so the lateinit dates are set if the
        // fetch button is pressed before any picker is used. setUpRecyclerView must run before
        // setLiveData, so adapter exists when a billing history result arrives.
        setDefaultDateValues()
        setUpRecyclerView()
        setProgressBar()
        setNetworkDetector()
        setLiveData()
        setClickable()
    }

    private fun setClickable() {
        findViewById<AppCompatEditText>(R.id.input_start_date).setOnClickListener {
            val c = Calendar.getInstance()
            c.add(Calendar.MONTH, -2)
            val c1 = Calendar.getInstance()
            val year = c1.get(Calendar.YEAR)
            val month = c1.get(Calendar.MONTH)
            val day = c1.get(Calendar.DATE)
            // The picker opens on today's date. The lambda's year and month parameters shadow the
            // outer values of the same names.
            val dp = DatePickerDialog(
                BillingHistoryActivity@ this, { _, year, month, dayOfMonth ->
                    val c = Calendar.getInstance()
                    // The picker's month is zero-based like Calendar's, so it can be passed
                    // straight through. The time of day is reset to the start of the day.
                    c.set(year, month, dayOfMonth, 0, 0, 0)
                    c.set(Calendar.MILLISECOND, 0)
                    startDate = c.time
                    paramStartDate = CommonUtils.getYMDFormattedDate(c.time)
                    findViewById<AppCompatEditText>(R.id.input_start_date).setText(
                        CommonUtils.getBillingHistoryDateSelectorFormat(
                            c.time
                        )
                    )
                }, year, month, day
            )
            // The latest selectable day is one month after now; on 10 March the picker stops at 10
            // April.
            val maxDateCalendar = Calendar.getInstance()
            maxDateCalendar.add(Calendar.MONTH, 1)
            dp.datePicker.maxDate = maxDateCalendar.time.time
            dp.show()
        }
        findViewById<AppCompatEditText>(R.id.input_end_date).setOnClickListener {
            val c1 = Calendar.getInstance()
            val year = c1.get(Calendar.YEAR)
            val month = c1.get(Calendar.MONTH)
            val day = c1.get(Calendar.DATE)
            val dp = DatePickerDialog(
                BillingHistoryActivity@ this, { _, year, month, dayOfMonth ->
                    val c = Calendar.getInstance()
                    // Unlike the start picker, this keeps the current time of day from
                    // getInstance. An end date on the same day as a midnight start is therefore
                    // never before it.
                    c.set(year, month, dayOfMonth)
                    endDate = c.time
                    paramEndDate = CommonUtils.getYMDFormattedDate(c.time)
                    findViewById<AppCompatEditText>(R.id.input_end_date).setText(
                        CommonUtils.getBillingHistoryDateSelectorFormat(
                            c.time
                        )
                    )
                }, year, month, day
            )
            val maxDateCalendar = Calendar.getInstance()
            maxDateCalendar.add(Calendar.MONTH, 1)
            dp.datePicker.maxDate = maxDateCalendar.time.time
            dp.show()
        }
        findViewById<AppCompatButton>(R.id.get_bill_btn).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // If either request string is empty, the tap does nothing and shows no message.
                if (!TextUtils.isEmpty(paramStartDate) && !TextUtils.isEmpty(paramEndDate)) {
                    // Equal dates pass because only a strictly later start is rejected, so a
                    // one-day range can be requested.
                    if (!startDate.after(endDate)) {
                        billingHistoryViewModel.fetchBillingHistory(
                            paramStartDate,
                            paramEndDate,
                            user.id!!
                        )
                    } else {
                        displayToast("Start date should not be greater than end date")
                    }

                }

            }
        })
        findViewById<AppCompatButton>(R.id.send_bill_btn).setOnClickListener(object :
            SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // An email is required before anything else is checked. The stored month from
                // fetchBillDate then blocks a second send within the same month.
                if (TextUtils.isEmpty(user.email)) {
                    displayToast(resources.getString(R.string.please_enter_email_and_save_text))
                } else if (SharedPrefSettings.getPreferences.fetchBillDate()
                        .toInt() == Calendar.getInstance().get(Calendar.MONTH) + 1
                ) {
                    // The bill was already sent during the current month
                    displayToast(resources.getString(R.string.bill_sent_successfully_msg))
                } else {
                    // The request date is one month before today, e.g. 15 March becomes 15
                    // February. Calendar.add clamps short months, so 31 March becomes the last day
                    // of February.
                    val c1 = Calendar.getInstance()
                    c1.add(Calendar.MONTH, -1)
                    val prevMonthDate = c1.time
                    billingHistoryViewModel.sendBillToUser(
                        user.id!!,
                        CommonUtils.getYMDFormattedDate(prevMonthDate),
                        user.email!!
                    )
                }
            }
        })
    }

    private fun setDefaultDateValues() {
        val c1 = Calendar.getInstance()
        c1.add(Calendar.DATE, -7)
        val startDateVal = c1.time
        startDate = startDateVal
        val c2 = Calendar.getInstance()
        val endDateVal = c2.time
        endDate = endDateVal
        paramStartDate = CommonUtils.getYMDFormattedDate(startDate)
        paramEndDate = CommonUtils.getYMDFormattedDate(endDate)
        findViewById<AppCompatEditText>(R.id.input_start_date).setText(
            CommonUtils.getBillingHistoryDateSelectorFormat(
                startDate
            )
        )
        findViewById<AppCompatEditText>(R.id.input_end_date).setText(
            CommonUtils.getBillingHistoryDateSelectorFormat(
                endDate
            )
        )
    }

    private fun setLiveData() {
        // Each observer acts only on HTTP 200 and ignores every other status code. On 200, data
        // must be non-null or the !! throws.
        billingHistoryViewModel.observeBillingHistoryLiveData()
            .observe(this, Observer { it ->
                if (it.statusCode == HttpURLConnection.HTTP_OK) {
                    showBillingHistory(it.data!!)
                }
            })
        billingHistoryViewModel.observeSendBillToUserLiveData()
            .observe(this, Observer { it ->
                if (it.statusCode == HttpURLConnection.HTTP_OK) {
                    // Calendar.MONTH is zero-based, so adding 1 stores March as 3. The send button
                    // compares against the same expression, which keeps the two checks in step.
                    SharedPrefSettings.getPreferences.storeBillDate(Calendar.getInstance().get(Calendar.MONTH) + 1L)
                    displayToast("Bill has been sent to your registered email id")
                }
            })
        billingHistoryViewModel.observeRechargeDetailsLiveData()
            .observe(this, Observer { it ->
                if (it.statusCode == HttpURLConnection.HTTP_OK) {
                    showRechargePopup(it.data!!)
                }
            })
        billingHistoryViewModel.observeOrderDetailsLiveData()
            .observe(this, Observer { it ->
                if (it.statusCode == HttpURLConnection.HTTP_OK) {
                    showOrderDetailsPopup(it.data!!)
                }
            })
    }

    /**
     * The adapter starts with an empty list; showBillingHistory later swaps in rows through
     * updateList.
     */
    private fun setUpRecyclerView() {
        val billingHistoryItem = arrayListOf<BillingHistoryItem>()
        val linearLayoutManager = LinearLayoutManager(
            BillingHistoryActivity@ this,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.transactions_recyclerview).layoutManager =
            linearLayoutManager
        adapter = BillingHistoryAdapter(
            BillingHistoryActivity@ this, billingHistoryItem,
            BillingHistoryActivity@ this
        )
        findViewById<RecyclerView>(R.id.transactions_recyclerview).adapter =
            adapter
    }

    /**
     * Rows are typed by their first argument: one type-1 header row, then one type-2 row per
     * transaction. Three transactions give four rows.
     */
    private fun showBillingHistory(it: ArrayList<BillingHistory>) {
        if (it.size > 0) {
            findViewById<RelativeLayout>(R.id.billing_history_layout).visibility = View.VISIBLE
            val finalBillingHistoryData = arrayListOf<BillingHistoryItem>()
            finalBillingHistoryData.add(BillingHistoryItem(1, BillingHistoryHeader()))
            for (i in it.indices) {
                finalBillingHistoryData.add(BillingHistoryItem(2, it[i]))
            }
            adapter.updateList(finalBillingHistoryData)
        } else {
            // For an empty result the adapter is not updated, so earlier rows stay in it while
            // their layout is hidden.
            findViewById<RelativeLayout>(R.id.billing_history_layout).visibility = View.GONE
            displayToast("No billing history found")
        }

    }

    /**
     * Types are matched without regard to case. recharge and deliveryCharge both request recharge
     * details, passing false and true respectively. topup and pastConsumption both request order
     * details. Any other type does nothing.
     */
    override fun onClickTransaction(transaction: BillingHistory) {
        if (transaction.mTransactionType.equals("recharge", true)) {
            billingHistoryViewModel.fetchRechargeDetails(
                false,
                transaction.mTransactionID.toString(), transaction.mTransactionType
            )
        } else if (transaction.mTransactionType.equals("topup", true)) {
            billingHistoryViewModel.fetchOrderDetails(
                transaction.mTransactionID.toString(),
                transaction.mTransactionType
            )
        } else if (transaction.mTransactionType.equals("pastConsumption", true)) {
            billingHistoryViewModel.fetchOrderDetails(
                transaction.mTransactionID.toString(),
                transaction.mTransactionType
            )
        } else if (transaction.mTransactionType.equals("deliveryCharge", true)) {
            billingHistoryViewModel.fetchRechargeDetails(
                true,
                transaction.mTransactionID.toString(), transaction.mTransactionType
            )
        }
    }

    private fun showOrderDetailsPopup(data: ArrayList<BillingHistoryOrderDetails>) {
        // The dialog is shown with a transparent window background and stretched to full width
        // with content height; the title bar is removed before setContentView.
        val dialog = Dialog(BillingHistoryActivity@ this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setContentView(R.layout.ui_v2_revamp_billing_history_order_details_item)
        // The dialog is built and shown only for a non-empty list. The delivery date shown comes
        // from the first entry alone.
        if (data.size > 0) {
            dialog.findViewById<TextView>(R.id.order_delivered_text)
                .setText("Delivery date ${CommonUtils.getBillingHistoryDateFormatForProduct(data[0]?.date)}")
            val linearLayoutManager = LinearLayoutManager(
                BillingHistoryActivity@ this,
                LinearLayoutManager.VERTICAL,
                false
            )
            dialog.findViewById<RecyclerView>(R.id.orders_recyclerview).layoutManager =
                linearLayoutManager
            // Each call creates a new dialog and RecyclerView, so this decoration is added once
            // per popup.
            dialog.findViewById<RecyclerView>(R.id.orders_recyclerview)
                .addItemDecoration(
                    DividerItemDecoration(
                        BillingHistoryActivity@ this,
                        LinearLayoutManager.VERTICAL
                    )
                )
            val billHistoryOrderDetailsAdapter =
                BillHistoryOrderDetailsAdapter(BillingHistoryActivity@ this, data)
            dialog.findViewById<RecyclerView>(R.id.orders_recyclerview).adapter =
                billHistoryOrderDetailsAdapter
            dialog.findViewById<AppCompatButton>(R.id.ok_btn).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    private fun showRechargePopup(data: BillingHistoryRechargeDetails) {
        val dialog = Dialog(BillingHistoryActivity@ this, R.style.Theme_AppCompat_Light_Dialog_Alert)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.setContentView(R.layout.ui_v2_revamp_billing_history_recharge_details_item)
        // The same layout serves both recharge and delivery charge details; isDeliveryCharge only
        // swaps the three label strings.
        if (data.isDeliveryCharge) {
            dialog.findViewById<TextView>(R.id.recharge_details_label)
                .setText(resources.getString(R.string.delivery_details_label))
            dialog.findViewById<TextView>(R.id.recharge_amount_label)
                .setText(resources.getString(R.string.delivery_amount_label))
            dialog.findViewById<TextView>(R.id.recharge_date_label)
                .setText(resources.getString(R.string.delivery_date_label_billing))
        } else {
            dialog.findViewById<TextView>(R.id.recharge_details_label)
                .setText(resources.getString(R.string.recharge_details_label))
            dialog.findViewById<TextView>(R.id.recharge_amount_label)
                .setText(resources.getString(R.string.recharge_amount_label))
            dialog.findViewById<TextView>(R.id.recharge_date_label)
                .setText(resources.getString(R.string.recharge_date_label))
        }
        // A negative amount is detected by the minus sign in its text form. The sign is stripped
        // before formatting and written as "- " ahead of the rupee_symbol string, so -250 appears
        // as ": - " plus the symbol and the formatted 250.
        if (data.amount.toString().contains("-")) {
            dialog.findViewById<TextView>(R.id.recharge_amount_text)
                .setText(": - ${App.context.resources.getString(R.string.rupee_symbol)}${
                    CommonUtils.getFormattedPriceText(
                        data.amount.toString().substringAfter("-").toDouble()
                    )
                }")
        } else {
            dialog.findViewById<TextView>(R.id.recharge_amount_text)
                .setText(": ${App.context.resources.getString(R.string.rupee_symbol)}${
                    CommonUtils.getFormattedPriceText(
                        data.amount.toDouble()
                    )
                }")
        }
        dialog.findViewById<TextView>(R.id.recharge_date_text)
            .setText(": ${CommonUtils.getDMYFormattedDateBilling(data.date)}")
        dialog.findViewById<AppCompatButton>(R.id.ok_btn).setOnClickListener {
            dialog.dismiss()
        }
        // An empty or null remark still shows the colon so the row keeps its layout.
        if (!TextUtils.isEmpty(data.remarks)) {
            dialog.findViewById<TextView>(R.id.remarks_text)
                .setText(": ${data.remarks}")
        } else {
            dialog.findViewById<TextView>(R.id.remarks_text)
                .setText(":")
        }
        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow closes this screen instead of navigating up through the parent
        // activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
