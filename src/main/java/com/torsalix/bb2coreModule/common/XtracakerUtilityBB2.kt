/*
 * Holds one mutable tracker ID shared across the whole process.
 */
package com.torsalix.bb2coreModule.common

object XtracakerUtilityBB2 {
    var trackerID: String = ""
}
