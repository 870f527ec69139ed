/*
 * Declares one method, resetBbdContext, whose reset behaviour the implementer supplies.
 */
package com.torsalix.bb2coreModule.bbd.interfaces

interface SnowplowDelegate {
    fun resetBbdContext()
}
