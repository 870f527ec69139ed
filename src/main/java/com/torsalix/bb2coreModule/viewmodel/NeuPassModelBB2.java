/*
 * Wraps NuePassCoreRepositoryBB2 for the UI. getTataAuthToken sends a refresh-token request, and
 * the callback posts either the returned token or the ErrorData into a single event LiveData,
 * which observers read through getTataAuthRefreshToken.
 */
package com.torsalix.bb2coreModule.viewmodel;

import androidx.lifecycle.ViewModel;

import com.torsalix.bb2coreModule.model.TaTaAuthRefreshToken;
import com.torsalix.bb2coreModule.model.TaTaAuthRefreshTokenRequest;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

public class NeuPassModelBB2 extends ViewModel {

    private final MutableEventLiveDataBB2<TaTaAuthRefreshToken> tataAuthRefreshTokenLiveData = new MutableEventLiveDataBB2<>();
    private final NuePassCoreRepositoryBB2 nuePassCoreRepositoryBB2 = new NuePassCoreRepositoryBB2();

    public MutableEventLiveDataBB2<TaTaAuthRefreshToken> getTataAuthRefreshToken() {
        return tataAuthRefreshTokenLiveData;
    }

    /**
     * No progress state is posted before the request, unlike the address calls. The HTTP status
     * given to onFailure is dropped, and the Call returned by the repository is discarded.
     */
    public void getTataAuthToken(TaTaAuthRefreshTokenRequest taTaAuthRefreshTokenRequest) {
        nuePassCoreRepositoryBB2.getTataAuthRefreshTokenApi(taTaAuthRefreshTokenRequest, new BBNetworkCallbackBB2<TaTaAuthRefreshToken>() {
            @Override
            public void onSuccess(TaTaAuthRefreshToken taTaAuthRefreshToken) {
                tataAuthRefreshTokenLiveData.postSuccess(taTaAuthRefreshToken);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                tataAuthRefreshTokenLiveData.postFailure(errorData);
            }
        });
    }

}
