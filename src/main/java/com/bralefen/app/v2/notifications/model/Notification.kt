/*
 * Holds one inbox notification, with Gson names mapping JSON keys onto these nullable fields.
 */
package com.bralefen.app.v2.notifications.model

import com.google.gson.annotations.SerializedName

class Notification {
    @SerializedName("title")
    var title: String? = null

    /**
     * The JSON key "message" fills description.
     */
    @SerializedName("message")
    var description: String? = null

    @SerializedName("link_url")
    var link: String? = null

    @SerializedName("tag")
    var tag: String? = null

    @SerializedName("date")
    var date: String? = null

    @SerializedName("image_url")
    var imageurl: String? = null
}
