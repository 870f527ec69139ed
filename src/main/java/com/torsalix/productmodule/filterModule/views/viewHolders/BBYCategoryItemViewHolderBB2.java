package com.torsalix.productmodule.filterModule.views.viewHolders;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.torsalix.productmodule.R;

/**
 * The "Bought By You" row: a category without options that is ticked itself, which turns the
 * listing to what the member bought before.
 */
public class BBYCategoryItemViewHolderBB2 extends FilterCategoryItemViewHolderBB2 {

    public AppCompatCheckedTextView filterOptionItemView;
    public Drawable checkedDrawable;

    public BBYCategoryItemViewHolderBB2(View itemView, Typeface typeface) {
        super(itemView, null, null);
        removeMainItemClickToExpand();
        filterOptionItemView = itemView.findViewById(R.id.filter_parent_checkbox);
        filterOptionItemView.setTypeface(typeface);
    }
}
