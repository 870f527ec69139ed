/*
 * Tests MenuViewModelBB2 building the side menu. setUp deletes the stored category response, the
 * dynamic landing response and the menu items from Room, so nothing is cached at the start. The
 * first test loads from the server through loadMainMenuDataFromApi and checks the rows, the
 * category tree and each entry's destination. It then shows that a second view model builds the
 * same rows from Room. The second test removes only the category tree after loading and shows that
 * building the menu then fails while the landing destinations stay.
 */
package com.torsalix.bb2coreModule.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationMenuItemBB2;
import com.torsalix.bb2coreModule.viewmodel.menu.MenuViewModelBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The side menu and category tree (MenuViewModelBB2): loaded from the server into Room, then
 * built into the menu's rows from there.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuViewModelTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        app = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(app, "7.1.0", 710);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        AuthParametersBB2.reset();
        BBUtilsBB2.setBB2FlowEnabled(app, true);
        BB2Database database = BB2Database.getDatabase(app);
        // With these two keys gone, nothing stored remains to build categories or landing pages
        // from.
        database.apiResponseJsonDao().deleteResponse("cat_api_json_response");
        database.apiResponseJsonDao().deleteResponse("dynamic_cat_landing_key");
        database.dynamicMenuItemDao().deleteAll();
    }

    private static List<String> titles(List<NavigationMenuItemBB2> items) {
        List<String> titles = new ArrayList<>();
        for (NavigationMenuItemBB2 item : items) titles.add(item.getTitle());
        return titles;
    }

    @Test
    public void menuAndCategoryTreeLoadIntoTheMenuRows() throws Exception {
        MenuViewModelBB2 viewModel = new MenuViewModelBB2(app);
        // Before any load Room is empty, so no category item can be built.
        assertNull(viewModel.constructCategoryDataItem());

        ApiResponseBB2<List<NavigationMenuItemBB2>> result = LiveDataWait.result(
                viewModel.getNavigationItemListLiveData().getMutableLiveData(), () -> viewModel.loadMainMenuDataFromApi(app));
        assertEquals(ApiStateBB2.SUCCESS, result.getApiStateBB2());

        // a visitor sees the items for all and for visitors, in the server's order
        List<NavigationMenuItemBB2> rows = result.getResponseData();
        assertEquals(List.of("Shop By Category", "Offers", "Login / Sign Up"), titles(rows));

        // the category group holds the tree; each top category starts with its "All ..." entry
        NavigationMenuItemBB2 shop = rows.get(0);
        // A group row holds children instead of opening a destination.
        assertEquals("catMenuGroup", shop.getMenuItemType());
        assertEquals(List.of("Fruits & Vegetables", "Dairy & Bakery", "Foodgrains, Oil & Masala", "Beverages", "Beauty & Hygiene"),
                titles(shop.getChildItemList()));
        NavigationMenuItemBB2 fruits = shop.getChildItemList().get(0);
        assertEquals("catMenuGroup", fruits.getMenuItemType());
        assertEquals(List.of("All Fruits & Vegetables", "Fruits & Vegetables"), titles(fruits.getChildItemList()));
        // a category with a landing page opens it; the others open their product list
        assertEquals("dynamic_page", fruits.getChildItemList().get(0).getCategoryDataItem().catDestinationInfo.getDestinationType());
        // Index 1 is Dairy & Bakery; its row 1 is the category itself, after the "All" entry.
        List<NavigationMenuItemBB2> dairyRows = shop.getChildItemList().get(1).getChildItemList();
        assertEquals("dairy-bakery", dairyRows.get(1).getCategoryDataItem().catDestinationInfo.getDestinationSlug());
        // With no landing page, this category opens its product list by slug.
        assertEquals("product_category", dairyRows.get(1).getCategoryDataItem().catDestinationInfo.getDestinationType());

        // a new view model builds the same rows from Room, with no call
        MenuViewModelBB2 again = new MenuViewModelBB2(app);
        // constructMenuListData reads Room, so matching titles show the load above stored the
        // tree.
        assertEquals(titles(rows), titles(again.constructMenuListData()));
        // The load also saved the category image base URL to preferences.
        assertEquals("http://127.0.0.1:8089/media/",
                PreferenceManager.getDefaultSharedPreferences(app).getString("cat_base_img_url", null));
    }

    @Test
    public void withoutTheCategoryTreeTheMenuIsNotBuilt() throws Exception {
        MenuViewModelBB2 viewModel = new MenuViewModelBB2(app);
        LiveDataWait.result(viewModel.getNavigationItemListLiveData().getMutableLiveData(),
                () -> viewModel.loadMainMenuDataFromApi(app));
        // Only the category tree is removed; the landing data stays stored.
        BB2Database.getDatabase(app).apiResponseJsonDao().deleteResponse("cat_api_json_response");

        // Without the tree nothing is built, even though the menu items are still stored.
        assertNull(viewModel.constructMenuListData());
        ApiResponseBB2<List<NavigationMenuItemBB2>> result = LiveDataWait.result(
                viewModel.getNavigationItemListLiveData().getMutableLiveData(), viewModel::getMainMenuData);
        // getMainMenuData reports the missing tree as FAILED on the LiveData.
        assertEquals(ApiStateBB2.FAILED, result.getApiStateBB2());
        assertFalse(viewModel.getDynamicCatDestInfo().isEmpty());
        // The landing destinations, keyed by category slug, remain from the earlier load.
        assertNotNull(viewModel.getDynamicCatDestInfo().get("fruits-vegetables"));
    }
}
