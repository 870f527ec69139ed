/*
 * Handles a click on a menu row by reading tags on the clicked view rather than an adapter
 * position. A group row passes a copy of its items, its heading and a dotted context path to the
 * callback stored on the row. A link row packs its destination, context path, heading, title and
 * position into NavigationMenuDataBB2. That data goes in an intent to the dispatcher, together
 * with the trackSnowplow flag.
 */
package com.torsalix.bb2coreModule.view.navigationmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.entity.menu.NavigationMenuDataBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.view.BBBottomNavigationBarBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.ExpandableNavigationAdapterBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationMenuItemBB2;

import java.util.ArrayList;
import java.util.List;

/**
 * The click on a menu row, read from the tags its adapter set: menu_type 2 opens the row's items
 * as a page of the menu (through the row's callback), menu_type 1 hands the row's destination to
 * the app's deep-link dispatcher ("navigation_menu_click").
 */
public class OnNavigationMenuClickListenerBB2 implements View.OnClickListener {

    private final Context context;
    private final ExpandableNavigationAdapterBB2 adapter;
    private final boolean trackSnowplow;

    public OnNavigationMenuClickListenerBB2(Context context, ExpandableNavigationAdapterBB2 adapter, boolean trackSnowplow) {
        this.context = context;
        this.adapter = adapter;
        this.trackSnowplow = trackSnowplow;
    }

    /**
     * Appends the title to the adapter's context path with a dot, so path home and title Fruits
     * give home.Fruits; an empty title returns the path unchanged, and an empty path returns the
     * title.
     */
    private String contextPath(String title) {
        String path = adapter.getItemNavigationContextPath();
        if (TextUtils.isEmpty(title)) return path;
        return TextUtils.isEmpty(path) ? title : path + "." + title;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        Object menuType = v.getTag(R.id.menu_type);
        // A menu_type tag that is missing, or is not the Integer 1 or 2, matches neither branch,
        // and the click does nothing.
        if (Integer.valueOf(2).equals(menuType)) {
            NavigationMenuCallbackBB2 callback = (NavigationMenuCallbackBB2) v.getTag(R.id.navigation_callback);
            List<NavigationMenuItemBB2> items = (List<NavigationMenuItemBB2>) v.getTag(R.id.dynamicmenugroup_list);
            String heading = (String) v.getTag(R.id.dynamicmenugroup_listheading);
            // The click is dropped without a callback or item list; the items are copied because
            // the callback takes an ArrayList.
            if (callback != null && items != null) {
                callback.onSubMenuRequested(new ArrayList<>(items), heading, contextPath(heading));
            }
        } else if (Integer.valueOf(1).equals(menuType)) {
            DestinationInfo destination = (DestinationInfo) v.getTag(R.id.destination_info);
            // A link row without a destination does nothing.
            if (destination == null) return;
            String title = (String) v.getTag(R.id.menu_title);
            Object position = v.getTag(R.id.sectionItemPos);
            // A missing or non-Integer position tag becomes -1, and the same value fills both
            // position arguments.
            int pos = position instanceof Integer ? (Integer) position : -1;
            NavigationMenuDataBB2 data = new NavigationMenuDataBB2(destination, contextPath(title),
                    (String) v.getTag(R.id.dynamicmenugroup_listheading), title, pos, pos);
            // the scheme as the bottom bar's links give it
            String scheme = SdkHelper.INSTANCE.isBB2Initialised(context) ? SdkHelper.INSTANCE.getDeepLinkScheme()
                    : Uri.parse(BBBottomNavigationBarBB2.DEEP_LINK_OFFERS).getScheme();
            Intent intent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse(scheme + "://navigation_menu_click/"));
            intent.putExtra("data", data);
            intent.putExtra("enable_snowplow", trackSnowplow);
            // From an Activity the dispatcher starts for a result with request code 1335; any
            // other Context needs FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
            // is started from outside an Activity.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1335);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
