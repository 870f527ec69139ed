/*
 * Holds one item view for a RecyclerView and exposes it through getItemView, adding no binding
 * logic.
 */
package com.torsalix.bb2coreModule.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FixedLayoutViewHolderBB2 extends RecyclerView.ViewHolder {

  public FixedLayoutViewHolderBB2(View itemView) {
    super(itemView);
  }

  public View getItemView() {
    return itemView;
  }
}
