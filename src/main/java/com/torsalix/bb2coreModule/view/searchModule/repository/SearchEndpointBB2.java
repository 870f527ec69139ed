/*
 * Declares the term-completion GET request, passing the typed key as a "term" query parameter that
 * Retrofit sends without further encoding.
 */
package com.torsalix.bb2coreModule.view.searchModule.repository;

import com.torsalix.bb2coreModule.view.searchModule.models.AutoCompleteResponseBB2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchEndpointBB2 {

    @GET("/listing-svc/v1/product/term-completion")
    Call<AutoCompleteResponseBB2> getSearchAutoComplete(@Query(value = "term", encoded = true) String key);
}
