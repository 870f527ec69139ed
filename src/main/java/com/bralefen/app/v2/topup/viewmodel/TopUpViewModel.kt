/*
 * Lets top-up screens fetch sub-categories, sub-category banners and top-up products through
 * ApiRepository and observe the results. Each fetch method starts a request and at once returns
 * one long-lived EventLiveData field, which receives the response later only if it is flagged
 * successful. Other responses go to notifyNetworkError instead, leaving that field's last value
 * untouched.
 */
package com.bralefen.app.v2.topup.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.topup.model.SubCategory
import com.bralefen.app.v2.topup.repository.ApiRepository

import java.util.ArrayList

class TopUpViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Created once in init and shared by all three fetch methods.
     */
    var mApiRepository: ApiRepository

    init {
        mApiRepository = ApiRepository()
    }

    /**
     * Holds banner results from getSubCategoryBanners, kept apart from mApiSubCategoriesLiveData
     * so the two results don't overwrite each other.
     */
    var mApiSubCategoriesBannerLiveData: EventLiveData<APIResponseData<ArrayList<SubCategory>>> =
        EventLiveData<APIResponseData<java.util.ArrayList<SubCategory>>>()
    var mApiSubCategoriesLiveData: EventLiveData<APIResponseData<ArrayList<SubCategory>>> =
        EventLiveData<APIResponseData<java.util.ArrayList<SubCategory>>>()
    var mApiTopUpProductsLiveData =
        EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>()

    /**
     * Uses the two-id repository overload, which calls getNewSubCategories; the returned object is
     * the same field on every call, and its value arrives only after the callback posts it.
     */
    fun getSubCategories(catId: String, dcId: String): EventLiveData<APIResponseData<ArrayList<SubCategory>>> {
        mApiRepository.getSubcategoryBanners(catId,dcId,object : WebserviceCallback<APIResponseData<ArrayList<SubCategory>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<SubCategory>>) {
                // Only responses flagged successful are posted; the rest go to notifyNetworkError
                // and the LiveData is not touched.
                if (apiResponseData.isSuccessFul) {
                    mApiSubCategoriesLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
        return mApiSubCategoriesLiveData
    }

    fun getSubCategoryBanners(catId: String,subcatId:String, dcId: String): EventLiveData<APIResponseData<ArrayList<SubCategory>>> {
        mApiRepository.getSubcategoryBanners(catId,subcatId,dcId,object : WebserviceCallback<APIResponseData<ArrayList<SubCategory>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<SubCategory>>) {
                if (apiResponseData.isSuccessFul) {
                    mApiSubCategoriesBannerLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
        return mApiSubCategoriesBannerLiveData
    }
    /**
     * listSize goes unchanged to the repository; products are posted to mApiTopUpProductsLiveData,
     * which this method returns.
     */
    fun getTopUpProductsById(subcatId:String,userId:String,listSize:Int): EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults>>> {
        mApiRepository.getTopupProducts(subcatId,userId,listSize,object : WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<ProductAPIResults>>) {
                if (apiResponseData.isSuccessFul) {
                    mApiTopUpProductsLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
        return mApiTopUpProductsLiveData
    }
}
