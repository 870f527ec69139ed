/*
 * Success handler for the BB2 section database read: it does not read the row it receives and goes
 * straight to fetching BB2 section data with the given request map.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinDBData

internal class HandleDbSuccessBB2(private val model: PageBuilderViewModel,
                                  private val javelinRequestMap: java.util.HashMap<String, HashMap<String, Any>>) : Function1<JavelinDBData,Unit> {
    override fun invoke( javelinDBData: JavelinDBData) {
        model.fetchJavelinSectionDataBB2(model.javelinRequestDataBB2,javelinRequestMap)
    }
}
