/*
 * Every overload takes a title and a message plus extras in the combinations listed: a finish
 * flag, a request code, a Bundle of data or an error code. The two generic variants take either a
 * finish flag or a request code with data.
 */
package com.torsalix.bb2coreModule.delegate;

import android.os.Bundle;

/**
 * Shows the dialogs BigBasketMessageHandlerBB2 asks for. BaseActivityBB2 implements it.
 */
public interface ApiErrorAwareBB2 {

    void showApiErrorDialog(String title, String message);

    void showApiErrorDialog(String title, String message, boolean finish);

    void showApiErrorDialog(String title, String message, int requestCode, Bundle data);

    void showApiErrorDialog(String title, String message, int requestCode, int errorCode);

    void showApiErrorDialog(String title, String message, int requestCode, boolean finish);

    void showApiErrorDialog(String title, String message, int requestCode, boolean finish, int errorCode);

    void showGenericApiErrorDialog(String title, String message, boolean finish);

    void showGenericApiErrorDialog(String title, String message, int requestCode, Bundle data);
}
