/*
 * Static helpers that report the app version string, network connection state and whether location
 * services are on. The version helpers read the version from AppContextInfo and strip its last
 * hyphen suffix, and isInternetAvailable tests the numeric code from getConnectionStatus.
 */
package com.torsalix.bb2coreModule.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class DataUtilBB2 {

  /**
   * Example: "7.2-1-debug" gives "7.2-1". A string with no hyphen, or with its only hyphen at
   * index 0, is returned unchanged.
   */
  public static String getAppVersionNew() {
    String version = DataUtilBB2.getAppVersion();
    int idx = version.lastIndexOf("-");
    if (idx > 0) return version.substring(0, idx);
    return version;
  }

  /**
   * Computes the same result as getAppVersionNew.
   */
  public static String getAppVersionWithoutDebugOrBetaIndex() {
    String version = DataUtilBB2.getAppVersion();
    int idx = version.lastIndexOf("-");
    if (idx > 0) return version.substring(0, idx);
    return version;
  }

  // 101 = connected, 103 = connecting, 102 = no connection
  public static int getConnectionStatus(Context context) {
    ConnectivityManager conMgr =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
    // A null active network falls through to 102. So does an available network that is neither
    // connected nor connecting.
    if (activeNetwork != null && activeNetwork.isAvailable()) {
      if (activeNetwork.isConnected()) return 101;
      else if (activeNetwork.getState() == NetworkInfo.State.CONNECTING)
        return 103;
    }
    return 102;
  }

  public static String getAppVersion() {
    return AppContextInfo.getInstance().getAppVersion();
  }

  public static boolean isInternetAvailable(Context context) {
    return (getConnectionStatus(context) == 101);
  }

  /**
   * The constant returned by Settings.Secure.getInt(getContentResolver(), Settings.Secure
   * .LOCATION_MODE) below: 0 = LOCATION_MODE_OFF - All location services are disabled 1 =
   * LOCATION_MODE_SENSORS_ONLY - Only GPS_PROVIDER enabled, NETWORK_PROVIDER disabled 2 =
   * LOCATION_MODE_BATTERY_SAVING - Only NETWORK_PROVIDER enabled, GPS_PROVIDER disabled 3 =
   * LOCATION_MODE_HIGH_ACCURACY - Both GPS_PROVIDER and NETWORK_PROVIDER enabled
   */
  public static boolean isLocationServiceEnabled(Context context) {
    // A missing setting counts as off. Every other mode, whether sensors only, battery saving or
    // high accuracy, counts as enabled.
    boolean gps_enabled = false;
    int locationMode;
    try {
      locationMode = Settings.Secure.getInt(
          context.getContentResolver(), "location_mode");
    } catch (Settings.SettingNotFoundException e) {
      locationMode = Settings.Secure.LOCATION_MODE_OFF;
    }
    gps_enabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
    return gps_enabled;
  }
}
