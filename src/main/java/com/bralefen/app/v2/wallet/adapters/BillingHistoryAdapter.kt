/*
 * Shows a billing history in a RecyclerView of header and transaction rows, where each
 * BillingHistoryItem names its own row type through viewType rather than through its position.
 * Transaction rows show date, debit, credit and balance and report taps to the Listener, while
 * header rows are inflated but get no data bound. updateList swaps in a new list and redraws every
 * row.
 */
package com.bralefen.app.v2.wallet.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.wallet.callbacks.Listener
import com.bralefen.app.v2.wallet.model.BillingHistory
import com.bralefen.app.v2.wallet.model.BillingHistoryItem

class BillingHistoryAdapter(
    val context: Context,
    private var transactions: ArrayList<BillingHistoryItem>,
    val callback: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_CHILD = 2
    }

    /**
     * Maps the item's viewType straight through; any value other than 1 or 2 becomes -1.
     */
    override fun getItemViewType(position: Int): Int {
         val billingHistoryItem: BillingHistoryItem = transactions[position]
        return when (billingHistoryItem.viewType) {
            VIEW_TYPE_HEADER -> VIEW_TYPE_HEADER
            VIEW_TYPE_CHILD -> VIEW_TYPE_CHILD
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val billingHistoryItem: BillingHistoryItem = transactions[position]
        when (billingHistoryItem.viewType) {
            // Only transaction rows are bound; header rows keep the content of their inflated
            // layout.
            VIEW_TYPE_CHILD -> (holder as ChildViewHolder).bind(
                context,
                billingHistoryItem.transaction
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every item must carry viewType 1 or 2, since only those types produce a holder for the
        // !! below.
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view: View =
                    inflater.inflate(R.layout.ui_v2_revamp_billing_history_header_item, parent, false)
                viewHolder = HeaderViewHolder(view)
            }

            VIEW_TYPE_CHILD -> {
                val view: View =
                    inflater.inflate(R.layout.ui_v2_revamp_billing_history_content_item, parent, false)
                viewHolder = ChildViewHolder(view)
            }
        }
        return viewHolder!!
    }

    /**
     * Holds the given list object rather than a copy and redraws all rows.
     */
    fun updateList(transactions: ArrayList<BillingHistoryItem>) {
        this.transactions = transactions
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Header rows have nothing to bind, and onBindViewHolder never calls this.
         */
        fun bind() {

        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(context: Context, transaction: BillingHistory) {
            itemView.findViewById<AppCompatTextView>(R.id.date_text)
                .text = CommonUtils.getBillingHistoryDateFormat(transaction.mDate)
            // Debit and credit show only when above zero and are set to empty text otherwise, so a
            // recycled row never keeps an old amount; a debit of 0 with a credit of 500 shows only
            // the credit.
            if (transaction.mDebit > 0) {
                itemView.findViewById<AppCompatTextView>(R.id.debit_text).text = context.run {
                    resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                        transaction.mDebit
                    )
                }
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.debit_text).text = ""
            }
            if (transaction.mCredit > 0) {
                itemView.findViewById<AppCompatTextView>(R.id.credit_text).text = context.run {
                    resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                        transaction.mCredit
                    )
                }
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.credit_text).text = ""
            }
            // Balance is always shown, including zero or negative values.
            itemView.findViewById<AppCompatTextView>(R.id.balance_text).text =
                context.run {
                    resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                        transaction.mBalance
                    )
                }

            // The click listener is replaced on each bind, so taps report the transaction now
            // shown.
            itemView.setOnClickListener {
                callback.onClickTransaction(transaction)
            }
        }
    }
}
