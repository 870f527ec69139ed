package com.torsalix.bb2coreModule.javelin

/**
 * The section types whose items are products.
 */
object AbstractProduct {
    val SECTION_TYPE_SET = setOf("product_carousel", "product_list", "slim_horizontal_product_carousel")
}
