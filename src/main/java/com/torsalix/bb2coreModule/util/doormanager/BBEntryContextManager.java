/*
 * Exposes the core module's door (entry context) queries through one shared object that forwards
 * each call to an injected IBBDoorSelectionCallback. Callers reach it through getInstance, and
 * only the overload taking a callback sets the delegate, so that overload must run first; an
 * instance created by the no-argument overload keeps a null delegate for good. Each method
 * null-checks the delegate and, without one, returns a fixed fallback: false for predicates, null
 * for most lookups, and specific defaults for a few strings and for the context-switch result.
 */
package com.torsalix.bb2coreModule.util.doormanager;

import android.content.Context;
import android.util.Pair;

import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EcDoorResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EntryContextMappingInfo;
import com.torsalix.mobileapp.model.doorselection.DoorUi;

import java.util.HashMap;
import java.util.List;

public class BBEntryContextManager implements IBBDoorSelectionCallback {
    /**
     * Public and static but not final, so it is a shared mutable value rather than a constant, and
     * assigning it changes what every reader sees.
     */
    public static String SEND_CUSTOM_MESSAGE_IN_KAPTURE_CHATBOT = "EC";
    private volatile static BBEntryContextManager sInstance = null;
    /**
     * Delegate that does the real work; it is null when the instance came from the no-argument
     * constructor, which switches every method below to its fallback.
     */
    private IBBDoorSelectionCallback ibbDoorSelectionCallback;

    public BBEntryContextManager(IBBDoorSelectionCallback ibbDoorSelectionCallback) {
        this.ibbDoorSelectionCallback = ibbDoorSelectionCallback;
    }

    public BBEntryContextManager() {
        // empty constructor
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * passed the outer test from each building an instance. After the first successful call the
     * argument is ignored, so a later callback cannot replace the delegate.
     */
    public static BBEntryContextManager getInstance(IBBDoorSelectionCallback ibbDoorSelectionCallback) {
        if (sInstance == null) {
            synchronized (BBEntryContextManager.class) {
                if (sInstance == null) {
                    sInstance = new BBEntryContextManager(ibbDoorSelectionCallback);
                }
            }
        }
        return sInstance;
    }

    /**
     * The method is synchronized on the class, so the inner block re-locks a monitor it already
     * holds. If this runs before the callback overload, the shared instance never gets a delegate.
     */
    public static synchronized BBEntryContextManager getInstance() {
        if (sInstance == null) {
            synchronized (BBEntryContextManager.class) {
                sInstance = new BBEntryContextManager();
            }
        }
        return sInstance;
    }

    @Override
    public boolean isDoorListNotEmpty() {
        // Boolean queries use && so that a missing delegate gives false without calling it; every
        // boolean method below follows the same pattern.
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.isDoorListNotEmpty();
    }

    @Override
    public DoorUi getDoorTitleAndDescription() {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getDoorTitleAndDescription()
                : null;
    }

    @Override
    public List<EcDoorResponseBB2> getBBEntryContextDoorResponseList() {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getBBEntryContextDoorResponseList()
                : null;
    }

    @Override
    public EcDoorResponseBB2 getBBEntryContextDoorResponse() {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getBBEntryContextDoorResponse()
                : null;
    }

    @Override
    public EcDoorResponseBB2 getEcDoorById(String ecId) {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getEcDoorById(ecId)
                : null;
    }

    @Override
    public boolean isAppBehaviorStandard() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.isAppBehaviorStandard();
    }

    @Override
    public String getCurrentEcLogo() {
        // Falls back to an empty string rather than null, so with no delegate callers get a
        // non-null string.
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getCurrentEcLogo()
                : "";
    }

    @Override
    public boolean canShowDoorSelectionPage() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.canShowDoorSelectionPage();
    }

    @Override
    public boolean isAppBehaviorExpress() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.isAppBehaviorExpress();
    }

    @Override
    public HashMap<String, EcDoorResponseBB2> getAllDoorHashMapResponse() {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getAllDoorHashMapResponse()
                : null;
    }

    @Override
    public List<EcDoorResponseBB2> getAllDoorListResponse() {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getAllDoorListResponse()
                : null;
    }

    @Override
    public boolean createSilentDoorSwitchToast(String scenario, String selectedEc) {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.createSilentDoorSwitchToast(scenario, selectedEc);
    }

    @Override
    public String getDisplayNameByEcId(String ecId) {
        // Without a delegate every ecId maps to the generic text "This service"; for example,
        // getDisplayNameByEcId("x") returns that text, not null.
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getDisplayNameByEcId(ecId)
                : "This service";
    }

    @Override
    public boolean isOrderTypeExpress(String orderType) {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.isOrderTypeExpress(orderType);
    }

    @Override
    public boolean canShowBottomDoorNavigationButton() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.canShowBottomDoorNavigationButton();
    }

    @Override
    public String appendSendDoorInfoInApiQueryParameter(String queryParameter) {
        // With no delegate the query parameter comes back unchanged and nothing is appended; for
        // input "a=1" the result is "a=1".
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.appendSendDoorInfoInApiQueryParameter(queryParameter)
                : queryParameter;
    }

    @Override
    public String getEcSpecificIconUrlFromEcMappingInfo(String ecId) {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getEcSpecificIconUrlFromEcMappingInfo(ecId)
                : null;
    }

    @Override
    public Pair<Boolean, Boolean> handleEcContextSwitch(Context context, boolean isJoinedBBNowFromBBNowPage) {
        // Without a delegate the result is a new Pair with first element true and second element
        // false; a fresh Pair is built on each such call.
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.handleEcContextSwitch(context, isJoinedBBNowFromBBNowPage)
                : new Pair<>(true, false);
    }

    @Override
    public boolean isBBNowDoorEnabled() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.isBBNowDoorEnabled();
    }

    @Override
    public boolean canEnablePharmaDoor() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.canEnablePharmaDoor();
    }

    @Override
    public void clearSharedPreferenceAfterOrderPlaced() {
        // Void forward: with no delegate nothing is cleared and no error is raised.
        if (this.ibbDoorSelectionCallback != null)
            this.ibbDoorSelectionCallback.clearSharedPreferenceAfterOrderPlaced();
    }

    @Override
    public boolean canShowBackButtonOnToolbar(boolean isOnRootScreen) {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.canShowBackButtonOnToolbar(isOnRootScreen);
    }

    @Override
    public String getDisplayNameFromEntryContextMappingInfo() {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getDisplayNameFromEntryContextMappingInfo()
                : null;
    }

    @Override
    public EntryContextMappingInfo getEntryContextMappingInfo() {
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getEntryContextMappingInfo()
                : null;
    }

    @Override
    public String getCustomMessageToSendInKapture() {
        // Same empty-string fallback as getCurrentEcLogo, so the result is non-null when no
        // delegate is set.
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getCustomMessageToSendInKapture()
                : "";
    }

    @Override
    public boolean canSendPseudoDoorInGetAppDataDynamicApiPostRequest() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.canSendPseudoDoorInGetAppDataDynamicApiPostRequest();
    }

    @Override
    public boolean canSend3KDoorInGetAppDataDynamicApiPostRequest() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.canSend3KDoorInGetAppDataDynamicApiPostRequest();
    }

    @Override
    public boolean canSendDoorInfoInGetAppDataDynamicApiPostRequest() {
        return this.ibbDoorSelectionCallback != null
                && this.ibbDoorSelectionCallback.canSendDoorInfoInGetAppDataDynamicApiPostRequest();
    }

    @Override
    public String getSelectedDoorBehaviour() {
        // Returns null without a delegate, so the result may equal neither BBDoorBehaviour.EXPRESS
        // nor STANDARD; comparing with the constant as the receiver avoids a NullPointerException.
        return this.ibbDoorSelectionCallback != null
                ? this.ibbDoorSelectionCallback.getSelectedDoorBehaviour()
                : null;
    }
}
