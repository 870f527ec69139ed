/*
 * Shows a list of Tip objects in a RecyclerView. onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder copies the tip at each position into that row's title, description
 * and icon views. The adapter reads the list it was given directly, so the list's size and
 * contents at bind time decide what appears.
 */
package com.bralefen.app.v2.thankyou.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.v2.thankyou.model.Tip

import java.util.ArrayList

class SubscriptionTipsAdapter(private val context: Context,
                              private val list : ArrayList<Tip>) :RecyclerView.Adapter<SubscriptionTipsAdapter.ViewHolder>() {

    /**
     * Each view is looked up with findViewById on every bind, because ViewHolder keeps no view
     * references; the tip's image is used as a drawable resource id.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val planItemPosition: Tip = list.get(position)
        holder.itemView.findViewById<TextView>(R.id.tip_title).text = planItemPosition.title
        holder.itemView.findViewById<TextView>(R.id.tip_description).text = planItemPosition.description
        holder.itemView.findViewById<ImageView>(R.id.subscription_tip_icon).setImageResource(planItemPosition.image)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.ui_revamp_subscription_tip_item, parent, false)

        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
