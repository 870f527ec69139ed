/*
 * Shared holder for the product operation delegate; reading it before it is assigned throws.
 */
package com.torsalix.bb2coreModule.flutter.core

import com.torsalix.bb2coreModule.flutter.core.product.ProductOperationDelegate

object FlutterCallbackUtils {
    lateinit var productOperationDelegate: ProductOperationDelegate
}
