/*
 * Drives the login flow's network calls through a LoginRepository it owns: creating a visitor,
 * registering a mobile number, validating an OTP and fetching customer details. Every call follows
 * one pattern: progress on, a callback to the repository, then in the callback progress off. A
 * successful result is published to that call's EventLiveData, and a failed response goes to
 * notifyNetworkError. Screens read each result only through the matching observe method. None of
 * the methods call one another, so any order between registration, OTP validation and fetching
 * details is up to the caller.
 */
package com.bralefen.app.v2.login.viewmodel

import android.app.Application
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.CustomerEntry
import com.bralefen.app.v2.login.model.ValidateOTP
import com.bralefen.app.v2.login.model.VisitorDataResponse
import com.bralefen.app.v2.login.model.VisitorEntryRequest
import com.bralefen.app.v2.login.repository.LoginRepository

class LoginViewModel(app: Application) : BaseViewModel(app) {
    private val loginAPIRepository = LoginRepository()

    /**
     * Unlike the other three streams, this one holds only the inner data of the response,
     * unwrapped in createVisitor.
     */
    private val mCreateVisitorLiveData: EventLiveData<APIResponseDataProduct<VisitorDataResponse>> =
        EventLiveData()
    private val mCustomerDetailsLiveData: EventLiveData<APIResponseData<User>> =
        EventLiveData()
    private val mCustomerEntryLiveData: EventLiveData<APIResponseData<CustomerEntry>> =
        EventLiveData()
    private val mValidateOtpLiveData: EventLiveData<APIResponseData<ValidateOTP>> =
        EventLiveData()


    fun createVisitor(data: VisitorEntryRequest) {
        updateProgress(true)
        loginAPIRepository.createVisitor(data, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<VisitorDataResponse>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<VisitorDataResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul)
                    // Publishes apiResponseData.data rather than the wrapper, so observers of this
                    // stream never receive the outer APIResponseData.
                    mCreateVisitorLiveData.setValue(apiResponseData.data)
                else
                    notifyNetworkError(apiResponseData)
            }
        })
    }

    /**
     * Takes mobile before customerId, the reverse of the repository call below and of
     * CustomerInformationViewModel.fetchCustomerDetails. Callers passing arguments by position
     * must keep this order.
     */
    fun fetchCustomerDetails(
        mobile: String,
        customerId: String,
        isForceRefresh: Boolean,
        isEditable: Boolean = true
    ) {
        updateProgress(true)
        loginAPIRepository.fetchCustomerDetails(
            customerId, mobile, isForceRefresh,
            object : WebserviceCallback<APIResponseData<User>> {
                override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // The caller's isEditable flag is stamped onto the response only on
                        // success, so observers get it with the details. It is true unless the
                        // caller passes false.
                        apiResponseData.isEditable = isEditable
                        mCustomerDetailsLiveData.setValue(apiResponseData)
                    } else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    /**
     * isAndroid is forwarded unchanged to the repository alongside the mobile number.
     */
    fun registerUser(mobile: String, isAndroid: Boolean) {
        updateProgress(true)
        loginAPIRepository.registerUser(
            mobile,
            isAndroid,
            object : WebserviceCallback<APIResponseData<CustomerEntry>> {
                override fun onWebResponse(apiResponseData: APIResponseData<CustomerEntry>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul)
                        mCustomerEntryLiveData.setValue(apiResponseData)
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    /**
     * The same ValidateOTP model type serves as both request and response payload.
     */
    fun validateOtp(data: ValidateOTP) {
        updateProgress(true)
        loginAPIRepository.validateOtp(data,
            object : WebserviceCallback<APIResponseData<ValidateOTP>> {
                override fun onWebResponse(apiResponseData: APIResponseData<ValidateOTP>) {
                    // Progress is cleared before the success check, so a failed validation also
                    // ends it.
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul)
                        mValidateOtpLiveData.setValue(apiResponseData)
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    /**
     * Returns the stream of unwrapped visitor data filled by createVisitor.
     */
    fun observeCreateVisitor(): EventLiveData<APIResponseDataProduct<VisitorDataResponse>> {
        return mCreateVisitorLiveData
    }

    /**
     * The details published here carry the isEditable value set in fetchCustomerDetails.
     */
    fun observeCustomerDetails(): EventLiveData<APIResponseData<User>> {
        return mCustomerDetailsLiveData
    }

    fun observeCustomerEntry(): EventLiveData<APIResponseData<CustomerEntry>> {
        return mCustomerEntryLiveData
    }

    fun observeValidateOtp(): EventLiveData<APIResponseData<ValidateOTP>> {
        return mValidateOtpLiveData
    }


}
