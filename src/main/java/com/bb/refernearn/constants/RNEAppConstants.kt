/*
 * Holds the shared KEY_TNC_URL string key in a companion object for static-style access.
 */
package com.bb.refernearn.constants

class RNEAppConstants {
    companion object {
        const val KEY_TNC_URL = "tnc_url"
    }
}
