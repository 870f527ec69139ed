/*
 * Fetches the user's header data in a background job, stores it across shared preferences, a
 * database and helper utilities, then refreshes the general app data or tells listeners it is
 * done. onHandleWork drives the flow: it checks connectivity, sends a GET with a CSRF header,
 * reads the body from the network or the cache, handles error bodies, parses the JSON and passes
 * it to handleAppDataDynamicResponse. refreshAppData is a public static entry point that fetches
 * app data through AppDataRepositoryBB2 and saves update status, capability flags, messages and
 * growth experiment settings. Both paths report completion to the rest of the app through local
 * broadcasts of ACTION_APP_DATA_DYNAMIC_CHANGED.
 */
package com.torsalix.bb2coreModule.appDataDynamic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.analytics.Firebase.ApiFailedNetworkCallFirebaseLoggerBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.repository.GetAppDataDynamicRepositoryBB2;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.cart.CartInfoSyncJobIntentService;
import com.torsalix.bb2coreModule.common.ApiSuccessLogIssueBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.AppUpdateHandlerBB2;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.getAppData.AppDataSyncHandlerBB2;
import com.torsalix.bb2coreModule.getAppData.models.AppCapabilitiesBB2;
import com.torsalix.bb2coreModule.getAppData.models.AppDataResponseBB2;
import com.torsalix.bb2coreModule.getAppData.models.GrowthConfigsBB2;
import com.torsalix.bb2coreModule.getAppData.models.growth.BannerImpressionEventConfig;
import com.torsalix.bb2coreModule.getAppData.models.growth.FeedbackExperimentUtilBB2;
import com.torsalix.bb2coreModule.getAppData.models.growth.flutter.FlutterPrefs;
import com.torsalix.bb2coreModule.getAppData.models.growth.pdbrand.PdBrandCtaExperimentUtil;
import com.torsalix.bb2coreModule.getAppData.repository.AppDataRepositoryBB2;
import com.torsalix.bb2coreModule.growthabtesting.DoorNavigationExperimentUtilBB2;
import com.torsalix.bb2coreModule.growthabtesting.PlExperimentUtilBB2;
import com.torsalix.bb2coreModule.onboardingv2.OnboardingUtil;
import com.torsalix.bb2coreModule.onboardingv2.model.ServiceabilityUtil;
import com.torsalix.bb2coreModule.socialcommerce.SocialExperimentUtil;
import com.torsalix.bb2coreModule.util.AutoCompleteUtils;
import com.torsalix.bb2coreModule.util.BBNuePassUtil;
import com.torsalix.bb2coreModule.util.GcmDataUtil;
import com.torsalix.bb2coreModule.util.MapConfigUtils;
import com.torsalix.bb2coreModule.util.SmartBasketUtils;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.ChangeAddressFLow;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorBody;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.Trace;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Response;

@Instrumented
public class GetAppDataDynamicJobIntentServiceBB2 extends JobIntentService {

    /**
     * Broadcast intents
     */
    public static final String ACTION_APP_DATA_DYNAMIC_CHANGED = "com.torsalix.mobileapp.ACTION_APP_DATA_DYNAMIC_CHANGED";
    /**
     * Extra key set to true on the ACTION_APP_DATA_DYNAMIC_CHANGED broadcast only when the header
     * call fails with error code 3056, so receivers can tell that failure apart from an ordinary
     * update.
     */
    public static final String HEADER_SERVICEABILITY_ERROR = "header_failure_in_service";

    /**
     * Job Id
     */
    private static int JOB_ID = 1001;

    /**
     * Tag for debug logs
     */
    private static final String TAG = "GetAppDynamicServiceBB2";

    /**
     * Schedules onHandleWork under the fixed JOB_ID. Any exception thrown while enqueueing is
     * caught here: it is logged locally and a generic exception is reported to Firebase, so the
     * caller never sees a failure and the work simply does not run.
     */
    public static void enqueueWork(Context context, Intent work) {
        try {
            JobIntentService.enqueueWork(context, GetAppDataDynamicJobIntentServiceBB2.class, JOB_ID, work);
        } catch (Exception e) {
            LoggerBB2.d("inside", "getappJobIntentServiceBB2 exception caused" + e.getMessage());
            LoggerBB2.logFirebaseException(new Exception("Starting app data dynamic service from background"));
        }
    }

    /**
     * Returns null at once when there is no connection, and in that case it sends no broadcast.
     * Otherwise it returns the parsed body, or null when the call failed, after saving whatever
     * the body holds.
     */
    public static AppDataResponseBB2 refreshAppData(final Context context) {
        if (!BBUtilsBB2.isInternetAvailable(context)) {
            return null;
        }

        // Drops everything from the last hyphen on, so a version "5.2.1-beta" is sent as "5.2.1".
        // A hyphen at index 0, or no hyphen at all, leaves the string unchanged.
        String appVersionCode = BBUtilsBB2.getAppVersion();
        int index = appVersionCode.lastIndexOf("-");
        if (index > 0)
            appVersionCode = appVersionCode.substring(0, index);

        AppDataRepositoryBB2 appDataRepositoryBB2 = new AppDataRepositoryBB2(context);
        AppDataResponseBB2 appDataResponseBB2 = null;
        Response<AppDataResponseBB2> appDataResponse = appDataRepositoryBB2.getAppDataBB2("android", appVersionCode);
        if (appDataResponse != null && appDataResponse.isSuccessful() && appDataResponse.body() != null) {
            // The cache and network branches assign the same body and differ only in their log
            // line. A successful response whose raw form has neither a cache nor a network
            // response leaves appDataResponseBB2 null, which skips all the saving below.
            if (appDataResponse.raw().cacheResponse() != null) {
                LoggerBB2.d("ResponseType", "cache service" + appDataResponse.raw().request());
                appDataResponseBB2 = appDataResponse.body();
            }

            if (appDataResponse.raw().networkResponse() != null) {
                LoggerBB2.d("ResponseType", "network service" + appDataResponse.raw().request());
                appDataResponseBB2 = appDataResponse.body();
            }
            // The address-changed flag is cleared only after a successful call, so after a failure
            // it stays set for the next attempt.
            ChangeAddressFLow.getInstance().setAddressChanged(false);
        } else {
            // Also reached when appDataResponse itself is null, so the logger receives a null
            // response in that case.
            ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(appDataResponse);
        }

        // A non-empty expiry date marks the app as out of date, with the upgrade message and
        // latest version. An empty or null date marks it current. A response without an appUpdate
        // block leaves the stored update state unchanged.
        if (appDataResponseBB2 != null && appDataResponseBB2.getAppUpdate() != null) {
            String expiryDate = appDataResponseBB2.getAppUpdate().getExpiryDate();
            String upgradeMessage = appDataResponseBB2.getAppUpdate().getUpgradeMsg();
            String latestAppV = appDataResponseBB2.getAppUpdate().getLatestAppV();

            if (!TextUtils.isEmpty(expiryDate)) {
                AppUpdateHandlerBB2.markAsOutOfDate(context, expiryDate, upgradeMessage, latestAppV);
            } else {
                AppUpdateHandlerBB2.markAsCurrent(context);
            }
        }

        if (appDataResponseBB2 != null) {
            AppCapabilitiesBB2 appCapabilities = appDataResponseBB2.getAppCapabilities();
            // setAppCapability returns early on null capabilities, so no auth capability flags are
            // changed in that case.
            setAppCapability(context, appCapabilities);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // The three string settings below follow the same rule: a non-empty value is stored,
            // and an empty or null value removes any stored key so a stale value does not linger.
            // The ETA message and document type are trimmed after the emptiness check, so "  Next
            // day  " is stored as "Next day" and a whitespace-only value is stored as an empty
            // string.
            String promotionalMsg = appDataResponseBB2.promotionalMsg;
            if (!TextUtils.isEmpty(promotionalMsg)) {
                editor.putString("promotional_msg", promotionalMsg);
                editor.apply();
            } else {
                if (sharedPreferences.contains("promotional_msg")) {
                    editor.remove("promotional_msg").apply();
                }
            }

            String additionalEtaMenuMsg = appDataResponseBB2.additionalEtaMessage;
            if (!TextUtils.isEmpty(additionalEtaMenuMsg)) {
                additionalEtaMenuMsg = additionalEtaMenuMsg.trim();
                editor.putString("additional_eta_menu_msg", additionalEtaMenuMsg);
                editor.apply();
            } else {
                if (sharedPreferences.contains("additional_eta_menu_msg")) {
                    editor.remove("additional_eta_menu_msg").apply();
                }
            }

            // Null capabilities count as an absent document type, which clears the stored key.
            String accountSvcDocumentType = appCapabilities != null ? appCapabilities.accountSvcDocumentType : null;
            if (!TextUtils.isEmpty(accountSvcDocumentType)) {
                accountSvcDocumentType = accountSvcDocumentType.trim();
                editor.putString("account_svc_document_type", accountSvcDocumentType);
                editor.apply();
            } else {
                if (sharedPreferences.contains("account_svc_document_type")) {
                    editor.remove("account_svc_document_type").apply();
                }
            }

            // These helpers receive the whole response and run whenever a body was obtained, even
            // if appCapabilities is null.
            GetHeaderApiIntentServiceHelper.saveCeeFeedbackReasonsList(context, appDataResponseBB2);
            GetHeaderApiIntentServiceHelper.saveSearchHint(context, appDataResponseBB2);
            saveBBGrowthConfigInfo(appDataResponseBB2, context);
            // The chatbot flags are written only when capabilities exist. Otherwise the previously
            // stored values remain in effect.
            if (appCapabilities != null) {
                editor.putBoolean("chatbot_in_self_service_home", appCapabilities.enableChatBotInSSHomePage);
                editor.putBoolean("chatbot_in_self_service_l1_pages", appCapabilities.enableChatBotInSSL1Page);
                editor.putBoolean("chatbot_in_my_account", appCapabilities.enableChatBotInMyAccount);
                editor.putBoolean("chatbot_in_OA_details_page", appCapabilities.enableChatBotInOADetailsPage);
                editor.apply();
            }
            GetHeaderApiIntentServiceHelper.savePopulateSearcher(context, appDataResponseBB2);
            // Records this call only when a body was obtained, so a failed call does not mark app
            // data as synced.
            AppDataSyncHandlerBB2.updateLastAppDataCall(context);
        }
        // Both broadcasts go out whether or not the call succeeded. Only the offline early return
        // skips them.
        Intent localIntent = new Intent(ACTION_APP_DATA_DYNAMIC_CHANGED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        Intent intent = new Intent();
        intent.setAction("action_new_search_msg");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return appDataResponseBB2;
    }

    /**
     * Persists the growth config of the app data response and applies its experiment settings.
     *
     * @param appDataResponseBB2
     */
    private static void saveBBGrowthConfigInfo(AppDataResponseBB2 appDataResponseBB2, Context context) {
        // Saves the whole growth config as JSON under one key, then hands each section to its own
        // utility. Most sections are passed through even if null. The map accuracy, smart basket,
        // add-address accuracy and autocomplete sections are forwarded only when present, so a
        // missing section keeps the earlier saved value.
        if (appDataResponseBB2 != null && appDataResponseBB2.getGrowthConfig() != null) {
            SharedPreferenceUtilBB2.saveObjectAndApply(context, "growth_config_json_bb2", appDataResponseBB2.getGrowthConfig());
            GrowthConfigsBB2 growthConfigsBB2 = appDataResponseBB2.getGrowthConfig();
            GetHeaderApiIntentServiceHelper.saveAddressConfigInfo(growthConfigsBB2.getAddressFormExperimentAndroid(), context);
            FlutterPrefs.saveWidgetConfig(growthConfigsBB2.flutterWidgetExperiment);
            GetHeaderApiIntentServiceHelper.saveDeliveryExperimentConfigInfo(growthConfigsBB2.getDeliverySlotExpAndroid(), context);
            GetHeaderApiIntentServiceHelper.saveApptimizerConfigParameters(appDataResponseBB2, context);
            FeedbackExperimentUtilBB2.getInstance().saveFeedbackConfigInfo(growthConfigsBB2.feedbackExperiment);
            PdBrandCtaExperimentUtil.getInstance().savePdBrandCtaConfigInfo(growthConfigsBB2.pdBrandCTAExperimentResponse);
            SocialExperimentUtil.INSTANCE.saveSocialCommerceExperiment(growthConfigsBB2.socialCommerceExperiment);
            PlExperimentUtilBB2.INSTANCE.savePlABExperiment(growthConfigsBB2.productListAbTestingExperiment);
            DoorNavigationExperimentUtilBB2.INSTANCE.saveDoorNavigationConfig(growthConfigsBB2.doorNavigation);
            GcmDataUtil.INSTANCE.saveGcmConfig(growthConfigsBB2.gcmDataConfig);
            if (growthConfigsBB2.mapConfigAccuracy != null)
                MapConfigUtils.INSTANCE.saveMapAccuracyConfig(growthConfigsBB2.mapConfigAccuracy);

            if (growthConfigsBB2.getSmartBasketConfig() != null)
                SmartBasketUtils.INSTANCE.saveSmartBasketConfig(growthConfigsBB2.getSmartBasketConfig());

            if (growthConfigsBB2.mapConfigAccuracyAddAddress != null)
                MapConfigUtils.INSTANCE.saveMapAccuracyConfigAddAddress(growthConfigsBB2.mapConfigAccuracyAddAddress);

            if (growthConfigsBB2.mapAutoCompleteAPI != null)
                AutoCompleteUtils.INSTANCE.saveAutoCompleteConfig(growthConfigsBB2.mapAutoCompleteAPI);
            BBUtilsBB2.saveShowTrackerId(growthConfigsBB2.showTrackerID);
            BBUtilsBB2.saveRootedConfig(growthConfigsBB2.isRooted);
            // Reads the growth config again from the response rather than from growthConfigsBB2.
            // It also saves the response-level bucket id.
            saveUxCamConfigParameters(appDataResponseBB2);
            BBUtilsBB2.saveNewRelicConfigData(growthConfigsBB2.newRelicConfigData);
            BannerImpressionEventConfig.saveBannerImpressionEventConfig(growthConfigsBB2.bannerImpressionEventConfig);
            OnboardingUtil.getInstance().saveOnboardingConfigData(growthConfigsBB2.onboardingConfig);
            OnboardingUtil.getInstance().saveOnboardingConfig(growthConfigsBB2.newOnboardingFlow);
            ServiceabilityUtil.saveServiceabilityConfig(growthConfigsBB2.serviceabilityConfig);
        }
    }

    /**
     * Requires a non-null context and response; otherwise no door or entry-context data is
     * written.
     */
    private void saveDoorInfoDataInSharedPreference(Context context, GetAppDataDynamicResponseBB2 response) {
        if (context != null && response != null) {
            GetHeaderApiIntentServiceHelper.saveDoorAndApplicableEntryContextData(context, response.getEntryContextMapping(), response.getDoorUi(), response.getEcDoorList());
        }
    }

    /**
     * Stores the header response in the database and resets the cached app data instance.
     */
    private void saveGetAppDataDynamicApiResponseInDataBase(Context context, GetAppDataDynamicResponseBB2 response) {
        // Saves to the database before calling resetInstance, so a later AppDataDynamicBB2 access
        // does not keep using the instance built before this save.
        if (context != null && response != null) {
            GetAppDataDynamicRepositoryBB2 getAppDataDynamicRepositoryBB2 = new GetAppDataDynamicRepositoryBB2(context);
            getAppDataDynamicRepositoryBB2.saveResponseInDb(response, context);
            AppDataDynamicBB2.resetInstance();
        }
    }


    /**
     * Uses the application context from AppContextInfo rather than a passed context, so it depends
     * on that singleton already holding a context.
     */
    private static void saveUxCamConfigParameters(AppDataResponseBB2 appDataResponseBB2) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The Integer bucket ids are turned into Strings because a preference string set holds
        // only Strings. For example, buckets [3, 7, 3] are stored as {"3", "7"}: duplicates
        // collapse and order is lost.
        if (appDataResponseBB2 != null && appDataResponseBB2.getGrowthConfig() != null && appDataResponseBB2.getGrowthConfig().uxCamBucketConfig != null) {
            if (appDataResponseBB2.getGrowthConfig().uxCamBucketConfig.buckets != null) {
                Set<String> bucketIds = new HashSet<>();
                for (Integer bucketId : appDataResponseBB2.getGrowthConfig().uxCamBucketConfig.buckets) {
                    bucketIds.add(String.valueOf(bucketId));
                }
                editor.putStringSet("uxcam_buckets", bucketIds).apply();
            }
            // The enable flag is written whenever uxCamBucketConfig exists, even when its bucket
            // list is null and the stored bucket set is left untouched.
            editor.putBoolean("uxcam_enable", appDataResponseBB2.getGrowthConfig().uxCamBucketConfig.enable).apply();
        }
        if (appDataResponseBB2 != null) {
            // The bucket id comes from the top-level response, not the UX cam config, so it is
            // written even when the growth config is absent.
            editor.putInt("uxcam_bucket_id", appDataResponseBB2.bucketId);
        }
        editor.apply();
    }

    /**
     * send broadcast
     */
    private void sendBroadCast() {
        // Used on the offline path of onHandleWork so listeners waiting for the header update
        // still get a signal.
        Intent intent = new Intent(ACTION_APP_DATA_DYNAMIC_CHANGED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Trace
    private static void setAppCapability(Context context, AppCapabilitiesBB2 appCapabilities) {
        // TraceMachine enter and exit must pair on every return path, which is why the early
        // return below calls exitMethod first.
        TraceMachine.enterMethod(null, "GetAppDataDynamicJobIntentServiceBB2#setAppCapability", null);
        if (appCapabilities == null) {
            TraceMachine.exitMethod();
            return;
        }

        AuthParametersBB2 authParameters = AuthParametersBB2.getInstance(context);
        // The flags are passed by position, so their order must match
        // AuthParametersBB2.setAppCapability. The eleventh argument is always false, whatever the
        // capabilities say.
        authParameters.setAppCapability(context,
                appCapabilities.isEnableNewrelic(), appCapabilities.isEnableMoengage(),
                appCapabilities.isEnableLocalytics(), appCapabilities.isEnableFbLogger(),
                appCapabilities.isMulticityEnabled(), appCapabilities.isExchangeOrderEnabled(),
                appCapabilities.isChangeSlotEnabled(), appCapabilities.isCancelOrderEnabled(),
                appCapabilities.isEnableSnowplow(), appCapabilities.isEnableSplashDiwali(),
                false, appCapabilities.isNotifyMeCtaDisabled());

        // The fund wallet flag is saved separately, outside the AuthParametersBB2 call.
        BBUtilsBB2.saveDortaRixWalletEnabled(context, appCapabilities.isEnableFundWallet);
        TraceMachine.exitMethod();
    }

    /**
     * Enqueues a cart sync only when CartInfoService reports its data as stale. An enqueue failure
     * is reported to Firebase and the header handling carries on.
     */
    private void startCartServiceIfNeeded(Context context) {
        if (context == null) {
            return;
        }
        CartInfoService cartInfoService = CartInfoService.getInstance();
        if (cartInfoService.isStale()) {
            try {
                Intent cartServiceIntent = new Intent(context, CartInfoSyncJobIntentService.class);
                CartInfoSyncJobIntentService.enqueueWork(context, cartServiceIntent);
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(new Exception("Starting cart sync service from background"));
            }
        }
    }

    /**
     * Does nothing unless the context, the raw string and the parsed response are all non-null;
     * the raw string is used only for that check. Door data is saved before the database write,
     * and cookies and address before the order-assistant broadcast at the end. Some steps use
     * context and others this, which are the same object when onHandleWork is the caller.
     */
    public void handleAppDataDynamicResponse(Context context, String response, GetAppDataDynamicResponseBB2 getAppDataDynamicResponse) {
        if (context != null && response != null && getAppDataDynamicResponse != null) {
            OnboardingUtil.getInstance().saveIsCityDefaultPartial(context, getAppDataDynamicResponse.isCityDefaultPartial());
            saveDoorInfoDataInSharedPreference(context, getAppDataDynamicResponse);
            saveGetAppDataDynamicApiResponseInDataBase(context, getAppDataDynamicResponse);
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            GetHeaderApiIntentServiceHelper.saveHubAndCityCookiesMapNew(this, getAppDataDynamicResponse.cookiesMap);
            // saving BB star membership info
            if (getAppDataDynamicResponse.getBbStarMembershipInfo() != null) {
                BBNuePassUtil.saveBBMemberShipConfigInfoBB2(this, getAppDataDynamicResponse.getBbStarMembershipInfo());
                editor.putBoolean("is_bbstar_mem", getAppDataDynamicResponse.getBbStarMembershipInfo().isBbStarMember());
                editor.apply();
            }
            GetHeaderApiIntentServiceHelper.saveCeeFeedBackOrderList(this, getAppDataDynamicResponse);
            // Placed after the cookie map is saved, so a cart sync started here runs after this
            // call's cookies are stored.
            startCartServiceIfNeeded(context);
            GetHeaderApiIntentServiceHelper.saveUserSelectedAddress(this, getAppDataDynamicResponse.getSelectedAddressId(), getAppDataDynamicResponse);
            BBUtilsBB2.setHublistForSnowplow(getAppDataDynamicResponse.getSaList());
            // Asks the order-assistant flow to make its API call once the header data has been
            // saved.
            sendOrderAssistantApiCallBroadcast(context, getAppDataDynamicResponse);
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent work) {
        // When offline, listeners are still notified so they do not wait, but no request is made
        // and app data is not refreshed.
        if (!BBUtilsBB2.isInternetAvailable(getApplicationContext())) {
            sendBroadCast();
            return;
        }
        String responseReceived = "";
        Gson gson;
        // The door-appended URL replaces the plain one only when it is non-empty and still
        // contains the header path. Otherwise the request falls back to the plain header URL.
        String url = BBUtilsBB2.getServerAddress(this) + "/ui-svc/v1/header/";
        String doorAppendedUrl = BBEntryContextManager.getInstance()
                .appendSendDoorInfoInApiQueryParameter(url);

        if (!TextUtils.isEmpty(doorAppendedUrl) && doorAppendedUrl.contains("/ui-svc/v1/header/")) {
            url = doorAppendedUrl;
        }

        LoggerBB2.d("inside", "service api server" + BBUtilsBB2.getServerAddress(this));

        // The CSRF token from CsrfTokenManagerBB2 goes out in the csurftoken header of the GET
        // request.
        String csrfToken = CsrfTokenManagerBB2.getInstance().getCsrfToken(this);
        okhttp3.Response response = null;
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .method("GET", null)
                .addHeader("csurftoken", csrfToken);

        Request request;
        if (!(requestBuilder instanceof Request.Builder)) {
            request = requestBuilder.build();
        } else {
            request = OkHttp3Instrumentation.build(requestBuilder);
        }

        OkHttpClient client = BigBasketMicroServicesApiAdapterBB2.getHttpClient(this);

        try {
            Call call;
            if (!(client instanceof OkHttpClient)) {
                call = client.newCall(request);
            } else {
                call = OkHttp3Instrumentation.newCall(client, request);
            }
            // Blocks until the response arrives. This is acceptable because JobIntentService runs
            // onHandleWork on a background worker thread.
            response = call.execute();
            // While the internet error dialog is showing, the response is closed and the job ends.
            // No parsing, saving, refresh or broadcast happens in that case.
            if (BBUtilsBB2.getIsInternetErrorDialogShowing()) {
                response.close();
                return;
            }
            if (response.isSuccessful()) {
                String cachedResponse = "";
                // The cached body is read only as a fallback, when no network response exists.
                // Otherwise the body is read once, in the network branch.
                if (response.cacheResponse() != null) {
                    if (response.networkResponse() == null)
                        cachedResponse = response.body().string();
                    LoggerBB2.d("ResponseType", "cache service" + response.request());
                }
                // A response that has both a cache and a network response, as with a revalidated
                // cache entry, takes this network branch. The body is then read here, and the
                // cache branch above leaves it unread.
                if (response.networkResponse() != null) {
                    LoggerBB2.d("ResponseType", "network service" + response.request());
                    responseReceived = response.body().string();
                } else {
                    responseReceived = cachedResponse;
                }
            } else {
                // On an unsuccessful status, the error body is parsed to check for the
                // serviceability error. responseReceived stays empty in this branch.
                gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                String responseBody;
                if (response.body() != null) {
                    responseBody = response.body().string();

                    Type type = new TypeToken<ErrorBody>() {
                    }.getType();

                    ErrorBody errorBody;

                    if (!(gson instanceof Gson)) {
                        errorBody = gson.fromJson(responseBody, type);
                    } else {
                        errorBody = GsonInstrumentation.fromJson(gson, responseBody, type);
                    }

                    // Only the first entry of errorDataList is examined, and the list itself is
                    // expected to be non-null.
                    if (errorBody != null && !errorBody.errorDataList.isEmpty()
                            && errorBody.errorDataList.get(0) != null) {
                        ErrorData errorData = errorBody.errorDataList.get(0);
                        // Error 3056 turns the BB2 flow off, marks the city default as partial and
                        // sets the "_bb_bb2.0" cookie to "0". It then broadcasts with the
                        // serviceability extra and returns, so no parsing or app-data refresh
                        // follows.
                        if (errorData.getErrorCode() == 3056) {
                            Intent intent = new Intent(ACTION_APP_DATA_DYNAMIC_CHANGED);
                            intent.putExtra(HEADER_SERVICEABILITY_ERROR, true);
                            BBUtilsBB2.setBB2FlowEnabled(this, false);
                            OnboardingUtil.getInstance().saveIsCityDefaultPartial(this, true);
                            BBUtilsBB2.addCookieInHubCityCookieMap(this, "_bb_bb2.0", "0");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                            ApiSuccessLogIssueBB2.logHttpApiFailureMessages(url, errorData.getErrorCode(), errorData);
                            return;
                        }
                    }
                    // Any other error is only logged. Execution continues to the parse step with
                    // an empty responseReceived.
                    ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(url, response);
                }
            }
        } catch (Throwable throwable) {
            // Exceptions from the call or from reading a body are logged with code 1000, and the
            // method continues with whatever responseReceived holds, usually the empty string.
            LoggerBB2.logFirebaseException(throwable);
            ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(url, 1000, throwable.getMessage());
        }

        // With an empty responseReceived Gson yields null, so handleAppDataDynamicResponse and the
        // saves below are skipped. The refresh or broadcast at the end still runs.
        gson = new GsonBuilder()
                .serializeNulls()
                .create();
        GetAppDataDynamicResponseBB2 getAppDataDynamicResponse;
        try {
            if (!(gson instanceof Gson)) {
                getAppDataDynamicResponse = gson.fromJson(responseReceived, GetAppDataDynamicResponseBB2.class);
            } else {
                getAppDataDynamicResponse = GsonInstrumentation.fromJson(gson, responseReceived, GetAppDataDynamicResponseBB2.class);
            }
        } catch (Throwable throwable) {
            // Malformed JSON ends the job here after notifying listeners. No app data refresh is
            // attempted.
            Intent intent = new Intent(ACTION_APP_DATA_DYNAMIC_CHANGED);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            LoggerBB2.logFirebaseException(throwable);
            return;
        }

        handleAppDataDynamicResponse(this, responseReceived, getAppDataDynamicResponse);
        // Address, member info and site message are saved only from a successfully parsed
        // response.
        if (getAppDataDynamicResponse != null) {
            GetHeaderApiIntentServiceHelper.saveUserAddressInfo(this, getAppDataDynamicResponse);
            GetHeaderApiIntentServiceHelper.saveUserInfo(this, getAppDataDynamicResponse.getMemberInfo());
            SharedPreferenceUtilBB2.setPreferences(AppContextInfo.getInstance().getAppContext(), "site_message", getAppDataDynamicResponse.getSiteMessage());
        }
        // When a sync is due, refreshAppData sends the ACTION_APP_DATA_DYNAMIC_CHANGED broadcast
        // itself unless it finds no connection. Otherwise the broadcast is sent here, so one
        // broadcast normally closes each path.
        if (AppDataSyncHandlerBB2.isSyncNeeded(this))
            refreshAppData(this);
        else {
            // Notify listeners that the header response has been handled
            Intent intent = new Intent(ACTION_APP_DATA_DYNAMIC_CHANGED);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Sends the order-assistant broadcast only when both the context and the parsed response are
     * non-null.
     */
    private void sendOrderAssistantApiCallBroadcast(Context context, GetAppDataDynamicResponseBB2 getAppDataDynamicResponse) {
        if (context != null && getAppDataDynamicResponse != null) {
            GetHeaderApiIntentServiceHelper.sendBroadcastMessageToMakeOAApiCall(context);
        }
    }
}
