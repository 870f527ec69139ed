/*
 * Holds a cart's time slot id, delivery date and product list, with no Gson annotations.
 */
package com.bralefen.app.v2.wallet.model

import com.bralefen.app.v2.product.model.Product
import java.util.ArrayList

class CartRequest {
    var timeSlotId = 0
    var deliveryDate: String = ""
    var productList: ArrayList<Product>? = null
}
