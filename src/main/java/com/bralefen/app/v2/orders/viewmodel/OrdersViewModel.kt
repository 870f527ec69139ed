/*
 * Bridges the order screens to ApiRepository: each fetch method starts the matching request and,
 * in an anonymous WebserviceCallback, switches progress off and pushes the result into an
 * EventLiveData that the screen reads through a getter or observe method. Failed results go to
 * notifyNetworkError instead of the live data, except for the server date, where every response is
 * logged to Firebase Analytics and then published. One ApiRepository is created per view model, so
 * its order-history cancellation covers every getOrderHistory call made through this instance.
 */
package com.bralefen.app.v2.orders.viewmodel

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.bralefen.app.App
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.orders.model.DeliveryChargeList
import com.bralefen.app.v2.orders.model.OrderHistoryApiResult
import com.bralefen.app.v2.orders.model.OrderInvoice
import com.bralefen.app.v2.orders.model.ServerDate
import com.bralefen.app.v2.orders.repository.ApiRepository
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets

class OrdersViewModel(app: Application) : BaseViewModel(app) {
    var mApiOrderHistoryLiveData =
        EventLiveData<APIResponseData<APIResponseDataProduct<OrderHistoryApiResult>>>()
    var mApiServerDateLiveData = EventLiveData<APIResponseData<ServerDate>>()
    var mApiGetUserDetailsLiveData = EventLiveData<APIResponseData<User>>()
    /**
     * Holds the delivery-charge result from fetchDeliveryCharge, exposed through observeTimeSlots.
     */
    private val mTimeSlotsLiveData = EventLiveData<APIResponseData<DeliveryChargeList>>()
    /**
     * Kept private; screens read it through sendOrderInvoiceResponse.
     */
    private val mApiSendInvoiceLiveData = EventLiveData<APIResponseData<OrderInvoice>>()
    var mAPIRepository: ApiRepository

    init {
        mAPIRepository = ApiRepository()
    }

    fun sendOrderInvocie(date: String, customerId: String){
        updateProgress(true)
        mAPIRepository.sendOrdersInvoice(
            date,
            customerId,
            object : WebserviceCallback<APIResponseData<OrderInvoice>> {
                override fun onWebResponse(apiResponseData: APIResponseData<OrderInvoice>) {
                    updateProgress(false)
                    // postValue hands the value to the main thread later, so it works on whichever
                    // thread this callback runs.
                    if (apiResponseData.isSuccessFul)
                        mApiSendInvoiceLiveData.postValue(apiResponseData)
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    fun getOrderHistory(customerId: String, date: String, ordersListSize: Int, isProgressNeed: Boolean){
        // Unlike the other fetches, this one does not call updateProgress(true); the callback
        // still switches progress off when the answer arrives.
        mAPIRepository.getOrderHistory(
            customerId,
            date,
            ordersListSize,
            object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<OrderHistoryApiResult>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<OrderHistoryApiResult>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul)
                        // setValue hands the answer over at once, while its call is known not to be
                        // cancelled; a posted one could reach the screen after another date is chosen.
                        mApiOrderHistoryLiveData.setValue(apiResponseData)
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    fun getOrderHistoryResponse(): EventLiveData<APIResponseData<APIResponseDataProduct<OrderHistoryApiResult>>> {
        return mApiOrderHistoryLiveData
    }

    fun getUserDetailsWithSession(userId: String, userMobile: String, isForceRefresh: Boolean) {
        updateProgress(true)
        mAPIRepository.getCustomerDetailsWithSession(
            userId,
            userMobile,
            isForceRefresh,
            object : WebserviceCallback<APIResponseData<User>> {
                override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul)
                        // setValue delivers synchronously and needs the main thread, which holds
                        // for the offline branch when called from the UI and for Retrofit's
                        // enqueued callbacks on Android.
                        mApiGetUserDetailsLiveData.setValue(apiResponseData)
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }
    fun getServerDateResponse(): EventLiveData<APIResponseData<ServerDate>> {
        return mApiServerDateLiveData
    }
    fun getUserDetailsWithSessionResponse(): EventLiveData<APIResponseData<User>> {
        return mApiGetUserDetailsLiveData
    }
    fun fetchDeliveryCharge(customerId: String) {
        updateProgress(true)
        mAPIRepository.fetchDeliveryCharge(customerId,
            object : WebserviceCallback<APIResponseData<DeliveryChargeList>> {
                override fun onWebResponse(apiResponseData: APIResponseData<DeliveryChargeList>) {
                    updateProgress(false)
                    // Assigning value is the same as setValue, so the same main-thread rule
                    // applies.
                    if (apiResponseData.isSuccessFul) mTimeSlotsLiveData.value = apiResponseData
                    else notifyNetworkError(apiResponseData)
                }
            }
        )
    }
    fun observeTimeSlots(): EventLiveData<APIResponseData<DeliveryChargeList>> {
        return mTimeSlotsLiveData
    }
    fun getServerDate() {
        updateProgress(true)
        mAPIRepository.getServerDate(object : WebserviceCallback<APIResponseData<ServerDate>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ServerDate>) {
                updateProgress(false)
                val serverDateBundle = Bundle()
                // The whole response, failed or offline ones included, is serialised with Gson
                // through the New Relic wrapper and stored as one string in the analytics event.
                val json = GsonInstrumentation.toJson(Gson(), apiResponseData)
                serverDateBundle.putString(
                    "server_date_api_date",
                    json
                )
                FirebaseAnalytics.getInstance(App.getsContext())
                    .logEvent("server_date_api_response", serverDateBundle)
                // Posted without checking isSuccessFul, so observers must handle failures
                // themselves, such as the offline status 100 response.
                mApiServerDateLiveData.postValue(apiResponseData)
            }
        })
    }

    /**
     * Reads the asset file named by key into memory and decodes it as UTF-8, returning null if
     * opening or reading throws IOException, for example when no asset has that name.
     */
    fun getDataFromPlasticServer(key: String): String? {
        return try {
            val json: String?
            val `is`: InputStream = App.getsContext().assets.open(key)
            // available() sets the buffer size, and a single read call fills the buffer.
            val size: Int = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, StandardCharsets.UTF_8)
            json
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
    fun sendOrderInvoiceResponse(): EventLiveData<APIResponseData<OrderInvoice>> {
        return mApiSendInvoiceLiveData
    }
}
