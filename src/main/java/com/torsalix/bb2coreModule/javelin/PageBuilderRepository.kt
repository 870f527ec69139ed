/*
 * Wraps PageBuilderService calls for page layouts, section data, product lists, cosmetic product
 * lists, recipes and Javelin sections. Each method builds one Retrofit Call from its arguments and
 * enqueues it with the caller's BBNetworkCallbackBB2, so the result arrives asynchronously. The
 * service is read once from the injected PageBuilderApiHelper during construction and is shared by
 * every call. Most methods pass a caller-supplied URL through BBUtilsBB2.constructAPIUrl and use
 * the result as the request address, while recipe, page-layout and fixed section requests use
 * paths declared on the service. One method returns its Call unsent, so the caller decides how to
 * run it.
 */
package com.torsalix.bb2coreModule.javelin

import android.text.TextUtils
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.commonsectionview.section.PdRecipeDataBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Param
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.CosmeticProductListResponseBB2
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2
import com.torsalix.bb2coreModule.product.base.repository.BaseRepositoryBB2
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import retrofit2.Call
import javax.inject.Inject

open class PageBuilderRepository
@Inject constructor(pageBuilderApiHelper: PageBuilderApiHelper?, basePrefService: BasePrefHelper?, sessionService: SessionHelper?) : BaseRepositoryBB2(pageBuilderApiHelper, basePrefService, sessionService) {
    // Set once in init; every fetch method sends its request through this instance.
    private val pageBuilderService: PageBuilderService

    init {
        // The !! makes construction throw a NullPointerException when the helper or its
        // pageBuilderService is null, so a repository never exists without a service.
        pageBuilderService = pageBuilderApiHelper?.pageBuilderService!!
    }


    // Looks up recipes by skuId on the service's relative recipes path; if the service returns a
    // null Call, ?. skips enqueue and the callback is never invoked, as in the other ?. calls
    // below.
    fun callMonolithRecipeData(
        callback: BBNetworkCallbackBB2<PdRecipeDataBB2?>,
        skuId: String
    ) {
        pageBuilderService.callMonolithRecipeData(
            skuId
        )?.enqueue(
            callback
        )
    }



    fun fetchCosmeticProductListAPIBB2(
        callback: BBNetworkCallbackBB2<CosmeticProductListResponseBB2?>,
        param: Param,
        url: String
    ) {
        // pdSlugId takes precedence over slug whenever TextUtils.isEmpty reports it as neither
        // null nor zero-length: slug "rice" with pdSlugId "p12" sends p12, and with pdSlugId "" it
        // sends rice.
        var slug: String = param.slug
        if (!TextUtils.isEmpty(param.pdSlugId)) {
            slug = param.pdSlugId
        }

        // The type and the chosen slug become query parameters on the constructed URL, and the
        // response is parsed as CosmeticProductListResponseBB2.
        pageBuilderService.getCosmeticProductListDataBB2(BBUtilsBB2.constructAPIUrl(url), param.type, slug)?.enqueue(callback)
    }


    // The BB1 and BB2 Javelin calls differ only in the request body type; both POST that body to
    // the constructed Javelin URL.
    fun fetchJavelinSectionDataBB1(callback: BBNetworkCallbackBB2<JavelinSectionBaseData?>, javelinRequestData: JavelinRequestDataBB1, javelinUrl: String) {
        pageBuilderService.getJavelinSectionDataAPIBB1(BBUtilsBB2.constructAPIUrl(javelinUrl), javelinRequestData)?.enqueue(callback)
    }

    fun fetchJavelinSectionDataBB2(callback: BBNetworkCallbackBB2<JavelinSectionBaseData?>, javelinRequestData: JavelinRequestDataBB2, javelinUrl: String) {
        pageBuilderService.getJavelinSectionDataAPIBB2(BBUtilsBB2.constructAPIUrl(javelinUrl), javelinRequestData)?.enqueue(callback)
    }

    // queryMap supplies the section-specific parameters, while client_version, city_id and sa_id
    // are always appended as separate query parameters.
    fun fetchMonolithSectionCoroutine(
        callback: BBNetworkCallbackBB2<SectionBaseMo?>,
        url: String,
        queryMap: Map<String, String>,
        client_version: String,
        city_id: Int,
        sa_id: Int
    ) {
        // getSectionDataAPI2 declares a non-null Call, so enqueue is called directly here without
        // ?.
        pageBuilderService.getSectionDataAPI2(BBUtilsBB2.constructAPIUrl(url), queryMap, client_version, city_id, sa_id).enqueue(callback)
    }

    // Returns the Call without sending it; the caller must call execute() or enqueue(), and a
    // Retrofit Call can be run only once.
    fun fetchMonolithSectionCoroutineExcute(
        url: String,
        queryMap: Map<String, String>,
        client_version: String,
        city_id: Int,
        sa_id: Int
    ): Call<SectionBaseMo?> {
        return pageBuilderService.getSectionDataAPI2(BBUtilsBB2.constructAPIUrl(url), queryMap, client_version, city_id, sa_id)
    }

    // Sends every section attribute as its own query parameter on the service's fixed section-data
    // path, so no URL is needed.
    fun fetchMonolithSectionData(
        callback: BBNetworkCallbackBB2<SectionBaseMo?>,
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
    ) {
        // The arguments are positional, and several neighbours share a type (String or Int), so
        // this order must match getSectionDataAPI's parameter list exactly or values go to the
        // wrong query keys.
        pageBuilderService.getSectionDataAPI(
            section_type, device_type, client_version,
            city_id, section_height, section_width, pageSlug, position, sa_id, slug, sectionId, sectionItemType
        )?.enqueue(
            callback
        )
    }
    // Builds the same request with the same callback handling as fetchMonolithSectionCoroutine.
    fun fetchMonolithSectionData2(
        callback: BBNetworkCallbackBB2<SectionBaseMo?>,
        url: String,
        queryMap: Map<String, String>,
        client_version: String,
        city_id: Int,
        sa_id: Int
    ) {
        pageBuilderService.getSectionDataAPI2(BBUtilsBB2.constructAPIUrl(url), queryMap, client_version, city_id, sa_id).enqueue(callback)
    }

    // city_id is a String here, unlike the Int taken by the section calls.
    fun fetchPageBuilderData(
        callback: BBNetworkCallbackBB2<PageBuilderData?>,
        type: String,
        slug: String,
        device_type: String,
        client_version: String,
        city_id: String
    ) {
        pageBuilderService.getPageBuilderAPI(type, slug, device_type, client_version, city_id)?.enqueue(callback)
    }

    fun fetchProductListAPIBB1(
        callback: BBNetworkCallbackBB2<ProductListResponseBB2?>,
        param: Param,
        url: String
    ) {
        // Makes the same pdSlugId-over-slug choice and sends it to the BB1 product-list endpoint.
        var slug: String? = param.slug
        if (!TextUtils.isEmpty(param.pdSlugId)) {
            slug = param.pdSlugId
        }

        pageBuilderService.getProductListDataBB1(BBUtilsBB2.constructAPIUrl(url), param.type, slug)?.enqueue(callback)
    }

    // Makes the same slug choice, sent to the BB2 product-list endpoint.
    fun fetchProductListAPIBB2(callback: BBNetworkCallbackBB2<ProductListResponseBB2?>, param: Param, url: String) {
        var slug: String = param.slug
        if (!TextUtils.isEmpty(param.pdSlugId)) {
            slug = param.pdSlugId
        }

        pageBuilderService.getProductListDataBB2(BBUtilsBB2.constructAPIUrl(url), param.type, slug)?.enqueue(callback)
    }

    // Makes the pdSlugId-or-slug choice inline and expects a SectionBaseMo in place of a
    // product-list response.
    fun fetchProductListAPISectionBased(
        callback: BBNetworkCallbackBB2<SectionBaseMo?>,
        param: Param,
        url: String
    ) {
        val slug: String? = param.slug
        pageBuilderService.getProductListDataSectionBased(
            BBUtilsBB2.constructAPIUrl(
                url
            ), param.type, if (!TextUtils.isEmpty(param.pdSlugId)) param.pdSlugId else slug
        )?.enqueue(callback)
    }
}
