package com.bralefen.app.v2.home.model

class DeliveryInformation {
    var shouldShowDeliveryInfo = false   //should show slot delivery info in home page
    var isApiInitiated = false           //api call initiated
    var primaryMessage = ""
    var secondaryMessage = ""
    /**
     * Starts as an empty list, so readers need no null check.
     */
    var slotInfoList = ArrayList<SlotInfoData>()

}
