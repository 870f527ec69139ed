package com.bralefen.app.v2.wallet.controller

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import `in`.dortarix.hypersdk.HyperServices
import `in`.dortarix.hypersdk.core.MerchantViewType
import `in`.dortarix.hypersdk.data.DortarixResponseHandler
import `in`.dortarix.hypersdk.ui.HyperPaymentsCallback
import org.json.JSONObject

/**
 * Keeps one payment SDK session for the whole app: the wallet screen initiates it ahead of time, and the
 * checkout and payment-method screens use the same session through their own holders. The SDK's events go to
 * the callback of the holder that set one last.
 */
class HyperServiceHolder(private val activity: Activity) {

    constructor(activity: Activity, callback: HyperPaymentsCallback) : this(activity) {
        setCallback(callback)
    }

    companion object {
        private var hyperServices: HyperServices? = null
        private var callback: HyperPaymentsCallback? = null

        /** True once a screen has initiated the session. */
        var initiated = false
            private set

        private val forwarder = object : HyperPaymentsCallback {
            override fun onEvent(event: JSONObject, handler: DortarixResponseHandler) {
                callback?.onEvent(event, handler)
            }

            override fun getMerchantView(parent: ViewGroup, viewType: MerchantViewType): View? =
                callback?.getMerchantView(parent, viewType)
        }
    }

    val isInitiated: Boolean
        get() = initiated

    /** Whether the SDK has finished initiating, so a payment can start at once. */
    fun isInitialised(): Boolean = hyperServices?.isInitialised() == true

    fun setCallback(callback: HyperPaymentsCallback) {
        Companion.callback = callback
    }

    fun getHyperServices(): HyperServices? = hyperServices

    fun initiate(payload: JSONObject) {
        val services = HyperServices(activity)
        hyperServices = services
        initiated = true
        services.initiate(payload, forwarder)
    }

    /** Runs a request of the SDK (payment page, payment management) inside the given container. */
    fun process(container: ViewGroup, payload: JSONObject?) {
        if (payload != null) hyperServices?.process(activity, container, payload)
    }

    fun onBackPressed(): Boolean = hyperServices?.onBackPressed() == true
}
