/*
 * Built once with the shared arrow listener and click callback. Each bind redraws the term, retags
 * the arrow and replaces the row's click listener, so a recycled holder always acts on the item it
 * last bound.
 */
package com.torsalix.bb2coreModule.view.searchModule.views.viewHolders;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.SpannableStringBuilderCompatBB2;
import com.torsalix.bb2coreModule.view.searchModule.callbacks.SearchItemClickCallback;
import com.torsalix.bb2coreModule.view.searchModule.models.SearchAdapterDataBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.callbacks.SearchTermActionListenerBB2;

/**
 * A suggestion row: the term, with the typed text in the medium font, and the arrow that puts the
 * term into the search box. A click on the row searches it.
 */
public class SearchItemRowViewHolderBB2 extends RecyclerView.ViewHolder {

    private final TextView title;
    private final ImageView fillArrow;
    private final SearchItemClickCallback itemClickCallback;

    public SearchItemRowViewHolderBB2(View itemView, SearchTermActionListenerBB2 termActionListener, SearchItemClickCallback itemClickCallback) {
        super(itemView);
        this.title = itemView.findViewById(R.id.title);
        this.fillArrow = itemView.findViewById(R.id.arrow);
        this.itemClickCallback = itemClickCallback;
        fillArrow.setOnClickListener(termActionListener);
    }

    public void onBind(final SearchAdapterDataBB2 item, String constraint, Typeface matchTypeface) {
        // A null term shows as empty text and tags the arrow with "". The row click still passes
        // the item's null term, which the toolbar ignores.
        String term = item.getTermString() != null ? item.getTermString() : "";
        SpannableStringBuilderCompatBB2 text = new SpannableStringBuilderCompatBB2(term);
        // Matching ignores case and marks only the first hit. For example, term "Milk Bread" with
        // constraint "bread" gives start 5, so characters 5 to 10 get matchTypeface.
        int start = TextUtils.isEmpty(constraint) ? -1 : term.toLowerCase().indexOf(constraint.toLowerCase());
        if (start >= 0) {
            // The span runs for the constraint's length from start. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge out of it.
            text.setSpan(new CustomTypefaceSpanBB2(itemView.getContext(), "", matchTypeface), start, start + constraint.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(text);
        // The arrow's listener reads this tag, so it must be reset on every bind, or a recycled
        // row would insert an old term.
        fillArrow.setTag(R.id.title, term);
        // The click reads the item's fields when it happens, in the callback's argument order.
        itemView.setOnClickListener(v -> itemClickCallback.onItemClicked(item.getTermString(), item.getItemSourceType(),
                item.getSlug(), item.getCatUrl(), item.getItemCatType(), item.getAnalyticsScopeTerm(), item.getScopeType(),
                item.getScopeTermName(), item.getUserEnteredSearchQuery()));
    }
}
