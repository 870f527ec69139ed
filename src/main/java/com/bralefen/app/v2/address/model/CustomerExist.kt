/*
 * Gson result with a single exist flag, which stays false when the key is absent.
 */
package com.bralefen.app.v2.address.model

import com.google.gson.annotations.SerializedName

class CustomerExist
{
    @SerializedName("exist")
    var exist : Boolean = false


    override fun toString(): String {
        return "CustomerExist(exist=${exist})"
    }
}
