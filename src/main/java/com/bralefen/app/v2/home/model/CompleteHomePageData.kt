/*
 * Groups top banner data, bottom sections and delivery info, each lateinit, so assign them before
 * reading.
 */
package com.bralefen.app.v2.home.model

import java.util.ArrayList

class CompleteHomePageData() {
    lateinit var topHomePageData: Banner
    lateinit var bottomList: ArrayList<BottomHomePageData>
    lateinit var deliveryInfoData: DeliveryInfoData
}
