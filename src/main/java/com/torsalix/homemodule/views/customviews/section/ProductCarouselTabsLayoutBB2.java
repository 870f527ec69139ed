/*
 * Draws up to three category tabs for a product carousel section and keeps track of which one is
 * selected. onBindCarouselCategoryTabs stores the listener and the starting position. It then
 * hides the three fixed tab containers found in the holder's item view, and shows and tags one
 * container per non-null item, with this view as their click handler. Every selection change goes
 * through setCurrentSelectedView, which records the index and restyles each child of this layout.
 * A click on a different tab reselects it and hands that tab's promo object to the listener.
 */
package com.torsalix.homemodule.views.customviews.section;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.ProductPromoSectionBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.RendererBB2;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.views.customviews.TriangleShapeView;
import com.torsalix.productmodule.productdetail.listener.OnCarouselTabChangeListenerBB2;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductCarouselTabsLayoutBB2<T extends OnCarouselTabChangeListenerBB2> extends LinearLayout implements View.OnClickListener {
    /**
     * Caps how many items become tabs; onBindCarouselCategoryTabs only looks up three containers,
     * so the containers array index stays in range only while this is at most 3.
     */
    public static final int TAB_RENDERING_MAXIMUM_LIMIT = 3;
    private OnCarouselTabChangeListenerBB2 mOnCarouselTabChangeListener;
    private Context mContext;
    /**
     * Index of the selected tab; onClick compares against it so that tapping the already selected
     * tab does nothing.
     */
    private int mCurrentSelectedPosition;

    public ProductCarouselTabsLayoutBB2(Context context) {
        super(context);
    }

    public ProductCarouselTabsLayoutBB2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductCarouselTabsLayoutBB2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProductCarouselTabsLayoutBB2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Selected tabs get the medium font, the selected colour on both label and triangle, a visible
     * triangle, and an onTabSelected call with the view's R.id.name tag cast to String. Unselected
     * tabs get the regular font and unselected colour, and their triangle goes INVISIBLE, so it
     * still takes up space. A missing label or triangle is skipped on its own.
     */
    private void formatTabView(View view, boolean isSelected) {
        if (view == null) {
            return;
        }
        TextView tvCategoryName = view.findViewById(R.id.productCategory);
        TriangleShapeView triangleView = view.findViewById(R.id.triangleViewCategory);
        if (isSelected) {
            int selectedColor = ContextCompat.getColor(getContext(), R.color.product_carousel_list_of_list_selected_tab_bg_color);
            if (tvCategoryName != null) {
                tvCategoryName.setTypeface(FontHelperBB2.getNovaMedium(getContext()));
                tvCategoryName.setBackgroundColor(selectedColor);
            }
            if (triangleView != null) {
                triangleView.setFillBackgroundColor(selectedColor);
                triangleView.setVisibility(View.VISIBLE);
            }
            if (mOnCarouselTabChangeListener != null) {
                String name = ((String) view.getTag(R.id.name));
                mOnCarouselTabChangeListener.onTabSelected(name);
            }
        } else {
            if (tvCategoryName != null) {
                tvCategoryName.setTypeface(FontHelperBB2.getNova(getContext()));
                tvCategoryName.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.product_carousel_list_of_list_unselected_tab_bg_color));
            }
            if (triangleView != null) triangleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restyles every child so exactly the one at currentPos is selected; a position outside
     * 0..childCount-1 leaves all tabs unselected and fires no name callback.
     */
    private void resetPreviousSelectedView(int currentPos) {
        int childCount = this.getChildCount();
        for (int loopIndex = 0; loopIndex < childCount; loopIndex++) {
            View view = getChildAt(loopIndex);
            if (currentPos == loopIndex) {
                formatTabView(view, true);
            } else {
                formatTabView(view, false);
            }
        }
    }

    private void setCurrentSelectedView(int currentPos) {
        // Stored before restyling so the field already matches the highlighted tab when the
        // listener's name callback runs.
        mCurrentSelectedPosition = currentPos;
        resetPreviousSelectedView(currentPos);
    }

    private void setTabCategoryNameRendering(TextView view, Renderers rendererObj) {
        if (view == null) {
            return;
        }
        // With a renderer the styling comes from Renderers with zero offsets and every flag true;
        // without one the text falls back to grey_4a plus RendererBB2's default rendering.
        if (rendererObj != null) {
            Renderers.setRenderingForTextView(view, rendererObj, 0, 0, true, true, true, true, true, true, true, true, true, true);
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_4a));
            RendererBB2.setRenderingForTextView(view, true, true);
        }
    }

    /**
     * The holder's item view must contain all three container ids; a missing one would make
     * findViewById return null and the setVisibility calls throw.
     */
    public void onBindCarouselCategoryTabs(Context context, OnCarouselTabChangeListenerBB2 T, DynamicSectionViewBB2.ProductCarouselListOfListViewHolder holder, JavelinSection sectionObj, int currentSelectedPosition, HashMap<Integer, Renderers> integerRenderersHashMap) {
        //setting default tab selection
        mCurrentSelectedPosition = currentSelectedPosition;

        mContext = context;
        mOnCarouselTabChangeListener = T;

        if (sectionObj == null) {
            return;
        }

        ArrayList<ProductPromoSectionPageBuilder> categoryList = sectionObj.getPromoProductItems();
        if (categoryList == null || categoryList.isEmpty()) {
            return;
        }

        // For example, five items give three tabs, while two items leave the third container
        // hidden.
        int listSize = Math.min(categoryList.size(), TAB_RENDERING_MAXIMUM_LIMIT);

        View productCategory1Container = holder.itemView.findViewById(R.id.productCategory1Container);
        View productCategory2Container = holder.itemView.findViewById(R.id.productCategory2Container);
        View productCategory3Container = holder.itemView.findViewById(R.id.productCategory3Container);

        // Hiding all three first ensures that a rebind with fewer items does not leave tabs from
        // the previous bind visible.
        productCategory1Container.setVisibility(GONE);
        productCategory2Container.setVisibility(GONE);
        productCategory3Container.setVisibility(GONE);

        View[] containers = {productCategory1Container, productCategory2Container, productCategory3Container};
        for (int i = 0; i < listSize; i++) {
            ProductPromoSectionPageBuilder pageBuilder = categoryList.get(i);
            // A null item leaves its container hidden.
            if (pageBuilder != null) {
                ProductPromoSectionBB2 productPromoObj = pageBuilder.getProductPromoObj();
                // onClick reads these tags back: pos gives the tab index and the promo object is
                // passed to the listener. A tab whose promo object is null still shows, but
                // clicking it never selects it.
                containers[i].setTag(R.id.pos, i);
                containers[i].setTag(R.id.product_promo_info_obj_id, productPromoObj);
                containers[i].setVisibility(VISIBLE);
                containers[i].setOnClickListener(ProductCarouselTabsLayoutBB2.this);
            }
        }
        // Applies the starting selection, which also fires the listener's name callback for that
        // tab.
        setCurrentSelectedView(this.mCurrentSelectedPosition);
    }

    @Override
    public void onClick(View view) {
        // Views without an Integer pos tag are ignored. A click only changes the selection when a
        // listener is set and the tag holds a ProductPromoSectionBB2. Otherwise the highlight
        // stays where it was.
        if (view.getTag(R.id.pos) instanceof Integer) {
            int index = ((int) view.getTag(R.id.pos));
            if (index == mCurrentSelectedPosition) {
                return;
            }
            if (mOnCarouselTabChangeListener != null) {
                Object tagObj = view.getTag(R.id.product_promo_info_obj_id);
                if (tagObj instanceof ProductPromoSectionBB2) {
                    // Restyles the tabs before notifying, so the listener already sees the new
                    // highlight and position.
                    setCurrentSelectedView(index);
                    ProductPromoSectionBB2 productPromoSectionBB2 = ((ProductPromoSectionBB2) view.getTag(R.id.product_promo_info_obj_id));
                    mOnCarouselTabChangeListener.onTabSelected(view, productPromoSectionBB2);
                }
            }
        }
    }
}
