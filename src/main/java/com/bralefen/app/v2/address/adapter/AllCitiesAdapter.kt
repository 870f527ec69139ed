/*
 * Shows a scrollable list of cities, each row giving the city name with its state name underneath,
 * and reports a tapped row to the OnClickCityAction passed in. updateAdapter can swap the whole
 * list and redraw every row, after which onBindViewHolder reads the new list.
 */
package com.bralefen.app.v2.address.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.v2.address.interface_.OnClickCityAction
import com.bralefen.app.v2.address.model.CityDetailsDto

class AllCitiesAdapter(
    val context: Context,
    private var citiesList: List<CityDetailsDto>,
    var onClickCityAction: OnClickCityAction
) : RecyclerView.Adapter<AllCitiesAdapter.AreaVH>() {

    /**
     * Stores the given list by reference, and notifyDataSetChanged makes RecyclerView recount
     * through getItemCount and rebind all visible rows.
     */
    fun updateAdapter(updatedcitiesList: ArrayList<CityDetailsDto>) {
        this.citiesList = updatedcitiesList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AreaVH, position: Int) {
        val cityDetailsDto = citiesList[position]
        // Each bind sets a new listener, so a recycled row reports the entry and position it now
        // shows.
        holder.itemView.setOnClickListener {
            onClickCityAction.onClickCity(cityDetailsDto, position)
        }
        holder.binData(holder.itemView, cityDetailsDto)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaVH {
        return AreaVH(
            LayoutInflater.from(context)
                .inflate(R.layout.ui_revamp_area_item_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return citiesList.size;
    }


    class AreaVH(v: View) : RecyclerView.ViewHolder(v) {

        fun binData(itemView: View, cityDetailsDto: CityDetailsDto) {
            itemView.findViewById<TextView>(R.id.main_area_name).text =
                cityDetailsDto.cityName

            itemView.findViewById<TextView>(R.id.sub_area_name).text =
                cityDetailsDto.statename
        }
    }


}
