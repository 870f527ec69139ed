/*
 * Holds one onboarding page. Its four values are set once, by the constructor or by Gson from the
 * JSON keys, and are exposed only through getters. The pager fragment chooses between URL and
 * asset loading by whether imageUrl starts with "http".
 */
package com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the onboarding carousel: a Lottie animation (asset name or URL), its title and text.
 */
public class FlashScreen {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("is_lottie")
    private boolean isLottie;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isLottie() {
        return isLottie;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public FlashScreen(String imageUrl, boolean isLottie, String title, String description) {
        this.imageUrl = imageUrl;
        this.isLottie = isLottie;
        this.title = title;
        this.description = description;
    }

}
