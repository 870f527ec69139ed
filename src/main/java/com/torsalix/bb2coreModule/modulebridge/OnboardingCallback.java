/*
 * Lets the core module ask the host app for the selected address, the member's saved-address count
 * and navigation. OnboardingUtil reaches an implementation through
 * AddressOnboardingCallbackManager.getClassNameProvider().
 */
package com.torsalix.bb2coreModule.modulebridge;

import android.content.Context;

import com.torsalix.bb2coreModule.appDataDynamic.models.Address;

public interface OnboardingCallback {
    Address getSelectedAddress(Context context);
    void getDoorSelectionActivity(Context context);
    void launchHomeActivity(Context context, boolean clearHomeActivity);
    void resetTheServicesAndUpdateTheContextBeforeLoadingHomePage(Context context);
    boolean isOnboardingFlowEnabled(Context context);
    int getMemberSavedAddressCount(Context context);
}
