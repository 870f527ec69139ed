/*
 * Keeps the navigation menu and the category tree in step between the menu web service and the
 * local database. Menu data comes either through queued Retrofit calls, whose callbacks save it
 * and then notify a MenuApiCallObserver, or through blocking calls for a caller already on a
 * background thread. Both paths save the category-landing map, rewrite the menu item table and
 * record a cache duration. Category trees get an extra "All ..." first child for each top-level
 * category, are serialized with Gson and stored as one JSON row, and their image base URL goes to
 * default shared preferences. Readers such as getMenuDataFromDb and getSavedCategoryFromDb rebuild
 * the in-memory models from what these writers stored, so a write has to happen before a read
 * returns data.
 */
package com.torsalix.bb2coreModule.viewmodel.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.analytics.Firebase.ApiFailedNetworkCallFirebaseLoggerBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CacheManager;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.database.entity.ApiResponseJsonEntityBB2;
import com.torsalix.bb2coreModule.database.entity.menu.DynamicMenuItemEntityBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.CategoryTreeResponseBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity.MenuCategoryBB2;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuData;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuDataItem;
import com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu.DynamicMenuDataResponse;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.ChangeAddressFLow;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Creates one Retrofit service for the menu endpoints in the constructor and reaches the database
 * through the mAppDataBaseBB2 field it inherits.
 */
@Instrumented
public class MenuRepositoryBB2 extends BaseRepositoryBB2 {

    /**
     * Written only by the queued menu callback. It is set to the parsed menu on success and set
     * back to null on failure or on a response without menu data; getMenuDataFromApi returns it.
     */
    public DynamicMenuData menuData = null;
    private MenuEndPointBB2 apiService;
    /**
     * Constructor context, used where no context is passed in, as in getMenuDataFromDb's auth
     * check and setCatDataFromApi's preference write.
     */
    private Context context;

    /**
     * Shared by every queued call on this instance. The overloads that take an observer replace
     * it, and the ones without keep whichever was set last, so a later registration also receives
     * callbacks for calls already in flight.
     */
    private MenuApiCallObserver apiCallObserver;

    public MenuRepositoryBB2(Context context) {
        super(context);
        this.context = context;
        apiService = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, MenuEndPointBB2.class);
    }

    /**
     * Stores the observer before delegating so the category callback can report to it; the result
     * is that of getCategoryData(Context).
     */
    public boolean getCategoryData(Context context, MenuApiCallObserver apiCallObserver) {
        this.apiCallObserver = apiCallObserver;
        return getCategoryData(context);
    }

    /**
     * Same pattern for the menu call: the observer is stored first, then the three-argument
     * version runs.
     */
    public DynamicMenuData getMenuDataFromApi(Context context, String cacheSeconds, String timeUnit, MenuApiCallObserver apiCallObserver) {
        this.apiCallObserver = apiCallObserver;
        return getMenuDataFromApi(context, cacheSeconds, timeUnit);
    }

    /**
     * Turns a stored row back into a menu item, the reverse of toDbItemEntity; a null row gives
     * null. The destination is always wrapped in a DestinationInfo, even when both its type and
     * slug are null.
     */
    private DynamicMenuDataItem convertToDynamicMenuItem(DynamicMenuItemEntityBB2 itemEntity) {

        if (itemEntity != null) {
            DynamicMenuDataItem dynamicMenuDataItem = new DynamicMenuDataItem();

            dynamicMenuDataItem.setId(itemEntity.id);
            dynamicMenuDataItem.setDescription(itemEntity.menuDescription);
            dynamicMenuDataItem.setTitle(itemEntity.menuTitle);
            dynamicMenuDataItem.setExpandBehavior(itemEntity.menuExpandBehaviour);
            dynamicMenuDataItem.setShowCriteria(itemEntity.menuShowCriteria);
            dynamicMenuDataItem.setSubMenuId(itemEntity.submenuId);
            dynamicMenuDataItem.setType(itemEntity.menuType);
            dynamicMenuDataItem.setAnnotation(itemEntity.menuAnnotation);
            DestinationInfo destinationInfo = new DestinationInfo(itemEntity.destinationType, itemEntity.destinationSlug);
            dynamicMenuDataItem.setDestinationInfo(destinationInfo);
            return dynamicMenuDataItem;
        }
        return null;
    }

    /**
     * Builds the row for one menu item at a group and child position under parentId. When the item
     * has no id it derives one and also writes it back onto the item. An empty show criteria is
     * filled from the parent item or, without a parent, with "all", so each row carries a criteria
     * that getMenuDataFromDb can filter on.
     */
    private DynamicMenuItemEntityBB2 toDbItemEntity(int groupPosition, int childPosition, String parentId, DynamicMenuDataItem dynamicMenuItem, DynamicMenuDataItem parentDynamicMenuDataItem) {
        String showCriteria;
        String itemId = dynamicMenuItem.getId();
        String itemTitle = dynamicMenuItem.getTitle();
        // Example: an item with no id and the title " Fresh Fruits" gets the id "fresh_fruits"
        // after trimming, lowercasing and replacing each space with an underscore.
        if (TextUtils.isEmpty(itemId)) {
            itemId = itemTitle.trim().toLowerCase().replaceAll(" ", "_");
            dynamicMenuItem.setId(itemId);
        }
        int type = dynamicMenuItem.getType();
        String itemDescription = dynamicMenuItem.getDescription();
        showCriteria = dynamicMenuItem.getShowCriteria();
        // Inheritance goes one level: the parent passed in is the item that owns this item's
        // submenu, as worked out by saveDynamicMenuDataInDb.
        if (TextUtils.isEmpty(showCriteria)) {
            if (parentDynamicMenuDataItem != null) {
                showCriteria = parentDynamicMenuDataItem.getShowCriteria();
            } else {
                showCriteria = "all";
            }
        }

        String destinationType;
        String destinationSlug;
        DestinationInfo destinationInfo = dynamicMenuItem.getDestinationInfo();
        // A destination counts only if it has a type; with a null type the slug is dropped too and
        // both columns are stored as null.
        if (destinationInfo != null && destinationInfo.getDestinationType() != null) {
            destinationType = destinationInfo.getDestinationType();
            destinationSlug = destinationInfo.getDestinationSlug();
        } else {
            destinationType = null;
            destinationSlug = null;
        }

        return new DynamicMenuItemEntityBB2(itemId, itemTitle, parentId, type,
                itemDescription, dynamicMenuItem.getSubMenuId(), destinationType,
                destinationSlug, showCriteria, dynamicMenuItem.getAnnotation(),
                dynamicMenuItem.getExpandBehavior(), groupPosition, childPosition);
    }

    /**
     * Queues the menu request and returns at once, because enqueue does not wait. The value
     * returned is whatever menuData held when the call was queued; the fresh result reaches the
     * database and the observer later. With no network it returns null without making a request.
     */
    public DynamicMenuData getMenuDataFromApi(Context context, String cacheSeconds, String timeUnit) {
        if (!BBUtilsBB2.isInternetAvailable(context)) {
            return null;
        }
        // The platform value "android" and the timeUnit argument are passed straight to the
        // endpoint.
        Call<ApiResponseBB2<DynamicMenuDataResponse>> call = apiService.getDynamicMenuData("android", timeUnit);

        call.enqueue(new BBNetworkCallbackBB2<ApiResponseBB2<DynamicMenuDataResponse>>() {
            @Override
            public void onSuccess(ApiResponseBB2<DynamicMenuDataResponse> responseBB2) {
                // Cleared first, so a success without menu data leaves null rather than an older
                // menu; in that case the observer is not notified.
                menuData = null;
                if (responseBB2 != null) {
                    DynamicMenuDataResponse data = responseBB2.getResponseData();
                    if (data != null && data.getDynamicMenuData() != null) {
                        LoggerBB2.d("inside", "api response is not null menu api");
                        menuData = data.getDynamicMenuData();
                        int cacheDuration = data.getCacheDuration();
                        // A missing, zero or negative duration from the server is replaced by 15
                        // before it is stored on the menu and in CacheManager.
                        if (cacheDuration <= 0) {
                            cacheDuration = 15;
                        }
                        menuData.setCacheDuration(cacheDuration);
                        // The landing map, the menu rows and the cache duration are all saved
                        // before the observer is told of success.
                        saveDynamicCatLandingMap(menuData.getDynamicCatLandingMap());
                        saveDynamicMenuDataInDb(menuData);
                        CacheManager.saveDynamicScreenCacheDuration(context, "main_menu_v2", cacheDuration);
                        LoggerBB2.d("inside", "getMenuApiBB2");
                        LoggerBB2.d("inside", "getMenuApiBB2 isMapNull" + (menuData.getDynamicCatLandingMap() == null));
                        if (apiCallObserver != null) {
                            apiCallObserver.onApiCallPageMenuComplete(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorType, ErrorData errorData) {
                LoggerBB2.d("inside", " failure of menu api ");
                if (errorData != null) {
                    LoggerBB2.d("inside", " failure of menu api error data not null" + errorData.getErrorMsg());
                }
                menuData = null;
                if (apiCallObserver != null) {
                    apiCallObserver.onApiCallPageMenuComplete(false);
                }
            }
        });
        return menuData;
    }

    /**
     * Queues the category tree request only when there is a network and the BB2 flow is enabled;
     * otherwise it returns false without making a request. It returns false on every path, so
     * callers learn the outcome only through the observer's onApiCallCatTreeComplete.
     */
    public boolean getCategoryData(Context context) {
        if (!BBUtilsBB2.isInternetAvailable(context)) {
            return false;
        }
        // The flow check uses the application context from AppContextInfo, not the context passed
        // in.
        if (!(BBUtilsBB2.isBB2FLowEnabled(AppContextInfo.getInstance().getAppContext()))) {
            return false;
        }

        Call<CategoryTreeResponseBB2> call = apiService.getCategoryTree();
        call.enqueue(new BBNetworkCallbackBB2<CategoryTreeResponseBB2>() {
            @Override
            public void onSuccess(CategoryTreeResponseBB2 categoryTreeResponseBB2) {
                LoggerBB2.d("inside", "success call of category " + categoryTreeResponseBB2.toString());
                // serializeNulls keeps null fields in the stored JSON; getSavedCategoryFromDb
                // reads it back with the same Gson setup and type token.
                Gson gson = new GsonBuilder().serializeNulls().create();
                Type listType = new TypeToken<CategoryTreeResponseBB2>() {
                }.getType();
                // The "All ..." entries are added to the response object before it is serialized,
                // so the stored JSON already contains them.
                String catJson = GsonInstrumentation.toJson(gson, addL1CatItemToApiResponse(categoryTreeResponseBB2), listType);
                // The base image URL is written only when it is not empty, so an empty value in a
                // later response leaves the previous one in place. apply writes the preference
                // asynchronously.
                if (categoryTreeResponseBB2 != null && !TextUtils.isEmpty(categoryTreeResponseBB2.baseUrl)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("cat_base_img_url", categoryTreeResponseBB2.baseUrl);
                    editor.apply();
                }
                LoggerBB2.d("inside", "inside cat api call");
                // Saves under the single key that getSavedCategoryFromDb reads; an empty JSON
                // string is not saved.
                saveCategoryData(catJson);
                if (apiCallObserver != null) {
                    apiCallObserver.onApiCallCatTreeComplete(true);
                }
            }

            @Override
            public void onFailure(int errorType, ErrorData errorData) {
                LoggerBB2.d("inside", "failure of cat api");
                if (apiCallObserver != null) {
                    apiCallObserver.onApiCallCatTreeComplete(false);
                }
            }
        });
        return false;
    }

    /**
     * Changes the given tree in place and returns the same object. For each top-level category
     * with a non-null child list, it inserts at index 0 a copy with the same id, slug, tree level
     * and display order, but with "All " before the name. A category whose child list is null gets
     * nothing. Example: "Fruits" with children [Apples, Bananas] becomes [All Fruits, Apples,
     * Bananas]. Running it twice on one tree adds a second such entry, so each response should
     * pass through it once.
     */
    public CategoryTreeResponseBB2 addL1CatItemToApiResponse(CategoryTreeResponseBB2 categoryTreeResponseBB2) {
        LoggerBB2.d("inside", "cat repository manipulation method");
        if (categoryTreeResponseBB2 != null) {
            if (categoryTreeResponseBB2.categories != null && !categoryTreeResponseBB2.categories.isEmpty()) {
                LoggerBB2.d("inside", "cat repository manipulation method response not null");
                for (MenuCategoryBB2 menuCategoryBB2 : categoryTreeResponseBB2.categories) {
                    MenuCategoryBB2 newMenuCategoryBB2 = new MenuCategoryBB2();
                    newMenuCategoryBB2.setCategoryId(menuCategoryBB2.getCategoryId());
                    String modifiedCatName = "All " + menuCategoryBB2.getCategoryName();
                    LoggerBB2.d("inside", "cat repository manipulation method new manipultaed name" + modifiedCatName);
                    newMenuCategoryBB2.setCategoryName(modifiedCatName);
                    newMenuCategoryBB2.setCategorySlug(menuCategoryBB2.getCategorySlug());
                    LoggerBB2.d("inside", "cat repository manipulation method new slug " + menuCategoryBB2.getCategorySlug());
                    newMenuCategoryBB2.setCategoryTreeLevel(menuCategoryBB2.getCategoryTreeLevel());
                    newMenuCategoryBB2.setCategoryDisplayOrder(menuCategoryBB2.getCategoryDisplayOrder());
                    if (menuCategoryBB2.getChildCategories() != null) {
                        menuCategoryBB2.getChildCategories().add(0, newMenuCategoryBB2);
                        LoggerBB2.d("inside", "cat repository manipulation method adding item to index 0");
                    }
                }
            }
        }
        return categoryTreeResponseBB2;
    }

    /**
     * Rebuilds the menu from the stored rows the current user may see: rows marked "all", plus
     * "member" rows when an auth token is present or "visitor" rows when not. Returns null when no
     * row matches.
     */
    public DynamicMenuData getMenuDataFromDb() {
        AuthParametersBB2 mAuthParameters = AuthParametersBB2.getInstance(context);
        // A null auth parameters object counts as a visitor.
        String member = mAuthParameters != null && !mAuthParameters.isAuthTokenEmpty() ? "member" : "visitor";
        List<String> checkList = new ArrayList<>();
        checkList.add("all");
        checkList.add(member);
        List<DynamicMenuItemEntityBB2> list = mAppDataBaseBB2.dynamicMenuItemDao().getAllMainMenuItems();
        LoggerBB2.d("inside", "getDataMenu from Db is Check list not empty " + (list != null && !list.isEmpty()));
        if (list == null) {
            LoggerBB2.d("inside", "Check list is null from db mennu");
        } else if (list.isEmpty()) {
            LoggerBB2.d("inside", "Check list is empty from db mennu");
        }
        // Only rows whose show criteria appear in checkList are kept, in the order this sorted
        // query returns them.
        list = mAppDataBaseBB2.dynamicMenuItemDao().getMenuItemsForCriteriaSorted(checkList);
        LoggerBB2.d("inside", "getDataMenu from Db is list not empty " + (list != null && !list.isEmpty()));
        if (list != null && !list.isEmpty()) {
            DynamicMenuData menuData = new DynamicMenuData();
            ArrayList<DynamicMenuDataItem> mainMenuItems = new ArrayList<>();
            menuData.setMainMenuItems(mainMenuItems);
            if (!list.isEmpty()) {
                DynamicMenuDataItem menuItem;
                for (DynamicMenuItemEntityBB2 entity : list) {
                    menuItem = convertToDynamicMenuItem(entity);
                    String menuId = entity.menuId;
                    // Rows whose menuId is null or "main_menu_v2" become top-level items in query
                    // order. Any other menuId files the row as a submenu item under that id
                    // through addSubMenuItem.
                    if (menuId != null && !"main_menu_v2".equals(menuId)) {
                        menuData.addSubMenuItem(entity.menuId, menuItem);
                    } else {
                        mainMenuItems.add(menuItem);
                    }
                }
            }
            LoggerBB2.d("inside", "is menudb data empty false otherInfo " + (menuData.getBaseImageUrl()));
            LoggerBB2.d("inside", "getMenuDataFrom Db");
            return menuData;
        } else {
            if (list == null) {
                LoggerBB2.d("inside", "list is null from db mennu");
            } else {
                LoggerBB2.d("inside", "list is empty from db mennu");
            }
            return null;
        }
    }

    /**
     * Reads the JSON stored by saveCategoryData and parses it back into a tree, which already
     * carries the "All ..." entries. Returns null when the database field is null.
     */
    public CategoryTreeResponseBB2 getSavedCategoryFromDb() {
        if (mAppDataBaseBB2 != null) {
            String json = mAppDataBaseBB2.apiResponseJsonDao().getResponse("cat_api_json_response");
            LoggerBB2.d("inside", "getSavedCatDatafrom Db response " + json);
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type listType = new TypeToken<CategoryTreeResponseBB2>() {
            }.getType();
            CategoryTreeResponseBB2 categoryTreeResponseBB2 = GsonInstrumentation.fromJson(gson, json, listType);
            LoggerBB2.d("inside", "getSavedCatDatafrom Db");
            LoggerBB2.d("inside", "isCategoryData null " + (categoryTreeResponseBB2 == null));
            return categoryTreeResponseBB2;
        }
        return null;
    }

    /**
     * Stores the serialized tree under "cat_api_json_response". Returns true only when the JSON is
     * non-empty and the database exists; otherwise it writes nothing and returns false.
     */
    public boolean saveCategoryData(String catTreeJson) {
        if (!TextUtils.isEmpty(catTreeJson) && mAppDataBaseBB2 != null) {
            mAppDataBaseBB2.apiResponseJsonDao().insert(new ApiResponseJsonEntityBB2("cat_api_json_response", catTreeJson));
            LoggerBB2.d("inside", "saveCategoryDataJson in db");
            return true;
        }
        return false;
    }

    /**
     * Serializes the landing map as a HashMap of DestinationInfo under "dynamic_cat_landing_key",
     * the same type and key that getDynamicCatLandingMapFromDb reads back. A null map writes
     * nothing and leaves any earlier stored map in place.
     */
    public void saveDynamicCatLandingMap(Map<String, DestinationInfo> dynamicCatLandingMap) {
        if (dynamicCatLandingMap != null) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            Type listType = new TypeToken<HashMap<String, DestinationInfo>>() {
            }.getType();
            String mapJson = GsonInstrumentation.toJson(gson, dynamicCatLandingMap, listType);
            mAppDataBaseBB2.apiResponseJsonDao().insert(new ApiResponseJsonEntityBB2("dynamic_cat_landing_key", mapJson));
            LoggerBB2.d("inside", "saving DyCatLanding Map in db");
        }
    }

    /**
     * Returns null when the database is absent or nothing non-empty is stored under the key;
     * otherwise it returns the parsed map.
     */
    public HashMap<String, DestinationInfo> getDynamicCatLandingMapFromDb() {
        if (mAppDataBaseBB2 != null) {
            String response = mAppDataBaseBB2.apiResponseJsonDao().getResponse("dynamic_cat_landing_key");
            if (!TextUtils.isEmpty(response)) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                Type listType = new TypeToken<HashMap<String, DestinationInfo>>() {
                }.getType();
                HashMap<String, DestinationInfo> hashMap = GsonInstrumentation.fromJson(gson, response, listType);
                LoggerBB2.d("inside", "daymaic Cat Map extraction");
                LoggerBB2.d("inside", "hashmap is null" + (hashMap == null));
                return hashMap;
            }
        }
        return null;
    }

    /**
     * Replaces every stored menu row with rows built from menuData. Returns false without touching
     * the table when menuData is null or has no main items.
     */
    public boolean saveDynamicMenuDataInDb(DynamicMenuData menuData) {
        boolean success = true;
        LoggerBB2.d("inside", "is menudata empty" + (menuData == null));
        if (menuData == null) {
            return false;
        }
        ArrayList<DynamicMenuDataItem> mainMenuDataItems = menuData.getMainMenuItems();
        if (mainMenuDataItems != null && !mainMenuDataItems.isEmpty()) {
            // The table is cleared only after main items are known to exist, so a response with no
            // main items keeps the previous menu.
            mAppDataBaseBB2.dynamicMenuItemDao().deleteAll();
            int groupPosition = 0;
            int childPosition = 0;
            String mainMenuId = "main_menu_v2";
            List<DynamicMenuItemEntityBB2> dynamicItemEntityList = new ArrayList<>();
            Map<String, DynamicMenuDataItem> subMenuMap = new HashMap<>();
            DynamicMenuDataItem parentDynamicMenuDataItem = null;
            // Main items all go in group 0 with child positions 0, 1, 2 and so on, under parent id
            // "main_menu_v2" and with no parent item, so an empty show criteria becomes "all".
            // Each item that names a submenu is recorded in subMenuMap as the owner of that
            // submenu.
            for (DynamicMenuDataItem dynamicMenuDataItem : mainMenuDataItems) {
                String dynamicMenuDataItemSubMenuId = dynamicMenuDataItem.getSubMenuId();

                if (!TextUtils.isEmpty(dynamicMenuDataItemSubMenuId)) {
                    subMenuMap.put(dynamicMenuDataItemSubMenuId, dynamicMenuDataItem);
                }

                DynamicMenuItemEntityBB2 dynamicMenuItemEntity = toDbItemEntity(groupPosition, childPosition, mainMenuId, dynamicMenuDataItem, parentDynamicMenuDataItem);

                if (dynamicMenuItemEntity != null) {
                    dynamicItemEntityList.add(dynamicMenuItemEntity);
                }
                childPosition++;
            }

            HashMap<String, ArrayList<DynamicMenuDataItem>> subMenuHashMap = menuData.getSubMenuMap();
            if (subMenuHashMap != null) {
                // Each submenu list gets the next group number and restarts child positions at 0.
                // Its key becomes the parent id, and its owner from subMenuMap is the parent for
                // criteria inheritance. HashMap iteration order is unspecified, so group numbers
                // follow that order, and an owner is found only if a main item or an
                // earlier-visited list recorded it. Example: main items A (submenu "s1") and B,
                // plus "s1" mapped to [C, D], give A(0,0), B(0,1), C(1,0,"s1") and D(1,1,"s1"); C
                // and D take A's criteria when theirs are empty.
                for (Map.Entry<String, ArrayList<DynamicMenuDataItem>> entry : subMenuHashMap.entrySet()) {
                    String catId = entry.getKey();
                    groupPosition++;
                    childPosition = 0;
                    parentDynamicMenuDataItem = subMenuMap.get(catId);
                    for (DynamicMenuDataItem item : entry.getValue()) {
                        String itemSubMenuId = item.getSubMenuId();
                        if (!TextUtils.isEmpty(itemSubMenuId)) {
                            subMenuMap.put(itemSubMenuId, item);
                        }
                        DynamicMenuItemEntityBB2 itemEntityBB2 = toDbItemEntity(groupPosition, childPosition, catId, item, parentDynamicMenuDataItem);
                        if (itemEntityBB2 != null) {
                            dynamicItemEntityList.add(itemEntityBB2);
                        }
                        childPosition++;
                    }
                }
            }
            if (!dynamicItemEntityList.isEmpty()) {
                mAppDataBaseBB2.dynamicMenuItemDao().insert(dynamicItemEntityList);
                LoggerBB2.d("inside", "save MenuApiBB2");
            } else {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Blocking version of the menu fetch: execute runs the request on the calling thread, and
     * Android rejects network work on the main thread. It saves the same three pieces as the
     * queued path, with the same default of 15. It neither sets the menuData field nor notifies
     * the observer.
     */
    public void setMenuDataFromApi(Context context, String cacheSeconds, String timeUnit) {
        LoggerBB2.d("inside", "inside menu api from service start");
        if (!BBUtilsBB2.isInternetAvailable(context)) {
            return;
        }
        Call<ApiResponseBB2<DynamicMenuDataResponse>> call = apiService.getDynamicMenuData("android", timeUnit);
        try {
            Response<ApiResponseBB2<DynamicMenuDataResponse>> response = call.execute();
            if (response != null && response.isSuccessful() && response.body() != null) {
                LoggerBB2.d("inside", "inside menu  api from service call successful");
                if (response.body().getResponseData() != null) {
                    DynamicMenuDataResponse data = response.body().getResponseData();
                    if (data != null && data.getDynamicMenuData() != null) {
                        LoggerBB2.d("inside", " menu data api response is not null menu api service ");
                        DynamicMenuData menuData = data.getDynamicMenuData();
                        int cacheDuration = data.getCacheDuration();
                        if (cacheDuration <= 0) {
                            cacheDuration = 15;
                        }
                        menuData.setCacheDuration(cacheDuration);
                        saveDynamicCatLandingMap(menuData.getDynamicCatLandingMap());
                        saveDynamicMenuDataInDb(menuData);
                        CacheManager.saveDynamicScreenCacheDuration(context, "main_menu_v2", cacheDuration);
                        LoggerBB2.d("inside", "setMenuDataFromApi");
                        LoggerBB2.d("inside", "setMenuDataFromApi isMapNull" + (menuData.getDynamicCatLandingMap() == null));
                        // The address-changed flag is reset to false only after a save; it is left
                        // as it is when the call fails or returns no menu data.
                        ChangeAddressFLow.getInstance().setAddressChanged(false);
                    }
                }
            } else {
                // An unsuccessful HTTP response or an empty body is passed to the Firebase failure
                // logger; an IOException is logged there together with the call and its message.
                ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(response);
            }
        } catch (IOException e) {
            LoggerBB2.d("inside", "exception while menu api call execute " + e.getMessage());
            ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(call, 1000, e.getMessage());
        }
    }

    /**
     * Same queued category fetch as getCategoryData, with two differences: there is no network
     * check, and the augmented tree is also handed to SdkHelper after the save and the observer
     * notification. Returns false on every path.
     */
    public boolean getCategoryDataForClient(Context context) {
        if (!(BBUtilsBB2.isBB2FLowEnabled(AppContextInfo.getInstance().getAppContext()))) {
            return false;
        }

        Call<CategoryTreeResponseBB2> call = apiService.getCategoryTree();
        call.enqueue(new BBNetworkCallbackBB2<CategoryTreeResponseBB2>() {
            @Override
            public void onSuccess(CategoryTreeResponseBB2 categoryTreeResponseBB2) {
                LoggerBB2.d("inside", "success call of category " + categoryTreeResponseBB2.toString());
                Gson gson = new GsonBuilder().serializeNulls().create();
                Type listType = new TypeToken<CategoryTreeResponseBB2>() {
                }.getType();
                // The augmented tree is kept in a local variable, so the object that is serialized
                // is the same one given to SdkHelper.
                CategoryTreeResponseBB2 catListResponse = addL1CatItemToApiResponse(categoryTreeResponseBB2);
                String catJson = GsonInstrumentation.toJson(gson, catListResponse, listType);
                if (categoryTreeResponseBB2 != null && !TextUtils.isEmpty(categoryTreeResponseBB2.baseUrl)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("cat_base_img_url", categoryTreeResponseBB2.baseUrl);
                    editor.apply();
                }
                LoggerBB2.d("inside", "inside cat api call");
                saveCategoryData(catJson);
                if (apiCallObserver != null) {
                    apiCallObserver.onApiCallCatTreeComplete(true);
                }
                SdkHelper.INSTANCE.setCategoryTreeResponseBB2(catListResponse);
            }

            @Override
            public void onFailure(int errorType, ErrorData errorData) {
                LoggerBB2.d("inside", "failure of cat api");
                if (apiCallObserver != null) {
                    apiCallObserver.onApiCallCatTreeComplete(false);
                }
            }
        });
        return false;
    }

    /**
     * Blocking category fetch with neither the network check nor the BB2 flow check. It uses the
     * constructor context for preferences and never notifies the observer; failures and
     * IOExceptions are only logged.
     */
    public void setCatDataFromApi() {
        LoggerBB2.d("inside", "inside cat api from service start");
        Call<CategoryTreeResponseBB2> call = apiService.getCategoryTree();
        try {
            Response<CategoryTreeResponseBB2> response = call.execute();
            if (response != null && response.isSuccessful() && response.body() != null) {
                LoggerBB2.d("inside", "success call of category from service " + response.body().toString());
                CategoryTreeResponseBB2 categoryTreeResponseBB2 = response.body();
                Gson gson = new GsonBuilder().serializeNulls().create();
                Type listType = new TypeToken<CategoryTreeResponseBB2>() {
                }.getType();
                String catJson = GsonInstrumentation.toJson(gson, addL1CatItemToApiResponse(categoryTreeResponseBB2), listType);
                if (categoryTreeResponseBB2 != null && !TextUtils.isEmpty(categoryTreeResponseBB2.baseUrl)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("cat_base_img_url", categoryTreeResponseBB2.baseUrl);
                    editor.apply();
                }
                LoggerBB2.d("inside", "inside cat api call from service before saving in db");
                saveCategoryData(catJson);
            } else {
                LoggerBB2.d("inside", "failure of cat api call from service ");
            }
        } catch (IOException e) {
            LoggerBB2.d("inside", "exception while cat api call from execute " + e.getMessage());
        }
    }
}
