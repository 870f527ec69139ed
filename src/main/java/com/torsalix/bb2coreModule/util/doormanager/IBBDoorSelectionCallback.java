/*
 * Contract that BBEntryContextManager delegates to. It covers door lists and lookups by
 * entry-context id, app behaviour and order-type checks, UI visibility flags, flags for what goes
 * into API requests, and post-order cleanup. The manager forwards each call to an implementation
 * of this interface and supplies its own fallbacks when none is set.
 */
package com.torsalix.bb2coreModule.util.doormanager;

import android.content.Context;
import android.util.Pair;

import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EcDoorResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EntryContextMappingInfo;
import com.torsalix.mobileapp.model.doorselection.DoorUi;

import java.util.HashMap;
import java.util.List;

public interface IBBDoorSelectionCallback {

    boolean isDoorListNotEmpty();

    DoorUi getDoorTitleAndDescription();

    List<EcDoorResponseBB2> getBBEntryContextDoorResponseList();

    EcDoorResponseBB2 getBBEntryContextDoorResponse();

    EcDoorResponseBB2 getEcDoorById(String ecId);

    boolean isAppBehaviorStandard();

    boolean isAppBehaviorExpress();

    String getCurrentEcLogo();

    boolean canShowDoorSelectionPage();

    HashMap<String, EcDoorResponseBB2> getAllDoorHashMapResponse();

    List<EcDoorResponseBB2> getAllDoorListResponse();

    boolean createSilentDoorSwitchToast(String scenario, String selectedEc);

    String getDisplayNameByEcId(String ecId);

    boolean isOrderTypeExpress(String orderType);

    boolean canShowBottomDoorNavigationButton();

    /**
     * When no implementation is set, the manager returns the input unchanged, so callers get the
     * original query parameter back in that case.
     */
    String appendSendDoorInfoInApiQueryParameter(String queryParameter);

    String getEcSpecificIconUrlFromEcMappingInfo(String ecId);

    /**
     * Returns two booleans; when no implementation is set, the manager substitutes first true and
     * second false.
     */
    Pair<Boolean, Boolean> handleEcContextSwitch(Context context, boolean isJoinedBBNowFromBBNowPage);

    boolean isBBNowDoorEnabled();

    boolean canEnablePharmaDoor();

    void clearSharedPreferenceAfterOrderPlaced();

    boolean canShowBackButtonOnToolbar(boolean isOnRootScreen);

    String getDisplayNameFromEntryContextMappingInfo();

    EntryContextMappingInfo getEntryContextMappingInfo();

    String getCustomMessageToSendInKapture();

    boolean canSendPseudoDoorInGetAppDataDynamicApiPostRequest();

    boolean canSend3KDoorInGetAppDataDynamicApiPostRequest();

    boolean canSendDoorInfoInGetAppDataDynamicApiPostRequest();

    String getSelectedDoorBehaviour();

    /**
     * Interface fields are implicitly public static final, and as compile-time constants they are
     * inlined into the classes that use them, so changing a value requires recompiling those
     * classes.
     */
    boolean CAN_SEND_PSEUDO_DOOR_IN_API_REQUEST = true;
    boolean CAN_SEND_3K_DOOR_IN_API_REQUEST = true;
    boolean CAN_SEND_DOOR_INFO_IN_API_REQUEST = true;
    boolean CAN_ENABLE_PHARMA_DOOR = true;
}
