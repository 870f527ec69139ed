/*
 * Runs a payment session through the dortarix hyper SDK for an abstract subclass, which supplies
 * the merchant view and handles validation and payment attempts. startDortaRixSDKDirect stores the
 * view group, creates a HyperServiceHolder for the activity and registers the event callback. It
 * then sends the process payload at once if the holder is already initialised, or else when the
 * "initiate_result" event arrives. Incoming events are routed by their "event" string, and a
 * "paymentAttempt" hands a txnReference to the subclass, which later passes it to processDortaRix
 * to send a resumePayment request through the same holder.
 */
package com.bralefen.app.v2.wallet.controller

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.google.firebase.analytics.FirebaseAnalytics
import com.bralefen.app.App
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.wallet.model.FetchSdkParamsResponse
import `in`.dortarix.hypersdk.core.MerchantViewType
import `in`.dortarix.hypersdk.data.DortarixResponseHandler
import `in`.dortarix.hypersdk.ui.HyperPaymentsCallback
import `in`.dortarix.hypersdk.ui.HyperPaymentsCallbackAdapter
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * mContext is cast to BaseActivity in several places, so any other Context type throws
 * ClassCastException when the SDK is started or an event arrives. The fetched SDK params and the
 * user supply every value sent to the SDK and to onValidatePayment.
 */
abstract class DortaRixController(
    private val mContext: Context,
    private val dortaRixSdkParamsResponse: FetchSdkParamsResponse,
    private val user:User
) {

    /**
     * Null until startDortaRixSDKDirect runs, and replaced by a new holder on each later call.
     * handleBackPressed and processDortaRix check it for null before use.
     */
    private var hyperServiceHolder: HyperServiceHolder? = null
    /**
     * Assigned only by startDortaRixSDKDirect. The "initiate_result" handler reads it, so an event
     * arriving before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var viewGroup: ViewGroup

    /**
     * Builds the "paymentPage" request from the fetched params. On a JSONException the object is
     * returned with only the keys put so far. With org.json, putting a null value removes the key,
     * so a null merchantId or signature is left out rather than sent as null.
     */
    private fun extractInnerPayloadV2(): JSONObject {
        val innerPayload = JSONObject()
        try {
            innerPayload.put("action", "paymentPage")
            innerPayload.put("merchantId", dortaRixSdkParamsResponse.merchantId)
            innerPayload.put("clientId", "bbdaily")
            val endUrls = JSONArray()
            if (!dortaRixSdkParamsResponse.endUrlList.isNullOrEmpty()) {
                // Only the first end URL is sent, and a null or empty list sends an empty array.
                endUrls.put(dortaRixSdkParamsResponse.endUrlList?.get(0))
            }
            innerPayload.put("endUrls", endUrls)
            innerPayload.put("environment", dortaRixSdkParamsResponse.environment)
            innerPayload.put("orderDetails", dortaRixSdkParamsResponse.orderDetails)
            innerPayload.put("merchantKeyId", dortaRixSdkParamsResponse.merchantKeyId)
            innerPayload.put("signature", dortaRixSdkParamsResponse.signature)
            innerPayload.put("language", "english")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return innerPayload
    }

    /**
     * Wraps the inner payload in the request envelope. Each call creates a new random requestId,
     * so two process calls never share one.
     */
    private fun getProcessPayload(): JSONObject {
        val dortarixRequestPayload = JSONObject()
        try {
            dortarixRequestPayload.put("requestId", UUID.randomUUID().toString())
            dortarixRequestPayload.put("service", dortaRixSdkParamsResponse.service)
            dortarixRequestPayload.put("payload", extractInnerPayloadV2())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return dortarixRequestPayload
    }

    /**
     * Builds the resume request for a payment attempt. The service name is fixed here, not taken
     * from the params, and status is the boolean true. The txnReference is the value the SDK gave
     * in the "paymentAttempt" event.
     */
    private fun getResumePaymentPayload(txnReference: String): JSONObject {
        val dortarixRequestPayload = JSONObject()
        try {
            dortarixRequestPayload.put("requestId", UUID.randomUUID().toString())
            dortarixRequestPayload.put("service", "in.dortarix.hyperpay")
            dortarixRequestPayload.put("payload", object : JSONObject() {
                init {
                    put("action", "resumePayment")
                    put("status", true)
                    put("txnReference", txnReference)
                }
            } as Any?)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return dortarixRequestPayload
    }

    private fun startDortaRixSDK(viewGroup: ViewGroup) {
        LoggerBB2.i("start", "Start dortarix SDK")
        startPayments(viewGroup)
    }

    /**
     * The progress indicator is turned on before the request is sent. It is turned off only when
     * the SDK sends a "hide_loader" event.
     */
    private fun startPayments(viewGroup:ViewGroup) {

        (mContext as BaseActivity).onCreateViewModel()?.updateProgress(true)
        if (dortaRixSdkParamsResponse != null) {
            // The holder is non-null here because startDortaRixSDKDirect assigns it before any path
            // that reaches this call.
            hyperServiceHolder!!.process(viewGroup,getProcessPayload())
        }
    }

    fun exitFromDortaRix() {
        val obj = JSONObject()
        try {
            obj.put("okk", "value")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * viewGroup is stored before anything else because the "initiate_result" handler reads it. The
     * callback is set before the isInitialised check so that events from this session reach this
     * controller.
     */
    open fun startDortaRixSDKDirect(viewGroup: ViewGroup) {
        this.viewGroup = viewGroup
        val initiated = HyperServiceHolder.initiated
        val activity = mContext as BaseActivity
        hyperServiceHolder = HyperServiceHolder(activity)
        hyperServiceHolder!!.setCallback(setHyperCallback())
        // If the holder is not yet initialised, payment starts later, when the "initiate_result"
        // event calls startDortaRixSDK with the stored viewGroup.
        if (hyperServiceHolder!!.isInitialised()) {
            Log.d("dortarix", "dortarix preinit already initialized payactivity")
            startDortaRixSDK(viewGroup)
        }
    }

    private fun setHyperCallback():HyperPaymentsCallback {
        return object: HyperPaymentsCallbackAdapter() {
            override fun onEvent(json: JSONObject, dortarixResponseHandler: DortarixResponseHandler) {
                try {
                    LoggerBB2.d("dortarix data ",json.toString())
                    // A missing "event" key makes getString throw. The JSONException is caught
                    // below and the event is only logged.
                    val event = json.getString("event")
                    if (event != null) {
                        when (event) {
                            "hide_loader" -> {
                                (mContext as BaseActivity).onCreateViewModel()?.updateProgress(false)
                            }
                            "initiate_result" -> {
                                // Payment starts here when the holder was not yet initialised at
                                // startDortaRixSDKDirect.
                                startDortaRixSDK(viewGroup)
                                Log.w("Initiate Done", json.toString())
                            }
                            "process_result" -> {
                                // getString returns the payload as JSON text even when it is a
                                // nested object, so it is parsed again here. optString below gives
                                // "" when status is absent.
                                val payload = json.getString("payload")
                                val payloadObject = JSONObject(payload)
                                val status = payloadObject.optString("status")
                                val bundle = Bundle()
                                // The analytics event is logged before the status check, so every
                                // process_result is recorded with bbTxnId and its raw status.
                                bundle.putString("transaction_id", dortaRixSdkParamsResponse.bbTxnId)
                                bundle.putString("status", status)
                                FirebaseAnalytics.getInstance(App.getsContext())
                                    .logEvent("dortarix_process_result", bundle)
                                // Statuses are matched ignoring case, so "BACKPRESSED" also closes
                                // the activity without validation. Every other status, including
                                // "" and unknown values such as "charged", calls onValidatePayment
                                // with the same three arguments. Those arguments are bbTxnId, the
                                // user id and the amount, each turned into a string.
                                if (status.equals("backpressed", ignoreCase = true)) {
                                    val proceedNoPayLoad = Bundle()
                                    proceedNoPayLoad.putString("status", "false")
                                    (mContext as BaseActivity).finish()
                                } else if (status.equals(
                                        "api failure",
                                        ignoreCase = true
                                    ) || status.equals("api_failure", ignoreCase = true)
                                ) {
                                    onValidatePayment(
                                        dortaRixSdkParamsResponse.bbTxnId,
                                        user.id.toString(),
                                        dortaRixSdkParamsResponse.amount.toString()
                                    )
                                } else if (status.equals("user_aborted", ignoreCase = true)) {
                                    onValidatePayment(
                                        dortaRixSdkParamsResponse.bbTxnId,
                                        user.id.toString(),
                                        dortaRixSdkParamsResponse.amount.toString()
                                    )
                                } else if (status.equals("timeout", ignoreCase = true)) {
                                    onValidatePayment(
                                        dortaRixSdkParamsResponse.bbTxnId,
                                        user.id.toString(),
                                        dortaRixSdkParamsResponse.amount.toString()
                                    )
                                } else {
                                    onValidatePayment(
                                        dortaRixSdkParamsResponse.bbTxnId,
                                        user.id.toString(),
                                        dortaRixSdkParamsResponse.amount.toString()
                                    )
                                }
                            }
                            "paymentAttempt" -> {
                                val pyt = json.getString("payload")
                                val payloadres = JSONObject(pyt)
                                // Both method fields fall back to "" when absent. That keeps
                                // onPaymentAttempt from failing on a partial payload.
                                val paymentMethod = payloadres.optString("payment_method")
                                val paymentMethodType =
                                    payloadres.optString("payment_method_type")
                                // A missing txnReference throws JSONException, which is caught
                                // below, so onPaymentAttempt is not called for that event.
                                val txnReference =
                                    json.getJSONObject("payload").getString("txnReference")
                                // txnReference is passed as the last argument. The subclass later
                                // hands it back through processDortaRix to resume this payment.
                                onPaymentAttempt(
                                    dortarixResponseHandler,
                                    paymentMethod,
                                    paymentMethodType,
                                    dortaRixSdkParamsResponse.bbTxnId,
                                    txnReference
                                )
                            }
                            else -> {
                                Log.w(event, json.toString())
                            }
                        }
                    }
                } catch (e: JSONException) {
                    Log.e("on_event", "Exception while parsing event", e)
                }
            }

            /**
             * Every MerchantViewType gets the same view from getBBDView. The parameter here
             * shadows the viewGroup field.
             */
            override fun getMerchantView(viewGroup: ViewGroup, merchantViewType: MerchantViewType): View? {
                return getBBDView(viewGroup)
            }
        }
    }

    /**
     * Supplies the merchant view that the SDK shows inside parent.
     */
    abstract fun getBBDView(parent: ViewGroup?): View?

    fun handleBackPressed(): Boolean {
        // Returns false when no session has been started, so the caller handles the back press
        // itself. Otherwise it returns whatever the holder reports.
        return if (hyperServiceHolder != null) {
            hyperServiceHolder!!.onBackPressed()
        } else false
    }

    /**
     * Called for every process_result except "backpressed". amount comes from the params' amount
     * converted with toString.
     */
    abstract fun onValidatePayment(bbTxnId: String?, customerId: String, amount: String)
    /**
     * event carries the txnReference from the "paymentAttempt" payload, not an event name.
     */
    abstract fun onPaymentAttempt(
        dortarixResponseHandler: DortarixResponseHandler?,
        paymentMethod: String,
        paymentMethodType: String?,
        bbTxnId: String?,
        event: String
    )

    /**
     * event is the txnReference from onPaymentAttempt. This does nothing until
     * startDortaRixSDKDirect has created the holder.
     */
    fun processDortaRix(event: String) {
        val bbhyperServices = hyperServiceHolder
        if (bbhyperServices != null) {
            // If the holder has no hyper services, session is null and no resume request is sent.
            val session = hyperServiceHolder!!.getHyperServices()
            session?.process(getResumePaymentPayload(event))
        }
    }
}
