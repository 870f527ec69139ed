/*
 * Decides which onboarding screens, bottom sheets and loaders to show. It combines
 * shared-preference flags, a JSON list of saved partial locations, a stored saved-address count,
 * config saved as JSON, and the host callback for the selected address and member address count.
 * Every canShow check calls isOnboardingFlowEnabled, which weighs a resource flag, the stored flow
 * config and the device bucket. The stored address count is removed whenever it is read, so the
 * order of checks within one decision changes the result. The single instance has no instance
 * fields; all state lives in shared preferences.
 */
package com.torsalix.bb2coreModule.onboardingv2;

import android.content.Context;
import android.location.Location;

import com.airbnb.lottie.LottieCompositionFactory;
import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.modulebridge.AddressOnboardingCallbackManager;
import com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig.FlashScreen;
import com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig.Flavour;
import com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig.NewOnboardingFlow;
import com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig.OnboardingConfig;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Instrumented
public class OnboardingUtil {

    /**
     * Created lazily in getInstance. The private constructor keeps this the only instance, and
     * synchronized creation stops two threads from each building one.
     */
    private static volatile OnboardingUtil sInstance;

    public static synchronized OnboardingUtil getInstance() {
        if (sInstance ==null) sInstance = new OnboardingUtil();
        return sInstance;
    }

    /**
     * Finds the flavour for the current bucket and starts a Lottie load by URL for each flash
     * screen with a non-empty image URL. The returned tasks are discarded, so the calls serve only
     * to have the library fetch and cache the animations ahead of display. Does nothing when no
     * enabled flavour matches.
     */
    public void cacheLottieFiles(Context context) {
        Flavour flavour = getOnboardingConfigFlavor(context);
        if (flavour == null) return;
        for (FlashScreen flashScreen : flavour.getFlashScreen()) {
            if (flashScreen == null) continue;
            if (flashScreen.getImageUrl() == null) continue;
            if (flashScreen.getImageUrl().isEmpty()) continue;
            LottieCompositionFactory.fromUrl(context, flashScreen.getImageUrl());
        }
    }

    /**
     * True only for a guest whose partial address was set by the user and who has at least two
     * locally saved partial locations. A missing list counts as zero, so it yields false.
     */
    public boolean canShowBS1BottomSheetOnDoorSelectionPageWhenPartialLocationUserSet(Context context) {
        ArrayList<Address> partialAddress = getLocalSavedPartialLocations(context);
        int partialAddressSize = 0;
        if (partialAddress != null) {
            partialAddressSize = partialAddress.size();
        }

        return isOnboardingFlowEnabled(context) &&
                !BBUtilsBB2.isMemberLoggedIn(context) &&
                isPartialAddressUserSet(context) &&
                partialAddressSize > 1;
    }

    /**
     * For a logged-in member, the sheet shows when the partial address was not user-set and both
     * the callback count and the stored count are zero. For a guest, it shows when the partial
     * address was not user-set and the landing-page flag is false or unset. Either result is then
     * gated by the feature flag.
     */
    public boolean canShowBS2BottomSheetOnDoorSelectionPage(Context context) {
        boolean continueGuestButtonClicked = false;
        boolean canShowBottomSheet = false;
        boolean canShowGuestUserBottomSheet = false;
        boolean canShowLoggedInUserBottomSheet = false;
        boolean memberLoggedIn = BBUtilsBB2.isMemberLoggedIn(context);

        if (memberLoggedIn) {
            // When the callback count is zero, this call also reads and clears the stored count.
            canShowBottomSheet = !isPartialAddressUserSet(context) && isSavedAddressCountZero(context);
            canShowLoggedInUserBottomSheet = canShowBottomSheet;
        } else {
            continueGuestButtonClicked = !isPartialAddressUserSet(context) && isContinueAsGuestButtonClicked(context);
            canShowBottomSheet = continueGuestButtonClicked;
            canShowGuestUserBottomSheet = canShowBottomSheet;
        }

        return isOnboardingFlowEnabled(context) &&
                (canShowGuestUserBottomSheet || canShowLoggedInUserBottomSheet);
    }

    public boolean canShowBS3BottomSheetOnDoorSelectionPage(Context context) {
        // The selected address comes from the host first; a null address returns false before any
        // other check runs.
        Address address = AddressOnboardingCallbackManager.getClassNameProvider().getSelectedAddress(context);
        if (address == null) return false;

        // isSavedAddressCountMoreThanZero reads and clears the stored count only when the callback
        // count is not already above zero.
        return isOnboardingFlowEnabled(context) &&
                BBUtilsBB2.isMemberLoggedIn(context) &&
                isSavedAddressCountMoreThanZero(context) &&
                address.isPartial();
    }

    /**
     * Shows the loader in any of three cases, each behind the feature flag. The first is a
     * user-set partial address with exactly one saved partial location. The second is a user-set
     * partial address with no saved addresses from either source. The third is a logged-in member
     * with saved addresses whose selected address is not partial.
     */
    public boolean canShowLoaderScreenWhenPartialLocationUserSet(Context context) {
        boolean partialFlagTrueAndPartialLocationSizeZero, partialFlagTrueAndPartialLocationSizeEqualsOne,
                memberLoginAndSavedAddressCountZeroAndIsDefaultAddress;
        ArrayList<Address> partialAddress = getLocalSavedPartialLocations(context);
        int partialAddressSize = 0;
        if (partialAddress != null) {
            partialAddressSize = partialAddress.size();
        }
        partialFlagTrueAndPartialLocationSizeZero = false;
        partialFlagTrueAndPartialLocationSizeEqualsOne = false;
        memberLoginAndSavedAddressCountZeroAndIsDefaultAddress = false;

        // Order matters. The zero check below can read and clear the stored address count
        // before the more-than-zero check reads it, so the count is stored again in between.
        // Example: partial set, callback count 0, stored count 3 gives false there and clears the
        // count, which is then restored so the next check sees 3.
        partialFlagTrueAndPartialLocationSizeEqualsOne = (isPartialAddressUserSet(context) && (partialAddressSize == 1));

        // The count is captured before the zero check runs, because that check may remove the
        // stored value.
        int savedAddressesCount = SharedPreferenceUtilBB2.
                getPreferences(context, "saved_addresses_count", 0);
        partialFlagTrueAndPartialLocationSizeZero = (isPartialAddressUserSet(context) && isSavedAddressCountZero(context));
        // Restores the count only for a logged-in member with a positive value; a guest's count
        // stays cleared.
        if (savedAddressesCount > 0 && BBUtilsBB2.isMemberLoggedIn(context)) {
            saveSavedAddressesCount(context, savedAddressesCount);
        }

        Address address = AddressOnboardingCallbackManager.getClassNameProvider().getSelectedAddress(context);
        // Example: logged in, callback count 0, restored stored count 2 and a non-partial selected
        // address gives true; a partial or null selected address gives false. When the callback
        // count is zero, this check clears the restored count again.
        memberLoginAndSavedAddressCountZeroAndIsDefaultAddress = (BBUtilsBB2.isMemberLoggedIn(context)) && isSavedAddressCountMoreThanZero(context) &&
                ((address != null) && (!address.isPartial()));


        return isOnboardingFlowEnabled(context) &&
                (partialFlagTrueAndPartialLocationSizeEqualsOne || partialFlagTrueAndPartialLocationSizeZero || memberLoginAndSavedAddressCountZeroAndIsDefaultAddress);
    }

    /**
     * Both isOnBoardingScreenLaunchingFirstTime and the negated guest check reduce to the
     * landing-page flag being true, so a guest sees this screen only while that flag is set and no
     * partial address was user-set.
     */
    public boolean canShowOnBoardingScreen(Context context) {
        return isOnboardingFlowEnabled(context) &&
                !BBUtilsBB2.isMemberLoggedIn(context) &&
                isOnBoardingScreenLaunchingFirstTime(context) &&
                !isPartialAddressUserSet(context) &&
                !isContinueAsGuestButtonClicked(context);
    }

    public boolean canShowStaticTitleOnDoorPage(Context context) {
        boolean canShowLoaderWhenPartialFalse = isOnboardingFlowEnabled(context) &&
                !BBUtilsBB2.isMemberLoggedIn(context) &&
                !isPartialAddressUserSet(context);
        return canShowLoaderWhenPartialFalse;
    }

    /**
     * Defaults to true when the flag has never been written, and always reads through the app-wide
     * context.
     */
    public boolean canSendAddressSetByUserInAppDataDynamicApiPostRequest() {
        return SharedPreferenceUtilBB2.getPreferences(
                AppContextInfo.getInstance().getAppContext(),
                "can_send_address_set_by_user_flag", true);
    }

    /**
     * The landing-page flag doubles as the guest marker: false or unset counts as a click.
     * setContinueAsGuestButtonClicked produces this by writing false.
     */
    public boolean isContinueAsGuestButtonClicked(Context context) {
        boolean shouldShowOnBoardingActivityV2 = SharedPreferenceUtilBB2.
                getPreferences(context, "show_on_boarding_landing_page", false);
        return !shouldShowOnBoardingActivityV2;
    }

    /**
     * The stored flag says whether the city is the default partial one and defaults to true. A
     * fresh install therefore reports no user-set partial address until saveIsCityDefaultPartial
     * stores false.
     */
    public boolean isPartialAddressUserSet(Context context) {
        boolean isDefaultPartial = SharedPreferenceUtilBB2.
                getPreferences(context, "is_city_default_partial", true);
        return !isDefaultPartial;
    }

    /**
     * The passed context only guards against null; the JSON is read through the app-wide context.
     * Returns null when nothing is stored, and callers treat null as an empty list.
     */
    public ArrayList<Address> getLocalSavedPartialLocations(Context context) {
        if (context == null) return null;
        Type listType = new TypeToken<ArrayList<Address>>() {
        }.getType();
        Gson gson = new Gson();
        String addresses = SharedPreferenceUtilBB2.
                getObject(AppContextInfo.getInstance().getAppContext(), "partial_addresses");
        if(addresses==null) return null;
        return GsonInstrumentation.fromJson(gson,addresses, listType);
    }

    /**
     * Uses && so the stored count is read, and therefore cleared, only when the callback reports
     * zero. The result is true only if both counts are zero.
     */
    public boolean isSavedAddressCountZero(Context context) {
        return AddressOnboardingCallbackManager.getClassNameProvider().getMemberSavedAddressCount(context) == 0 &&
                getSavedAddressesCount(context) == 0;
    }

    /**
     * Uses || so the stored count is read and cleared only when the callback count is not
     * positive. Example: callback 0 and stored 4 gives true and leaves the stored count removed.
     */
    public boolean isSavedAddressCountMoreThanZero(Context context) {
        return AddressOnboardingCallbackManager.getClassNameProvider().getMemberSavedAddressCount(context) > 0 ||
                getSavedAddressesCount(context) > 0;
    }

    public void saveIsCityDefaultPartial(Context context, boolean isDefaultPartial) {
        SharedPreferenceUtilBB2.setPreferences(context, "is_city_default_partial", isDefaultPartial);
    }

    /**
     * Serialises the list as JSON under the key that getLocalSavedPartialLocations reads. A null
     * context skips the write and leaves the previous list in place.
     */
    public void savePartialLocations(Context context, ArrayList<Address> addresses) {
        Type listType = new TypeToken<ArrayList<Address>>() {
        }.getType();
        Gson gson = new Gson();
        String savedPartialLocationsInJson = null;
        if(context != null) {
            savedPartialLocationsInJson = GsonInstrumentation.toJson(gson,addresses, listType);
            SharedPreferenceUtilBB2.setPreferences(AppContextInfo.getInstance().getAppContext(), "partial_addresses", savedPartialLocationsInJson);
        }
    }

    public void setCanSendAddressSetByUser(boolean canSendAddressSetByUserInAppDataDynamicApiPostRequest) {
        SharedPreferenceUtilBB2.setPreferences(
                AppContextInfo.getInstance().getAppContext(),
                "can_send_address_set_by_user_flag", canSendAddressSetByUserInAppDataDynamicApiPostRequest);
    }

    /**
     * Writing false to the landing-page flag is what isContinueAsGuestButtonClicked later reads as
     * a click.
     */
    public void setContinueAsGuestButtonClicked(Context context) {
        showOnBoardingActivityV2(context, false);
    }

    /**
     * Stores the landing-page flag that isOnBoardingScreenLaunchingFirstTime,
     * isContinueAsGuestButtonClicked and needToShowOnBoardingActivityV2 all read. A null context
     * writes nothing.
     */
    public void showOnBoardingActivityV2(Context context, boolean isFirstLaunchActivity) {
        if (context == null) return;
        SharedPreferenceUtilBB2.setPreferences(context, "show_on_boarding_landing_page", isFirstLaunchActivity);
    }

    public void saveSavedAddressesCount(Context context, int length) {
        SharedPreferenceUtilBB2.setPreferences(context, "saved_addresses_count", length);
    }

    // Reading the saved count also clears it
    public int getSavedAddressesCount(Context context) {
        int length = SharedPreferenceUtilBB2.
                getPreferences(context, "saved_addresses_count", 0);
        // Because of this removal, a second call returns 0.
        // canShowLoaderScreenWhenPartialLocationUserSet stores the count again for that reason.
        SharedPreferenceUtilBB2.remove(context, "saved_addresses_count");
        return length;
    }

    private OnboardingUtil() {
    }

    /**
     * Returns null when the context is null or parsing throws. Errors are logged rather than
     * rethrown, so isOnboardingFlowEnabled treats an unreadable config as disabled.
     */
    public NewOnboardingFlow getOnboardingConfig(Context context) {
        Gson gson = new Gson();
        NewOnboardingFlow newOnboardingFlow = null;
        if (context != null) {
            try {
                String json = SharedPreferenceUtilBB2.getObject(context, "new_onboarding_flow");
                Type type = new TypeToken<NewOnboardingFlow>() {
                }.getType();
                newOnboardingFlow = GsonInstrumentation.fromJson(gson,json, type);
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
        return newOnboardingFlow;
    }

    /**
     * Follows the same pattern as getOnboardingConfig, but for the buttons-behaviour config that
     * holds the flavours. Exceptions are logged and yield null.
     */
    public OnboardingConfig getOnboardingConfigData(Context context) {
        Gson gson = new Gson();
        OnboardingConfig newOnboardingFlow = null;
        if (context != null) {
            try {
                String json = SharedPreferenceUtilBB2.getObject(context, "onboarding_screen_buttons_behavior");
                Type type = new TypeToken<OnboardingConfig>() {
                }.getType();
                newOnboardingFlow = GsonInstrumentation.fromJson(gson,json, type);
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
        return newOnboardingFlow;
    }

    /**
     * Returns the first flavour, in list order, that is enabled and lists the current bucket.
     * Example: bucket 5, flavour A with buckets {5} but disabled, then flavour B with buckets
     * {2,5} and enabled, returns B. A bucket id of -1 or no config gives null.
     */
    public Flavour getOnboardingConfigFlavor(Context context) {
        int bucketId = SharedPreferenceUtilBB2.getBucketID(context);
        if (bucketId==-1) return null;
        OnboardingConfig onboardingConfigData = getOnboardingConfigData(context);
        if (onboardingConfigData==null) return null;
        if (onboardingConfigData.getFlavours()==null) return null;
        for (Flavour flavour : onboardingConfigData.getFlavours()) {
            if (flavour.getBuckets().contains(bucketId) && flavour.getEnable()) return flavour;
        }
        return null;
    }

    /**
     * A fixed fallback of three flash screens in display order, each naming an animation file plus
     * its title and description strings. The context must be non-null to resolve the strings.
     */
    public ArrayList<FlashScreen> getStaticFlashScreenData(Context context) {
        ArrayList<FlashScreen> data = new ArrayList<>();
        data.add(new FlashScreen("wide_assortments.json", true, context.getString(R.string.title_wide_assortments)
                ,context.getString(R.string.desc_wide_assortments)));
        data.add(new FlashScreen("everyday_discount.json", true,
                context.getString(R.string.title_every_day_discount),context.getString(R.string.desc_every_day_discount)));
        data.add(new FlashScreen("quick_delivery.json", true,
                context.getString(R.string.title_quick_delivery),context.getString(R.string.desc_quick_delivery)));
        return data;
    }

    /**
     * distanceBetween writes the distance in metres into result[0]. The loop returns on the first
     * saved location under the limit, so a distance of exactly 100 does not match. An empty or
     * missing list returns false.
     */
    public boolean isLocationIsWithinRadiusOfLocalSavedPartialLocations(Context context, double currentLat, double currentLng) {
        ArrayList<Address> partialAddresses = getLocalSavedPartialLocations(context);
        if (partialAddresses == null) return false;
        if(partialAddresses.size()==0) return false;
        for (Address address : partialAddresses) {
            float[] result = new float[1];
            Location.distanceBetween(address.getLatitude(), address.getLongitude(), currentLat, currentLng, result);
            // Within 100 metres
            if (result[0] < 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null context returns true here, unlike needToShowOnBoardingActivityV2, which returns
     * false. Otherwise this reads the landing-page flag with a false default.
     */
    private boolean isOnBoardingScreenLaunchingFirstTime(Context context) {
        if (context == null) return true;
        boolean shouldShowOnBoardingScreenFirstTime = SharedPreferenceUtilBB2.
                getPreferences(context, "show_on_boarding_landing_page", false);
        return shouldShowOnBoardingScreenFirstTime;
    }

    /**
     * Uses the app-wide context rather than a caller's. A null config returns without clearing the
     * stored one, so removeOnboardingConfigData is the way to drop it. Storage errors are logged,
     * not thrown.
     */
    public void saveOnboardingConfigData(OnboardingConfig onboardingConfig) {
        try {
            Context context = AppContextInfo.getInstance().getAppContext();
            if (context==null) return;
            if (onboardingConfig == null) return;
            SharedPreferenceUtilBB2.saveObjectAndApply(context, "onboarding_screen_buttons_behavior",onboardingConfig);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Stores the flow config that getOnboardingConfig and isOnboardingFlowEnabled read back. A
     * null config keeps the previous value.
     */
    public void saveOnboardingConfig(NewOnboardingFlow onboardingConfig) {
        try {
            Context context = AppContextInfo.getInstance().getAppContext();
            if (context==null) return;
            if (onboardingConfig == null) return;
            SharedPreferenceUtilBB2.saveObjectAndApply(context, "new_onboarding_flow",onboardingConfig);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * A null context is ignored. Otherwise this drops the buttons-behaviour config that
     * getOnboardingConfigFlavor and cacheLottieFiles depend on.
     */
    public void removeOnboardingConfigData(Context context) {
        if (context==null) return;
        SharedPreferenceUtilBB2.removeAndApply(context, "onboarding_screen_buttons_behavior");
    }

    /**
     * Drops the flow config that isOnboardingFlowEnabled reads; a null context is ignored.
     */
    public void removeOnboardingConfig(Context context) {
        if (context==null) return;
        SharedPreferenceUtilBB2.removeAndApply(context, "new_onboarding_flow");
    }

    /**
     * Checks in order: the build resource flag (skipped when there is no context or resources), a
     * stored config, "android" in its platform list, then complete rollout, and finally the device
     * bucket. Example: rollout false, buckets [3,7] and bucket 7 gives true; bucket -1 or 4 gives
     * false.
     */
    public boolean isOnboardingFlowEnabled(Context context) {
        if (context != null && context.getResources() != null) {
            if (!context.getResources().getBoolean(R.bool.enable_new_onboarding)) return false;
        }

        NewOnboardingFlow onboardingFlow = getOnboardingConfig(context);
        if (onboardingFlow==null) return false;
        if (!onboardingFlow.getEnablePlatforms().contains("android")) return false;
        if (onboardingFlow.getCompleteRollout())return true;
        int bucketId = SharedPreferenceUtilBB2.getBucketID(context);
        if (bucketId==-1) return false;
        if (onboardingFlow.getBuckets().contains(bucketId)) return true;

        return false;
    }

    /**
     * True only when the landing-page flag is set and no auth token is stored; a null context
     * gives false.
     */
    public boolean needToShowOnBoardingActivityV2(Context context) {
        if (context == null) return false;
        boolean shouldShowOnBoardingActivityV2 = SharedPreferenceUtilBB2.
                getPreferences(context, "show_on_boarding_landing_page", false);
        return shouldShowOnBoardingActivityV2 && AuthParametersBB2.getInstance(context).isAuthTokenEmpty();
    }
}
