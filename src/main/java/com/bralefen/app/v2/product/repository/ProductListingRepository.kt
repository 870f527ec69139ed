/*
 * Fetches a page of products for a sub-category and customer, starting at start, and hands the
 * outcome to a WebserviceCallback. With connectivity, the API call is enqueued and
 * APIServiceCallback relays the response later. Without connectivity, no request is made and a
 * response carrying status 100 is delivered at once.
 */
package com.bralefen.app.v2.product.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults

class ProductListingRepository {
    private val apiService: APIService = APIServiceClientAdapter.getInstance().apiService

    fun fetchProducts(
        subCategoryId: String, customerId: String, start: Int,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>
    ) {
        // Connectivity is checked with the application context taken from App, so this class needs
        // no Context of its own.
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getTopUpProducts(subCategoryId, customerId, start).enqueue(
                APIServiceCallback(webserviceCallback)
            )
        } else {
            // No connectivity: report status code 100 without calling the API
            val networkErrorResponse: APIResponseData<APIResponseDataProduct<ProductAPIResults>> =
                APIResponseData<APIResponseDataProduct<ProductAPIResults>>()
            networkErrorResponse.statusCode = 100
            // On this path the callback runs before fetchProducts returns and on the caller's
            // thread, unlike the enqueued path.
            webserviceCallback.onWebResponse(networkErrorResponse)
        }
    }
}
