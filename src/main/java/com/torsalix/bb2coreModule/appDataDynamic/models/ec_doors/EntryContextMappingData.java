/*
 * Describes one entry context as Gson maps it from JSON: its id, slug, display name, icon URL and
 * app behaviour. The id, slug and display name are public fields and also have accessors; the
 * other two are reached only through accessors.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class EntryContextMappingData {
    /**
     * The id is a String, while EntryContextMappingInfo keeps door ids as Integers and converts
     * them with String.valueOf before looking them up.
     */
    @SerializedName("id")
    public String entryContextId;

    @SerializedName("slug")
    public String entryContextSlug;

    @SerializedName("display_name")
    public String displayName;

    @SerializedName("ec_specific_icon_url")
    private String ecSpecificIconUrl;
    @SerializedName("app_behaviour")
    private String appBehaviour;

    public String getAppBehaviour() {
        return appBehaviour;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEcSpecificIconUrl() {
        return ecSpecificIconUrl;
    }

    public String getEntryContextId() {
        return entryContextId;
    }

    public String getEntryContextSlug() {
        return entryContextSlug;
    }

    public void setAppBehaviour(String appBehaviour) {
        this.appBehaviour = appBehaviour;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEcSpecificIconUrl(String ecSpecificIconUrl) {
        this.ecSpecificIconUrl = ecSpecificIconUrl;
    }

    public void setEntryContextId(String entryContextId) {
        this.entryContextId = entryContextId;
    }

    public void setEntryContextSlug(String entryContextSlug) {
        this.entryContextSlug = entryContextSlug;
    }
}
