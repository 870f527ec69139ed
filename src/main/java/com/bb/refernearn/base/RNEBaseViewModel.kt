/*
 * Base ViewModel that exposes two LiveData streams, one for progress indicator state and one for
 * failed API responses. Observers get the streams through the observe methods and react to each
 * new value. updateProgress must run on the main thread, while updateProgressWithMessage posts its
 * value, so it can be called from any thread. In that case only the last of several quick posts is
 * delivered.
 */
package com.bb.refernearn.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bb.refernearn.data.remote.RNEAPIResponseData
import com.bralefen.app.v2.dialog.RNEProgressBarAttr

open class RNEBaseViewModel(application: Application) : AndroidViewModel(application) {

    private val mProgressDialogLd = MutableLiveData<RNEProgressBarAttr>()
    private val mNetworkErrorLd = MutableLiveData<RNEAPIResponseData<*>>()

    fun updateProgress(show: Boolean) {
        val loadAttr = RNEProgressBarAttr()
        loadAttr.isShow = show
        mProgressDialogLd.value = loadAttr
    }

    fun updateProgressWithMessage(msg: String?, show: Boolean) {
        val loadAttr = RNEProgressBarAttr()
        // A null message leaves the progress attribute's default message in place.
        if (msg != null) loadAttr.message = msg
        loadAttr.isShow = show
        mProgressDialogLd.postValue(loadAttr)
    }

    fun checkApiSuccess(apiResponseData: RNEAPIResponseData<*>): Boolean =
        apiResponseData.statusCode == RNEAPIResponseData.API_SUCCESS

    fun notifyNetworkError(error: RNEAPIResponseData<*>) {
        mNetworkErrorLd.value = error
    }

    fun observeNetworkDetectorLiveData(): MutableLiveData<RNEAPIResponseData<*>> = mNetworkErrorLd

    fun observeProgressDialogLiveData(): MutableLiveData<RNEProgressBarAttr> = mProgressDialogLd

}
