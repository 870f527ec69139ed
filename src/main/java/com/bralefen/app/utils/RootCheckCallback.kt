/*
 * Receives the outcome of a root check as a single boolean.
 */
package com.bralefen.app.utils

interface RootCheckCallback {
    fun onRootCheckComplete(isRooted: Boolean)
}
