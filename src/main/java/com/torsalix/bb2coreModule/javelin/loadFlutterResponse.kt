/*
 * Fetches Flutter section data and stores the result in the response's flutterResponse field.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1
import java.util.HashMap

suspend fun PageBuilderViewModel.loadFlutterResponse(
    response: PageBuilderViewModel.CombinedResponse,
    flutterRequestMap: HashMap<String, HashMap<String, Any>>,
    javelinRequestDataBB1: JavelinRequestDataBB1?
) {
    // The flag is true only when no BB1 request data was given.
    response.flutterResponse = fetchJavelinFlutterDataAsync(
        "1",
        flutterRequestMap,
        javelinRequestDataBB1 == null
    )
}
