/*
 * Loads the two lists of cancellation reasons, deletes a subscription and cancels an order, each
 * through ApiRepository and each with its own EventLiveData. Every method runs the same steps: it
 * shows progress, starts the repository call with a callback, and returns the LiveData at once,
 * before any response. The callback then hides progress and either posts the response to that
 * LiveData or passes it to notifyNetworkError. Callers must observe the returned LiveData, because
 * results arrive later. Repeated calls reuse the same field, so an observer sees each later
 * response.
 */
package com.bralefen.app.v2.cancel.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.cancel.model.CancelOrderDto
import com.bralefen.app.v2.cancel.model.CancelOrderReasonsDto
import com.bralefen.app.v2.cancel.model.CancelReasonDto
import com.bralefen.app.v2.cancel.repository.ApiRepository
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct

import java.util.ArrayList

class CancelViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Only responses with isSuccessFul set are posted to these four fields; failures go to
     * notifyNetworkError, so observers never receive an error response here.
     */
    var mApiCancelReasonsListLiveData =
        EventLiveData<APIResponseData<ArrayList<CancelReasonDto>>>()
    var mApiDeleteSubscriptionLiveData =
        EventLiveData<APIResponseData<Any>>()
    var mApiCancelOrderReasonsListLiveData =
        EventLiveData<APIResponseData<ArrayList<CancelOrderReasonsDto>>>()
    var mApiCancelOrderLiveData =
            EventLiveData<APIResponseData<APIResponseDataProduct<Any>>>()

    /**
     * This one repository instance carries all four requests of this view model.
     */
    var mApiRepository = ApiRepository()

    /**
     * Returns the same mApiCancelReasonsListLiveData on every call, so observing it twice adds a
     * second observer to one stream.
     */
    fun getAllCancelReasonsList():
            EventLiveData<APIResponseData<ArrayList<CancelReasonDto>>> {

        this.updateProgress(true)
        this.mApiRepository.getCancelReasonsList(object :
            WebserviceCallback<APIResponseData<ArrayList<CancelReasonDto>>> {
            override fun onWebResponse(response:
                    APIResponseData<ArrayList<CancelReasonDto>>) {
                // Progress is hidden before the branch, so the indicator clears on both success
                // and failure.
                updateProgress(false)
                if (response.isSuccessFul) {
                    mApiCancelReasonsListLiveData.postValue(response)
                } else
                    notifyNetworkError(response)
            }
        })
        return mApiCancelReasonsListLiveData
    }


    /**
     * The type string is passed unchanged to the repository, which picks the reason list.
     */
    fun getAllCancelOrderReasonsList(type: String):
            EventLiveData<APIResponseData<ArrayList<CancelOrderReasonsDto>>> {

        this.updateProgress(true)
        this.mApiRepository.getCancelOrderReasonsList(type, object :
            WebserviceCallback<APIResponseData<ArrayList<CancelOrderReasonsDto>>> {
            override fun onWebResponse(response:
                                       APIResponseData<ArrayList<CancelOrderReasonsDto>>) {
                updateProgress(false)
                if (response.isSuccessFul) {
                    mApiCancelOrderReasonsListLiveData.postValue(response)
                } else
                    notifyNetworkError(response)
            }
        })
        return mApiCancelOrderReasonsListLiveData
    }


     /**
      * custId, subId and reason are forwarded in that order, with no checks here.
      */
     fun deleteSubscription(custId: String, subId: String,reason: String):
             EventLiveData<APIResponseData<Any>> {

        this.updateProgress(true)
        this.mApiRepository.deleteSubscription(custId, subId,reason,object : WebserviceCallback<APIResponseData<Any>> {
            override fun onWebResponse(response: APIResponseData<Any>) {
                this@CancelViewModel.updateProgress(false)
                if (response.isSuccessFul) {
                    this@CancelViewModel.mApiDeleteSubscriptionLiveData.postValue(response)
                } else
                    this@CancelViewModel.notifyNetworkError(response)
            }
        })
        return this.mApiDeleteSubscriptionLiveData
    }


    /**
     * The whole CancelOrderDto goes to the repository as built by the caller.
     */
    fun cancelOrder(cancelOrderDto: CancelOrderDto):
            EventLiveData<APIResponseData<APIResponseDataProduct<Any>>> {

        this.updateProgress(true)
        this.mApiRepository.cancelOrder(cancelOrderDto, object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>> {
            override fun onWebResponse(response:
                                       APIResponseData<APIResponseDataProduct<Any>>) {
                this@CancelViewModel.updateProgress(false)
                if (response.isSuccessFul) {
                    this@CancelViewModel.mApiCancelOrderLiveData.postValue(response)
                } else
                    this@CancelViewModel.notifyNetworkError(response)
            }
        })
        return this.mApiCancelOrderLiveData
    }


}
