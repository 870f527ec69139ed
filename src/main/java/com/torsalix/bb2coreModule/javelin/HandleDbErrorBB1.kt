/*
 * Error handler for the BB1 section database read: it logs the failure and still goes on to fetch
 * BB1 section data, so a failed read does not stop the fetch.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.common.LoggerBB2

internal class HandleDbErrorBB1(private val model: PageBuilderViewModel,
                                private val javelinRequestMap: java.util.HashMap<String, HashMap<String, Any>>) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        LoggerBB2.d("JavelinSectionDBOperation", "" + e.localizedMessage)
        model.fetchJavelinSectionDataBB1(model.javelinRequestDataBB1,javelinRequestMap)
    }
}
