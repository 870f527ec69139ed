/*
 * Gson maps each top-level key of the header response to one field, and the nested parts are
 * parsed into their own model classes. Apart from the public cookiesMap, every field is read
 * through its getter and there are no setters. A key missing from the JSON leaves its list or
 * object null and isCityDefaultPartial false, so callers null-check before use.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models;

import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EcDoorResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EntryContextMappingInfo;
import com.torsalix.bb2coreModule.bbd.model.Capabilities;
import com.torsalix.mobileapp.model.doorselection.DoorUi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Body of the header API (ui-svc/v1/header): session cookies, capabilities, doors, addresses and
 * member data.
 */
public class GetAppDataDynamicResponseBB2 {

    /**
     * Public and without a getter, unlike the other fields, so callers read it directly. It holds
     * the "cookies" object as string keys to string values, and is null when the key is absent.
     */
    @SerializedName("cookies")
    public HashMap<String, String> cookiesMap;

    @SerializedName("capabilities")
    private Capabilities capabilities;

    @SerializedName("door_ui")
    private DoorUi doorUi;

    @SerializedName("ec_doors")
    private ArrayList<EcDoorResponseBB2> ecDoorList;

    @SerializedName("entry_context_mapping")
    private EntryContextMappingInfo entryContextMapping;

    @SerializedName("sa_list")
    private ArrayList<SaListItem> saList;

    /**
     * Null when absent; nothing here checks that it matches any entry of addresses.
     */
    @SerializedName("selected_address_id")
    private String selectedAddressId;

    /**
     * Null, not an empty list, when the key is missing.
     */
    @SerializedName("addresses")
    private ArrayList<Address> addresses;

    @SerializedName("member_info")
    private MemberInfoBB2 memberInfo;

    @SerializedName("bbstar_membership_info")
    private BbStarMembershipInfoBB2 bbStarMembershipInfo;

    @SerializedName("order_feedback")
    private ArrayList<OrderFeedbackBB2> orderFeedback;

    @SerializedName("next_available_slots")
    private ArrayList<NextAvailableSlotBB2> nextAvailableSlots;

    @SerializedName("site_message")
    private String siteMessage;

    /**
     * False when the key is absent.
     */
    @SerializedName("is_city_default_partial")
    private boolean isCityDefaultPartial;

    /**
     * Each getter returns the parsed object or list itself, so a change a caller makes is seen by
     * every other holder of this response.
     */
    public Capabilities getCapabilities() {
        return capabilities;
    }

    public DoorUi getDoorUi() {
        return doorUi;
    }

    public ArrayList<EcDoorResponseBB2> getEcDoorList() {
        return ecDoorList;
    }

    public EntryContextMappingInfo getEntryContextMapping() {
        return entryContextMapping;
    }

    public ArrayList<SaListItem> getSaList() {
        return saList;
    }

    public String getSelectedAddressId() {
        return selectedAddressId;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public MemberInfoBB2 getMemberInfo() {
        return memberInfo;
    }

    public BbStarMembershipInfoBB2 getBbStarMembershipInfo() {
        return bbStarMembershipInfo;
    }

    public ArrayList<OrderFeedbackBB2> getOrderFeedback() {
        return orderFeedback;
    }

    public ArrayList<NextAvailableSlotBB2> getNextAvailableSlots() {
        return nextAvailableSlots;
    }

    public String getSiteMessage() {
        return siteMessage;
    }

    public boolean isCityDefaultPartial() {
        return isCityDefaultPartial;
    }
}
