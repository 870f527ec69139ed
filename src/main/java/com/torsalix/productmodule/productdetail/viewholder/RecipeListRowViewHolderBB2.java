/*
 * Holds a recipe-list section row by finding the recipe list view, divider, view-more text and
 * header title and content texts. It redeclares sectionFooterContainer and itemView, which hide
 * the inherited fields of the same names; both footer fields look up the same id, so they point to
 * one view, typed here as LinearLayout.
 */
package com.torsalix.productmodule.productdetail.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.customview.BBRecipeListViewBB2;

public class RecipeListRowViewHolderBB2 extends PdSectionRowHolderBB2 {
    public BBRecipeListViewBB2 bbRecipeListViewBB2;
    public LinearLayout sectionFooterContainer;
    public View itemView, divider;
    public TextView txtViewMore, txtSectionHeaderTitle, txtSectionHeaderContent;

    public RecipeListRowViewHolderBB2(View itemView) {
        super(itemView);
        // This assigns the class's own itemView field; inside this class that name now refers to
        // it and not to RecyclerView.ViewHolder's final itemView, although both hold the same
        // view.
        this.itemView = itemView;
        bbRecipeListViewBB2 = itemView.findViewById(R.id.mBBRecipeListView);
        sectionFooterContainer = itemView.findViewById(R.id.sectionFooterContainer);
        divider = itemView.findViewById(R.id.divider);
        txtViewMore = itemView.findViewById(R.id.txtViewMore);
        txtSectionHeaderTitle = itemView.findViewById(R.id.txtSectionHeaderTitle);
        txtSectionHeaderContent = itemView.findViewById(R.id.txtSectionHeaderContent);
    }
}
