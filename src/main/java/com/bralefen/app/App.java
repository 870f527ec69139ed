/*
 * Application class that sets up the app's libraries and the BB2 SDK once per process start,
 * before any screen opens. onCreate stores the application context in a static field and sets UI
 * defaults. It then starts AppsFlyer attribution, MoEngage with its in-app listeners and excluded
 * activities, Crashlytics, Branch and BBDSnowPlowTracker. It then initializes SdkHelper with an
 * app config JSON and three delegates, and prepares Firebase Remote Config last. Static getters
 * give other code the context and the Remote Config instance, and both are null until onCreate has
 * set them. When the SDK reports an unauthorized session, logoutTaskForUnauthorized clears the
 * stored session, signs the user out and opens LoginActivity.
 */
package com.bralefen.app;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.solnebex.kapchatsdk.KapchatHelper;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientCtaDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientUnauthorizedDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.SnowplowDelegate;
import com.torsalix.bb2coreModule.common.KapChatUtilityBB2;
import com.torsalix.bb2coreModule.common.MoengageUtilityBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.JsonObject;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.DataCenter;
import com.moengage.core.MoECoreHelper;
import com.moengage.core.MoEngage;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.moengage.core.config.InAppConfig;
import com.moengage.core.config.NotificationConfig;
import com.moengage.core.model.AppStatus;
import com.moengage.geofence.MoEGeofenceHelper;
import com.moengage.inapp.MoEInAppHelper;
import com.moengage.inapp.listeners.InAppLifeCycleListener;
import com.moengage.inapp.listeners.OnClickActionListener;
import com.moengage.inapp.model.InAppData;
import com.moengage.pushbase.MoEPushHelper;
import com.bralefen.app.v2.BBTrackerControllerForSDK;
import com.bralefen.app.v2.SdkClickHandler;
import com.bralefen.app.v2.bbdsp.bbdtracker.BBDSnowPlowTracker;
import com.bralefen.app.v2.bbdsp.context.BBDContext;
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings;
import com.bralefen.app.v2.home.model.DeliveryInfoData;
import com.bralefen.app.v2.login.activity.LoginActivity;
import com.bralefen.app.v2.splash.activity.SplashActivity;
import com.bralefen.app.v2.utils.MoPushMessageListener;
import com.bralefen.app.v2.wallet.activity.DortarixActivity;
import com.bralefen.app.v2.wallet.activity.WalletActivity;
import com.bralefen.app.v2.wallet.model.CartRequest;

import dagger.hilt.android.HiltAndroidApp;

import io.branch.referral.Branch;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Marks App as the Hilt application; its root component is ApplicationC in App_HiltComponents, and
 * App itself is injected through App_GeneratedInjector.injectApp.
 */
@HiltAndroidApp
public class App extends Hilt_App {

    /**
     * These four public static fields are process-wide and shared by all callers; App itself never
     * reads or reassigns them after their initial values, so any later values come from other
     * code.
     */
    public static Boolean isLowBalanceShowed = false;
    public static DeliveryInfoData deliveryInfoData=null;
    public static CartRequest orderBeforeRecharge = null;
    public static Boolean isFlatBedEnabled=true;
    /**
     * Set from getApplicationContext at the start of onCreate and returned by getsContext; it is
     * null until then, and later startup steps and the delegate lambdas rely on it already being
     * set.
     */
    public static Context context;
    /**
     * Assigned only in initFirebaseConfig, the last step of onCreate, so getFirebaseRemoteConfig
     * returns null before that point.
     */
    private static FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Registered with MoEInAppHelper in setupMoEngage; each in-app message that is shown or
     * dismissed is reported to BBTrackerControllerForSDK, with true for shown and false for
     * dismissed.
     */
    private static InAppLifeCycleListener inAppLifeCycleListener = new InAppLifeCycleListener() {
        @Override
        public void onDismiss(@NonNull InAppData inAppData) {
            BBTrackerControllerForSDK.INSTANCE.logInAppNotificationVisibility(inAppData, false);

        }

        @Override
        public void onShown(@NonNull InAppData inAppData) {
            BBTrackerControllerForSDK.INSTANCE.logInAppNotificationVisibility(inAppData, true);
        }
    };
    /**
     * Also registered in setupMoEngage: it logs every in-app click, then returns false so the
     * click is not reported as consumed by the app.
     */
    private static OnClickActionListener onClickActionListener = inAppData -> {
        BBTrackerControllerForSDK.INSTANCE.logInAppNotificationClick(inAppData);
        return false;
    };

    public boolean isPlasticResponseEnabled = false;

    /**
     * Builds the configuration passed to SdkHelper.initialize in onCreate: four feature flags set
     * to true, version and versionCode equal to BuildConfig's VERSION_NAME and VERSION_CODE, a
     * nested entryContext object, and naming fields. If anything throws, the exception goes to
     * LoggerBB2.logFirebaseException and the partly filled object is still returned rather than
     * null.
     */
    private JsonObject getAppConfigJsonObject() {
        JsonObject appConfigJsonObject = new JsonObject();
        try {
            appConfigJsonObject.addProperty("sticky_cta_top_bbd", true);
            appConfigJsonObject.addProperty("view_more_bbd", true);
            appConfigJsonObject.addProperty("show_cta_in_full_screen_mode", true);
            appConfigJsonObject.addProperty("product_deck_bbd", true);
            appConfigJsonObject.addProperty("version", "7.5.0");
            appConfigJsonObject.addProperty("versionCode", 80002243);
            JsonObject entryContext = new JsonObject();
            entryContext.addProperty("entryContextId", "4");
            entryContext.addProperty("entryContextName", "bb-daily");
            // Attached under the key entryContext, so the SDK receives it as a child object rather
            // than as flat properties.
            appConfigJsonObject.add("entryContext", entryContext);
            appConfigJsonObject.addProperty("deepLinkScheme", "bbdaily");
            appConfigJsonObject.addProperty("appName", "bbdaily");
            appConfigJsonObject.addProperty("analyticsAppName", "BB-DAILY");
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
        return appConfigJsonObject;
    }

    /**
     * Returns a new set on each call; setupMoEngage passes it to InAppConfig, so adding an
     * activity class here stops in-app messages from appearing on that screen.
     */
    private Set<? extends Class<?>> inAppOptPut() {
        Set<Class<?>> modifiedExcludeSet = new HashSet<>();
        // Activities on which in-apps are not shown.
        modifiedExcludeSet.add(SplashActivity.class);
        modifiedExcludeSet.add(LoginActivity.class);
        modifiedExcludeSet.add(DortarixActivity.class);
        modifiedExcludeSet.add(WalletActivity.class);
        return modifiedExcludeSet;
    }

    // To initialize the instance of Firebase RemoteConfig
    private void initFirebaseConfig() {

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote Config may fetch at most once per hour: TimeUnit.HOURS.toSeconds(1) gives 3600
        // seconds as the minimum fetch interval.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1))
                .build();
        // Applies the settings asynchronously without waiting; no fetch or activate is started
        // anywhere in this class.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    /**
     * Configures MoEngage with the dev key from resources, the notification icons and color and
     * the in-app exclusion set, and initializes it before any of the helper calls below use it. It
     * then reports install or update and registers the push, geofence and in-app listeners.
     */
    private void setupMoEngage() {
        MoEngage.Builder moEngage = new MoEngage.Builder(this, getResources().getString(R.string.moengage_dev_key));
        moEngage.setDataCenter(DataCenter.DATA_CENTER_1);
        moEngage.configureNotificationMetaData(new NotificationConfig(R.drawable.new_noti_icon, R.drawable.bbdaily_notification_logo,
                R.color.bbd_primary, true));
        moEngage.configureInApps(new InAppConfig(inAppOptPut()));
        MoEngage.initialiseDefaultInstance(moEngage.build());

        // The stored user status decides what is reported: with none stored this is INSTALL and
        // VERSION_NAME, e.g. "7.5.0", is saved; on the next launch that non-null value gives
        // UPDATE, whatever version it holds.
        if (SharedPrefSettings.Companion.getGetPreferences().fetchUserStatus() == null) {
            MoEAnalyticsHelper.INSTANCE.setAppStatus(getApplicationContext(), AppStatus.INSTALL);
            SharedPrefSettings.Companion.getGetPreferences().storeUserStatus(BuildConfig.VERSION_NAME);
        }else
			MoEAnalyticsHelper.INSTANCE.setAppStatus(getApplicationContext(), AppStatus.UPDATE);
        MoEPushHelper.getInstance().registerMessageListener(new MoPushMessageListener());
        // Geofence monitoring reuses the same dev key string as the builder above.
        MoEGeofenceHelper.getInstance().startGeofenceMonitoring(this, getResources().getString(R.string.moengage_dev_key));
        MoEInAppHelper.getInstance().addInAppLifeCycleListener(inAppLifeCycleListener);
        MoEInAppHelper.getInstance().setClickActionListener(onClickActionListener);
    }

    /**
     * Called through the ClientUnauthorizedDelegate that onCreate passes to SdkHelper. Does
     * nothing when no user data is stored. Otherwise it signs out of chat and MoEngage, clears the
     * session keys and opens LoginActivity, then tells SdkHelper of the logout and cancels
     * notification id 0.
     */
    public void logoutTaskForUnauthorized() {
        if (SharedPrefSettings.Companion.getGetPreferences().fetchUserData() == null) return;
        Toast.makeText(this, "Your session has been timed out, please login to continue", Toast.LENGTH_LONG).show();
        KapchatHelper.logoutKapchat(this);
        MoECoreHelper.INSTANCE.logoutUser(this);
        // The mobile number is read before the key removals below so it can be passed to
        // LoginActivity as previously_logged_in_number.
        String lastloggedinNumber = SharedPrefSettings.Companion.getGetPreferences().fetchUserData().getMobile();
        // Only these nine named keys are removed here, plus the homepage timestamp further down.
        SharedPrefSettings.Companion.getGetPreferences().removeKey("user");
        SharedPrefSettings.Companion.getGetPreferences().removeKey("token");
        SharedPrefSettings.Companion.getGetPreferences().removeKey("bill");
        SharedPrefSettings.Companion.getGetPreferences().removeKey("otp_verified");
        SharedPrefSettings.Companion.getGetPreferences().removeKey("user_status");
        SharedPrefSettings.Companion.getGetPreferences().removeKey("other_user_address");
        SharedPrefSettings.Companion.getGetPreferences().removeKey("last_chat_time");
        SharedPrefSettings.Companion.getGetPreferences().removeKey("PREF_COOKIES");
        SharedPrefSettings.Companion.getGetPreferences().removeKey("reserve_shown");
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // An Application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.putExtra("previously_logged_in_number", lastloggedinNumber);
        loginIntent.putExtra("viewpager_height", SharedPrefSettings.Companion.getGetPreferences().fetchViewPagerHeight());
        startActivity(loginIntent);
        SharedPrefSettings.Companion.getGetPreferences().removeHomepageTimeStamp();
        SdkHelper.INSTANCE.onLogOut(this);

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }

    /**
     * Startup order matters: context is stored before anything reads it through getsContext or the
     * lambdas, MoEngage is set up before its helpers are used, and Remote Config is initialized
     * last.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        App.context = getApplicationContext();
        // Forces the light theme regardless of the device's dark mode setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


        // Installs a VM policy built with no checks enabled, replacing any earlier VM policy for
        // the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The attribution callbacks only write each received key and value, or the error message,
        // to the debug log under the tag LOG_TAG; nothing is stored.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()){
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()){
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }
        };

        String afDevKey = getResources().getString(R.string.af_dev_key);
        // init registers the key from resources and the listener; start then begins tracking for
        // this launch, so init has to come first.
        AppsFlyerLib.getInstance().init(afDevKey, conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().start(this);

        setupMoEngage();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        setBranch();
        //init snow plow tracker
        try {
            // Chooses the collector URL by whether the BB2 SDK already reports itself initialised;
            // this check runs before SdkHelper.initialize further down. Any exception from either
            // init is printed and startup continues.
            if (SdkHelper.INSTANCE.isBB2Initialised(App.getsContext())) {
                BBDSnowPlowTracker.Companion.init(this, getString(R.string.bb_collector_base_url));
            } else
                BBDSnowPlowTracker.Companion.init(this, getString(R.string.collecter_base_url));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three delegates route SDK events back into the app: CTA clicks go to
        // SdkClickHandler, Snowplow context resets to BBDContext.reset with the stored context,
        // and unauthorized responses to logoutTaskForUnauthorized.
        ClientCtaDelegate clientCtaDelegate = SdkClickHandler.INSTANCE::handleCallbackFromSdk;

        SnowplowDelegate snowplowDelegate = () -> BBDContext.Companion.reset(context);

        ClientUnauthorizedDelegate clientUnauthorizedDelegate = this::logoutTaskForUnauthorized;

        // Uses the static context set at the start of onCreate and a config object newly built by
        // getAppConfigJsonObject.
        SdkHelper.INSTANCE.initialize(context, getAppConfigJsonObject(), snowplowDelegate, clientCtaDelegate, clientUnauthorizedDelegate);
        // The SDK's screens read the chat's unread count and log placed orders through the app.
        KapChatUtilityBB2.INSTANCE.setCallback(KapchatHelper::getUnreadCount);
        // Each call sends an order_placed event whose only attribute is is_voucher, taken from the
        // SDK's callback argument.
        MoengageUtilityBB2.INSTANCE.setCallback(isVoucher -> MoEHelper.getInstance(context)
                .trackEvent("order_placed", new Properties().addAttribute("is_voucher", isVoucher)));
        initFirebaseConfig();

    }

    /**
     * Returns null until onCreate has reached initFirebaseConfig.
     */
    public static FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return firebaseRemoteConfig;
    }


    /**
     * Static access to the application context stored in onCreate; null before that point.
     */
    public static Context getsContext() {
        return context;
    }

    /**
     * Called from onCreate after setupMoEngage; the instance Branch returns is not kept, because
     * the call is made only for its setup.
     */
    private void setBranch() {
        // Initialize the Branch object
        Branch.getAutoInstance(this);
    }
}
