/*
 * Dismisses the dialog read from the Ref holder at click time and takes no other action.
 */
package com.bralefen.app.v2.address.v2.activity

import android.app.Dialog
import android.view.View
import com.bralefen.app.v2.utils.SingleClickListener
import kotlin.jvm.internal.Ref

class RequestServiceDismissClickListener(
    private val dialog : Ref.ObjectRef<Dialog>
):SingleClickListener(){
    override fun onSingleClick(v: View?) {
        dialog.element.dismiss()
    }
}
