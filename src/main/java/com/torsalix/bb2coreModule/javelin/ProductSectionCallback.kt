/*
 * Network callback for one product section: a success hands the response to the view model's
 * loadData, and both outcomes then emit an empty SectionBaseMo.
 */
package com.torsalix.bb2coreModule.javelin

import android.os.Bundle
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import io.reactivex.ObservableEmitter

class ProductSectionCallback(
    private val model: PageBuilderViewModel,
    private val sectionId: String, private val section: JavelinSection,
    private val emitter: ObservableEmitter<SectionBaseMo>) : BBNetworkCallbackBB2<SectionBaseMo>() {


    override fun onFailure(httpErrorCode: Int, errorData: ErrorData?) {
        Bundle().putString("section_id", sectionId)
        // The section state is set before the item is emitted, so it is already updated when
        // subscribers receive it.
        section.setSectionState(0, 105)
        // Neither path calls onComplete, so the emitter stays open after either outcome.
        emitter.onNext(SectionBaseMo())
    }

    override fun onSuccess(baseMonolithMO: SectionBaseMo?) {
        model.loadData(baseMonolithMO, sectionId, section)
        emitter.onNext(SectionBaseMo())
    }
}
