/*
 * Serves as the base row holder for product-detail sections; it looks up the header container,
 * footer container and image slider in the row view once, and subclasses add their own views on
 * top.
 */
package com.torsalix.productmodule.productdetail.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderLayout;
import com.torsalix.productmodule.R;

public class PdSectionRowHolderBB2 extends RecyclerView.ViewHolder {
    public final ViewGroup sectionHeaderContainer;
    public final ViewGroup sectionFooterContainer;
    private SliderLayout imgSlider;

    public PdSectionRowHolderBB2(View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout lacks an id, so any of these fields
        // may be null for a given row layout.
        sectionHeaderContainer = itemView.findViewById(R.id.sectionHeaderContainer);
        sectionFooterContainer = itemView.findViewById(R.id.sectionFooterContainer);
        imgSlider = itemView.findViewById(R.id.imgSlider);
    }

    public SliderLayout getImgSlider() {
        return imgSlider;
    }

    public ViewGroup getRow() {
        // The cast requires the row's root view to be a ViewGroup; any other root throws
        // ClassCastException.
        return (ViewGroup) itemView;
    }
}
