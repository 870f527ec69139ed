package com.torsalix.bb2coreModule.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.appDataDynamic.models.BbStarMembershipInfoBB2;

/**
 * Keeps the membership programme's page (title and link) from the header call, for the screens
 * that open it.
 */
public class BBNuePassUtil {

    private static final String PREF_MEMBERSHIP_TITLE = "bb_membership_flat_page_title";
    private static final String PREF_MEMBERSHIP_URL = "bb_membership_flat_page_url";

    public static void saveBBMemberShipConfigInfoBB2(Context context, BbStarMembershipInfoBB2 membershipInfo) {
        if (context == null || membershipInfo == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_MEMBERSHIP_TITLE, membershipInfo.getTitle())
                .putString(PREF_MEMBERSHIP_URL, membershipInfo.getUrl())
                .apply();
    }

    public static String getTitleToOpenFlatPage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_MEMBERSHIP_TITLE, null);
    }

    public static String getUrlToOpenFlatPage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_MEMBERSHIP_URL, null);
    }
}
