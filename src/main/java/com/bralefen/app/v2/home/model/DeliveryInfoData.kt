/*
 * Gson-mapped delivery info payload whose JSON keys bind to the properties below; a key absent
 * from the response keeps its empty default.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class DeliveryInfoData  {
    @SerializedName("is_show_slot_info") var shouldShowSlotInfo = false
    @SerializedName("primary_message") var primaryMessage: String = ""
    @SerializedName("secondary_message") var secondaryMessage: String = ""
    @SerializedName("cart_note") var cartNote: String = ""
    @SerializedName("alert") var alertData = AlertData()
    @SerializedName("slot_info") var slotInfoData = ArrayList<SlotInfoData>()
}
