/*
 * Runs a wallet top-up through the DortaRix payment SDK and then, when the top-up was started from
 * the cart, places the pending order that was waiting on it. The SDK controller calls back into
 * onPaymentAttempt and onValidatePayment, which send requests through WalletViewModel, and the
 * live-data observers registered in setLiveData act on each result in turn: create transaction,
 * then fund wallet, then place order. The pending cart order lives in the shared
 * App.orderBeforeRecharge, and each terminal branch clears it to null. The "path" extra, read in
 * onResume, decides whether a successful top-up goes on to place the order or ends on the
 * thank-you page.
 */
package com.bralefen.app.v2.wallet.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.ViewModelProviders

import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.moengage.core.Properties
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.cart.model.Topup
import com.bralefen.app.v2.cart.model.TopupProduct
import com.bralefen.app.v2.cart.model.TopupResponse
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.thankyou.activity.ThankYouActivity
import com.bralefen.app.v2.wallet.controller.DortaRixController
import com.bralefen.app.v2.wallet.model.CartRequest
import com.bralefen.app.v2.wallet.model.CreateTransactionRequest
import com.bralefen.app.v2.wallet.model.FetchSdkParamsResponse
import com.bralefen.app.v2.wallet.model.FundWalletRequest
import com.bralefen.app.v2.wallet.model.FundWalletResponse
import com.bralefen.app.v2.wallet.viewmodel.WalletViewModel
import com.bralefen.app.v2.wallet.views.DortaRixCheckoutDetailsView

import `in`.dortarix.hypersdk.data.DortarixResponseHandler

/**
 * Relies on DortarixBaseActivity for the progress bar, network detector, toasts, dialogs and
 * analytics helpers used below, and supplies it with the controller through getDortaRixController.
 */
class DortarixActivity : DortarixBaseActivity() {

    /**
     * Stays null until setDortarixController runs at the end of onCreate, so every use outside
     * that method is null-safe.
     */
    private var dortaRixController: DortaRixController? = null
    /**
     * SDK parameters taken from the launching intent: the amount, plus the mandate details that
     * switch the screen and both requests into the mandate flow.
     */
    private var dortaRixSdkParamsResponse: FetchSdkParamsResponse? = null
    private lateinit var mWalletViewModel: WalletViewModel
    private lateinit var user : User
    /**
     * Empty unless the intent carries a "path" extra; only the value "cart", in any letter case,
     * leads to an order being placed after the top-up.
     */
    private var PATH = ""
    private lateinit var dortaRixCheckoutDetailsView : DortaRixCheckoutDetailsView

    public override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get<WalletViewModel>(WalletViewModel::class.java)
    }


    private fun finishActivity() {
        exitFromDortaRixSdk()
        finish()
    }

    /**
     * Hands the controller to the base activity; this returns null for any call made before
     * onCreate has finished.
     */
    override fun getDortaRixController(): DortaRixController? {
        return dortaRixController
    }

    private fun setDortarixController() {
        // The "dortaRixParam" extra is required; every use below asserts it is non-null.
        dortaRixSdkParamsResponse = intent.getParcelableExtra("dortaRixParam")
        // The anonymous controller closes over this activity, so its callbacks can reach user and
        // mWalletViewModel, which onCreate sets before calling this method.
        dortaRixController = object : DortaRixController(this, dortaRixSdkParamsResponse!!, user) {
            override fun getBBDView(presentation: ViewGroup?): View? {
                dortaRixCheckoutDetailsView = DortaRixCheckoutDetailsView(this@DortarixActivity,dortaRixSdkParamsResponse!!)
                val mandateDetails = dortaRixSdkParamsResponse!!.mandate
                if (mandateDetails != null) {
                    // With a mandate, the details view also gets a flag set to true, the inverse
                    // of autoSetupRecharge, and the mandate's recharge amount and tooltips; the
                    // amount is converted to Int for display.
                    return dortaRixCheckoutDetailsView.getCheckoutDetailsView(presentation!!, dortaRixSdkParamsResponse!!.amount!!.toInt(), true, !mandateDetails.autoSetupRecharge, mandateDetails.autoRechargeAmount, mandateDetails.amountTooltip, mandateDetails.frequencyTooltip)
                }
                // Without a mandate, only the container and the amount are passed.
                return dortaRixCheckoutDetailsView.getCheckoutDetailsView(presentation!!, dortaRixSdkParamsResponse!!.amount!!.toInt())
            }

            // Builds the create-transaction request from the SDK amount, the stored user id and
            // the transaction mode; a null bbTxnId becomes the text "null" through toString.
            override fun onPaymentAttempt(data: DortarixResponseHandler?, walletText: String, UPI: String?, bbTxnId: String?, event: String) {
                val createTransactionRequest = CreateTransactionRequest().apply {
                    amount = dortaRixSdkParamsResponse!!.amount
                    customerID = this@DortarixActivity.user.id.toString()
                    this.bbTxnId = bbTxnId.toString()
                    transactionMode = walletText.toString()
                }
                // A mandate turns the request into a mandate-flow transaction that carries the
                // mandate reference id.
                if (dortaRixSdkParamsResponse?.mandate != null) {
                    createTransactionRequest.mandateFlow = true
                    createTransactionRequest.mandateRefId = dortaRixSdkParamsResponse!!.mandate!!.mandateRefId
                }
                // The event is stored on the view model because the create-transaction observer
                // passes it to processDortaRix when the result arrives, not here.
                mWalletViewModel.mEvent = event
                mWalletViewModel.createTransaction(createTransactionRequest, data)
            }

            // Called to confirm a payment; the result comes back through
            // observeFundToWalletStatusLiveData and is handled in setLiveData.
            override fun onValidatePayment(bbTxnId: String?, customerId: String, paymentAmount: String) {
                val fundWalletRequest = FundWalletRequest().apply {
                    this.bbTxnId = bbTxnId.toString()
                    this.customerId = customerId
                    this.amount = paymentAmount
                }
                // Only the mandate flag is added here; unlike the transaction request, this one
                // carries no mandate reference id.
                if (dortaRixSdkParamsResponse!!.mandate != null) {
                    fundWalletRequest.mandateFlow = true
                }
                mWalletViewModel.fundToWalletStatus(fundWalletRequest)
            }
        }
        // Starts the SDK inside the justPayContainer view of activity_dortarix, which is why
        // setContentView must run before this method.
        dortaRixController!!.startDortaRixSDKDirect(findViewById<ViewGroup>(R.id.justPayContainer))
    }

    /**
     * Resumes the SDK with the event saved in onPaymentAttempt.
     */
    private fun processOrStopDortaRix(handler: DortarixResponseHandler, status: String) {
        dortaRixController?.processDortaRix(mWalletViewModel.mEvent)
    }

    private fun setLiveData() {
        // Both the HTTP status and the status inside the response body must be 200 for the payment
        // to continue; any other combination ends the activity and drops the pending cart order.
        mWalletViewModel.observeCreateTransactionLiveData().observe(this) {
            if (it.statusCode == 200) {
                val mandateResponse = it.data as APIResponseDataProduct<*>?
                when (mandateResponse?.status) {
                    200 -> {
                        processOrStopDortaRix(it.handler!!, "true")
                    }
                    else -> {
                        finishActivity()
                        App.orderBeforeRecharge = null
                    }
                }
            } else {
                finishActivity()
                App.orderBeforeRecharge = null
                // The toast appears only for a non-200 HTTP status; a 200 response whose body
                // status is not 200 finishes without one.
                displayToast(resources.getString(R.string.something_went_wrong))
            }
        }

        // Handles the wallet-funding result: 200 either places the pending order or shows the
        // thank-you page, 400 shows the thank-you page without analytics, and any other outcome
        // just finishes.
        mWalletViewModel.observeFundToWalletStatusLiveData().observe(this) {
            if(it.statusCode == 200) {
                val walletData = it.data as APIResponseDataProduct<*>?
                when (walletData?.status) {
                    200 -> {
                    val mOrderBeforeRecharge = App.orderBeforeRecharge
                        // For example, PATH "Cart" with a saved order places that order; PATH ""
                        // or a null saved order falls through to the direct thank-you page.
                        if(!TextUtils.isEmpty(PATH)&&PATH.equals("cart",true)&& mOrderBeforeRecharge!=null){
                            placeOrder(mOrderBeforeRecharge,(it.data as APIResponseDataProduct<*>).results as FundWalletResponse?)
                        }
                        else {
                            startActivity(
                                Intent(
                                    this,
                                    ThankYouActivity::class.java
                                ).putExtra("wallet_data", (it.data as APIResponseDataProduct<*>).results as Parcelable?)
                                    .putExtra(
                                        "wallet_recharge_amt",
                                        dortaRixSdkParamsResponse?.amount.toString()
                                    )
                            )
                            finishActivity()
                            App.orderBeforeRecharge = null
                        }
                        // Runs for both 200 branches, so a successful top-up is tracked whether or
                        // not an order follows.
                        trackPaymentEvents(
                            (it.data as APIResponseDataProduct<*>).results as FundWalletResponse?
                        )
                    }
                    400 -> {
                        startActivity(
                            Intent(
                                this,
                                ThankYouActivity::class.java
                            ).putExtra("wallet_data", (it.data as APIResponseDataProduct<*>).results as Parcelable?)
                                .putExtra(
                                    "wallet_recharge_amt",
                                    dortaRixSdkParamsResponse?.amount.toString()
                                )
                        )
                        finishActivity()
                        App.orderBeforeRecharge = null
                    }
                    else -> {
                        finishActivity()
                        App.orderBeforeRecharge = null
                    }
                }
            }
            else {
                finishActivity()
                App.orderBeforeRecharge = null
            }
        }

        // Result of a regular place-order call; a body status of 400 keeps the cart contents and
        // shows a popup, while every other failure clears the cart and goes home.
        mWalletViewModel.observePlaceOrder().observe(this) {
            if (it.statusCode == 200) {
                val data = it.data as APIResponseDataProduct<*>?
                when (data?.status) {
                    200 -> {
                        mWalletViewModel.clearCartProducts()
                        navigateToThankYouPage((it.data as APIResponseDataProduct<*>).results as TopupResponse?,it.walletResponse, App.orderBeforeRecharge)
                    }
                    400 -> {
                        // Falls back to a greeting built from the user's name, or "Dear Customer"
                        // when the name is empty.
                        val title = if (!TextUtils.isEmpty((it.data as APIResponseDataProduct<*>).title)) {
                            (it.data as APIResponseDataProduct<*>).title
                        } else {
                            val name = if (!TextUtils.isEmpty(user.name)) user.name else "Customer"
                            "Dear $name"
                        }
                        showInformationPopup(title!!, (it.data as APIResponseDataProduct<*>).msg,it.walletResponse)
                        App.orderBeforeRecharge = null
                    }
                    else -> {
                        mWalletViewModel.clearCartProducts()
                        App.orderBeforeRecharge = null
                        goBackToHomePage()
                    }
                }
            } else {
                mWalletViewModel.clearCartProducts()
                App.orderBeforeRecharge = null
                goBackToHomePage()
            }
        }

        // Handles the result of placeTopupOrderJavelin, the call that placeOrder makes.
        mWalletViewModel.observePlaceOrderJavelin().observe(this, object : WebservicesObserverBB2<TopupResponse>() {
            override fun onApiSuccess(data: TopupResponse?, bundle: Bundle?) {
                mWalletViewModel.updateProgress(false)
                mWalletViewModel.clearCartProducts()
                // Reads the wallet response back from the fund-to-wallet live data, which holds a
                // value because placeOrder only runs from that observer's success branch.
                navigateToThankYouPage(data,(mWalletViewModel.observeFundToWalletStatusLiveData().value!!.data as APIResponseDataProduct<*>).results as FundWalletResponse?,App.orderBeforeRecharge)
            }

            override fun onApiFailure(errorInfo: ErrorData?, bundle: Bundle?) {
                // Error code 4004 shows the same information popup as a 400 place-order result and
                // keeps the cart; any other failure clears the cart and returns home.
                if(errorInfo != null && errorInfo.errorCode == 4004) {
                    mWalletViewModel.updateProgress(false)
                    val title = if (!TextUtils.isEmpty(errorInfo.errorTitle)) {
                        errorInfo.errorTitle
                    } else {
                        val name = if (!TextUtils.isEmpty(user.name)) user.name else "Customer"
                        "Dear $name"
                    }
                    showInformationPopup(title!!, errorInfo.errorMsg,(mWalletViewModel.observeFundToWalletStatusLiveData().value!!.data as APIResponseDataProduct<*>).results as FundWalletResponse?)
                }
                else {
                    mWalletViewModel.updateProgress(false)
                    mWalletViewModel.clearCartProducts()
                    goBackToHomePage()
                }
            }

            override fun onApiComplete() {

            }

            override fun onApiLoading(message: String?) {
            }
        }.observer)
    }

    /**
     * With directWalletTopup true, the thank-you page gets only the recharge amount and wallet
     * data; otherwise it also gets the order id and the formatted delivery date of the pending
     * order.
     */
    private fun navigateToThankYouPage(data: TopupResponse?, walletResponse: FundWalletResponse?, orderBeforeRecharge: CartRequest?, directWalletTopup: Boolean =false) {
        if (directWalletTopup){
            startActivity(
                Intent(this, ThankYouActivity::class.java)
                    .putExtra(
                        "wallet_recharge_amt",
                        dortaRixSdkParamsResponse?.amount.toString()
                    )
                    .putExtra("wallet_data",walletResponse))
            finishActivity()
        }
        else{
            val buyOnce = SPUtils.buildDefaultScreenViewEventMap("cothankyoupage", "cothankyoupage", "basket", "basket", null)
            // The topup id is asserted non-null here, so the order branch expects a TopupResponse
            // with an id.
            buyOnce?.put("ScreenTypeID", data?.mTopupId!!)
            SPUtils.trackScreenViewEventWithCustomAttrs(
                this, buyOnce, "Checkout_ThankYouPageShown"
            )
            val delivery_date = CommonUtils.getCartDateFormat(orderBeforeRecharge?.deliveryDate)
            startActivity(Intent(
                this,
                ThankYouActivity::class.java
            ).putExtra("buy_once", delivery_date).putExtra("order_id",data?.mTopupId)
                .putExtra("wallet_data",walletResponse)    .putExtra(
                    "wallet_recharge_amt",
                    dortaRixSdkParamsResponse?.amount.toString()
                ))
            finishActivity()
        }

        // Cleared after both branches so that a later top-up cannot reuse this order.
        App.orderBeforeRecharge = null
    }

    /**
     * Whichever way the popup closes, it ends on the direct wallet thank-you page, because the
     * order was not placed but the wallet was funded.
     */
    private fun showInformationPopup(title: String, description: String?,walletResponse: FundWalletResponse?) {
        val dialog = getContentDialogForCart(this, title, description,true,true)
        dialog.findViewById<Button>(R.id.dialog_button_confirm).text = "OK"
        dialog.findViewById<Button>(R.id.dialog_button_cancel_cart).visibility = View.GONE
        dialog.show()
        // The dismiss listener is removed before dismiss so that the confirm button does not
        // trigger navigation twice.
        dialog.findViewById<Button>(R.id.dialog_button_confirm).setOnClickListener {
            dialog.setOnDismissListener(null)
            dialog.dismiss()
            navigateToThankYouPage(null,walletResponse, null,true)
            finishActivity()
        }
        // Covers a dismissal that does not go through the confirm button, such as back or a tap
        // outside.
        dialog.setOnDismissListener {
            navigateToThankYouPage(null,walletResponse,null,true)
            finishActivity()

        }
    }

    /**
     * Turns the saved cart request into a Topup order for the stored user and sends it through
     * placeTopupOrderJavelin.
     */
    private fun placeOrder(cartRequest: CartRequest?,results: FundWalletResponse?) {
        val user = SharedPrefSettings.getPreferences.fetchUserData()
        val productList = cartRequest?.productList
        // A missing cart, a missing product list, a time slot of 0 or an empty delivery date
        // finishes with a toast, and no order is sent.
        if (cartRequest == null || productList == null || cartRequest.timeSlotId == 0 || TextUtils.isEmpty(cartRequest.deliveryDate)) {
            finishActivity()
            displayToast(resources.getString(R.string.something_went_wrong))
        } else {
            val topup = Topup().apply {
                customerId = user?.id
            }
            val requestList = ArrayList<TopupProduct>()
            for (i in productList.indices) {
                val topupProduct = TopupProduct().apply {
                    productId = productList[i].id
                    OfferID = productList[i].offerID
                    productName = productList[i].name
                    sellerId = productList[i].sellerId.toString()
                    quantity = productList[i].quantity
                    sellerId = productList[i].sellerId.toString()
                    slotId = productList[i].defaultTimeslotId.toString()
                    subCategory = productList[i].subcatName
                    // Charges the lower of MRP and discounted price: for an MRP of 50 and a
                    // discounted price of 45, the price is 45; for 40 and 45 it is 40.
                    price = if (productList[i].mrp <= productList[i].discountedPrice!!) {
                        productList[i].mrp
                    } else {
                        productList[i].discountedPrice!!
                    }
                }
                requestList.add(topupProduct)
            }
            topup.productList = requestList
            // Appending an empty string leaves the value unchanged; the slot id is sent as text,
            // for example 3 becomes "3".
            topup.timeSlotId = cartRequest.timeSlotId.toString() + ""
            topup.today = false
            topup.topupDate = cartRequest.deliveryDate!!

            mWalletViewModel.placeTopupOrderJavelin(topup)
        }
    }

    /**
     * Sends a success payment event with the recharge amount and a revenue event in INR; any
     * exception, including one from a null walletResponse, goes to Crashlytics instead of ending
     * the flow.
     */
    private fun trackPaymentEvents(walletResponse: FundWalletResponse?) {
        try {
            val properties = Properties()
            properties.addAttribute("status", "success")
            properties.addAttribute("recharge_amount", walletResponse!!.amount)
            logMoengageEvent(this, "payment_status", properties)
            val values: MutableMap<String, Any> = HashMap()
            values["af_revenue"] = walletResponse.amount
            values["af_currency"] = "INR"
            // A rechargeCount of 1 is logged as the first wallet recharge; any other count is
            // logged as a regular recharge.
            if (walletResponse.rechargeCount.toInt() == 1) trackEventAppsFlyer(
                "af_first_wallet_recharge", values
            )
            else trackEventAppsFlyer(
                "af_wallet_recharge", values
            )
        } catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Also called from finishActivity, so the SDK is exited before the activity finishes.
     */
    public fun exitFromDortaRixSdk() {
        dortaRixController?.exitFromDortaRix()
    }

    /**
     * The controller decides first; the default back behaviour runs only when it reports that it
     * did not handle the press.
     */
    override fun onBackPressed() {
        dortaRixController?.let {
            if (!it.handleBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * The order here matters: the view model and user must exist before the observers and the
     * controller are set up, and setDortarixController reads both. Observers are registered before
     * the SDK starts so that no result posted by a payment attempt is missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dortarix)
        mWalletViewModel = ViewModelProviders.of(this).get<WalletViewModel>(WalletViewModel::class.java)
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        setLiveData()
        setProgressBar()
        setNetworkDetector()
        setDortarixController()
    }

    /**
     * The path is read here rather than in onCreate, but onResume still runs before any result
     * observer can fire, so PATH is set when the fund-to-wallet result is checked.
     */
    override fun onResume() {
        super.onResume()
        if(intent.hasExtra("path")){
            PATH = intent.getStringExtra("path")!!
        }
    }
}
