/*
 * Retrofit interface declaring the two menu-data requests; each method returns an unexecuted Call
 * that the caller must execute or enqueue.
 */
package com.torsalix.bb2coreModule.viewmodel.menu;

import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.CategoryTreeResponseBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuDataResponse;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MenuEndPointBB2 {

    /**
     * The body maps straight to CategoryTreeResponseBB2, with no ApiResponseBB2 wrapper.
     */
    @GET("/ui-svc/v1/category-tree")
    Call<CategoryTreeResponseBB2> getCategoryTree();

    /**
     * Both arguments are sent as the os and app_version query parameters.
     */
    @GET("/mapi/v4.2.0/page/menu/")
    Call<ApiResponseBB2<DynamicMenuDataResponse>> getDynamicMenuData(
            @Query("os") String os, @Query("app_version") String app_version
    );
}
