/*
 * Forwards a product-list API result into the view model's product-list event LiveData. On success
 * it unwraps the response payload and posts it as a success event. On failure it posts only the
 * error data.
 */
package com.torsalix.productmodule.saveforlater.viewmodel;

import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

class ProductListCallback extends BBNetworkCallbackBB2<ApiResponseBB2<ProductListResponseBB2>> {

    public final SaveForLaterViewModelBB2 viewModel;

    public ProductListCallback(SaveForLaterViewModelBB2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(ApiResponseBB2<ProductListResponseBB2> apiResponse) {
        ProductListResponseBB2 productListResponse = apiResponse.getResponseData();

        viewModel.productListResponseMutableLiveData.postSuccess(productListResponse);
    }

    @Override
    public void onFailure(int failureCode, ErrorData errorData) {
        // The failureCode is not forwarded, so observers get only errorData to tell failures
        // apart.
        viewModel.productListResponseMutableLiveData.postFailure(errorData);

    }

}
