package com.torsalix.bb2coreModule.ui.fragment.dialog.onboarding;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The onboarding dialog's state: other home page dialogs wait while an onboarding is pending.
 */
public class OnboardingDialogFragmentBB2 {

    static final String PREF_ONBOARDING_PENDING = "onboarding_dialog_pending";

    private OnboardingDialogFragmentBB2() {
    }

    /**
     * True while an onboarding is marked pending and not yet shown.
     */
    public static boolean needToShowOnBoardingDialog(Context context) {
        return context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_ONBOARDING_PENDING, false);
    }
}
