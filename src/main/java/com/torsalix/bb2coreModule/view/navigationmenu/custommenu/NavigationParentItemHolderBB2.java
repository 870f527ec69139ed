/*
 * Binds the group row's views once, by id. It keeps the expand arrow in step with the row's state:
 * each expansion change goes first to the parent holder, then swaps the arrow's picture.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.custommenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.viewholder.ParentViewHolderBB2;

/**
 * A group row of the menu: title, description, "new" label, expand arrow and, in the category
 * list, the category's image.
 */
public class NavigationParentItemHolderBB2 extends ParentViewHolderBB2 {

    public TextView titleTextView;
    public TextView subTitleTextView;
    public TextView txtNew;
    public ImageView mParentDropDownArrow;
    public View parent_layout;
    public ImageView categoryImageUrl;

    /**
     * findViewById gives null for any id the inflated layout lacks. Only the arrow is checked for
     * that, in setExpanded.
     */
    public NavigationParentItemHolderBB2(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.title);
        subTitleTextView = itemView.findViewById(R.id.txtDescription);
        txtNew = itemView.findViewById(R.id.txtNew);
        mParentDropDownArrow = itemView.findViewById(R.id.parent_list_item_expand_arrow);
        parent_layout = itemView.findViewById(R.id.parent_layout);
        categoryImageUrl = itemView.findViewById(R.id.categoryImage);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The parent holder records the new state first, so the arrow always follows a state
        // already set.
        super.setExpanded(expanded);
        if (mParentDropDownArrow != null) {
            mParentDropDownArrow.setImageResource(expanded ? R.drawable.pull_up_circle : R.drawable.drop_down_circle);
        }
    }
}
