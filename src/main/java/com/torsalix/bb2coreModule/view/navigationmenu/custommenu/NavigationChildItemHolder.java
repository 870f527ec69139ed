/*
 * Holds one item row of the navigation menu. The constructor finds the row's three text views and
 * sends every click to the shared OnNavigationMenuClickListenerBB2.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.custommenu;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.view.navigationmenu.NavigationMenuCallbackBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.OnNavigationMenuClickListenerBB2;

/**
 * An item row of the menu; a click goes to the shared click listener, which reads the row's tags.
 */
public class NavigationChildItemHolder extends RecyclerView.ViewHolder {

    public TextView titleTextView;
    public TextView subTitleTextView;
    public TextView txtNew;

    public NavigationChildItemHolder(View itemView, NavigationMenuCallbackBB2 menuCallback,
                                     OnNavigationMenuClickListenerBB2 onNavigationMenuClickListener) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.title);
        subTitleTextView = itemView.findViewById(R.id.txtDescription);
        txtNew = itemView.findViewById(R.id.txtNew);
        // This holder sets only the callback tag; the click listener also reads menu_type and the
        // other row tags, so those must be on the view before a click.
        itemView.setTag(R.id.navigation_callback, menuCallback);
        itemView.setOnClickListener(onNavigationMenuClickListener);
    }
}
