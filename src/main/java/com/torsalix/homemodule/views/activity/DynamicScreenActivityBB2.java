/*
 * Shows one DynamicScreenFragmentBB2 built from the intent's "screen" extra and handles the events
 * around it. Cart acknowledgements arriving in callback refresh the fragment and report failures.
 * Alcohol flow entry and exit check for a selected address and a login, then start tasks or
 * dialogs, and the dialog confirmations return through onDialogConfirmed. When the "isFromDoor"
 * extra is set, the up button and the system back key both follow the beauty door config, which
 * either finishes the activity or opens door selection. When "showBackButton" is true,
 * setNavDrawer shows an up arrow instead of the drawer.
 */
package com.torsalix.homemodule.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData;
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.ui.ConfirmationDialogFragmentBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.task.alcohol.CheckAlcoholAddressServiceabilityTaskBB2;
import com.torsalix.homemodule.task.alcohol.CheckAlcoholKycVerificationStatusTaskBB2;
import com.torsalix.homemodule.task.alcohol.GetAddressListAndSetCurrentAddressTaskBB2;
import com.torsalix.homemodule.util.alcohol.AlcoholFlowUtilBB2;
import com.torsalix.homemodule.views.fragment.alcohol.AlcoholAddressVerificationDialogFragmentBB2;
import com.torsalix.homemodule.views.fragment.DynamicScreenFragmentBB2;
import com.torsalix.mobileapp.model.doorselection.DoorUiStaticConfigAttributes;
import com.torsalix.productmodule.util.ec_door.EcDoorUtilsBB2;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

@AndroidEntryPoint
public class DynamicScreenActivityBB2 extends Hilt_DynamicScreenActivityBB2 implements SdkCtaDelegate,
        ConfirmationDialogFragmentBB2.ConfirmationDialogCallback {

    /**
     * Lets addFragmentToMainLayout find the fragment that was restored after recreation instead of
     * adding a second one.
     */
    private static final String FRAGMENT_TAG = "#DynamicScreenFragment";
    private ImageView actionbar_back_button;
    private String backNavigation;
    /**
     * Set by addFragmentToMainLayout to either a new fragment or the one found by tag; callback
     * calls notifyAdapter on it without a null check.
     */
    public  DynamicScreenFragmentBB2 dynamicScreenFragmentBB2;

    public DynamicScreenActivityBB2() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragmentToMainLayout();
        setTitle(getToolbarTitleText());
    }

    /**
     * Makes the basket bar and the content frame visible, attaches the screen fragment once, and
     * then closes the drawer.
     */
    public void addFragmentToMainLayout() {
        makeBasketBarVisible();
        ((ViewGroup) findViewById(R.id.content_frame)).setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();

        if (fm.findFragmentByTag(FRAGMENT_TAG)==null) {

            Bundle args = new Bundle();
            // The "screen" extra is passed on unchanged, including null, for the fragment to read
            // from its arguments.
            args.putString("screen", getIntent().getStringExtra("screen"));
            dynamicScreenFragmentBB2 = new DynamicScreenFragmentBB2();
            dynamicScreenFragmentBB2.setArguments(args);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that the add may be lost if the activity is then restored.
            fm.beginTransaction()
                    .add(R.id.content_frame, dynamicScreenFragmentBB2, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            // After recreation the restored instance is reused, so the field again points at the
            // fragment that is actually attached.
            dynamicScreenFragmentBB2 = (DynamicScreenFragmentBB2) fm.findFragmentByTag(FRAGMENT_TAG);
        }
        closeDrawer();
    }

    /**
     * Every event type first refreshes the fragment's adapter and redraws the bottom cart view.
     * Only failed PlUS, MINUS and BUY_ONCE events are examined after that.
     */
    @Override
    public void callback(@NonNull ClientAcknowledgementData ackData) {
        dynamicScreenFragmentBB2.notifyAdapter();
        ViewGroup bottom_cart_client = (ViewGroup) findViewById(R.id.bottom_cart_client);
        if(bottom_cart_client!=null){
            bottom_cart_client.invalidate();
        }
        switch (ackData.getEventType()) {
            case PlUS:
            case MINUS:
            case BUY_ONCE:
                if(!ackData.isSuccess()){

                    // A failed acknowledgement is expected to carry error data here, since
                    // getErrorData() is dereferenced without a check.
                    int errorCode = ackData.getErrorData().getErrorCode();
                    // For error code 184, the error's display message is sent to the handler under
                    // that same code. Any other failing code is wrapped in an Exception carrying
                    // its internal message and is only logged here.
                    if(errorCode == 184){
                        getHandlerBB2().sendEmptyMessage(184,  ackData.getErrorData().getErrorDisplayMsg());

                    }else{
                        final Exception e = new Exception(ackData.getErrorData().getErrorMsg());
                        LoggerBB2.logFirebaseException(e);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds context keys from the entry context and the screen. For example, entry context "x"
     * and screen "y" give {"dynamic_x_y", "dynamic_x"}. An empty entry context gives an empty set
     * even when a screen is present.
     */
    @Override
    public Set<String> getMoEInAppContext() {
        Set<String> moeCampaignContexts=new HashSet<>();
        String entryContext= BBECManager.getInstance().getEntryContext();
        if(getIntent() != null) {
            String screen = getIntent().getStringExtra("screen");
            if (!TextUtils.isEmpty(screen) && !TextUtils.isEmpty(entryContext)) {
                moeCampaignContexts.add("dynamic" + "_" + entryContext + "_" + screen);
            }
        }
        if(!TextUtils.isEmpty(entryContext)) {
            moeCampaignContexts.add("dynamic" + "_" + entryContext);
        }
        return moeCampaignContexts;
    }

    /**
     * Does nothing without a selected address. A logged-in member starts the serviceability check
     * for that address's id; anyone else is sent to login with the entry context.
     */
    @Override
    public void launchAlcoholFlowEntryActivity(@NotNull String entryContext) {
        Address selectedAddress =  AppDataDynamicBB2.getInstance(this).getSelectedAddress();
        if(selectedAddress!=null) {
            if (BBUtilsBB2.isMemberLoggedIn(this)) {
                new CheckAlcoholAddressServiceabilityTaskBB2<>(this,
                        selectedAddress.getId()).startTask();
            } else {
                getCurrentActivity().launchLogin(entryContext, true);
            }
        }
    }

    /**
     * A logged-in member sees the alcohol-flow exit confirmation dialog; anyone else is sent to
     * login with the entry context.
     */
    @Override
    public void exitFromAlcoholActivity(@NotNull String entryContext) {
        if (BBUtilsBB2.isMemberLoggedIn(this))
            AlcoholFlowUtilBB2.showAlcoholFlowExitConfirmationDialog(getCurrentActivity());
        else
            getCurrentActivity().launchLogin(entryContext, true);
    }

    /**
     * The alcohol flow goes on from its dialogs: a confirmed address goes to the KYC check, and a
     * confirmed exit sets the default address back.
     */
    @Override
    public void onDialogConfirmed(int requestCode, Bundle data, boolean isConfirmed) {
        // The branch is chosen only by the DIALOG_TYPE int in data; requestCode and isConfirmed
        // are not read here.
        if (data == null) return;
        switch (data.getInt(AlcoholAddressVerificationDialogFragmentBB2.DIALOG_TYPE)) {
            case AlcoholAddressVerificationDialogFragmentBB2.DIALOG_TYPE_SHOW_ALCOHOL_ADDRESS_CONFIRMATION_DIALOG:
                // The address id and the parcelable age-verification page info are read from the
                // dialog's own bundle and passed to the KYC status task.
                new CheckAlcoholKycVerificationStatusTaskBB2<>(this, data.getString("address_id"),
                        data.getParcelable("age_verification_page_info")).startTask();
                break;
            case AlcoholAddressVerificationDialogFragmentBB2.DIALOG_TYPE_SHOW_REDIRECTING_TO_GROCERIES_SHOPPING_DIALOG:
                new GetAddressListAndSetCurrentAddressTaskBB2<>(this).startTask();
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling a dialog starts no task, so the alcohol flow stops there.
     */
    @Override
    public void onDialogCancelled(int requestCode, Bundle data) {
    }

    /**
     * Returns false when there is no intent or when the "showBackButton" extra is absent.
     */
    private boolean showBackButtonIcon() {
        return getIntent() != null && getIntent().getBooleanExtra("showBackButton", false);
    }

    @Override
    public void setOptionsMenu(Menu menu) {
        super.setOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Open the navigation drawer when hamburger icon pressed
        if (mDrawerToggle != null) {
            // If the drawer toggle throws, the error is logged and handling carries on to the
            // switch below instead of failing.
            try {
                if (mDrawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }
        }
        // Handle action buttons
        switch (item.getItemId()) {
            // The fragment back stack is checked first. Only when it is empty does the door config
            // decide, and without "isFromDoor" the activity simply finishes.
            case android.R.id.home:
                SP.setReferrerInPageContext("backBtn");
                try {
                    FragmentManager mgr = getSupportFragmentManager();
                    int count = mgr.getBackStackEntryCount();
                    if (count > 0) {
                        try {
                            // The top entry's name is used as a fragment tag, so the keyboard can
                            // be hidden from that fragment's view before the entry is popped.
                            String fragTag = mgr.getBackStackEntryAt(count - 1).getName();
                            Fragment currentDisplayedFragment = mgr.findFragmentByTag(fragTag);
                            if (currentDisplayedFragment.getView() != null)
                                BaseActivityBB2.hideKeyboard(this, currentDisplayedFragment.getView().getRootView());
                            mgr.popBackStack();
                        } catch (Exception e) {
                            LoggerBB2.logFirebaseException(e);
                        }
                    } else if(getIntent().getBooleanExtra("isFromDoor", false)){
                        // Back from a door: go home or to door selection as the door config says
                        DoorUiStaticConfigAttributes doorUiStaticConfigAttributes = EcDoorUtilsBB2.INSTANCE.getBeautyDoorStaticConfig();
                        // Door config outcomes: a null config finishes; a null back navigation
                        // opens door selection; dest type "hp" finishes; any other non-null dest
                        // type opens door selection; a null dest type does nothing. Every one of
                        // these paths returns true.
                        if (doorUiStaticConfigAttributes != null) {
                            if(doorUiStaticConfigAttributes.getBackNavigation() != null) {
                                String backNavigationDestType = doorUiStaticConfigAttributes.getBackNavigation().getDestType();
                                if (backNavigationDestType != null) {
                                    if (backNavigationDestType.equals("hp")) {
                                        finish();
                                    }
                                    else {
                                        launchDoorSelectionActivity();
                                    }
                                }
                                return true;
                            }
                            else {
                                launchDoorSelectionActivity();
                            }
                        }
                        else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    LoggerBB2.logFirebaseException(e);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /**
     * The door selection class is looked up by name at runtime. If it cannot be found, the error
     * is logged and this activity stays open. On success this activity finishes, so going back
     * does not return to it.
     */
    private void launchDoorSelectionActivity() {
        try {
            SP.setReferrerInPageContext("backBtn");
            Intent startIntent = new Intent(getBaseContext(), ModuleNavigationActivityConstants.getClassName("com.torsalix.mobileapp.activity.DoorSelectionActivity"));
            startActivity(startIntent);
            finish();
        } catch (ClassNotFoundException e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Follows the same door rules as the up button, but uses super.onBackPressed() where the
        // up button calls finish(). A null dest type leaves the back press with no effect.
        if(getIntent().getBooleanExtra("isFromDoor", false)) {
            DoorUiStaticConfigAttributes doorUiStaticConfigAttributes = EcDoorUtilsBB2.INSTANCE.getBeautyDoorStaticConfig();
            if (doorUiStaticConfigAttributes != null) {
                if (doorUiStaticConfigAttributes.getBackNavigation() != null) {
                    String backNavigationDestType = doorUiStaticConfigAttributes.getBackNavigation().getDestType();
                    if (backNavigationDestType != null) {
                        if (backNavigationDestType.equals("hp")) {
                            super.onBackPressed();
                        } else {
                            launchDoorSelectionActivity();
                        }
                    }
                } else {
                    launchDoorSelectionActivity();
                }
            }
            else{
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * With "showBackButton" set, an up arrow replaces the drawer toggle, and presses on it arrive
     * in onOptionsItemSelected as android.R.id.home.
     */
    @Override
    public void setNavDrawer(){
        if(showBackButtonIcon()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) ab.setDisplayHomeAsUpEnabled(true);
        } else {
            super.setNavDrawer();
        }
    }
}
