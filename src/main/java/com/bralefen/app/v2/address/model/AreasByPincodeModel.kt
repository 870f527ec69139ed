/*
 * One area entry filled by Gson from the center_id, id, pincode and name keys, with the numeric
 * values held as Longs.
 */
package com.bralefen.app.v2.address.model

import com.google.gson.annotations.SerializedName

class AreasByPincodeModel {

    @SerializedName("center_id")
    var centerID : Long = 0

    @SerializedName("id")
    var id : Long = 0

    @SerializedName("pincode")
    var pincode : Long = 0

    @SerializedName("name")
    var name :String = ""


}
