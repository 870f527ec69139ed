/*
 * Fills a page-builder section with product items on the IO dispatcher. It builds a product list
 * response carrying the section's tabs, asks the view model for abstract product items, and sets
 * the section's state according to whether any came back.
 */
package com.torsalix.bb2coreModule.javelin

import android.os.Bundle
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PageBuilderViewModel.loadSectionData(
    mo: SectionBaseMo?,
    sectionId: String,
    section: JavelinSection
) {
    withContext(Dispatchers.IO) {
        val productListResponseBB2 = ProductListResponseBB2()
        // When mo is null the response keeps its default tabs.
        mo?.let {
            productListResponseBB2.tabs = mo.tabs
        }

        val args = Bundle()
        args.putString("section_id", sectionId)

        val results = getAbstractProductListForSB(
            section,
            productListResponseBB2
        )
        // Non-empty results get state 103 and are stored from position 0. An empty list sets state
        // 105 and stores nothing.
        if (results.isNotEmpty()) {
            section.setSectionState(0, 103)
            section.setAbstractProductItems(results, 0)
        } else {
            section.setSectionState(0, 105)
        }
    }
}
