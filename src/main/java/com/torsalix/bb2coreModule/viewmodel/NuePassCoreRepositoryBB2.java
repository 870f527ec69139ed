/*
 * Holds a refresh-token endpoint created once from the app context and sends each request from
 * NeuPassModelBB2 asynchronously, passing results to the caller's callback.
 */
package com.torsalix.bb2coreModule.viewmodel;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.database.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.model.TaTaAuthRefreshToken;
import com.torsalix.bb2coreModule.model.TaTaAuthRefreshTokenRequest;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.NeuPassEndPointBB2;

import retrofit2.Call;

public class NuePassCoreRepositoryBB2 extends BaseRepositoryBB2 {
    private NeuPassEndPointBB2 nuePassCoreEndPoint;

    public NuePassCoreRepositoryBB2() {
        super(AppContextInfo.getInstance().getAppContext());
        nuePassCoreEndPoint = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(AppContextInfo.getInstance().getAppContext(), NeuPassEndPointBB2.class);
    }

    public Call<TaTaAuthRefreshToken> getTataAuthRefreshTokenApi(TaTaAuthRefreshTokenRequest taTaAuthRefreshTokenRequest,
                                                         BBNetworkCallbackBB2<TaTaAuthRefreshToken> networkCallbackBB) {

        Call<TaTaAuthRefreshToken> tokenCall = nuePassCoreEndPoint.getTataAuthRefreshTokenApi(taTaAuthRefreshTokenRequest);
        // The call is already enqueued when it is returned, so a caller may cancel it but not
        // enqueue it again, because a Retrofit Call runs only once; a retry needs clone().
        tokenCall.enqueue(networkCallbackBB);

        return tokenCall;
    }
}
