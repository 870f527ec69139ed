/*
 * Retrofit endpoint definitions for an area search and the city list, each returning a Call that
 * the caller must execute or enqueue.
 */
package com.torsalix.bb2coreModule.viewmodel;

import com.torsalix.bb2coreModule.appDataDynamic.models.address.AreaSearchResponse;
import com.torsalix.bb2coreModule.model.city.City;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChangeAddressEndPointBB2 {

    /**
     * Each argument becomes a query parameter with the name shown, and Retrofit leaves out any
     * parameter whose value is null.
     */
    @GET("mapi/v1/places/")
    Call<AreaSearchResponse> searchAreaInfo(@Query("city_id") Integer cityId,
                                        @Query("type") String source,
                                        @Query("term") String term,
                                        @Query("fields") String fieldValues,
                                        @Query("limit") Integer limit);

    @GET("cities/")
    Call<ArrayList<City>> listCities();
}
