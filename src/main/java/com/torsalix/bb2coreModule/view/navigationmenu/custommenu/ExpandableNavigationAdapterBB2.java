/*
 * Builds the rows of an expandable navigation menu in a RecyclerView and keeps the nearest group
 * header pinned above the list while it scrolls. The adapter gives each position one of two view
 * types: 0 for parent rows, which arrive wrapped in ParentWrapperBB2, and 1 for child rows. Parent
 * rows are bound from either category data or dynamic-menu data. Each row gets view tags (menu
 * type, title, destination, heading, position) and one shared click listener. The highlighted
 * entry is a title stored in selectedCategoryString, and any row whose title matches it, ignoring
 * spaces and case, is marked pressed when it is bound. The nested decorator receives the first and
 * last visible positions through its listener callbacks and then, in onDrawOver, binds a separate
 * view holder into the supplied header or footer container. Expand and collapse taps on the pinned
 * copy are passed back to the adapter at the pinned position.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.custommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.delegate.NavigationSelectedValueAwareBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.PinnedHeaderFooterDecoratorBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.adapter.ExpandableRecyclerAdapter;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.adapter.PinnedAdapterBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentListItem;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentWrapperBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.viewholder.ParentViewHolderBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.NavigationMenuCallbackBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.OnNavigationMenuClickListenerBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.MenuCategoryBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuDataItem;

import java.util.List;

/**
 * Implements PinnedAdapterBB2 so the decorator can ask which view types stay pinned, and
 * NavigationSelectedValueAwareBB2 so the highlighted entry can be pushed in from outside.
 */
public class ExpandableNavigationAdapterBB2 extends
        ExpandableRecyclerAdapter<NavigationParentItemHolderBB2, NavigationChildItemHolder> implements
        PinnedAdapterBB2, NavigationSelectedValueAwareBB2 {

    /**
     * View type for which onCreateViewHolder inflates the version footer instead of delegating to
     * the base adapter.
     */
    private static final int TYPE_FOOTER = 2;
    private LayoutInflater mInflater;
    private OnNavigationMenuClickListenerBB2 onNavigationMenuClickListener;
    private NavigationMenuCallbackBB2 navigationMenuCallback;
    /**
     * Title of the highlighted entry; while it is null or empty no row is marked pressed, because
     * every selection check requires it to be non-empty.
     */
    private String selectedCategoryString;
    private Context context;
    /**
     * Loaded once in the constructor. The medium face marks rows that open their group as a
     * separate entry (tree level -1 or expand behavior 2), and the regular face is used for the
     * rest.
     */
    private final Typeface novaRegular;
    private final Typeface novaMedium;
    /**
     * Dot-separated path that starts at "menu" and grows through appendItemNavigationContextPath.
     */
    private String itemNavigationContextPath;
    private String itemNavigationPath;
    private int expandOnAttachPosition = -1;

    public ExpandableNavigationAdapterBB2(Context context, @NonNull List<? extends ParentListItem> items,
                                          NavigationMenuCallbackBB2 navigationMenuCallback, String itemNavigationContextPath) {
        super(items);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // One listener instance, built with this adapter, is attached to every parent row at bind
        // time and handed to every child holder.
        onNavigationMenuClickListener = new OnNavigationMenuClickListenerBB2(context,this, true);
        this.navigationMenuCallback = navigationMenuCallback;
        // The field is still null at this point, so only the argument decides the result: an empty
        // or null argument gives "menu", and anything else is stored as given.
        if(TextUtils.isEmpty(itemNavigationContextPath) && TextUtils.isEmpty(this.itemNavigationContextPath)){
            resetItemNavigationContextPath();
        }else{
            if(!TextUtils.isEmpty(itemNavigationContextPath))
                this.itemNavigationContextPath = itemNavigationContextPath;
        }
        novaRegular = FontHelperBB2.getTypeface(this.context, 0);
        novaMedium = FontHelperBB2.getTypeface(this.context, 3);
    }

    /**
     * An empty or null path resets to "menu" instead of appending. Otherwise a missing base is
     * restored first and the segment is joined with a dot, for example "menu" then "offers" gives
     * "menu.offers", and a further "daily" gives "menu.offers.daily".
     */
    public void appendItemNavigationContextPath(String path){
        if(TextUtils.isEmpty(path)){
            resetItemNavigationContextPath();
        }else{
            if(TextUtils.isEmpty(this.itemNavigationContextPath)){
                resetItemNavigationContextPath();
            }
            this.itemNavigationContextPath = this.itemNavigationContextPath.concat(".").concat(path);
        }

    }

    public void resetItemNavigationContextPath(){
        this.itemNavigationContextPath = "menu";
    }

    /**
     * A null list entry throws at layout time, so a bad list shows up immediately rather than as a
     * blank row; every non-null entry that is not a wrapped parent counts as a child.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getListItem(position);
        if (item instanceof ParentWrapperBB2) {
            return 0;
        } else if (item == null) {
            throw new IllegalStateException("Null object added");
        } else {
            return 1;
        }
    }

    /**
     * Only parent rows (type 0) qualify, so the decorator pins group headers and never child rows.
     */
    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row shows the app version from AppContextInfo; every other holder is left to
        // the base adapter.
        if (holder instanceof NavigationMenuFooterHolderBB2) {
            ((NavigationMenuFooterHolderBB2) holder).textView.setText(String.format("Version %s", AppContextInfo.getInstance().getAppVersion()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            final View view = mInflater.inflate(R.layout.navigation_menu_footer, parent, false);
            return new NavigationMenuFooterHolderBB2(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void setSelectedNavigationCategory(String highlightedCategory) {
        this.selectedCategoryString = highlightedCategory;
        notifyDataSetChanged();
    }

    @Override
    public void onBindChildViewHolder(NavigationChildItemHolder holder, int position, Object childListItem) {
        MenuCategoryBB2 categoryDataItem = null;
        DynamicMenuDataItem dynamicMenuDataItem = null;
        if (childListItem instanceof NavigationMenuItemBB2) {
            NavigationMenuItemBB2 menuItem = (NavigationMenuItemBB2) childListItem;
            categoryDataItem = menuItem.getCategoryDataItem();
            dynamicMenuDataItem = menuItem.getDynamicMenuDataItem();
            if (dynamicMenuDataItem != null) {
                dynamicMenuDataItem.setParentHeading(menuItem.getParentMenuGroupTitle());
            }
        } else if (childListItem instanceof DynamicMenuDataItem) {
            dynamicMenuDataItem = (DynamicMenuDataItem) childListItem;
        }
        bindMenuItemData(dynamicMenuDataItem, holder.titleTextView, holder.subTitleTextView, holder.txtNew,
                holder.itemView, position, categoryDataItem);
    }

    @Override
    public void onBindParentViewHolder(NavigationParentItemHolderBB2 holder, int position, ParentListItem nParentItem) {
        if (nParentItem instanceof NavigationMenuItemBB2) {
            NavigationMenuItemBB2 menuItem = (NavigationMenuItemBB2) nParentItem;
            DynamicMenuDataItem dynamicMenuDataItem = menuItem.getDynamicMenuDataItem();
            // A category group header. Tree level -1 tags the row as menu_type 2 and gives it the
            // shared click listener, while level 0 expands inline on click; any other level only
            // sets the title, heading tag and arrow.
            if (menuItem.getCategoryDataItem() != null && menuItem.getMenuItemType().equals("catMenuGroup")) {
                final MenuCategoryBB2 categoryDataItem = menuItem.getCategoryDataItem();
                holder.titleTextView.setText(categoryDataItem.getCategoryName());
                holder.mParentDropDownArrow.setVisibility(View.VISIBLE);
                holder.itemView.setTag(R.id.dynamicmenugroup_listheading, categoryDataItem.getCategoryName());
                if (holder.txtNew != null) {
                    holder.txtNew.setVisibility(View.GONE);
                }

                // Same tag set as expand behavior 2 below: menu_type 2 with the child list,
                // heading, callback and position, plus the medium face and the alternate arrow
                // icon.
                if (categoryDataItem.getCategoryTreeLevel() == -1) {
                    holder.mParentDropDownArrow.setImageResource(R.drawable.new_screen_arrow);
                    holder.itemView.setTag(R.id.navigation_callback, navigationMenuCallback);
                    holder.itemView.setTag(R.id.menu_type, 2);
                    holder.itemView.setTag(R.id.dynamicmenugroup_list, menuItem.getChildItemList());
                    holder.titleTextView.setTypeface(novaMedium);
                    holder.itemView.setTag(R.id.sectionItemPos, position);
                    holder.itemView.setTag(R.id.dynamicmenugroup_listheading, categoryDataItem.getCategoryName());
                    holder.itemView.setOnClickListener(onNavigationMenuClickListener);
                }else if (categoryDataItem.getCategoryTreeLevel() == 0) {
                    // Inline expansion: the child list is still tagged, but no click listener is
                    // attached here.
                    holder.enableClickToExpand(true);
                    holder.titleTextView.setTypeface(novaRegular);
                    holder.itemView.setTag(R.id.dynamicmenugroup_list, menuItem.getChildItemList());
                    if (holder.isExpanded()) {
                        holder.setExpanded(true);
                    } else {
                        holder.setExpanded(false);
                    }
                }


            } else if (menuItem.getCategoryDataItem() != null && menuItem.getMenuItemType().equals("catMenuItem")) {
                final MenuCategoryBB2 categoryDataItem = menuItem.getCategoryDataItem();
                holder.itemView.setTag(R.id.menu_type, 1);
                holder.itemView.setTag(R.id.dynamicmenugroup_listheading,"Title");
                holder.itemView.setTag(R.id.destination_info,categoryDataItem.catDestinationInfo);
                holder.itemView.setTag(R.id.menu_title, categoryDataItem.getCategoryName());
                holder.itemView.setTag(R.id.sectionItemPos, position);
                holder.itemView.setOnClickListener(onNavigationMenuClickListener);
                holder.mParentDropDownArrow.setVisibility(View.INVISIBLE);
                holder.titleTextView.setTypeface(novaRegular);
                holder.txtNew.setVisibility(View.GONE);
            } else if (dynamicMenuDataItem != null && !TextUtils.isEmpty(dynamicMenuDataItem.getTitle()) &&
                    !TextUtils.isEmpty(dynamicMenuDataItem.getSubMenuId())) {
                if (holder.txtNew != null) {
                    holder.txtNew.setVisibility(TextUtils.isEmpty(dynamicMenuDataItem.getAnnotation()) ? View.INVISIBLE : View.VISIBLE);
                    if (holder.txtNew.getVisibility() == View.VISIBLE) {
                        holder.txtNew.setText(dynamicMenuDataItem.getAnnotation());
                    }
                }
                holder.titleTextView.setText(dynamicMenuDataItem.getTitle());
                if (holder.subTitleTextView != null) {
                    if (!TextUtils.isEmpty(dynamicMenuDataItem.getDescription())) {
                        holder.subTitleTextView.setVisibility(View.VISIBLE);
                        holder.subTitleTextView.setText(dynamicMenuDataItem.getDescription());
                    } else {
                        holder.subTitleTextView.setVisibility(View.GONE);
                    }
                }
                holder.mParentDropDownArrow.setVisibility(View.VISIBLE);
                // Expand behavior 1 expands inline, and 2 disables in-place expansion and tags the
                // row like a level -1 category; for any other value only the text, badge and arrow
                // are set.
                if (dynamicMenuDataItem.getExpandBehavior() == 1) {
                    holder.enableClickToExpand(true);
                    holder.titleTextView.setTypeface(novaRegular);
                    if (holder.isExpanded()) {
                        holder.setExpanded(true);
                    } else {
                        holder.setExpanded(false);
                    }
                } else if (dynamicMenuDataItem.getExpandBehavior() == 2) {
                    holder.enableClickToExpand(false);
                    holder.itemView.setTag(R.id.menu_type, 2);
                    holder.itemView.setTag(R.id.dynamicmenugroup_list, menuItem.getChildItemList());
                    holder.itemView.setTag(R.id.dynamicmenugroup_listheading, dynamicMenuDataItem.getTitle());
                    holder.itemView.setTag(R.id.navigation_callback, navigationMenuCallback);
                    holder.itemView.setTag(R.id.sectionItemPos, position);
                    holder.itemView.setOnClickListener(onNavigationMenuClickListener);
                    holder.titleTextView.setTypeface(novaMedium);
                    holder.mParentDropDownArrow.setImageResource(R.drawable.new_screen_arrow);
                }
            } else if (dynamicMenuDataItem != null && !TextUtils.isEmpty(dynamicMenuDataItem.getTitle()) &&
                    TextUtils.isEmpty(dynamicMenuDataItem.getSubMenuId())) {
                if (holder.txtNew != null) {
                    holder.txtNew.setVisibility(TextUtils.isEmpty(dynamicMenuDataItem.getAnnotation()) ? View.INVISIBLE : View.VISIBLE);
                    if (holder.txtNew.getVisibility() == View.VISIBLE) {
                        holder.txtNew.setText(dynamicMenuDataItem.getAnnotation());
                    }
                }
                holder.itemView.setTag(R.id.menu_type, 1);
                holder.itemView.setTag(R.id.dynamicmenugroup_listheading, null);
                holder.itemView.setTag(R.id.destination_info, dynamicMenuDataItem.getDestinationInfo());
                holder.itemView.setTag(R.id.menu_title, dynamicMenuDataItem.getTitle());
                holder.itemView.setTag(R.id.sectionItemPos, position);
                holder.itemView.setOnClickListener(onNavigationMenuClickListener);
                holder.mParentDropDownArrow.setVisibility(View.INVISIBLE);
                holder.titleTextView.setTypeface(novaRegular);
            }
            // Runs after every branch, so a dynamic title always wins over anything set above; for
            // category rows the dynamic item is null and the title from the branch stays.
            if (dynamicMenuDataItem != null && !TextUtils.isEmpty(dynamicMenuDataItem.getTitle())) {
                holder.titleTextView.setText(dynamicMenuDataItem.getTitle());
            }

            // For category rows this hides the subtitle, and for dynamic rows it repeats the
            // earlier subtitle handling with the same result.
            if (holder.subTitleTextView != null) {
                if (dynamicMenuDataItem != null && !TextUtils.isEmpty(dynamicMenuDataItem.getDescription())) {
                    holder.subTitleTextView.setVisibility(View.VISIBLE);
                    holder.subTitleTextView.setText(dynamicMenuDataItem.getDescription());
                } else {
                    holder.subTitleTextView.setVisibility(View.GONE);
                }
            }
        } else if (nParentItem instanceof DynamicMenuDataItem) {
            DynamicMenuDataItem dynamicMenuData = (DynamicMenuDataItem) nParentItem;
            if (holder.txtNew != null) {
                holder.txtNew.setVisibility(TextUtils.isEmpty(dynamicMenuData.getAnnotation()) ? View.INVISIBLE : View.VISIBLE);
                if (holder.txtNew.getVisibility() == View.VISIBLE) {
                    holder.txtNew.setText(dynamicMenuData.getAnnotation());
                }
            }
            holder.removeMainItemClickToExpand();
            holder.itemView.setTag(R.id.menu_type, 1);
            holder.itemView.setTag(R.id.dynamicmenugroup_listheading, null);
            holder.itemView.setTag(R.id.destination_info, dynamicMenuData.getDestinationInfo());
            holder.itemView.setTag(R.id.menu_title, dynamicMenuData.getTitle());
            holder.itemView.setTag(R.id.sectionItemPos, position);
            holder.itemView.setOnClickListener(onNavigationMenuClickListener);
            holder.titleTextView.setText(dynamicMenuData.getTitle());
            if (!TextUtils.isEmpty(dynamicMenuData.getDescription())) {
                holder.subTitleTextView.setVisibility(View.VISIBLE);
                holder.subTitleTextView.setText(dynamicMenuData.getDescription());
            } else {
                holder.subTitleTextView.setVisibility(View.GONE);
            }
            // bindMenuItemData below repeats the same comparison through isSelected, so both calls
            // agree on the pressed state.
            if (getSelectionComparisonStatus(selectedCategoryString, dynamicMenuData)) {
                holder.parent_layout.setPressed(true);
            } else {
                holder.parent_layout.setPressed(false);
            }
            holder.mParentDropDownArrow.setVisibility(View.INVISIBLE);
            bindMenuItemData(dynamicMenuData, holder.titleTextView, holder.subTitleTextView, holder.txtNew, holder.itemView, position, null);
        }
    }

    /**
     * Category data takes precedence: when it is given, the title and tags come from it and the
     * badge is hidden. Otherwise a dynamic item with a non-empty title supplies the title, badge,
     * subtitle and tags, including its parent heading. With neither, the title is hidden, and the
     * subtitle and badge are hidden only when both views exist.
     */
    private void bindMenuItemData(DynamicMenuDataItem dynamicMenuDataItem, TextView titleItem, TextView subTitleItem, TextView annotationTextView,
                                  View rootView, int position, MenuCategoryBB2 menuCategoryBB2) {
        titleItem.setVisibility(View.VISIBLE);
        if (menuCategoryBB2 != null) {
            titleItem.setText(menuCategoryBB2.getCategoryName());
            rootView.setTag(R.id.menu_type, 1);
            rootView.setTag(R.id.menu_title, menuCategoryBB2.getCategoryName());
            rootView.setTag(R.id.destination_info, menuCategoryBB2.catDestinationInfo);
            if (annotationTextView != null) {
                annotationTextView.setVisibility(View.GONE);
            }
            rootView.setTag(R.id.sectionItemPos, position);
        } else if (dynamicMenuDataItem != null && !TextUtils.isEmpty(dynamicMenuDataItem.getTitle())) {
            if (annotationTextView != null) {
                if (!TextUtils.isEmpty(dynamicMenuDataItem.getAnnotation())) {
                    annotationTextView.setVisibility(View.VISIBLE);
                    annotationTextView.setText(dynamicMenuDataItem.getAnnotation());
                } else {
                    annotationTextView.setVisibility(View.GONE);
                }
            }
            titleItem.setText(dynamicMenuDataItem.getTitle());
            rootView.setTag(R.id.menu_type, 1);
            rootView.setTag(R.id.menu_title, dynamicMenuDataItem.getTitle());
            rootView.setTag(R.id.dynamicmenugroup_listheading, dynamicMenuDataItem.getParentHeading());
            rootView.setTag(R.id.destination_info, dynamicMenuDataItem.getDestinationInfo());
            rootView.setTag(R.id.sectionItemPos, position);
            if (subTitleItem != null) {
                if (!TextUtils.isEmpty(dynamicMenuDataItem.getDescription())) {
                    subTitleItem.setVisibility(View.VISIBLE);
                    subTitleItem.setText(dynamicMenuDataItem.getDescription());
                } else {
                    subTitleItem.setVisibility(View.GONE);
                }
            }
        } else {
            titleItem.setVisibility(View.GONE);
            if (subTitleItem != null && annotationTextView != null) {
                subTitleItem.setVisibility(View.GONE);
                annotationTextView.setVisibility(View.GONE);
            }
        }
        // First pass sets pressed from the dynamic match alone.
        if (isSelected(dynamicMenuDataItem)) {
            rootView.setPressed(true);
        } else {
            rootView.setPressed(false);
        }
        // A category match forces pressed, and the else-if keeps a dynamic match from being
        // cleared. For example, with selection "Fruits Veg" and category "fruits veg", the row is
        // pressed even when the dynamic item is null.
        if (isSelected(menuCategoryBB2)) {
            rootView.setPressed(true);
        } else if (!isSelected(dynamicMenuDataItem)) {
            rootView.setPressed(false);
        }
        // Applied unconditionally, so every row bound through this method ends up with the regular
        // face.
        titleItem.setTypeface(novaRegular);
    }

    /**
     * Removes only space characters and ignores case, so "Fruits & Veg" matches "fruits&veg" but
     * not "Fruits-Veg". An empty title or empty highlight gives false. The only caller passes a
     * non-null item.
     */
    private boolean getSelectionComparisonStatus(String highlightedCategory, DynamicMenuDataItem dynamicMenuDataItem) {
        if (!TextUtils.isEmpty(dynamicMenuDataItem.getTitle()) && !TextUtils.isEmpty(highlightedCategory)) {
            return dynamicMenuDataItem.getTitle().replaceAll(" ", "")
                    .equalsIgnoreCase(highlightedCategory.replaceAll(" ", ""));
        }
        return false;
    }

    /**
     * Same rule as getSelectionComparisonStatus, read against the stored selection, and null-safe
     * for the item.
     */
    private boolean isSelected(DynamicMenuDataItem dynamicMenuDataItem) {
        if (dynamicMenuDataItem != null && !TextUtils.isEmpty(dynamicMenuDataItem.getTitle())
                && !TextUtils.isEmpty(selectedCategoryString)) {
            return dynamicMenuDataItem.getTitle().replaceAll(" ", "")
                    .equalsIgnoreCase(selectedCategoryString.replaceAll(" ", ""));
        }
        return false;
    }

    /**
     * Same space- and case-insensitive rule, applied to the category name.
     */
    private boolean isSelected(MenuCategoryBB2 menuCategoryBB2) {
        if (menuCategoryBB2 != null && !TextUtils.isEmpty(menuCategoryBB2.getCategoryName())
                && !TextUtils.isEmpty(selectedCategoryString)) {
            return menuCategoryBB2.getCategoryName().replaceAll(" ", "")
                    .equalsIgnoreCase(selectedCategoryString.replaceAll(" ", ""));
        }
        return false;
    }

    @Override
    public NavigationChildItemHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        // Child holders receive the callback and the shared listener at creation, while parent
        // rows get their listener at bind time.
        final View categoryView = mInflater.inflate(R.layout.navigation_menu_submenu, childViewGroup, false);
        return new NavigationChildItemHolder(categoryView, navigationMenuCallback, onNavigationMenuClickListener);
    }

    @Override
    public NavigationParentItemHolderBB2 onCreateParentViewHolder(ViewGroup parentViewGroup) {
        final View menuView = mInflater.inflate(R.layout.navigation_menu_header, parentViewGroup, false);
        return new NavigationParentItemHolderBB2(menuView);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Returns "menu" after construction unless a non-empty path was passed, and reflects every
     * append or reset after that.
     */
    public String getItemNavigationContextPath() {
        return itemNavigationContextPath;
    }

    public String getItemNavigationPath() {
        return itemNavigationPath;
    }

    /**
     * Draws nothing in onDraw, where it only captures the RecyclerView being drawn. onDrawOver
     * keeps a live copy of the nearest pinned-type row inside caller-supplied containers above and
     * below the list. It registers itself for the visible-position callbacks it reads in
     * onDrawOver, and receives expand and collapse events from the pinned header holder.
     */
    public static class HeaderFooterDecorator extends PinnedHeaderFooterDecoratorBB2
            implements PinnedHeaderFooterDecoratorBB2.OnHeaderFooterPositionChangeListener,ParentViewHolderBB2.ParentListItemExpandCollapseListener {

        /**
         * Adapter position currently shown in each container, or -1 (RecyclerView.NO_POSITION)
         * while that container is hidden.
         */
        public int headerPosition = -1;
        public int footerPosition = -1;
        public ViewGroup pinnedHeaderView;
        public ViewGroup pinnedFooterView;
        /**
         * Created lazily from the view type of the first position pinned, then rebound on later
         * frames; with this adapter only type 0 is pinned, so one holder covers every header.
         */
        private RecyclerView.ViewHolder pinnedHeaderViewHolder;
        private RecyclerView.ViewHolder pinnedFooterViewHolder;
        /**
         * Written by the position-change callbacks and read in onDrawOver; they are 0 before the
         * first callback.
         */
        private int firstVisiblePosition;
        private int firstCompletelyVisiblePosition;
        private int lastVisiblePosition;
        private int lastCompletelyVisiblePosition;
        private View downIndicatorView;
        private View upIndicatorView;
        private RecyclerView recyclerView;

        public HeaderFooterDecorator(@NonNull final RecyclerView recyclerView,
                                     @Nullable ViewGroup pinnedHeader,
                                     @Nullable ViewGroup pinnedFooter) {
            this.recyclerView = recyclerView;
            pinnedHeaderView = pinnedHeader;
            pinnedFooterView = pinnedFooter;
            setOnHeaderFooterPositionChangeListener(this);
        }


        @SuppressWarnings({"unchecked", "rawtypes"})
        private int findPinnedFooterPosition(RecyclerView.Adapter adapter, int lastVisibleItemPosition) {
            int itemCount = adapter.getItemCount();
            if (lastVisibleItemPosition >= itemCount) return RecyclerView.NO_POSITION;

            int viewType;
            for (int last = lastVisibleItemPosition; last < itemCount; last++) {
                viewType = adapter.getItemViewType(last);
                if (adapter instanceof PinnedAdapterBB2) {
                    if (((PinnedAdapterBB2) adapter).isPinnedViewType(viewType)) {
                        return last;
                    }
                }
            }
            return RecyclerView.NO_POSITION;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private int findPinnedHeaderPosition(RecyclerView.Adapter adapter, int firstVisibleItemPosition) {
            int itemCount = adapter.getItemCount();
            if (firstVisibleItemPosition >= itemCount) return RecyclerView.NO_POSITION;

            int viewType;
            for (int first = firstVisibleItemPosition; first >= 0; first--) {
                viewType = adapter.getItemViewType(first);
                if (adapter instanceof PinnedAdapterBB2) {
                    if (((PinnedAdapterBB2) adapter).isPinnedViewType(viewType)) {
                        return first;
                    }
                }
            }
            return RecyclerView.NO_POSITION;
        }

        /**
         * Rebinds the pinned copy only when the changed position is the one currently shown; rows
         * in the list are refreshed by the usual adapter notifications.
         */
        public void notifyHeaderItemChange(int position) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) return;
            if ((pinnedHeaderView != null) &&
                    (pinnedHeaderViewHolder != null) && position == headerPosition) {
                adapter.bindViewHolder(pinnedHeaderViewHolder, position);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) return;

            if (pinnedHeaderView != null) {
                int firstPinnedHeaderPosition = findPinnedHeaderPosition(adapter, firstVisiblePosition);
                int completelyFirstPinnedHeaderPosition;
                // Skips a second backward scan when both positions are the same row.
                if (firstCompletelyVisiblePosition == firstVisiblePosition) {
                    completelyFirstPinnedHeaderPosition = firstPinnedHeaderPosition;
                } else {
                    completelyFirstPinnedHeaderPosition = findPinnedHeaderPosition(adapter, firstCompletelyVisiblePosition);
                }
                // For example, if the first visible row is 8 (child of 3) and row 9, a parent, is
                // the first completely visible row, the scans give 3 and 9, so the header is
                // hidden while the next group's own row scrolls in.
                boolean matchState = firstPinnedHeaderPosition == completelyFirstPinnedHeaderPosition;
                if (adapter instanceof PinnedAdapterBB2) {
                    PinnedAdapterBB2 pinnedAdapter = (PinnedAdapterBB2) adapter;

                    int bottom;
                    int top;
                    int viewType;
                    // Walks the on-screen children from the top until one extends below the pinned
                    // container. A child without an adapter position, such as one being removed,
                    // clears matchState so the header is hidden for this frame.
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View itemView = recyclerView.getChildAt(i);
                        bottom = itemView.getBottom();
                        int position = recyclerView.getChildAdapterPosition(itemView);
                        if (position != RecyclerView.NO_POSITION) {
                            viewType = adapter.getItemViewType(position);
                            if (bottom > pinnedHeaderView.getBottom()) {
                                break;
                            }
                            if (pinnedAdapter.isPinnedViewType(viewType)
                                    && pinnedHeaderView.getBottom() < (top = itemView.getTop())) {
                                matchState = false;
                                break;
                            }
                        } else {
                            matchState = false;
                            break;
                        }
                    }
                }
                if (matchState && completelyFirstPinnedHeaderPosition >= 0) {
                    headerPosition = completelyFirstPinnedHeaderPosition;
                    pinnedHeaderView.setVisibility(View.VISIBLE);
                    // The tag records which position the container shows, and bringToFront keeps
                    // it drawn over the list.
                    pinnedHeaderView.setTag(completelyFirstPinnedHeaderPosition);
                    pinnedHeaderView.bringToFront();
                    if (pinnedHeaderViewHolder == null) {
                        pinnedHeaderViewHolder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(completelyFirstPinnedHeaderPosition));
                    }
                    adapter.bindViewHolder(pinnedHeaderViewHolder, completelyFirstPinnedHeaderPosition);
                    // Gives the pinned holder its real position and this decorator as listener, so
                    // taps on the pinned copy reach the adapter.
                    if(pinnedHeaderViewHolder instanceof NavigationParentItemHolderBB2){
                        ((NavigationParentItemHolderBB2) pinnedHeaderViewHolder).setPosition(completelyFirstPinnedHeaderPosition);
                        ((NavigationParentItemHolderBB2) pinnedHeaderViewHolder).setParentListItemExpandCollapseListener(this);
                    }
                    // Attaches the holder's view once and replaces it only if the container holds
                    // a different view, which avoids adding it again on every frame.
                    if (pinnedHeaderView.getChildCount() == 0) {
                        pinnedHeaderView.addView(pinnedHeaderViewHolder.itemView);
                    } else if (pinnedHeaderView.getChildAt(0) != pinnedHeaderViewHolder.itemView) {
                        pinnedHeaderView.removeAllViews();
                        pinnedHeaderView.addView(pinnedHeaderViewHolder.itemView);
                    }
                } else if (completelyFirstPinnedHeaderPosition < 0 || !matchState) {
                    pinnedHeaderView.setVisibility(View.GONE);
                    headerPosition = RecyclerView.NO_POSITION;
                }
            }
            if (pinnedFooterView != null) {
                // Unlike the header, the footer is rebound only when its candidate position
                // changes. It is hidden once no pinned row exists at or after the last visible
                // row.
                int firstPinnedFooterPosition = findPinnedFooterPosition(adapter, lastVisiblePosition);
                if (firstPinnedFooterPosition >= 0 && firstPinnedFooterPosition != footerPosition) {
                    footerPosition = firstPinnedFooterPosition;
                    pinnedFooterView.setVisibility(View.VISIBLE);
                    pinnedFooterView.setTag(firstPinnedFooterPosition);
                    pinnedFooterView.bringToFront();
                    if (pinnedFooterViewHolder == null) {
                        pinnedFooterViewHolder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(firstPinnedFooterPosition));
                    }
                    adapter.bindViewHolder(pinnedFooterViewHolder, firstPinnedFooterPosition);
                    if (pinnedFooterView.getChildCount() == 0) {
                        pinnedFooterView.addView(pinnedFooterViewHolder.itemView);
                    } else if (pinnedFooterView.getChildAt(0) != pinnedFooterViewHolder.itemView) {
                        pinnedFooterView.removeAllViews();
                        pinnedFooterView.addView(pinnedFooterViewHolder.itemView);
                    }
                } else if (firstPinnedFooterPosition < 0) {
                    pinnedFooterView.setVisibility(View.GONE);
                    footerPosition = RecyclerView.NO_POSITION;
                }
            }
        }

        @Override
        public void onFooterPositionChange(int lastVisiblePosition, int lastCompletelyVisiblePosition) {
            this.lastVisiblePosition = lastVisiblePosition;
            this.lastCompletelyVisiblePosition = lastCompletelyVisiblePosition;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) return;
            if (downIndicatorView != null) {
                if (this.lastVisiblePosition >= adapter.getItemCount() - 1) {
                    downIndicatorView.setVisibility(View.GONE);
                } else {
                    downIndicatorView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onHeaderPositionChange(int firstVisiblePosition, int firstCompletelyVisiblePosition) {
            this.firstVisiblePosition = firstVisiblePosition;
            this.firstCompletelyVisiblePosition = firstCompletelyVisiblePosition;
            if (upIndicatorView != null) {
                if (firstCompletelyVisiblePosition <= 0) {
                    upIndicatorView.setVisibility(View.GONE);
                } else {
                    upIndicatorView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onParentListItemCollapsed(int position) {
            if(recyclerView != null && headerPosition >=0 && recyclerView.getAdapter() instanceof ExpandableNavigationAdapterBB2){
                ((ExpandableNavigationAdapterBB2)recyclerView.getAdapter()).onParentListItemCollapsed(headerPosition);
                ((ExpandableNavigationAdapterBB2)recyclerView.getAdapter()).notifyItemChanged(headerPosition);
            }
        }

        @Override
        public void onParentListItemExpanded(int position) {
            if(recyclerView != null && headerPosition >=0 && recyclerView.getAdapter() instanceof ExpandableNavigationAdapterBB2){
                ((ExpandableNavigationAdapterBB2)recyclerView.getAdapter()).onParentListItemExpanded(headerPosition);
                ((ExpandableNavigationAdapterBB2)recyclerView.getAdapter()).notifyItemChanged(headerPosition);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            recyclerView = parent;
        }

        /**
         * Optional; while null, onFooterPositionChange only records positions.
         */
        public void setDownIndicatorView(View downIndicatorView) {
            this.downIndicatorView = downIndicatorView;
        }

        /**
         * Optional; while null, onHeaderPositionChange only records positions.
         */
        public void setUpIndicatorView(View upIndicatorView) {
            this.upIndicatorView = upIndicatorView;
        }
    }
}
