/*
 * Declares a single hook, onLogout, for the implementer to handle logout.
 */
package com.torsalix.bb2coreModule.bbd.interfaces

interface ClientUnauthorizedDelegate {
    fun onLogout()
}
