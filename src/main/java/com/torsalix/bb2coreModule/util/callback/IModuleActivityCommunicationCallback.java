/*
 * Callback contract for payment-failed retry dialogs and order-assistant cache clearing,
 * implemented by whatever BBModuleCommunicationManager forwards to; the manager implements it as
 * well, so callers can hold either one through this type.
 */
package com.torsalix.bb2coreModule.util.callback;

import android.content.Context;
import android.os.Bundle;

import com.torsalix.bb2coreModule.model.orderassistant.OAPaymentFailedMessageBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

public interface IModuleActivityCommunicationCallback {
    void shouldShowPaymentFailedRetryDialog(Context context, boolean shouldSetPaymentFailedMessage);

    void shouldShowPaymentFailedRetryDialogFromPayNow(Context context, boolean shouldSetPaymentFailedMessage);

    void clearOrderAssistantApiCache(Context context);

    void showPaymentFailedRetryDialog(BaseActivityBB2 baseActivityBB2, Bundle logShortCutDetails, OAPaymentFailedMessageBB2 oaPaymentFailedMessageBB2, int method);

}
