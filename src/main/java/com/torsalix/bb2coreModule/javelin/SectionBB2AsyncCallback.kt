/*
 * Turns the BB2 batch network callback into a continuation resume, so a suspended caller can wait
 * for the section data; failures arrive as null instead of an exception.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SectionBB2AsyncCallback(val continuation: Continuation<JavelinSectionBaseData?>
) : BBNetworkCallbackBB2<JavelinSectionBaseData?>() {
    override fun onFailure(httpErrorCode: Int, errorData: ErrorData?) {
        LoggerBB2.d("CoroutinesSynchronization", "Javelin BB2 batch Error")
        // The HTTP code and error data are dropped here, so the caller cannot tell a failure from
        // a success with a null body.
        continuation.resume(null)
    }

    override fun onSuccess(t: JavelinSectionBaseData?) {
        LoggerBB2.d("CoroutinesSynchronization", "Javelin BB2 batch success")
        continuation.resume(t)
    }
}
