/*
 * Logs the start of a monolith batch, then passes the possibly null request to
 * callMonolithSectionItemAPIsInChunk.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.common.LoggerBB2

suspend fun PageBuilderViewModel.loadMonolithBatch(
    monolithRequest: PageBuilderViewModel.MonolithRequest?
) {
    LoggerBB2.d("CoroutinesSynchronization", "Monolith batch started")
    callMonolithSectionItemAPIsInChunk(monolithRequest)
}
