/*
 * Shows a list of whole top-up amounts as tappable rows and hands the chosen amount to a
 * caller-supplied listener. The adapter reads the list on every bind and never changes it.
 */
package com.bralefen.app.v2.wallet.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R

class WalletAmountAdapter(
    private val context: Context,
    private val list: List<Int>,
    private val callback: Listener,
) : RecyclerView.Adapter<WalletAmountAdapter.ViewHolder>() {

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v)

    interface Listener {
        fun onClickAmount(amount: Int)
    }

    /**
     * Each row reads "+ ", then the rupee_symbol string resource, then the number, so 500 shows as
     * "+ " + that symbol + "500". The click handler captures this row's value rather than the
     * position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        holder.itemView.findViewById<TextView>(R.id.amount_text).text =
            "+ " + context.resources.getString(R.string.rupee_symbol) + item

        holder.itemView.setOnClickListener {
            callback.onClickAmount(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ui_v2_revamp_recharge_amount_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
