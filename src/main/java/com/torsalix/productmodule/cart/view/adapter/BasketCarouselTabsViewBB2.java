/*
 * Renders up to four category tabs in a LinearLayout and keeps one of them styled as selected.
 * onBindCarouselCategoryTabs clears the children and inflates one tab for each of the first tabs
 * that has a title. Each tab is tagged with its Tab, a "category_<index>" key and its index. When
 * a tab other than the selected one is clicked, every child is restyled as unselected, the clicked
 * tab is restyled as selected, and the stored callback receives onTabSelected. Styling depends on
 * the index tag and on the tab limit and height computed during bind.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.torsalix.productmodule.R;

import java.util.List;

public class BasketCarouselTabsViewBB2<T extends BasketCarouselTabsViewBB2.OnCarouselTabChangeListener> extends LinearLayout implements View.OnClickListener {

    /**
     * Callback stored by onBindCarouselCategoryTabs; until the first bind, clicks do nothing.
     */
    private T mContext;
    /**
     * Key of the selected tab, such as "category_1". onClick compares it case-insensitively to
     * ignore repeated taps.
     */
    private String currentSelectedTabViewType;
    /**
     * Number of tabs drawn in the last bind. formatTabView uses it to hide the divider under the
     * last index.
     */
    private int tabRenderingMaximumLimit;
    /**
     * Height in pixels applied to every tab label, whether selected or not.
     */
    private int tabHeight;
    private static final int TAB_RENDERING_MAXIMUM_LIMIT = 4;
    private static final String VIEW_TYPE_CATEGORY = "category_";


    public BasketCarouselTabsViewBB2(Context context) {
        super(context);
    }



    /**
     * Simple tab change callback
     *
     */
    public interface OnCarouselTabChangeListener {

        void onTabSelected(View tab, Tab tabs);

        void onTabUnselected(View tab, Tab tabs);
    }

    public BasketCarouselTabsViewBB2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasketCarouselTabsViewBB2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BasketCarouselTabsViewBB2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The tab at currentPositionValue starts selected; an out-of-range value leaves none selected.
     * A null or empty list leaves the layout empty after removeAllViews.
     */
    public void onBindCarouselCategoryTabs(T callBack, List<Tab> tabs, int currentPositionValue, int selectedItemPos) {
        this.mContext = callBack;

        removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tabView;
        boolean selected;

        if (tabs != null && !tabs.isEmpty()) {
            // Caps the count at four; for example, 6 tabs draw 4 and 3 tabs draw 3.
            tabRenderingMaximumLimit = tabs.size() <= TAB_RENDERING_MAXIMUM_LIMIT
                    ? tabs.size() : TAB_RENDERING_MAXIMUM_LIMIT;
            tabHeight = getContext().getResources().getDimensionPixelSize(R.dimen.basket_carousel_tab_height);
            for (int i = 0; i < tabRenderingMaximumLimit; i++) {
                selected = (i == currentPositionValue);
                // Tabs with an empty title return null and are skipped. The index still advances,
                // so each tag and key keeps the list index.
                tabView = getTabView(inflater, tabs.get(i), selected, i);
                if (tabView != null) {
                    addView(tabView);

                }

            }
        }
    }

    private View getTabView(LayoutInflater inflater, Tab tabs, boolean selected, int position) {
        View view = null;
        String title = null;
        if (tabs != null) {
            title = tabs.getTabInfo().getTitle();
        }
        if (!TextUtils.isEmpty(title)) {
            view = inflater.inflate(R.layout.basket_carousel_tab_layout_bb2, this, false);
            if (view != null) {
                TextView txtCategoryName = view.findViewById(R.id.txtCategoryName);

                if (txtCategoryName != null) {
                    txtCategoryName.setText(title);
                    txtCategoryName.setVisibility(View.VISIBLE);
                }
                // For example, position 2 gives the key "category_2".
                String mViewType = VIEW_TYPE_CATEGORY + position;

                view.setTag(R.id.product_carousel_category_type_obj, tabs);
                view.setTag(R.id.product_carousel_category_type, mViewType);
                view.setOnClickListener(this);
                view.setVisibility(View.VISIBLE);
                // The pos tag must be set before the styling call below, because formatTabView
                // reads it with an unboxing cast to int.
                view.setTag(R.id.pos, position);
                setDefaultSelectedView(view, mViewType, selected);
            }
        }
        return view;
    }

    private void setCurrentSelectedView(View view, String viewType) {
        if (viewType == null) {
            return;
        }
        currentSelectedTabViewType = viewType;
        // Resets every child, including the clicked one, before restyling only the clicked tab as
        // selected.
        resetPreviousSelectedView();
        formatTabView(view, true);
    }

    /**
     * formats a newly created carousel tab view and records it as selected when it is the default one
     *
     * @param view            the tab view
     * @param defaultViewType of the tab
     * @param isFirstTab      whether the tab starts out selected
     */
    private void setDefaultSelectedView(View view, String defaultViewType, boolean isFirstTab) {
        // isFirstTab is true for whichever tab matches currentPositionValue, not only for index 0.
        if (view != null && defaultViewType != null) {
            if (isFirstTab) {
                currentSelectedTabViewType = defaultViewType;
            }
            formatTabView(view, isFirstTab);
        }
    }

    /**
     * resets the entire sub tabs formatting
     */
    private void resetPreviousSelectedView() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            formatTabView(getChildAt(i), false);
        }
    }

    /**
     * format's the individual sub tab view
     *
     * @param view     tab view
     * @param selected if the view is selected or not
     */
    private void formatTabView(View view, boolean selected) {
        if (view == null) {
            return;
        }

        TextView txtCategoryName = view.findViewById(R.id.txtCategoryName);
        View topDivider = view.findViewById(R.id.topDivider);
        View bottomDivider = view.findViewById(R.id.bottomDivider);
        // Index tag set in getTabView; every child styled here carries it.
        int position = (int) view.getTag(R.id.pos);

        if (txtCategoryName != null) {
            ViewGroup.LayoutParams layoutParams = txtCategoryName.getLayoutParams();
            if (selected) {
                txtCategoryName.setTypeface(FontHelperBB2.getNovaMedium(getContext()));
                txtCategoryName.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_4a));
                txtCategoryName.setBackgroundResource(R.drawable.ic_basket_carousel_tab_selected);
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.basket_carousel_selected_tab_width);
                if (topDivider != null) {
                    topDivider.setVisibility(View.GONE);
                }
                if (bottomDivider != null) {
                    bottomDivider.setVisibility(View.GONE);
                }
            } else {
                txtCategoryName.setTypeface(FontHelperBB2.getNova(getContext()));
                txtCategoryName.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_4a));
                txtCategoryName.setBackgroundResource(0);
                txtCategoryName.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_f7));
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.basket_carousel_unselected_tab_width);
                if (topDivider != null) {
                    topDivider.setVisibility(View.GONE);
                }
                if (bottomDivider != null) {
                    // Unselected tabs show a bottom divider except at the last index. With a limit
                    // of 4, tabs 0 to 2 show it and tab 3 hides it.
                    bottomDivider.setVisibility(position != (tabRenderingMaximumLimit - 1) ? View.VISIBLE : View.GONE);
                }
            }
            // Both states share the same height; only width, font and background differ.
            layoutParams.height = tabHeight;
            txtCategoryName.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {


        String viewType = (String) view.getTag(R.id.product_carousel_category_type);

        // A tap on the tab that is already selected returns without a callback.
        if (!TextUtils.isEmpty(viewType) && !TextUtils.isEmpty(currentSelectedTabViewType) &&
                viewType.equalsIgnoreCase(currentSelectedTabViewType)) {

            return;
        }

        // The selection changes only when a callback exists and the view carries a Tab object.
        if (mContext != null && view.getTag(R.id.product_carousel_category_type_obj) instanceof Tab) {
            setCurrentSelectedView(view, viewType);
            mContext.onTabSelected(view, (Tab) view.getTag(R.id.product_carousel_category_type_obj));
        }
    }


}
