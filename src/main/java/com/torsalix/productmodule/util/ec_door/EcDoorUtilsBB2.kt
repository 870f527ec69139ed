package com.torsalix.productmodule.util.ec_door

import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager
import com.torsalix.mobileapp.model.doorselection.DoorUiStaticConfigAttributes

/**
 * Helpers of the entry-context doors.
 */
object EcDoorUtilsBB2 {

    /**
     * The static UI settings of the door the member came in through (such as where back leads), or
     * null outside a door.
     */
    fun getBeautyDoorStaticConfig(): DoorUiStaticConfigAttributes? =
        BBEntryContextManager.getInstance().getBBEntryContextDoorResponse()?.getDoorUiStaticConfigAttributes()
}
