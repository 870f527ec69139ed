/*
 * Click listener for one society entry. It copies that sub-area's id and name into a
 * SocietyDetails and hands it to the activity as a partial address. The picker dialog then closes.
 */
package com.bralefen.app.v2.address.activity

import android.app.Dialog
import android.view.View
import com.bralefen.app.v2.address.model.SocietyDetails
import com.bralefen.app.v2.address.model.SubAreaByAreaId
import com.bralefen.app.v2.utils.SingleClickListener
import kotlin.jvm.internal.Ref

class AddAddressSocietySelectListener(private val societyId: SubAreaByAreaId, private val activity: AddAddressActivity, private val dialog: Ref.ObjectRef<Dialog>) : SingleClickListener() {
    override fun onSingleClick(v: View?) {
        val societyDetails = SocietyDetails()
        societyDetails.societyID = societyId.id.toInt()
        societyDetails.societyName = societyId.name.toString()
        // The activity gets the address before the dialog is dismissed.
        activity.setPartialAddress(societyDetails)
        dialog.element.dismiss()
    }
}
