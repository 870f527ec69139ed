/*
 * Wraps another method-call handler on a Flutter channel and answers four internal calls itself:
 * log requests, request headers, the base server address and saving response headers. Each of
 * these replies through result and returns, so the wrapped handler never sees them. Every other
 * method name falls through to the wrapped handler with the same call and result. The error
 * observer is used only when saving response headers.
 */
package com.torsalix.bb2coreModule.flutter.core

import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.common.BBUtilsBB2

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class BaseMethodCallHandler(private val methodCallHandler: MethodChannel.MethodCallHandler, private val errorObserver: FlutterErrorObserver?) : MethodChannel.MethodCallHandler {

    /**
     * The public names are not matched here, so calls that use them reach the wrapped handler.
     */
    companion object {
        const val NOTIFY_ME_METHOD = "productNotifyMeMethod"
        const val PRODUCT_CLICK_METHOD = "productClickMethod"
        const val PRODUCT_PACK_SIZE_CHANGE_METHOD = "productPackChangeMethod"
        const val GET_NOTIFIED_PRODUCTS_METHOD = "getNotifiedProductMapMethod"
        const val NAVIGATION_ICON_CLICK_METHOD = "navigationIconClickMethod"
        const val CART_OPERATION_METHOD = "cartOperationMethod"
        const val PRODUCT_OFFER_CLICK_METHOD = "productOfferClickedMethod"
        const val ON_WIDGET_HEIGHT_UPDATED = "onWidgetHeightUpdated"
        const val ON_GLOBAL_DATA_UPDATED = "onWidgetDataGlobalChange"
        const val CART_OPERATION_ERROR = "cartOperationError"

        private const val SEND_REQUEST_TO_LOG_METHOD = "sendRequestToLog"
        private const val GET_REQUEST_HEADERS = "getRequestHeaders"
        private const val GET_BASE_URL = "getBaseUrl"
        private const val SET_RESPONSE_HEADERS = "setResponseHeaders"
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        when (call.method) {
            SEND_REQUEST_TO_LOG_METHOD -> {
                // Log requests are consumed with an empty reply
                result.success(null)
                return
            }
            GET_REQUEST_HEADERS -> {
                // The argument must be a String request id; any other type makes this cast throw a
                // ClassCastException.
                val requestId = call.arguments as String
                result.success(APIBridgeUtils.getRequestHeaders(requestId))
                return
            }
            GET_BASE_URL -> {
                result.success(BBUtilsBB2.getServerAddress(AppContextInfo.getInstance().appContext))
                return
            }
            SET_RESPONSE_HEADERS -> {
                // The arguments are passed on unparsed, and the reply is true once saving returns,
                // whatever it did with them.
                APIBridgeUtils.saveResponseHeaders(call.arguments, errorObserver)
                result.success(true)
                return
            }
        }
        methodCallHandler.onMethodCall(call, result)

    }
}
