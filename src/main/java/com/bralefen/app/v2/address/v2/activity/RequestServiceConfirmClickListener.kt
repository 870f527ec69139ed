/*
 * On confirm, flags the service request to delete future orders, submits it and clears all cart
 * products through the activity's view model, then dismisses the dialog read from the Ref holder.
 */
package com.bralefen.app.v2.address.v2.activity

import android.app.Dialog
import android.view.View
import com.bralefen.app.v2.address.v2.model.RequestServiceRequest
import com.bralefen.app.v2.utils.SingleClickListener
import kotlin.jvm.internal.Ref

class RequestServiceConfirmClickListener(
    private val request:RequestServiceRequest,
    private val activity:AddAddressMapActivity,
    private val dialog:Ref.ObjectRef<Dialog>
):SingleClickListener(){
    override fun onSingleClick(v: View?) {
        request.isDeleteFutureOrders = true
        activity.mAddressViewModel.addToRequestService(request)
        activity.mAddressViewModel.clearAllCartProducts()
        dialog.element.dismiss()
    }
}
