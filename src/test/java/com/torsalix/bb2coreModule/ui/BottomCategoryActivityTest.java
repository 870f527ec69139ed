/*
 * Runs BottomCategoryActivityBB2 against the local StubServer and checks its category list, the
 * side menu and the bottom bar. It also checks, in SDK mode, that the category tree is handed to
 * SdkHelper. setUp clears the cached category response and stored menu items, loads the main menu
 * from the API and waits for constructMenuListData, so each activity is built over what the stub
 * server sent. Views are read after forcing a 1080 by 1920 layout, since a RecyclerView has child
 * rows only after measure and layout. Rows are matched by their title text.
 */
package com.torsalix.bb2coreModule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.squareup.picasso.PicassoProvider;
import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.entity.menu.NavigationMenuDataBB2;
import com.torsalix.bb2coreModule.view.BBNavigationMenuBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.CategoryTreeResponseBB2;
import com.torsalix.bb2coreModule.viewmodel.menu.MenuViewModelBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The category screen (BottomCategoryActivityBB2) with the side menu and the bottom bar, over the
 * menu and category tree the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomCategoryActivityTest {

    /** the category tree: the Catalog's categories */
    private static final List<String> CATEGORIES = List.of("Fruits & Vegetables", "Dairy & Bakery", "Foodgrains, Oil & Masala", "Beverages", "Beauty & Hygiene");

    private BottomCategoryActivityBB2 activity;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Application app = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(app, "7.1.0", 710);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Resets whatever auth state an earlier test left.
        AuthParametersBB2.reset();
        BBUtilsBB2.setBB2FlowEnabled(app, true);
        // the core's own menu and bar (inside the host app, SdkHelper.initialize turns SDK mode on)
        SdkHelper.INSTANCE.setSDK(false);
        // The stored category response and menu items are deleted, so neither the menu nor the
        // category list can come from earlier database rows.
        BB2Database database = BB2Database.getDatabase(app);
        database.apiResponseJsonDao().deleteResponse("cat_api_json_response");
        database.dynamicMenuItemDao().deleteAll();
        MenuViewModelBB2 menu = new MenuViewModelBB2(app);
        menu.loadMainMenuDataFromApi(app);
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds, idling the main looper on each pass, until menu data built
        // from the API reply exists. On timeout it falls through and a later assertion fails.
        while (menu.constructMenuListData() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the provider that gives Picasso its context (declared in the manifest)
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bralefen.app.com.squareup.picasso");
        activity = Robolectric.buildActivity(BottomCategoryActivityBB2.class).setup().get();
        // Runs work posted during activity setup before a test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        // Exact specs of 1080 by 1920 pixels make a RecyclerView create its rows. Rows beyond 1920
        // pixels are not created, so the titles cover only what fits.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static List<String> rowTitles(RecyclerView list) {
        layout(list);
        List<String> titles = new ArrayList<>();
        // Children without an R.id.title view are skipped, so rows of other layouts add no entry.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static View row(RecyclerView list, String title) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            // contentEquals compares with the view's CharSequence as it stands. The first matching
            // row is returned.
            if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void categoryOpensItsProductListThroughTheDeepLinkDispatcher() {
        RecyclerView categories = activity.findViewById(R.id.recyclerView);
        // The five categories of the stub's tree, in server order.
        assertEquals(CATEGORIES, rowTitles(categories));

        // Expanding a category inserts its "All …" row and its sub-category under it, so the 5
        // rows become 7.
        row(categories, "Dairy & Bakery").performClick();
        assertEquals(List.of("Fruits & Vegetables", "Dairy & Bakery", "All Dairy & Bakery", "Dairy & Bakery", "Foodgrains, Oil & Masala",
                "Beverages", "Beauty & Hygiene"), rowTitles(categories));

        // its one sub-category
        categories.getChildAt(3).performClick();
        // Clicking the row at index 3 starts an intent whose data host is navigation_menu_click.
        // The menu item travels as the parcelable extra "data".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("navigation_menu_click", intent.getData().getHost());
        NavigationMenuDataBB2 data = intent.getParcelableExtra("data");
        assertEquals("product_category", data.getDestinationInfo().getDestinationType());
        assertEquals("dairy-bakery", data.getDestinationInfo().getDestinationSlug());
        assertEquals("Dairy & Bakery", data.getSectionTitle());
    }

    @Test
    public void sideMenuShowsTheVisitorsItemsAndOpensTheCategoryGroupAsAPage() {
        BBNavigationMenuBB2 menu = activity.findViewById(R.id.navigationMenu);
        RecyclerView items = menu.getmNavRecyclerView();
        // A visitor's menu has exactly these three rows.
        assertEquals(List.of("Shop By Category", "Offers", "Login / Sign Up"), rowTitles(items));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation (false), so the drawer is already open when the back check
        // runs.
        drawer.openDrawer(GravityCompat.START, false);
        // Opening the group swaps the same RecyclerView's rows for the five categories and shows
        // the group name in the sub-menu heading.
        row(items, "Shop By Category").performClick();
        assertEquals(CATEGORIES, rowTitles(items));
        assertEquals("Shop By Category", ((TextView) menu.findViewById(R.id.txtSubMenuHeading)).getText().toString());

        // back goes to the menu's main page before it closes the menu
        activity.onBackPressed();
        assertEquals(List.of("Shop By Category", "Offers", "Login / Sign Up"), rowTitles(items));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void bottomBarMarksCategoriesAndItsTabsOpenSearchOrTheirScreens() {
        ViewGroup bar = activity.findViewById(R.id.bbBottomNavigationBar);
        View categories = bar.findViewWithTag("categories");
        // Tabs are found by their tags. On this screen the categories tab's icon is in the
        // selected state.
        assertTrue(categories.findViewById(R.id.bbBottomNavItemIcon).isSelected());

        // this screen searches in place
        bar.findViewWithTag("search").performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bbSearchViewbb2).getVisibility());

        bar.findViewWithTag("home").performClick();
        // Home leaves through an intent with host bottom_bar_click and view_type "home", and this
        // activity finishes.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("bottom_bar_click", intent.getData().getHost());
        assertEquals("home", intent.getStringExtra("view_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void insideTheHostAppTheMenuHandsTheCategoryTreeToTheApp() throws Exception {
        // setUp turns SDK mode off again before each test, so this affects only this test. The
        // stored tree and cached response are cleared so the tree has to be fetched again.
        SdkHelper.INSTANCE.setSDK(true);
        SdkHelper.INSTANCE.setCategoryTreeResponseBB2(null);
        BB2Database.getDatabase(activity).apiResponseJsonDao().deleteResponse("cat_api_json_response");
        // A new activity is needed because the one from setUp was created with SDK mode off.
        BottomCategoryActivityBB2 screen = Robolectric.buildActivity(BottomCategoryActivityBB2.class).setup().get();

        // the host app shows its own menu; the core's menu loads the tree for it
        assertEquals(null, ((BBNavigationMenuBB2) screen.findViewById(R.id.navigationMenu)).getmNavRecyclerView());
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for the fetched tree to be stored in SdkHelper.
        while (SdkHelper.INSTANCE.getCategoryTreeResponseBB2() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        CategoryTreeResponseBB2 tree = SdkHelper.INSTANCE.getCategoryTreeResponseBB2();
        // The first category and its first child, an "All …" entry, show the tree keeps the
        // server's order and nesting.
        assertEquals("Fruits & Vegetables", tree.categories.get(0).getCategoryName());
        assertEquals("All Fruits & Vegetables", tree.categories.get(0).getChildCategories().get(0).getCategoryName());
    }
}
