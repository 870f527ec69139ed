/*
 * Backs a suggestion dropdown with a list of Society rows, showing each society's name and passing
 * a tap on a row to the OnClickAction callback. Callers push new results through updateAdapter,
 * which replaces the list that getView, getItem and getCount read and then triggers a redraw.
 */
package com.bralefen.app.v2.address.v2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.bralefen.android.hybrid.R
import com.bralefen.app.v2.address.v2.model.Society

class SocietyAutoSuggestAdapter(
    var mContext: Context,
    var resource: Int,
    var societies: ArrayList<Society>,
    var listener: OnClickAction
) :
    ArrayAdapter<Society>(mContext, resource, societies) {

    var searchQuery: String? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var listItem = convertView
        if (listItem == null)
            listItem = LayoutInflater.from(parent.context).inflate(resource, parent, false)

        // Rows come from the societies property, not the superclass's own store, so they show
        // whatever list updateAdapter last set.
        val society = societies[position]
        val cityName: TextView = listItem!!.findViewById(R.id.place_suggestion_text)
        cityName.text = society.societyName

        // The listener is set again on every bind, so a recycled view reports the society it shows
        // now, not the one it first held.
        listItem.setOnClickListener {
            listener.onClickSociety(society)
        }
        return listItem!!
    }

    fun updateAdapter(societies: ArrayList<Society>, searchQuery: String?) {
        this.societies = societies
        this.searchQuery = searchQuery
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Society? {
        return societies[position]
    }

    override fun getCount(): Int {
        return societies.size
    }

    override fun getFilter(): Filter {
        return super.getFilter()
    }

    interface OnClickAction {
        fun onClickSociety(society: Society)
    }

}
