package com.torsalix.bb2coreModule.appDataDynamic.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One delivery address of the member, as the header API returns it.
 */
public class Address extends AddressSummary {

    @SerializedName("id")
    private String id;
    @SerializedName("address_nickname")
    private String addressNickName;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("actual_city_id")
    private int actualCityId;
    @SerializedName("sa_city_id")
    private int saCityId;
    @SerializedName("area")
    private String area;
    @SerializedName("address_line")
    private String addressLine;
    @SerializedName("pincode")
    private String pincode;
    @SerializedName("lat")
    private double latitude;
    @SerializedName("lng")
    private double longitude;
    @SerializedName("is_partial")
    private boolean isPartial;
    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("is_alcohol_enabled")
    private boolean isAlcoholEnabledAddress;

    public String getId() {
        return id;
    }

    public String getAddressNickName() {
        return addressNickName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getActualCityId() {
        return actualCityId;
    }

    public int getSaCityId() {
        return saCityId;
    }

    public String getArea() {
        return area;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isPartial() {
        return isPartial;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isAlcoholEnabledAddress() {
        return isAlcoholEnabledAddress;
    }

    /**
     * Address line, area, city and pincode joined with ", ", skipping the empty ones.
     */
    public String getFullAddress() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{addressLine, area, cityName, pincode}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Texts of the location loader screen: "title" is the area (the city when there is no area),
     * "description" the full address.
     */
    public HashMap<String, String> getAddressForLoaderPage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", !TextUtils.isEmpty(area) ? area : cityName);
        map.put("description", getFullAddress());
        return map;
    }

    /**
     * The nickname the basket footer shows after "Delivering to": the nickname, else the area.
     */
    public String getDisplayableNickNameForBasketPage() {
        return !TextUtils.isEmpty(addressNickName) ? addressNickName : area;
    }

    /**
     * The address line of the basket footer: the full address.
     */
    public String formatForAddressForBasketPage() {
        return getFullAddress();
    }
}
