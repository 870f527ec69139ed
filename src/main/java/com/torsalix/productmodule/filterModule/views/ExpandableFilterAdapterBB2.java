/*
 * Drives an expandable RecyclerView of product filters with pinned headers. Each parent row is a
 * filter category and its children are that category's options; rating options and a single
 * childless "Bought By You" toggle row get their own view types. Selection state lives in the view
 * model's selectedFiltersValues map, keyed by category type and then by option slug. Binding reads
 * that map to draw check marks and counts, and taps go through onClick into setup, which edits the
 * map and asks the view model for a new product count. Rows carry their list position and view
 * holder in view tags, so every click handler depends on the bind methods having set those tags
 * first.
 */
package com.torsalix.productmodule.filterModule.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilterOptionsCategoryBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.adapter.ExpandableRecyclerAdapter;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.adapter.PinnedAdapterBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentListItem;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentWrapperBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.viewholder.ParentViewHolderBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.filterModule.callbacks.ExpansionCloseCallbackBB2;
import com.torsalix.productmodule.filterModule.callbacks.SearchCallbackBB2;
import com.torsalix.productmodule.filterModule.views.fragments.ProductFilterFragmentBB2;
import com.torsalix.productmodule.filterModule.views.viewHolders.BBYCategoryItemViewHolderBB2;
import com.torsalix.productmodule.filterModule.views.viewHolders.FilterCategoryItemViewHolderBB2;
import com.torsalix.productmodule.filterModule.views.viewHolders.FilterOptionItemViewHolderBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Acts as its own click listener: each clickable row and search control registers this adapter,
 * and onClick dispatches on the clicked view's id.
 */
public class ExpandableFilterAdapterBB2 extends ExpandableRecyclerAdapter<ParentViewHolderBB2, FilterOptionItemViewHolderBB2> implements PinnedAdapterBB2, View.OnClickListener {

    /**
     * Compared case-insensitively with category display names to choose the checkable tab row
     * instead of a normal category header.
     */
    private static final String BOUGHT_BY_YOU = "Bought By You";
    /**
     * Prefix for the search button label; a category named Brands gets a button reading "Search
     * Brands".
     */
    private static final String SEARCH = "Search ";
    /**
     * Search is offered only when a category has strictly more than this many options, so 11 or
     * more; exactly 10 gets no search button.
     */
    private static final int MIN_REQUIRED_ITEMS_FOR_SEARCH = 10;
    /**
     * Three weights loaded once in the constructor and shared by all rows; expanded and selected
     * headers use the heavier ones.
     */
    private final Typeface novaRegular;
    private final Typeface novaMedium;
    private final Typeface novaSemiBold;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared search bar. Category holders receive it when created, and an expanded category's
     * inline search area is shown only while this bar is GONE.
     */
    public View searchBar;
    private SearchCallbackBB2 searchCallback;
    private ExpansionCloseCallbackBB2 expansionCloseCallback;
    private HeaderFooterDecoratorBB2 headerFooterDecorator;
    /**
     * One search filter per category type, created lazily by filter() and reused for later queries
     * on the same category.
     */
    public HashMap<String, CategorySearchFilter> searchFiltersCache = new HashMap<>();
    /**
     * Holds selectedFiltersValues, which maps a category type to a map from option slug to option.
     * It must be set before any row binds, because binding and toggling read through it.
     */
    private ProductListFragmentViewModelBB2 plFilterViewModel;
    /**
     * Written by publishResults with the category name, minus one trailing "s", for the
     * empty-search message.
     */
    private String categoryItem;
    /**
     * Toggled between "bby" and "all" by the Bought By You row; that row binds as checked only
     * when this equals "bby", ignoring case.
     */
    public String mtabType;
    public HashMap<String, Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2>> selectedFiltersValues;

    public ProductListFragmentViewModelBB2 getPlFilterViewModel() {
        return plFilterViewModel;
    }

    public void setPlFilterViewModel(ProductListFragmentViewModelBB2 plFilterViewModel) {
        this.plFilterViewModel = plFilterViewModel;
    }

    /**
     * Without a callback, taps on the search button or search area are ignored in onClick.
     */
    public void setSearchCallback(SearchCallbackBB2 searchCallback) {
        this.searchCallback = searchCallback;
    }


    /**
     * The inflater comes from the given context, but the typefaces come from the app-wide context
     * held by AppContextInfo.
     */
    public ExpandableFilterAdapterBB2(Context context, @NonNull List<? extends ParentListItem> mItemList) {
        super(mItemList);
        mLayoutInflater = LayoutInflater.from(context);
        novaRegular = FontHelperBB2.getTypeface(AppContextInfo.getInstance().getAppContext(), 0);
        novaMedium = FontHelperBB2.getTypeface(AppContextInfo.getInstance().getAppContext(), 3);
        novaSemiBold = FontHelperBB2.getTypeface(AppContextInfo.getInstance().getAppContext(), 2);

    }

    /**
     * A parent at position 0 whose child list is null is type 2, the Bought By You row, and any
     * other parent is 0, the pinned type. A rating option is 3, and everything else is 1. Example:
     * a parent at position 4 with a null child list still gets 0, because only position 0 can be
     * 2.
     */
    @Override
    public int getItemViewType(int position) {
        Object listItem = getListItem(position);
        if (listItem instanceof ParentWrapperBB2) {
            ParentWrapperBB2 parentListItem = (ParentWrapperBB2) listItem;
            if (position == 0 && parentListItem.getParentListItem().getChildItemList() == null) {
                return 2;
            }
            return 0;
        } else if (listItem instanceof FilterOptionsCategoryBB2.FilterOptionItemBB2) {
            FilterOptionsCategoryBB2.FilterOptionItemBB2 filteritem = (FilterOptionsCategoryBB2.FilterOptionItemBB2) listItem;
            if (filteritem.isRatingFilter()) {
                LoggerBB2.d("inside filter", "filter option item");
                return 3;
            }
        }
        return 1;
    }

    public String getTabType() {
        return mtabType;
    }

    public void setTabType(String type) {
        this.mtabType = type;
    }

    /**
     * The view type is read from an Integer tag on the parent group, not passed in, so that tag
     * must already be set. Type 2 builds the checkable holder and anything else builds a category
     * header, each from the _sdk or _bb2 layout depending on SdkHelper.
     */
    @Override
    public FilterCategoryItemViewHolderBB2 onCreateParentViewHolder(ViewGroup parentViewGroup) {
        if ((Integer) parentViewGroup.getTag(R.id.view_type) == 2) {
            if (SdkHelper.INSTANCE.isBB2Initialised(parentViewGroup.getContext())) {
                return new BBYCategoryItemViewHolderBB2(mLayoutInflater.inflate(R.layout.filter_parent_without_child_sdk, parentViewGroup, false), novaRegular);
            } else {
                return new BBYCategoryItemViewHolderBB2(mLayoutInflater.inflate(R.layout.filter_parent_without_child_bb2, parentViewGroup, false), novaRegular);
            }

        }
        if (SdkHelper.INSTANCE.isBB2Initialised(parentViewGroup.getContext())) {
            return new FilterCategoryItemViewHolderBB2(mLayoutInflater.inflate(R.layout.filter_category_list_item_sdk, parentViewGroup, false), searchBar, expansionCloseCallback);
        } else {
            return new FilterCategoryItemViewHolderBB2(mLayoutInflater.inflate(R.layout.filter_category_list_item_bb2, parentViewGroup, false), searchBar, expansionCloseCallback);

        }

    }

    @Override
    public void onBindParentViewHolder(ParentViewHolderBB2 parentViewHolderBB2, int parentPosition, ParentListItem parentListItem) {
        // Assumes every parent item in the list is a FilterCategoryItemBB2.
        FilterCategoryItemBB2 categoryItem = (FilterCategoryItemBB2) parentListItem;
        // A Bought By You category binds only into the checkable holder, and any other category
        // binds only into a category header holder; a mismatched pair leaves the row unbound.
        if (!TextUtils.isEmpty(categoryItem.getDisplayName()) && categoryItem.getDisplayName().equalsIgnoreCase(BOUGHT_BY_YOU)) {
            if (parentViewHolderBB2 instanceof BBYCategoryItemViewHolderBB2)

                FilterCheckBoxHandler((BBYCategoryItemViewHolderBB2) parentViewHolderBB2, parentPosition, categoryItem);
        } else {
            if (!(parentViewHolderBB2 instanceof BBYCategoryItemViewHolderBB2))
                if (parentViewHolderBB2 instanceof FilterCategoryItemViewHolderBB2) {
                    FilterCategoryItemViewHolderBB2 categoryViewHolder = (FilterCategoryItemViewHolderBB2) parentViewHolderBB2;
                    categoryViewHolder.setHeaderText(categoryItem.getDisplayName());

                    // Count of options currently selected in this category. INVISIBLE rather than
                    // GONE keeps the badge's space reserved when the count is zero.
                    int subHeaderSize = getSubHeaderSize(categoryItem.filterOptionCategory);
                    if (subHeaderSize > 0) {
                        categoryViewHolder.subHeaderTextView.setVisibility(View.VISIBLE);
                        categoryViewHolder.setSubHeaderText(String.valueOf(subHeaderSize));
                    } else {
                        categoryViewHolder.subHeaderTextView.setVisibility(View.INVISIBLE);
                    }

                    // Hidden at the start of every bind because holders are recycled. It is shown
                    // again further down only for an expanded category that offers search while
                    // the shared bar is GONE.
                    categoryViewHolder.searchArea.setVisibility(View.GONE);
                    List<FilterOptionsCategoryBB2.FilterOptionItemBB2> childItemList = categoryItem.getChildItemList();
                    // Both the area and the button are tagged with the category, position and
                    // holder so onClick can start a search for the right category. Example: 12
                    // options give a button labelled SEARCH plus the display name, while 10
                    // options give none.
                    if (childItemList != null && childItemList.size() > MIN_REQUIRED_ITEMS_FOR_SEARCH) {
                        categoryViewHolder.showSearchButton = true;

                        TextView searchButton = categoryViewHolder.getSearchViewButton();
                        searchButton.setText(SEARCH + categoryItem.getDisplayName());

                        setClickListener(categoryViewHolder.searchArea, categoryItem, parentPosition, categoryViewHolder);
                        setClickListener(searchButton, categoryItem, parentPosition, categoryViewHolder);
                    } else {
                        categoryViewHolder.showSearchButton = false;
                    }


                    // Expanded headers get the heavier weight and a colour that depends on the
                    // SdkHelper branch. Collapsed headers are grey and use medium weight only when
                    // some option is selected, so an active collapsed category still stands out.
                    if (categoryViewHolder.isExpanded()) {
                        if (SdkHelper.INSTANCE.isBB2Initialised(categoryViewHolder.itemView.getContext())) {
                            categoryViewHolder.headerTextView.setTypeface(novaSemiBold);
                            categoryViewHolder.headerTextView.setTextColor(ContextCompat.getColor(categoryViewHolder.headerTextView.getContext(), R.color.bbd_black));
                        } else {
                            categoryViewHolder.headerTextView.setTypeface(novaMedium);
                            categoryViewHolder.headerTextView.setTextColor(ContextCompat.getColor(categoryViewHolder.headerTextView.getContext(), R.color.green_color));
                        }
                        if (categoryViewHolder.showSearchButton && searchBar.getVisibility() == View.GONE) {
                            categoryViewHolder.searchArea.setVisibility(View.VISIBLE);
                        }
                    } else {
                        categoryViewHolder.headerTextView.setTextColor(ContextCompat.getColor(categoryViewHolder.headerTextView.getContext(),R.color.grey_4a));
                        if (subHeaderSize > 0) {
                            categoryViewHolder.headerTextView.setTypeface(novaMedium);
                        } else {
                            categoryViewHolder.headerTextView.setTypeface(novaRegular);

                        }
                    }

                    // The arrow points up while expanded and down while collapsed.
                    BBUtilsBB2.displayAsyncImage(categoryViewHolder.getExpandCollapseButton(), categoryViewHolder.isExpanded() ? R.drawable.green_arrow_up : R.drawable.promo_label_arrow_down);
                }
        }
    }

    // Binds the "Bought By You" parent row, which is a checkable item without children
    private void FilterCheckBoxHandler(BBYCategoryItemViewHolderBB2 viewHolder, int parentPosition, FilterCategoryItemBB2 filterCategoryItem) {
        // Reset first, then reapply the listener, which also tags the text view with this holder;
        // onClick checks that tag to recognise the tab toggle.
        reset(viewHolder.filterOptionItemView, viewHolder.checkedDrawable);
        setOnClickListenerRating(viewHolder.filterOptionItemView, this, viewHolder);
        setFilterOptionText(viewHolder.filterOptionItemView, filterCategoryItem.getDisplayName());
        viewHolder.filterOptionItemView.setTextColor(ContextCompat.getColor(viewHolder.filterOptionItemView.getContext(), R.color.grey_4a));
        boolean isChecked;
        // The checked state comes from the tab type rather than the selection map, so mtabType
        // must already be set here. setChecked stores the holder's adapter position in the pos tag
        // that onClick reads back.
        if (parentPosition != RecyclerView.NO_POSITION && mtabType.equalsIgnoreCase("bby")) {
            viewHolder.filterOptionItemView.setTypeface(novaMedium);
            isChecked = true;
        } else {
            viewHolder.filterOptionItemView.setTypeface(novaRegular);
            isChecked = false;
        }
        setChecked(viewHolder.filterOptionItemView, isChecked, viewHolder.getAdapterPosition());
    }

    /**
     * Stores the category, its position and the holder on the view so the shared onClick can
     * recover them. The plain tag holds the category, which onClick tests with instanceof.
     */
    private void setClickListener(View view, FilterCategoryItemBB2 item, int position, ParentViewHolderBB2 viewHolder) {
        view.setTag(item);
        view.setTag(R.id.pos, position);
        view.setTag(R.id.view_holder, viewHolder);
        view.setOnClickListener(this);
    }

    /**
     * Counts the selected options for the category's type; a missing map and an empty map both
     * give 0.
     */
    private int getSubHeaderSize(FilterOptionsCategoryBB2 filterOptionsCategory) {
        Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> map = plFilterViewModel.selectedFiltersValues.get(filterOptionsCategory.getType());
        if (map != null && !map.isEmpty()) {
            return map.size();
        } else {
            return 0;
        }
    }

    /**
     * Joins the selected option names in alphabetical order, and the TreeSet also drops duplicate
     * names. Example: selections Oats and Atta give "Atta, Oats", and no selections give an empty
     * string.
     */
    public CharSequence getSubHeaderText(FilterOptionsCategoryBB2 filterOptionsCategory) {
        Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> map = plFilterViewModel.selectedFiltersValues.get(filterOptionsCategory.getType());
        if (map != null && !map.isEmpty()) {
            SortedSet<String> sortedSet = new TreeSet<String>();
            for (FilterOptionsCategoryBB2.FilterOptionItemBB2 filterOptionItem : map.values()) {
                sortedSet.add(filterOptionItem.getFilterOptionItemName());
            }
            return TextUtils.join(", ", sortedSet);
        } else {
            return "";
        }
    }

    /**
     * The base collapse runs first. Then the collapsed category's options are re-sorted with
     * sortFilterOptionCategoryItems against that category's current selections.
     */
    @Override
    public void onParentListItemCollapsed(int parentPosition) {
        super.onParentListItemCollapsed(parentPosition);
        Object listItem = getListItem(parentPosition);
        if (listItem instanceof ParentWrapperBB2) {
            ParentWrapperBB2 parentWrapperBB2 = (ParentWrapperBB2) listItem;
            if (parentWrapperBB2.getParentListItem() instanceof FilterCategoryItemBB2) {
                FilterOptionsCategoryBB2 filterOptionCategory = ((FilterCategoryItemBB2) parentWrapperBB2.getParentListItem()).filterOptionCategory;
                ProductFilterFragmentBB2.sortFilterOptionCategoryItems(filterOptionCategory, plFilterViewModel.selectedFiltersValues.get(filterOptionCategory.getType()));
            }
        }
    }

    /**
     * Only ordinary category headers (type 0) pin; the Bought By You row, the options and the
     * rating rows scroll away.
     */
    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 0;
    }

    /**
     * Rating rows (type 3) use the holder constructor without a typeface, and other options get
     * the regular weight. Both choose the same _sdk or _bb2 layout.
     */
    @Override
    public FilterOptionItemViewHolderBB2 onCreateChildViewHolder(ViewGroup childViewGroup) {
        if ((Integer) childViewGroup.getTag(R.id.view_type) == 3) {
            if (SdkHelper.INSTANCE.isBB2Initialised(childViewGroup.getContext())) {
                return new FilterOptionItemViewHolderBB2(mLayoutInflater.inflate(R.layout.filter_list_item_sdk, childViewGroup, false));
            } else {
                return new FilterOptionItemViewHolderBB2(mLayoutInflater.inflate(R.layout.filter_list_item_bb2, childViewGroup, false));
            }
        } else {
            if (SdkHelper.INSTANCE.isBB2Initialised(childViewGroup.getContext())) {
                return new FilterOptionItemViewHolderBB2(mLayoutInflater.inflate(R.layout.filter_list_item_sdk, childViewGroup, false), novaRegular);
            } else {
                return new FilterOptionItemViewHolderBB2(mLayoutInflater.inflate(R.layout.filter_list_item_bb2, childViewGroup, false), novaRegular);
            }
        }
    }

    /**
     * Handles three cases. An ordinary option with a slug draws a check mark, a rating option with
     * a slug draws stars and a checkbox, and anything else is shown as HTML text through the
     * empty-search state.
     */
    @Override
    public void onBindChildViewHolder(FilterOptionItemViewHolderBB2 childOptionItemViewHolder, int position, Object item) {

        FilterOptionsCategoryBB2.FilterOptionItemBB2 childOptionItem = (FilterOptionsCategoryBB2.FilterOptionItemBB2) item;
        // Fails fast if the view model's selection map was never set, because every check below
        // reads it.
        if (plFilterViewModel.selectedFiltersValues == null) {
            throw new IllegalStateException("Selection callbacks not set");
        }
        if (childOptionItem.getFilterOptionItemSlug() != null && getItemViewType(position) == 1) {
            reset(childOptionItemViewHolder.filterOptionItemView, childOptionItemViewHolder.checkedDrawable);
            setOnClickListenerRating(childOptionItemViewHolder.filterOptionItemView, this, childOptionItemViewHolder);
            setFilterOptionText(childOptionItemViewHolder.filterOptionItemView, childOptionItem.getFilterOptionItemName());
            // The option's category is found by walking back to the nearest header. The option is
            // checked when its slug is a key in that category type's map. Example: a header at 3
            // and an option at 6 whose slug is in the map give a checked row.
            int parentPosition = getParentPosition(position);
            boolean isChecked = false;
            if (parentPosition != RecyclerView.NO_POSITION) {
                Object listItem = getListItem(parentPosition);
                if (!(listItem instanceof ParentWrapperBB2)) {
                    return;
                }
                ParentWrapperBB2 parentListItem = (ParentWrapperBB2) listItem;
                FilterCategoryItemBB2 filterCategoryItem = (FilterCategoryItemBB2) parentListItem.getParentListItem();
                String type = filterCategoryItem.filterOptionCategory.getType();
                Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> map = plFilterViewModel.selectedFiltersValues.get(type);

                if (map != null && map.containsKey(childOptionItem.getFilterOptionItemSlug())) {
                    isChecked = true;
                }
            }
            // Tags the text view with the adapter position, which setup later reads to find this
            // option again.
            setChecked(childOptionItemViewHolder.filterOptionItemView, isChecked, childOptionItemViewHolder.getAdapterPosition());
        } else if (childOptionItem.getFilterOptionItemSlug() != null && getItemViewType(position) == 3) {
            LoggerBB2.d("inside ChildViewHolder ", "bind");
            // The star image comes from the numeric slug. The click listener goes on the whole
            // rating row, and the checkbox only mirrors the state.
            setRatingImageResource(childOptionItemViewHolder.imageView, childOptionItem);
            setOnClickListenerRating(childOptionItemViewHolder.ratingView, this, childOptionItemViewHolder);
            int parentPosition = getParentPosition(position);
            boolean isChecked = false;
            if (parentPosition != RecyclerView.NO_POSITION) {
                Object listItem = getListItem(parentPosition);
                if (!(listItem instanceof ParentWrapperBB2)) {
                    return;
                }
                ParentWrapperBB2 parentListItem = (ParentWrapperBB2) listItem;
                FilterCategoryItemBB2 filterCategoryItem = (FilterCategoryItemBB2) parentListItem.getParentListItem();
                String type = filterCategoryItem.filterOptionCategory.getType();
                Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> map = plFilterViewModel.selectedFiltersValues.get(type);

                if (map != null && map.containsKey(childOptionItem.getFilterOptionItemSlug())) {
                    isChecked = true;
                }
            }
            // The pos tag lands on the rating row view, which receives the clicks, not on the
            // checkbox.
            setChecked(childOptionItemViewHolder.checkBox, isChecked, childOptionItemViewHolder.getAdapterPosition(), childOptionItemViewHolder.ratingView);
        } else {
            // Reached when the slug is null or the view type is neither 1 nor 3. The name is
            // parsed as HTML for display and also handed to the holder's empty-search state.
            setOnClickListenerRating(childOptionItemViewHolder.filterOptionItemView, this, childOptionItemViewHolder);
            setFilterOptionText(childOptionItemViewHolder.filterOptionItemView, Html.fromHtml(childOptionItem.getFilterOptionItemName()));

            String query = childOptionItem.getFilterOptionItemName();
            childOptionItemViewHolder.setEmptySearchState(query);
        }
    }


    /**
     * Parses the slug as an integer and picks a star image: 5 or more shows five stars, 4 four, 3
     * three, 2 two, and anything lower, including 0 and negatives, one star. Example: slug "4"
     * picks the four-star image. A non-numeric slug throws NumberFormatException.
     */
    private void setRatingImageResource(ImageView imageView, FilterOptionsCategoryBB2.FilterOptionItemBB2 item) {
        int rate = Integer.parseInt(item.getFilterOptionItemSlug());
        if (rate >= 5) {
            imageView.setImageResource(R.drawable.filter_rating_5stars);
        } else if (rate >= 4) {
            imageView.setImageResource(R.drawable.filter_rating_4stars);
        } else if (rate >= 3) {
            imageView.setImageResource(R.drawable.filter_rating_3stars);
        } else if (rate >= 2) {
            imageView.setImageResource(R.drawable.filter_rating_2stars);
        } else {
            imageView.setImageResource(R.drawable.filter_rating_1star);
        }
    }


    /**
     * The search button and area hide the inline area and pass the category and its position to
     * the search callback. Option and rating rows go to setup, and the checkable Bought By You row
     * flips the tab type.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_category_search_btn || id == R.id.search_area) {
            // Requires the tags set by setClickListener; without a callback, or with a
            // non-category tag, the tap does nothing.
            if (searchCallback != null && v.getTag() instanceof FilterCategoryItemBB2) {
                FilterCategoryItemBB2 tag = (FilterCategoryItemBB2) v.getTag();
                int position = (int) v.getTag(R.id.pos);
                ((FilterCategoryItemViewHolderBB2) v.getTag(R.id.view_holder)).searchArea.setVisibility(View.GONE);
                searchCallback.onSearchRequested(tag, position);
            }
        } else if (id == R.id.filter_item) {
            setup(v, false);
        } else if (id == R.id.rating_filter_list_item) {
            setup(v, true);
        } else if (id == R.id.filter_parent_checkbox) {
            // Only the Bought By You holder is tagged onto this view. The pos tag read next was
            // stored by setChecked during binding.
            if (!(v.getTag() instanceof BBYCategoryItemViewHolderBB2)) return;
            int BBYParentPosition = (int) v.getTag(R.id.pos);
            Object listItem = getListItem(BBYParentPosition);
            FilterCategoryItemBB2 filterCategoryViewHolder = null;

            if (listItem instanceof ParentWrapperBB2) {
                ParentWrapperBB2 parentWrapperBB2 = (ParentWrapperBB2) listItem;
                filterCategoryViewHolder = (FilterCategoryItemBB2) parentWrapperBB2.getParentListItem();
            }
            if (filterCategoryViewHolder == null) return;
            // Flips between "bby" and "all", pushes the new value to the view model and rebinds
            // the row so its check mark follows. Example: "BBY" becomes "all", which unchecks the
            // row on rebind. An empty tab type leaves everything unchanged.
            if (!TextUtils.isEmpty(mtabType)) {
                if (mtabType.equalsIgnoreCase("bby")) {
                    mtabType = "all";
                } else {
                    mtabType = "bby";
                }
                plFilterViewModel.setTabType(mtabType);
                notifyParentItemChanged(BBYParentPosition);
            }
        }
    }

    /**
     * Toggles one option's selection in the view model map and redraws the affected rows. The
     * clicked view must carry its holder as the plain tag and its list position in pos; otherwise,
     * or when the option or its header can't be found, nothing changes. Every completed toggle
     * then asks the view model for a fresh product count.
     */
    public void setup(View v, boolean isRatingFilter) {
        if (!(v.getTag() instanceof FilterOptionItemViewHolderBB2)) {
            return;
        }
        FilterOptionItemViewHolderBB2 viewHolder = (FilterOptionItemViewHolderBB2) v.getTag();
        int position = (int) v.getTag(R.id.pos);
        Object childObject = getListItem(position);
        FilterOptionsCategoryBB2.FilterOptionItemBB2 childItem = null;
        if (childObject instanceof FilterOptionsCategoryBB2.FilterOptionItemBB2) {
            childItem = (FilterOptionsCategoryBB2.FilterOptionItemBB2) childObject;
        }
        if (childItem == null || childItem.getFilterOptionItemSlug() == null) {
            return;
        }
        String filterOptionSlug = childItem.getFilterOptionItemSlug();
        int parentPosition = getParentPosition(position);
        if (parentPosition == RecyclerView.NO_POSITION) {
            return;
        }

        FilterCategoryItemBB2 filterCategoryItem = (FilterCategoryItemBB2) ((ParentWrapperBB2) getListItem(parentPosition)).getParentListItem();
        if (!(getListItem(parentPosition) instanceof ParentWrapperBB2)) {
            return;
        }
        boolean isSingleChoiceSelection = false;
        String categoryType = filterCategoryItem.filterOptionCategory.getType();
        Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2> map = plFilterViewModel.selectedFiltersValues.get(categoryType);
        // First selection in this category: create its map keyed by option slug and check the row.
        if (map == null) {
            map = new HashMap<>();
            map.put(filterOptionSlug, childItem);
            plFilterViewModel.selectedFiltersValues.put(categoryType, map);
            if (isRatingFilter)
                setChecked(viewHolder.checkBox, true, viewHolder.getAdapterPosition(), viewHolder.ratingView);
            else
                setChecked(viewHolder.filterOptionItemView, true, viewHolder.getAdapterPosition());
        } else {
            // Tapping a selected option deselects it; the entry is removed, but the now-empty map
            // stays in place for later taps.
            if (map.containsKey(filterOptionSlug)) {

                if (isRatingFilter)
                    setChecked(viewHolder.checkBox, false, viewHolder.getAdapterPosition(), viewHolder.ratingView);
                else
                    setChecked(viewHolder.filterOptionItemView, false, viewHolder.getAdapterPosition());
                map.remove(filterOptionSlug);
            } else {
                // The category already has selections. Multi-select categories simply add the new
                // option, while single-choice ones first drop the previous choice.
                if (!map.isEmpty()) {
                    if (!filterCategoryItem.filterOptionCategory.getFilterMultiSelect()) {
                        isSingleChoiceSelection = true;
                    }
                    LoggerBB2.d("insidevaluesnotempty", "isSingleChoice " + isSingleChoiceSelection);
                    // If the type of filter is single choice then remove the existing value
                    if (isSingleChoiceSelection) {
                        // Scans the category's options with a 1-based counter to find the old
                        // choice and the tapped one. It then refreshes the header and the rows at
                        // the header position plus each index, relying on the options following
                        // the header in order. Example: with the header at 5, the old choice
                        // second and the tapped option fourth, rows 7 and 9 are refreshed.
                        int existingItemIndex = 0, currentItemIndex = 0;
                        int currentIndex = 1;
                        for (FilterOptionsCategoryBB2.FilterOptionItemBB2 filterItem : filterCategoryItem.filterOptionCategory.getFilterOptionItems()) {
                            if (map.containsKey(filterItem.getFilterOptionItemSlug())) {
                                existingItemIndex = currentIndex;
                            } else if (filterOptionSlug.equals(filterItem.getFilterOptionItemSlug())) {
                                currentItemIndex = currentIndex;
                            }
                            currentIndex++;
                        }
                        map.clear();
                        notifyItemChanged(parentPosition);
                        notifyItemChanged(currentItemIndex + parentPosition);
                        notifyItemChanged(existingItemIndex + parentPosition);

                    }
                    if (isRatingFilter)
                        setChecked(viewHolder.checkBox, true, viewHolder.getAdapterPosition(), viewHolder.ratingView);
                    else
                        setChecked(viewHolder.filterOptionItemView, true, viewHolder.getAdapterPosition());
                    // notifyItemChanged only schedules rebinding, so the rows rebind after this
                    // put and see the new choice in the map.
                    map.put(filterOptionSlug, childItem);
                } else {
                    if (isRatingFilter)
                        setChecked(viewHolder.checkBox, true, viewHolder.getAdapterPosition(), viewHolder.ratingView);
                    else
                        setChecked(viewHolder.filterOptionItemView, true, viewHolder.getAdapterPosition());
                    map.put(filterOptionSlug, childItem);
                }

            }
        }
        plFilterViewModel.getProductCountFromApi();
        // Single-choice swaps already refreshed their rows above, so this refresh of the header,
        // the option row and the decorator's header runs only on the other paths.
        if (!isSingleChoiceSelection) {
            notifyItemChanged(parentPosition);
            notifyItemChanged(position);
            headerFooterDecorator.notifyHeaderItemChange(parentPosition);
        }
    }


    /**
     * Restores an option row to its unchecked look before binding. The holder's drawable goes on
     * the right, the text aligns to the start and centres vertically, and the unchecked mark
     * matches the SdkHelper branch.
     */
    public void reset(AppCompatCheckedTextView filterItem, Drawable checkedDrawable) {
        filterItem.setCompoundDrawables(null, null, checkedDrawable, null);
        filterItem.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        if (SdkHelper.INSTANCE.isBB2Initialised(filterItem.getContext())) {
            filterItem.setCheckMarkDrawable(R.drawable.radio_unchecked_sdk);
        } else {
            filterItem.setCheckMarkDrawable(R.drawable.ic_checkbox_unchecked);
        }
    }

    /**
     * Despite the parameter name, callers pass the row's adapter position. It is stored in the pos
     * tag that setup and onClick read back when this view is clicked.
     */
    public void setChecked(AppCompatCheckedTextView filterText, boolean checked, int parentPosition) {
        filterText.setChecked(checked);
        filterText.setTag(R.id.pos, parentPosition);
        if (checked) {
            if (SdkHelper.INSTANCE.isBB2Initialised(filterText.getContext())) {
                filterText.setCheckMarkDrawable(R.drawable.radio_checked_sdk);
            } else {
                filterText.setCheckMarkDrawable(R.drawable.ic_checkbox_selected);
            }

        } else {
            if (SdkHelper.INSTANCE.isBB2Initialised(filterText.getContext())) {
                filterText.setCheckMarkDrawable(R.drawable.radio_unchecked_sdk);
            } else {
                filterText.setCheckMarkDrawable(R.drawable.ic_checkbox_unchecked);
            }
        }
    }

    /**
     * Same as the text-view overload but for the rating checkbox. The pos tag goes on the given
     * row view, where the click listener sits.
     */
    public void setChecked(CheckBox checkBox, boolean checked, int parentPosition, View viewHolder) {
        if (checked) {
            if (SdkHelper.INSTANCE.isBB2Initialised(checkBox.getContext())) {
                checkBox.setButtonDrawable(R.drawable.radio_checked_sdk);
            } else {
                checkBox.setButtonDrawable(R.drawable.ic_checkbox_selected);
            }

        } else {
            if (SdkHelper.INSTANCE.isBB2Initialised(checkBox.getContext())) {
                checkBox.setButtonDrawable(R.drawable.radio_unchecked_sdk);
            } else {
                checkBox.setButtonDrawable(R.drawable.ic_checkbox_unchecked);
            }
        }
        checkBox.setChecked(checked);
        viewHolder.setTag(R.id.pos, parentPosition);
    }

    public void setFilterOptionText(AppCompatCheckedTextView filterText, CharSequence text) {
        filterText.setText(text);
    }

    /**
     * Used for every option row, not only ratings; the holder stored as the plain tag is what
     * setup and onClick cast back.
     */
    public void setOnClickListenerRating(View view, View.OnClickListener listener, RecyclerView.ViewHolder viewHolder) {
        view.setOnClickListener(listener);
        view.setTag(viewHolder);
    }

    /**
     * Walks backwards from the given position to the nearest header and returns its position, or
     * NO_POSITION if there is none. A header's own position returns itself. Example: with headers
     * at 0 and 3, position 6 checks 6, 5 and 4, then stops at 3.
     */
    private int getParentPosition(int childPosition) {
        if (childPosition > getItemCount()) {
            return RecyclerView.NO_POSITION;
        }
        while (childPosition >= 0) {

            Object listItem = getListItem(childPosition);

            if (listItem instanceof ParentWrapperBB2) {
                return childPosition;
            }
            childPosition--;
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * Looks up or creates the filter for this category's type and starts it. android.widget.Filter
     * runs performFiltering on a worker thread and publishResults on the main thread, so results
     * arrive asynchronously.
     */
    public void filter(FilterCategoryItemBB2 filterCategoryItem, CharSequence searchQuery) {
        String filterCategory = filterCategoryItem.filterOptionCategory.getType();
        CategorySearchFilter categorySearchFilter = searchFiltersCache.get(filterCategory);

        if (categorySearchFilter == null) {
            searchFiltersCache.put(filterCategory, categorySearchFilter = new CategorySearchFilter(filterCategoryItem));
        }
        categorySearchFilter.filter(searchQuery);
    }

    /**
     * Passed to category holders when they are created, so it must be set before the first header
     * is inflated.
     */
    public void setExpansionCloseCallback(ExpansionCloseCallbackBB2 expansionCloseCallback) {
        this.expansionCloseCallback = expansionCloseCallback;
    }

    public void setSelectedFiltersValues(HashMap<String, Map<String, FilterOptionsCategoryBB2.FilterOptionItemBB2>> selectedFiltersValues) {
        this.selectedFiltersValues = selectedFiltersValues;
    }

    /**
     * Filters one category's options by prefix and replaces that category's visible children with
     * the result. As an inner class it reads and notifies the enclosing adapter's list.
     */
    public class CategorySearchFilter extends Filter {
        public FilterCategoryItemBB2 filterCategoryItem;

        public CategorySearchFilter(@NonNull FilterCategoryItemBB2 filterCategoryItem) {
            this.filterCategoryItem = filterCategoryItem;
        }

        /**
         * A null or empty query returns FilterResults with no values. Otherwise an option matches
         * when its lowercased name, or any space-separated word of it, starts with the lowercased
         * query, and each option is added at most once. Example: "ric" matches "Basmati Rice"
         * through its second word, but not "Price Saver".
         */
        @Override
        public FilterResults performFiltering(CharSequence search) {
            FilterResults results = new FilterResults();

            if (search != null && search.length() != 0) {
                ArrayList<FilterOptionsCategoryBB2.FilterOptionItemBB2> result = new ArrayList<>();
                String searchQuery = search.toString().toLowerCase();

                for (FilterOptionsCategoryBB2.FilterOptionItemBB2 item : filterCategoryItem.filterOptionCategory.getFilterOptionItems()) {
                    String currentItemText = item.getFilterOptionItemName().toLowerCase();

                    if (currentItemText.startsWith(searchQuery)) {
                        result.add(item);
                    } else {
                        String[] words = currentItemText.split(" ");

                        for (String word : words) {
                            if (word.startsWith(searchQuery)) {
                                result.add(item);
                                break;
                            }
                        }
                    }
                }

                results.values = result;
                results.count = result.size();
            }

            return results;
        }


        /**
         * Chooses the children to show: null for an empty query, a single empty-state item when a
         * non-empty query matched nothing, and the matches otherwise. It then removes the
         * category's current children and inserts the new ones.
         */
        @Override
        public void publishResults(CharSequence search, FilterResults results) {
            List<FilterOptionsCategoryBB2.FilterOptionItemBB2> searchItems = null;

            if (search != null && search.length() > 0) {
                if (results.count == 0) {
                    FilterOptionsCategoryBB2.FilterOptionItemBB2 emptyStateItem = new FilterOptionsCategoryBB2.FilterOptionItemBB2();

                    // Drops one trailing lowercase "s" for the message. Example: "Brands" becomes
                    // "Brand", and "Brand" stays as it is.
                    categoryItem = filterCategoryItem.getDisplayName();

                    if (categoryItem.endsWith("s")) {
                        categoryItem = categoryItem.substring(0, categoryItem.length() - 1);
                    }
                    String searchText = AppContextInfo.getInstance().getAppContext().getString(R.string.empty_flt_cat_search_result_format, categoryItem, search.toString());
                    emptyStateItem.setFilterOptionItemName(searchText);
                    searchItems = Collections.singletonList(emptyStateItem);
                } else {
                    searchItems = (List<FilterOptionsCategoryBB2.FilterOptionItemBB2>) results.values;
                }
            }

            // Finds the category's header in the flat list by equality; if it is absent, the index
            // ends at the list size.
            int categoryItemIndex = 0;
            int itemCount = mItemList.size();
            try {
                for (; categoryItemIndex < itemCount; categoryItemIndex++) {
                    Object listItem = mItemList.get(categoryItemIndex);
                    if (listItem instanceof ParentWrapperBB2 && ((ParentWrapperBB2) listItem).getParentListItem().equals(filterCategoryItem)) {
                        break;
                    }
                }

                // Removal is notified before the children are swapped so the count matches what
                // the list held; an empty child list skips the removal.
                if (categoryItemIndex < itemCount && !filterCategoryItem.getChildItemList().isEmpty()) {
                    notifyChildItemRangeRemoved(categoryItemIndex, 0, filterCategoryItem.getChildItemList().size());
                }
                filterCategoryItem.setFilteredChildren(searchItems);
                notifyChildItemRangeInserted(categoryItemIndex, 0, filterCategoryItem.getChildItemList().size());

                // A null query, as when search is cleared, also resets the decorator and rebinds
                // the header row; an empty string does not take this path.
                if (search == null && categoryItemIndex >= 0 && categoryItemIndex < itemCount) {
                    if (headerFooterDecorator != null) {
                        headerFooterDecorator.reset();
                    }
                    notifyItemChanged(categoryItemIndex);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
    }


    /**
     * Must be set before any toggle in setup that isn't a single-choice swap, because setup calls
     * it without a null check; publishResults does check it for null.
     */
    public void setHeaderFooterDecorator(HeaderFooterDecoratorBB2 headerFooterDecorator) {
        this.headerFooterDecorator = headerFooterDecorator;
    }
}
