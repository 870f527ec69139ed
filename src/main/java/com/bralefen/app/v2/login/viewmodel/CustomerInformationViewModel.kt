/*
 * Runs two network calls for customer information, fetching a customer's details and posting
 * updated details, through a repository it creates itself. Each call turns progress on, hands the
 * repository a callback, and in that callback turns progress off. It then publishes a successful
 * response to that call's EventLiveData or passes a failed one to notifyNetworkError. Screens read
 * the results only through the two observe methods.
 */
package com.bralefen.app.v2.login.viewmodel

import android.app.Application
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.repository.CustomerInformationRepository
import okhttp3.RequestBody

class CustomerInformationViewModel(app: Application) : BaseViewModel(app) {
    private val customerInfoAPIRepository = CustomerInformationRepository()

    /**
     * Carries the whole wrapped response of a successful post, not just its inner product data.
     */
    private val mUpdateUserDetailsLiveData: EventLiveData<APIResponseData<APIResponseDataProduct<User>>> =
        EventLiveData()
    private val mCustomerDetailsLiveData: EventLiveData<APIResponseData<User>> =
        EventLiveData()

    /**
     * Argument order is customerId then mobile, matching the repository call below.
     */
    fun fetchCustomerDetails(customerId: String, mobile: String, isForceRefresh: Boolean) {
        updateProgress(true)
        customerInfoAPIRepository.fetchCustomerDetails(
            customerId, mobile, isForceRefresh,
            object : WebserviceCallback<APIResponseData<User>> {
                override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                    // Progress is cleared before the success check, so it goes off on both
                    // outcomes.
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul)
                        // Only successful responses reach observers; failures go to
                        // notifyNetworkError instead.
                        mCustomerDetailsLiveData.setValue(apiResponseData)
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    /**
     * The request body is built by the caller and passed through unchanged.
     */
    fun postCustomerInformation(requestBody: RequestBody) {
        updateProgress(true)
        customerInfoAPIRepository.postCustomerInformation(
            requestBody,
            object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<User>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<User>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul)
                        mUpdateUserDetailsLiveData.setValue(apiResponseData)
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }


    fun observeCustomerDetails(): EventLiveData<APIResponseData<User>> {
        return mCustomerDetailsLiveData
    }

    fun observeCustomerInformation(): EventLiveData<APIResponseData<APIResponseDataProduct<User>>> {
        return mUpdateUserDetailsLiveData
    }

    /**
     * Lets the screen set the same progress flag the two calls toggle.
     */
    fun showProgressDialog(isShow: Boolean) {
        updateProgress(isShow)
    }
}
