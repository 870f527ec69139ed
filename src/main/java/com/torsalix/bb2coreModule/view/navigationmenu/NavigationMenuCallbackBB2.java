package com.torsalix.bb2coreModule.view.navigationmenu;

import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationMenuItemBB2;

import java.util.ArrayList;

/**
 * The menu view that shows a group's items as a page of their own.
 */
public interface NavigationMenuCallbackBB2 {

    void onSubMenuRequested(ArrayList<NavigationMenuItemBB2> navigationMenuItems, String headerText, String contextPath);
}
