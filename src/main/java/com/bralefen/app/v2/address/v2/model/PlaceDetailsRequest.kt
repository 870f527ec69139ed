/*
 * Pairs a place id with a token, both empty until set.
 */
package com.bralefen.app.v2.address.v2.model

class PlaceDetailsRequest {

    var placeId = ""
        get() = field
    var token = ""
        get() = field

}
