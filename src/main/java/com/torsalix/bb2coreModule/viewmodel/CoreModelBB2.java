/*
 * Exposes address-change and header requests to the UI as three event LiveData streams, each fed
 * by a CoreRepositoryBB2 call. The address calls post a progress state first, and then the network
 * callback posts either success with the response or failure with its ErrorData. The HTTP status
 * passed to onFailure is dropped. getHeaderApi posts no progress state and attaches the caller's
 * address list to its success event, and results reach observers only through the getters.
 */
package com.torsalix.bb2coreModule.viewmodel;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.entity.SetAddressBaseResponseBB2;
import com.torsalix.bb2coreModule.entity.changeaddress.ChangeAddressResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import java.util.ArrayList;

public class CoreModelBB2 extends ViewModel {
    private final MutableEventLiveDataBB2<ChangeAddressResponseBB2> transientAddressLiveData = new MutableEventLiveDataBB2<>();
    private final MutableEventLiveDataBB2<SetAddressBaseResponseBB2> nonTransientAddressLiveData = new MutableEventLiveDataBB2<>();
    private final MutableEventLiveDataBB2<GetAppDataDynamicResponseBB2> headerApiResponseLiveData = new MutableEventLiveDataBB2<>();
    /**
     * Created with the ViewModel, so AppContextInfo must already hold an application context when
     * this model is built, because the repository constructor reads it.
     */
    private final CoreRepositoryBB2 coreRepositoryBB2 = new CoreRepositoryBB2();

    public void callNonTransientChangeAddressApi(
            String cityId,
            String addressId,
            String lat,
            String lng,
            String area,
            boolean isFromPicker,
            String alcoholLandingPageUrl)
    {
        // Progress is posted before the request is enqueued, so observers see the loading state
        // before any callback fires.
        nonTransientAddressLiveData.postProgress();

            // The argument order must match the repository signature: callback first, then city,
            // address, coordinates, area, picker flag and landing URL.
            coreRepositoryBB2.callNonTransientChangeAddressApi(new BBNetworkCallbackBB2<SetAddressBaseResponseBB2>() {
                @Override
                public void onSuccess(SetAddressBaseResponseBB2 setAddressResponse) {
                    nonTransientAddressLiveData.postSuccess(setAddressResponse);
                }

                @Override
                public void onFailure(int status, ErrorData errorData) {
                    nonTransientAddressLiveData.postFailure(errorData);
                }
            }, cityId, addressId, lat, lng, area, isFromPicker, alcoholLandingPageUrl);

    }


    public void callTransientChangeAddressApi(
            String cityId,
            @Nullable String addressId,
            @Nullable String lat,
            @Nullable String lng,
            @Nullable String area,
            boolean isTransient,
            boolean isFromPicker,
            boolean isFinishOnFailure,
            String alcoholLandingPageUrl,
            String source
    )
    {
        transientAddressLiveData.postProgress();
        // Unlike the non-transient call, this one forwards isTransient, isFinishOnFailure and
        // source; the repository records the arguments and sends isTransient as 1 or 0.
        coreRepositoryBB2.callTransientChangeAddressApi(new BBNetworkCallbackBB2<ChangeAddressResponseBB2>() {
            @Override
            public void onSuccess(ChangeAddressResponseBB2 changeAddressResponse) {
                transientAddressLiveData.postSuccess(changeAddressResponse);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                transientAddressLiveData.postFailure(errorData);
            }
        }, cityId, addressId, lat, lng, area, isTransient, isFromPicker, isFinishOnFailure, alcoholLandingPageUrl, source);
    }

    public void getHeaderApi(ArrayList<Address> addressSummaries) {
        coreRepositoryBB2.getHeaderApiOnAddressChange(new BBNetworkCallbackBB2<GetAppDataDynamicResponseBB2>() {
            @Override
            public void onSuccess(GetAppDataDynamicResponseBB2 appDataDynamicResponseBB2) {
                // The address list captured when getHeaderApi was called is wrapped in a Bundle
                // under the key address, so observers receive it together with the header
                // response.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("address", addressSummaries);
                headerApiResponseLiveData.postSuccess(appDataDynamicResponseBB2, bundle);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                headerApiResponseLiveData.postFailure(errorData);
            }
        });
    }
    public GetAppDataDynamicResponseBB2 getHeaderApiResponseFromDb(){
        // A synchronous read of the cached response from the local database; it returns null when
        // the repository has no database.
        return coreRepositoryBB2.getAppDataDynamicResponseFromDb();
    }

    public MutableEventLiveDataBB2<GetAppDataDynamicResponseBB2> getHeaderApiResponseLiveData() {
        return headerApiResponseLiveData;
    }

    public MutableEventLiveDataBB2<SetAddressBaseResponseBB2> getNonTransientAddressLiveData() {
        return nonTransientAddressLiveData;
    }

    public MutableEventLiveDataBB2<ChangeAddressResponseBB2> getTransientAddressLiveData() {
        return transientAddressLiveData;
    }


}
