/*
 * Spinner listener for the area choice on the add-address screen, which stores the chosen label on
 * the activity and asks it to load that area's sub-areas.
 */
package com.bralefen.app.v2.address.activity

import android.view.View
import android.widget.AdapterView
import com.bralefen.app.v2.address.model.AreasByPincodeModel
import kotlin.jvm.internal.Ref

class AddAddressAreaItemSelectedListener(private val activity: AddAddressActivity, private val areasList: Ref.ObjectRef<ArrayList<AreasByPincodeModel>>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null parent stores the text "null", because Kotlin's toString accepts null.
        activity.mSelectedArea = parent?.selectedItem.toString()
        // The position indexes the list read through the Ref at selection time, so the spinner's
        // items must match that list in the same order.
        activity.getSubAreaFromAreaId(areasList.element[position].id.toString())
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
