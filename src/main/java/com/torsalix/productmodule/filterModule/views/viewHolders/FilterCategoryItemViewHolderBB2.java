/*
 * Binds one category row of the expandable filter list. The name and count views are looked up at
 * construction, and the search button and arrow when first asked for. The row keeps the search bar
 * and close callback it was built with, either of which may be null. On collapse it tells that
 * callback when the search bar is showing, so an open search closes with the row.
 */
package com.torsalix.productmodule.filterModule.views.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.view.expandablerecyclerview.viewholder.ParentViewHolderBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.filterModule.callbacks.ExpansionCloseCallbackBB2;

/**
 * A filter category row: its name, how many of its options are ticked, the expand/collapse arrow
 * and the search button of a long category. Closing it closes the category search.
 */
public class FilterCategoryItemViewHolderBB2 extends ParentViewHolderBB2 {

    public TextView headerTextView;
    public TextView subHeaderTextView;
    public View searchArea;
    public boolean showSearchButton;
    /**
     * With this or the callback null, collapseView never calls back.
     */
    private final View searchBar;
    private final ExpansionCloseCallbackBB2 expansionCloseCallback;
    private TextView searchViewButton;
    private ImageView expandCollapseButton;

    public FilterCategoryItemViewHolderBB2(View itemView, @Nullable View searchBar,
                                           @Nullable ExpansionCloseCallbackBB2 expansionCloseCallback) {
        super(itemView);
        this.searchBar = searchBar;
        this.expansionCloseCallback = expansionCloseCallback;
        headerTextView = itemView.findViewById(R.id.filter_category_name);
        subHeaderTextView = itemView.findViewById(R.id.filter_category_selected_count);
        searchArea = itemView.findViewById(R.id.search_area);
    }

    public void setHeaderText(String text) {
        headerTextView.setText(text);
    }

    public void setSubHeaderText(String text) {
        subHeaderTextView.setText(text);
    }

    /**
     * Looked up on the first call and kept, as with getExpandCollapseButton.
     */
    public TextView getSearchViewButton() {
        if (searchViewButton == null) {
            searchViewButton = itemView.findViewById(R.id.filter_category_search_btn);
        }
        return searchViewButton;
    }

    public ImageView getExpandCollapseButton() {
        if (expandCollapseButton == null) {
            expandCollapseButton = itemView.findViewById(R.id.filter_category_expand_icon);
        }
        return expandCollapseButton;
    }

    @Override
    public void collapseView() {
        // The base collapse runs first; the callback then fires only while the bar is visible,
        // whichever category it was opened for, so collapsing with no search open leaves search
        // state alone.
        super.collapseView();
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE && expansionCloseCallback != null) {
            expansionCloseCallback.onExpansionClosed();
        }
    }
}
