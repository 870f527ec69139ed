/*
 * Integer ids for buy-once, subscribe and modify-subscription options.
 */
package com.torsalix.bb2coreModule.bbd.helper

object ProductDetailConstants {
    const val BUY_ONCE_ID = 1
    const val SUBSCRIBE_ID = 2
    const val MODIFY_SUBSCRIPTION = 3
}
