package com.torsalix.homemodule.interfaces.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.homemodule.R;
import com.torsalix.homemodule.adapter.ThreeCardDeckHomeProductAdapterBB2;

/**
 * Click on the footer label of a product deck: an expanded deck shrinks back to the products
 * before the label, through the deck's adapter.
 */
public class ProductDeckFooterClickListenerBB2 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Object isExpanded = view.getTag(R.id.isExpanded);
        Object position = view.getTag(R.id.pos);
        if (!Boolean.TRUE.equals(isExpanded) || !(position instanceof Integer)
                || !(view.getParent() instanceof RecyclerView)) {
            return;
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) view.getParent()).getAdapter();
        if (adapter instanceof ThreeCardDeckHomeProductAdapterBB2) {
            ((ThreeCardDeckHomeProductAdapterBB2<?>) adapter).shrinkProducts((Integer) position, view);
        }
    }
}
