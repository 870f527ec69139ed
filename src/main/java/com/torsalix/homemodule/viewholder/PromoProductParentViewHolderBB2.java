/*
 * Holds the views of one promo product row so an adapter can bind it without repeated lookups: a
 * slider inside a card, a progress bar, a horizontal inner product list and two header containers.
 * All views are found once, here in the constructor, and the inner list gets its layout manager
 * before any adapter is attached.
 */
package com.torsalix.homemodule.viewholder;

import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderLayout;
import com.torsalix.homemodule.R;

public class PromoProductParentViewHolderBB2 extends RecyclerView.ViewHolder {

    public CardView sliderCardView;
    public SliderLayout sliderLayout;
    public ProgressBar progressbar;
    public RecyclerView topListRecyclerView;
    public View sectionHeaderContainer;
    public View filterRowContainer;

    public PromoProductParentViewHolderBB2(@NonNull View itemView) {
        super(itemView);
        sliderCardView = itemView.findViewById(R.id.slider_card_view);
        sliderLayout = itemView.findViewById(R.id.imgSlider);
        progressbar = itemView.findViewById(R.id.progressBar);

        topListRecyclerView = itemView.findViewById(R.id.productCategoryRecyclerView);
        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size, so item updates can skip a full relayout of the list.
        topListRecyclerView.setHasFixedSize(true);
        // The third argument, false, keeps the normal left-to-right item order rather than
        // reversing it.
        LinearLayoutManager horizLayoutManager
                = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        topListRecyclerView.setLayoutManager(horizLayoutManager);
        // Only on API 21 and below is nested scrolling turned off for the inner list; newer
        // versions keep the default behaviour.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP)
            topListRecyclerView.setNestedScrollingEnabled(false);
        sectionHeaderContainer = itemView.findViewById(R.id.sectionHeaderContainer);
        filterRowContainer = itemView.findViewById(R.id.productListHeaderContainer);
    }

}
