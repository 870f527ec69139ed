/*
 * Adapts a network callback for one section to an Rx emitter: a response is merged into the view
 * model's section map, and the stream completes on every path.
 */
package com.torsalix.bb2coreModule.javelin

import android.os.Bundle
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import io.reactivex.ObservableEmitter

class MonolithTest2Callback(private val sectionId: String, private val model: PageBuilderViewModel,
                            private val emitter: ObservableEmitter<SectionBaseMo>):
    BBNetworkCallbackBB2<SectionBaseMo>(){

    override fun onFailure(httpErrorCode: Int, errorData: ErrorData?) {
        Bundle().putString("section_id", sectionId)
        // On failure an empty SectionBaseMo is emitted, so subscribers get one item before
        // completion.
        emitter.onNext(SectionBaseMo())
        emitter.onComplete()
    }

    override fun onSuccess(baseMonolithMO: SectionBaseMo?) {
        Bundle().putString("section_id", sectionId)
        if (baseMonolithMO != null) {
            // A non-null response emits no item, so its sections reach other code only through
            // sectionMap, where putAll overwrites any entry with the same key.
            model.sectionMap.putAll(baseMonolithMO.sections)
        } else {
            emitter.onNext(SectionBaseMo())
        }
        emitter.onComplete()
    }

}
