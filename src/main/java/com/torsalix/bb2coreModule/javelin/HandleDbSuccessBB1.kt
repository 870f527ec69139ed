/*
 * Success handler for the BB1 section database read: the stored compressed section data is parsed,
 * then BB1 section data is fetched with the same request map.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinDBData

internal class HandleDbSuccessBB1(private val model: PageBuilderViewModel,
    private val javelinRequestMap: java.util.HashMap<String, HashMap<String, Any>>) : Function1<JavelinDBData,Unit> {
    override fun invoke( javelinDBData: JavelinDBData) {
        // Parsing happens before the fetch starts.
        model.parseCompressedJsonForJavelin(javelinDBData.compressedSectionData)
        model.fetchJavelinSectionDataBB1(model.javelinRequestDataBB1,javelinRequestMap)
    }
}
