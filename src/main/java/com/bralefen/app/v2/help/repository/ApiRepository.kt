package com.bralefen.app.v2.help.repository

import android.util.Log

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.help.dto.ChatVisibilityDTO

import retrofit2.Call

/**
 * Repository for APIs related to the help pages
 */
class ApiRepository {
    /**
     * Taken once per repository from the shared adapter instance.
     */
    private val apiService: APIService = APIServiceClientAdapter.getInstance().apiService

    //Get Help and Support Availbility status of following services.
    // 1. chat service
    // 2. Late delivery charge service
    fun getChatAvailablilityStatus(apiServiceCallback: WebserviceCallback<APIResponseData<ChatVisibilityDTO>>) {
        // When offline nothing is enqueued and the callback gets statusCode 100 at once.
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val dispute: Call<ChatVisibilityDTO> =
                    apiService.getChatAvailableResult()
            val callback = APIServiceCallback<ChatVisibilityDTO>(apiServiceCallback
            )
            // Logs the full request URL before the call is queued.
            Log.i("bbdaily",dispute.request().url().toString())
            dispute.enqueue(callback)
        } else {
            val apiResponseData = APIResponseData<ChatVisibilityDTO>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }
}
