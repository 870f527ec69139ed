/*
 * Holds HOME_FRAGMENT as a compile-time tag constant in a companion object.
 */
package com.bralefen.app.v2.constants

class  FragmentTags
{
    companion object {
        const val HOME_FRAGMENT = "home_fragment"
    }
}
