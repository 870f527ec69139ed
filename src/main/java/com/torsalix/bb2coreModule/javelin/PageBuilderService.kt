/*
 * Declares the Retrofit endpoints used by PageBuilderRepository: GET requests for page layouts,
 * section data, recipes and product lists, and POST requests for Javelin sections. Methods with a
 * @Url parameter take the whole address from the caller. The rest build it from a declared path
 * resolved against the Retrofit base URL, with each @Query argument added as a query parameter.
 * Most methods return a nullable Call that the caller enqueues or executes; getSectionDataAPI2
 * returns a non-null Call, and getSectionDataAPITest returns the parsed body itself.
 */
package com.torsalix.bb2coreModule.javelin

import com.torsalix.bb2coreModule.commonsectionview.section.PdRecipeDataBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB1
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinRequestDataBB2
import com.torsalix.bb2coreModule.javelin.entity.javelinsection.JavelinSectionBaseData
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionBaseMo
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.CosmeticProductListResponseBB2
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PageBuilderService {
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * whereas the paths below that start with / replace that path and keep only the base host.
     */
    @GET("api/cookbook/recipes")
    fun callMonolithRecipeData(
        @Query("sku_id") sku_id: String
    ): Call<PdRecipeDataBB2?>?
    @GET("/ui-svc/v1/page/dynamic")
    fun getPageBuilderAPI(
        @Query("type") type: String, @Query("slug") slug: String,
        @Query("device_type") device_type: String, @Query("client_static_version") client_version: String, @Query("city_id") city_id: String
    ): Call<PageBuilderData?>?

    @GET("/ui-svc/v1/page/dynamic/section/data")
    fun getSectionDataAPI(
        @Query("section_type") section_type: String,
        @Query("device_type") device_type: String,
        @Query("client_static_version") client_version: String,
        @Query("city_id") city_id: Int,
        @Query("section_height") section_height: Int,
        @Query("section_width") section_width: Int,
        @Query("page_slug") pageSlug: String,
        @Query("position") position: Int,
        @Query("sa_id") sa_id: Int, @Query("slug") slug: String,
        @Query("section_id") sectionId: String, @Query("section_items_type") sectionItemType: String
    ): Call<SectionBaseMo?>?

    @GET("/ui-svc/v1/page/dynamic/section/data")
    fun getSectionDataAPITest(
        @Query("section_type") section_type: String,
        @Query("device_type") device_type: String,
        @Query("client_static_version") client_version: String,
        @Query("city_id") city_id: Int,
        @Query("section_height") section_height: Int,
        @Query("section_width") section_width: Int,
        @Query("page_slug") pageSlug: String,
        @Query("position") position: Int,
        @Query("sa_id") sa_id: Int, @Query("slug") slug: String,
        @Query("section_id") sectionId: String, @Query("section_items_type") sectionItemType: String
    ): SectionBaseMo

    @GET("/custompage/pdgql/")
    fun getProductListData(
        @Query("type") type: String?,
        @Query("slug") slug: String?
    ): Call<ProductListResponseBB2?>?

    @GET
    fun getProductListDataBB1(
        @Url url: String?,
        @Query("type") type: String?,
        @Query("slug") slug: String?
    ): Call<ProductListResponseBB2?>?
    @GET
    fun getSectionDataAPI2(@Url url: String, @QueryMap queryMap: Map<String, String>
        ,@Query("client_static_version") client_version: String,
        @Query("city_id") city_id: Int, @Query("sa_id") sa_id: Int) : Call<SectionBaseMo?>
    @GET
    fun getProductListDataBB2(
        @Url url: String,
        @Query("type") type: String?,
        @Query("slug") slug: String?
    ): Call<ProductListResponseBB2?>?

    @GET
    fun getCosmeticProductListDataBB2(
        @Url url: String,
        @Query("type") type: String?,
        @Query("slug") slug: String?
    ): Call<CosmeticProductListResponseBB2?>?

    @GET
    fun getProductListDataSectionBased(
        @Url url: String?,
        @Query("type") type: String?,
        @Query("slug") slug: String?
    ): Call<SectionBaseMo?>?

    @POST
    fun getJavelinSectionDataAPIBB1(
        @Url url: String,
        @Body javelinRequestData: JavelinRequestDataBB1
    ): Call<JavelinSectionBaseData?>?


    @POST
    fun getJavelinSectionDataAPIBB2(
        @Url url: String,
        @Body javelinRequestData: JavelinRequestDataBB2
    ): Call<JavelinSectionBaseData?>?
}
