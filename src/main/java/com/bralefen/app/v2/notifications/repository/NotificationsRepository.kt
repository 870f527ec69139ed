/*
 * Loads every MoEngage inbox message asynchronously and converts each one into a Notification. The
 * result is not returned; the listener wraps the list in APIResponseData and hands it to the
 * caller's callback. Each link comes from the payload's moe_webUrl, then from gcm_webUrl, and is
 * an empty string when neither is present.
 */
package com.bralefen.app.v2.notifications.repository

import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.listener.OnMessagesAvailableListener
import com.moengage.inbox.core.model.InboxData
import com.bralefen.app.App
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.notifications.model.Notification

class NotificationsRepository {
    fun fetchNotifications(webserviceCallback: WebserviceCallback<APIResponseData<java.util.ArrayList<Notification>>>) {
        // A new list is made for each call, and only the listener fills it.
        val clients = java.util.ArrayList<Notification>()
        val helper = MoEInboxHelper.getInstance()
        helper.fetchAllMessagesAsync(
            App.getsContext(),
            object : OnMessagesAvailableListener {
                override fun onMessagesAvailable(inboxData: InboxData?) {
                    // The list is cleared first, so a repeated listener call replaces the entries
                    // rather than adding to them.
                    clients.clear()
                    val inboxMessages =
                        inboxData?.inboxMessages ?: emptyList()
                    for (i in inboxMessages.indices) {
                        val notification = Notification()
                        // Prefer the MoEngage web URL, falling back to the GCM one
                        var link = ""
                        if (inboxMessages[i].payload.has("moe_webUrl")) {
                            // The payload value is turned into a string with toString.
                            link =
                                inboxMessages[i].payload["moe_webUrl"].toString()
                        } else if (inboxMessages[i].payload.has("gcm_webUrl")) {
                            link =
                                inboxMessages[i].payload["gcm_webUrl"].toString()
                        }
                        notification.title = inboxMessages[i].textContent.title
                        notification.description = inboxMessages[i].textContent.message
                        // The received time is stored as is; the adapter formats it when the row
                        // is bound.
                        notification.date = inboxMessages[i].receivedTime
                        notification.link = link
                        notification.imageurl = inboxMessages[i].mediaContent?.url
                        // The tag is always left null for inbox messages.
                        notification.tag = null

                        clients.add(notification)
                    }
                    val data = APIResponseData<java.util.ArrayList<Notification>>()
                    data.data = clients
                    // The callback runs once for each time the listener is called.
                    webserviceCallback.onWebResponse(data)
                }
            }
        )
    }
}
