/*
 * Request body for notification preferences, with one Boolean per channel, each false unless set,
 * plus the customer id.
 */
package com.bralefen.app.v2.address.model

import com.google.gson.annotations.SerializedName

class NotificationPrefRequest
{
    @SerializedName("can_email")
    var canEmail : Boolean = false
    @SerializedName("can_push")
    var canPush : Boolean = false
    @SerializedName("can_ring")
    var canRing : Boolean = false
    @SerializedName("can_sms")
    var canSms : Boolean = false
    @SerializedName("can_whatsapp")
    var canWhatsapp : Boolean = false
    // The property is named id but is serialized under the customer_id key.
    @SerializedName("customer_id")
    var id : String = ""
}
