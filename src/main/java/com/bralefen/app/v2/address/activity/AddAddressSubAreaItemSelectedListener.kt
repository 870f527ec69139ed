/*
 * Spinner listener for the sub-area choice, which stores the chosen label on the activity and
 * requests that sub-area's societies.
 */
package com.bralefen.app.v2.address.activity

import android.view.View
import android.widget.AdapterView
import com.bralefen.app.v2.address.model.SubAreaByAreaId
import kotlin.jvm.internal.Ref

class AddAddressSubAreaItemSelectedListener(private val activity: AddAddressActivity, private val subareaList: Ref.ObjectRef<ArrayList<SubAreaByAreaId>>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.mSelectedSubArea = parent?.selectedItem.toString()
        // The position indexes the list read through the Ref at selection time, so a refilled list
        // is used as long as the spinner's items match it in order.
        activity.getSocietiesFromSubareaId(subareaList.element[position].id.toString())
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
