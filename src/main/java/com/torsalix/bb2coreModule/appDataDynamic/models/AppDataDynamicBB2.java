/*
 * Keeps one shared in-memory snapshot of per-user dynamic data (addresses, membership, member
 * info, selected address id, order feedback, next slots and list items), first filled from the
 * copy stored in the local database. getInstance builds it lazily; if nothing is stored, the
 * constructor calls reset, which clears the saved timestamp, the stored response and cart state
 * and queues background work. Callers decide whether to refresh with isStale (2 minutes) and
 * isSplashTimeStale (4 hours), which read timestamps kept as formatted strings in default
 * SharedPreferences. updateInstance copies a response into the fields and mirrors some of it into
 * other stores.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.appDataDynamic.GetAppDataDynamicJobIntentServiceBB2;
import com.torsalix.bb2coreModule.appDataDynamic.repository.GetAppDataDynamicRepositoryBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.cart.CartInfoSyncJobIntentService;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.ConstantsBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppDataDynamicBB2 {

  public static final String TIMEOUT_KEY = "dynamic_data_timeout";
  /**
   * Measured in minutes by isStale: the data counts as stale once at least this many whole minutes
   * have passed.
   */
  private static final long TIMEOUT = 2;
  public static final String SPLASH_TIMEOUT_KEY = "splash_data_timeout";

  /**
   * Null until a response with addresses is applied; every reader here checks for null or empty
   * first.
   */
  @Nullable
  private ArrayList<Address> addressSummaries;
  private BbStarMembershipInfoBB2 bbStarMembershipInfo;
  private MemberInfoBB2 memberInfo;
  private String userSelectedAddressId;
  private ArrayList<OrderFeedbackBB2> orderFeedbackList;
  private ArrayList<NextAvailableSlotBB2> nextAvailableSlotList;
  private ArrayList<SaListItem> saListItemArrayList;

  /**
   * Set to null by reset and resetInstance, so the next getInstance call rebuilds from the
   * database.
   */
  private static volatile AppDataDynamicBB2 appDataDynamic;
  private boolean isShowExpressTabInPLPage;

  private static final Object lock = new Object();

  /**
   * Runs only inside getInstance under the class lock; reset is also synchronized on the class and
   * the lock is reentrant, so calling it here does not block.
   */
  private AppDataDynamicBB2(Context context) {
    GetAppDataDynamicRepositoryBB2 appDataDynamicRepository = new GetAppDataDynamicRepositoryBB2(context);
    GetAppDataDynamicResponseBB2 appDataDynamicResponse = appDataDynamicRepository.getAppDataDynamicResponseFromDb();
    if (appDataDynamicResponse != null) {
      // Fills every field from the stored response, overwriting whatever was there.
      updateInstance(context, appDataDynamicResponse);
    } else {
      // reset sets appDataDynamic to null before getInstance stores this object, so the half-empty
      // instance is still kept as the singleton.
      reset(context);
    }
  }


  /**
   * The whole method is synchronized, so two threads cannot each build an instance.
   */
  public static synchronized AppDataDynamicBB2 getInstance(Context context) {
    AppDataDynamicBB2 instance = appDataDynamic;
    if (instance == null) {
      instance = new AppDataDynamicBB2(context);
      appDataDynamic = instance;
    }
    return instance;
  }

  public static boolean isSplashTimeStale(@Nullable Context context) {
    if (context == null) {
      return true;
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String lastSavedTimeStr = prefs.getString(SPLASH_TIMEOUT_KEY, null);
    if (TextUtils.isEmpty(lastSavedTimeStr)) {
      return true;
    }
    try {
      // The same pattern and locale are used by saveSplashTime; a string written in another format
      // fails to parse and counts as stale.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
      Date lastSavedTime = simpleDateFormat.parse(lastSavedTimeStr);
      Date currentTime = new Date();
      long difference = currentTime.getTime() - lastSavedTime.getTime();
      // TimeUnit.convert truncates, so 4h59m gives 4 and is stale, while 3h59m gives 3 and is not.
      // A saved time in the future gives a negative value and is never stale.
      long diffHours = TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS);
      return diffHours >= 4;
    } catch (ParseException | IllegalArgumentException e) {
      return true;
    }
  }

  public static boolean isStale(@Nullable Context context) {
    if (context == null) {
      return true;
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String lastSavedTimeStr = prefs.getString(TIMEOUT_KEY, null);
    if (TextUtils.isEmpty(lastSavedTimeStr)) {
      return true;
    }
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
      Date lastSavedTime = simpleDateFormat.parse(lastSavedTimeStr);
      Date currentTime = new Date();
      long difference = currentTime.getTime() - lastSavedTime.getTime();
      // Example: saved 10:00:00, now 10:01:59 is 119000 ms, which is 1 minute and not stale; at
      // 10:02:00 it is 2 and stale.
      long diffMins = TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS);
      return diffMins >= TIMEOUT;
    } catch (ParseException | IllegalArgumentException e) {
      return true;
    }
  }

  public static synchronized void reset(Context context, boolean shouldScheduleJobService) {
    if (context == null) {
      return;
    }
    // Nothing is cleared or queued when the SDK helper reports BB2 as initialised.
    if (SdkHelper.INSTANCE.isBB2Initialised(context)) {
      return;
    }
    // Removing the timestamp makes isStale return true until a new one is written.
    PreferenceManager.getDefaultSharedPreferences(context).edit().remove(TIMEOUT_KEY).apply();
    GetAppDataDynamicRepositoryBB2 appDataDynamicRepository = new GetAppDataDynamicRepositoryBB2(context);
    appDataDynamicRepository.deleteAppDataDynamicResponseFromDb();
    CartInfoService.getInstance().reset();
    // Queues the dynamic-data fetch only when asked and the BB2 flow is enabled; otherwise only
    // the cart sync is queued.
    if (shouldScheduleJobService && BBUtilsBB2.isBB2FLowEnabled(context)) {
      GetAppDataDynamicJobIntentServiceBB2.enqueueWork(context, new Intent(context, GetAppDataDynamicJobIntentServiceBB2.class));
    } else {
      CartInfoSyncJobIntentService.enqueueWork(context, new Intent(context, CartInfoSyncJobIntentService.class));
    }
    appDataDynamic = null;
  }

  public static void reset(Context context) {
    reset(context, true);
  }

  /**
   * Drops only the cached object; the stored response and timestamps are kept, so the next
   * getInstance reloads from the database.
   */
  public static synchronized void resetInstance() {
    appDataDynamic = null;
  }

  public static void saveSplashTime(@Nullable Context context) {
    if (context != null) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
      String time = simpleDateFormat.format(new Date());
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      prefs.edit().putString(SPLASH_TIMEOUT_KEY, time).apply();
    }
  }


  @Nullable
  public Address getSelectedAddress() {
    if (addressSummaries == null || addressSummaries.isEmpty() ||
        TextUtils.isEmpty(userSelectedAddressId)) {
      return null;
    }
    // Returns the first address whose id matches the selected id, or null if none match.
    for (Address address : addressSummaries) {
      if (address.getId().equals(userSelectedAddressId)) {
        return address;
      }
    }
    return null;
  }
  public boolean updateInstance(Context context, GetAppDataDynamicResponseBB2 dynamicResponse) {
    if (dynamicResponse == null) {
      return false;
    }

    this.addressSummaries = dynamicResponse.getAddresses();
    // The flag is true only for two or more addresses; null, empty or a single address stores
    // false.
    if (this.addressSummaries != null && !this.addressSummaries.isEmpty() && this.addressSummaries.size() > 1) {
      SharedPreferenceUtilBB2.setPreferences(context, ConstantsBB2.ADDRESS_LIST_PRESENT, Boolean.TRUE);
    } else {
      SharedPreferenceUtilBB2.setPreferences(context, ConstantsBB2.ADDRESS_LIST_PRESENT, Boolean.FALSE);
    }
    this.bbStarMembershipInfo = dynamicResponse.getBbStarMembershipInfo();
    this.memberInfo = dynamicResponse.getMemberInfo();
    this.userSelectedAddressId = dynamicResponse.getSelectedAddressId();
    this.orderFeedbackList = dynamicResponse.getOrderFeedback();
    this.nextAvailableSlotList = dynamicResponse.getNextAvailableSlots();
    this.saListItemArrayList = dynamicResponse.getSaList();
    // Names are pushed to the auth parameters only when member info is present; a null member info
    // leaves the earlier names there.
    if (memberInfo != null) {
      AuthParametersBB2 authParametersBB2 = AuthParametersBB2.getInstance(context);
      authParametersBB2.setFirstName(this.memberInfo.getFirstName());
      authParametersBB2.setLastName(this.memberInfo.getLastName());
      authParametersBB2.setMemberFullName(this.memberInfo.getFullName());
    }
    return true;
  }

  @Nullable
  public ArrayList<Address> getAddressSummaries() {
    return this.addressSummaries;
  }


  public boolean isAppDataDynamicSelectedAddressAlcoholEnabled() {
    // Looks up the selected address twice, so each call scans the list twice.
    return getSelectedAddress() != null && getSelectedAddress().isAlcoholEnabledAddress();
  }

  public BbStarMembershipInfoBB2 getBbStarMembershipInfo() {
    return bbStarMembershipInfo;
  }

  public MemberInfoBB2 getMemberInfo() {
    return memberInfo;
  }

  public void setMemberInfo(MemberInfoBB2 memberInfo) {
    this.memberInfo = memberInfo;
  }

  public ArrayList<NextAvailableSlotBB2> getNextAvailableSlotList() {
    return nextAvailableSlotList;
  }

  public ArrayList<OrderFeedbackBB2> getOrderFeedback() {
    return this.orderFeedbackList;
  }

  public ArrayList<SaListItem> getSaListItemArrayList() {
    return saListItemArrayList;
  }

  public void setNextAvailableSlotList(ArrayList<NextAvailableSlotBB2> nextAvailableSlotList) {
    this.nextAvailableSlotList = nextAvailableSlotList;
  }

  @Nullable
  public boolean getSelectedAddressList() {
    // Same more-than-one-address rule as the ADDRESS_LIST_PRESENT flag written in updateInstance.
    return this.addressSummaries != null && !this.addressSummaries.isEmpty() && this.addressSummaries.size() > 1;
  }

  public String getUserSelectedAddressId() {
    return userSelectedAddressId;
  }

  /**
   * Changes only the in-memory id; the stored response is not touched, so a rebuild from the
   * database restores its value.
   */
  public void setUserSelectedAddressId(String userSelectedAddressId) {
    this.userSelectedAddressId = userSelectedAddressId;
  }



  /**
   * Always false whatever data is loaded.
   */
  public boolean hasExpress() {
    return false;
  }


}
