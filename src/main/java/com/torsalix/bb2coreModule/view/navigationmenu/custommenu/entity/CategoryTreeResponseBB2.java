package com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity;

/**
 * The category tree (GET /ui-svc/v1/category-tree), kept by SdkHelper for the app's category
 * screen. Its fields come with the menu screens that read them.
 */
public class CategoryTreeResponseBB2 {
}
