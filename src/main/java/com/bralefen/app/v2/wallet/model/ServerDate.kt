/*
 * Holds the server's date and time as two separate strings, empty by default.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class ServerDate {
    @SerializedName("date")
    var date = ""

    @SerializedName("time")
    var time = ""


}
