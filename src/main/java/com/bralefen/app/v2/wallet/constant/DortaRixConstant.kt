/*
 * Groups the fixed strings used to build and read HyperSDK messages: service, client and action
 * values, event names found in callbacks, and field keys.
 */
package com.bralefen.app.v2.wallet.constant

/**
 * These are Dortarix HyperSDK wire strings. Spelling and case must match exactly, or requests and
 * callbacks stop lining up.
 */
class DortaRixConstant {
    /**
     * Service, client and action values placed in requests; each action string names which SDK
     * flow a request asks for.
     */
    companion object {
        const val INITIATE_ACTION = "initiate"
        const val SERVICE_VALUE = "in.dortarix.hyperpay"
        const val CLIENT_ID_BB = "YOUR_DORTARIX_CLIENT_ID"
        const val PAYMENT_MANAGEMENT_ACTION = "paymentManagement"
        const val PAYMENT_METHOD = "payment_method"
        const val PAYMENT_PAGE_ACTION = "paymentPage"
        const val RESUME_PAYMENT_ACTION = "resumePayment"
        const val UPDATE_ORDER_ACTION = "updateOrder"
        const val PAYMENT_METHOD_TYPE = "payment_method_type"
    }

    /**
     * Event names compared against callback data; EVENT_NAME is the key that holds such a name,
     * not an event itself.
     */
    object Event {
        const val INITIATE_RESULT = "initiate_result"
        const val HIDE_LOADER = "hide_loader"
        const val PROCESS_RESULT = "process_result"
        const val PAYMENT_ATTEMPT = "paymentAttempt"
        const val EVENT_NAME = "event"
    }

    /**
     * Field names used both when building requests and when reading callback data, such as
     * requestId, payload and status.
     */
    object Keys {
        const val REQUEST_ID = "requestId"
        const val SERVICE = "service"
        const val PAYLOAD = "payload"
        const val MERCHANT_ID = "merchantId"
        const val MERCHANT_KEY_ID = "merchantKeyId"
        const val SIGNATURE = "signature"
        const val SIGNATURE_PAYLOAD = "signaturePayload"
        const val ORDER_DETAILS = "orderDetails"
        const val ENVIRONMENT = "environment"
        const val END_URLS = "endUrls"
        const val TXN_REFERENCE = "txnReference"
        const val CLIENT_ID = "clientId"
        const val STATUS = "status"
        const val ACTION = "action"
        const val LANGUAGE = "language"
    }
}
