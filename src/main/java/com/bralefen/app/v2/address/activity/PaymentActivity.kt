/*
 * Hosts the payment SDK's payment management flow in a container inside this activity. onCreate
 * creates a HyperServiceHolder with the event callback, chooses either the logged-in user or the
 * visitor data, starts observing pre-init, and then asks WalletViewModel for pre-init using the
 * user's ids. When a 200 response arrives, the SDK is first sent an "initiate" request if it is
 * not initiated yet. setupDortaRix then sends a process request built from the
 * PaymentManagementResponse in the intent. SDK events switch the view model's progress state on
 * and off, and they close the activity when the SDK reports a back press. Back presses are offered
 * to the SDK first.
 */
package com.bralefen.app.v2.address.activity

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.torsalix.bb2coreModule.common.LoggerBB2
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.wallet.controller.HyperServiceHolder
import com.bralefen.app.v2.wallet.model.PaymentManagementResponse
import com.bralefen.app.v2.wallet.model.PreInitRequest
import com.bralefen.app.v2.wallet.model.PreInitResponse
import com.bralefen.app.v2.wallet.viewmodel.WalletViewModel

import `in`.dortarix.hypersdk.data.DortarixResponseHandler
import `in`.dortarix.hypersdk.ui.HyperPaymentsCallback
import `in`.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class PaymentActivity : BaseActivity() {

    private lateinit var mWalletViewModel: WalletViewModel
    private lateinit var hyperServiceHolder: HyperServiceHolder
    private lateinit var user: User
    private fun setupDortaRix() {
        val paymentManagementResponse =
            if (intent.extras != null) intent.extras!!.getParcelable(
                "payment_management_response"
            ) as PaymentManagementResponse? else null
        // If the intent has no "payment_management_response", process is called with a null
        // payload.
        val process_payload = if (paymentManagementResponse != null) getPaymentManagementProcessPayload(
            paymentManagementResponse
        ) else null
        // This runs after initiate has been sent, because it is only called from the pre-init
        // observer.
        hyperServiceHolder.process(findViewById<ViewGroup>(R.id.dortarix_container), process_payload)
    }

    private fun startInitiate(dortaRixPreInItParamsResponse: PreInitResponse) {
        // The init block fills the inner payload when the object is built. merchantId and
        // environment come from the pre-init response, and the payload is wrapped into the
        // envelope below.
        val payload: JSONObject = object : JSONObject() {
            init {
                put(
                    "action",
                    "initiate"
                )
                put("clientId", "your-dortarix-client-id")
                put("merchantId", dortaRixPreInItParamsResponse.merchantId)
                put("environment", dortaRixPreInItParamsResponse.environment)
            }
        }

        val jsonObject = JSONObject()
        // The envelope gets a new UUID requestId on every call. If a put throws, the error is
        // printed and the object built so far is still passed to initiate.
        try {
            jsonObject.put(
                "requestId",
                UUID.randomUUID().toString()
            )        // use some random strings
            // The service comes from the pre-init response, while the process request always uses
            // "in.dortarix.hyperpay".
            jsonObject.put("service", dortaRixPreInItParamsResponse.service)
            jsonObject.put("payload", payload)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        hyperServiceHolder.initiate(jsonObject)

    }

    /**
     * Builds the inner paymentManagement payload. The signature fields are copied straight from
     * the response, and the language is fixed to "english". Any JSONException is left to the
     * caller, which catches it.
     */
    @Throws(JSONException::class)
     fun getPaymentManagementPayload(dortaRixPreInItParamsResponse: PaymentManagementResponse): JSONObject? {
        val pm_payload = JSONObject()
        pm_payload.put("action", "paymentManagement") // for payment management page
        pm_payload.put("clientId", "your-dortarix-client-id")
        pm_payload.put("signaturePayload", dortaRixPreInItParamsResponse.signaturePayload)
        pm_payload.put("environment", dortaRixPreInItParamsResponse.environment)
        pm_payload.put("signature", dortaRixPreInItParamsResponse.signature)
        pm_payload.put("merchantKeyId", dortaRixPreInItParamsResponse.merchantKeyId)
        pm_payload.put(
            "language",
            "english"
        )
        return pm_payload
    }

    /**
     * Wraps the payment management payload in an envelope with a new requestId. If a put throws,
     * it returns whatever was added before the failure.
     */
    fun getPaymentManagementProcessPayload(dortaRixPreInItParamsResponse: PaymentManagementResponse): JSONObject? {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "requestId",
                UUID.randomUUID().toString()
            )        // use some random strings
            jsonObject.put("service", "in.dortarix.hyperpay")
            jsonObject.put(
                "payload",
                getPaymentManagementPayload(dortaRixPreInItParamsResponse)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }


    override fun onBackPressed() {
        // A true result means the SDK handled the back press. Only on false does the activity
        // handle it itself.
        if (!hyperServiceHolder.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        mWalletViewModel = ViewModelProviders.of(this).get(WalletViewModel::class.java)
        hyperServiceHolder = HyperServiceHolder(this, setHyperCallback())
        // For a logged-in user the stored data must be non-null, otherwise the !! throws.
        user = if (checkIfUserHasLoggedIn()) SharedPrefSettings.getPreferences.fetchUserData()!! else getVisitorData()
        // The observer is registered before the preInit request below is sent.
        setLiveData()
        setProgressBar()
        mWalletViewModel.preInit(PreInitRequest().apply {
            // user.id must be non-null or this throws before any request is made.
            customerId = user.id!!
            memberID = user.memberID
        })

    }

    private fun setHyperCallback(): HyperPaymentsCallback {
        return object : HyperPaymentsCallbackAdapter() {
            override fun onEvent(data: JSONObject, handler: DortarixResponseHandler) {
                try {
                    //set a log here to verify, the data what you are receiving inside the onEvent
                    LoggerBB2.d(
                        "dortarix data ",
                        data.toString()
                    )
                    // getString throws if "event" is missing, and the catch below logs that
                    // instead of crashing.
                    val event: String? = data.getString("event")
                    when (event) {
                        "initiate_result" -> {
                            // The progress state is on from "initiate_result" until the SDK sends
                            // "hide_loader".
                            mWalletViewModel.updateProgress(true)
                        }

                        "process_result" -> {
                            // The payload arrives as a JSON string and is parsed again here. The
                            // status is compared ignoring case, so "BackPressed" also closes the
                            // activity, while any other status leaves it open.
                            val jPayload = JSONObject(data.getString("payload"))
                            val status = jPayload.optString("status")
                            if (status.equals("backpressed", ignoreCase = true)) {
                                val bundle = Bundle()
                                bundle.putString("status", "false")
                                finish()
                            }
                        }

                        "hide_loader" -> {
                            mWalletViewModel.updateProgress(false)
                        }

                        else -> Log.w(event, data.toString())
                    }
                } catch (e: JSONException) {
                    Log.e("on_event", "Exception while parsing event", e)
                }
            }
        }
    }

    private fun setLiveData() {
        mWalletViewModel.observePreInit().observe(this) {
            if (it.statusCode == 200) {
                // initiate is sent only while the holder reports that it is not initiated, but
                // setupDortaRix runs again on every 200 emission.
                if (!hyperServiceHolder.isInitiated)
                    // The result is cast twice. If data or results is null or of another type, the
                    // cast throws.
                    startInitiate(((it.data as APIResponseDataProduct<*>?)?.results as PreInitResponse))
                setupDortaRix()
            }
        }
    }

    /**
     * The provider returns the same WalletViewModel instance that onCreate stores in
     * mWalletViewModel.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(WalletViewModel::class.java)
    }
}
