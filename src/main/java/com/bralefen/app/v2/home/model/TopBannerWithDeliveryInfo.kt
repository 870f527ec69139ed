/*
 * Pairs a Banner with a DeliveryInfoData, each created by default.
 */
package com.bralefen.app.v2.home.model

class TopBannerWithDeliveryInfo {
    var banner= Banner()
    var deliveryInfoData= DeliveryInfoData()
}
