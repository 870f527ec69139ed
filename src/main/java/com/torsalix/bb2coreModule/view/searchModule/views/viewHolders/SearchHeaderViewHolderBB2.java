/*
 * Looks up the title once, when the holder is made, so each bind only sets the text.
 */
package com.torsalix.bb2coreModule.view.searchModule.views.viewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;

/**
 * A heading row of the search suggestions ("Popular Categories").
 */
public class SearchHeaderViewHolderBB2 extends RecyclerView.ViewHolder {

    private final TextView title;

    public SearchHeaderViewHolderBB2(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.txtTitle);
    }

    public void onBind(String text) {
        // A null text leaves the heading empty.
        title.setText(text);
    }
}
