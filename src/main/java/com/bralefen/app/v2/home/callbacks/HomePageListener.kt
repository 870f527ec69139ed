/*
 * Callback contract for the home page adapter. Click handlers report the tapped model and its
 * position. Each get* method passes the implementer a view holder type declared in
 * HomePageAdapter, together with the model for that row.
 */
package com.bralefen.app.v2.home.callbacks

import com.bralefen.app.v2.home.adapter.HomePageAdapter
import com.bralefen.app.v2.home.model.AllBanners
import com.bralefen.app.v2.home.model.AllCategories
import com.bralefen.app.v2.home.model.BannerItem
import com.bralefen.app.v2.home.model.Category
import com.bralefen.app.v2.home.model.DeliveryInformation
import com.bralefen.app.v2.home.model.HorizontalProductCarousel
import com.bralefen.app.v2.home.model.SingleImageBanner

interface HomePageListener {
    fun onClickBanner(bannerItem: BannerItem, position: Int)
    fun onClickCategory(category: Category, position: Int, viewPosition: Int)
    /**
     * Identifies the target by sub-category id and name, not by a model object.
     */
    fun onClickViewAll(subCatId:Int, subCatName:String, position: Int)
    fun onClickStore(singleImageBanner: SingleImageBanner, position: Int)
    fun getDeliveryInformationData(gridViewHolder: HomePageAdapter.InfoLayoutViewHolder, deliveryInformation: DeliveryInformation, position: Int)
    fun getProductData(productCarouselViewHolder: HomePageAdapter.ProductCarouselViewHolder, horizontalProductCarousel: HorizontalProductCarousel, position: Int)
    fun getCategoryGridData(gridViewHolder: HomePageAdapter.GridViewHolder,allCategories: AllCategories, position: Int)
    /**
     * Unlike the other get* methods, this one receives no position.
     */
    fun getBanners(bannerViewHolder: HomePageAdapter.BannerViewHolder, allBanners: AllBanners)
}
