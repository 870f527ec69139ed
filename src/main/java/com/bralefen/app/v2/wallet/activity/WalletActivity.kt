package com.bralefen.app.v2.wallet.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.easebuzz.payment.kit.PWECouponsActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.moengage.core.Properties
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.AppRatingUtils
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.address.activity.AddAddressActivity
import com.bralefen.app.v2.address.activity.ProfileActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.dialog.MandateAmountBottomSheet
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.thankyou.activity.ThankYouActivity
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.RechargeSelectionView
import com.bralefen.app.v2.wallet.adapters.WalletAmountAdapter
import com.bralefen.app.v2.wallet.controller.HyperServiceHolder
import com.bralefen.app.v2.wallet.fragments.AppRatingDialog
import com.bralefen.app.v2.wallet.model.AppRatingRequest
import com.bralefen.app.v2.wallet.model.AppRatingResponse
import com.bralefen.app.v2.wallet.model.ChoosePaymentGateway
import com.bralefen.app.v2.wallet.model.EaseBuzz
import com.bralefen.app.v2.wallet.model.EasebuzzResponse
import com.bralefen.app.v2.wallet.model.FetchSdkParamsRequest
import com.bralefen.app.v2.wallet.model.FetchSdkParamsResponse
import com.bralefen.app.v2.wallet.model.PreInitRequest
import com.bralefen.app.v2.wallet.model.PreInitResponse
import com.bralefen.app.v2.wallet.model.RatingData
import com.bralefen.app.v2.wallet.model.RechargeData
import com.bralefen.app.v2.wallet.model.Summary
import com.bralefen.app.v2.wallet.model.emandate.EmandateResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateHistory
import com.bralefen.app.v2.wallet.viewmodel.WalletViewModel

import java.util.HashMap
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements four callback interfaces: amount-chip taps from WalletAmountAdapter, rating
 * submissions from AppRatingDialog and AppRatingUtils, and min-balance confirmations from
 * MandateAmountBottomSheet, all routed back into the same screen state.
 */
@SnowplowEventTrackingAttributes(ScreenType = "my_wallet", EventName = "MyWallet_Shown", ScreenSlug = "my_wallet")
class WalletActivity : BaseActivity(), WalletAmountAdapter.Listener ,AppRatingDialog.RatingListener, AppRatingUtils.AppRatingUtilsListener,
    MandateAmountBottomSheet.OnMinBalanceSelectListener {

    private lateinit var mWalletViewModel: WalletViewModel
    private lateinit var rechargeSelectionView : RechargeSelectionView
    /**
     * Read from the "service_charge" extra on every onResume, defaulting to 0, and passed to
     * getCartValueForRecharge when processRecharge compares the entered amount with the pending
     * order.
     */
    private var SERVICE_CHARGE = 0
    /**
     * Set from the intent extra in onCreate and onNewIntent, by the flat-page result launcher and
     * by onRechargeTypeSelected; setupRechargeSelectionView forces it back to false when the
     * recharge selection view ends up hidden.
     */
    private var isForAutoRecharge = false

    /**
     * updateButtonText compares reservedAmount plus walletBalance against the chosen minimum
     * balance to pick the auto-pay label.
     */
    private var reservedAmount =  0.0
    /**
     * Written by both initUserInfo (user.balance) and setupRechargeSelectionView
     * (mandate.currentBalance), so the value comes from whichever observer delivered last.
     */
    private var walletBalance =  0.0
    /**
     * Assigned in onCreate before any method reads it, then replaced in initUserInfo with the copy
     * just stored in preferences.
     */
    private lateinit var user: User

    /**
     * Stays "--" until checkRechargeStatus parses an amount from a payment response;
     * showRechargeStatusPopup passes it on as "wallet_recharge_amt".
     */
    private var rechageAmount: String = "--"

    /**
     * Null until the mandate LiveData delivers. While it is null, validateAmount skips every limit
     * check and initiateRecharge stops silently after reading the amount.
     */
    private var emandateResponse : EmandateResponse ?= null

    private val RESERVE_REQUEST_CODE = 111
    private val EDIT_ADDRESS_REQUEST = 111
    /**
     * Used when initiateRecharge sends the user to ProfileActivity to fill in name and email; a
     * RESULT_OK return refreshes the screen through onResume.
     */
    private val EDIT_CUSTOMER_INFO_REQUEST = 112
    /**
     * Set from the "path" extra in onResume. Only "cart", compared case-insensitively, is
     * forwarded to DortarixActivity.
     */
    private var PATH = ""

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, and
     * handed to RechargeSelectionView in onCreate. Only AUTO_RECHARGE_SELECTED_RESULT_CODE changes
     * state; any other result leaves isForAutoRecharge as it was.
     */
    private val autoRechargeFlatPageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->

        if(result.resultCode == AutoRechargeFlatPageActivity.AUTO_RECHARGE_SELECTED_RESULT_CODE){
            isForAutoRecharge = true
        }

    }


    /**
     * The setup order matters: user must be assigned before the pre-init request and
     * appRatingPopupOperations, because both read user.id with !!. The observers in setLiveData
     * are registered before those requests are sent, and their results arrive later through
     * LiveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_wallet)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        val toolbar_title: TextView = findViewById(R.id.toolbar_title)
        setToolBarData(
            toolbar, toolbar_title, resources
                .getString(R.string.title_wallet_screen)
        )

        mWalletViewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)
        // Defaults to false when the caller sent no extra; setupRechargeSelectionView later uses
        // this flag to choose the initial recharge type.
        isForAutoRecharge = intent.getBooleanExtra(IS_FOR_AUTO_RECHARGE , false)

        // A logged-in user is loaded from preferences with !!, which throws if no user is stored;
        // otherwise the visitor data is used.
        user = if (checkIfUserHasLoggedIn()) {
            SharedPrefSettings.getPreferences.fetchUserData()!!
        } else {
            getVisitorData()
        }

        rechargeSelectionView = RechargeSelectionView(this,autoRechargeFlatPageResult, findViewById(R.id.rechargeSelectionLayout),this)
        // Starts hidden; setupRechargeSelectionView shows it only when the mandate response allows
        // the auto-recharge flow.
        rechargeSelectionView.toggleVisibility(false)

        setProgressBar()
        setNetworkDetector()
        setLiveData()
        setClickListeners()
        setTextWatchers()

        // The pre-init response is handled by the observePreInit observer, which passes it to
        // startInitiate.
        val preInitRequest = PreInitRequest()
        preInitRequest.customerId = user.id!!
        preInitRequest.memberID = user.memberID
        this.mWalletViewModel.preInit(preInitRequest)
        appRatingPopupOperations()
    }

    /**
     * Only the auto-recharge flag is refreshed. Android does not call setIntent here, so onResume
     * keeps reading "path" and "service_charge" from the intent that first started the activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            isForAutoRecharge = it.getBooleanExtra(IS_FOR_AUTO_RECHARGE , false)
        }
    }

    /**
     * Picks the minimum balance used for the label: the user's selection, or the first list entry
     * when nothing is selected (-1), or 0 when the list is empty. For example, minBalList [500,
     * 1000] with selection -1 gives 500. The amount is then revalidated, because auto and one-time
     * payments use different limits.
     */
    override fun onRechargeTypeSelected(autoPaySelected: Boolean) {
        this.isForAutoRecharge = autoPaySelected
        val selectedAmount = if(rechargeSelectionView.minBalList.isEmpty()) 0 else rechargeSelectionView.minBalList[0]
        val amount = if(rechargeSelectionView.selectedMinBalance == -1) selectedAmount else rechargeSelectionView.selectedMinBalance
        updateButtonText(!autoPaySelected,amount)
        validateAmount(null)
    }

    /**
     * Returns one of three labels. For example, with walletBalance 200 and reservedAmount 100, a
     * minimum of 500 gives the add-and-auto-pay text because 300 < 500, while a minimum of 250
     * gives the plain auto-pay text.
     */
    private fun updateButtonText(isRechargeOnce : Boolean , selectedMinimumBalance: Int){
        if (isRechargeOnce)
            findViewById<AppCompatButton>(R.id.add_money_btn).text = getString(R.string.add_once)
        else if(walletBalance + reservedAmount < selectedMinimumBalance)
            findViewById<AppCompatButton>(R.id.add_money_btn).text = getString(R.string.add_and_auto_pay_btn_text)
        else
            findViewById<AppCompatButton>(R.id.add_money_btn).text = getString(R.string.auto_pay_btn_text)
    }

    /**
     * Runs on every resume and is also called directly after recharge results and returned
     * sub-screens, so the balance and user data are refetched each time; passing true lets the
     * customer-details observer also request payment details.
     */
    override fun onResume() {
        super.onResume()
        // PATH keeps its previous value when the intent has no "path" extra.
        if (intent.hasExtra("path")) {
            PATH = intent.getStringExtra("path")!!
        }
        SERVICE_CHARGE = intent.getIntExtra(
            "service_charge",
            0
        )
        fetchCustomerDetails(true)
    }


    /**
     * A chip tap adds its value to the amount already typed rather than replacing it;
     * validateAmount writes the sum back into the field.
     */
    override fun onClickAmount(amount: Int) {
        validateAmount(amount)
    }

    /**
     * Combines the typed amount with an optional chip amount and checks the result against the
     * mandate limits. For example, field "700" plus chip 200 gives 900, which passes one-time
     * limits of 100–10000; the field is then set to "900". An empty field with no chip disables
     * the button without showing an error. An empty field with chip 200 evaluates 200. It returns
     * whether the amount passed.
     */
    fun validateAmount(addAmount : Int?) : Boolean{
        val textField = findViewById<AppCompatEditText>(R.id.amount_edittext)
        var amountStr: String = textField.text.toString()
        var amount : Int = 0
        if(amountStr.isNotEmpty()){
            amount = amountStr.toInt()
        }else if(addAmount == null){
            disableAddMoneyButton(true)
            return false
        }

        if(addAmount != null){
            amount += addAmount
        }

        var amountError = ""

        this.emandateResponse?.let {

            // Auto-recharge uses autoRechargeMinLimit and autoRechargeMaxLimit, and one-time
            // recharge uses transactionLimitMin and transactionLimitMax. Both ranges are
            // inclusive, so an amount equal to either bound passes.
            if (rechargeSelectionView.isAutoRechargeOptionSelected) {
                val minLength = it.autoRechargeMinLimit!!
                if (amount < minLength)
                    amountError = getString(R.string.automatic_recharge_min_amount_error, it.autoRechargeMinLimit.toString())
                else if (amount > it.autoRechargeMaxLimit!!)
                    amountError = getString(R.string.automatic_recharge_max_amount_error, it.autoRechargeMaxLimit.toString())
            } else if (amount < it.transactionLimitMin) {
                amountError = getString(R.string.recharge_once_minimum_transaction_amount_text, it.transactionLimitMin.toString())
            } else if (amount > it.transactionLimitMax) {
                amountError = getString(R.string.recharge_once_maximum_transaction_amount_text, it.transactionLimitMax.toString())
            }

        }

        if(amountError.isNotEmpty()){
            displayError(amountError)
            disableAddMoneyButton(true)
            return false
        }



        // Only a positive chip amount rewrites the field, so typing never moves the cursor.
        // setText fires the text watcher, which calls validateAmount(null); with a null argument
        // the text is not rewritten again, so the calls stop there.
        if(addAmount != null && addAmount > 0){
            textField.setText("$amount")
            textField.setSelection(textField.text.toString().length)
        }

        removeError()
        disableAddMoneyButton(false)
        return true
    }


    /**
     * The result comes back through observeFetchAppRatingLiveData, which decides whether to show
     * the rating dialog.
     */
    private fun appRatingPopupOperations(){
        val customerId: String = user.id!!
        mWalletViewModel.fetchAppRating(customerId)
    }

    private fun disableAddMoneyButton(isDisabled: Boolean) {
            findViewById<AppCompatButton>(R.id.add_money_btn).isEnabled = !isDisabled
    }

    /**
     * Asks the same activity-scoped ViewModelProvider as onCreate for the same class, so the base
     * class and this screen share one WalletViewModel instance.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(WalletViewModel::class.java)
    }


    /**
     * Live data & Init methods
     */
    private fun setLiveData() {
        // Each mandate response rebuilds the amount chips, the recharge-type selection and the
        // auto-recharge history card.
        mWalletViewModel.observeMandateDetailsLiveData().observe(this) { setupRechargeSelectionView(it) }


        // An outer status other than 200 is ignored. An inner status other than 200 falls back to
        // "10". A valid result passes its pgType, and startPayment maps only "paymentService" to
        // gateway 11.
        mWalletViewModel.observeChoosePaymentGatewayLiveData().observe(this) { responseAPIPost: APIResponseData<*> ->
            if (responseAPIPost.statusCode == 200) {
                val apiResponseDataProduct =
                    responseAPIPost.data as APIResponseDataProduct<*>?
                if (apiResponseDataProduct?.status != null && apiResponseDataProduct.status == 200) {
                    val chhosePaymentGatewayResponse = (responseAPIPost
                            .data as APIResponseDataProduct<*>).results as ChoosePaymentGateway?
                    startPayment(chhosePaymentGatewayResponse?.pgType)

                }else{
                    startPayment("10")
                }
            }
        }

        // A successful params response opens DortarixActivity. Otherwise it falls back to gateway
        // type 10 in the same way as a failed gateway choice.
        mWalletViewModel.observeFetchSdkParamsLiveData().observe(this) { responseAPIPost: APIResponseData<*> ->
            if (responseAPIPost.statusCode == 200) {
                val apiResponseDataProduct =
                    responseAPIPost.data as APIResponseDataProduct<*>?
                if (apiResponseDataProduct?.status != null && apiResponseDataProduct.status == 200) {
                    val fetchSdkParamsResponse = (responseAPIPost
                            .data as APIResponseDataProduct<*>).results as FetchSdkParamsResponse
                    initiateDortarixGateway(fetchSdkParamsResponse)
                }else{
                    startPayment("10")
                }
            }
        }

        // The user is written to preferences before initUserInfo, because initUserInfo reads it
        // back from there. apiType 10 starts Easebuzz and 11 starts Dortarix. Any other value only
        // refreshes the screen.
        mWalletViewModel.observeCustomerDetails().observe(this) { responseAPIPost ->
            if (responseAPIPost.statusCode == 200) {
                val sharedPrefSettings = SharedPrefSettings.getPreferences
                sharedPrefSettings.storeUserData(responseAPIPost.data!! as User)
                initUserInfo()
                // A payment-details request for the same user id is sent only when the response
                // sets fetchPaymentDetails; onResume asks for this with its true argument.
                if ((responseAPIPost.data!! as User).fetchPaymentDetails)
                    mWalletViewModel.fetchPaymentDetails((responseAPIPost.data!! as User).id!!)

                // Must follow initUserInfo, because the cash button's visibility reads
                // cashRechargeEnabled from the refreshed user.
                setCashRechargeButton()

                // A normal refresh passes gateway type 0 to fetchCustomerDetails, and an apiType
                // value other than 10 or 11 here only updates the screen.
                when ((responseAPIPost.data!! as User).apiType) {
                    10 -> {connectToEaseBuzz()}
                    11 -> {initiateDortarix()}
                }
            }
        }
        // A 200 response opens the Easebuzz checkout with the returned hash fields; any other
        // status is ignored.
        mWalletViewModel.observeEaseBuzzHash().observe(this){
            if (it.statusCode == 200){
                val easeBuzz = it.data as APIResponseDataProduct<*>?
                goToEaseBuzzPaymentGateway((easeBuzz?.results as EaseBuzz?)!!)
            }
        }


        // Shows the rating dialog only when both statuses are 200 and ratingData.israting is true.
        // The dialog and AppRatingUtils both get this activity as callback, so either one's
        // submission reaches postAppRating.
        mWalletViewModel.observeFetchAppRatingLiveData().observe(this) { responseAPIPost ->
            if (responseAPIPost.statusCode == 200) {
                if ((responseAPIPost.data) != null && (responseAPIPost.data as AppRatingResponse)?.status == 200) {
                    val ratingDataResponse: RatingData? =
                        (responseAPIPost.data as AppRatingResponse)?.ratingData
                    if (ratingDataResponse?.israting!!) {
                        val mRatingDialog = AppRatingDialog.newInstance()
                        mRatingDialog.setCallback(this as AppRatingDialog.RatingListener)
                        mRatingDialog.show(supportFragmentManager, "rating")
                        AppRatingUtils.newInstance().setCallback(this)
                    }
                }
            }
        }

        // The result of posting a rating is observed but produces no UI change.
        mWalletViewModel.observePostAppRatingLiveData().observe(this) { responseAPIPost -> }
        // On success the screen refreshes through onResume, the AppsFlyer and MoEngage events are
        // sent, and ThankYouActivity opens as paid. An inner status other than 200 still opens
        // ThankYouActivity with the paid flag true. An outer status other than 200 does nothing.
        mWalletViewModel.observeRechargeSuccessLiveData().observe(this){ responseAPIPost ->
            if (responseAPIPost?.statusCode == 200) {
                if ((responseAPIPost.data) != null && (responseAPIPost.data as RechargeData)?.status == 200) {
                    onResume()
                    trackAppsflyerEvent(responseAPIPost)
                    val moProperties = Properties()
                    moProperties.addAttribute("status", "success")
                    moProperties.addAttribute(
                        "recharge_amount",
                        (responseAPIPost.data as RechargeData).result!!.amount
                    )
                    logMoengageEvent(this, "payment_status", moProperties)
                    showRechargeStatusPopup(responseAPIPost.data as RechargeData, true)
                    removeError()
                } else {
                    (responseAPIPost.data as RechargeData?)?.let { showRechargeStatusPopup(it, true) }
                }
            }
        }
        // Unlike the success observer, this one does not check the outer statusCode. Any non-null
        // RechargeData opens ThankYouActivity with the paid flag false; only an inner status of
        // 200 also refreshes, logs "failed" and clears the error.
        mWalletViewModel.observeRechargeFailureLiveData().observe(this){ responseAPIPost ->
            if ((responseAPIPost.data) != null && (responseAPIPost?.data as RechargeData)?.status == 200) {
                onResume()
                showRechargeStatusPopup(responseAPIPost.data as RechargeData, false)
                val moProperties = Properties()
                moProperties.addAttribute("status", "failed")
                moProperties.addAttribute("recharge_amount", (responseAPIPost.data as RechargeData).result!!.amount)
                logMoengageEvent(this, "payment_status", moProperties)
                removeError()
            } else {
                (responseAPIPost.data as RechargeData?)?.let { showRechargeStatusPopup(it, false) }
            }
        }

        // A 200 pre-init response starts Dortarix initiation with the returned service, merchant
        // and environment values.
        mWalletViewModel.observePreInit().observe(this) { responseAPIPost ->
            if (responseAPIPost.statusCode == 200) {
                val results = (responseAPIPost.data as APIResponseDataProduct<*>?)!!.results
                startInitiate(results as PreInitResponse)
            }
        }

    }

    /**
     * A null mandate is ignored. Otherwise it is stored for validation, walletBalance takes
     * currentBalance, the chips are shown only if the response has denominations, and the
     * selection view is configured. toggleVisibility must run before the isVisible check below.
     */
    private fun setupRechargeSelectionView(mandate : EmandateResponse?) {
        mandate?.let {
            emandateResponse = mandate
            walletBalance = mandate.currentBalance
            val rechargeBtnToggler = mandate.rechargeDenominations.isNotEmpty()
            if(rechargeBtnToggler){
                findViewById<RecyclerView>(R.id.recharge_amount_recyclerview).visibility = View.VISIBLE
                initRechargeAmountView(mandate.rechargeDenominations)
            } else {
                findViewById<RecyclerView>(R.id.recharge_amount_recyclerview).visibility = View.GONE
            }

            rechargeSelectionView.toggleVisibility(mandate.showAutoRechargeFlow())
            rechargeSelectionView.setMinBalList(mandate.minBalanceList())
            rechargeSelectionView.setKnowMoreDesc(mandate.knowMoreDescription,mandate.emandateLink)
            rechargeSelectionView.setInitialRechargeType(isForAutoRecharge)

            // A hidden selection view means only a one-time recharge is possible, so the flag is
            // cleared and the add-once label is shown.
            if(rechargeSelectionView.isVisible)
                updateButtonText(!isForAutoRecharge,rechargeSelectionView.selectedMinBalance)
            else {
                isForAutoRecharge = false
                updateButtonText(true,rechargeSelectionView.selectedMinBalance)
            }

            // The auto-recharge history card is shown only when the mandate response allows it;
            // tapping it opens AutoRechargeActivity.
            findViewById<CardView>(R.id.view_auto_recharge).visibility = if (mandate.showAutoRechargeHistory()) View.VISIBLE else View.GONE

        }
    }

    /**
     * Each keystroke first clears any error, then validateAmount may show a new one, and the label
     * is recomputed from the current selection.
     */
    private fun setTextWatchers() {
        findViewById<AppCompatEditText>(R.id.amount_edittext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                removeError()
            }

            override fun afterTextChanged(s: Editable) {
                validateAmount(null)
                updateButtonText(!rechargeSelectionView.isAutoRechargeOptionSelected,rechargeSelectionView.selectedMinBalance)
            }
        })
    }

    /**
     * Pressing Done on the keyboard starts the same recharge as the button; returning false leaves
     * the event unconsumed, so the default editor action still runs.
     */
    private fun setClickListeners() {
        findViewById<AppCompatEditText>(R.id.amount_edittext)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    processRecharge()
                }
                false
            }
        findViewById<CardView>(R.id.recharge_history).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                startActivity(Intent(this@WalletActivity, WalletHistoryActivity::class.java))
            }
        })
        findViewById<CardView>(R.id.billing_history).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                startActivity(Intent(this@WalletActivity, BillingHistoryActivity::class.java))
            }
        })
        // Started for result so that a RESULT_OK return from ReserveMoneyActivity refreshes the
        // balances through onResume.
        findViewById<CardView>(R.id.reserve_money).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                startActivityForResult(Intent(this@WalletActivity, ReserveMoneyActivity::class.java),RESERVE_REQUEST_CODE)
            }
        })
        findViewById<CardView>(R.id.view_auto_recharge).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                startActivity(Intent(this@WalletActivity, AutoRechargeActivity::class.java))
            }
        })

        findViewById<AppCompatButton>(R.id.cash_recharge_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                startActivity(Intent(this@WalletActivity, CashRechargeActivity::class.java))
            }
        })

        findViewById<AppCompatButton>(R.id.add_money_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                processRecharge()
            }
        })
    }


    /**
     * Private methods
     */

    private fun initUserInfo() {
            user = SharedPrefSettings.getPreferences.fetchUserData()!!
            walletBalance = user.balance
            reservedAmount = user.mReserve

            (findViewById<View>(R.id.wallet_balance_value) as TextView).text =  getResources()
                .getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(user.balance)

            (findViewById<View>(R.id.reserve_balance_value) as TextView).text =  getResources()
                .getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(user.mReserve)

            setBottombarData(this, findViewById(R.id.bottombar), user)

    }

    /**
     * A new horizontal adapter is built on every mandate update; passing this activity as listener
     * sends chip taps to onClickAmount.
     */
    private fun initRechargeAmountView( amounts: List<Int>) {
        val mLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recharge_amount_recyclerview).layoutManager = mLayoutManager
        val walletAmountAdapter = WalletAmountAdapter(
            this,
            amounts,
            this
        )
        findViewById<RecyclerView>(R.id.recharge_amount_recyclerview).adapter = walletAmountAdapter
    }

    private fun initRechargeSummary(billingSummary: Summary) {
        // A negative amount is detected from its text form; the minus sign is stripped and "- " is
        // placed before the currency symbol. For example, -150.0 is shown as "- ", then the
        // symbol, then the formatted 150.0.
        if(billingSummary.mLastRCAmount.toString().contains("-"))
            (findViewById<View>(R.id.last_recharge_amount_text) as TextView).text = "- " + App.context.getResources().getString(
                R.string.rupee_symbol
            ) + CommonUtils.getFormattedPriceText(billingSummary.mLastRCAmount.toString().substringAfter("-").toDouble())
        else
            (findViewById<View>(R.id.last_recharge_amount_text) as TextView).text = App.context.getResources().getString(
                R.string.rupee_symbol
            ) + CommonUtils.getFormattedPriceText(billingSummary.mLastRCAmount)

        if(billingSummary.mBalAftrLastRC.toString().contains("-"))
            (findViewById<View>(R.id.balance_after_recharge_text) as TextView).text = "- " + App.context.getResources().getString(
                R.string.rupee_symbol
            ) + CommonUtils.getFormattedPriceText(billingSummary.mBalAftrLastRC.toString().substringAfter("-").toDouble())
        else
            (findViewById<View>(R.id.balance_after_recharge_text) as TextView).text = App.context.getResources().getString(
                R.string.rupee_symbol
            ) + CommonUtils.getFormattedPriceText(billingSummary.mBalAftrLastRC)

        // The bill since the last recharge is the balance just after that recharge minus the
        // current balance. For example, 500 after the recharge and 320 now gives 180.
        val billceetSla = billingSummary.mBalAftrLastRC - user.balance

        if(billceetSla.toString().contains("-"))
            (findViewById<View>(R.id.bill_since_last_recharge_text) as TextView).text = "- " + App.context.getResources().getString(
                R.string.rupee_symbol
            ) + CommonUtils.getFormattedPriceText(billingSummary.mLastRCAmount.toString().substringAfter("-").toDouble())
        else
            (findViewById<View>(R.id.bill_since_last_recharge_text) as TextView).text = App.context.getResources().getString(
                R.string.rupee_symbol
            ) + CommonUtils.getFormattedPriceText(billceetSla)
    }

    /**
     * Copies the gateway's payment_response JSON into an EasebuzzResponse and reports it as
     * success or failure to the view model. The matching LiveData observer then opens
     * ThankYouActivity. getString throws for any missing key, so a null payload, invalid JSON or
     * any absent field ends in the toast with no status call.
     */
    private fun checkRechargeStatus(str: String?, isSuccess: Boolean) {
        try {
            val jsonObj = JSONObject(str)
            val udf1 = jsonObj.getString("udf1")
            val udf2 = jsonObj.getString("udf2")
            val udf3 = jsonObj.getString("udf3")
            val txnid = jsonObj.getString("txnid")
            val phone = jsonObj.getString("phone")
            val amount = jsonObj.getString("amount")
            val hash = jsonObj.getString("hash")
            val easepayid = jsonObj.getString("easepayid")
            val fname = jsonObj.getString("firstname")
            val email = jsonObj.getString("email")
            val key = jsonObj.getString("key")
            val mode = jsonObj.getString("mode")
            val status = jsonObj.getString("status")
            val pgType = jsonObj.getString("PG_TYPE")
            val bankRefNum = jsonObj.getString("bank_ref_num")
            val bankCode = jsonObj.getString("bankcode")
            val error = jsonObj.getString("error")
            val productInfo = jsonObj.getString("productinfo")
            // Stored before the status call so that showRechargeStatusPopup can later pass the
            // parsed amount to ThankYouActivity.
            rechageAmount = amount
            val easeBuzzResponse = EasebuzzResponse()

            easeBuzzResponse.udf1 = udf1
            easeBuzzResponse.udf2 = udf2
            easeBuzzResponse.udf3 = udf3
            easeBuzzResponse.txnid = txnid
            easeBuzzResponse.phone = phone
            easeBuzzResponse.amount = amount
            easeBuzzResponse.easepayid = easepayid
            easeBuzzResponse.hash = hash
            easeBuzzResponse.fname = fname
            easeBuzzResponse.email = email
            easeBuzzResponse.key = key
            easeBuzzResponse.mode = mode
            easeBuzzResponse.status = status
            easeBuzzResponse.pgtype = pgType
            easeBuzzResponse.bankRefNum = bankRefNum
            easeBuzzResponse.bankCode = bankCode
            easeBuzzResponse.error = error
            easeBuzzResponse.productInfo = productInfo
            if (isSuccess) mWalletViewModel.getPaymentSuccessStatus(easeBuzzResponse) else mWalletViewModel.getPaymentFailureStatus(
                easeBuzzResponse
            )
        } catch (exception: Exception) {
            displayToast(resources.getString(R.string.something_went_wrong))
        }
    }

    /**
     * A null id or mobile number throws at !!. The exception is logged to Crashlytics and the
     * activity closes, because the rest of the screen cannot load without them. The gateway type
     * here is always 0.
     */
    private fun fetchCustomerDetails(fetchPaymentDetails : Boolean) {
        try {
            var customerId: String = user.id!!
            var mobileNumber: String = user.mobile!!
            mWalletViewModel.fetchCustomerDetails(
                customerId, mobileNumber, false, 0,fetchPaymentDetails
            )
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            finish()
        }
    }

    /**
     * Only the exact string "paymentService" selects gateway 11; null or any other value,
     * including "10", selects 10.
     */
    private fun startPayment(pgType: String?){
        if(pgType != null && pgType.equals("paymentService"))
            initiateRecharge(11)
        else
            initiateRecharge(10)
    }

    /**
     * Parses the amount field as a Double, so non-numeric text throws here. A null name or email
     * is sent as an empty string. The hash request is answered through observeEaseBuzzHash, which
     * opens the checkout.
     */
    private fun connectToEaseBuzz() {
        val easeBuzz = EaseBuzz()
        val amount: Double = findViewById<AppCompatEditText>(R.id.amount_edittext)
            .text.toString().trim().toDouble()
        easeBuzz.udf1 = user.id
        easeBuzz.udf2 = "easebuzz"
        easeBuzz.udf3 = "5"
        easeBuzz.firstName = if(user.name == null) "" else user.name
        easeBuzz.productInfo = "BraleFen Easebuzz"
        easeBuzz.emailId = if(user.email == null) "" else user.email
        easeBuzz.amount = amount.toString()
        easeBuzz.phone = user.mobile
        generateEaseBuzzHash(easeBuzz)
    }

    private fun generateEaseBuzzHash(easeBuzz: EaseBuzz) {
        mWalletViewModel.generateEaseBuzzHash(easeBuzz)
    }

    /**
     * The tint is applied to the amount field's own background drawable. removeError resets it to
     * the neutral color and hides the message but leaves its text in place.
     */
    private fun displayError(message: String) {
        DrawableCompat.setTint(
            findViewById<AppCompatEditText>(R.id.amount_edittext).background,
            ContextCompat.getColor(this, R.color.color_ea5f)
        )
        (findViewById<View>(R.id.amount_error_text) as TextView).text = message
        (findViewById<View>(R.id.amount_error_text) as TextView).visibility = View.VISIBLE
    }

    private fun removeError() {
        DrawableCompat.setTint(
            findViewById<AppCompatEditText>(R.id.amount_edittext).background,
            ContextCompat.getColor(this, R.color.color_afb5)
        )
        (findViewById<View>(R.id.amount_error_text) as TextView).visibility = View.GONE
    }

    /**
     * Copies the hashed request fields into the extras the checkout reads. surl and furl are added
     * only when non-empty. Request code 100 matches none of the named branches, so its result
     * reaches the payment-response branch of onActivityResult.
     */
    private fun goToEaseBuzzPaymentGateway(easeBuzz: EaseBuzz) {
        val intent = Intent(this@WalletActivity, PWECouponsActivity::class.java)

        intent.putExtra("txnid", easeBuzz.txnid)
        intent.putExtra("amount", easeBuzz.amount?.toDouble())
        intent.putExtra("productinfo", easeBuzz.productInfo)
        intent.putExtra("firstname", easeBuzz.firstName)
        intent.putExtra("udf1", easeBuzz.udf1)
        intent.putExtra("udf2", easeBuzz.udf2)
        intent.putExtra("udf3", easeBuzz.udf3)
        intent.putExtra("email", easeBuzz.emailId)
        intent.putExtra("phone", easeBuzz.phone)
        intent.putExtra("pay_mode", "production")
        intent.putExtra("key", easeBuzz.key)
        intent.putExtra("hash", easeBuzz.hash)
        intent.putExtra("unique_id", user.id)
        intent.putExtra("sub_merchant_id", "")
        if (!easeBuzz.surl.isNullOrEmpty()) {
            intent.putExtra("surl", easeBuzz.surl)
        }
        if (!easeBuzz.furl.isNullOrEmpty()) {
            intent.putExtra("furl", easeBuzz.furl)
        }

        startActivityForResult(intent, 100)
    }

    /**
     * Parses the amount as an Int. mandateFlow and the minimum balance are sent only for
     * auto-recharge, and the minimum is omitted while it is unset (-1) or 0. The response goes to
     * initiateDortarixGateway through observeFetchSdkParamsLiveData.
     */
    private fun initiateDortarix() {
        val fetchSdkParamsRequest = FetchSdkParamsRequest()
        fetchSdkParamsRequest.amount = findViewById<AppCompatEditText>(R.id.amount_edittext)
            .text.toString().trim().toInt()
        fetchSdkParamsRequest.customerId = user.id.toString()
        fetchSdkParamsRequest.transactionType = "fund_wallet"
        if (rechargeSelectionView.isAutoRechargeOptionSelected) {
            fetchSdkParamsRequest.mandateFlow = true
            if(rechargeSelectionView.selectedMinBalance > 0)
                fetchSdkParamsRequest.minBalanceAmount = rechargeSelectionView.selectedMinBalance
        }

        mWalletViewModel.fetchSdkParams(fetchSdkParamsRequest)
    }

    /**
     * DortarixActivity is started without a request code, so its outcome does not come back to
     * onActivityResult here. Only a "cart" path is forwarded, normalised to lowercase.
     */
    private fun initiateDortarixGateway(results: FetchSdkParamsResponse) {
        val intent = Intent(this@WalletActivity, DortarixActivity::class.java)
        if (!TextUtils.isEmpty(PATH)) {
            if (PATH.equals("cart", ignoreCase = true)) {
                intent.putExtra("path", "cart")
            }
        }
        intent.putExtra("dortaRixParam", results)
        startActivity(intent)
    }

    /**
     * Only 0 hides the cash recharge button; any other value shows it.
     */
    private fun setCashRechargeButton() {
        if(user.cashRechargeEnabled == 0){
            findViewById<AppCompatButton>(R.id.cash_recharge_btn).visibility = View.GONE
        }else{
            findViewById<AppCompatButton>(R.id.cash_recharge_btn).visibility = View.VISIBLE
        }
    }

    /**
     * Runs its checks in order: the customer address id, the address, name and email, a
     * 10-character mobile number, a non-empty amount, and the mandate limits. Only when all pass
     * does it call fetchCustomerDetails with the gateway type; the customer-details observer then
     * launches the matching flow by apiType. A failed mobile check, a missing mandate or a missing
     * flatbed status stops without any message.
     */
    private fun initiateRecharge(gatewayType : Int){
        // An address id of 999 shows the service-unavailable dialog, and its OK button closes the
        // whole wallet screen.
        if(user.customerAddressId?.toInt() == 999){
            val title = getResources().getString(R.string.service_unavaiable)
            val desc = getResources().getString(R.string.service_unavaiable_desc)
            val commonDialog = getCommonDialog(this,R.drawable.ui_revamp_service_unavailable,title,desc,true)
            commonDialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener {
                finish()
                commonDialog.dismiss()
            }
            commonDialog.show()
        }else{
            if(validateAddress()) {
                // A name that equals "Customer" after trimming, in any letter case, counts as
                // missing, so the user is sent to ProfileActivity just as for an empty name or
                // email.
                if(!TextUtils.isEmpty(user.name) && !TextUtils.isEmpty(user.email) && !user.name?.trim().toString().toLowerCase().equals("Customer", ignoreCase = true)){
                    if (user.mobile.toString().trim().length == 10) {
                        if (!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.amount_edittext).text.toString().trim())) {
                            var amount: Int = findViewById<AppCompatEditText>(R.id.amount_edittext)
                                .text.toString().trim().toInt()
                            var mobileNumber: String = user.mobile!!

                            emandateResponse?.let {
                                if (rechargeSelectionView.isAutoRechargeOptionSelected) {
                                    // Inclusive range check. For example, with limits 100–5000,
                                    // 5000 proceeds while 5001 shows the max error, whose text
                                    // carries the limit value.
                                    if (amount >= it.autoRechargeMinLimit!! && amount <= it.autoRechargeMaxLimit!!) {
                                        if (user.mobile == mobileNumber) {
                                            removeError()
                                            mWalletViewModel.fetchCustomerDetails(
                                                user.id!!, user.mobile!!, false, gatewayType,false
                                            )
                                        }
                                    } else if (amount < it.autoRechargeMinLimit!!) {
                                        displayError(
                                            resources.getString(
                                                R.string.automatic_recharge_min_amount_error,
                                                it.autoRechargeMinLimit.toString()
                                            )
                                        )
                                    } else {
                                        displayError(
                                            resources.getString(
                                                R.string.automatic_recharge_max_amount_error,
                                                it.autoRechargeMaxLimit.toString()
                                            )
                                        )
                                    }

                                } else {
                                    if (amount >= it.transactionLimitMin && amount <= it.transactionLimitMax) {
                                        if (user.mobile == mobileNumber) {
                                            removeError()
                                            mWalletViewModel.fetchCustomerDetails(
                                                user.id!!, user.mobile!!, false, gatewayType,false)
                                        }
                                    } else if (amount < it.transactionLimitMin) {
                                        // These one-time limit messages are fixed strings and
                                        // carry no limit values, unlike the ones validateAmount
                                        // shows.
                                        displayError(resources.getString(R.string.minimum_transaction_amount_text))
                                    } else {
                                        displayError(resources.getString(R.string.maximum_transaction_amount_text))
                                    }
                                }

                            }

                        } else {
                            displayError(resources.getString(R.string.please_enter_amount_text))
                        }
                    }

                }else{
                    displayToast("Please enter your name/email")
                    startActivityForResult(Intent(this, ProfileActivity::class.java)
                        .putExtra("edit_customer_info", ""), EDIT_CUSTOMER_INFO_REQUEST)
               }

            }else if(getFlatbedStatus() != null) {
                showAddressPage(getFlatbedStatus()!!.isFlatbedEnabled)
                displayToast("Please complete your address")
            }
        }
    }

    /**
     * The map-based and form-based address screens use request codes 3 and 1; onActivityResult
     * refreshes on RESULT_OK for both.
     */
    private fun showAddressPage(flatbedEnabled: Boolean) {
        if (flatbedEnabled) {
            val intent = Intent(this, AddAddressMapActivity::class.java)
            intent.putExtra("address_viewtype", 2)
            startActivityForResult(intent, 3)
        } else {
            val intent = Intent(this, AddAddressActivity::class.java)
            intent.putExtra("edit_address", "")
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Goes straight to gateway selection when there is no PATH or no pending order. When both
     * exist, an empty field does nothing, and an amount below the cart value opens a warning. For
     * example, a required 850 with 500 entered opens the dialog, while 850 proceeds directly.
     */
    private fun processRecharge() {
        if (TextUtils.isEmpty(PATH) || App.orderBeforeRecharge == null) {
            mWalletViewModel.choosePaymentGateway()
        } else if (!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.amount_edittext).text.toString())) {
            val amount: Double = findViewById<AppCompatEditText>(R.id.amount_edittext)
                .text.toString().toInt().toDouble()
            if (amount < getCartValueForRecharge(
                    App.orderBeforeRecharge.productList!!,
                    SERVICE_CHARGE, user.balance
                )
            ) {
                val head: CharSequence = getStyledText(
                    "Your are recharging your wallet with lesser than the required amount. Please recharge for ",
                    "regular", ContextCompat.getColor(this, R.color.greyd747e82))
                val content: CharSequence = TextUtils
                    .concat(
                        head, getStyledText(
                            resources.getString(R.string.rupee_symbol) +
                                    CommonUtils.getFormattedPriceText(
                                        getCartValueForRecharge(
                                            App.orderBeforeRecharge.productList!!,
                                            SERVICE_CHARGE,
                                            user.balance
                                        )
                                    ),
                            "semibold",
                            ContextCompat.getColor(this, R.color.greyd747e82)
                        ),
                        getStyledText(
                            " or more. Your order will not be placed, if you proceed.",
                            "regular",
                            ContextCompat.getColor(this, R.color.greyd747e82)
                        )
                    )
                val commonDialog =
                    getCommonDialogWithoutImage(this, "Insufficient Money", content, true, true, true)
                // The button ids and labels are swapped. dialog_button_cancel is relabelled
                // "proceed" and continues; dialog_button_confirm is relabelled "cancel" and only
                // dismisses the dialog.
                commonDialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).text = resources.getString(R.string.proceed_label)
                commonDialog.findViewById<Button>(R.id.dialog_button_confirm).text = resources.getString(R.string.cancel)
                commonDialog.findViewById<Button>(R.id.dialog_button_confirm).setOnClickListener {
                    commonDialog.dismiss()
                }
                commonDialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).setOnClickListener {
                    commonDialog.dismiss()
                    // Clearing the pending order means later recharges from this screen skip the
                    // cart-value check.
                    App.orderBeforeRecharge = null
                    mWalletViewModel.choosePaymentGateway()
                }
                commonDialog.show()
            } else {
                mWalletViewModel.choosePaymentGateway()
            }
        }
    }


    /**
     * A null data intent drops the result entirely, whatever the request code. Branches are tested
     * in order, so a code of 111 always takes the first branch. Any code not matched, such as the
     * checkout's 100, is read as a payment response.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        data?.let { Data->
            if(requestCode == RESERVE_REQUEST_CODE){
                if(resultCode == RESULT_OK)
                    onResume()
            }else if (requestCode == EDIT_CUSTOMER_INFO_REQUEST){
                if (resultCode == RESULT_OK){
                    onResume()

                }
            } else if(requestCode == EDIT_ADDRESS_REQUEST || requestCode == 1 || requestCode == 3){
                if (resultCode == RESULT_OK){
                    onResume()

                }
            }else if(requestCode == 1101){
                // The mandate is refetched only when the returned intent sets the mandateUpdated
                // extra.
                if (Data.getBooleanExtra("mandateUpdated", false)) {
                    mWalletViewModel.fetchPaymentDetails((user.id!!))
                }
            }
            else {
                val result = Data.getStringExtra("result")
                val payloadObj = Data.getStringExtra("payment_response")
                // result is dereferenced with !!. Success and every unmatched result are reported
                // through checkRechargeStatus, with success only for "payment_successfull";
                // "back_pressed" and "user_cancelled" only show a toast and report nothing.
                if (result!!.contains("payment_successfull")) {
                    checkRechargeStatus(payloadObj, true)
                } else if (result.contains("txn_session_timeout")) {
                    checkRechargeStatus(payloadObj, false)
                } else if (result.contains("back_pressed")) {
                    displayToast("Transaction cancelled")
                } else if (result.contains("user_cancelled")) {
                    displayToast("Transaction cancelled")
                } else if (result.contains("error_server_error")) {
                    checkRechargeStatus(payloadObj, false)
                } else if (result.contains("trxn_not_allowed")) {
                    checkRechargeStatus(payloadObj, false)
                } else {
                    checkRechargeStatus(payloadObj, false)
                }
            }
        }
    }

    /**
     * The same RechargeData is sent under two extra keys, together with the amount parsed from the
     * gateway response and the paid flag.
     */
    private fun showRechargeStatusPopup(data: RechargeData,isSuccess: Boolean) {
        val i = Intent(this, ThankYouActivity::class.java)
        i.putExtra("wallet_recharge_amt", rechageAmount)
        i.putExtra("wallet_data", data)
        i.putExtra("wallet_order",data)
        i.putExtra("wallet_paid", isSuccess)
        startActivity(i)
    }

    /**
     * Revenue is the recharged amount in INR. A recharge count of exactly 1 sends the
     * first-recharge event; any other count sends the regular one.
     */
    private fun trackAppsflyerEvent(responseAPIPost: APIResponseData<RechargeData>) {
        // Appsflyer event
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["af_revenue"] = responseAPIPost.data!!.result!!.amount
        eventValue["af_currency"] = "INR"
        if (responseAPIPost.data!!.result != null && responseAPIPost.data!!.result!!.mRechargeCount.toInt() == 1) {
            trackEventAppsFlyer("af_first_wallet_recharge", eventValue)
        } else {
            trackEventAppsFlyer("af_wallet_recharge", eventValue)
        }
    }

    /**
     * The dialog callback and the AppRatingUtils callback below both post the same request, so
     * either path records the rating.
     */
    override fun onClickRating(rating: AppRatingRequest) {
        mWalletViewModel.postAppRating(rating)
    }

    override fun onClickRatingUtils(rating: AppRatingRequest) {
        mWalletViewModel.postAppRating(rating)
    }

    /**
     * Builds the initiation payload with a fresh random requestId for each call. A JSONException
     * is only printed, and initiation still goes ahead with whatever fields were added. initiate
     * is called only when the holder reports it is not already initiated.
     */
    private fun startInitiate(dortaRixPreInItParamsResponse: PreInitResponse) {
        val processPayload = JSONObject()

        try {
            processPayload.put("requestId", UUID.randomUUID().toString())
            processPayload.put("service", dortaRixPreInItParamsResponse.service)
            val payload: JSONObject = object : JSONObject() {
                init {
                    put("action", "initiate")
                    put("clientId", "bbdaily")
                    put("merchantId", dortaRixPreInItParamsResponse.merchantId)
                    put("environment", dortaRixPreInItParamsResponse.environment)
                }
            }
            processPayload.put("payload", payload)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val hyperServiceHolder = HyperServiceHolder(this)
        if (!hyperServiceHolder.isInitiated) {
            hyperServiceHolder.initiate(processPayload)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Extra key that callers use to open the screen with auto-recharge preselected; onCreate
         * and onNewIntent read it.
         */
        const val IS_FOR_AUTO_RECHARGE = "isForAutoRecharge"
    }

    /**
     * Selecting a minimum balance has no effect until the user confirms it in onConfirmButton.
     */
    override fun onMinBalanceSelected(newMinBal: Int) {
    }

    /**
     * The confirmed minimum only recomputes the auto-pay label here; the value itself is not
     * stored by this activity.
     */
    override fun onConfirmButton(newMinBal: Int, mandateHistory: MandateHistory?) {
        updateButtonText(false,newMinBal)
    }

}
