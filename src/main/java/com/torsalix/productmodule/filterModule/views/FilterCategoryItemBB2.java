/*
 * Wraps one filter option category as a parent row of an expandable list. Its children are either
 * the filtered subset of options, when one is set, or all of the category's options. It also
 * exposes the category name and whether the row starts expanded. Reads and writes of the filtered
 * list share a lock on the wrapped category object.
 */
package com.torsalix.productmodule.filterModule.views;

import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.FilterOptionsCategoryBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentListItem;

import java.util.List;

public class FilterCategoryItemBB2 implements ParentListItem {
    public final FilterOptionsCategoryBB2 filterOptionCategory;
    public List<FilterOptionsCategoryBB2.FilterOptionItemBB2> filteredChildren;
    public boolean isInitiallyExpanded;

    public FilterCategoryItemBB2(FilterOptionsCategoryBB2 filterOptionCategory,
                                 boolean isInitiallyExpanded) {
        this.filterOptionCategory = filterOptionCategory;
        this.isInitiallyExpanded = isInitiallyExpanded;
    }

    @Override
    public List<FilterOptionsCategoryBB2.FilterOptionItemBB2> getChildItemList() {
        // A null or empty filtered list falls back to every option, so a filter that matches
        // nothing shows the full list rather than no children.
        synchronized (filterOptionCategory) {
            if (filteredChildren != null && !filteredChildren.isEmpty()) {
                return filteredChildren;
            }
            return filterOptionCategory.getFilterOptionItems();
        }
    }

    public void setFilteredChildren(List<FilterOptionsCategoryBB2.FilterOptionItemBB2> filteredChildren) {
        synchronized (filterOptionCategory) {
            this.filteredChildren = filteredChildren;
        }
    }

    public String getDisplayName() {
        return filterOptionCategory.getFilterCategoryName();
    }

    @Override
    public boolean isInitiallyExpanded() {
        return isInitiallyExpanded;
    }

    public void setInitiallyExpanded(boolean isInitiallyExpanded) {
        this.isInitiallyExpanded = isInitiallyExpanded;
    }
}
