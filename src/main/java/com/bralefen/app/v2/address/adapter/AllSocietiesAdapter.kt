/*
 * Lists societies as two-line rows, with the society name over the area name, and can end with a
 * footer row offering to select another society. Each entry's isFooter value chooses its kind of
 * row. RecyclerView passes the type from getItemViewType to onCreateViewHolder to pick the layout,
 * and onBindViewHolder checks it again to either fill in society data or wire up the footer's
 * button. Taps go to OnClickSocietyAction: onClickSociety gets the entry, and selectOtherSociety
 * gets the footer's position.
 */
package com.bralefen.app.v2.address.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.v2.address.interface_.OnClickSocietyAction
import com.bralefen.app.v2.address.model.SocietyDetails

class AllSocietiesAdapter(
    val context: Context,
    private var societiesList: ArrayList<SocietyDetails>,
    var onClickSocietyAction: OnClickSocietyAction
) : RecyclerView.Adapter<AllSocietiesAdapter.SocietyVH>() {

    /**
     * View-type codes returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder, so the two only need to differ.
     */
    private val TYPE_FOOTER: Int = 1
    private val TYPE_ITEM: Int = 2


    override fun getItemViewType(position: Int): Int {
        // Only an entry whose isFooter equals 111 gets the footer layout, and any other value
        // gives a normal society row.
        if (societiesList[position].isFooter == 111) {
            return TYPE_FOOTER
        }
        return TYPE_ITEM
    }

    fun updateAdapter(updatedSocietyList: ArrayList<SocietyDetails>) {
        this.societiesList = updatedSocietyList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SocietyVH, position: Int) {

        // Works out the type again from the entry, so binding matches the layout that
        // onCreateViewHolder inflated for this position.
        val itemViewType: Int = getItemViewType(position)

        if (itemViewType == TYPE_ITEM) {
            val societyDetails = societiesList[position]
            holder.itemView.setOnClickListener {
                onClickSocietyAction.onClickSociety(societyDetails, position)
            }
            holder.binData(holder.itemView, societyDetails)
        } else if (itemViewType == TYPE_FOOTER) {
            // A footer row shows no society data, and only its select_other_society text is made
            // clickable.
            holder.itemView.findViewById<TextView>(R.id.select_other_society).setOnClickListener {
                onClickSocietyAction.selectOtherSociety(position)
            }
        }


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocietyVH {

        return if (viewType == TYPE_FOOTER) {
            SocietyVH(
                LayoutInflater.from(context)
                    .inflate(R.layout.ui_revamp_societies_footer_item, parent, false)
            )
        } else {
            SocietyVH(
                LayoutInflater.from(context)
                    .inflate(R.layout.ui_revamp_area_item_layout, parent, false)
            )
        }


    }

    override fun getItemCount(): Int {
        return societiesList.size
    }


    class SocietyVH(v: View) : RecyclerView.ViewHolder(v) {

        fun binData(itemView: View, societyDetails: SocietyDetails) {
            itemView.findViewById<TextView>(R.id.main_area_name).text =
                societyDetails.societyName

            itemView.findViewById<TextView>(R.id.sub_area_name).text =
                societyDetails.areaName
        }
    }


}
