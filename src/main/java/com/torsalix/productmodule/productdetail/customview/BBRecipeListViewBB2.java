/*
 * Horizontal list of recipe cards for a page-builder section on the product detail screen, with
 * nested scrolling turned off. setSection stores the section info, the section and a context, then
 * refreshes the inner adapter. The adapter reads recipes straight from the section on every count
 * and bind. Each card shows the recipe image, name and cooking time. Tapping a card that has a
 * destination type hands that destination to the shared section item click handler, using the
 * context given to setSection.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.PdRecipeItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.productmodule.R;

import java.util.HashMap;

public class BBRecipeListViewBB2 extends RecyclerView {
    private RecipeListAdapter mRecipeListAdapter;
    private Context mContext;
    private SectionInfoBB2 sectionDataBB2;
    private JavelinSection mSectionBB2;

    public BBRecipeListViewBB2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BBRecipeListViewBB2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BBRecipeListViewBB2(Context context) {
        super(context);
        init();
    }

    /**
     * Builds a fresh layout manager and adapter; onFinishInflate calls it again, so an inflated
     * view ends up with the adapter created last. The adapter keeps no data of its own and reads
     * everything from the outer fields.
     */
    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        setNestedScrollingEnabled(false);
        mRecipeListAdapter = new RecipeListAdapter();
        setAdapter(mRecipeListAdapter);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * No cards appear until this is called, since the item count stays zero while the section info
     * or the section is missing. The context must implement AppOperationAwareBB2 for card taps to
     * work.
     */
    public void setSection(SectionInfoBB2 sectionData, JavelinSection mSectionBB2, Context mContext) {
        this.sectionDataBB2 = sectionData;
        this.mSectionBB2 = mSectionBB2;
        this.mContext = mContext;
        if (this.mRecipeListAdapter != null)
            this.mRecipeListAdapter.notifyDataSetChanged();
    }


    public class RecipeListAdapter extends RecyclerView.Adapter implements OnClickListener {


        private RecipeListAdapter() {

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uiv5_list_item_recipe_bb2, parent, false);
            return new RecipeViewHolder(view);
        }

        /**
         * The renderer's grid column count, looked up by the section's rendering id, caps the
         * number of cards when it is positive and no larger than the recipe count; otherwise every
         * recipe is shown. For example, 3 columns with 5 recipes shows 3, while 6 columns with 5
         * recipes, or 0 columns, shows all 5.
         */
        @Override
        public int getItemCount() {

            Renderers renderer;
            int defaultCount = 0;

            if (mSectionBB2 == null
                    || sectionDataBB2 == null)
                return 0;
            HashMap<Integer, Renderers> mapRenderers = sectionDataBB2.getRenderers();
            if (mapRenderers != null)
                renderer = mapRenderers.get(mSectionBB2.getRenderingId());
            else
                renderer = null;


            if (renderer != null)
                defaultCount = renderer.getNumGridColumns();
            if (defaultCount > 0 && mSectionBB2.getPdRecipeDataBB2() != null && mSectionBB2.getPdRecipeDataBB2().getPdRecipeItemBB2() != null
                    && (defaultCount <= mSectionBB2.getPdRecipeDataBB2().getPdRecipeItemBB2().size()))
                return defaultCount;

            return mSectionBB2 !=null && mSectionBB2.getPdRecipeDataBB2()!=null && mSectionBB2.getPdRecipeDataBB2().getPdRecipeItemBB2()!=null ? mSectionBB2.getPdRecipeDataBB2().getPdRecipeItemBB2().size(): 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // No null checks are needed here, because getItemCount returns a positive count only
            // when the section, its recipe data and the recipe list all exist.
            PdRecipeItemBB2 pdRecipeItemBB2 = mSectionBB2.getPdRecipeDataBB2().getPdRecipeItemBB2().get(position);
            RecipeViewHolder recipeViewHolder = (RecipeViewHolder) holder;
            // Recycled holders would otherwise keep the previous recipe's image, so a recipe
            // without an image clears it.
            if (pdRecipeItemBB2.hasImage()) {
                BBUtilsBB2.displayAsyncImage(recipeViewHolder.imgRecipe, pdRecipeItemBB2.getImageUrl());
            } else {
                recipeViewHolder.imgRecipe.setImageDrawable(null);
            }

            // Puts the time and the unit on two lines, e.g. a cooking time of 20 shows as 20 above
            // Mins.
            recipeViewHolder.txtRecipePrepareTime.setText(String.format("%s\nMins", pdRecipeItemBB2.getCookingTime()));
            recipeViewHolder.txtRecipeLabel.setText(pdRecipeItemBB2.getRecipeName());
            recipeViewHolder.itemView.setOnClickListener(this);
            // The recipe is stored on the card so this adapter's click listener knows which one
            // was tapped.
            recipeViewHolder.itemView.setTag(R.id.txtTag,pdRecipeItemBB2);
        }

        @Override
        public void onClick(View view) {
            PdRecipeItemBB2 pdRecipeItemBB2 = (PdRecipeItemBB2) view.getTag(R.id.txtTag);
            // Taps on cards without destination info, or with an empty destination type, are
            // ignored.
            if (pdRecipeItemBB2.getDestinationInfo() != null && !TextUtils.isEmpty(pdRecipeItemBB2.getDestinationInfo().getDestinationType()))
                new OnSectionItemClickListenerBB2<>((AppOperationAwareBB2) mContext).handleDestinationClick(pdRecipeItemBB2.getDestinationInfo(), null, -1);
        }

        public class RecipeViewHolder extends RecyclerView.ViewHolder {

            public ImageView imgRecipe;
            public TextView txtRecipeLabel, txtRecipePrepareTime;

            public RecipeViewHolder(View view) {
                super(view);

                imgRecipe = (ImageView) view.findViewById(R.id.imgRecipe);
                txtRecipeLabel = (TextView) view.findViewById(R.id.txtRecipeLable);
                txtRecipePrepareTime = (TextView) view.findViewById(R.id.txtRecipePrepareTime);

            }
        }
    }
}
