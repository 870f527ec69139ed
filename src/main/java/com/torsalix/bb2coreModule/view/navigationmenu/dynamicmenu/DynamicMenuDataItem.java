/*
 * Describes one entry of a dynamic navigation menu, read from JSON by Gson: its id, title,
 * description, type, show criteria, annotation, destination, expand behaviour, new-label flag,
 * image and optional submenu id. type holds one of the TYPE constants, and isGroupItem counts an
 * entry as a group only when it also names a submenu. equals and hashCode cover every field except
 * parentHeading and dereference id and title directly, so both must be non-null on the item they
 * are called on.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.google.gson.annotations.SerializedName;

public class DynamicMenuDataItem {

    /**
     * Values stored in type: 1 for a plain item, 2 for a group.
     */
    public static final int TYPE_MENU_ITEM = 1;
    public static final int TYPE_MENU_GROUP = 2;

    /**
     * Named values for expandBehavior, 1 and 2; nothing in this class compares against them.
     */
    public static final int EXPAND_VERTICAL = 1;
    public static final int EXPAND_HORIZONTAL = 2;


    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    /**
     * Has no SerializedName, so Gson matches it by its own field name. It is left out of equals
     * and hashCode.
     */
    public String parentHeading;

    @SerializedName("description")
    public String description;

    /**
     * Item type, shows this item is a menu group or a menu item
     */
    @SerializedName("type")
    public int type;

    @SerializedName("show_criteria")
    public String showCriteria;

    @SerializedName("annotation")
    public String annotation;

    @SerializedName("destination")
    public DestinationInfo destinationInfo;

    /**
     * how much to expand this item when click on it
     */
    @SerializedName("behaviour")
    public int expandBehavior;

    /**
     * whether to show a new label with menu item
     */
    @SerializedName("is_new")
    private boolean showNewLabel;

    /**
     * ImageUrl of the category
     */
    @SerializedName("image_name")
    public String categoryImageUrl;

    /**
     * SubMenuId if it has submenu
     */
    @SerializedName("sub_menu")
    public String subMenuId;


    public String getParentHeading() {
        return parentHeading;
    }

    public String getAnnotation() {
        return annotation;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public DestinationInfo getDestinationInfo() {
        return destinationInfo;
    }

    public int getExpandBehavior() {
        return expandBehavior;
    }

    public String getId() {
        return id;
    }

    public String getShowCriteria() {
        return showCriteria;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Needs both conditions. Type 2 with subMenuId "" or null gives false, and type 1 with
     * subMenuId "x" also gives false.
     */
    public boolean isGroupItem() {
        return type == TYPE_MENU_GROUP && !TextUtils.isEmpty(subMenuId);
    }

    public boolean isShowNewLabel() {
        return showNewLabel;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestinationInfo(DestinationInfo destinationInfo) {
        this.destinationInfo = destinationInfo;
    }

    public void setExpandBehavior(int expandBehavior) {
        this.expandBehavior = expandBehavior;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentHeading(String parentHeading) {
        this.parentHeading = parentHeading;
    }

    public void setShowCriteria(String showCriteria) {
        this.showCriteria = showCriteria;
    }

    public void setShowNewLabel(boolean showNewLabel) {
        this.showNewLabel = showNewLabel;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Compares the int fields first, then the strings and the destination. A null field on either
     * side matches only a null field on the other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DynamicMenuDataItem dataItem = (DynamicMenuDataItem) o;

        if (type != dataItem.type) return false;
        if (expandBehavior != dataItem.expandBehavior) return false;
        // id and title are dereferenced without a null check, so a null id or title here throws
        // NullPointerException. A null on the other item just returns false.
        if (!id.equals(dataItem.id)) return false;
        if (!title.equals(dataItem.title)) return false;
        if (description != null ? !description.equals(dataItem.description) : dataItem.description != null)
            return false;
        if (showCriteria != null ? !showCriteria.equals(dataItem.showCriteria) : dataItem.showCriteria != null)
            return false;
        if (annotation != null ? !annotation.equals(dataItem.annotation) : dataItem.annotation != null)
            return false;
        if (destinationInfo != null ? !destinationInfo.equals(dataItem.destinationInfo) : dataItem.destinationInfo != null)
            return false;
        if (showNewLabel != dataItem.showNewLabel) return false;
        if (categoryImageUrl != null ? !categoryImageUrl.equals(dataItem.categoryImageUrl) : dataItem.categoryImageUrl != null)
            return false;
        return subMenuId != null ? subMenuId.equals(dataItem.subMenuId) : dataItem.subMenuId == null;

    }

    /**
     * Folds the same fields equals compares into one value, multiplying by 31 at each step and
     * counting showNewLabel as 1 or 0. A null id or title throws here, just as in equals.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + (showCriteria != null ? showCriteria.hashCode() : 0);
        result = 31 * result + (annotation != null ? annotation.hashCode() : 0);
        result = 31 * result + (destinationInfo != null ? destinationInfo.hashCode() : 0);
        result = 31 * result + expandBehavior;
        result = 31 * result + (showNewLabel ? 1 : 0);
        result = 31 * result + (categoryImageUrl != null ? categoryImageUrl.hashCode() : 0);
        result = 31 * result + (subMenuId != null ? subMenuId.hashCode() : 0);
        return result;
    }
}
