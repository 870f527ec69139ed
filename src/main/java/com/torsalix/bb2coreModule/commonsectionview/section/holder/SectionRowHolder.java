/*
 * Base view holder for page-section rows. It looks up the header, footer, card, slider, offers
 * container and Flutter views by id from the row's root view. findViewById returns null for any id
 * the inflated layout lacks, so subclasses and callers check these fields before use.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderLayout;
import com.torsalix.bb2coreModule.flutter.views.BBFlutterView;

public class SectionRowHolder extends RecyclerView.ViewHolder {
    public final ViewGroup sectionHeaderContainer;
    public final ViewGroup sectionFooterContainer;
    private SliderLayout imgSlider;
    public FrameLayout offersFragmentContainer;
    public FrameLayout flutterRootFrameLayout;
    public BBFlutterView flutterView;
    public CardView topView;

    public SectionRowHolder(@NonNull View itemView) {
        super(itemView);
        sectionHeaderContainer = itemView.findViewById(R.id.sectionHeaderContainer);
        topView = itemView.findViewById(R.id.topView);
        sectionFooterContainer = itemView.findViewById(R.id.sectionFooterContainer);
        imgSlider = itemView.findViewById(R.id.imgSlider);
        offersFragmentContainer = itemView.findViewById(R.id.offersFragmentContainer);
        flutterRootFrameLayout = itemView.findViewById(R.id.flutterRootFrameLayout);
        flutterView = itemView.findViewById(R.id.flutterView);
    }

    public SliderLayout getImgSlider() {
        return imgSlider;
    }

    /**
     * The cast throws ClassCastException if the row's root view is not a ViewGroup.
     */
    public ViewGroup getRow() {
        return (ViewGroup) itemView;
    }
}
