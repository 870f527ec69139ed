/*
 * Copies string-keyed maps into Android Bundles and back, with one pair of static methods per
 * value type: Integer, String, Parcelable, ArrayList of String, and a map of Parcelable maps
 * stored as one nested Bundle per outer key. Each xToBundle method is the inverse of a bundleTo or
 * fromBundleTo method, so a map written by one is read back by its partner.
 * getValuesFromMapFromBundlemap builds on fromBundleToMap and keeps only the values. No state is
 * kept, and every method except getValuesFromMapFromBundlemap returns null for a null input.
 */
package com.torsalix.homemodule.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts between maps and Bundles.
 */
public class HashMapParcelUtilsBB2 {

    /**
     * getInt yields 0 for a key that holds no int, so a Bundle with other value types gives 0
     * entries instead of failing; an empty Bundle gives an empty map, unlike bundleToStringMap.
     */
    public static HashMap<String, Integer> bundleToIntMap(Bundle bundle) {
        if (bundle == null || bundle.keySet() == null) {
            return null;
        }
        HashMap<String, Integer> result = new HashMap<>(bundle.keySet().size());
        for (String key : bundle.keySet()) {
            result.put(key, bundle.getInt(key));
        }
        return result;
    }

    /**
     * An empty Bundle returns null just like a null one, so callers cannot tell the two apart;
     * non-string values come back as null through getString.
     */
    public static HashMap<String, String> bundleToStringMap(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>(bundle.size());
        for (String key : bundle.keySet()) {
            result.put(key, bundle.getString(key));
        }
        return result;
    }

    /**
     * Each value is cast to tClass, so a value of another type throws ClassCastException while a
     * null value stays a null entry; a non-null empty Bundle gives an empty map.
     */
    public static <T extends Parcelable> HashMap<String, T> fromBundleToMap(Bundle b, Class<T> tClass) {
        HashMap<String, T> constructorArgsMap = null;
        if (b != null) {
            constructorArgsMap = new HashMap<>();
            for (String key : b.keySet()) {
                constructorArgsMap.put(key, tClass.cast(b.getParcelable(key)));
            }
        }
        return constructorArgsMap;
    }

    public static HashMap<String, ArrayList<String>> fromBundleToMapofArraylist(Bundle b) {
        HashMap<String, ArrayList<String>> constructorArgsMap = null;
        if (b != null) {
            constructorArgsMap = new HashMap<>();
            for (String key : b.keySet()) {
                constructorArgsMap.put(key, b.getStringArrayList(key));
            }
        }
        return constructorArgsMap;
    }

    /**
     * Reverses MapofHashMapToBundle: every top-level value must be a nested Bundle, because its
     * keySet is read directly.
     */
    public static <T extends Parcelable> HashMap<String, HashMap<String, T>> fromBundleToMapofHashMap(Bundle b, Class<T> tClass) {
        HashMap<String, HashMap<String, T>> constructorArgsMap = null;
        if (b != null) {
            constructorArgsMap = new HashMap<>();
            for (String key : b.keySet()) {
                Bundle b1 = b.getBundle(key);
                HashMap<String, T> constructorArgsMap1 = new HashMap<>();
                for (String key1 : b1.keySet()) {
                    // The untyped get is used, so only the cast to tClass decides whether an inner
                    // value is accepted.
                    constructorArgsMap1.put(key1, tClass.cast(b1.get(key1)));
                }
                constructorArgsMap.put(key, constructorArgsMap1);
            }
        }
        return constructorArgsMap;
    }

    /**
     * Never returns null, since a null Bundle gives an empty list; values come out in HashMap
     * iteration order, not the order the keys were added.
     */
    public static <T extends Parcelable> ArrayList<T> getValuesFromMapFromBundlemap(Bundle bunlde, Class<T> tClass) {
        Map<String, T> paramsMap = HashMapParcelUtilsBB2.fromBundleToMap(bunlde, tClass);
        ArrayList<T> params = new ArrayList<>();
        if (paramsMap == null) {
            return params;
        }
        for (Map.Entry<String, T> valueSet : paramsMap.entrySet()) {
            params.add(valueSet.getValue());
        }
        return params;
    }

    /**
     * Disassemble Map into  Bundle
     *
     * @param constructorArgsMap map of String keys to Integer values
     * @return Bundle
     */
    public static <T extends Map<String, Integer>> Bundle intMapToBundle(T constructorArgsMap) {
        if (constructorArgsMap == null) {
            return null;
        }
        Bundle b = new Bundle(constructorArgsMap.size());
        Map<String, Integer> mapc = constructorArgsMap;
        for (Map.Entry<String, Integer> entry : mapc.entrySet()) {
            // The value is unboxed here, so a null Integer in the map throws NullPointerException.
            b.putInt(entry.getKey(), entry.getValue());
        }
        return b;
    }

    public static Bundle mapToBundle(Map<String, ? extends Parcelable> constructorArgsMap) {
        if (constructorArgsMap == null) {
            return null;
        }
        Bundle b = new Bundle();
        for (String key : constructorArgsMap.keySet()) {
            b.putParcelable(key, constructorArgsMap.get(key));
        }
        return b;
    }

    /**
     * Writes one child Bundle per outer key, the layout that fromBundleToMapofHashMap reads; every
     * inner map must be non-null because its keySet is read directly.
     */
    public static <T extends Parcelable> Bundle MapofHashMapToBundle(HashMap<String, HashMap<String, T>> constructorArgsMap) {
        if (constructorArgsMap == null) {
            return null;
        }
        Bundle b = new Bundle();
        for (String key : constructorArgsMap.keySet()) {
            Bundle b1 = new Bundle();
            HashMap<String, T> constructorArgsMap1 = constructorArgsMap.get(key);
            for (String key1 : constructorArgsMap1.keySet()) {
                b1.putParcelable(key1, constructorArgsMap1.get(key1));
            }
            b.putBundle(key, b1);
        }
        return b;
    }

    public static Bundle mapofArraylistToBundle(HashMap<String, ArrayList<String>> constructorArgsMap) {
        if (constructorArgsMap == null) {
            return null;
        }
        Bundle b = new Bundle();
        for (String key : constructorArgsMap.keySet()) {
            b.putStringArrayList(key, constructorArgsMap.get(key));
        }
        return b;
    }

    /**
     * An empty map gives an empty Bundle, but bundleToStringMap turns an empty Bundle back into
     * null, so the round trip does not preserve emptiness.
     */
    public static <T extends Map<String, String>> Bundle stringMapToBundle(T constructorArgsMap) {
        if (constructorArgsMap == null) {
            return null;
        }
        Bundle b = new Bundle(constructorArgsMap.size());
        Map<String, String> mapc = constructorArgsMap;
        for (Map.Entry<String, String> entry : mapc.entrySet()) {
            b.putString(entry.getKey(), entry.getValue());
        }
        return b;
    }

}
