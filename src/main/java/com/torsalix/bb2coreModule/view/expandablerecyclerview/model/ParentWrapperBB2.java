package com.torsalix.bb2coreModule.view.expandablerecyclerview.model;

import java.util.List;

/**
 * A parent row as it stands in the adapter's flat list, with its expanded state.
 */
public class ParentWrapperBB2 {

    private final ParentListItem parentListItem;
    private boolean expanded;

    public ParentWrapperBB2(ParentListItem parentListItem) {
        this.parentListItem = parentListItem;
        this.expanded = parentListItem.isInitiallyExpanded();
    }

    public ParentListItem getParentListItem() {
        return parentListItem;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<?> getChildItemList() {
        return parentListItem.getChildItemList();
    }
}
