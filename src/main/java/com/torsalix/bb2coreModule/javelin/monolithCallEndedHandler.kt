/*
 * Builds a completion callback that logs the section id when a monolith call ends.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.SectionDataRequestParam

fun monolithCallEndedHandler(param: SectionDataRequestParam): (Throwable?) -> Unit{
    // The Throwable is ignored, so success, failure and cancellation log the same message.
    return {
        LoggerBB2.d(
            "CoroutinesSynchronization",
            "Monolith call ended for: ${param.sectionId}"
        )
    }
}
