/*
 * Opens a web view screen for a URL by starting an activity with fragment code START_WEBVIEW and
 * request code 1335, so the caller's onActivityResult can recognise the return. The overloads
 * differ in the activity they target and the extras they add. Two of them choose the module's
 * FlatPageActivityBB2 when SdkHelper reports initialisation, and otherwise the host app activity
 * resolved by name. The other two always use the host app activity. Exceptions inside each try are
 * logged, not thrown, so a failed open gives the caller no signal.
 */
package com.torsalix.bb2coreModule.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.ui.activities.FlatPageActivityBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;

public final class FlatPageHelperBB2 {

  /**
   * The only overload that passes url unchanged, without makeFlatPageUrlAppFriendly. It always
   * targets the host app class.
   */
  public static void openFlatPage(Activity activity, String url, @Nullable String webViewTitle,
                                  String entryContext) {
    try {
      // The activity class is resolved from its name; if this throws, the catch below logs it and
      // no screen opens.
      Intent openPage = new Intent(activity, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.activity.base.uiv3.FlatPageActivity"));
      openPage.putExtra("fragmentCode", FragmentCodes.START_WEBVIEW);
      openPage.putExtra("webViewUrl", url);
      openPage.putExtra("webTitle", webViewTitle);
      openPage.putExtra("webview_entry_context", entryContext);
      activity.startActivityForResult(openPage, 1335);
    } catch (Exception ex) {
      LoggerBB2.logFirebaseException(ex);
    }
  }

  public static void openFlatPage(Activity activity, String url, @Nullable String webViewTitle) {
    // The URL is rewritten before the try, so an exception here reaches the caller rather than
    // being logged.
    url = BBUtilsBB2.makeFlatPageUrlAppFriendly(url);
    try {
      Intent openPage = null;
      // The SDK check only chooses which activity receives the otherwise identical extras.
      if(SdkHelper.INSTANCE.isBB2Initialised(activity)){
        openPage = new Intent(activity, FlatPageActivityBB2.class);
      }else {
        openPage = new Intent(activity, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.activity.base.uiv3.FlatPageActivity"));
      }
      openPage.putExtra("fragmentCode", FragmentCodes.START_WEBVIEW);
      openPage.putExtra("webViewUrl", url);
      openPage.putExtra("webTitle", webViewTitle);
      activity.startActivityForResult(openPage, 1335);
    } catch (Exception ex) {
      LoggerBB2.logFirebaseException(ex);
    }
  }

  public static void openFlatPage(Activity activity, String url, @Nullable String webViewTitle,
                                  int productPosition) {
    url = BBUtilsBB2.makeFlatPageUrlAppFriendly(url);
    try {
      Intent openPage = null;
      if(SdkHelper.INSTANCE.isBB2Initialised(activity)){
        openPage = new Intent(activity, FlatPageActivityBB2.class);
      }else {
        openPage = new Intent(activity, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.activity.base.uiv3.FlatPageActivity"));
      }
      openPage.putExtra("fragmentCode", FragmentCodes.START_WEBVIEW);
      openPage.putExtra("webViewUrl", url);
      openPage.putExtra("webTitle", webViewTitle);
      // Same as the three-argument overload, plus the product position for the opened page.
      openPage.putExtra("product_position", productPosition);
      activity.startActivityForResult(openPage, 1335);
    } catch (Exception ex) {
      LoggerBB2.logFirebaseException(ex);
    }
  }

  public static void openFlatPage(Activity activity, String url, @Nullable String webViewTitle,
                                  String entryContext, String orderId) {
    url = BBUtilsBB2.makeFlatPageUrlAppFriendly(url);
    // Joined with "&", so url must already carry a query string; a null or empty orderId leaves
    // url as it is. Example: ".../page?x=1" with "42" gives ".../page?x=1&order_id=42".
    url = TextUtils.isEmpty(orderId) ? url : url + "&order_id=" + orderId;
    try {
      Intent openPage = new Intent(activity, ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.activity.base.uiv3.FlatPageActivity"));
      openPage.putExtra("fragmentCode", FragmentCodes.START_WEBVIEW);
      openPage.putExtra("webViewUrl", url);
      openPage.putExtra("webTitle", webViewTitle);
      openPage.putExtra("webview_entry_context", entryContext);
      activity.startActivityForResult(openPage, 1335);
    } catch (Exception ex) {
      LoggerBB2.logFirebaseException(ex);
    }
  }

  /**
   * Static methods only; no instances.
   */
  private FlatPageHelperBB2() {

  }
}
