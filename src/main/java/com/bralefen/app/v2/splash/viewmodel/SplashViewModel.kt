/*
 * Wraps two LoginRepository calls for the splash screen and exposes their outcomes as one-shot
 * events. createVisitor shows progress, calls the repository and hides progress when the callback
 * fires, then either publishes the inner visitor payload or reports the error.
 * fetchCustomerDetails follows the same path without progress handling and publishes the whole
 * response wrapper. Screens read results through the observe methods, which return the same
 * EventLiveData instances the callbacks write to.
 */
package com.bralefen.app.v2.splash.viewmodel

import android.app.Application
import com.google.gson.Gson
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.VisitorDataResponse
import com.bralefen.app.v2.login.model.VisitorEntryRequest
import com.bralefen.app.v2.login.repository.LoginRepository

class SplashViewModel(app: Application) : BaseViewModel(app) {

    private val loginAPIRepository: LoginRepository = LoginRepository()
    /**
     * Holds only the unwrapped data of a successful visitor response, not its status wrapper.
     */
    private val mCreateVisitorLiveData: EventLiveData<APIResponseDataProduct<VisitorDataResponse>> = EventLiveData()
    private val mCustomerDetailsLiveData: EventLiveData<APIResponseData<User>> = EventLiveData()

    fun createVisitor(data: VisitorEntryRequest) {
        updateProgress(true)
        loginAPIRepository.createVisitor(data, object : WebserviceCallback<APIResponseData<APIResponseDataProduct<VisitorDataResponse>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<VisitorDataResponse>>) {
                // Progress is cleared before branching, so it goes off on success and on failure
                // alike.
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    RemoteLogger.logPositiveFlow("Visitor created successfully")
                    mCreateVisitorLiveData.value = apiResponseData.data
                } else {
                    // The whole failed response is serialized with Gson for the remote log before
                    // the base class is told about the error.
                    RemoteLogger.logNegativeFlow("Error in creating visitor: " + Gson().toJson(apiResponseData))
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun observeCreateVisitor(): EventLiveData<APIResponseDataProduct<VisitorDataResponse>> {
        return mCreateVisitorLiveData
    }

    fun fetchCustomerDetails(customerId: String, mobile: String, isForceRefresh: Boolean) {
        loginAPIRepository.fetchCustomerDetails(customerId, mobile, isForceRefresh, object : WebserviceCallback<APIResponseData<User>> {
            override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                if (apiResponseData.isSuccessFul) {
                    // Unlike createVisitor, the full wrapper is published here, status fields
                    // included.
                    mCustomerDetailsLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun observeCustomerDetails(): EventLiveData<APIResponseData<User>> {
        return mCustomerDetailsLiveData
    }

}
