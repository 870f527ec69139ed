/*
 * Contract for a source of home page screens that fetches from a remote url or a local database
 * and exposes results through LiveData wrapped in ApiResponseBB2.
 */
package com.torsalix.homemodule.interfaces.callback;

import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.homemodule.models.section.DynamicHomePageScreensBB2;

public interface HomePageApiResponseAwareBB2 {
    void fetchFromRemote(String url, String methodName);
    MutableLiveData<ApiResponseBB2<DynamicHomePageScreensBB2>> getHomePageApiResponse();
    boolean shouldFetchFromRemote();
    void fetchFromLocalDb();
}
