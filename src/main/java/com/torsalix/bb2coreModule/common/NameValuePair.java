/*
 * Holds one name and value and offers static helpers over lists of such pairs. toMap is the base
 * of isType and buildNavigationContext, which read the "type" and "slug" entries from the map it
 * builds. As a Parcelable the pair writes name then value, and the Parcel constructor reads them
 * back in that order.
 */
package com.torsalix.bb2coreModule.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * One query parameter (name and value), handed between screens in intents.
 */
public class NameValuePair implements Parcelable {

    private String name;
    private String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Must read name before value, matching the order writeToParcel writes them, or the two would
     * swap.
     */
    protected NameValuePair(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The pairs as a map; a name given twice keeps its last value. Null for no list.
     */
    public static HashMap<String, String> toMap(List<NameValuePair> nameValuePairs) {
        // Callers get null here, not an empty map, so isType and buildNavigationContext both test
        // for it.
        if (nameValuePairs == null) return null;
        HashMap<String, String> map = new HashMap<>();
        for (NameValuePair pair : nameValuePairs) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }

    public static boolean containsName(List<NameValuePair> nameValuePairs, String name) {
        if (nameValuePairs == null) return false;
        for (NameValuePair pair : nameValuePairs) {
            // name is the receiver of equals, so it must not be null; a pair whose own name is
            // null simply does not match.
            if (name.equals(pair.getName())) return true;
        }
        return false;
    }

    /**
     * True for a search listing (type "ps").
     */
    public static boolean isProductListType(List<NameValuePair> nameValuePairs) {
        return isType(nameValuePairs, "ps");
    }

    /**
     * True for a category listing (type "pc").
     */
    public static boolean isProductListTypePC(List<NameValuePair> nameValuePairs) {
        return isType(nameValuePairs, "pc");
    }

    private static boolean isType(List<NameValuePair> nameValuePairs, String type) {
        HashMap<String, String> map = toMap(nameValuePairs);
        // The compare ignores case, so a type of "PS" counts as a search listing; a missing type
        // or a null list gives false.
        return map != null && type.equalsIgnoreCase(map.get("type"));
    }

    /**
     * The screen name of a listing: its type and slug, and its tab type when it has one; for
     * example "pc.fruits-vegetables.express".
     */
    public static String buildNavigationContext(List<NameValuePair> nameValuePairs, String tabType) {
        HashMap<String, String> map = toMap(nameValuePairs);
        if (map == null) return null;
        // With no type the context starts with "pl": type=ps, slug=rice and no tab type give
        // "ps.rice", and an empty list gives "pl".
        StringBuilder context = new StringBuilder(TextUtils.isEmpty(map.get("type")) ? "pl" : map.get("type"));
        if (!TextUtils.isEmpty(map.get("slug"))) context.append('.').append(map.get("slug"));
        if (!TextUtils.isEmpty(tabType)) context.append('.').append(tabType);
        return context.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NameValuePair> CREATOR = new Creator<NameValuePair>() {
        @Override
        public NameValuePair createFromParcel(Parcel in) {
            return new NameValuePair(in);
        }

        @Override
        public NameValuePair[] newArray(int size) {
            return new NameValuePair[size];
        }
    };

    @Override
    public String toString() {
        // Null parts print as "null", for example "slug=null".
        return name + "=" + value;
    }
}
