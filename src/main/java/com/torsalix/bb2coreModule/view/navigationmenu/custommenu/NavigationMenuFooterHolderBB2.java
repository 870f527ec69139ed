/*
 * Holds the navigation menu's footer row, keeping its txtTitle text view for binding.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.custommenu;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;

/**
 * The menu's footer row, which shows the app version.
 */
public class NavigationMenuFooterHolderBB2 extends RecyclerView.ViewHolder {

    public TextView textView;

    public NavigationMenuFooterHolderBB2(View itemView) {
        super(itemView);
        // Null if the inflated layout has no txtTitle view.
        textView = itemView.findViewById(R.id.txtTitle);
    }
}
