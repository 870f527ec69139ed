/*
 * Shows blocks as single-text rows in ui_revamp_block_item_view and sends the tapped block with
 * its position to OnClickAction.onClickBlock. The list is given only at construction, since the
 * adapter has no method to replace it.
 */
package com.bralefen.app.v2.address.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.v2.address.interface_.OnClickAction
import com.bralefen.app.v2.address.model.BlockDto

class BlockAdapter(
    val context: Context,
    private var blocksList: List<BlockDto>,
    var onClickAction: OnClickAction
) : RecyclerView.Adapter<BlockAdapter.BlockVH>() {

    override fun onBindViewHolder(holder: BlockVH, position: Int) {
        val blockDto = blocksList[position]
        holder.binData(holder.itemView, blockDto)

        // The block is looked up in blocksList when the row is tapped, not when it is bound, using
        // the position captured at bind time.
        holder.itemView.setOnClickListener {
            onClickAction.onClickBlock(blocksList[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockVH {
        return BlockVH(
            LayoutInflater.from(context)
                .inflate(R.layout.ui_revamp_block_item_view, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return blocksList.size;
    }


    class BlockVH(v: View) : RecyclerView.ViewHolder(v) {

        fun binData(itemView: View, blockDto: BlockDto) {
            itemView.findViewById<TextView>(R.id.block_text).text =
                blockDto.block
        }
    }


}
