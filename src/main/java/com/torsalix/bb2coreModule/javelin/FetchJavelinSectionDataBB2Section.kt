/*
 * Suspends through fetchAllData with only BB2 request data and writes the combined response into
 * the caller's shared reference.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB2
import kotlin.jvm.internal.Ref

internal suspend fun PageBuilderViewModel.fetchJavelinSectionDataBB2Section(
    combinedResponse: Ref.ObjectRef<PageBuilderViewModel.CombinedResponse>,
    request: PageBuilderViewModel.MonolithRequest?,
    javelinRequestData: JavelinRequestDataBB2?,
    flutterRequestMap: java.util.HashMap<String, HashMap<String, Any>>
) {
    // The BB1 slot is passed as null, so the argument position decides which kind of request data
    // is sent.
    combinedResponse.element = fetchAllData(null, javelinRequestData, flutterRequestMap, request)
}
