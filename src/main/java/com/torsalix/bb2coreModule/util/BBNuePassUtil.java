/*
 * Stores the membership page's link and title in the default shared preferences under two keys and
 * reads them back. Each getter returns the empty string when nothing has been saved.
 */
package com.torsalix.bb2coreModule.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.appDataDynamic.models.BbStarMembershipInfoBB2;

/**
 * Keeps the membership page of the header response (its link and title), which the thank-you
 * page opens as a flat page.
 */
public class BBNuePassUtil {

    private static final String PREF_URL = "nue_pass_flat_page_url";
    private static final String PREF_TITLE = "nue_pass_flat_page_title";

    public static void saveBBMemberShipConfigInfoBB2(Context context, BbStarMembershipInfoBB2 membershipInfo) {
        // A null info leaves the link and title saved earlier in place rather than clearing them.
        if (membershipInfo == null) return;
        // Both values go in one editor. apply() updates the in-memory preferences at once and
        // writes the file in the background, so a read right after this call sees the new values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_URL, membershipInfo.getUrl())
                .putString(PREF_TITLE, membershipInfo.getKnowMoreText())
                .apply();
    }

    public static String getUrlToOpenFlatPage(Context context) {
        // Returns "" when nothing was ever saved, so an empty result means no link is known.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_URL, "");
    }

    public static String getTitleToOpenFlatPage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TITLE, "");
    }
}
