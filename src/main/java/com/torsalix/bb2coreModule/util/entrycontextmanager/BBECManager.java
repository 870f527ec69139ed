/*
 * Keeps the app's entry context (an id, a slug and a channel) and builds the headers sent with
 * each API request from it. One shared instance either forwards every interface call to an
 * optional delegate or, when none is set, reads and writes the default SharedPreferences under
 * "X-Entry-context-id", "X-Entry-context" and "X-channel". Kirana membership comes from the stored
 * id: only "101" or "103" count, and the default slug and id are recomputed from that id. The
 * setters skip empty values, and writes go through apply(), so later reads in the same process see
 * them at once.
 */
package com.torsalix.bb2coreModule.util.entrycontextmanager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.analytics.moengage.BBMoengageEventManager;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BbAnalyticsContext;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Agar {@link #mIbbEntryContextCallbackAware} set hai toh
 * {@link com.torsalix.bb2coreModule.util.entrycontextmanager.IBBEntryContextCallbackAware} ke override methods
 * uski behaviour use karenge, warna yahan ki default shared preference wali behaviour chalegi. <br>
 */

public class BBECManager implements IBBEntryContextCallbackAware {

    /**
     * Created lazily; it is volatile so the double-checked creation in getInstance() publishes a
     * fully built object.
     */
    private static volatile BBECManager sInstance = null;
    /**
     * Set only by the constructor; when it is null, every overridden method falls back to the
     * preference-backed behaviour below.
     */
    private IBBEntryContextCallbackAware mIbbEntryContextCallbackAware;

    //region getDefault Methods
    private String getDefaultEntryContext() {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        return sharedPref.getString("X-Entry-context", X_ENTRY_CONTEXT_B2C);
    }


    private String getDefaultEntryContextId() {

        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());

        // With no stored id, isB2BKiranaMember() reads the default "100" and returns false, so
        // this also returns "100".
        return this.isB2BKiranaMember()
                ? sharedPref.getString("X-Entry-context-id", X_ENTRY_CONTEXT_ID_B2B)
                : sharedPref.getString("X-Entry-context-id", X_ENTRY_CONTEXT_ID_B2C);
    }


    public static String getDefaultEntryContextChannel() {
        return "BB-Android";
    }


    /**
     * Reads the flag that setB2BKiranaMember writes when no delegate is set, and defaults to
     * false.
     */
    private boolean getDefaultValueIsKirana() {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        return sharedPref.getBoolean("is_kirana", false);
    }


    //endregion

    //region readMethods from shared preference
    public static class ReadContextFromSharedPreference {
        /**
         * Reads preferences directly and ignores any delegate, so the default header map is built
         * from stored values only.
         */
        public static String getEntryContextIdReadFromSharedPreference() {
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());

            return isB2BKiranaMemberReadFromSharedPreference()
                    ? sharedPref.getString("X-Entry-context-id", X_ENTRY_CONTEXT_ID_B2B)
                    : sharedPref.getString("X-Entry-context-id", X_ENTRY_CONTEXT_ID_B2C);
        }

        public static String getEntryContextReadFromSharedPreference() {
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
            return sharedPref.getString("X-Entry-context", X_ENTRY_CONTEXT_B2C);


        }

        /**
         * True only when the stored id is "101" or "103", ignoring case; a missing key reads as
         * "100" and gives false. It goes through getInstance(), so calling it before
         * getInstance(delegate) creates an instance that has no delegate.
         */
        public static boolean isB2BKiranaMemberReadFromSharedPreference() {
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
            String ecId = sharedPref.getString("X-Entry-context-id", X_ENTRY_CONTEXT_ID_B2C);
            return BBECManager.getInstance().isKiranaEC(ecId);

        }

    }

    //endregion

    // region interface Method body communicates here



    @Override
    public HashMap<String, String> getUpdatedHeaderValuesToAppendInEachApiRequest() {
        return mIbbEntryContextCallbackAware != null ?
                mIbbEntryContextCallbackAware.getUpdatedHeaderValuesToAppendInEachApiRequest() :
                getDefaultUpdatedHeaderValuesToAppendInEachApiRequest();
    }

    /**
     * Builds a fresh three-entry map from the stored id and slug, while the channel is the fixed
     * "BB-Android" rather than the stored "X-channel". Example: with nothing stored it yields
     * X-channel=BB-Android, X-Entry-context-id=100, X-Entry-context=bb-b2c.
     */
    public HashMap<String, String> getDefaultUpdatedHeaderValuesToAppendInEachApiRequest() {
        HashMap<String, String> hashMap;
        hashMap = new HashMap<>();
        String X_ENTRY_CONTEXT_ID_TEMP;
        String X_ENTRY_CONTEXT_TEMP;


        X_ENTRY_CONTEXT_ID_TEMP = ReadContextFromSharedPreference.getEntryContextIdReadFromSharedPreference();
        X_ENTRY_CONTEXT_TEMP = ReadContextFromSharedPreference.getEntryContextReadFromSharedPreference();

        hashMap.put("X-channel", "BB-Android");
        hashMap.put("X-Entry-context-id", X_ENTRY_CONTEXT_ID_TEMP);
        hashMap.put("X-Entry-context", X_ENTRY_CONTEXT_TEMP);
        return hashMap;
    }

    @Override
    public String getEntryContextId() {
        return mIbbEntryContextCallbackAware != null ?
                mIbbEntryContextCallbackAware.getEntryContextId() :
                getDefaultEntryContextId();
    }


    @Override
    public boolean isB2BKiranaMember() {
        return mIbbEntryContextCallbackAware != null ?
                mIbbEntryContextCallbackAware.isB2BKiranaMember() :
                ReadContextFromSharedPreference.isB2BKiranaMemberReadFromSharedPreference();
    }

    @Override
    public boolean isB2cMember() {
        // With no delegate this reports false, and so do isDefaultEntryContextSelected and
        // isDefaultEntryContext.
        return mIbbEntryContextCallbackAware != null &&
                mIbbEntryContextCallbackAware.isB2cMember();
    }


    @Override
    public void setB2BKiranaMember(boolean isB2BKiranaMember) {
        if (mIbbEntryContextCallbackAware != null) {
            mIbbEntryContextCallbackAware.setB2BKiranaMember(isB2BKiranaMember);
        } else {
            SharedPreferences sp =
                    PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
            SharedPreferences.Editor spe = sp.edit();
            // Stored under "is_kirana", the key that getDefaultValueIsKirana reads.
            spe.putBoolean("is_kirana", isB2BKiranaMember);
            spe.apply();
        }
    }

    @Override
    public String getEntryContext() {
        return mIbbEntryContextCallbackAware != null ?
                mIbbEntryContextCallbackAware.getEntryContext() :
                getDefaultEntryContext();
    }

    @Override
    public String getEntryContextXChannel() {
        return mIbbEntryContextCallbackAware != null ?
                mIbbEntryContextCallbackAware.getEntryContextXChannel() :
                getDefaultEntryContextChannel();
    }

    @Override
    public void setEntryContext(String context) {
        if (mIbbEntryContextCallbackAware != null) {
            mIbbEntryContextCallbackAware.setEntryContext(context);
        } else {
            // A null or empty slug is dropped and the previous value is kept.
            if (!TextUtils.isEmpty(context)) {

                SharedPreferences sp =
                        PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
                SharedPreferences.Editor spe = sp.edit();
                spe.putString("X-Entry-context", context);
                spe.apply();
            }
        }
        // Runs on both paths, even when the slug was skipped, so Moengage is refreshed on every
        // call.
        BBMoengageEventManager.getInstance().updateEntryContextSlugToMoengage();
    }

    @Override
    public boolean isDefaultEntryContextSelected() {
        return mIbbEntryContextCallbackAware != null &&
                mIbbEntryContextCallbackAware.isDefaultEntryContextSelected();

    }

    @Override
    public void setEntryContextXChannel(String context) {
        if (mIbbEntryContextCallbackAware != null) {
            mIbbEntryContextCallbackAware.setEntryContextXChannel(context);
        } else {
            if (!TextUtils.isEmpty(context)) {

                SharedPreferences sp =
                        PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
                SharedPreferences.Editor spe = sp.edit();
                spe.putString("X-channel", context);
                spe.apply();
            }
        }
    }

    @Override
    public void setEntryContextId(String context) {
        if (mIbbEntryContextCallbackAware != null) {
            mIbbEntryContextCallbackAware.setEntryContextId(context);
        } else {
            if (!TextUtils.isEmpty(context)) {
                SharedPreferences sp =
                        PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
                SharedPreferences.Editor spe = sp.edit();
                spe.putString("X-Entry-context-id", context);
                spe.apply();
            }
        }

    }

    @Override
    public void setEntryContextIdAndEntryContext(String entryContextId, String entryContext) {
        // The id is set before the slug, so the Moengage refresh inside setEntryContext runs after
        // both are in place, whether or not a delegate is set.
        setEntryContextId(entryContextId);
        setEntryContext(entryContext);
        BbAnalyticsContext.clearSecondaryECId();

    }

    @Override
    public boolean isDefaultEntryContext(String slug) {
        return mIbbEntryContextCallbackAware != null &&
                mIbbEntryContextCallbackAware.isDefaultEntryContext(slug);
    }

    //Static Block


    public static final String X_ENTRY_CONTEXT_ID_B2C = "100";
    /**
     * getDefaultEcSlug pairs these as follows: "101" with bb-b2b-kirana, "103" with
     * bb-b2b-institutional, and anything else with bb-b2c and id "100".
     */
    public static final String X_ENTRY_CONTEXT_ID_B2B = "101";
    public static final String X_ENTRY_CONTEXT_ID_B2B_INSTITUTIONAL = "103";
    public static final String X_ENTRY_CONTEXT_B2B_KIRANA = "bb-b2b-kirana";
    public static final String X_ENTRY_CONTEXT_B2C = "bb-b2c";
    public static final String X_ENTRY_CONTEXT_B2B_INSTITUTIONAL = "bb-b2b-institutional";

    //endregion

    //start of EC config from SnowplowWise
    public void setDefaultEcConfigs() {

        // The slug is derived before setEntryContextId rewrites the id, and both calls read the
        // same stored id, so slug and id stay matched. Example: a stored "103" gives
        // bb-b2b-institutional and "103", while a stored "abc" gives bb-b2c and "100".
        setEntryContext(getDefaultEcSlug());
        setEntryContextId(getDefaultEcId());
        BbAnalyticsContext.clearSecondaryECId();

    }

    /**
     * Returns the raw stored id, defaulting to "100", without the normalisation that
     * getDefaultEcId applies.
     */
    public String getDefaultEcIdSDK() {
        String ecIdSdk;

        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        ecIdSdk = sharedPref.getString("X-Entry-context-id", X_ENTRY_CONTEXT_ID_B2C);

        return ecIdSdk;
    }

    /**
     * Normalises the stored id: "101" and "103" (any case) are kept, and anything else, including
     * a missing key, becomes "100".
     */
    public String getDefaultEcId() {
        String ecId;
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        ecId = sharedPref.getString("X-Entry-context-id", X_ENTRY_CONTEXT_ID_B2C);
        if (isKiranaEC(ecId)) {
            String additionalECIfNoECissueFixed = TextUtils.isEmpty(ecId) ? X_ENTRY_CONTEXT_ID_B2B : ecId;
            ecId =  additionalECIfNoECissueFixed;
        } else {
            ecId = X_ENTRY_CONTEXT_ID_B2C;
        }
        return ecId;
    }

    public String getDefaultEcSlug() {
        String ecSlug;
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        String ec = sharedPref.getString("X-Entry-context-id", X_ENTRY_CONTEXT_ID_B2C);
        if (isKiranaEC(ec)) {
            if (ec.equalsIgnoreCase(X_ENTRY_CONTEXT_ID_B2B)) {
                ecSlug = X_ENTRY_CONTEXT_B2B_KIRANA;
            } else if (ec.equalsIgnoreCase(X_ENTRY_CONTEXT_ID_B2B_INSTITUTIONAL)) {
                ecSlug = X_ENTRY_CONTEXT_B2B_INSTITUTIONAL;
            } else {
                ecSlug = X_ENTRY_CONTEXT_B2B_KIRANA;
            }
        } else {
            ecSlug = X_ENTRY_CONTEXT_B2C;
        }
        return ecSlug;
    }

    public void setEntryContextIdAndEntryContextAfterLoginAsKiranaMember(String entryContextId) {
        // Any id other than "101"/"103" is ignored, and stored state and analytics stay untouched.
        if (!TextUtils.isEmpty(entryContextId) && isKiranaEC(entryContextId)) {
            // The id is written first because getDefaultEcSlug reads the stored id, and apply()
            // updates the in-memory preferences at once, so with no delegate the slug matches the
            // new id. With a delegate, the id goes to the delegate while the slug is still derived
            // from preferences.
            setEntryContextId(entryContextId);
            setEntryContext(getDefaultEcSlug());
            BbAnalyticsContext.clearSecondaryECId();
        }
    }

    /**
     * A delegate handles login when one is present; otherwise only kirana ids are applied.
     */
    @Override
    public void setEntryContextIdAndSlugAfterLogin(String entryContextId) {
        if (mIbbEntryContextCallbackAware != null)
            mIbbEntryContextCallbackAware.setEntryContextIdAndSlugAfterLogin(entryContextId);
        else setEntryContextIdAndEntryContextAfterLoginAsKiranaMember(entryContextId);

    }

    public void removeEntryContextIdAndEntryContext() {
        String ec = getEntryContextId();
        // The id comes through getEntryContextId, so a delegate decides whether clearing happens,
        // but the removal always acts on preferences. Only kirana ids trigger it, and afterwards
        // the default reads fall back to "100" and "bb-b2c".
        if (!TextUtils.isEmpty(ec) && (ec.equalsIgnoreCase(X_ENTRY_CONTEXT_ID_B2B) ||
                ec.equalsIgnoreCase(X_ENTRY_CONTEXT_ID_B2B_INSTITUTIONAL))) {

            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("X-Entry-context-id");
            editor.remove("X-Entry-context");
            editor.apply();

            BbAnalyticsContext.clearSecondaryECId();
        }
    }

    /**
     * The shared check for the two B2B ids; a null or empty id never counts as kirana.
     */
    private boolean isKiranaEC(String ec) {
        return !TextUtils.isEmpty(ec) &&
                (ec.equalsIgnoreCase(X_ENTRY_CONTEXT_ID_B2B) ||
                        ec.equalsIgnoreCase(X_ENTRY_CONTEXT_ID_B2B_INSTITUTIONAL));
    }

    //END of EC config from SnowplowWise

    //region EntryContextHeader usage
    public void addAndUpdateHeaderValuesInEachApiRequest(HashMap<String, String> hashMap) {
        // A null map leaves the stored header JSON untouched, while an empty map deletes it.
        if (hashMap == null) return;
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext()).edit();

        if (!hashMap.isEmpty()) {
            Gson gson = new Gson();
            // Entries are layered over the current header map (from the delegate or the defaults),
            // so a caller's key replaces a default one. Example: with nothing stored,
            // {"X-Entry-context": null, "foo": "bar"} is saved as
            // {"X-channel":"BB-Android","X-Entry-context-id":"100","X-Entry-context":"","foo":"bar"}.
            HashMap<String, String> mainMap = getUpdatedHeaderValuesToAppendInEachApiRequest();
            if (mainMap == null)
                mainMap = new HashMap<>();
            for (Map.Entry<String, String> par : hashMap.entrySet()) {
                String key = par.getKey();
                String value = par.getValue();
                // Null or empty keys are skipped, and null or empty values are stored as "".
                if (!TextUtils.isEmpty(key)) {
                    if (TextUtils.isEmpty(value))
                        value = "";
                    mainMap.put(key, value);
                }
            }
            editor.putString("bb_api_request_header", gson.toJson(mainMap));
            editor.apply();
        } else {
            editor.remove("bb_api_request_header");
            editor.apply();
        }
    }

    /**
     * These static writers bypass the delegate and skip empty values.
     */
    public static void saveEntryContextIdInSharedPreference(String entryContextId) {
        if (!TextUtils.isEmpty(entryContextId)) {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext()).edit();
            editor.putString("X-Entry-context-id", entryContextId);
            editor.apply();
        }
    }

    public static void saveEntryContextInSharedPreference(String entryContext) {
        if (!TextUtils.isEmpty(entryContext)) {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext()).edit();
            editor.putString("X-Entry-context", entryContext);
            editor.apply();
        }
    }

    public static void saveEntryContextXChannelInSharedPreference(String context) {
        if (!TextUtils.isEmpty(context)) {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext()).edit();
            editor.putString("X-channel", context);
            editor.apply();
        }
    }
    //endregion

    //region quasi singleton and constructors

    public static synchronized BBECManager getInstance() {
        // On first use this creates an instance without a delegate; later calls return that same
        // instance.
        if (sInstance == null) {
            synchronized (BBECManager.class) {
                if (sInstance == null) {
                    sInstance = new BBECManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Creates an instance with the delegate only when none exists yet; if either getInstance
     * already made one, the argument is ignored. It must therefore run before any other
     * getInstance call for the delegate to take effect.
     */
    public static BBECManager getInstance(IBBEntryContextCallbackAware context) {
        if (sInstance == null) {
            synchronized (BBECManager.class) {
                sInstance = new BBECManager(context);
            }
        }
        return sInstance;
    }

    public BBECManager() {

    }

    /**
     * Stores the delegate used by every overridden method; the no-argument constructor leaves it
     * null.
     */
    public BBECManager(IBBEntryContextCallbackAware context) {
        this.mIbbEntryContextCallbackAware = context;
    }

    //endregion


}
