package com.torsalix.bb2coreModule.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class InAppUpdateCheckBB2 {

    public static final String LAST_IN_APP_UPDATE_CANCEL_TIME = "in_app_update_cancel_time";

    /**
     * Method to check whether user has cancelled the update and next update should be synced
     * @param context
     * @return true
     *            if user has not cancelled the update, or
     *            if user has cancelled the update and more than six hours have passed since user
     *            cancelled the update
     *         false
     *            otherwise
     */
    public static boolean isSyncNeeded(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long lastInAppUpdateCancelTime = pref.getLong(LAST_IN_APP_UPDATE_CANCEL_TIME, 0L);

        if(lastInAppUpdateCancelTime == 0) {
            return true;
        }

        return BBUtilsBB2.isMoreThanXHour(lastInAppUpdateCancelTime, 6);
    }

    public static void reset(Context context, SharedPreferences.Editor editor) {
        editor.remove(LAST_IN_APP_UPDATE_CANCEL_TIME);
    }

    public static void updateCancelTime(Context context) {
      long currentTime;
      currentTime = System.currentTimeMillis();
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putLong(LAST_IN_APP_UPDATE_CANCEL_TIME, currentTime);
      editor.apply();
    }

  public static void reset(Context context) {
    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor =
        preferences.edit();
    reset(context, editor);
    editor.apply();
  }
}
