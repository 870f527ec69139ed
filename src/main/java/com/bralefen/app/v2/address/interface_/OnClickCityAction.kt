/*
 * Callback receiving a chosen city and its position; the empty default body makes overriding
 * optional.
 */
package com.bralefen.app.v2.address.interface_

import com.bralefen.app.v2.address.model.CityDetailsDto

interface OnClickCityAction {
    fun onClickCity(cityDetailsDto: CityDetailsDto, position: Int) {}
}
