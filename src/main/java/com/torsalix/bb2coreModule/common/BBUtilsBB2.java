/*
 * Gathers static helpers, most of which read and write the default SharedPreferences through the
 * context held by AppContextInfo, so that holder must be set before any method without a context
 * argument runs. Session values, cookies and service-area lists are stored as strings or Gson JSON
 * and read back by the getters here; for example setHublistForSnowplow stores the list that
 * getSaId reads. The rest are pure conversions (URL joining, dp and pixel sizes, money, date and
 * query text), Picasso image loading, and two static in-memory sets of city and SKU pairs.
 */
package com.torsalix.bb2coreModule.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.performance.newrelic.NewRelicConfigData;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BbAnalyticsContext;
import com.torsalix.bb2coreModule.appDataDynamic.models.MemberInfoBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.SaListItem;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;

/**
 * Static helpers of the module: network state and server address, session values and cookies kept
 * in the default preferences, city and hub ids, money and size formatting, images and URLs.
 */
public class BBUtilsBB2 {

    /**
     * Keys in the default SharedPreferences; each getter below supplies its own default, often the
     * empty string, when its key is missing.
     */
    private static final String PREF_AUTH_TOKEN = "bb_auth_token";
    private static final String PREF_COOKIES = "cookies";
    private static final String PREF_BB2_FLOW = "_bb_bb2.0";
    private static final String PREF_VISITOR_ID = "bb_visitor_id";
    private static final String PREF_MID = "m_id";
    private static final String PREF_CITY_ID = "city_id";
    private static final String PREF_SA_CITY_ID = "sa_city_id";
    private static final String PREF_JAVELIN_CITY_ID = "javelin_city_id";
    private static final String PREF_SA_ID_DM_IDS = "sa_id_dm_ids";
    private static final String PREF_SHOW_TRACKER_ID = "show_tracker_id";
    private static final String PREF_ROOTED_CONFIG = "is_rooted_config";
    private static final String PREF_NEW_RELIC_CONFIG = "new_relic_config";
    private static final String PREF_DORTARIX_WALLET_ENABLED = "dortarix_wallet_enabled";
    private static final String RUPEE = "\u20B9";

    /**
     * Only set and read through the accessors below; nothing in this class clears it, so the
     * caller that sets it true must set it back.
     */
    private static boolean isInternetErrorDialogShowing;
    // cityId + skuId pairs saved for later and asked to be notified of, for this process
    private static final HashSet<SaveForLaterKeyBB2> saveForLaterSkus = new HashSet<>();
    private static final HashSet<SaveForLaterKeyBB2> notifiedSkus = new HashSet<>();

    /**
     * Throws NullPointerException when AppContextInfo has not been set up, since getInstance()
     * then returns null.
     */
    private static Context appContext() {
        return AppContextInfo.getInstance().getAppContext();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ---------------------------------------------------------------- network and server

    public static boolean isInternetAvailable(Context context) {
        // A null context counts as offline without calling DataUtilBB2.
        return context != null && DataUtilBB2.isInternetAvailable(context);
    }

    public static void showInternetUnavailableToast(Context context) {
        if (context == null) return;
        Toast.makeText(context, context.getString(R.string.networkOfflineMessage), Toast.LENGTH_SHORT).show();
    }

    public static boolean getIsInternetErrorDialogShowing() {
        return isInternetErrorDialogShowing;
    }

    public static void setIsInternetErrorDialogShowing(boolean showing) {
        isInternetErrorDialogShowing = showing;
    }

    /**
     * The API server: the address set in the developer settings, else the app's default.
     */
    public static String getServerAddress(Context context) {
        String defaultAddress = context.getString(R.string.pref_default_server_address);
        // Reads a separate preference file, not the default preferences the rest of this class
        // uses.
        String address = context.getApplicationContext()
                .getSharedPreferences("developer_configs", Context.MODE_PRIVATE)
                .getString("server_address", defaultAddress);
        // A stored empty string is treated like a missing key, so the default address is used both
        // when the setting was never saved and when it was saved empty.
        return TextUtils.isEmpty(address) ? defaultAddress : address;
    }

    public static String getMapiServerAddress(Context context) {
        return getServerAddress(context);
    }

    /**
     * A relative URL is resolved against the server address; an absolute one is kept.
     */
    public static String constructAPIUrl(String url) {
        // A null URL is treated as empty, which resolves to the server address itself, with a
        // slash added when the server has none.
        if (url == null) url = "";
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String server = getServerAddress(appContext());
        // Joins with exactly one slash: a server ending in / plus a path starting with / drops
        // one, neither having one inserts one, otherwise plain concatenation; server S/ and path
        // /cart give S/cart.
        if (server.endsWith("/") && url.startsWith("/")) {
            return server + url.substring(1);
        }
        if (!server.endsWith("/") && !url.startsWith("/")) {
            return server + "/" + url;
        }
        return server + url;
    }

    public static boolean isBB2FLowEnabled(Context context) {
        if (context == null) return false;
        // Defaults to false, also for a null context, until setBB2FlowEnabled stores true.
        return prefs(context).getBoolean(PREF_BB2_FLOW, false);
    }

    public static void setBB2FlowEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(PREF_BB2_FLOW, enabled).apply();
    }

    public static void cancelRetrofitCall(Call<?> call) {
        // Null calls and calls already cancelled are left alone.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    // ---------------------------------------------------------------- session and cookies

    public static String getAuthTokenFromSharedPref() {
        // Gives the empty string, not null, when no token is stored; the visitor and member id
        // getters behave the same.
        return prefs(appContext()).getString(PREF_AUTH_TOKEN, "");
    }

    public static void saveAuthTokenInSharedPref(String authToken) {
        prefs(appContext()).edit().putString(PREF_AUTH_TOKEN, authToken).apply();
    }

    public static String getVidFromSharedPref() {
        return prefs(appContext()).getString(PREF_VISITOR_ID, "");
    }

    public static String getMidFromSharedPref() {
        return prefs(appContext()).getString(PREF_MID, "");
    }

    /**
     * The cookies the server set (hub, city, session), kept as JSON in preferences; null when none
     * are stored.
     */
    public static HashMap<String, String> getHubAndCityCookies() {
        // Parsed afresh on each call, so the returned map is a new object; changing it does not
        // touch the stored copy until saveHubCityCookiesInSharedPref writes it back.
        String json = prefs(appContext()).getString(PREF_COOKIES, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public static void saveHubCityCookiesInSharedPref(HashMap<String, String> cookies) {
        // Replaces the whole stored map; a null map is written as the JSON text null, which Gson
        // reads back as null.
        prefs(appContext()).edit().putString(PREF_COOKIES, new Gson().toJson(cookies)).apply();
    }

    public static void addCookieInHubCityCookieMap(Context context, String key, String value) {
        // Read, change, write: existing cookies are kept, the key is added or overwritten, and the
        // whole map is stored again.
        HashMap<String, String> cookies = getHubAndCityCookies();
        if (cookies == null) {
            cookies = new HashMap<>();
        }
        cookies.put(key, value);
        saveHubCityCookiesInSharedPref(cookies);
    }

    public static String getUUIDToken() {
        // A random version-4 UUID in its 36-character text form, new on every call.
        return UUID.randomUUID().toString();
    }

    public static boolean isMemberLoggedIn(Context context) {
        // Counts a member as logged in from the stored member id alone; isMemberLoggedInNew also
        // needs a non-empty auth token from AuthParametersBB2.
        return !TextUtils.isEmpty(prefs(context).getString(PREF_MID, ""));
    }

    public static boolean isMemberLoggedInNew(Context context) {
        AuthParametersBB2 authParameters = AuthParametersBB2.getInstance(context);
        return !authParameters.isAuthTokenEmpty() && !TextUtils.isEmpty(authParameters.getMid());
    }

    public static boolean isbbStarMember(Context context) {
        return prefs(context).getBoolean("is_bbstar_mem", false);
    }

    /**
     * Stores the member of the header response (id, email, name, mobile) over the stored one; the
     * email goes to the encrypted preferences when asked to.
     */
    public static void updateStoredUserDetails(Context context, MemberInfoBB2 memberInfo, String userEmail,
                                               String mId, boolean saveEmailEncrypted) {
        // Without member info nothing is stored and AuthParametersBB2 is not reset.
        if (memberInfo == null) return;
        // Values from the response win; the passed mId and userEmail are used only when the
        // response's id or email is empty.
        String memberId = !TextUtils.isEmpty(memberInfo.getId()) ? memberInfo.getId() : mId;
        String email = !TextUtils.isEmpty(memberInfo.getEmail()) ? memberInfo.getEmail() : userEmail;
        SharedPreferences.Editor editor = prefs(context).edit();
        // Name, first and last name and mobile are written as given; putString with a null value
        // removes the key, so a null in the response clears the stored value.
        editor.putString(PREF_MID, memberId);
        editor.putString("memberName", memberInfo.getFullName());
        editor.putString("first_name", memberInfo.getFirstName());
        editor.putString("last_name", memberInfo.getLastName());
        editor.putString("mobile_no", memberInfo.getMobile());
        if (saveEmailEncrypted) {
            // The encrypted editor applies on its own; in this branch the plain editor records
            // encryption version 1 and does not write email_id, so any plain email stored earlier
            // stays.
            EncryptedSharedPreferenceUtil.getEditor(context).putString("email_id", email).apply();
            editor.putInt("userDetailsEncryptionVersion", 1);
        } else {
            editor.putString("email_id", email);
        }
        editor.apply();
        // apply updates the in-memory preferences at once, so anything that reads them after this
        // reset already sees the new member details.
        AuthParametersBB2.reset();
    }

    // ---------------------------------------------------------------- city and hub

    public static String getSelectedCityID() {
        SharedPreferences pref = prefs(appContext());
        // The inner getString runs first and becomes the default: javelin city id, else city_id,
        // else "1"; with only city_id "4" stored the result is "4".
        return pref.getString(PREF_JAVELIN_CITY_ID, pref.getString(PREF_CITY_ID, "1"));
    }

    public static void saveSelectedActualCityIDJavelin(String cityId) {
        prefs(appContext()).edit().putString(PREF_JAVELIN_CITY_ID, cityId).apply();
    }

    public static String getSelectedSACityID() {
        String saCityId = prefs(appContext()).getString(PREF_SA_CITY_ID, "");
        // Falls back to the selected city id when no service-area city is stored, whereas
        // getSaCityIdFromSharedPref returns the empty string in that case.
        return TextUtils.isEmpty(saCityId) ? getSelectedCityID() : saCityId;
    }

    public static String getSaCityIdFromSharedPref() {
        return prefs(appContext()).getString(PREF_SA_CITY_ID, "");
    }

    /**
     * The first service-area id of the header response, 0 when none is stored.
     */
    public static int getSaId() {
        ArrayList<SaListItem> saList = getSaList();
        // A missing or empty list, or a null first entry, gives 0; only the first entry is used.
        if (saList == null || saList.isEmpty() || saList.get(0) == null) return 0;
        return saList.get(0).getId();
    }

    private static ArrayList<SaListItem> getSaList() {
        String json = prefs(appContext()).getString(PREF_SA_ID_DM_IDS, null);
        if (TextUtils.isEmpty(json)) return null;
        Type type = new TypeToken<ArrayList<SaListItem>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public static int getDsRiID(Context context) {
        // Both read integer cookies through getIntCookie, so a missing or non-numeric cookie gives
        // 0.
        return getIntCookie("_bb_dsid");
    }

    public static int getDcRiID(Context context) {
        return getIntCookie("_bb_dsevid");
    }

    private static int getIntCookie(String name) {
        HashMap<String, String> cookies = getHubAndCityCookies();
        // Surrounding spaces are trimmed before parsing: " 42 " gives 42, while "4a" or a missing
        // cookie gives 0.
        if (cookies == null || TextUtils.isEmpty(cookies.get(name))) return 0;
        try {
            return Integer.parseInt(cookies.get(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getCityShortName() {
        SharedPreferences pref = prefs(appContext());
        // Prefers selected_city_name, then city, then the empty string.
        return pref.getString("selected_city_name", pref.getString("city", ""));
    }

    /**
     * Keeps the service areas of the header response and gives their ids to analytics as the hub
     * list.
     */
    public static void setHublistForSnowplow(ArrayList<SaListItem> saList) {
        // A null or empty list clears both the stored list and the analytics hub list, so getSaId
        // returns 0 afterwards.
        if (saList == null || saList.isEmpty()) {
            prefs(appContext()).edit().remove(PREF_SA_ID_DM_IDS).apply();
            BbAnalyticsContext.setHublist(null);
            return;
        }
        prefs(appContext()).edit().putString(PREF_SA_ID_DM_IDS, new Gson().toJson(saList)).apply();
        // Ids keep list order as text; items with ids 12 and 15 become {"12", "15"}.
        String[] hubs = new String[saList.size()];
        for (int i = 0; i < saList.size(); i++) {
            hubs[i] = String.valueOf(saList.get(i).getId());
        }
        BbAnalyticsContext.setHublist(hubs);
    }

    /**
     * Outside the BB2 flow the hub list comes from the "_bb_bhid" cookie (comma separated).
     */
    public static void setHubListForSnowplow(HashMap<String, String> hubAndCityCookies) {
        if (hubAndCityCookies == null || TextUtils.isEmpty(hubAndCityCookies.get("_bb_bhid"))) {
            BbAnalyticsContext.setHublist(null);
            return;
        }
        // Splits on bare commas without trimming: "12,15" gives {"12", "15"}, but "12, 15" keeps a
        // leading space in the second id.
        BbAnalyticsContext.setHublist(hubAndCityCookies.get("_bb_bhid").split(","));
    }

    // ---------------------------------------------------------------- app info and configs

    public static String getAppVersion() {
        return AppContextInfo.getInstance().getAppVersion();
    }

    public static String getAppVersionNew() {
        return DataUtilBB2.getAppVersionNew();
    }

    public static int getAppVersionCode() {
        return AppContextInfo.getInstance().getAppVersionCode();
    }

    public static String loadJSONFromAsset(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path, including failures.
        try (InputStream is = context.getAssets().open(fileName)) {
            // The buffer is sized from available() and filled by one read; Math.max keeps an empty
            // asset, where read returns -1, from giving a negative length.
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            return new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
            return null;
        }
    }

    public static void saveShowTrackerId(boolean showTrackerId) {
        // getTrackerMsg reads this flag to decide whether messages carry the tracker id.
        prefs(appContext()).edit().putBoolean(PREF_SHOW_TRACKER_ID, showTrackerId).apply();
    }

    public static void saveRootedConfig(boolean isRooted) {
        prefs(appContext()).edit().putBoolean(PREF_ROOTED_CONFIG, isRooted).apply();
    }

    public static void saveNewRelicConfigData(NewRelicConfigData newRelicConfigData) {
        // A null config removes the stored JSON instead of writing the text null.
        if (newRelicConfigData == null) {
            prefs(appContext()).edit().remove(PREF_NEW_RELIC_CONFIG).apply();
        } else {
            prefs(appContext()).edit().putString(PREF_NEW_RELIC_CONFIG, new Gson().toJson(newRelicConfigData)).apply();
        }
    }

    public static void saveDortaRixWalletEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(PREF_DORTARIX_WALLET_ENABLED, enabled).apply();
    }

    // ---------------------------------------------------------------- tracker id in messages

    /**
     * The X-Tracker id of the failed call: the one given, else the error's, else the last sent.
     */
    public static String getTrackerID(String trackerId, ErrorData errorData) {
        // Order: the explicit id, then the one carried by the error data, then what
        // XtracakerUtilityBB2 holds; empty strings are skipped like nulls.
        if (!TextUtils.isEmpty(trackerId)) return trackerId;
        if (errorData != null && !TextUtils.isEmpty(errorData.getxTrackerID())) return errorData.getxTrackerID();
        return XtracakerUtilityBB2.INSTANCE.getTrackerID();
    }

    /**
     * The message, with the tracker id appended when app data asks to show it.
     */
    public static String getTrackerMsg(ErrorData errorData, String message) {
        // With the flag off or never saved, the message comes back unchanged.
        if (!prefs(appContext()).getBoolean(PREF_SHOW_TRACKER_ID, false)) {
            return message;
        }
        String trackerId = getTrackerID(null, errorData);
        if (TextUtils.isEmpty(trackerId)) return message;
        // Message "Failed" and id T1 give "Failed", a blank line, then "Tracker ID: T1"; with no
        // id found the message stays as it is.
        return message + "\n\nTracker ID: " + trackerId;
    }

    public static String getTrackerMsgForBBD(ErrorData errorData) {
        String message = null;
        if (errorData != null) {
            // The display message is preferred; the raw error message is used only when the
            // display one is empty.
            message = !TextUtils.isEmpty(errorData.getErrorDisplayMsg()) ? errorData.getErrorDisplayMsg() : errorData.getErrorMsg();
        }
        if (TextUtils.isEmpty(message)) {
            // Falls back to the generic string resource, so the result is never empty.
            message = appContext().getString(R.string.sorry_something_went_wrong_description);
        }
        return getTrackerMsg(errorData, message);
    }

    // ---------------------------------------------------------------- sizes and views

    public static int convertDpToPixel(Context context, int dp) {
        // Widens to float and rounds the same way as the float overload.
        return convertDpToPixel(context, (float) dp);
    }

    public static int convertDpToPixel(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 and gives 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int convertToComplexUnitDip(Context context, int value) {
        // Unlike convertDpToPixel this truncates: 3 dp at density 2.625 is 7.875, which gives 7
        // here but 8 there.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public static int getPixel(int dp, Context context) {
        return convertDpToPixel(context, dp);
    }

    public static double getDpiCoefficient(Context context) {
        // The raw density factor, such as 2.0 on an xhdpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The density bucket name used in image paths: mdpi, hdpi, xhdpi, xxhdpi or xxxhdpi.
     */
    public static String getScreenDensity(Context context) {
        // Bounds are inclusive: up to 160 is mdpi, up to 240 hdpi, up to 320 xhdpi, up to 480
        // xxhdpi, above that xxxhdpi; 420 dpi gives xxhdpi and screens below 160 also get mdpi.
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    public static int getMobileScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views with no layout params, or params that carry no margins, are left unchanged.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // Asks for a new layout pass so the changed margins take effect.
            view.requestLayout();
        }
    }

    public static void setViewBackgroundWithoutResettingPadding(View view, @DrawableRes int backgroundRes) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // setBackgroundResource can replace the padding with the drawable's own padding, so the
        // four values saved above are put back afterwards.
        view.setBackgroundResource(backgroundRes);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * The full available width, the height scaled to keep the aspect ratio.
     */
    public static Pair<Integer, Integer> adjustWidthAndHeightBasedOnAspectRatio(int width, int height, int availableWidth) {
        return adjustWidthAndHeightBasedOnAspectRatio(width, height, availableWidth, 1f, true);
    }

    /**
     * Width as the available width divided by the given count, height scaled to keep the aspect
     * ratio when asked to.
     */
    public static Pair<Integer, Integer> adjustWidthAndHeightBasedOnAspectRatio(int width, int height, int availableWidth,
                                                                               float divisor, boolean keepAspectRatio) {
        // A non-positive width, height or divisor returns the input size unchanged.
        if (width <= 0 || height <= 0 || divisor <= 0) {
            return new Pair<>(width, height);
        }
        // A 400 x 300 image with 1080 px available and divisor 2 gets width 540 and height 300 *
        // 540 / 400 = 405; both divisions truncate.
        int newWidth = (int) (availableWidth / divisor);
        // The product is taken as long so a large height times width cannot overflow int before
        // the division.
        int newHeight = keepAspectRatio ? (int) ((long) height * newWidth / width) : height;
        return new Pair<>(newWidth, newHeight);
    }

    public static void animateTheScreenChanges(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Changes made to the group's children right after this call are animated with the
            // default transition; a null group does nothing.
            TransitionManager.beginDelayedTransition(viewGroup);
        }
    }

    public static void roundTopCorners(CardView cardView, float radius) {
        // Sets one radius on all four corners of the card.
        cardView.setRadius(radius);
    }

    public static void configureRecyclerView(RecyclerView recyclerView, Context context, int spanCount, int orientation,
                                             RecyclerView.ItemDecoration itemDecoration, boolean hasFixedSize) {
        // Span counts of 1 or less get a linear layout; both managers use the given orientation
        // without reversing.
        if (spanCount > 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, orientation, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        }
        if (itemDecoration != null) {
            // Each call adds the decoration again, so configuring the same view twice stacks two
            // decorations.
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public static int parseAsNativeColor(String color) {
        return parseAsNativeColor(color, Color.BLACK);
    }

    public static int parseAsNativeColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) return defaultColor;
        try {
            // A missing # is added, so "ff0000" parses like "#ff0000"; empty input or text
            // Color.parseColor rejects gives the default color.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    // ---------------------------------------------------------------- images

    public static void displayAsyncImage(ImageView imageView, String url) {
        // No fade-in, no resize, memory cache used and no callback, with the small loading
        // drawable as placeholder.
        displayAsyncImage(imageView, url, false, R.drawable.loading_small, 0, 0, false, 0, null);
    }

    public static void displayAsyncImage(ImageView imageView, @DrawableRes int drawableRes) {
        if (imageView != null) imageView.setImageResource(drawableRes);
    }

    public static void displayAsyncImage(ImageView imageView, String url, boolean animate, @DrawableRes int placeholder,
                                         int width, int height) {
        displayAsyncImage(imageView, url, animate, placeholder, width, height, false, 0, null);
    }

    public static void displayAsyncImage(ImageView imageView, String url, boolean animate, @DrawableRes int placeholder,
                                         int width, int height, boolean skipMemoryCache) {
        displayAsyncImage(imageView, url, animate, placeholder, width, height, skipMemoryCache, 0, null);
    }

    /**
     * Loads the URL into the view with Picasso, resized when a size is given; callback may be null.
     * retryCount is kept for the callers; a failed load is not repeated.
     */
    public static void displayAsyncImage(ImageView imageView, String url, boolean animate, @DrawableRes int placeholder,
                                         int width, int height, boolean skipMemoryCache, int retryCount,
                                         Callback callback) {
        if (imageView == null) return;
        // An empty URL shows the placeholder and reports onError to the callback without calling
        // Picasso.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            if (callback != null) callback.onError(new IllegalArgumentException("empty image url"));
            return;
        }
        // With no base, makeImgUrlCorrect only turns a //-prefixed URL into https; any other URL
        // is loaded as given.
        RequestCreator request = Picasso.get().load(makeImgUrlCorrect(null, url)).placeholder(placeholder);
        // noFade drops Picasso's fade-in from the placeholder, so animate false shows the image at
        // once.
        if (!animate) request = request.noFade();
        // Resizes only when both sizes are positive; centerInside scales the image to fit inside
        // that box without cropping.
        if (width > 0 && height > 0) request = request.resize(width, height).centerInside();
        // NO_CACHE skips reading and NO_STORE skips writing the memory cache, so the image is
        // neither taken from it nor kept in it.
        if (skipMemoryCache) request = request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        request.into(imageView, callback);
    }

    public static void displayProductImage(String baseImageUrl, String imageUrl, ImageView imageView) {
        displayProductImage(baseImageUrl, imageUrl, imageView, false);
    }

    public static void displayProductImage(String baseImageUrl, String imageUrl, ImageView imageView, boolean skipMemoryCache) {
        // Product images fade in and use the small loading placeholder; the URL is resolved
        // against the base here, and the second pass inside displayAsyncImage leaves an absolute
        // result unchanged.
        displayAsyncImage(imageView, makeImgUrlCorrect(baseImageUrl, imageUrl), true, R.drawable.loading_small,
                0, 0, skipMemoryCache, 0, null);
    }

    /**
     * Joins a relative image path to its base URL; a protocol-relative URL gets https.
     */
    public static String makeImgUrlCorrect(String baseImageUrl, String imageUrl) {
        // Empty or null input comes back as it is.
        if (TextUtils.isEmpty(imageUrl)) return imageUrl;
        // Checked before the base, so "//host/p" gets https: even when a base is given.
        if (imageUrl.startsWith("//")) return "https:" + imageUrl;
        // Absolute URLs, and any path when no base is given, are returned unchanged.
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://") || TextUtils.isEmpty(baseImageUrl)) {
            return imageUrl;
        }
        return getResolvedUrl(baseImageUrl, imageUrl);
    }

    public static String getResolvedUrl(String baseUrl, String path) {
        if (TextUtils.isEmpty(baseUrl)) return path;
        if (TextUtils.isEmpty(path)) return baseUrl;
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        // Same one-slash joining as constructAPIUrl: base B and path p give B/p, base B/ and path
        // /p give B/p; an empty side returns the other.
        if (baseUrl.endsWith("/") && path.startsWith("/")) return baseUrl + path.substring(1);
        if (!baseUrl.endsWith("/") && !path.startsWith("/")) return baseUrl + "/" + path;
        return baseUrl + path;
    }

    // ---------------------------------------------------------------- money

    /**
     * Two decimals, dropped when they are zero: 120.0 gives "120", 120.5 gives "120.50".
     */
    public static String formatAsMoney(Double amount) {
        // A null amount gives "0".
        if (amount == null) return "0";
        double value = amount;
        // Whole numbers take the pattern without decimals; infinities are kept out of this branch
        // because the floor of infinity equals itself.
        if (value == Math.floor(value) && !Double.isInfinite(value)) {
            return new DecimalFormat("0").format(value);
        }
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12"; the default locale
        // decides the decimal separator.
        return new DecimalFormat("0.00").format(value);
    }

    public static SpannableStringBuilder asRupeeSpannable(Context context, double amount) {
        return asRupeeSpannable(context, formatAsMoney(amount), null);
    }

    public static SpannableStringBuilder asRupeeSpannable(Context context, double amount, Typeface typeface) {
        // A null typeface gives the sign without a span.
        return asRupeeSpannable(context, formatAsMoney(amount), typeface != null ? new CustomTypefaceSpanBB2(typeface) : null);
    }

    /**
     * The amount after the rupee sign, the sign in the given typeface.
     */
    public static SpannableStringBuilder asRupeeSpannable(double amount, Typeface typeface) {
        return asRupeeSpannable(null, formatAsMoney(amount), typeface != null ? new CustomTypefaceSpanBB2(typeface) : null);
    }

    public static SpannableStringBuilder asRupeeSpannable(Context context, double amount, CustomTypefaceSpanBB2 rupeeSpan) {
        return asRupeeSpannable(context, formatAsMoney(amount), rupeeSpan);
    }

    public static SpannableStringBuilder asRupeeSpannable(Context context, String amount, CustomTypefaceSpanBB2 rupeeSpan) {
        // The span covers only the rupee sign, offsets 0 to 1; EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading over the amount appended after it.
        SpannableStringBuilder sb = new SpannableStringBuilder(RUPEE);
        if (rupeeSpan != null) {
            sb.setSpan(rupeeSpan, 0, RUPEE.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.append(amount);
        return sb;
    }

    /**
     * "MRP: " and the amount after the rupee sign; callers strike the amount (from offset 5) when
     * there is a discount.
     */
    public static SpannableStringBuilder asRupeeSpannableMRP(Context context, String amount, CustomTypefaceSpanBB2 rupeeSpan) {
        // append copies the spans of the inner builder shifted by the five characters of the
        // prefix, so the typeface still applies only to the sign.
        return new SpannableStringBuilder("MRP: ").append(asRupeeSpannable(context, amount, rupeeSpan));
    }

    public static SpannableStringBuilder asRupeeSysmbolSpannable(Context context, String amount, CustomTypefaceSpanBB2 rupeeSpan) {
        return asRupeeSpannable(context, amount, rupeeSpan);
    }

    public static SpannableStringBuilder asRupeeSysmbolSpannable(Context context, String amount, Typeface typeface) {
        return asRupeeSpannable(context, amount, typeface != null ? new CustomTypefaceSpanBB2(typeface) : null);
    }

    public static SpannableStringBuilder asRupeeSysbolSpannableMRP(Context context, String amount, CustomTypefaceSpanBB2 rupeeSpan) {
        return asRupeeSpannable(context, amount, rupeeSpan);
    }

    public static SpannableStringBuilder asRupeeSpannableMinus(double amount) {
        // Plain text without spans: 50.0 gives a minus, a space, the rupee sign and 50.
        return new SpannableStringBuilder("- " + RUPEE + formatAsMoney(amount));
    }

    public static SpannableStringBuilder asRupeeSpannableMinus(Context context, double amount) {
        return asRupeeSpannableMinus(amount);
    }

    public static SpannableStringBuilder asRupeeSpannableFormatPlus(Context context, String amount) {
        // The amount text is used as given, without formatAsMoney.
        return new SpannableStringBuilder("+ " + RUPEE + amount);
    }

    public static SpannableStringBuilder asRupeeSpannableFormatMinus(Context context, String amount) {
        return new SpannableStringBuilder("- " + RUPEE + amount);
    }

    public static SpannableStringBuilder asRupeeSymbolFormatAsMoneySpannable(Context context, double amount) {
        return asRupeeSpannable(context, formatAsMoney(amount), null);
    }

    public static String neucoinsBalance(Context context, String balance) {
        // A null or empty balance shows as 0 before the neucoins label.
        return (TextUtils.isEmpty(balance) ? "0" : balance) + " " + context.getString(R.string.neucoins);
    }

    // ---------------------------------------------------------------- text

    public static boolean isEmpty(String value) {
        // Whitespace-only text and the word null in any case, with or without surrounding spaces,
        // count as empty: " NULL " gives true.
        return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim());
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isDouble(String value) {
        // Double.parseDouble also accepts forms such as "1e3" and "NaN", which count as numbers
        // here.
        if (TextUtils.isEmpty(value)) return false;
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String sentenceJoin(List<String> items, String separator) {
        if (items == null) return "";
        // Items are joined as given; an empty list gives the empty string.
        return TextUtils.join(separator, items);
    }

    public static String formatSectionTitle(String title) {
        return title == null ? "" : title.trim();
    }

    public static CharSequence getFormattedDesc(Context context, String desc) {
        return desc == null ? "" : desc.trim();
    }

    public static int getLineCount(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        // The pattern tries \r\n before a single \r or \n, so a Windows line ending counts once;
        // the -1 limit keeps trailing empty parts, so "a\n" counts 2 lines.
        return text.split("\r\n|\r|\n", -1).length;
    }

    public static String getFormattedLocationForSP(String addressType, String city) {
        // ("Home", "X") gives Home|X; with one side empty only the other is returned, and with
        // both empty the empty string.
        if (TextUtils.isEmpty(addressType)) return city == null ? "" : city;
        if (TextUtils.isEmpty(city)) return addressType;
        return addressType + "|" + city;
    }

    /**
     * A copy of the list, as the adapters get it.
     */
    public static <T> List<T> generateItems(List<T> items) {
        // The copy is shallow: the list is new but holds the same elements; null gives an empty
        // list.
        return items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }

    /**
     * SHA-256 of the text as hex, so ids are not logged in plain.
     */
    public static String getEncryptedString(String text) {
        if (text == null) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The digest is 32 bytes, each written as two lowercase hex digits, so the result has
            // 64 characters.
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
            return text;
        }
    }

    // ---------------------------------------------------------------- dates

    public static String getCurrentTime() {
        // Epoch milliseconds as decimal text, not a clock time.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * "HH:mm[:ss]" as "h:mm a", e.g. "14:30:00" gives "2:30 PM"; other text is returned as is.
     */
    public static String getCurrentTime(String time) {
        if (TextUtils.isEmpty(time)) return "";
        // The seconds pattern is tried first; "09:05" fails it and matches HH:mm, giving "9:05
        // AM".
        String[] patterns = {"HH:mm:ss", "HH:mm"};
        for (String pattern : patterns) {
            try {
                // parse reads only a leading match, so text after a valid time is ignored; new
                // formatters are built on each call, so no SimpleDateFormat instance is shared
                // between threads.
                Date date = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(time);
                if (date != null) return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(date);
            } catch (Exception ignored) {
            }
        }
        return time;
    }

    /**
     * "yyyy-MM-dd" as "EEE, d MMM", e.g. "2024-05-03" gives "Fri, 3 May"; other text is returned
     * as is.
     */
    public static String getCurrentDateAndDay(String date) {
        if (TextUtils.isEmpty(date)) return "";
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            // As with the time parser, text after a valid date is ignored, so a value with a time
            // part still formats.
            if (parsed != null) return new SimpleDateFormat("EEE, d MMM", Locale.ENGLISH).format(parsed);
        } catch (Exception ignored) {
        }
        return date;
    }

    public static boolean isMoreThanXHour(long timeInMillis, int hours) {
        // Uses long arithmetic so large hour counts cannot overflow: 2 hours is 7,200,000 ms, and
        // exactly that much elapsed still gives false.
        return System.currentTimeMillis() - timeInMillis > hours * 60L * 60L * 1000L;
    }

    // ---------------------------------------------------------------- links and classes

    public static Intent getDeepLinkDispatcherIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limits the VIEW intent to this app's own package, so only its own components can handle
        // the link.
        intent.setPackage(appContext().getPackageName());
        return intent;
    }

    /**
     * Asks the server for the app version of a flat page: adds source=app to the query.
     */
    public static String makeFlatPageUrlAppFriendly(String url) {
        // Unchanged when empty or already containing source=app; otherwise appended after & or ?,
        // so "p?a=1" becomes "p?a=1&source=app".
        if (TextUtils.isEmpty(url) || url.contains("source=app")) return url;
        return url + (url.contains("?") ? "&" : "?") + "source=app";
    }

    public static ArrayList<NameValuePair> getQueryParams(String query) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // Pairs follow the query order; a repeated key appears once, with its last value, since
        // the map collapses duplicates.
        for (Map.Entry<String, String> entry : getQueryMap(query).entrySet()) {
            params.add(new NameValuePair(entry.getKey(), entry.getValue()));
        }
        return params;
    }

    /**
     * "a=1&b=2" (or a URL with that query) as an ordered map, values URL-decoded.
     */
    public static Map<String, String> getQueryMap(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) return map;
        int questionMark = query.indexOf('?');
        // Everything up to and including the first ? is dropped, so a full URL and a bare query
        // both work.
        if (questionMark >= 0) query = query.substring(questionMark + 1);
        for (String pair : query.split("&")) {
            if (TextUtils.isEmpty(pair)) continue;
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // Pairs without = get an empty value and empty pairs are skipped: "a=1&&b" maps a to 1
            // and b to the empty string; a repeated key keeps its first position but takes the
            // last value.
            map.put(Uri.decode(key), Uri.decode(value));
        }
        return map;
    }

    /**
     * The value of an annotation attribute on the class, as text; null when absent.
     */
    public static String getClassAnnotationValue(Class<?> classType, Class<? extends Annotation> annotationType, String attributeName) {
        if (classType == null || annotationType == null) return null;
        // getAnnotation sees only annotations retained at runtime.
        Annotation annotation = classType.getAnnotation(annotationType);
        if (annotation == null) return null;
        try {
            // Annotation attributes are methods of the annotation type, so the value is read by
            // invoking that method on the instance; an unknown attribute name or any reflection
            // error gives null.
            Method method = annotationType.getMethod(attributeName);
            Object value = method.invoke(annotation);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNTPServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // Matches on the fully qualified class name; since Android 8, getRunningServices gives
        // ordinary apps only their own services, which still covers services of this app.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- saved and notified skus

    public static void setNotifySku(String cityId, String skuId) {
        // A new key is built for every add, check and remove, so lookups in both sets depend on
        // SaveForLaterKeyBB2's equals and hashCode.
        notifiedSkus.add(new SaveForLaterKeyBB2(cityId, skuId));
    }

    public static boolean isAlreadyNotified(String cityId, String skuId) {
        return notifiedSkus.contains(new SaveForLaterKeyBB2(cityId, skuId));
    }

    public static void setSaveForLaterSku(String cityId, String skuId) {
        saveForLaterSkus.add(new SaveForLaterKeyBB2(cityId, skuId));
    }

    public static boolean isSkuSaved(String cityId, String skuId) {
        return saveForLaterSkus.contains(new SaveForLaterKeyBB2(cityId, skuId));
    }

    public static void removeFromSaveForLaterList(String cityId, String skuId) {
        // Only the save-for-later set offers removal; notified pairs stay in memory until the
        // process ends.
        saveForLaterSkus.remove(new SaveForLaterKeyBB2(cityId, skuId));
    }
}
