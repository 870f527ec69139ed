/*
 * Holds a list of Product that starts empty, not null.
 */
package com.bralefen.app.v2.product.model

import java.util.ArrayList

class ProductOOSData {
    var product: ArrayList<Product> = ArrayList()
}
