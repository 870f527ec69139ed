/*
 * Shows auto-recharge mandates in a RecyclerView, giving each mandate two adjacent rows: a header
 * row with its status label and a detail row with amounts, dates, payment method and action
 * buttons. updateItems rebuilds the flat row list from the mandate list whenever items are set or
 * appended. Row type follows only from position parity, so every mandate must keep exactly two
 * rows for binding to line up. Taps on the detail row's controls reach the
 * AutoRechargeHistoryListener with the bound mandate, and updateMandate edits one mandate in place
 * and refreshes only its rows.
 */
package com.bralefen.app.v2.wallet.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.wallet.model.emandate.MandateHistory

class AutoRechargeAdapter(
    private val context: Context,
    items: List<MandateHistory>,
    private val callback: AutoRechargeHistoryListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_CHILD = 2
    }

    /**
     * Flat row list backing the adapter: every mandate appears twice in a row, so its size is
     * twice the mandate count and row i belongs to mandate i / 2.
     */
    private val mandateHistoryList: ArrayList<MandateHistory> = ArrayList()
    /**
     * Source list with one entry per mandate; addItems appends to it and then rebuilds the flat
     * row list from it.
     */
    private var mandateList: MutableList<MandateHistory> = ArrayList()

    init {
        updateItems(items)
    }

    private fun updateItems(items: List<MandateHistory>) {
        // The cast copies nothing, so the passed list object itself becomes the source list and
        // addItems later appends to that same object.
        mandateList = items as MutableList<MandateHistory>
        // Cleared first so a rebuild leaves no rows from an earlier list.
        mandateHistoryList.clear()
        // Each mandate is shown as a header row followed by a child row.
        for (history in items) {
            mandateHistoryList.add(history)
            mandateHistoryList.add(history)
        }
    }

    /**
     * Appends mandates and rebuilds every row: with 2 existing and 3 new mandates the adapter goes
     * from 4 rows to 10 and redraws all of them.
     */
    fun addItems(items: List<MandateHistory>) {
        mandateList.addAll(items)
        updateItems(mandateList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mandateHistory = mandateHistoryList[position]
        when (holder) {
            is HeaderViewHolder -> holder.bind(mandateHistory)
            is ChildViewHolder -> holder.bind(context, mandateHistory)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view: View =
                    inflater.inflate(R.layout.auto_recharge_history_header_item, parent, false)
                HeaderViewHolder(view)
            }

            VIEW_TYPE_CHILD -> {
                val view: View =
                    inflater.inflate(R.layout.auto_recharge_history_content_item, parent, false)
                ChildViewHolder(view)
            }

            else -> {
                // Any unexpected type falls back to the detail layout, so a holder is always
                // returned.
                val view: View =
                    inflater.inflate(R.layout.auto_recharge_history_content_item, parent, false)
                ChildViewHolder(view)
            }
        }
    }

    /**
     * Replaces all mandates and redraws every row; an empty list leaves zero rows.
     */
    fun setMandateHistoryList(items: List<MandateHistory>) {
        updateItems(items)
        notifyDataSetChanged()
    }

    /**
     * Sets the status, and the minimum balance unless minBalance is -1, of the mandate with
     * mandateId, then refreshes its header and detail rows; an unknown id changes nothing.
     */
    fun updateMandate(mandateId: String, status: String, minBalance: Int) {
        // The search reaches the header row first, because each mandate's header copy comes before
        // its detail copy.
        val mandateHistory = mandateHistoryList.firstOrNull { it.mandateId == mandateId }
        if (mandateHistory != null) {
            var index = mandateHistoryList.indexOf(mandateHistory)
            if (minBalance != -1) {
                mandateHistory.minBalanceAmount = minBalance
            }
            mandateHistory.status = status
            if (index >= 0) {
                mandateHistoryList[index] = mandateHistory
                notifyItemChanged(index)
                index += 1 // point to child item.
                // The bounds check keeps the read inside the list; it passes whenever the header
                // was found, since updateItems puts a detail row after every header.
                if(index < mandateHistoryList.size) {
                    val childMandateHistory = mandateHistoryList[index]
                    if (childMandateHistory.mandateId == mandateId) {
                        if (minBalance != -1) {
                            childMandateHistory.minBalanceAmount = minBalance
                        }
                        childMandateHistory.status = status
                        mandateHistoryList[index] = childMandateHistory
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mandateHistoryList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Parity picks the type: position 4 gives the third mandate's header and position 5 its
        // detail row.
        return if (position % 2 == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_CHILD
        }
    }

    /**
     * Actions raised from a detail row, each receiving the mandate bound to that row.
     */
    interface AutoRechargeHistoryListener {
        fun onAutoRechargeCancelled(mandate: MandateHistory)
        fun onAutoRechargeTransactions(mandate: MandateHistory)
        fun onMinBalanceEdit(mandate: MandateHistory)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mandateHistory: MandateHistory) {
            // A null or empty frequency hides the status label; otherwise the label shows
            // getStatusToDisplay's text.
            if(TextUtils.isEmpty(mandateHistory.frequency)){
                itemView.findViewById<AppCompatTextView>(R.id.statusLabel).visibility = View.GONE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.statusLabel).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.statusLabel).text = mandateHistory.getStatusToDisplay()
            }
        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(context: Context, mandate: MandateHistory) {
            // Cancel, its separator and the minimum-balance edit icon show only for active
            // mandates; both branches set visibility because a recycled row may carry the other
            // state.
            if(mandate.isActive()) {
                itemView.findViewById<TextView>(R.id.cancelBtn).visibility =  View.VISIBLE
                itemView.findViewById<View>(R.id.btnSeparatorView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.editMinBalanceImageView).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.cancelBtn).visibility =  View.GONE
                itemView.findViewById<View>(R.id.btnSeparatorView).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.editMinBalanceImageView).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.autoRechargeAmt).text = Utils.formatAsAmount(context, mandate.autoRechargeAmount())
            itemView.findViewById<TextView>(R.id.minBalanceAmt).text = Utils.formatAsAmount(context, mandate.minBalanceAmount())
            // Each optional field (start date, end date, payment method) is shown only when its
            // value is non-empty, and its layout is hidden otherwise.
            if (mandate.startDate().isNotEmpty()) {
                itemView.findViewById<RelativeLayout>(R.id.startDateLayout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.startDate).text =
                    CommonUtils.toMandateDisplayDate(mandate.startDate())
            } else {
                itemView.findViewById<RelativeLayout>(R.id.startDateLayout).visibility = View.GONE
            }
            if (mandate.endDate().isNotEmpty()) {
                itemView.findViewById<RelativeLayout>(R.id.endDateLayout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.endDate).text =
                    CommonUtils.toMandateDisplayDate(mandate.endDate())
            } else {
                itemView.findViewById<RelativeLayout>(R.id.endDateLayout).visibility = View.GONE
            }
            if (mandate.paymentMethod().isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.paymentMethodTv).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.paymentMethodDivider).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.paymentMethodTv).text = context.getString(R.string.payment_method_label, mandate.paymentMethod())
            } else {
                itemView.findViewById<TextView>(R.id.paymentMethodTv).visibility = View.GONE
                itemView.findViewById<View>(R.id.paymentMethodDivider).visibility = View.GONE
            }

            // Listeners are set again on every bind, so each click reports the mandate now bound
            // to this row.
            itemView.findViewById<RelativeLayout>(R.id.transactionHistoryLayout).setOnClickListener {
                callback.onAutoRechargeTransactions(mandate)
            }
            itemView.findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
                callback.onAutoRechargeCancelled(mandate)
            }

            itemView.findViewById<ImageView>(R.id.editMinBalanceImageView).setOnClickListener {
                callback.onMinBalanceEdit(mandate)
            }
        }
    }
}
