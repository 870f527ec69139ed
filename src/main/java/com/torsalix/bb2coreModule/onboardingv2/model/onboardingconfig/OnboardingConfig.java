package com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig;

import java.util.ArrayList;
import com.google.gson.annotations.SerializedName;

/**
 * Onboarding screen variants (flavours), each for some user buckets.
 */
public class OnboardingConfig {

    @SerializedName("flavours")
    private ArrayList<Flavour> flavours;

    public ArrayList<Flavour> getFlavours() {
        return flavours;
    }

}
