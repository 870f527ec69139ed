/*
 * Holds one onboarding variant as Gson reads it from the onboarding config: the user buckets it
 * targets, an on/off flag, the carousel pages and three button settings. Buckets, flag and pages
 * are read through getters, while the three button settings are public fields read directly.
 */
package com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One onboarding variant: the buckets it is for, its carousel pages and its three buttons.
 */
public class Flavour {

    @SerializedName("buckets")
    private ArrayList<Integer> buckets;

    /**
     * A Boolean object, so it stays null when the key is absent; unboxing it straight to boolean
     * would then throw.
     */
    @SerializedName("enable")
    private Boolean enable;

    @SerializedName("flash_screen")
    private ArrayList<FlashScreen> flashScreen;

    @SerializedName("login_signup")
    public ButtonConfig loginSignup;

    @SerializedName("explore")
    public ButtonConfig explore;

    @SerializedName("select_location")
    public ButtonConfig selectLocation;

    public ArrayList<Integer> getBuckets() {
        return buckets;
    }

    public Boolean getEnable() {
        return enable;
    }

    public ArrayList<FlashScreen> getFlashScreen() {
        return flashScreen;
    }

    public static class ButtonConfig {
        @SerializedName("visible")
        public Boolean visible;

        @SerializedName("button_text")
        public String buttonText;
    }
}
