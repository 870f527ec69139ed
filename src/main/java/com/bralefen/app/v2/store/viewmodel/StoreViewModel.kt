/*
 * Loads a store's products for the UI through StoreRepository and publishes them on a single
 * EventLiveData. A screen obtains the stream from observeStoreProductsLiveData and then calls
 * fetchStoreProducts. The repository's callback decides the route: a response whose isSuccessFul
 * is true is published on the stream, and any other response goes to notifyNetworkError.
 * fetchProductCartData just forwards to fetchAllCartProducts.
 */
package com.bralefen.app.v2.store.viewmodel

import android.app.Application
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.store.repository.StoreRepository

class StoreViewModel(app: Application) : BaseViewModel(app) {

    private val storeAPIRepository: StoreRepository

    /**
     * Created once in init and never reassigned, so every observer obtained before or after a
     * fetch watches the same stream.
     */
    private var mStoreProductsLiveData: EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>

    init {
        storeAPIRepository = StoreRepository()
        mStoreProductsLiveData = EventLiveData()
    }

    /* Trigger Event For Fetch Product Cart Data */
    fun fetchProductCartData() {
        fetchAllCartProducts()
    }

    /* Trigger Event For Fetch the products of a store */
    fun fetchStoreProducts(storeId: String, customerId: String, start: Int) {

        storeAPIRepository.fetchStoreProducts(
            storeId,
            customerId,
            start,
            object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>> {

                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<ProductAPIResults>>) {

                    // Failed responses never reach the products stream, so its observers keep the
                    // last successful value and learn of errors only through notifyNetworkError.
                    if (apiResponseData.isSuccessFul)
                        mStoreProductsLiveData.value = apiResponseData
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    /**
     * Returns the same instance on every call rather than a new stream, so repeated calls share
     * one source of product events.
     */
    fun observeStoreProductsLiveData(): EventLiveData<APIResponseData<APIResponseDataProduct<ProductAPIResults>>> {
        return mStoreProductsLiveData
    }

}
