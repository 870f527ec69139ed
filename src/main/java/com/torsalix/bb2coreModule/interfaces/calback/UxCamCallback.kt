package com.torsalix.bb2coreModule.interfaces.calback

import android.view.View
import com.torsalix.bb2coreModule.model.city.City

/**
 * Set by the host app through UXCamUtilityBB2 to mask views and screens in session recordings.
 */
interface UxCamCallback {
    fun hideSensitiveView(view: View?)
    fun hideScreen(isHidden: Boolean)
    fun unHideScreen(isHidden: Boolean)
    fun changeCityUpdate(cityDetails: City?)
}
