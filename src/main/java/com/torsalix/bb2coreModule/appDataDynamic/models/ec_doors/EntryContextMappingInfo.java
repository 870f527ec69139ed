/*
 * Joins a map of entry-context data, keyed by id strings, with the member's list of applicable
 * integer door ids. Lookups turn each integer into its decimal string, so a door 10 is found only
 * under the key "10". The two Pair methods return two lists. The first holds only entries whose
 * id, slug and display name are all non-empty. The second holds every non-null door id, whether or
 * not it resolved, so the two lists can differ in length and do not line up by index.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class EntryContextMappingInfo {
    /**
     * Keys are entry-context ids in string form, such as "10".
     */
    @SerializedName("entry_context_mapping")
    public HashMap<String, EntryContextMappingData> entryContextMappingDataHashMap;

    /**
     * Integer door ids; a null element is skipped by every method that walks this list.
     */
    @SerializedName("applicable_ec_doors_for_member")
    public ArrayList<Integer> applicableECDoorsForMember;



    /**
     * Stores the given map and list references as they are, so later changes the caller makes to
     * them show through here.
     */
    public EntryContextMappingInfo(HashMap<String, EntryContextMappingData> entryContextMappingDataHashMap,
                                   ArrayList<Integer> applicableECDoorsForMember) {
        this.entryContextMappingDataHashMap = entryContextMappingDataHashMap;
        this.applicableECDoorsForMember = applicableECDoorsForMember;
    }

    /**
     * Walks the member's own door list. Example: doors [10, 20, null], where "10" is complete and
     * "20" lacks a display name, yields first [data for 10] and second [10, 20].
     */
    public Pair<ArrayList<EntryContextMappingData>, ArrayList<Integer>> getApplicableEcToDisplayTabsOnOrderListingPage() {
        ArrayList<EntryContextMappingData> applicableECs = new ArrayList<>();
        ArrayList<Integer> applicableECDoors = new ArrayList<>();
        // If the map or the list is null or empty, both lists come back empty rather than null.
        if (getEntryContextMappingDataHashMap() != null && !getEntryContextMappingDataHashMap().isEmpty()
                && getApplicableECDoorsForMember() != null && !getApplicableECDoorsForMember().isEmpty()) {
            for (Integer value : getApplicableECDoorsForMember()) {
                if (value != null) {
                    EntryContextMappingData entryContextMappingData = getEntryContextMappingDataHashMap().get(String.valueOf(value));
                    if (entryContextMappingData != null
                            && !TextUtils.isEmpty(entryContextMappingData.getEntryContextId())
                            && !TextUtils.isEmpty(entryContextMappingData.getEntryContextSlug())
                            && !TextUtils.isEmpty(entryContextMappingData.getDisplayName())
                    ) {
                        applicableECs.add(entryContextMappingData);
                    }
                    // This runs even when no usable mapping was found, which is why the second
                    // list can be longer than the first.
                    applicableECDoors.add(value);
                }
            }
        }
        return new Pair<>(applicableECs, applicableECDoors);
    }

    /**
     * Joins the non-null ids with commas. For example, [3, null, 7] gives "3,7", and a null or
     * empty list gives "".
     */
    public String getCommaSeparatedECIdString() {
        String commaSeparatedECString = "";
        if (getApplicableECDoorsForMember() != null && !getApplicableECDoorsForMember().isEmpty()) {
            StringBuilder ecString = new StringBuilder();
            for (Integer id : getApplicableECDoorsForMember()) {
                if (id != null) {
                    ecString.append(id).append(",");
                }
            }
            // Drops the trailing comma. The length check covers a list of only nulls, which leaves
            // the builder empty and the result "".
            if (ecString.length() > 0 && ecString.charAt(ecString.length() - 1) == ',') {
                ecString.deleteCharAt(ecString.length() - 1);
            }
            commaSeparatedECString = ecString.toString();
        }
        return commaSeparatedECString;
    }

    /**
     * Returns "" when ecId is empty, the map is null, or the key is absent, but returns null when
     * the entry exists and its display name is null.
     */
    public String getEcDisplayNameByEcId(String ecId) {
        String ecDisplayName = "";
        if (!TextUtils.isEmpty(ecId)) {
            if (entryContextMappingDataHashMap != null) {
                EntryContextMappingData entryContextMappingData = entryContextMappingDataHashMap.get(ecId);
                if (entryContextMappingData != null) {
                    ecDisplayName = entryContextMappingData.getDisplayName();
                }
            }
        }
        return ecDisplayName;
    }

    /**
     * Has the same fallbacks as getEcDisplayNameByEcId, but returns the entry's slug, which may
     * itself be null.
     */
    public String getEcSlugByEcID(String ecId) {
        String ecSlugName = "";
        if (!TextUtils.isEmpty(ecId)) {
            if (entryContextMappingDataHashMap != null) {
                EntryContextMappingData entryContextMappingData = entryContextMappingDataHashMap.get(ecId);
                if (entryContextMappingData != null) {
                    ecSlugName = entryContextMappingData.getEntryContextSlug();
                }
            }
        }
        return ecSlugName;
    }

    /**
     * Unlike the two lookups above, every miss here returns null rather than "".
     */
    public String getEcSpecificIconUrl(String ecId) {
        if (!TextUtils.isEmpty(ecId) && getEntryContextMappingDataHashMap() != null && !getEntryContextMappingDataHashMap().isEmpty()) {
            EntryContextMappingData entryContextMappingData = getEntryContextMappingDataHashMap().get(ecId);
            if (entryContextMappingData != null) {
                return entryContextMappingData.getEcSpecificIconUrl();
            }
        }
        return null;
    }

    /**
     * Uses the same filter and the same two-list result as the no-argument overload, but walks the
     * caller's list instead of the stored one.
     */
    public Pair<ArrayList<EntryContextMappingData>, ArrayList<Integer>>
    getApplicableEcToDisplayTabsOnOrderListingPage(ArrayList<Integer> applicableECDoorsForMember) {
        ArrayList<EntryContextMappingData> ecEntryMappingDataList = new ArrayList<>();
        ArrayList<Integer> applicableECDoors = new ArrayList<>();
        if (getEntryContextMappingDataHashMap() != null && !getEntryContextMappingDataHashMap().isEmpty() &&
                applicableECDoorsForMember != null && !applicableECDoorsForMember.isEmpty()) {
            for (Integer value : applicableECDoorsForMember) {
                if (value != null) {
                    EntryContextMappingData entryContextMappingData = getEntryContextMappingDataHashMap().get(String.valueOf(value));
                    if (entryContextMappingData != null
                            && !TextUtils.isEmpty(entryContextMappingData.getEntryContextId())
                            && !TextUtils.isEmpty(entryContextMappingData.getEntryContextSlug())
                            && !TextUtils.isEmpty(entryContextMappingData.getDisplayName())
                    ) {
                        ecEntryMappingDataList.add(entryContextMappingData);
                    }
                    applicableECDoors.add(value);
                }
            }
        }
        return new Pair<>(ecEntryMappingDataList, applicableECDoors);
    }

    public ArrayList<Integer> getApplicableECDoorsForMember() {
        return applicableECDoorsForMember;
    }

    public HashMap<String, EntryContextMappingData> getEntryContextMappingDataHashMap() {
        return entryContextMappingDataHashMap;
    }

    /**
     * True only when the map exists and has at least one entry.
     */
    public boolean isEntryContextMappingDataHashMapNotEmpty() {
        return entryContextMappingDataHashMap != null && !entryContextMappingDataHashMap.isEmpty();
    }
}
