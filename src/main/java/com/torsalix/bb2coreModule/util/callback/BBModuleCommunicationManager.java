/*
 * Forwards payment-failure dialog requests and order-assistant cache clearing from the core module
 * to one delegate that implements the same callback interface, held by a process-wide instance.
 * The delegate is set only when the instance is created, so the getInstance overload taking a
 * callback must run before any call to the no-argument getInstance. Otherwise the stored instance
 * has no delegate, and every forwarded call does nothing. Each forwarding method checks the
 * delegate for null first, so without a delegate the calls are no-ops rather than failures.
 */
package com.torsalix.bb2coreModule.util.callback;

import android.content.Context;
import android.os.Bundle;

import com.torsalix.bb2coreModule.model.orderassistant.OAPaymentFailedMessageBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;

public class BBModuleCommunicationManager implements IModuleActivityCommunicationCallback {

    /**
     * Shared instance, volatile so that a thread reading it as non-null also sees the fully
     * constructed object and its delegate field.
     */
    private volatile static BBModuleCommunicationManager sInstance = null;
    /**
     * Receiver of every forwarded call; stays null for instances built by the no-argument
     * constructor.
     */
    private IModuleActivityCommunicationCallback iModuleActivityCommunicationCallback;

    public BBModuleCommunicationManager(IModuleActivityCommunicationCallback iModuleActivityCommunicationCallback) {
        this.iModuleActivityCommunicationCallback = iModuleActivityCommunicationCallback;
    }

    public BBModuleCommunicationManager() {
        // empty constructor
    }

    /**
     * Creates the instance only while none exists. After that the argument is ignored, so passing
     * a different callback later does not replace the delegate.
     */
    public static BBModuleCommunicationManager getInstance(IModuleActivityCommunicationCallback iModuleActivityCommunicationCallback) {
        if (sInstance == null) {
            synchronized (BBModuleCommunicationManager.class) {
                sInstance = new BBModuleCommunicationManager(iModuleActivityCommunicationCallback);
            }
        }
        return sInstance;
    }

    /**
     * If this runs first, the shared instance is built without a delegate, and the callback
     * overload will then return that same delegate-less instance.
     */
    public static synchronized BBModuleCommunicationManager getInstance() {
        if (sInstance == null) {
            synchronized (BBModuleCommunicationManager.class) {
                sInstance = new BBModuleCommunicationManager();
            }
        }
        return sInstance;
    }

    @Override
    public void clearOrderAssistantApiCache(Context context) {
        if (this.iModuleActivityCommunicationCallback != null) {
            this.iModuleActivityCommunicationCallback.clearOrderAssistantApiCache(context);
        }
    }

    @Override
    public void shouldShowPaymentFailedRetryDialog(Context context, boolean shouldSetPaymentFailedMessage) {
        if (this.iModuleActivityCommunicationCallback != null) {
            this.iModuleActivityCommunicationCallback.shouldShowPaymentFailedRetryDialog(context, shouldSetPaymentFailedMessage);
        }
    }

    @Override
    public void shouldShowPaymentFailedRetryDialogFromPayNow(Context context, boolean shouldSetPaymentFailedMessage) {
        if (this.iModuleActivityCommunicationCallback != null) {
            this.iModuleActivityCommunicationCallback.shouldShowPaymentFailedRetryDialogFromPayNow(context, shouldSetPaymentFailedMessage);
        }
    }

    @Override
    public void showPaymentFailedRetryDialog(BaseActivityBB2 baseActivity, Bundle logShortCutDetails, OAPaymentFailedMessageBB2 oaPaymentFailedMessageBB2, int method) {
        if (this.iModuleActivityCommunicationCallback != null) {
            this.iModuleActivityCommunicationCallback.showPaymentFailedRetryDialog(baseActivity, logShortCutDetails, oaPaymentFailedMessageBB2, method);
        }
    }
}
