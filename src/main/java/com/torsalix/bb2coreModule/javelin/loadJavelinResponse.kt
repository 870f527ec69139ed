/*
 * Chooses between the BB1 and BB2 Javelin fetches and stores the result in the response's
 * javelinResponse field.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB2

suspend fun PageBuilderViewModel.loadJavelinResponse(
    response: PageBuilderViewModel.CombinedResponse,
    javelinRequestDataBB1: JavelinRequestDataBB1?,
    javelinRequestDataBB2: JavelinRequestDataBB2?
) {
    // When both request objects are present, BB1 wins.
    response.javelinResponse = if (javelinRequestDataBB1 != null) {
        fetchJavelinSectionDataBB1Async(javelinRequestDataBB1)
    } else {
        // If both are null, the non-null assertion throws NullPointerException.
        fetchJavelinSectionDataBB2Async(javelinRequestDataBB2!!)
    }
}
