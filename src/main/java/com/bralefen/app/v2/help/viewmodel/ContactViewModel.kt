/*
 * Asks ApiRepository for the help-page chat availability, shows progress while the request runs,
 * and posts accepted responses to an event LiveData that the screen observes.
 */
package com.bralefen.app.v2.help.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.help.dto.ChatVisibilityDTO
import com.bralefen.app.v2.help.repository.ApiRepository

class ContactViewModel(app: Application) : BaseViewModel(app) {
    var mApiChatAvilabilityLiveData: EventLiveData<APIResponseData<*>>
    var mApiRepository: ApiRepository

    fun getChatAvilabilityStatus() {
        updateProgress(true)
        mApiRepository.getChatAvailablilityStatus(object : WebserviceCallback<APIResponseData<ChatVisibilityDTO>> {

            override fun onWebResponse(apiResponseData: APIResponseData<ChatVisibilityDTO>) {
                // Progress is turned off before the success check, so it also stops when the
                // response is rejected.
                updateProgress(false)
                // Only responses that checkApiSuccess accepts reach observers; any other response
                // leaves the LiveData unchanged.
                if (checkApiSuccess(apiResponseData)) {
                    mApiChatAvilabilityLiveData.postValue(apiResponseData)
                }
            }
        })
    }

    init {
        mApiChatAvilabilityLiveData = EventLiveData()
        mApiRepository = ApiRepository()
    }
}
