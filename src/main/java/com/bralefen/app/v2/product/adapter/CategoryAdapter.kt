/*
 * Shows a list of Category items as grid cells in a RecyclerView, with each cell holding an image
 * and a name, and passes taps to a Listener. onCreateViewHolder inflates an empty cell.
 * onBindViewHolder fills that cell for one position, loading the image through Glide or clearing
 * it. getItemCount reads the size of the same list, so any change to that list must be reported to
 * the adapter before the next layout.
 */
package com.bralefen.app.v2.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bralefen.app.R
import com.bralefen.app.v2.home.model.Category
import com.bralefen.app.v2.utils.SingleClickListener

import java.util.ArrayList

class CategoryAdapter(private val context: Context, private val list: ArrayList<Category>, private val callback: Listener) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    /**
     * The holder keeps no view references, so each bind looks up its child views with
     * findViewById.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ui_revamp_category_grid_item_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mainCategory: Category = list[position]
        with(holder.itemView) {
            if (mainCategory.image != null) {
                Glide.with(this@CategoryAdapter.context)
                    .load(mainCategory.image)
                    .placeholder(R.drawable.ui_revamp_placeholder)
                    .dontAnimate()
                    .into(findViewById<ImageView>(R.id.category_image))
            } else {
                // Cells are recycled, so without this clear a category with no image could show
                // the previous category's picture or receive a load that is still pending.
                Glide.with(this@CategoryAdapter.context).clear(findViewById<ImageView>(R.id.category_image))
            }

            findViewById<TextView>(R.id.category_name_text).text = mainCategory.name

            // Each bind replaces the listener from the cell's earlier use. The position passed to
            // the callback is the one captured when the cell was bound, not the cell's current
            // adapter position.
            setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    callback.onClickCategory(mainCategory, position)
                }
            })
        }
    }

    interface Listener {
        fun onClickCategory(category: Category, position: Int)
    }
}
