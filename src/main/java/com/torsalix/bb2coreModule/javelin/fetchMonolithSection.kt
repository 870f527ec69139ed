/*
 * Unpacks a SectionDataRequestParam into its six fields and passes them, in the same order, to
 * fetchMonolithSectionDataExecute.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.javelin.entity.javelinsection.SectionDataRequestParam

fun PageBuilderViewModel.fetchMonolithSection(sectionDataRequestParam: SectionDataRequestParam) {

    val queryMap = sectionDataRequestParam.queryMap
    val url = sectionDataRequestParam.url
    val clientVersion = sectionDataRequestParam.clientVersion
    val selectedCityID = sectionDataRequestParam.selectedCityID
    val saId = sectionDataRequestParam.saId
    val sectionId = sectionDataRequestParam.sectionId

    // This is not a suspend function; executeMonolithBatch calls it from inside a launched
    // coroutine.
    fetchMonolithSectionDataExecute(
        queryMap,
        url,
        clientVersion,
        selectedCityID,
        saId,
        sectionId
    )
}
