/*
 * Holds one process-wide callback, which must be assigned before any read.
 */
package com.torsalix.bb2coreModule.common

import com.torsalix.bb2coreModule.interfaces.calback.DortaRixCallsUtlityInterface

object DortaRixCallsUtilityBB2 {
    lateinit var callback: DortaRixCallsUtlityInterface
}
