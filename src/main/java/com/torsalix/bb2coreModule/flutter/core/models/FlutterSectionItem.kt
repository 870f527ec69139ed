/*
 * Carries one section's data, context and layout sizes, and flattens them through get() into a
 * string-keyed HashMap that uses the companion's key constants. matches() tells which type strings
 * belong to the spotlight and discovery sections.
 */
package com.torsalix.bb2coreModule.flutter.core.models

import java.util.HashMap

data class FlutterSectionItem(val type: String,
                              val position: Int,
                              val sectionHeight: Double,
                              val data: Any,
                              val screenContext: String,
                              val cartInfoMap: HashMap<String, Int>,
                              val notifyMeMap: HashMap<String, Boolean>,
                              val visiblePercentage: Int,
                              val updatedSectionHeight: Double,
                              val sectionHeightRaw: Int,
                              val sectionWidthRaw: Int) {

    /**
     * Raw integer sizes are stored as Double, so a sectionHeightRaw of 240 appears as 240.0.
     * visiblePercentage is added only when it is above zero, so 0 or a negative value leaves that
     * key out.
     */
    fun get(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map[TYPE] = this.type
        map[POSITION] = this.position
        map[DATA] = this.data
        map[SECTION_HEIGHT] = this.sectionHeight
        map[SCREEN_CONTEXT] = this.screenContext
        map[CART_INFO_MAP] = this.cartInfoMap
        map[NOTIFY_ME_MAP] = this.notifyMeMap
        map[UPDATED_SECTION_HEIGHT] = this.updatedSectionHeight
        map[RAW_SECTION_HEIGHT] = this.sectionHeightRaw.toDouble()
        map[RAW_SECTION_WIDTH] = this.sectionWidthRaw.toDouble()
        if (this.visiblePercentage > 0) {
            map[VISIBLE_PERCENTAGE] = this.visiblePercentage
        }
        return map
    }

    companion object {
        /**
         * These are the keys get() writes; whoever reads the map must use the same spellings.
         */
        const val TYPE = "type"
        const val POSITION = "position"
        const val DATA = "data"
        const val SECTION_HEIGHT = "sectionHeight"
        const val SCREEN_CONTEXT = "screenContext"
        const val CART_INFO_MAP = "cartInfoMap"
        const val NOTIFY_ME_MAP = "notifyMeMap"
        const val VISIBLE_PERCENTAGE = "visiblePercentage"
        const val UPDATED_SECTION_HEIGHT = "updatedSectionHeight"
        const val RAW_SECTION_HEIGHT = "sectionHeightRaw"
        const val RAW_SECTION_WIDTH = "sectionWidthRaw"

        /**
         * Gives true only for "pc-spotlight" and "pc-discovery"; "banner" or any other string
         * gives false.
         */
        fun matches(type: String): Boolean {
            return type == FlutterSectionType.SPOTLIGHT.value ||
                    type == FlutterSectionType.DISCOVERY.value
        }

    }
}
