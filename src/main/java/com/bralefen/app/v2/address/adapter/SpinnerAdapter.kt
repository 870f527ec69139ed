/*
 * Feeds a spinner a list of city names, drawing each row from the given layout resource with the
 * name in its spinner_text view. The list is held in cities, which init sets, and getItem,
 * getCount and getView all read that field.
 */
package com.bralefen.app.v2.address.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.bralefen.app.R

class SpinnerAdapter(
    context: Context,
    internal var resource: Int,
    cityList: ArrayList<String>
) : ArrayAdapter<String>(context, resource, R.id.spinner_text, cityList) {
    internal var cities: ArrayList<String>

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var rowView = convertView
        // Reuses convertView when the spinner hands one back, and only a fresh row is inflated,
        // without attaching it, so that the parent adds it itself.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(resource, parent, false)
        }
        val cityName = rowView!!.findViewById<View>(R.id.spinner_text) as TextView?

        cityName?.text = cities[position]

        return rowView
    }

    override fun getItem(position: Int): String {

        return cities[position]
    }

    override fun getCount(): Int {
        return cities.size
    }

    override fun getItemId(position: Int): Long {

        // Item ids are just positions, so an id follows the slot rather than the city if the list
        // changes.
        return position.toLong()
    }

    init {
        cities = cityList
    }


}
