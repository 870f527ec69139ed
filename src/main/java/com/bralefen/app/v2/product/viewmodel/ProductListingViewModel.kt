/*
 * Gives the UI product listing results. fetchProducts forwards its arguments to
 * ProductListingRepository, and an anonymous callback sorts each answer. Responses marked
 * isSuccessFul are published to mProductsLiveData, which observers reach through
 * observeProductsLiveData; all other responses go to notifyNetworkError from BaseViewModel.
 */
package com.bralefen.app.v2.product.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.product.repository.ProductListingRepository

class ProductListingViewModel(app: Application) : BaseViewModel(app) {
    private val productAPIRepository: ProductListingRepository = ProductListingRepository()
    /**
     * Each success replaces the held value, so earlier pages are not kept here.
     */
    private var mProductsLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>()

    fun fetchProducts(subCategoryId: String, customerId: String, start: Int) {
        productAPIRepository.fetchProducts(
            subCategoryId,
            customerId,
            start,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<ProductAPIResults>>) {
                    // A failed response leaves mProductsLiveData untouched, so observers see only
                    // successes and the previous success remains the current value.
                    if (apiResponseData.isSuccessFul) {
                        mProductsLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    fun observeProductsLiveData(): EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults>>> {
        return mProductsLiveData
    }
}
