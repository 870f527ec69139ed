/*
 * Gson model holding one gateway name, read from the key paymentGateway and empty until set.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class PaymentGateway  {
    @SerializedName("paymentGateway")
    var mCurrentGateway = ""

}
