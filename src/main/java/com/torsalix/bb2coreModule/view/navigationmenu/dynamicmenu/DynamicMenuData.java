/*
 * Holds one navigation menu as read from JSON by Gson through the SerializedName keys: the
 * top-level items, lists of submenu items keyed by a string id, a map of landing destinations, a
 * cache duration, a base image URL and a screen name. addSubMenuItem can also build the submenu
 * map in code, one item at a time. equals and hashCode look only at cacheDuration, mainMenuItems
 * and subMenuMap, so two menus that differ only in image URL, screen name or landing map count as
 * equal.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu;

import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicMenuData {

    @SerializedName("menu_items")
    public ArrayList<DynamicMenuDataItem> mainMenuItems;

    @SerializedName("cache_duration")
    public int cacheDuration;

    @SerializedName("base_img_url")
    public String baseImageUrl;

    @SerializedName("screen_name")
    public String screeName;

    /**
     * Each key maps to the ordered list of items under that id; the map stays null until JSON
     * supplies it or addSubMenuItem creates it.
     */
    @SerializedName("sub_menu")
    public HashMap<String, ArrayList<DynamicMenuDataItem>> subMenuMap;

    @SerializedName("dynamic_cat_landing")
    public Map<String, DestinationInfo> dynamicCatLandingMap;

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public int getCacheDuration() {
        return cacheDuration;
    }

    public Map<String, DestinationInfo> getDynamicCatLandingMap() {
        return dynamicCatLandingMap;
    }

    public ArrayList<DynamicMenuDataItem> getMainMenuItems() {
        return mainMenuItems;
    }

    public String getScreeName() {
        return screeName;
    }

    public HashMap<String, ArrayList<DynamicMenuDataItem>> getSubMenuMap() {
        return subMenuMap;
    }

    public void setCacheDuration(int cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    /**
     * Copies the argument into a new HashMap, so later changes to the caller's map do not reach
     * this object. A null argument makes the HashMap constructor throw NullPointerException. The
     * other setters store the reference they are given.
     */
    public void setDynamicCatLandingMap(Map<String, DestinationInfo> dynamicCatLandingMap) {
        this.dynamicCatLandingMap = new HashMap<>(dynamicCatLandingMap);
    }

    public void setMainMenuItems(ArrayList<DynamicMenuDataItem> mainMenuItems) {
        this.mainMenuItems = mainMenuItems;
    }

    public void setScreeName(String screeName) {
        this.screeName = screeName;
    }

    public void setSubMenuMap(HashMap<String, ArrayList<DynamicMenuDataItem>> subMenuMap) {
        this.subMenuMap = subMenuMap;
    }

    /**
     * Creates the map and the list for this id on first use, then appends. Duplicates are kept:
     * calling it twice with id "a" leaves a list of two items under "a", in call order.
     */
    public void addSubMenuItem(String id, DynamicMenuDataItem item) {
        if (this.subMenuMap == null) {
            this.subMenuMap = new HashMap<>();
        }

        ArrayList<DynamicMenuDataItem> subItems = this.subMenuMap.get(id);
        if (subItems == null) {
            subItems = new ArrayList<>();
            subMenuMap.put(id, subItems);
        }

        subItems.add(item);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DynamicMenuData that = (DynamicMenuData) o;

        // Only these three fields decide equality; the others are ignored.
        if (cacheDuration != that.cacheDuration) return false;
        if (mainMenuItems != null ? !mainMenuItems.equals(that.mainMenuItems) : that.mainMenuItems != null)
            return false;
        return subMenuMap != null ? subMenuMap.equals(that.subMenuMap) : that.subMenuMap == null;

    }

    /**
     * Hashes the same three fields that equals compares, combining them with the usual
     * multiply-by-31 steps, so equal menus get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = cacheDuration;
        result = 31 * result + (mainMenuItems != null ? mainMenuItems.hashCode() : 0);
        result = 31 * result + (subMenuMap != null ? subMenuMap.hashCode() : 0);
        return result;
    }
}
