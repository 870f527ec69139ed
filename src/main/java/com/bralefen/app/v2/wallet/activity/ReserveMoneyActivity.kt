/*
 * Lets the user move part of the wallet balance into a reserve, or send the whole reserve back to
 * the wallet. Every action first asks the view model for fresh customer details, tagged with a
 * number: 0 only refreshes, 1 leads to a reserve and 2 leads to a revert. The customer-details
 * observer saves the returned User, redraws both balances, and then acts on the apiType read from
 * that User. A successful reserve or revert waits 300 ms, starts one more refresh, shows the
 * server message and closes the screen with RESULT_OK. The user and mRevert fields are shared by
 * all these steps, and mRevert decides whether the Revert menu item is shown.
 */
package com.bralefen.app.v2.wallet.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.wallet.model.ReserveMoney
import com.bralefen.app.v2.wallet.viewmodel.ReserveMoneyViewModel

class ReserveMoneyActivity : BaseActivity() {
    /**
     * Set up in onCreate and holds the three LiveData streams observed in setLiveData.
     */
    private lateinit var mReserveMoneyViewModel: ReserveMoneyViewModel
    /**
     * Replaced by initUserDetails after each successful refresh, so the later reserve and revert
     * calls use the latest balance and reserve.
     */
    private lateinit var user: User
    /**
     * True only while the reserve is above zero; onPrepareOptionsMenu reads it.
     */
    private var mRevert: Boolean = false


    /**
     * Reads the user back from preferences right after the observer stored it, so the screen shows
     * the server's latest values. invalidateOptionsMenu makes onPrepareOptionsMenu run again,
     * which shows or hides Revert.
     */
    private fun initUserDetails() {
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        findViewById<AppCompatTextView>(R.id.wallet_balance_value).text =
            "${resources.getString(R.string.rupee_symbol)}${CommonUtils.getFormattedPriceText(user.balance)}"
        findViewById<AppCompatTextView>(R.id.reserve_balance_value).text =
            "${resources.getString(R.string.rupee_symbol)}${CommonUtils.getFormattedPriceText(user.mReserve)}"
        mRevert = user.mReserve > 0
        invalidateOptionsMenu()
    }

    private fun putMoneyInReserve() {
        // Blank or non-numeric text becomes 0.0, so it ends in the "greater than 0" error.
        val amount = findViewById<AppCompatEditText>(R.id.amount_edittext).text!!.trim().toString().toDoubleOrNull() ?: 0.0
        if (amount > 0) {
            // Strict check, so some balance must be left. With a balance of 500, an amount of 500
            // leaves 0 and is rejected, while 499.5 is accepted.
            if (user.balance - amount > 0) {
                // Nothing is reserved here. Tag 1 makes the observer call reserveAmount once fresh
                // details arrive.
                mReserveMoneyViewModel.fetchCustomerDetails(
                    user.id!!,
                    user.mobile!!, false, 1
                )
            } else {
                displayError(findViewById(R.id.amount_input_layout), "Insufficient wallet balance")
            }
        } else {
            displayError(findViewById(R.id.amount_input_layout), "Amount must be greater than 0")
        }
    }

    private fun reserveAmount() {
        val reserve = ReserveMoney()
        reserve.customerId = user.id!!
        // Reads the field again rather than reusing the value checked in putMoneyInReserve, so it
        // sends whatever the field holds when the refresh comes back.
        reserve.reserveAmount = findViewById<AppCompatEditText>(R.id.amount_edittext).text!!.trim().toString().toDouble()
        mReserveMoneyViewModel.putReserveAmount(reserve)
    }

    private fun returnWithResult() {
        val data = Intent()
        // RESULT_OK tells the caller that the reserve changed.
        setResult(RESULT_OK, data)
        finish()
    }

    private fun revertAmount() {
        val reserveAmount = ReserveMoney()
        reserveAmount.customerId = user.id!!
        // Sends the negated full reserve, so a reserve of 200 is sent as -200.
        reserveAmount.reserveAmount = -user.mReserve
        mReserveMoneyViewModel.revertReserveAmount(reserveAmount)
    }

    private fun revertReserveAmount() {
        // The confirmation dialog opens only when the balance is not negative; otherwise tapping
        // Revert does nothing.
        if (user.balance >= 0) {
            val dialog = Dialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.setContentView(R.layout.ui_revamp_revert_amount_popup)
            dialog.findViewById<AppCompatButton>(R.id.yes_btn).setOnClickListener {
                // Tag 2 makes the observer check the refreshed reserve and call revertAmount only
                // if it is still above zero.
                mReserveMoneyViewModel.fetchCustomerDetails(
                    user.id!!,
                    user.mobile!!, false, 2
                )
                dialog.dismiss()
            }
            dialog.findViewById<AppCompatButton>(R.id.no_btn).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    private fun setLiveData() {
        // Only status 200 is handled; any other response is ignored by this observer.
        mReserveMoneyViewModel.observeCustomerDetails().observe(this, {
            if (it.statusCode == 200) {
                // The User must be stored before initUserDetails runs, because that method reads
                // it back from preferences.
                SharedPrefSettings.getPreferences.storeUserData(it.data as User)
                initUserDetails()
                // apiType 0, used for the first load and for refreshes after success, matches no
                // branch, so it only redraws the screen.
                when ((it.data as User).apiType) {
                    1 -> {
                        reserveAmount()
                    }
                    2 -> {
                        if (user.mReserve > 0.0) {
                            revertAmount()
                        } else {
                            displayToast("There is no amount to revert")
                        }
                    }
                }
            }
        })

        mReserveMoneyViewModel.observeReserveMoneyLiveData().observe(this, {
            if (it.statusCode == 200) {
                // After a 300 ms delay it starts a tag-0 refresh, clears the field, shows the
                // server message and finishes right away.
                Handler().postDelayed({
                    mReserveMoneyViewModel.fetchCustomerDetails(
                        user.id!!,
                        user.mobile!!, false, 0
                    )
                    findViewById<AppCompatEditText>(R.id.amount_edittext).setText("")
                    displayToast(it.data?.message!!)
                    returnWithResult()
                }, 300)
            }
        })

        // Does the same for a successful revert as the observer above does for a reserve.
        mReserveMoneyViewModel.observeRevertReserveMoneyLiveData().observe(this, {
            if (it.statusCode == 200) {
                Handler().postDelayed({
                    mReserveMoneyViewModel.fetchCustomerDetails(
                        user.id!!,
                        user.mobile!!, false, 0
                    )
                    findViewById<AppCompatEditText>(R.id.amount_edittext).setText("")
                    displayToast(it.data?.message!!)
                    returnWithResult()
                }, 300)
            }
        })

    }

    private fun showInfoDialog() {
        val commonDialog =
            getCommonDialog(
                this,
                R.drawable.ui_revamp_reserve_money,
                "Reserve Amount",
                "You can reserve some amount in your wallet for uninterrupted subscription deliveries.",
                true
            )
        commonDialog.show()
        commonDialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener {
            commonDialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reserve_money)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val title = findViewById<TextView>(R.id.toolbar_title)
        setToolBarData(toolbar, title, getString(R.string.reserve_money))
        mReserveMoneyViewModel = ViewModelProviders.of(this).get(ReserveMoneyViewModel::class.java)
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        setProgressBar()
        setNetworkDetector()
        setLiveData()
        // The info dialog appears only while nothing is stored under this key. Storing "shown"
        // afterwards hides it on every later visit.
        if (TextUtils.isEmpty(SharedPrefSettings.getPreferences.fetchReserveShown())) {
            showInfoDialog()
            SharedPrefSettings.getPreferences.storeReserveShown("shown")
        }
        setClickListeners()
        setTextWatcher()
        // This first load uses tag 0, so it only draws the balances and sets mRevert.
        mReserveMoneyViewModel.fetchCustomerDetails(user.id!!, user.mobile!!, false, 0)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ui_revamp_revert_money_menu, menu)

        // Applies the font to every inflated item. Whether Revert is visible is decided later in
        // onPrepareOptionsMenu.
        val menuItemCount = menu.size()
        (0 until menuItemCount).forEach {
            val item = menu.getItem(it)
            applyFontToMenuItem(item)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.revert -> {
                revertReserveAmount()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val revert: MenuItem? = menu?.findItem(R.id.revert)
        // Both branches set visibility to mRevert, so Revert is shown exactly when the reserve is
        // above zero.
        if (mRevert) {
            revert?.isVisible = mRevert
        } else {
            revert?.isVisible = mRevert
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun setClickListeners() {
        findViewById<AppCompatButton>(R.id.reserve_money_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Taps go through SingleClickListener's onSingleClick to the validation in
                // putMoneyInReserve.
                putMoneyInReserve()
            }
        })
    }

    private fun setTextWatcher() {
        findViewById<AppCompatEditText>(R.id.amount_edittext).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the previous error. The button is enabled for any non-empty
                // text, even text that is not a number, because putMoneyInReserve does the checks.
                removeError(findViewById(R.id.amount_input_layout))
                if (s.toString().isNotEmpty()) {
                    changeButtonStatus(findViewById(R.id.reserve_money_btn), true)
                } else {
                    changeButtonStatus(findViewById(R.id.reserve_money_btn), false)
                }
            }
        })
    }

    override fun onCreateViewModel(): BaseViewModel {
        // ViewModelProviders returns the same instance for this activity and class, so this is the
        // view model created in onCreate.
        return ViewModelProviders.of(this).get(ReserveMoneyViewModel::class.java)
    }
}
