/*
 * Renders a two-level category list in which parent rows expand to show child rows, on top of the
 * navigation menu adapter this class extends. setSelectedPosition stores a child position and a
 * group heading. Each child bind compares the row against both to choose a medium, dark-coloured
 * style or a regular grey style. Parent binds load the category's first image and store the child
 * count on the row layout. A parent click later reads that count to scroll the newly opened group
 * into view.
 */
package com.torsalix.bb2coreModule.view.bottomCategory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentListItem;
import com.torsalix.bb2coreModule.view.navigationmenu.NavigationMenuCallbackBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.OnNavigationMenuClickListenerBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.ExpandableNavigationAdapterBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationChildItemHolder;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationMenuItemBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationParentItemHolderBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.MenuCategoryBB2;

import java.util.List;

/**
 * The shared RecyclerView reference lets the parent holders scroll the list when a group opens;
 * when it is null, no scroll is attempted.
 */
public class ExpandableCategoryAdapterBB2 extends ExpandableNavigationAdapterBB2 {

    private Context context;
    private LayoutInflater mInflater;
    private Typeface novaRegular, novaMedium;
    private OnNavigationMenuClickListenerBB2 onNavigationMenuClickListener;
    private RecyclerView recyclerView;
    private String parentHeading;
    /**
     * A value of -1 means no child is selected, and then no child row gets the highlighted style.
     */
    private int selectedChidPosition = -1;


    public ExpandableCategoryAdapterBB2(Context context, @NonNull List<? extends ParentListItem> parentList,
                                        String parentHeading, RecyclerView recyclerView) {
        // The heading passed to super does not fill this class's own parentHeading field. That
        // field stays null until setSelectedPosition runs, so no child is highlighted before then.
        super(context, parentList, null, parentHeading);
        this.context = context;
        // The child click listener is built once here and shared by every child holder this
        // adapter creates.
        this.onNavigationMenuClickListener = new OnNavigationMenuClickListenerBB2(context, this, false);
        this.mInflater = LayoutInflater.from(context);
        this.novaRegular = FontHelperBB2.getTypeface(context, 0);
        this.novaMedium = FontHelperBB2.getTypeface(context, 3);
        this.recyclerView = recyclerView;
    }

    /**
     * Stores the selected child position and the heading of its group. The list is redrawn only
     * for a real position. Passing -1 updates both fields, but rows already on screen keep their
     * look until they are bound again.
     */
    public void setSelectedPosition(int selectedPosition, String parentHeading) {
        this.parentHeading = parentHeading;
        this.selectedChidPosition = selectedPosition;
        if (selectedPosition != -1) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindChildViewHolder(NavigationChildItemHolder holder, int position, Object childListItem) {
        super.onBindChildViewHolder(holder, position, childListItem);
        String parentHeading = null;
        if (childListItem instanceof NavigationMenuItemBB2) {
            parentHeading = ((NavigationMenuItemBB2) childListItem).getParentMenuGroupTitle();
        }
        // A child is highlighted only when its bind position equals the stored one and its group
        // title matches the stored heading, ignoring case. For example, after
        // setSelectedPosition(4, "Fruits"), a child bound at position 4 whose group title is
        // "FRUITS" gets the medium font. A child at position 4 in any other group stays regular,
        // as does any child when either heading is empty.
        if (selectedChidPosition != -1 && selectedChidPosition == position && !TextUtils.isEmpty(this.parentHeading) && !TextUtils.isEmpty(parentHeading) && this.parentHeading.equalsIgnoreCase(parentHeading)) {
            holder.titleTextView.setTypeface(novaMedium);
            holder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.primary_dark));


        } else {
            // Every other row is reset here, because recycled holders may still carry the
            // highlighted style from an earlier bind.
            holder.titleTextView.setTypeface(novaRegular);
            holder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_4a));
        }

    }

    @Override
    public void onBindParentViewHolder(NavigationParentItemHolderBB2 parentViewHolder, int position, ParentListItem parentListItem) {
        super.onBindParentViewHolder(parentViewHolder, position, parentListItem);

        if (parentListItem instanceof NavigationMenuItemBB2) {
            final NavigationMenuItemBB2 parentItem = (NavigationMenuItemBB2) parentListItem;
            parentItem.getDynamicMenuDataItem();
            MenuCategoryBB2 categoryDataItem = parentItem.getCategoryDataItem();
            if (categoryDataItem != null) {
                // Only holders that found a category image view get image handling; other layouts
                // skip it.
                if (parentViewHolder.categoryImageUrl != null) {
                    if (categoryDataItem.getCategoryImageUrls() != null && !categoryDataItem.getCategoryImageUrls().isEmpty()) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
                        // The base image URL is read from default shared preferences. It is
                        // combined with the first image entry of the category, and any further
                        // entries are ignored.
                        String imageUrl = preferences.getString("cat_base_img_url", "www.grocery.example/media");
                        String finalImgUrl = BBUtilsBB2.getResolvedUrl(imageUrl, categoryDataItem.getCategoryImageUrls().get(0).getCategoryImgURL());
                        // The image is shown only when the resolved URL is non-empty, and the
                        // async load starts only after that visibility check passes.
                        parentViewHolder.categoryImageUrl.setVisibility(!TextUtils.isEmpty(finalImgUrl) ? View.VISIBLE : View.GONE);
                        if (parentViewHolder.categoryImageUrl.getVisibility() == View.VISIBLE) {
                            BBUtilsBB2.displayAsyncImage(parentViewHolder.categoryImageUrl, finalImgUrl);
                        }
                    } else {
                        // A category with no image entries hides the image view, so a recycled row
                        // cannot keep another category's picture.
                        parentViewHolder.categoryImageUrl.setVisibility(View.GONE);
                    }

                }

            }
            // child count, used on click to scroll the expanded group into view
            parentViewHolder.parent_layout.setTag(R.id.pos, parentListItem.getChildItemList().size());

        }
    }

    @Override
    public NavigationChildItemHolder onCreateChildViewHolder(ViewGroup childViewGroup) {

        View categoryChildLayout = mInflater.inflate(R.layout.category_menu_child_layout, childViewGroup, false);
        // Child holders get a null menu callback, so the tag set in their constructor is null and
        // clicks go through the shared listener.
        return new CategoryChildItemHolder(categoryChildLayout, null, onNavigationMenuClickListener);
    }

    @Override
    public NavigationParentItemHolderBB2 onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View categoryMenuHeaderLayout = mInflater.inflate(R.layout.category_menu_header, parentViewGroup, false);
        // Parent holders are the inner class, so they can read this adapter's fonts and
        // RecyclerView.
        return new CategoryParentItemHolder(categoryMenuHeaderLayout);
    }


    /**
     * Child row holder that looks up its own title and container views and sets the shared click
     * listener on the whole row.
     */
    public class CategoryChildItemHolder extends NavigationChildItemHolder {

        public TextView titleTextView;
        public RelativeLayout linearLayout;

        public CategoryChildItemHolder(View itemView, NavigationMenuCallbackBB2 menuCallbackBB, OnNavigationMenuClickListenerBB2 onNavigationMenuClickListener) {
            super(itemView, menuCallbackBB, onNavigationMenuClickListener);

            titleTextView = (TextView) itemView.findViewById(R.id.title);
            linearLayout = (RelativeLayout) itemView.findViewById(R.id.submenulayout);
            Typeface font = FontHelperBB2.getTypeface(itemView.getContext(), 0);
            titleTextView.setTypeface(font);
            itemView.setTag(R.id.navigation_callback, menuCallbackBB);
            itemView.setOnClickListener(onNavigationMenuClickListener);

        }
    }

    /**
     * Parent row holder. It toggles its group on click and keeps its title font and arrow icon in
     * step with the expanded state.
     */
    public class CategoryParentItemHolder extends NavigationParentItemHolderBB2 {

        public RelativeLayout parent_layout;
        public TextView titleTextView;
        public ImageView mParentDropDownArrow;

        public CategoryParentItemHolder(View itemView) {
            super(itemView);

            parent_layout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            titleTextView = (TextView) itemView.findViewById(R.id.title);
            mParentDropDownArrow = (ImageView) itemView.findViewById(R.id.parent_list_item_expand_arrow);
            // This assigns the image view field declared by the base holder, which
            // onBindParentViewHolder later checks for null.
            categoryImageUrl = (ImageView) itemView.findViewById(R.id.categoryImage);
            titleTextView.setTypeface(novaRegular);

        }

        @Override
        public void onClick(View v) {
            // A click on an open group only collapses it; the scroll applies only when a group
            // opens.
            if (isExpanded()) {
                collapseView();
            } else {
                expandView();
                // The child count is read from the clicked view's tag. Without that tag, a
                // RecyclerView or a valid adapter position, the group still expands but the list
                // does not scroll.
                if (recyclerView != null && v.getTag(R.id.pos) != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    int childCount = (int) v.getTag(R.id.pos);
                    // At most three children are scrolled into view. A parent at adapter position
                    // 10 with 5 children scrolls to 13, while one with 2 children scrolls to 12.
                    recyclerView.smoothScrollToPosition(getAdapterPosition() + Math.min(3, childCount));
                }
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);

            // Expanded groups show the medium font and the pull-up arrow, and collapsed groups
            // return to the regular font and the drop-down arrow.
            if (expanded) {
                titleTextView.setTypeface(novaMedium);
                mParentDropDownArrow.setImageResource(R.drawable.pull_up_circle);
            } else {
                titleTextView.setTypeface(novaRegular);
                mParentDropDownArrow.setImageResource(R.drawable.drop_down_circle);
            }
        }
    }


}
