/*
 * Gson model for three feature flags, each read from the JSON key named in its SerializedName
 * annotation; a key that is absent leaves its flag at Java's default of false.
 */
package com.torsalix.bb2coreModule.bbd.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Capabilities {

    /**
     * The JSON key contains dots, so the field name cannot match it and the annotation alone maps
     * it.
     */
    @SerializedName("bbd_bb2.0_enabled")
    @Expose
    public boolean bbdBb20Enabled;
    @SerializedName("javelin_enabled")
    @Expose
    public boolean javelin_enabled;
    @SerializedName("listing_enabled")
    @Expose
    public boolean listing_enabled;

    public boolean isBbdBb20Enabled() {
        return bbdBb20Enabled;
    }

    public boolean isJavelin_enabled() {
        return javelin_enabled;
    }

    public boolean isListing_enabled() {
        return listing_enabled;
    }

    public void setBbdBb20Enabled(boolean bbdBb20Enabled) {
        this.bbdBb20Enabled = bbdBb20Enabled;
    }

    public void setJavelin_enabled(boolean javelin_enabled) {
        this.javelin_enabled = javelin_enabled;
    }

    public void setListing_enabled(boolean listing_enabled) {
        this.listing_enabled = listing_enabled;
    }
}
