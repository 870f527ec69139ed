/*
 * ErrorData subtype with a flag, true by default, for generic message handling.
 */
package com.bralefen.app.v2.wallet.model.emandate

import com.bralefen.app.v2.data.remote.ErrorData

data class ApiResponse(
    var isGenericMessageHandlerNeeded: Boolean = true
) : ErrorData()
