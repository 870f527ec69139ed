/*
 * Requests notifications from the repository and stores each response in one observable holder. A
 * screen calls fetchNotifications to start a request and reads the result by observing the holder
 * returned from observeNotifications.
 */
package com.bralefen.app.v2.notifications.viewmodel

import android.app.Application
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.notifications.model.Notification
import com.bralefen.app.v2.notifications.repository.NotificationsRepository

class NotificationsViewModel(app: Application)
    : BaseViewModel(app) {
    private val mNotificationsRepository = NotificationsRepository()
    private val mNotificationsLiveData = EventLiveData<APIResponseData<ArrayList<Notification>>>()

    fun fetchNotifications() {
        mNotificationsRepository.fetchNotifications(object : WebserviceCallback<APIResponseData<ArrayList<Notification>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<Notification>>) {
                // Each response the repository delivers replaces the value held before it. No
                // response is filtered out here, so observers get exactly what arrived and must
                // judge its outcome themselves.
                mNotificationsLiveData.value = apiResponseData
            }
        })
    }

    /**
     * Returns the same holder every time, so an observer attached before a fetch still receives
     * that fetch's result.
     */
    fun observeNotifications(): EventLiveData<APIResponseData<ArrayList<Notification>>> = mNotificationsLiveData
}
