/*
 * Runs the Javelin, Flutter and monolith loads concurrently and returns one CombinedResponse once
 * all three have finished. The Javelin and Flutter loads each set their own field on the shared
 * response, while the monolith load writes nothing to it.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB2
import java.util.HashMap
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

suspend fun PageBuilderViewModel.fetchAllData(
    javelinRequestDataBB1: JavelinRequestDataBB1?,
    javelinRequestDataBB2: JavelinRequestDataBB2?,
    flutterRequestMap: HashMap<String, HashMap<String, Any>>,
    monolithRequest: PageBuilderViewModel.MonolithRequest?
): PageBuilderViewModel.CombinedResponse = coroutineScope {
    // Only one child coroutine writes each field, so no two loads race on the same property.
    val response = PageBuilderViewModel.CombinedResponse()

    // Javelin, Flutter and monolith loads run concurrently; wait for all of them
    listOf(
        launch { loadJavelinResponse(response, javelinRequestDataBB1, javelinRequestDataBB2) },
        launch { loadFlutterResponse(response, flutterRequestMap, javelinRequestDataBB1) },
        launch { loadMonolithBatch(monolithRequest) }
    ).joinAll()

    // Reached only after every load has joined; because this runs inside coroutineScope, a failing
    // load cancels its siblings and the exception propagates instead.
    response
}
