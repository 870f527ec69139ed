/*
 * Top-level home page payload that Gson fills from "screens", "special_notifications",
 * "ticker_info" and "cache_duration". It also travels between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the four values in the same order: the
 * three typed lists first and then the int. insertHomePageApiResponseInDatabase serializes a whole
 * instance to JSON and stores it compressed. It takes the id and cache duration for that row from
 * the first screen in the list.
 */
package com.torsalix.homemodule.models.section;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.homemodule.models.common.bbstarticker.BBStarTickerInfo;
import com.torsalix.homemodule.models.notification.SpecialNotification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicHomePageScreensBB2 implements Parcelable {

    @SerializedName("screens")
    private ArrayList<HomePageScreenDataBB2> homePageScreenDataList;

    /**
     * Gson sets this top-level value separately from the cacheDuration carried by each
     * HomePageScreenDataBB2.
     */
    @SerializedName("cache_duration")
    private int cacheDuration;

    /**
     * Reads in the same order writeToParcel writes. A list written as null comes back as null, not
     * as an empty list, because writeTypedList(null) writes a -1 length that createTypedArrayList
     * turns into null.
     */
    public DynamicHomePageScreensBB2(Parcel in) {
        homePageScreenDataList = in.createTypedArrayList(HomePageScreenDataBB2.CREATOR);
        specialNotifications = in.createTypedArrayList(SpecialNotification.CREATOR);
        bbStarTickerInfo = in.createTypedArrayList(BBStarTickerInfo.CREATOR);
        cacheDuration = in.readInt();
    }

    public static final Creator<DynamicHomePageScreensBB2> CREATOR = new Creator<DynamicHomePageScreensBB2>() {
        @Override
        public DynamicHomePageScreensBB2 createFromParcel(Parcel in) {
            return new DynamicHomePageScreensBB2(in);
        }

        @Override
        public DynamicHomePageScreensBB2[] newArray(int size) {
            return new DynamicHomePageScreensBB2[size];
        }
    };

    public int getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(int cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public DynamicHomePageScreensBB2() {
    }

    public ArrayList<HomePageScreenDataBB2> getHomePageScreenDataList() {
        return homePageScreenDataList;
    }

    public void setHomePageScreenDataList(ArrayList<HomePageScreenDataBB2> homePageScreenDataList) {
        this.homePageScreenDataList = homePageScreenDataList;
    }

    /**
     * Declared after the constructors, but it is the second value in the parcel. Its position in
     * the class has no effect on parcel order.
     */
    @SerializedName("special_notifications")
    public ArrayList<SpecialNotification> specialNotifications;

    public ArrayList<SpecialNotification> getSpecialNotifications() {
        return specialNotifications;
    }

    public void setSpecialNotifications(ArrayList<SpecialNotification> specialNotifications) {
        this.specialNotifications = specialNotifications;
    }

    @SerializedName("ticker_info")
    public ArrayList<BBStarTickerInfo> bbStarTickerInfo;

    /**
     * This list has no setter, so outside Parcel and Gson it can only be read. The getter returns
     * the list object itself.
     */
    public ArrayList<BBStarTickerInfo> getBbStarTickerInfo() {
        return bbStarTickerInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each list's elements are written with their own writeToParcel, so every element type must
     * keep its own read and write order in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(homePageScreenDataList);
        dest.writeTypedList(specialNotifications);
        dest.writeTypedList(bbStarTickerInfo);
        dest.writeInt(cacheDuration);
    }
}
