/*
 * Starts one coroutine per monolith section request in the given scope and returns without waiting
 * for them, attaching a handler that logs when each call ends.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.SectionDataRequestParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun PageBuilderViewModel.executeMonolithBatch(
    scope: CoroutineScope,
    bmConfigBatch: PageBuilderViewModel.MonolithRequest?
){
    // A null batch or null request map launches nothing.
    bmConfigBatch?.requestMap?.forEach { param: SectionDataRequestParam ->
        LoggerBB2.d(
            "CoroutinesSynchronization",
            "Monolith call started for: ${param.sectionId}"
        )
        // The handler runs whether the coroutine completes, fails or is cancelled.
        scope.launch {
            fetchMonolithSection(param)
        }.invokeOnCompletion(monolithCallEndedHandler(param))
    }
}
