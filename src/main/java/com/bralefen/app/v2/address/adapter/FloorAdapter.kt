/*
 * Shows floor labels, which are plain strings, as single-text rows in the same
 * ui_revamp_block_item_view layout that the block list uses. A tapped floor is reported with its
 * position to OnClickFloor, and the list is set only at construction.
 */
package com.bralefen.app.v2.address.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.v2.address.interface_.OnClickFloor

class FloorAdapter(
    val context: Context,
    private var floorList: List<String>,
    var onClickAction: OnClickFloor
) : RecyclerView.Adapter<FloorAdapter.FloorVH>() {

    override fun onBindViewHolder(holder: FloorVH, position: Int) {
        val floor = floorList[position]
        holder.binData(holder.itemView, floor)

        // The floor string is captured at bind time, so the callback receives the same label the
        // row displays.
        holder.itemView.setOnClickListener {
            onClickAction.onClickFloor(floor, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorVH {
        return FloorVH(
            LayoutInflater.from(context)
                .inflate(R.layout.ui_revamp_block_item_view, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return floorList.size;
    }


    class FloorVH(v: View) : RecyclerView.ViewHolder(v) {

        fun binData(itemView: View, blockDto: String) {
            itemView.findViewById<TextView>(R.id.block_text).text =
                blockDto
        }
    }


}
