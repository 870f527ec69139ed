/*
 * Lets the user request a cash recharge by entering an amount, picking a collection date and
 * submitting through CashRechargeViewModel. onCreate loads the stored user and registers the
 * LiveData observers, then asks the view model for the server date. The reply, moved one day
 * ahead, becomes the earliest date the picker allows. A picked date is shown in the field and kept
 * in paramCollectionDate for the request. Submission checks the minimum amount and that a date was
 * picked; a 200 reply shows a dialog that closes the screen when dismissed.
 */
package com.bralefen.app.v2.wallet.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.wallet.viewmodel.CashRechargeViewModel
import java.util.Calendar

class CashRechargeActivity: BaseActivity(){
    private lateinit var mCashRechargeViewModel : CashRechargeViewModel
    /**
     * Set in onCreate from stored preferences; a stored user is required, because the !! throws
     * otherwise.
     */
    private lateinit var user : User
    /**
     * Earliest selectable collection date; null until a 200 server-date reply arrives.
     */
    private var mCurrentDate: Calendar? = null
    /**
     * Date sent with the request; it stays empty until the user picks one, and requestCashRecharge
     * refuses to submit while it is empty.
     */
    private var paramCollectionDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_recharge)
        // ViewModelProviders scopes view models to this activity, so onCreateViewModel receives
        // this same instance.
        mCashRechargeViewModel = ViewModelProviders.of(this).get(CashRechargeViewModel::class.java)
        setToolBarData(findViewById(R.id.toolbar),findViewById(R.id.toolbar_title),resources.getString(R.string.do_a_cash_recharge))
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        setProgressBar()
        setNetworkDetector()
        setLiveData()
        setTextWatcher()
        setDefaultDate()
        setClickables()

    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.getItemId()){
            android.R.id.home -> {
                this.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setClickables(){
        findViewById<EditText>(R.id.input_start_date).setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker opens on today's date, whatever the minimum is.
            val datePicker = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    val myCalendar = Calendar.getInstance()
                    // The picker's month is zero-based, like Calendar's, so picking 5 March gives
                    // monthOfYear 2 and passes through unchanged.
                    myCalendar.set(year, monthOfYear, dayOfMonth)
                    findViewById<EditText>(R.id.input_start_date).setText(CommonUtils.getBillingHistoryDateSelectorFormat(myCalendar.time))
                    paramCollectionDate = CommonUtils.getYMDFormattedDate(myCalendar.time)
                }, Calendar.getInstance()[Calendar.YEAR], Calendar.getInstance()[Calendar.MONTH],
                Calendar.getInstance()[Calendar.DAY_OF_MONTH])
            // Until the server date arrives, the minimum falls back to the current moment.
            if(mCurrentDate!=null) datePicker.datePicker.minDate = mCurrentDate!!.getTimeInMillis() else datePicker.datePicker.minDate = calendar.getTimeInMillis()
            datePicker.show()
        }
        findViewById<AppCompatButton>(R.id.recharge_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // For customer address id 999, the request is not sent; a service-unavailable
                // dialog appears, and its OK button closes this screen.
                if(user.customerAddressId?.toInt()==999) {
                    var dialog = getCommonDialog(this@CashRechargeActivity, R.drawable.ui_revamp_service_unavailable, resources.getString(R.string.service_unavaiable), resources.getString(R.string.service_unavaiable_desc), true)
                    val yesBtn = dialog.findViewById<TextView>(R.id.dialog_button_ok)
                    yesBtn.setOnClickListener {
                        finish()
                        dialog.dismiss();
                    }
                    dialog.show()
                }
                else {
                    requestCashRecharge()
                }
            }
        })
    }


    private fun requestCashRecharge(){
        val amount: Int = Integer.parseInt(findViewById<TextInputEditText>(R.id.amount_edittext).text?.trim().toString())
        // For example, 999 shows the minimum-amount message, while 1000 goes on to the date check.
        if (amount >= 1000) {
            if (!TextUtils.isEmpty(paramCollectionDate)) {
                // Sends the user id, the amount and the picked date, plus a fixed collection time
                // text from resources.
                mCashRechargeViewModel.doCashRecharge(user.id!!, amount, paramCollectionDate,resources.getString(R.string.cash_collection_time_text))
            } else {
                displayToast("Please select date")
            }
        } else {
            displayToast(resources.getString(R.string.minimum_transaction_cash_recharge_amount_text))
        }
    }

    private fun setDefaultDate(){
        mCashRechargeViewModel.getServerDate()
    }
    private fun setLiveData() {
        mCashRechargeViewModel.observeServerDate().observe(this, Observer {
            // Other status codes leave mCurrentDate unchanged, so the picker minimum stays at the
            // current moment.
            if (it.statusCode == 200) {
                with(it.data) {
                    val newDate = CommonUtils.getYMDDateFormat(this?.date)
                    // A server date of the 10th makes the 11th the earliest selectable day.
                    newDate.add(Calendar.DATE, 1)
                    mCurrentDate = newDate
                }
            }
        })

        mCashRechargeViewModel.observeCashRecharge().observe(this, Observer{
            // Only a 200 reply gives feedback here; other replies show nothing.
            if(it.statusCode==200){
                showSuccessPopup()
            }
        })
    }

    private fun showSuccessPopup(){
        val dialog = getCommonDialog(this, R.drawable.ui_revamp_cash_recharge_request_icon, "Request Submitted", "Our executive will get in touch with you soon", true)
        dialog.show()
        dialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener {
            dialog.dismiss()
        }
        // Any dismissal, including through the OK button, finishes the activity.
        dialog.setOnDismissListener{
            finish()
        }
    }

    private fun setTextWatcher(){
        findViewById<TextInputEditText>(R.id.amount_edittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The recharge button is enabled only while the amount field has text.
                if (p0.toString().length > 0) {
                    changeButtonStatus(findViewById<AppCompatButton>(R.id.recharge_btn),true)
                } else {
                    changeButtonStatus(findViewById<AppCompatButton>(R.id.recharge_btn),false)
                }
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
    }

    /**
     * Returns the same activity-scoped instance created in onCreate.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(CashRechargeViewModel::class.java)
    }
}
