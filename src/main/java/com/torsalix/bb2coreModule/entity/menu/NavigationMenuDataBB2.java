/*
 * Carries a clicked menu row between components as a Parcelable. The constructor sets all six
 * fields, getters read them, and writeToParcel and the Parcel constructor copy them in one fixed
 * order. Nothing changes the fields after construction.
 */
package com.torsalix.bb2coreModule.entity.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.model.destination.DestinationInfo;

/**
 * A clicked menu row as the deep-link dispatcher receives it ("navigation_menu_click", extra
 * "data"): where the row leads and where it stood in the menu.
 */
public class NavigationMenuDataBB2 implements Parcelable {

    private DestinationInfo destinationInfo;
    private String itemNavigationContextPath;
    private String parentHeading;
    private String sectionTitle;
    private int selectedItemPos;
    private int screenInPagePos;

    public NavigationMenuDataBB2(DestinationInfo destinationInfo, String itemNavigationContextPath, String parentHeading,
                                 String sectionTitle, int selectedItemPos, int screenInPagePos) {
        this.destinationInfo = destinationInfo;
        this.itemNavigationContextPath = itemNavigationContextPath;
        this.parentHeading = parentHeading;
        this.sectionTitle = sectionTitle;
        this.selectedItemPos = selectedItemPos;
        this.screenInPagePos = screenInPagePos;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: destination, context path,
     * heading, section title, then the two positions. A change to one side must be made on the
     * other as well.
     */
    protected NavigationMenuDataBB2(Parcel in) {
        // Passing DestinationInfo's own class loader lets the nested parcelable's class be found
        // when the parcel is read in another component.
        destinationInfo = in.readParcelable(DestinationInfo.class.getClassLoader());
        itemNavigationContextPath = in.readString();
        parentHeading = in.readString();
        sectionTitle = in.readString();
        selectedItemPos = in.readInt();
        screenInPagePos = in.readInt();
    }

    public DestinationInfo getDestinationInfo() {
        return destinationInfo;
    }

    public String getItemNavigationContextPath() {
        return itemNavigationContextPath;
    }

    public String getParentHeading() {
        return parentHeading;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public int getSelectedItemPos() {
        return selectedItemPos;
    }

    public int getScreenInPagePos() {
        return screenInPagePos;
    }

    /**
     * Zero, because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(destinationInfo, flags);
        dest.writeString(itemNavigationContextPath);
        dest.writeString(parentHeading);
        dest.writeString(sectionTitle);
        dest.writeInt(selectedItemPos);
        dest.writeInt(screenInPagePos);
    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a parcel. It delegates
     * to the Parcel constructor.
     */
    public static final Creator<NavigationMenuDataBB2> CREATOR = new Creator<NavigationMenuDataBB2>() {
        @Override
        public NavigationMenuDataBB2 createFromParcel(Parcel in) {
            return new NavigationMenuDataBB2(in);
        }

        @Override
        public NavigationMenuDataBB2[] newArray(int size) {
            // The new array's slots start as null.
            return new NavigationMenuDataBB2[size];
        }
    };
}
