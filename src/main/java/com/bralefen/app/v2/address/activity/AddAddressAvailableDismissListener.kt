/*
 * Closes whatever dialog the Ref holds at the moment of the click.
 */
package com.bralefen.app.v2.address.activity

import android.app.Dialog
import android.view.View
import com.bralefen.app.v2.utils.SingleClickListener
import kotlin.jvm.internal.Ref

class AddAddressAvailableDismissListener(private val dialog: Ref.ObjectRef<Dialog>) : SingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.element.dismiss()
    }

}
