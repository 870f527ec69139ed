/*
 * One row of a mixed list: a viewType tag plus either a Society or an autocomplete place, with the
 * other left null.
 */
package com.bralefen.app.v2.address.v2.model

class AddressPlaces {
    var viewType = 0
    var place: AutocompletePlacesList? = null
    var society: Society? = null

    constructor(viewType: Int, society: Society?) {
        this.viewType = viewType
        this.society = society
    }

    constructor(viewType: Int, place: AutocompletePlacesList?) {
        this.viewType = viewType
        this.place = place
    }
}
