/*
 * Holds one home page row: a viewType number plus a single payload. Each secondary constructor
 * stores the viewType and exactly one of the lateinit properties, so the object carries one kind
 * of content chosen at construction.
 */
package com.bralefen.app.v2.home.model

class HomePageDetails {

    /**
     * Defaults to 0, but every constructor overwrites it.
     */
    var viewType = 0
    /**
     * Only the property set by the chosen constructor is initialized; reading any other lateinit
     * property here throws UninitializedPropertyAccessException.
     */
    lateinit var allCategories: AllCategories
    lateinit var allBanners: AllBanners
    lateinit var horizontalProductCarousel: HorizontalProductCarousel
    lateinit var singleImageBanner: SingleImageBanner
    lateinit var infoLayout: InfoLayout
    lateinit var deliveryInfoData: DeliveryInformation


    constructor(viewType: Int, allCategories: AllCategories) {
        this.viewType = viewType
        this.allCategories = allCategories
    }

    constructor(viewType: Int, allBanners: AllBanners) {
        this.viewType = viewType
        this.allBanners = allBanners
    }

    constructor(viewType: Int, horizontalProductCarousel: HorizontalProductCarousel) {
        this.viewType = viewType
        this.horizontalProductCarousel = horizontalProductCarousel
    }

    constructor(viewType: Int, singleImageBanner: SingleImageBanner) {
        this.viewType = viewType
        this.singleImageBanner = singleImageBanner
    }

    constructor(viewType: Int, infoLayout: InfoLayout) {
        this.viewType = viewType
        this.infoLayout = infoLayout
    }

    constructor(viewType: Int, deliveryInfoData: DeliveryInformation) {
        this.viewType =  viewType
        this.deliveryInfoData = deliveryInfoData
    }


}
