/*
 * Gson fills the fields from the JSON keys named in SerializedName. The Parcel constructor and
 * writeToParcel copy the same fields, plus the inherited expressSlot, so an Address can be passed
 * between screens. getFullAddress joins the non-empty address parts. Each screen's display method
 * builds on it, putting the nickname or the area in front where that screen needs it.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.common.SpannableStringBuilderCompatBB2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One delivery address of the member, as the header API returns it.
 */
public class Address extends AddressSummary implements Parcelable {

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
    /**
     * Doubles, so a missing lat or lng reads as 0.0 rather than as absent.
     */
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
    @SerializedName("first_name")
    private String firstName;

    /**
     * Leaves every field at null, 0 or false until Gson or other code fills it.
     */
    public Address() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A parcel carries no field names, so adding,
     * dropping or reordering a field on one side only shifts every later value. expressSlot comes
     * from AddressSummary and goes last.
     */
    protected Address(Parcel in) {
        id = in.readString();
        addressNickName = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        actualCityId = in.readInt();
        saCityId = in.readInt();
        area = in.readString();
        addressLine = in.readString();
        pincode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        isPartial = in.readByte() != 0;
        isDefault = in.readByte() != 0;
        isAlcoholEnabledAddress = in.readByte() != 0;
        firstName = in.readString();
        expressSlot = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(addressNickName);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(actualCityId);
        dest.writeInt(saCityId);
        dest.writeString(area);
        dest.writeString(addressLine);
        dest.writeString(pincode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (isPartial ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isAlcoholEnabledAddress ? 1 : 0));
        dest.writeString(firstName);
        dest.writeString(expressSlot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild an Address from a parcel through the protected
     * constructor.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    /**
     * The side menu's address line: the nickname (else the area), then the full address.
     */
    public SpannableStringBuilderCompatBB2 getFormattedAddressForSideMenu(Context context) {
        // Example: nickname "Home" and area "Indiranagar" give "Home". An empty nickname gives
        // "Indiranagar". With both empty, name is empty.
        String name = !TextUtils.isEmpty(addressNickName) ? addressNickName : area;
        // With name "Home" and full address "12 MG Road, Indiranagar, Bengaluru, 560038", the
        // result is "Home, 12 MG Road, Indiranagar, Bengaluru, 560038". With an empty name, the
        // result is just the full address, with no leading comma.
        return new SpannableStringBuilderCompatBB2(TextUtils.isEmpty(name) ? getFullAddress() : name + ", " + getFullAddress());
    }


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
        // The parts go in a fixed order. Example: line "12 MG Road", area null, city "Bengaluru",
        // pincode "" gives "12 MG Road, Bengaluru". All four empty gives "".
        for (String part : new String[]{addressLine, area, cityName, pincode}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator is added only before the second and later parts, so there is never
                // a leading or trailing ", ".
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
        // When area is empty, title takes cityName as it is, which may itself be null or empty.
        map.put("title", !TextUtils.isEmpty(area) ? area : cityName);
        map.put("description", getFullAddress());
        return map;
    }

    /**
     * The nickname the basket footer shows after "Delivering to": the nickname, else the area.
     */
    public String getDisplayableNickNameForBasketPage() {
        // Returns null when the nickname is empty and area is null.
        return !TextUtils.isEmpty(addressNickName) ? addressNickName : area;
    }

    /**
     * The address line of the basket footer: the full address.
     */
    public String formatForAddressForBasketPage() {
        return getFullAddress();
    }

    /**
     * The address as a checkout step shows it: the nickname when there is one, on its own line,
     * then the full address.
     */
    public String getFormatedAddressForCheckout() {
        // Example: "Home\n12 MG Road, Bengaluru". Without a nickname, it returns the same text as
        // formatForAddressForBasketPage.
        return !TextUtils.isEmpty(addressNickName) ? addressNickName + "\n" + getFullAddress() : getFullAddress();
    }
}
