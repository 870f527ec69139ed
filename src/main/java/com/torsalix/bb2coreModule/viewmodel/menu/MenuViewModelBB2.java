/*
 * Builds the navigation menu list from menu data and a category tree cached by MenuRepositoryBB2,
 * and publishes it through navigationItemListLiveData. loadMainMenuDataFromApi checks what is
 * missing. With no menu data it fetches the menu. With no category tree it fetches categories.
 * Otherwise it posts the list at once. The class passes itself to the repository as the
 * MenuApiCallObserver, and its callbacks fetch the category tree when it is still missing and end
 * in getMainMenuData. A success is posted only when both the menu data and the category tree are
 * in the database; otherwise a failure with a null error is posted.
 */
package com.torsalix.bb2coreModule.viewmodel.menu;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CacheManager;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.NavigationMenuItemBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.CategoryTreeResponseBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.MenuCategoryBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuData;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuDataItem;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuViewModelBB2 extends AndroidViewModel implements MenuApiCallObserver {

    public MutableEventLiveDataBB2<List<NavigationMenuItemBB2>> navigationItemListLiveData = new MutableEventLiveDataBB2<>();

    public MenuRepositoryBB2 menuRepository;

    public MenuViewModelBB2(Application app) {
        super(app);
        menuRepository = new MenuRepositoryBB2(app.getApplicationContext());
    }

    /**
     * Returns null when no category tree is saved. Otherwise it wraps the saved top-level
     * categories in one group with tree level -1, titled "Shop By Category", tagged "catMenuGroup"
     * and carrying the cached category landing map.
     */
    public NavigationMenuItemBB2 constructCategoryDataItem() {
        CategoryTreeResponseBB2 catResponseData = menuRepository.getSavedCategoryFromDb();
        if(catResponseData == null)
            return null;
        HashMap<String, DestinationInfo> catlandingMap = menuRepository.getDynamicCatLandingMapFromDb();
        MenuCategoryBB2 category = new MenuCategoryBB2();
        category.setCategoryName("Shop By Category");
        category.setChildCategories(catResponseData.categories);
        category.setCategoryTreeLevel(-1);
        NavigationMenuItemBB2 menuItem = new NavigationMenuItemBB2(category);
        menuItem.setCatMenuItemType("catMenuGroup");
        menuItem.setDynamicCatDestinationMap(catlandingMap);
        return menuItem;
    }

    /**
     * Returns null unless both the menu data and the category tree are saved; the landing map may
     * still be null. Each main menu item becomes one entry, in the same order. The category entry
     * is built as in constructCategoryDataItem but keeps the item's own title. Every other entry
     * carries the whole sub-menu map.
     */
    public List<NavigationMenuItemBB2> constructMenuListData() {
        DynamicMenuData menuDataDb = menuRepository.getMenuDataFromDb();
        CategoryTreeResponseBB2 catResponseData = menuRepository.getSavedCategoryFromDb();
        HashMap<String, DestinationInfo> catlandingMap = menuRepository.getDynamicCatLandingMapFromDb();
        if (menuDataDb == null || catResponseData == null)
            return null;

        List<NavigationMenuItemBB2> dataList = new ArrayList<>();
        for(DynamicMenuDataItem dynaItem: menuDataDb.getMainMenuItems()){
            NavigationMenuItemBB2 menuItem;
            // A match on either the id or the exact title is enough to replace the item with the
            // category tree.
            if(dynaItem.getId().equals("shop_by_category") || dynaItem.getTitle().equals("Shop By Category")) {
                MenuCategoryBB2 category = new MenuCategoryBB2();
                category.setCategoryName(dynaItem.getTitle());
                category.setChildCategories(catResponseData.categories);
                category.setCategoryTreeLevel(-1);
                menuItem = new NavigationMenuItemBB2(category);
                menuItem.setDynamicCatDestinationMap(catlandingMap);
                menuItem.setCatMenuItemType("catMenuGroup");
            } else {
                menuItem = new NavigationMenuItemBB2(dynaItem);
                menuItem.setSubMenuMap(menuDataDb.getSubMenuMap());
                // Only an item that points to a sub-menu records its own title as the parent group
                // title.
                if (!TextUtils.isEmpty(dynaItem.getSubMenuId())) {
                    menuItem.setParentMenuGroupTitle(dynaItem.getTitle());
                }
            }
            dataList.add(menuItem);
        }
        return dataList;
    }

    /**
     * When no category tree is saved, the repository fetch runs without this ViewModel as
     * observer, so nothing is posted to navigationItemListLiveData from here.
     */
    public void getCategoryDataForClient(Context context){
        if(menuRepository.getSavedCategoryFromDb() != null){
            SdkHelper.INSTANCE.setCategoryTreeResponseBB2(menuRepository.getSavedCategoryFromDb());
        }else {
            menuRepository.getCategoryDataForClient(context);
        }
    }

    /**
     * Both checks mirror the null guard in constructMenuListData. Each call reads the database
     * again rather than keeping a copy.
     */
    public void getMainMenuData() {
        LoggerBB2.d("inside", "get menudata method" );
        if (menuRepository.getMenuDataFromDb() != null && menuRepository.getSavedCategoryFromDb() != null){
            navigationItemListLiveData.postSuccess(constructMenuListData());
        }else{
            navigationItemListLiveData.postFailure(null);
        }
    }

    public void loadMainMenuDataFromApi(Context context) {
        LoggerBB2.d("inside", "loadMainMenuDataFromApi invoked ");
        if (menuRepository.getMenuDataFromDb() == null) {
            String version = BBUtilsBB2.getAppVersionNew();

            // Progress is posted before the request so that observers show loading until a
            // callback posts success or failure.
            navigationItemListLiveData.postProgress();
            // The returned data is used only to store its cache duration under "main_menu_v2". The
            // list itself is posted from the observer callbacks.
            DynamicMenuData dynamicMenuData = menuRepository.getMenuDataFromApi(context, "android", version, this);
            LoggerBB2.d("inside", "loadMainMenuDataFromApi when menu db is empty " );
            if( dynamicMenuData != null) {
                LoggerBB2.d("inside", "loadMainMenuDataFromApi data from api is not null " );
                CacheManager.saveDynamicScreenCacheDuration(context, "main_menu_v2", dynamicMenuData.getCacheDuration());
            }
        }
        else if (menuRepository.getSavedCategoryFromDb() == null) {
            // Reached when the menu is cached but the category tree is not.
            // onApiCallCatTreeComplete then posts the result.
            navigationItemListLiveData.postProgress();
            menuRepository.getCategoryData(context, this);
        }
        else {
            getMainMenuData();
        }
    }


    /**
     * The status flag is ignored. No Context is passed in, so the category fetch uses the
     * application context from AppContextInfo.
     */
    @Override
    public void onApiCallPageMenuComplete(boolean status) {
        if(menuRepository.getSavedCategoryFromDb() == null) {
            navigationItemListLiveData.postProgress();
            menuRepository.getCategoryData(AppContextInfo.getInstance().getAppContext(), this);
        }else {
            getMainMenuData();
        }
    }

    public HashMap<String, DestinationInfo> getDynamicCatDestInfo(){
        return menuRepository.getDynamicCatLandingMapFromDb();
    }

    public MutableEventLiveDataBB2<List<NavigationMenuItemBB2>> getNavigationItemListLiveData() {
        return navigationItemListLiveData;
    }

    /**
     * The status is ignored. If the data is still missing from the database, getMainMenuData posts
     * a failure.
     */
    @Override
    public void onApiCallCatTreeComplete(boolean status) {
        getMainMenuData();
    }

    /**
     * Observers attached to the previous instance stop receiving later posts.
     */
    public void setNavigationItemListLiveData(MutableEventLiveDataBB2<List<NavigationMenuItemBB2>> navigationItemListLiveData) {
        this.navigationItemListLiveData = navigationItemListLiveData;
    }
}
