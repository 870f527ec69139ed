/*
 * Turns each ApiResponseBB2 into calls to onApiLoading, onApiSuccess or onApiFailure.
 * onApiComplete follows both success and failure.
 */
package com.torsalix.bb2coreModule.webservices;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.torsalix.bb2coreModule.webservices.model.ErrorData;

/**
 * Observer of a MutableEventLiveDataBB2 that hands each state to its own callback.
 */
public abstract class WebservicesObserverBB2<T> implements Observer<ApiResponseBB2<T>> {

    /**
     * Exposes this object as a plain Observer, ready to pass to LiveData.observe.
     */
    public final Observer<ApiResponseBB2<T>> observer = this;

    @Override
    public void onChanged(ApiResponseBB2<T> response) {
        // A null response or a null state is ignored, so none of the callbacks runs.
        if (response == null || response.getApiStateBB2() == null) return;
        switch (response.getApiStateBB2()) {
            case PROGRESS:
                onApiLoading(response.getMsgResponse());
                break;
            case SUCCESS:
                onApiSuccess(response.getResponseData(), response.getExtraData());
                onApiComplete();
                break;
            case FAILED:
                onApiFailure(response.getErrorData(), response.getExtraData());
                onApiComplete();
                break;
        }
    }

    /**
     * Empty by default; PROGRESS states are dropped unless a subclass overrides this.
     */
    public void onApiLoading(String message) {
    }

    public abstract void onApiSuccess(T data, Bundle bundle);

    public abstract void onApiFailure(ErrorData errorData, Bundle bundle);

    public void onApiComplete() {
    }
}
