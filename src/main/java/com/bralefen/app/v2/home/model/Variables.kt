/*
 * Holds schedule strings that Gson fills from the keys in each @SerializedName, with no parsing
 * into dates or times done here.
 */
package com.bralefen.app.v2.home.model

import com.google.gson.annotations.SerializedName

class Variables {

    @SerializedName("time")
    var time : String = ""

    @SerializedName("milk_cutoff_time")
    var milkCutOffTime : String = ""

    @SerializedName("non_milk_cutoff_time")
    var nonMilkCutOffTime : String = ""


    @SerializedName("milk_delivery_time")
    var milkDeliveryTime : String = ""

    @SerializedName("non_milk_delivery_time")
    var nonMilkDeliveryTime : String = ""

    @SerializedName("next_milk_delivery_date")
    var nextMilkDeliveryDate : String = ""

    @SerializedName("next_nonmilk_delivery_date")
    var nextNonMilkDeliveryDate : String = ""
}
