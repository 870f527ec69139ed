/*
 * Forwards page-builder, section and product-list requests to a Retrofit-generated
 * PageBuilderService, and inherits basket operations from BasketOperationApiHelperBB2. The class
 * also implements PageBuilderService itself, so it can stand wherever that interface is expected.
 * Each delegating override hands its call to the proxy built once in init. Methods that take a url
 * first pass it through BBUtilsBB2.constructAPIUrl, while the rest forward their arguments
 * unchanged. When the injected Retrofit is null the proxy is null, and the delegating methods
 * return null instead of a Call.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.commonsectionview.section.PdRecipeDataBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.CosmeticProductListResponseBB2
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiHelperBB2

import javax.inject.Inject
import javax.inject.Named

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

open class PageBuilderApiHelper @Inject constructor(@Named("bb2.0") retrofit: Retrofit?) :
    BasketOperationApiHelperBB2(retrofit), PageBuilderService {
    /**
     * This is null when no Retrofit was injected. It is assigned only in init, so it never changes
     * after construction.
     */
    val pageBuilderService: PageBuilderService?

    init {
        // Retrofit builds a proxy from the interface annotations. Each call through it returns an
        // unexecuted Call that the caller must execute or enqueue.
        pageBuilderService = retrofit?.create(PageBuilderService::class.java)
    }

    override fun callMonolithRecipeData(sku_id: String): Call<PdRecipeDataBB2?>? {
        // The sku id is passed through untouched, and no URL construction applies here.
        return pageBuilderService?.callMonolithRecipeData(sku_id)
    }

    override fun getCosmeticProductListDataBB2(
        url: String,
        type: String?,
        slug: String?
    ): Call<CosmeticProductListResponseBB2?>? {
        // The caller's url is rewritten by constructAPIUrl first. Null type and slug are forwarded
        // as they are.
        return pageBuilderService?.getCosmeticProductListDataBB2(BBUtilsBB2.constructAPIUrl(url), type, slug)
    }

    override fun getJavelinSectionDataAPIBB1(
        url: String,
        javelinRequestData: JavelinRequestDataBB1
    ): Call<JavelinSectionBaseData?>? {
        // The request body is forwarded unchanged alongside the constructed url. The BB1 and BB2
        // variants differ only in the body type.
        return pageBuilderService?.getJavelinSectionDataAPIBB1(BBUtilsBB2.constructAPIUrl(url),javelinRequestData)
    }

    override fun getJavelinSectionDataAPIBB2(
        url: String,
        javelinRequestData: JavelinRequestDataBB2
    ): Call<JavelinSectionBaseData?>? {
        return pageBuilderService?.getJavelinSectionDataAPIBB2(BBUtilsBB2.constructAPIUrl(url),javelinRequestData)
    }

    override fun getPageBuilderAPI(
        type: String,
        slug: String,
        device_type: String,
        client_version: String,
        city_id: String
    ): Call<PageBuilderData?>? {
        // All five values go straight to the service with no URL rewriting, and city_id is sent as
        // a String.
        return pageBuilderService?.getPageBuilderAPI(type, slug, device_type, client_version, city_id)
    }

    override fun getProductListData(type: String?, slug: String?): Call<ProductListResponseBB2?>? {
        // This is the one product-list variant with no url argument, so nothing passes through
        // constructAPIUrl.
        return pageBuilderService?.getProductListData(type, slug)
    }

    override fun getProductListDataBB1(
        url: String?,
        type: String?,
        slug: String?
    ): Call<ProductListResponseBB2?>? {
        // Unlike the BB2 variant, url is nullable here and is handed to constructAPIUrl even when
        // null.
        return pageBuilderService?.getProductListDataBB1(BBUtilsBB2.constructAPIUrl(url), type, slug)
    }

    override fun getProductListDataBB2(
        url: String,
        type: String?,
        slug: String?
    ): Call<ProductListResponseBB2?>? {
        return pageBuilderService?.getProductListDataBB2(BBUtilsBB2.constructAPIUrl(url), type, slug)
    }

    override fun getProductListDataSectionBased(url: String?, type: String?, slug: String?): Call<SectionBaseMo?>? {
        // The url is handled the same way as in the product-list calls, but the response is typed
        // as SectionBaseMo.
        return pageBuilderService?.getProductListDataSectionBased(BBUtilsBB2.constructAPIUrl(url), type, slug)
    }

    override fun getSectionDataAPI(
        section_type: String,
        device_type: String,
        client_version: String,
        city_id: Int,
        section_height: Int,
        section_width: Int,
        pageSlug: String,
        position: Int,
        sa_id: Int,
        slug: String,
        sectionId: String,
        sectionItemType: String
    ): Call<SectionBaseMo?>? {
        // Twelve positional arguments are forwarded in declaration order. Swapping same-typed
        // ones, such as the Int dimensions or the String slugs, would still compile but send wrong
        // values.
        return pageBuilderService?.getSectionDataAPI(
            section_type, device_type, client_version, city_id, section_height, section_width,
            pageSlug, position, sa_id, slug, sectionId, sectionItemType
        )
    }
    override fun getSectionDataAPI2(
        @Url url: String,
        @QueryMap queryMap: Map<String, String>,
        @Query("client_static_version") client_version: String,
        @Query("city_id") city_id: Int,
        @Query("sa_id") sa_id: Int,
    ): retrofit2.Call<com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo?> {
        TODO("Not yet implemented")
    }

    override fun getSectionDataAPITest(
        section_type: String,
        device_type: String,
        client_version: String,
        city_id: Int,
        section_height: Int,
        section_width: Int,
        pageSlug: String,
        position: Int,
        sa_id: Int,
        slug: String,
        sectionId: String,
        sectionItemType: String
    ): SectionBaseMo {
        TODO("Not yet implemented")
    }
}
