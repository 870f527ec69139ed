package com.torsalix.bb2coreModule.ui;

import android.os.Bundle;

/**
 * Confirmation dialogs of the module; holds the callback through which a dialog hands its answer
 * back to the screen that showed it.
 */
public class ConfirmationDialogFragmentBB2 {

    /**
     * Gets the button a confirmation dialog was closed with, its request code, and the data the
     * dialog was shown with.
     */
    public interface ConfirmationDialogCallback {
        void onDialogConfirmed(int requestCode, Bundle data, boolean isConfirmed);

        void onDialogCancelled(int requestCode, Bundle data);
    }
}
