/*
 * Generic response envelope that Gson fills from JSON: status, message flags, title, errors, refId
 * and a results payload of type T. Fields without @SerializedName have no explicit JSON key, so
 * Gson could only match them by field name. Otherwise they keep their defaults unless code sets
 * them, which lets them carry client-side state such as map location, society choice and OTP
 * requests next to the parsed reply.
 */
package com.bralefen.app.v2.home.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.address.v2.model.RequestServiceRequest
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.login.model.TcpCustomerEntryErrors
import com.bralefen.app.v2.login.model.TcpCustomerEntryRequest
import com.bralefen.app.v2.login.model.TcpResendOtpRequest

import java.util.ArrayList

/**
 * Because of out T, an APIResponseDataProduct<Sub> can be used where APIResponseDataProduct<Super>
 * is expected. results is the only member typed T.
 */
class APIResponseDataProduct<out T> {
    @SerializedName("status")
    val status = 0

    @SerializedName("show_message")
    var showMessage = false

    @SerializedName("whatsapp_nudge_message")
    var whatsApp_msg: String? = null

    @SerializedName("message")
    val msg: String? = null

    @SerializedName("results")
    val results: T? = null
    var position:Int=0
    var isUserDroppingAPin: Boolean = false
    var location: LatLng? = null
    var isSearchOnboardedSociety: Boolean = false
    var society: Society? = null
    var requestServiceRequest: RequestServiceRequest? = null
    var isFlatbed : Boolean = false
    /**
     * Defaults to true, unlike the other flags in this class.
     */
    var isCameraZoomNeededOnMove: Boolean = true

    @SerializedName("title")
    val title: String? = null

    @SerializedName("errors")
    var errors = ArrayList<TcpCustomerEntryErrors>()

    @SerializedName("refId")
    var refId: String? = null
    var resendOtpRequest: TcpResendOtpRequest? = null
    var tcpEntryRequest: TcpCustomerEntryRequest? = null
}
