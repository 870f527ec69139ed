/*
 * Static helpers for the alcohol flow that show confirmation dialogs over a BaseActivityBB2 and
 * open flat pages. Each dialog method builds one AlcoholAddressVerificationDialogFragmentBB2,
 * passing a different mix of message, Bundle and a trailing integer code, then shows it through
 * the activity's support fragment manager. Every dialog method returns early on a null activity,
 * tags the fragment with the activity's screen tag plus one fixed suffix, and logs any
 * IllegalStateException from building or showing instead of rethrowing it. openFlatPage is
 * independent and only forwards a non-empty URL.
 */
package com.torsalix.homemodule.util.alcohol;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.common.FlatPageHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.models.alcohol.AddressCompleteMessage;
import com.torsalix.homemodule.models.alcohol.AlcoholAgeVerificationPageInfo;
import com.torsalix.homemodule.views.fragment.alcohol.AlcoholAddressVerificationDialogFragmentBB2;

public class AlcoholFlowUtilBB2 {

    public static void openFlatPage(BaseActivityBB2 baseActivity, String urlStr) {
        // TextUtils.isEmpty is true for both null and "", so either input skips the helper call
        // and nothing opens.
        if (!TextUtils.isEmpty(urlStr)) {
            FlatPageHelperBB2.openFlatPage(baseActivity, urlStr, null);
        }
    }

    public static void showAlcoholAddressAgeVerificationFailedConfirmationDialog(BaseActivityBB2 baseActivity, String confirmationTxt,
                                                                                 String failureMsg, String addressHashCode) {
        if (baseActivity == null) {
            return;
        }
        // DialogFragment.show commits a fragment transaction, which throws IllegalStateException
        // if the activity has already saved its state; the catch turns that into a logged
        // exception instead of a crash.
        try {
            // All dialog helpers use the same suffix, so a screen tag of "home" yields
            // "home#AlcoholAddressVerificationDialogFragmentTag" whichever dialog is shown.
            String tag = baseActivity.getScreenTag() + "#AlcoholAddressVerificationDialogFragmentTag";

            // This overload takes the confirmation text, failure message and address hash as
            // separate arguments rather than in a Bundle, and ends with code 5.
            AlcoholAddressVerificationDialogFragmentBB2.getNewInstance(0, confirmationTxt,
                    failureMsg, addressHashCode, null, null, false, 5)
                    .show(baseActivity.getSupportFragmentManager(), tag);

        } catch (IllegalStateException e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    public static void showAlcoholAddressConfirmationDialog(BaseActivityBB2 baseActivity, AddressCompleteMessage addressCompleteMessage,
                                                            @NonNull String addressHashCode, AlcoholAgeVerificationPageInfo ageVerificationPageInfo) {
        if (baseActivity == null) {
            return;
        }
        try {
            String tag = baseActivity.getScreenTag() + "#AlcoholAddressVerificationDialogFragmentTag";

            // The address hash and page info travel to the dialog in a Bundle under the keys
            // "address_id" and "age_verification_page_info"; changing either key here must match
            // whatever reads them.
            Bundle bundle = new Bundle();
            bundle.putString("address_id", addressHashCode);
            bundle.putParcelable("age_verification_page_info", ageVerificationPageInfo);

            AlcoholAddressVerificationDialogFragmentBB2.getNewInstance(0, null, addressCompleteMessage, bundle,
                    false, 1)
                    .show(baseActivity.getSupportFragmentManager(), tag);


        } catch (IllegalStateException e) {
            LoggerBB2.logFirebaseException(e);
        }
    }


    public static void showAlcoholFlowExitConfirmationDialog(BaseActivityBB2 baseActivity, Fragment fragmentContext, Address locationAddressList) {
        // Both the activity and the fragment are required here, since the fragment is handed to
        // the dialog below.
        if (baseActivity == null || fragmentContext == null) {
            return;
        }
        try {
            String tag = baseActivity.getScreenTag() + "#AlcoholAddressVerificationDialogFragmentTag";

            AlcoholAddressVerificationDialogFragmentBB2 dialog = AlcoholAddressVerificationDialogFragmentBB2.getNewInstance(0, baseActivity.getString(R.string.dialog_msg_redirecting_to_grocery_shopping),
                    null, null, false, 4);
            // The fragment context is set on the instance before show, so it is already in place
            // when the dialog is displayed.
            dialog.setFragmentContext(fragmentContext);
            dialog.show(baseActivity.getSupportFragmentManager(), tag);
        } catch (IllegalStateException e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Shows only the confirmation text, with code 2 and no Bundle.
     */
    public static void showAlcoholPartialAddressConfirmationDialog(BaseActivityBB2 baseActivity, String confirmationTxt) {
        if (baseActivity == null) {
            return;
        }
        try {
            String tag = baseActivity.getScreenTag() + "#AlcoholAddressVerificationDialogFragmentTag";

            AlcoholAddressVerificationDialogFragmentBB2.getNewInstance(0, confirmationTxt, null, null,
                    false, 2)
                    .show(baseActivity.getSupportFragmentManager(), tag);

        } catch (IllegalStateException e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Same shape as the partial-address dialog, differing only in the code 3.
     */
    public static void showUnableToDeliverAlcoholInYourLocationConfirmationDialog(BaseActivityBB2 baseActivity, String confirmationTxt) {
        if (baseActivity == null) {
            return;
        }
        try {
            String tag = baseActivity.getScreenTag() + "#AlcoholAddressVerificationDialogFragmentTag";

            AlcoholAddressVerificationDialogFragmentBB2.getNewInstance(0, confirmationTxt, null, null,
                    false, 3)
                    .show(baseActivity.getSupportFragmentManager(), tag);

        } catch (IllegalStateException e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Uses the same message and code 4 as the fragment-based overload above, but sets no fragment
     * context.
     */
    public static void showAlcoholFlowExitConfirmationDialog(BaseActivityBB2 baseActivity) {
        if (baseActivity == null) {
            return;
        }
        try {
            String tag = baseActivity.getScreenTag() + "#AlcoholAddressVerificationDialogFragmentTag";


            // Unlike the other overload, an empty Bundle is passed instead of null.
            Bundle bundle = new Bundle();
            AlcoholAddressVerificationDialogFragmentBB2.getNewInstance(0, baseActivity.getString(R.string.dialog_msg_redirecting_to_grocery_shopping),
                    null, bundle, false, 4)
                    .show(baseActivity.getSupportFragmentManager(), tag);
        } catch (IllegalStateException e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
}
