/*
 * Suspends through fetchAllData with only BB1 request data and writes the combined response into
 * the caller's shared reference.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1
import kotlin.jvm.internal.Ref

internal suspend fun PageBuilderViewModel.fetchJavelinSectionDataBB1Section(
    combinedResponse: Ref.ObjectRef<PageBuilderViewModel.CombinedResponse>,
    request: PageBuilderViewModel.MonolithRequest?,
    javelinRequestData: JavelinRequestDataBB1?,
    flutterRequestMap: java.util.HashMap<String, HashMap<String, Any>>) {
            // The BB2 slot is passed as null, and any earlier value in element is overwritten.
            combinedResponse.element = fetchAllData(javelinRequestData, null, flutterRequestMap, request)
        }
