/*
 * Server error parsed by Gson; because msg is typed Any, Gson fills it with whatever JSON value
 * arrives, such as a string or an object.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

data class ErrorData(
    @SerializedName("code_str") var codeString: String = "",
    @SerializedName("display_msg") var displayMessage: String = "",
    @SerializedName("msg") var message: Any = Any(),
    @SerializedName("code") var code: Int = 0,
    @SerializedName("type") var type: String = ""
)
