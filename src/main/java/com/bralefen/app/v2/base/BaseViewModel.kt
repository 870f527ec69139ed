/*
 * Shared base view model that starts repository calls and hands their results to screens through
 * LiveData. Each network method shows the progress state before the call and hides it in the
 * callback. A success goes to that endpoint's own EventLiveData, and a failure goes to one shared
 * network-error LiveData. Cart methods work on the local CartRepository instead and then re-emit
 * the whole cart list. Subclasses and screens read the observe* accessors to watch these results.
 */
package com.bralefen.app.v2.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.bralefen.app.v2.BBTrackerControllerForSDK
import com.bralefen.app.v2.address.model.AddAddressRequest
import com.bralefen.app.v2.address.model.AddAddressResponse
import com.bralefen.app.v2.address.model.NotificationPrefRequest
import com.bralefen.app.v2.address.v2.model.FlatbedStatus
import com.bralefen.app.v2.address.v2.model.RequestServiceRequest
import com.bralefen.app.v2.cart.model.CartUpdateRequest
import com.bralefen.app.v2.cart.model.JavelinCartUpdateRequest
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.ApiCallback
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.dialog.ProgressBarAttr
import com.bralefen.app.v2.help.dto.ChatVisibilityDTO
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.home.model.ProductAPIResultsJavelin
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.TcpCustomerEntryRequest
import com.bralefen.app.v2.login.model.TcpResendOtpRequest
import com.bralefen.app.v2.login.model.TcpUpdateProfileRequest
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.product.repository.CartRepository
import com.bralefen.app.v2.wallet.model.AppRatingRequest
import com.bralefen.app.v2.wallet.model.emandate.EmandateResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateRequest
import com.bralefen.app.v2.wallet.repository.WalletRepository

import okhttp3.RequestBody

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both repositories are built directly by this view model, so each instance has its own and
     * none is injected.
     */
    private val walletRepository = WalletRepository()
    private val baseAPIRepository = BaseAPIRepository()

    /**
     * A plain MutableLiveData keeps its last ProgressBarAttr, so an observer that attaches later
     * gets the current show or hide state straight away.
     */
    private val mProgressDialogLd = MutableLiveData<ProgressBarAttr>()
    /**
     * Cart state lives here, not in a LiveData; the cart list LiveData only changes when
     * fetchAllCartProducts re-reads this repository.
     */
    private var cartRepository = CartRepository()


    private val mGetCartProductsLiveData = EventLiveData<List<Product>>()
    /**
     * Each observer receives only errors set after it attached, so a newly attached observer does
     * not receive an error that was already handled.
     */
    private val mNetworkErrorLd = object : MutableLiveData<APIResponseData<*>>() {
        // Counts every value set so far; postValue also ends in the overridden setValue on the
        // main thread, so posted errors are counted too.
        private var count = 0
        override fun setValue(value: APIResponseData<*>?) {
            count++
            super.setValue(value)
        }
        override fun observe(owner: LifecycleOwner, observer: Observer<in APIResponseData<*>>) {
            // Captured at attach time; for example, if count is 3 here, the stored error that
            // LiveData replays on attach is dropped because seen equals count.
            var seen = count
            // Each later set raises count, here to 4, so the next value is delivered and seen
            // moves to 4. Only observe is wrapped, so observeForever observers still get the
            // replayed value.
            super.observe(owner, Observer { if (seen != count) { seen = count; observer.onChanged(it) } })
        }
    }
    private val mChatAvailabilityLiveData = EventLiveData<APIResponseData<ChatVisibilityDTO?>>()
    private val mCartProductsLiveData =
        EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults?>>>()
    private val mCartProductsLiveDataJavelin = EventLiveData<APIResponseData<ProductAPIResultsJavelin?>>()
    private val mTcpUpdateProfileLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<Any>>>()
    private val mTcpCustomerEntryLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<Any>>>()
    private val mResendOtpLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<Any>>>()
    private val mFetchMandateDetailsLiveData = EventLiveData<EmandateResponse>()
    private val mNotificationPrefsLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<Any>>>()
    private val mImageUploadLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<Any>>>()
    private val getUserDetails = EventLiveData<APIResponseData<User?>>()
    private val getFlatbedDetails = EventLiveData<APIResponseData<APIResponseDataProduct<FlatbedStatus>>>()
    private val getRequestService = EventLiveData<APIResponseData<APIResponseDataProduct<AddAddressResponse>>>()
    private val getAddAddress =
        EventLiveData<APIResponseData<APIResponseDataProduct<AddAddressResponse>>>()
    private val mPostAppRatingLiveData = EventLiveData<APIResponseData<Any>>()


    /**
     * Typical network method: progress is shown, the repository runs the call, and the callback
     * hides progress before it routes the result. A success is posted to this endpoint's LiveData,
     * and any other outcome goes to notifyNetworkError.
     */
    fun addAddress(request: AddAddressRequest) {
        updateProgress(true)
        baseAPIRepository.addAddress(request,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<AddAddressResponse>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<AddAddressResponse>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        getAddAddress.postValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            }
        )
    }

    /**
     * The refresh after the change pushes the updated list through setValue, so this must run on
     * the main thread.
     */
    fun addProductToCart(product: Product) {
        cartRepository.addProductToCart(product)
        fetchAllCartProducts()
    }

    fun addToRequestService(request: RequestServiceRequest) {
        updateProgress(true)
        baseAPIRepository.addToRequestService(request,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<AddAddressResponse>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<AddAddressResponse>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // Attaches the caller's request to the response so observers know which
                        // service was asked for. If data is null, nothing is attached but the
                        // response is still emitted.
                        apiResponseData.data?.requestServiceRequest = request
                        // Uses setValue, unlike the postValue in addAddress, so observers run
                        // before this callback returns. The callback must therefore arrive on the
                        // main thread.
                        getRequestService.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            }
        )
    }

    fun clearAllCartProducts() {
        cartRepository.clearCart()
        // Clears both the local repository and the SDK's cart, then re-emits whatever list the
        // repository now holds.
        SdkHelper.clearCart()
        fetchAllCartProducts()
    }


    fun fetchCartProducts(request: CartUpdateRequest) {
        updateProgress(true)
        baseAPIRepository.fetchCartProducts(request,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults?>>> {
                override fun onWebResponse(
                    apiResponseData: APIResponseData<APIResponseDataProduct<ProductAPIResults?>>
                ) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mCartProductsLiveData.postValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            }
        )
    }

    fun fetchCartProductsJavelin(request: JavelinCartUpdateRequest) {
        updateProgress(true)
        baseAPIRepository.fetchCartProductsJavelin(request,
            object : WebserviceCallback<APIResponseData<ProductAPIResultsJavelin?>> {
                override fun onWebResponse(
                    apiResponseData: APIResponseData<ProductAPIResultsJavelin?>
                ) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mCartProductsLiveDataJavelin.postValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            }
        )
    }


    fun fetchChatAvailability() {
        updateProgress(true)
        baseAPIRepository.fetchChatAvailability(object : WebserviceCallback<APIResponseData<ChatVisibilityDTO?>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ChatVisibilityDTO?>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mChatAvailabilityLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }

            }
        })
    }


    /**
     * Uses an ApiCallback with a separate response and error instead of an APIResponseData
     * wrapper, and sends the fixed purpose "fund_wallet" with the customer id.
     */
    fun fetchPaymentDetails(customerId: String) {
        updateProgress(true)
        baseAPIRepository.fetchPaymentDetails(
            MandateRequest(customerId, "fund_wallet"),
            object : ApiCallback<EmandateResponse> {
                override fun onResponse(responseData: EmandateResponse?, errorData: APIResponseData<*>?) {
                    updateProgress(false)
                    // The elvis branch runs only when responseData is null, because the let block
                    // ends in an assignment and returns Unit. If both arguments are null, progress
                    // is hidden and nothing else is emitted.
                    responseData?.let {
                        // The minimum balance list is saved to preferences before observers are
                        // notified, so they can already read it from there.
                        SharedPrefSettings.getPreferences.storeMinBalanceList(it.minBalanceList() as ArrayList<Int>)
                        mFetchMandateDetailsLiveData.value = it
                    } ?: errorData?.let { notifyNetworkError(it) }
                }
            })
    }

    /**
     * apiType defaults to 0 and is stamped onto the returned User, so observers of the one shared
     * user LiveData can tell which request produced the result.
     */
    fun fetchUserDetails(userId: String, userMobile: String, isForceRefresh: Boolean,apiType: Int = 0) {
        updateProgress(true)
        baseAPIRepository.fetchUserDetails(userId, userMobile, isForceRefresh,
            object : WebserviceCallback<APIResponseData<User?>> {
                override fun onWebResponse(apiResponseData: APIResponseData<User?>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        apiResponseData.data?.apiType = apiType
                        getUserDetails.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            }
        )
    }

    /**
     * dialogNeeded controls both showing and hiding progress, so a call made with false never
     * touches the progress state at all.
     */
    fun getFlatbedStatus(cityID: Int, dialogNeeded: Boolean = true) {
        if (dialogNeeded) {
            updateProgress(true)
        }
        baseAPIRepository.getFlatbedStatus(cityID,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<FlatbedStatus>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<FlatbedStatus>>) {
                    if (dialogNeeded) {
                        updateProgress(false)
                    }
                    if (apiResponseData.isSuccessFul) {
                        getFlatbedDetails.postValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            }
        )
    }


    /**
     * The observe* accessors below return the backing instances themselves. The progress and
     * network-error ones are typed MutableLiveData, so callers can also set values on them.
     */
    fun observeAddAddress(): EventLiveData<APIResponseData<APIResponseDataProduct<AddAddressResponse>>> {
        return getAddAddress
    }

    fun observeCartProducts(): EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults?>>> {
        return mCartProductsLiveData
    }

    fun observeCartProductsJavelin(): EventLiveData<APIResponseData<ProductAPIResultsJavelin?>> {
        return mCartProductsLiveDataJavelin
    }

    fun observeCartProductsLiveData(): EventLiveData<List<Product>> {
        return mGetCartProductsLiveData
    }

    fun observeChatVisibility(): EventLiveData<APIResponseData<ChatVisibilityDTO?>> {
        return mChatAvailabilityLiveData
    }

    fun observeFlatbedStatus(): EventLiveData<APIResponseData<APIResponseDataProduct<FlatbedStatus>>> {
        return getFlatbedDetails
    }

    fun observeMandateDetailsLiveData(): EventLiveData<EmandateResponse> {
        return mFetchMandateDetailsLiveData
    }

    /**
     * Observers attached through observe only get errors set after they attach, as the counting
     * wrapper above arranges.
     */
    fun observeNetworkDetectorLiveData(): MutableLiveData<APIResponseData<*>> {
        return mNetworkErrorLd
    }

    fun observeNotificationPrefs(): EventLiveData<APIResponseData<APIResponseDataProduct<Any>>> {
        return mNotificationPrefsLiveData
    }

    open fun observePostAppRatingLiveData(): EventLiveData<APIResponseData<Any>> {
        return mPostAppRatingLiveData
    }

    fun observeProfileImageUpload(): EventLiveData<APIResponseData<APIResponseDataProduct<Any>>> {
        return mImageUploadLiveData
    }

    fun observeProgressDialogLiveData(): MutableLiveData<ProgressBarAttr> {
        return mProgressDialogLd
    }

    fun observeRequestService(): EventLiveData<APIResponseData<APIResponseDataProduct<AddAddressResponse>>> {
        return getRequestService
    }

    fun observeResendOtp(): EventLiveData<APIResponseData<APIResponseDataProduct<Any>>> {
        return mResendOtpLiveData
    }

    fun observeTcpCustomerEntry(): EventLiveData<APIResponseData<APIResponseDataProduct<Any>>> {
        return mTcpCustomerEntryLiveData
    }

    fun observeTcpProfileUpdate(): EventLiveData<APIResponseData<APIResponseDataProduct<Any>>> {
        return mTcpUpdateProfileLiveData
    }

    fun observeUserDetails(): EventLiveData<APIResponseData<User?>> {
        return getUserDetails
    }

    /**
     * Shows no progress and skips the network-error path. Success and failure both reach
     * mPostAppRatingLiveData, so its observers must check the result themselves.
     */
    fun postAppRating(data: AppRatingRequest) {
        walletRepository.postAppRating(data, object : WebserviceCallback<APIResponseData<Any>> {
            override fun onWebResponse(apiResponseData: APIResponseData<Any>) {
                mPostAppRatingLiveData.value = apiResponseData
            }
        })
    }

    /**
     * Can be called off the main thread; the error is delivered later on the main thread and still
     * counts as a new error for the observe filter.
     */
    fun postNetworkError(error: APIResponseData<*>) {
        mNetworkErrorLd.postValue(error)
    }

    fun removeProductFromCart(id: Long) {
        cartRepository.removeProductFromCart(id)
        fetchAllCartProducts()
    }

    /**
     * Observers of the cart list are not told about this change until fetchAllCartProducts runs.
     */
    fun removeProductFromCartWithoutUpdating(id: Long) {
        cartRepository.removeProductFromCart(id)
    }

    /**
     * Success and failure both reach mResendOtpLiveData with the request attached, so its
     * observers must check isSuccessFul.
     */
    fun resendOtp(request: TcpResendOtpRequest) {
        updateProgress(true)
        baseAPIRepository.resendOtp(request,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<Any>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        apiResponseData.also { it.data?.resendOtpRequest = request }
                        mResendOtpLiveData.value = apiResponseData
                    } else {
                        with(apiResponseData) {
                            // Set before the value is emitted, so both the OTP observers and the
                            // network-error observers see the flag as false.
                            isGenericMessageHandlerNeeded = false
                            apiResponseData.also { it.data?.resendOtpRequest = request }
                            mResendOtpLiveData.value = apiResponseData

                            // The failure is logged before the shared error is raised, after the
                            // OTP observers have already been called synchronously.
                            BBTrackerControllerForSDK.logResendOTPFailedEvent(apiResponseData)

                            notifyNetworkError(apiResponseData)
                        }
                    }
                }
            })
    }

    /**
     * Works like resendOtp on failure, except isGenericMessageHandlerNeeded is left as the
     * response set it, and a signup-failure event is logged with true.
     */
    fun tcpRegisterUser(request: TcpCustomerEntryRequest) {
        updateProgress(true)
        baseAPIRepository.tcpRegisterUser(request,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<Any>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        apiResponseData.also { it.data?.tcpEntryRequest = request }
                        mTcpCustomerEntryLiveData.value = apiResponseData
                    } else {
                        with(apiResponseData) {
                            apiResponseData.also { it.data?.tcpEntryRequest = request }
                            mTcpCustomerEntryLiveData.value = apiResponseData

                            BBTrackerControllerForSDK.logLoginSignUpFailedEvent(true, apiResponseData)

                            notifyNetworkError(apiResponseData)
                        }
                    }
                }
            })
    }

    fun updateNotificationPrefs(request: NotificationPrefRequest) {
        updateProgress(true)
        baseAPIRepository.updateNotificationPrefs(request,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<Any>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mNotificationPrefsLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }


    /**
     * Builds a new ProgressBarAttr each time with only isShow set. It uses setValue, so it must
     * run on the main thread, and every network callback here depends on that.
     */
    fun updateProgress(show: Boolean) {
        var attr = ProgressBarAttr()
        attr.isShow = show
        mProgressDialogLd.value = attr
    }


    /**
     * Uses postValue, so it can run off the main thread. LiveData keeps only the latest posted
     * value, so a show quickly followed by a hide before the main thread runs delivers just the
     * hide.
     */
    fun updateProgressWithMessage(msg: String?, show: Boolean) {
        var attr = ProgressBarAttr()
        msg?.run {
            attr.message = this
        }
        attr.isShow = show
        mProgressDialogLd.postValue(attr)
    }

    /**
     * The failure branch marks the response itself with the request and turns off the generic
     * handler. It posts the response to the profile LiveData and then calls notifyNetworkError.
     */
    fun updateTcpProfile(request: TcpUpdateProfileRequest) {
        updateProgress(true)
        baseAPIRepository.updateTcpProfile(request,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<Any>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mTcpUpdateProfileLiveData.postValue(apiResponseData)
                    } else {
                        with(apiResponseData) {
                            isGenericMessageHandlerNeeded = false
                            updateProfileRequest = request
                            mTcpUpdateProfileLiveData.postValue(this)

                            // notifyNetworkError sets its value at once while the postValue above
                            // is delivered later, so error observers run before the profile
                            // observers see this failure.
                            notifyNetworkError(apiResponseData)
                        }
                    }
                }
            })
    }

    fun uploadProfileImage(requestBody: RequestBody) {
        updateProgress(true)
        baseAPIRepository.uploadProfileImage(requestBody,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<Any>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mImageUploadLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    /**
     * Helper methods.
     */
    fun checkApiSuccess(apiResponseData: APIResponseData<*>): Boolean {
        // Only status 200 counts here. A 201 or 204 returns false whatever isSuccessFul says.
        return apiResponseData.statusCode == 200
    }

    fun fetchAllCartProducts() {
        // Reads the repository synchronously and uses setValue, so it must be called on the main
        // thread. Every cart change method above ends by calling it.
        mGetCartProductsLiveData.setValue(cartRepository.fetchAllCartProducts())
    }

    /**
     * Reads the repository on each call rather than the last emitted list, so a change made by
     * removeProductFromCartWithoutUpdating is already reflected here.
     */
    fun isCartActive(): Boolean {
        return if (cartRepository.fetchAllCartProducts().isNotEmpty()) true else false
    }

    fun notifyNetworkError(error: APIResponseData<*>) {
        // Every failure branch above ends here. setValue raises the counter at once, so every
        // observer attached through observe receives this error.
        mNetworkErrorLd.value = error
    }

}
