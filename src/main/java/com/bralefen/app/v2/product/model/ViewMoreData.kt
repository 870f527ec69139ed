/*
 * Exposes limit, name, subCatId and totalProductCount as read-only, and the class itself never
 * changes their defaults.
 */
package com.bralefen.app.v2.product.model

class ViewMoreData {
    var limit: Long = 0
        private set
    val name: String? = ""
    var subCatId = 0
        private set
    var totalProductCount: Long = 0
        private set
}
