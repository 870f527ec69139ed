/*
 * Wraps either a MenuCategoryBB2 or a DynamicMenuDataItem as a parent row for
 * ExpandableRecyclerAdapter; getId and getTitle read whichever one is set, trying the dynamic item
 * first. getChildItemList builds the children on first call and caches them. Each child gets this
 * row's title as its parent group title and inherits the sub-menu map or destination map, so
 * deeper levels build the same way. Both map setters clear the cache, so setting a map after the
 * children were read rebuilds them on the next call.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.custommenu;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentListItem;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.MenuCategoryBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of the navigation menu: either a category of the tree ("catMenuGroup" when it has
 * children, "catMenuItem" when it leads somewhere) or an item of the server's menu. A menu item's
 * children are the items of its sub-menu, a category's children its child categories.
 */
public class NavigationMenuItemBB2 implements ParentListItem {

    private MenuCategoryBB2 categoryDataItem;
    private DynamicMenuDataItem dynamicMenuDataItem;
    /**
     * Set only on category children by childOf; rows built any other way keep null unless
     * setCatMenuItemType is called.
     */
    private String catMenuItemType;
    private String parentMenuGroupTitle;
    /**
     * Sub-menu items keyed by sub-menu id; every child built from it shares this same map.
     */
    private HashMap<String, ArrayList<DynamicMenuDataItem>> subMenuMap;
    private Map<String, DestinationInfo> dynamicCatDestinationMap;
    private List<NavigationMenuItemBB2> childItems;

    public NavigationMenuItemBB2(MenuCategoryBB2 categoryDataItem) {
        this.categoryDataItem = categoryDataItem;
    }

    public NavigationMenuItemBB2(DynamicMenuDataItem dynamicMenuDataItem) {
        this.dynamicMenuDataItem = dynamicMenuDataItem;
    }

    public MenuCategoryBB2 getCategoryDataItem() {
        return categoryDataItem;
    }

    public DynamicMenuDataItem getDynamicMenuDataItem() {
        return dynamicMenuDataItem;
    }

    public String getMenuItemType() {
        return catMenuItemType;
    }

    public void setCatMenuItemType(String catMenuItemType) {
        this.catMenuItemType = catMenuItemType;
    }

    public String getParentMenuGroupTitle() {
        return parentMenuGroupTitle;
    }

    public void setParentMenuGroupTitle(String parentMenuGroupTitle) {
        this.parentMenuGroupTitle = parentMenuGroupTitle;
    }

    public void setSubMenuMap(HashMap<String, ArrayList<DynamicMenuDataItem>> subMenuMap) {
        this.subMenuMap = subMenuMap;
        // Clearing the cache makes the next getChildItemList rebuild with the new map.
        childItems = null;
    }

    public void setDynamicCatDestinationMap(Map<String, DestinationInfo> dynamicCatDestinationMap) {
        this.dynamicCatDestinationMap = dynamicCatDestinationMap;
        childItems = null;
    }

    public String getId() {
        if (dynamicMenuDataItem != null) return dynamicMenuDataItem.getId();
        return categoryDataItem != null ? categoryDataItem.getCategoryId() : null;
    }

    public String getTitle() {
        if (dynamicMenuDataItem != null) return dynamicMenuDataItem.getTitle();
        return categoryDataItem != null ? categoryDataItem.getCategoryName() : null;
    }

    @Override
    public List<NavigationMenuItemBB2> getChildItemList() {
        if (childItems == null) {
            childItems = new ArrayList<>();
            // The category branch wins whenever the category has a child list, even an empty one.
            // A category without a list, or a dynamic item with no sub-menu id or no map entry for
            // it, gives an empty list. That empty list stays cached until a setter clears it.
            if (categoryDataItem != null && categoryDataItem.getChildCategories() != null) {
                for (MenuCategoryBB2 child : categoryDataItem.getChildCategories()) {
                    childItems.add(childOf(child));
                }
            } else if (dynamicMenuDataItem != null && subMenuMap != null
                    && !TextUtils.isEmpty(dynamicMenuDataItem.getSubMenuId())
                    && subMenuMap.get(dynamicMenuDataItem.getSubMenuId()) != null) {
                // Each sub-item becomes a row that shares the same map, so its own children come
                // from its own sub-menu id when they are asked for.
                for (DynamicMenuDataItem subItem : subMenuMap.get(dynamicMenuDataItem.getSubMenuId())) {
                    NavigationMenuItemBB2 item = new NavigationMenuItemBB2(subItem);
                    item.setSubMenuMap(subMenuMap);
                    item.setParentMenuGroupTitle(dynamicMenuDataItem.getTitle());
                    childItems.add(item);
                }
            }
        }
        return childItems;
    }

    /**
     * A child category: a group when it has children of its own, else a link to its landing page
     * (the dynamic landing map's, else its own destination, else its product list).
     */
    private NavigationMenuItemBB2 childOf(MenuCategoryBB2 child) {
        NavigationMenuItemBB2 item = new NavigationMenuItemBB2(child);
        // categoryDataItem is non-null here, since only the category branch calls this method.
        item.setParentMenuGroupTitle(categoryDataItem.getCategoryName());
        item.setDynamicCatDestinationMap(dynamicCatDestinationMap);
        // A null or empty child list makes a leaf, so a category with 0 children becomes
        // catMenuItem.
        if (child.getChildCategories() != null && !child.getChildCategories().isEmpty()) {
            item.setCatMenuItemType("catMenuGroup");
        } else {
            item.setCatMenuItemType("catMenuItem");
            if (dynamicCatDestinationMap != null && dynamicCatDestinationMap.get(child.getCategorySlug()) != null) {
                // Writes onto the MenuCategoryBB2 object itself, so anything else holding that
                // category sees the new destination.
                child.catDestinationInfo = dynamicCatDestinationMap.get(child.getCategorySlug());
            } else if (child.catDestinationInfo == null) {
                child.catDestinationInfo = new DestinationInfo("product_category", child.getCategorySlug());
            }
        }
        return item;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Rows always start collapsed, so setParentItemList adds no children until a row is
        // expanded.
        return false;
    }
}
