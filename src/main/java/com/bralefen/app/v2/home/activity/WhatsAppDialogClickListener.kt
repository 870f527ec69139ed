/*
 * On click, dismisses whichever dialog the shared Ref.ObjectRef holds at that moment.
 */
package com.bralefen.app.v2.home.activity

import android.app.Dialog
import android.view.View

import com.bralefen.app.v2.utils.SingleClickListener

import kotlin.jvm.internal.Ref

class WhatsAppDialogClickListener(val dialog: Ref.ObjectRef<Dialog>) :
        SingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.element!!.dismiss()
    }

}
