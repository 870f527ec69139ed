/*
 * Dismisses the dialog in the Ref holder on click; because the holder is read at click time, the
 * dialog can be assigned after this listener is built.
 */
package com.bralefen.app.v2.address.v2.activity

import android.app.Dialog
import android.view.View
import com.bralefen.app.v2.utils.SingleClickListener
import kotlin.jvm.internal.Ref

class ProductAvailabilityDialogClickListener(
    private val dialog : Ref.ObjectRef<Dialog>
):SingleClickListener(){
    override fun onSingleClick(v: View?) {
        dialog.element.dismiss()
    }
}
