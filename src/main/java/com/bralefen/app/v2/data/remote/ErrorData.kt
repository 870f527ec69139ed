/*
 * Gson model for one entry of an error response; each JSON key maps to a nullable property that
 * stays null when the key is absent.
 */
package com.bralefen.app.v2.data.remote

import com.google.gson.annotations.SerializedName

open class ErrorData(
    @field:SerializedName("code")
    var code: Int? = null,
    @field:SerializedName("code_str")
    var codeString: String? = null,
    @field:SerializedName("display_msg")
    var displayMessage: String? = null,
    @field:SerializedName("type")
    var type: String? = null
) {
    /**
     * An entry with no "code" at all counts as success, as does code 200.
     */
    val isSuccess: Boolean
        get() = code == null || code == 200
}
