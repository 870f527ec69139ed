package com.torsalix.bb2coreModule.view.expandablerecyclerview.model;

import java.util.List;

/**
 * A row of an expandable list that holds child rows.
 */
public interface ParentListItem {

    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
