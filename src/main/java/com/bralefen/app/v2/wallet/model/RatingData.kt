/*
 * Rating record for a customer; nullable strings hold the customer ID and timestamps.
 */
package com.bralefen.app.v2.wallet.model

class RatingData {
    var id = 0
    var israting = false
    var rating = 0
    var customer_id: String? = null
    var create_date_time: String? = null
    var update_date_time: String? = null
}
