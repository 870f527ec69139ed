package com.torsalix.productmodule.filterModule.views.viewHolders;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.productmodule.R;

/**
 * One option of a filter category: a tickable name, or for a rating filter a row of stars with
 * a check box. A search with no matching option shows its message in the name row.
 */
public class FilterOptionItemViewHolderBB2 extends RecyclerView.ViewHolder {

    public AppCompatCheckedTextView filterOptionItemView;
    public Drawable checkedDrawable;
    public View ratingView;
    public ImageView imageView;
    public CheckBox checkBox;

    /**
     * A rating option's row.
     */
    public FilterOptionItemViewHolderBB2(@NonNull View itemView) {
        super(itemView);
        filterOptionItemView = itemView.findViewById(R.id.filter_item);
        ratingView = itemView.findViewById(R.id.rating_filter_list_item);
        imageView = itemView.findViewById(R.id.rating_filter_stars);
        checkBox = itemView.findViewById(R.id.rating_filter_checkbox);
        ratingView.setVisibility(View.VISIBLE);
        filterOptionItemView.setVisibility(View.GONE);
    }

    public FilterOptionItemViewHolderBB2(@NonNull View itemView, Typeface typeface) {
        this(itemView);
        ratingView.setVisibility(View.GONE);
        filterOptionItemView.setVisibility(View.VISIBLE);
        filterOptionItemView.setTypeface(typeface);
    }

    /**
     * The row shows the search's "nothing found" message: greyed and not tickable.
     */
    public void setEmptySearchState(String message) {
        filterOptionItemView.setOnClickListener(null);
        filterOptionItemView.setCheckMarkDrawable(null);
        filterOptionItemView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.grey_8f));
    }
}
