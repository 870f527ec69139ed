/*
 * Copies pieces of the app-data and dynamic app-data responses into the default SharedPreferences
 * under fixed string keys, so other code can read them later without another network call. Lists
 * and objects are stored as Gson JSON through GsonInstrumentation, and scalar values as booleans
 * or strings. The class holds no instance state: every method is static, and they share only the
 * preference store, the hub and city cookie map kept by BBUtilsBB2, and the class monitor used by
 * the synchronized methods. A null or empty response section usually returns early and leaves
 * earlier values in place, while the door-related savers remove their key instead. One method
 * sends a local broadcast that asks a receiver to make the order assistant API call.
 */
package com.torsalix.bb2coreModule.appDataDynamic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.MemberInfoBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.OrderFeedbackBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EcDoorResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EntryContextMappingInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.EncryptedSharedPreferenceUtil;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.getAppData.models.AddressFormExperimentAndroidBB2;
import com.torsalix.bb2coreModule.getAppData.models.AppDataResponseBB2;
import com.torsalix.bb2coreModule.getAppData.models.DeliverySlotExpAndroidBB2;
import com.torsalix.bb2coreModule.getAppData.models.OrderCancelReasonBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.mobileapp.model.doorselection.DoorUi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Instrumented
public class GetHeaderApiIntentServiceHelper {

    /**
     * Extra key carried by the order assistant broadcast; it is public so receivers can read the
     * flag under the same name.
     */
    public static final String EXTRA_IS_TO_MAKE_ORDER_ASSISTANT_API_CALL = "is_to_make_order_assistant_api_call";
    /**
     * Action string a receiver must register for with LocalBroadcastManager to get the broadcast
     * from sendBroadcastMessageToMakeOAApiCall.
     */
    private static final String ACTION_MAKE_ORDER_ASSISTANT_API_CALL = "action_make_order_assistant_api_call";
    /**
     * Created eagerly when the class loads. All the behaviour is static, so this instance carries
     * no data of its own.
     */
    private static final GetHeaderApiIntentServiceHelper ourInstance = new GetHeaderApiIntentServiceHelper();

    /**
     * Does nothing for a null config. Otherwise it writes both flags through two separate editors,
     * each applied on its own, while holding the class monitor shared by the other synchronized
     * savers.
     */
    public static synchronized void saveAddressConfigInfo(AddressFormExperimentAndroidBB2 addressFormForExperimentBB2, Context context) {
        if (addressFormForExperimentBB2 != null) {
            boolean enable = addressFormForExperimentBB2.isEnable();
            boolean completeRollout = addressFormForExperimentBB2.isCompleterollout();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPref.edit().putBoolean("address_form_experiment_enabled", enable).apply();
            sharedPref.edit().putBoolean("address_form_experiment_complete_rollout", completeRollout).apply();
        }
    }

    /**
     * The nested getters are null-checked in order, so a response without a growth or Apptimize
     * config leaves both keys unchanged.
     */
    public static void saveApptimizerConfigParameters(AppDataResponseBB2 appDataResponse, Context appContext) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        if (appDataResponse != null && appDataResponse.getGrowthConfig() != null && appDataResponse.getGrowthConfig().getApptmizeConfig() != null) {
            // A null bucket list leaves the stored "buckets" set as it was, but the enable flag
            // below is still written.
            if (appDataResponse.getGrowthConfig().getApptmizeConfig().buckets != null) {
                // SharedPreferences stores only string sets, so each integer id is converted; for
                // example buckets [3, 7] become {"3", "7"}, and duplicate ids fold into one entry.
                Set<String> bucketIds = new HashSet<>();
                for (Integer bucketId : appDataResponse.getGrowthConfig().getApptmizeConfig().buckets) {
                    bucketIds.add(String.valueOf(bucketId));
                }
                prefEditor.putStringSet("buckets", bucketIds).apply();
            }
            prefEditor.putBoolean("enable", appDataResponse.getGrowthConfig().getApptmizeConfig().enable).apply();
        }
    }

    /**
     * Stores the order feedback list from the dynamic response, but only while no stored entry has
     * had its feedback dialog shown.
     */
    public static void saveCeeFeedBackOrderList(Context appContext,
            GetAppDataDynamicResponseBB2 responseBody) {
        if ((appContext == null) || (responseBody == null)) {
            return;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefEditor = sharedPref.edit();

        // An empty or missing feedback list keeps the stored list. The apply here commits an
        // editor that has no changes.
        if ((responseBody.getOrderFeedback() == null) || responseBody.getOrderFeedback().isEmpty()) {
            prefEditor.apply();
            return;
        }

        // A missing key yields null, which Gson turns into a null list, so the shown-dialog check
        // below is skipped on a first run.
        String feedbackOrdersListSP = sharedPref.getString("cee_feedback_data",
                null);
        Gson gson = new GsonBuilder().create();
        Type typeForOrderList = new TypeToken<ArrayList<OrderFeedbackBB2>>() {
        }.getType();
        ArrayList<OrderFeedbackBB2> feedbackOrderList;
        if (!(gson instanceof Gson)) {
            feedbackOrderList = gson.fromJson(feedbackOrdersListSP, typeForOrderList);
        } else {
            feedbackOrderList = GsonInstrumentation.fromJson(gson, feedbackOrdersListSP,
                    typeForOrderList);
        }
        // If any earlier entry is marked as shown, the method returns and keeps the stored list,
        // even when the response carries new orders.
        if ((feedbackOrderList != null) && !feedbackOrderList.isEmpty()) {
            for (OrderFeedbackBB2 feedbackOrder : feedbackOrderList) {
                if (feedbackOrder.isFeedbackDialogShown()) {
                    return;
                }
            }
        }
        // Reached only when no stored entry was shown, so the whole stored list is replaced by the
        // response list.
        ArrayList<OrderFeedbackBB2> orderFeedBacksList = responseBody.getOrderFeedback();
        if (!(gson instanceof Gson)) {
            prefEditor.putString("cee_feedback_data",
                    gson.toJson(orderFeedBacksList));
        } else {
            prefEditor.putString("cee_feedback_data",
                    GsonInstrumentation.toJson(gson, orderFeedBacksList));
        }
        prefEditor.apply();
    }

    /**
     * Stores the feedback reason list as JSON under "cee_feedback_reasons". A null or empty list
     * keeps the previous value.
     */
    public static void saveCeeFeedbackReasonsList(Context appContext,
            AppDataResponseBB2 body) {
        if ((appContext == null) || (body == null)) {
            return;
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefEditor = sharedPref.edit();

        Gson gson = new GsonBuilder().create();
        if ((body.getCeeFeedbackReasons() == null) || body.getCeeFeedbackReasons().isEmpty()) {
            return;
        }
        List<OrderCancelReasonBB2> feedbackCceReasonsList = body.getCeeFeedbackReasons();
        if (!(gson instanceof Gson)) {
            prefEditor.putString("cee_feedback_reasons",
                    gson.toJson(feedbackCceReasonsList));
        } else {
            prefEditor.putString("cee_feedback_reasons",
                    GsonInstrumentation.toJson(gson, feedbackCceReasonsList));
        }
        prefEditor.apply();
    }

    /**
     * Does the same as saveAddressConfigInfo for the delivery slot experiment, using the
     * "delivery_exp_android_" keys.
     */
    public static synchronized void saveDeliveryExperimentConfigInfo(
            DeliverySlotExpAndroidBB2 deliverySlotExperimentFromAndroid, Context context) {
        if (deliverySlotExperimentFromAndroid != null) {
            boolean enable = deliverySlotExperimentFromAndroid.isEnable();
            boolean completeRollout = deliverySlotExperimentFromAndroid.isCompleterollout();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPref.edit().putBoolean("delivery_exp_android_enabled", enable).apply();
            sharedPref.edit().putBoolean("delivery_exp_android_complete_rollout", completeRollout).apply();
        }
    }

    /**
     * Saves the three pieces of door data in order: entry context mapping, then title and
     * description, then the door config list. Each one writes or removes its own key, so a null
     * argument clears that key and leaves the other two as set.
     */
    public static void saveDoorAndApplicableEntryContextData(Context context, EntryContextMappingInfo entryContextMappingInfo, DoorUi doorUi, ArrayList<EcDoorResponseBB2> ecDoorResponseBB2) {
        if (context != null) {
            // save entry context mapping data in shared preferences
            saveEntryContextMappingData(context, entryContextMappingInfo);
            // saves title and description in shared preferences
            saveTitleAndDescription(context, doorUi);
            // saves the ec door info in shared preferences
            saveEcDoorInfo(context, ecDoorResponseBB2);
        }
    }

    /**
     * Saves the ec door info in shared preferences
     */
    private static void saveEcDoorInfo(Context context, ArrayList<EcDoorResponseBB2> ecDoorResponseBB2) {
        if (context != null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            // A null or empty list removes the key, so readers cannot pick up a door config left
            // over from an earlier response. clearDoorInfoData relies on this.
            if (ecDoorResponseBB2 != null && !ecDoorResponseBB2.isEmpty()) {
                Gson gson = new Gson();
                String ecDoorConfigStr = GsonInstrumentation.toJson(gson, ecDoorResponseBB2);
                prefEditor.putString("ec_door_config", ecDoorConfigStr);
            } else {
                prefEditor.remove("ec_door_config");
            }
            prefEditor.apply();
        }
    }

    /**
     * Save entry context mapping data in shared preferences
     */

    private static void saveEntryContextMappingData(Context context, EntryContextMappingInfo entryContextMappingInfo) {
        if (context != null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            // A null mapping removes the key rather than keeping old data.
            if (entryContextMappingInfo != null) {
                Gson gson = new Gson();
                String entryContextMappingInfoStr = GsonInstrumentation.toJson(gson, entryContextMappingInfo);
                prefEditor.putString("entry_context_mapping_info", entryContextMappingInfoStr);
            } else {
                prefEditor.remove("entry_context_mapping_info");
            }
            prefEditor.apply();
        }
    }

    /**
     * Merges incoming hub and city cookies into the stored map. For a key present in both maps,
     * the new value wins.
     */
    public static void saveHubAndCityCookiesMapNew(Context appContext, HashMap<String, String> newCookieMap) {
        if ((appContext == null) || (newCookieMap == null)) {
            return;
        }

        HashMap<String, String> existingCookieMap = BBUtilsBB2.getHubAndCityCookies();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefEditor = sharedPref.edit();

        // With no stored map yet, the merge starts from an empty map, so the result is just the
        // new cookies.
        if (existingCookieMap == null) {
            existingCookieMap = new HashMap<>();
        }
        // The "_bb_bb2.0" cookie is also kept as a boolean preference. Only the exact value "1"
        // gives true; any other value, such as "0" or "true", gives false.
        if (newCookieMap.containsKey("_bb_bb2.0")) {
            LoggerBB2.d("inside", " is bb2 key present" + newCookieMap.containsKey("_bb_bb2.0"));
            LoggerBB2.d("inside", " bb2 key value" + newCookieMap.get("_bb_bb2.0"));
            if (newCookieMap.get("_bb_bb2.0").equals("1")) {
                prefEditor.putBoolean("_bb_bb2.0", true);
            } else {
                prefEditor.putBoolean("_bb_bb2.0", false);
            }
            prefEditor.apply();
        }

        // putAll overwrites matching keys and keeps the rest. For example, stored {a=1, b=2}
        // merged with {b=3} gives {a=1, b=3}, which is then saved through BBUtilsBB2.
        existingCookieMap.putAll(newCookieMap);
        BBUtilsBB2.saveHubCityCookiesInSharedPref(existingCookieMap);
        // Runs after the merged cookies are saved, so AuthParametersBB2 starts again from the
        // updated cookie state.
        AuthParametersBB2.reset();
    }

    @Trace
    public static synchronized void savePopulateSearcher(Context appContext,
            AppDataResponseBB2 body) {
        // Every return path calls TraceMachine.exitMethod, so the trace segment opened here is
        // always closed.
        TraceMachine.enterMethod(null,
                "GetHeaderApiIntentServiceHelper#savePopulateSearcher", null);
        // A missing or empty top-search list keeps the earlier "top_search" value.
        if ((body == null) || (body.getTopSearch() == null) || body.getTopSearch().isEmpty()) {
            TraceMachine.exitMethod();
            return;
        }

        // The terms are stored as one string joined with a comma separator through
        // BBUtilsBB2.sentenceJoin, not as a string set.
        String topSearch = BBUtilsBB2.sentenceJoin(body.getTopSearch(), ",");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        prefEditor.putString("top_search", topSearch);
        prefEditor.apply();
        TraceMachine.exitMethod();
    }

    public static synchronized void saveSearchHint(Context appContext,
            AppDataResponseBB2 body) {
        String searchCount = body.getSearchCount();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefEditor = sharedPref.edit();

        // The count is trimmed and put into two messages. For example, " 5000 " gives "Search
        // 5000+ products" and "Shop from more than 5000+ products".
        if (!TextUtils.isEmpty(searchCount)) {
            searchCount = searchCount.trim();
            String text = String.format("Search %s+ products", searchCount);
            prefEditor.putString("search_msg_hint", text).apply();
            String productInfo = String.format("Shop from more than %s+ products", searchCount);
            prefEditor.putString("product_not_found_desc", productInfo).apply();
        } else if (sharedPref.contains("search_msg_hint")) {
            prefEditor.remove("search_msg_hint").apply();
        }
    }

    /**
     * Saves title and description in shared preferences
     */
    private static void saveTitleAndDescription(Context context, DoorUi doorUi) {
        if (context != null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            // A null doorUi removes the stored title and description JSON.
            if (doorUi != null) {
                Gson gson = new Gson();
                String doorUiStr = GsonInstrumentation.toJson(gson, doorUi);
                prefEditor.putString("ec_door_title_description", doorUiStr);
            } else {
                prefEditor.remove("ec_door_title_description");
            }
            prefEditor.apply();
        }
    }

    /**
     * Treats the first address in the response as the user's default and stores its coordinates as
     * strings for browsing. Nothing is written when the list is null or empty, or when its first
     * element is null.
     */
    public static synchronized void saveUserAddressInfo(Context context, GetAppDataDynamicResponseBB2 getAppDataDynamicResponse) {
        if ((getAppDataDynamicResponse == null) || (getAppDataDynamicResponse.getAddresses() == null)) {
            return;
        }
        if (getAppDataDynamicResponse.getAddresses().size() > 0) {
            Address defaultUserAddress = getAppDataDynamicResponse.getAddresses().get(0);
            if (defaultUserAddress != null) {
                SharedPreferences savedSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor prefEditor = savedSharedPrefs.edit();
                double latitude = defaultUserAddress.getLatitude();
                double longitude = defaultUserAddress.getLongitude();
                // Doubles are stored through String.valueOf, so readers must parse them back; for
                // example 12.9716 is stored as "12.9716".
                prefEditor.putString("browse_location_lat", String.valueOf(latitude));
                prefEditor.putString("browse_location_long", String.valueOf(longitude));
                prefEditor.apply();
            }
        }
    }
    /**
     * Picks the stored email and member id and hands them to BBUtilsBB2.updateStoredUserDetails
     * with the new member data. A null member does nothing.
     */
    public static void saveUserInfo(Context context, MemberInfoBB2 currentMemberData) {
        if (currentMemberData != null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences encryptedSharedPreferences = EncryptedSharedPreferenceUtil.getPreferences(context);
            int encryptionVersion = sharedPref.getInt("userDetailsEncryptionVersion", 0);
            // A version above 0 means the email is read from the encrypted preferences. The
            // default of 0, or a missing key, means it is read from the plain ones. The m_id value
            // is read from plain preferences in both branches.
            if (encryptionVersion > 0) {
                String userEmail = encryptedSharedPreferences.getString("email_id", "");
                String mId =  sharedPref.getString("m_id", "");
                BBUtilsBB2.updateStoredUserDetails(context, currentMemberData, userEmail, mId, false);
            } else {
                String userEmail = sharedPref.getString("email_id", "");
                String mId =  sharedPref.getString("m_id", "");
                BBUtilsBB2.updateStoredUserDetails(context, currentMemberData, userEmail, mId, false);
            }
        }
    }
    /*
    to update the selected address
     */
    public static synchronized void saveUserSelectedAddress(Context context, String addressId,
            GetAppDataDynamicResponseBB2 getAppDataDynamicResponse) {
        // An empty id, a null response or a null address list returns before anything is written.
        if (TextUtils.isEmpty(addressId) ||
                (getAppDataDynamicResponse == null) || (
                getAppDataDynamicResponse.getAddresses() == null)) {
            return;
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        Address selectedAddress = null;
        // Only the first address whose id equals addressId is used. Its city values are written
        // under the city keys, and the loop then stops.
        for (Address address : getAppDataDynamicResponse.getAddresses()) {
            if (!address.getId().equals(addressId)) {
                continue;
            }
            selectedAddress = address;
            String cityName = address.getCityName();
            int cityId = address.getCityId();
            int actualCityId = address.getActualCityId();
            prefEditor.putString("selected_city_name", cityName);
            prefEditor.putString("selected_city_id", String.valueOf(cityId));
            prefEditor.putString("sa_city_id", String.valueOf(address.getSaCityId()));
            // The same city id is written under both "selected_city_id" and "city_id". The actual
            // city id has its own key.
            prefEditor.putString("city_id", String.valueOf(cityId));
            prefEditor.putString("actual_city_id", String.valueOf(actualCityId));
            prefEditor.apply();
            // The value passed here is cityId, not actualCityId.
            BBUtilsBB2.saveSelectedActualCityIDJavelin(String.valueOf(cityId));
            break;
        }
        // When no address matched, selectedAddress is still null, so the overload below writes
        // nothing and the stored "selected_address" stays unchanged.
        saveUserSelectedAddress(context, selectedAddress);

    }

    /**
     * Sends a local broadcast carrying EXTRA_IS_TO_MAKE_ORDER_ASSISTANT_API_CALL set to true. A
     * null context returns without sending anything.
     */
    public static void sendBroadcastMessageToMakeOAApiCall(Context context) {
        if (context == null) {
            return;
        }
        Log.d("OrderAssistantUtil", "send Broadcasting message");
        AuthParametersBB2.getInstance(context);
        // Create intent with action
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_MAKE_ORDER_ASSISTANT_API_CALL);
        localIntent.putExtra(EXTRA_IS_TO_MAKE_ORDER_ASSISTANT_API_CALL, true);
        // Send local broadcast
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
    }

    /**
     * Stores the whole address object under "selected_address". Any exception from saving is
     * logged through LoggerBB2 and not passed to the caller, so a failed save leaves the earlier
     * value in place.
     */
    public static void saveUserSelectedAddress(Context context, Address defaultUserAddress) {
        if (defaultUserAddress != null) {
            try {
                SharedPreferenceUtilBB2.saveObjectAndApply(context, "selected_address", defaultUserAddress);
            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }
        }
    }

    /**
     * Clears the ec door info
     */
    public static void clearDoorInfoData(Context context) {
        if (context != null) {
            // pass null so that the ec door config is removed from shared preferences
            saveEcDoorInfo(context, null);
        }
    }

    /**
     * Returns the instance created when the class loaded. No lazy creation or locking is needed.
     */
    public static GetHeaderApiIntentServiceHelper getInstance() {
        return ourInstance;
    }
}
