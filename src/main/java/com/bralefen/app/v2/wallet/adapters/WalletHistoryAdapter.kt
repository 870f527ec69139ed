/*
 * Renders a wallet transaction history as one flat list that mixes month header rows with
 * transaction rows, each item choosing its row kind through its viewType field. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all branch on the same two codes, so a header item is
 * inflated and bound by HeaderViewHolder and a transaction item by ChildViewHolder. Grouping under
 * months is decided by whoever builds the list, and the adapter only shows items in the given
 * order. updateList swaps in a new list and redraws every row.
 */
package com.bralefen.app.v2.wallet.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.wallet.model.WalletHistory
import com.bralefen.app.v2.wallet.model.WalletHistoryHeader
import com.bralefen.app.v2.wallet.model.WalletHistoryItem

/**
 * Keeps the list object it is given, not a copy, and reads it directly at each bind and item
 * count.
 */
class WalletHistoryAdapter(
    val context: Context, private var transactions: ArrayList<WalletHistoryItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row-kind codes that WalletHistoryItem.viewType is compared against; they also serve as the
     * RecyclerView view types.
     */
    companion object {
        const val VIEW_TYPE_CHILD = 2
        const val VIEW_TYPE_HEADER = 1
    }


    override fun getItemViewType(position: Int): Int {
        val item = transactions[position]
        return when (item.viewType) {
            VIEW_TYPE_HEADER -> VIEW_TYPE_HEADER
            VIEW_TYPE_CHILD -> VIEW_TYPE_CHILD
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = transactions[position]
        when (item.viewType) {
            VIEW_TYPE_HEADER -> {
                (holder as HeaderViewHolder).bind(context, item.header)
            }
            VIEW_TYPE_CHILD -> {
                (holder as ChildViewHolder).bind(context, item.transaction)
            }
        }
    }

    /**
     * Inflates the header or transaction layout to match the code returned by getItemViewType, and
     * builds the holder inside the matching branch.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var holder: RecyclerView.ViewHolder? = null

        when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view =
                    inflater.inflate(R.layout.ui_revamp_wallet_history_header_item, parent, false)
                holder = HeaderViewHolder(view)
            }
            VIEW_TYPE_CHILD -> {
                val view =
                    inflater.inflate(R.layout.ui_revamp_wallet_history_content_item, parent, false)
                holder = ChildViewHolder(view)
            }
        }
        return holder!!
    }

    /**
     * notifyDataSetChanged makes the RecyclerView rebind every visible row, since no per-item
     * change is reported.
     */
    fun updateList(transactions: ArrayList<WalletHistoryItem>) {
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
        fun bind(
            context: Context, transaction: WalletHistoryHeader
        ) {
            itemView.findViewById<AppCompatTextView>(R.id.month_name).text = transaction.monthName
        }
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Captured once when the holder is created, before any bind recolours the status text, so
         * the last branch of bind can restore it on a recycled row that last showed a success or
         * failure colour.
         */
        private val defaultStatusColors =
            itemView.findViewById<AppCompatTextView>(R.id.recharge_status_text).textColors

        /**
         * Every path sets the same views because holders are reused, and a value left from an
         * earlier row would otherwise stay visible.
         */
        fun bind(
            context: Context,
            transaction: WalletHistory
        ) {
            // Non-empty remarks win, e.g. remarks "Wallet top-up" give "Wallet top-up on " plus
            // the formatted date. Otherwise a trimmed status of failed or pending, in any case,
            // gives "Initiated on", and anything else gives "Paid on".
            if (!TextUtils.isEmpty(transaction.remarks)) {
                itemView.findViewById<AppCompatTextView>(R.id.recharge_details).text =
                    transaction.remarks + " on " + CommonUtils.getWalletHistoryDateFormat(transaction.date)
            } else if (transaction.status.trim().toString()
                    .equals("failed", ignoreCase = true) || (transaction.status.trim()
                    .toString().equals("pending", ignoreCase = true))
            ) {
                itemView.findViewById<AppCompatTextView>(R.id.recharge_details).text =
                    "Initiated on " + CommonUtils.getWalletHistoryDateFormat(transaction.date)
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.recharge_details).text =
                    "Paid on " + CommonUtils.getWalletHistoryDateFormat(transaction.date)
            }

            itemView.findViewById<AppCompatTextView>(R.id.payment_mode).text =
                "Transaction type: " + transaction.transactionType

            //FETCH AMOUNT FROM STRING
            if (transaction.amount.toString().contains("-")) {
                val credit_amount = transaction.amount.toString().substringAfter("-")
                itemView.findViewById<AppCompatTextView>(R.id.recharge_amount_text).text =
                    "- " + context.resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                        credit_amount.toDouble()
                    )
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.recharge_amount_text).text =
                    context.resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                        transaction.amount
                    )
            }

            itemView.findViewById<AppCompatTextView>(R.id.recharge_status_text).text = transaction.status

            // Styling matches the status ignoring case but without trimming. Success gets bold
            // status text and a semibold amount, failed gets regular fonts and the pink colour,
            // and any other status gets regular fonts and the colours saved in
            // defaultStatusColors.
            if (transaction.status.equals("success", true)) {
                itemView.findViewById<AppCompatTextView>(R.id.recharge_status_text).typeface =
                    ResourcesCompat.getFont(context, R.font.proximanovabold)
                itemView.findViewById<AppCompatTextView>(R.id.recharge_status_text).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.color_84c2
                    )
                )
                itemView.findViewById<AppCompatTextView>(R.id.recharge_amount_text).typeface =
                    ResourcesCompat.getFont(context, R.font.proximanovasemibold)
            } else if (transaction.status.equals("failed", true)) {
                itemView.findViewById<AppCompatTextView>(R.id.recharge_status_text).typeface =
                    ResourcesCompat.getFont(context, R.font.proxima_nova_reg)
                itemView.findViewById<AppCompatTextView>(R.id.recharge_status_text).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.pinkea5f6e
                    )
                )
                itemView.findViewById<AppCompatTextView>(R.id.recharge_amount_text).typeface =
                    ResourcesCompat.getFont(context, R.font.proxima_nova_reg)
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.recharge_status_text).typeface =
                    ResourcesCompat.getFont(context, R.font.proxima_nova_reg)
                itemView.findViewById<AppCompatTextView>(R.id.recharge_status_text)
                    .setTextColor(defaultStatusColors)
                itemView.findViewById<AppCompatTextView>(R.id.recharge_amount_text).typeface =
                    ResourcesCompat.getFont(context, R.font.proxima_nova_reg)
            }
        }
    }
}
