package com.bralefen.app.v2.base

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Observer

/**
 * Base of the app's dialog fragments, shown over a BaseActivity: the fragment's view model's
 * progress and errors go to the activity's progress dialog and error handling.
 */
open class BaseDialogFragment : AppCompatDialogFragment() {

    open fun onCreateViewModel(): BaseViewModel? = null

    private val baseActivity: BaseActivity?
        get() = activity as? BaseActivity

    fun setProgressBar() {
        onCreateViewModel()?.observeProgressDialogLiveData()?.observe(this, Observer { baseActivity?.showProgress(it) })
    }

    fun setNetworkDetector() {
        onCreateViewModel()?.observeNetworkDetectorLiveData()?.observe(this, Observer { baseActivity?.onNetworkError(it) })
    }

    fun getUserAddress(): String = BaseActivity.getUserAddress(requireContext())

    fun displayToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun getCommonDialog(activity: Activity, @DrawableRes image: Int, title: String?, description: String?, isCancelable: Boolean): Dialog =
        BaseActivity.getCommonDialog(activity, image, title, description, isCancelable)
}
