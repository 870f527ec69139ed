/*
 * Room entity for the dynamic_menu table, where each row is one menu entry keyed by a non-null
 * string id. A row holds a title, an integer type, a description, a destination (type plus slug),
 * a visibility rule, a tag annotation and two ordering integers. The constructor copies every
 * argument straight into the public field of the same meaning, and Room reads and writes those
 * fields by their column names.
 */
package com.torsalix.bb2coreModule.database.entity.menu;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "dynamic_menu")
public class DynamicMenuItemEntityBB2 {

    /**
     * The three constants are the fixed show_criteria values this class declares; nothing here
     * checks that a stored menuShowCriteria matches one of them.
     */
    public static final String SHOW_CRITERIA_ALWAYS = "all";
    public static final String SHOW_CRITERIA_VISITOR_ONLY = "visitor";
    public static final String SHOW_CRITERIA_MEMBER_ONLY = "member";


    /**
     * Primary key, so each row needs a distinct id, and Room will not insert a row whose id is
     * null.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String id;

    @ColumnInfo(name = "title")
    public String menuTitle;

    @ColumnInfo(name = "menu_id")
    public String menuId;

    /**
     * Stored as a plain integer column; this class gives the numbers no meaning.
     */
    @ColumnInfo(name = "type")
    public int menuType;

    @ColumnInfo(name = "description")
    public String menuDescription;

    @ColumnInfo(name = "sub_menu_id")
    public String submenuId;

    @ColumnInfo(name = "dest_type")
    public String destinationType;

    @ColumnInfo(name = "dest_slug")
    public String destinationSlug;

    @ColumnInfo(name = "show_criteria")
    public String menuShowCriteria;

    // field to store tags data as json string
    @ColumnInfo(name = "annotation")
    public String menuAnnotation;


    /** behavior of expand button of the menu. that is how menu should open, under the same group, or in different group*/
    @ColumnInfo(name = "expand_behavior")
    public int menuExpandBehaviour;

    /** holds the order for group menu */
    @ColumnInfo(name = "menu_display_order")
    @NonNull
    public int menuDisplayOrder;

    /** holds display order for single menu items under a group*/
    @NonNull
    @ColumnInfo(name = "display_order")
    public int displayOrder;

    /**
     * Parameters run in the same order as the fields are declared, so callers must pass them by
     * position in exactly that order: id, title, menuId, type, description, submenuId, destination
     * type and slug, criteria, annotation, expand behaviour, menu order, item order.
     */
    public DynamicMenuItemEntityBB2(@NonNull String id, String menuTitle, String menuId, int menuType,
                                    String menuDescription,  String submenuId, String destinationType,
                                    String destinationSlug, String menuShowCriteria, String menuAnnotation,
                                    int menuExpandBehaviour, int menuDisplayOrder, int displayOrder) {
        this.id = id;
        this.menuTitle = menuTitle;
        this.menuId = menuId;
        this.menuType = menuType;
        this.menuDescription = menuDescription;
        this.submenuId = submenuId;
        this.destinationType = destinationType;
        this.destinationSlug = destinationSlug;
        this.menuShowCriteria = menuShowCriteria;
        this.menuAnnotation = menuAnnotation;
        this.menuExpandBehaviour = menuExpandBehaviour;
        this.menuDisplayOrder = menuDisplayOrder;
        this.displayOrder = displayOrder;
    }
}
