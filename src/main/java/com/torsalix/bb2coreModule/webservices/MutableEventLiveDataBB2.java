/*
 * Wraps one MutableLiveData that carries a single API call's state, each state a new
 * ApiResponseBB2. Every call replaces the previous state, so observers see only the latest one.
 */
package com.torsalix.bb2coreModule.webservices;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.webservices.model.ErrorData;

/**
 * The state of one API call (progress, success, failure) as LiveData of ApiResponseBB2. The post*
 * methods may be called from any thread; the *MainThread ones set the value at once.
 */
public class MutableEventLiveDataBB2<T> {

    /**
     * Created once per instance; observers attach through getMutableLiveData.
     */
    private final MutableLiveData<ApiResponseBB2<T>> mutableLiveData = new MutableLiveData<>();

    public MutableLiveData<ApiResponseBB2<T>> getMutableLiveData() {
        return mutableLiveData;
    }

    /**
     * postValue hands the value to the main thread. If several posts arrive before it runs, only
     * the last one is delivered; e.g. postProgress then postSuccess in quick order may reach
     * observers as SUCCESS alone.
     */
    public void postProgress() {
        mutableLiveData.postValue(new ApiResponseBB2<T>(ApiStateBB2.PROGRESS));
    }

    public void postProgress(String message) {
        mutableLiveData.postValue(new ApiResponseBB2<T>(ApiStateBB2.PROGRESS, message));
    }

    public void postSuccess(T data) {
        mutableLiveData.postValue(new ApiResponseBB2<T>(ApiStateBB2.SUCCESS, data));
    }

    public void postSuccess(T data, Bundle bundle) {
        mutableLiveData.postValue(new ApiResponseBB2<T>(ApiStateBB2.SUCCESS, data, bundle));
    }

    public void postFailure(ErrorData errorData) {
        mutableLiveData.postValue(new ApiResponseBB2<T>(ApiStateBB2.FAILED, errorData));
    }

    public void postFailure(ErrorData errorData, Bundle bundle) {
        mutableLiveData.postValue(new ApiResponseBB2<T>(ApiStateBB2.FAILED, errorData, bundle));
    }

    /**
     * setValue delivers at once but must run on the main thread; LiveData throws
     * IllegalStateException when it is called from another thread.
     */
    public void postProgressOnMainThread() {
        mutableLiveData.setValue(new ApiResponseBB2<T>(ApiStateBB2.PROGRESS));
    }

    public void postProgressOnMainThread(String message) {
        mutableLiveData.setValue(new ApiResponseBB2<T>(ApiStateBB2.PROGRESS, message));
    }

    public void postSuccessFromMainThread(T data) {
        mutableLiveData.setValue(new ApiResponseBB2<T>(ApiStateBB2.SUCCESS, data));
    }

    public void postSuccessFromMainThread(T data, Bundle bundle) {
        mutableLiveData.setValue(new ApiResponseBB2<T>(ApiStateBB2.SUCCESS, data, bundle));
    }

    public void postFailureOnMainThread(ErrorData errorData) {
        mutableLiveData.setValue(new ApiResponseBB2<T>(ApiStateBB2.FAILED, errorData));
    }

    public void postFailureOnMainThread(ErrorData errorData, Bundle bundle) {
        mutableLiveData.setValue(new ApiResponseBB2<T>(ApiStateBB2.FAILED, errorData, bundle));
    }
}
