/*
 * Declares the callbacks FlutterSectionView uses for product clicks, pack size changes and offer
 * clicks from a Flutter section. Each one gets the method call, its channel and the section, so an
 * implementation can reply to Flutter directly.
 */
package com.torsalix.bb2coreModule.flutter.core.product

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

interface ProductOperationDelegate {
    fun handleProductClick(call: MethodCall, channel: MethodChannel, section: JavelinSection, rootView: View)
    fun onPackSizeChangeRequest(call: MethodCall, channel: MethodChannel, section: JavelinSection, context: Context)
    fun onProductOfferClickRequest(call: MethodCall, channel: MethodChannel, section: JavelinSection, context: Context, offersFragmentContainer: FrameLayout, height: Int)
}
