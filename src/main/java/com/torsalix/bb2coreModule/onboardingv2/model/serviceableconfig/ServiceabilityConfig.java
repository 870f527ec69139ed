package com.torsalix.bb2coreModule.onboardingv2.model.serviceableconfig;

import com.google.gson.annotations.SerializedName;

/**
 * Texts of the popup shown when an address is not serviceable.
 */
public class ServiceabilityConfig {

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("image_url")
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
