/*
 * Gives the module's fragments one set of UI services, all of which go through the hosting
 * activity. Each ApiErrorAwareBB2 and AppOperationAwareBB2 call is passed to getCurrentActivity(),
 * which is the host only when it is a BaseActivityBB2 and null otherwise, so every forwarded call
 * is dropped when there is no such host. onAttach fills the handler and the two typefaces, so they
 * stay null until the fragment is first attached. Subclasses supply the transaction tag, which
 * getInteractionName also returns unless it is overridden.
 */
package com.torsalix.bb2coreModule.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsalix.bb2coreModule.analytics.Firebase.Firebase;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.BigBasketMessageHandlerBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.delegate.ApiErrorAwareBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;

import java.util.Map;

/**
 * Base of the module's fragments: the tag its transaction and back-stack entry go under, and
 * named events with their attributes sent to the analytics. Dialogs, progress, toasts, the cart
 * bar and the screen name are the host activity's; a fragment without a BaseActivityBB2 host
 * skips them.
 */
public abstract class BaseFragmentBB2 extends Fragment implements ApiErrorAwareBB2, AppOperationAwareBB2 {

    /**
     * Created in onAttach with this fragment as its target and returned by getHandlerBB2; null
     * before the first attach.
     */
    public BigBasketMessageHandlerBB2 handler;
    /**
     * Both typefaces are loaded from FontHelperBB2 on each attach, with style argument 0 here and
     * 3 for faceNovaMedium.
     */
    public Typeface faceNovaRegular;
    public Typeface faceNovaMedium;

    public abstract String getFragmentTxnTag();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Re-created on each attach, replacing any handler from an earlier attach.
        handler = new BigBasketMessageHandlerBB2<>(this);
        faceNovaRegular = FontHelperBB2.getTypeface(context, 0);
        faceNovaMedium = FontHelperBB2.getTypeface(context, 3);
    }

    public void trackEvent(String eventName, @Nullable Map<String, String> eventAttribs) {
        // Analytics need the activity as context, so a detached fragment drops the event without
        // logging it.
        if (getActivity() == null) return;
        try {
            Firebase.logEvent(getActivity(), eventName, eventAttribs);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    @Nullable
    public String getTitle() {
        return null;
    }

    @Nullable
    public String getScreenTag() {
        return null;
    }

    public String getInteractionName() {
        return getFragmentTxnTag();
    }

    @Nullable
    public ViewGroup getContentView() {
        // Null before the view is created, because instanceof is false for null, and also when the
        // root view is not a ViewGroup.
        return getView() instanceof ViewGroup ? (ViewGroup) getView() : null;
    }

    @Nullable
    public String getCurrentScreenName() {
        // The screen name belongs to the host activity; this is null without a BaseActivityBB2
        // host.
        return getCurrentActivity() != null ? getCurrentActivity().getCurrentScreenName() : null;
    }

    // ---------------------------------------------------------------- AppOperationAwareBB2

    @Nullable
    @Override
    public BaseActivityBB2 getCurrentActivity() {
        // The instanceof check also covers a detached fragment, where getActivity() is null.
        return getActivity() instanceof BaseActivityBB2 ? (BaseActivityBB2) getActivity() : null;
    }

    @Override
    public BigBasketMessageHandlerBB2 getHandlerBB2() {
        return handler;
    }

    @Override
    public boolean checkInternetConnection() {
        return BBUtilsBB2.isInternetAvailable(getActivity());
    }

    @Override
    public boolean isSuspended() {
        // A fragment without a BaseActivityBB2 host counts as suspended, so callers that skip work
        // while suspended also skip it then.
        return getCurrentActivity() == null || getCurrentActivity().isSuspended();
    }

    @Override
    public void hideProgressDialog() {
        if (getCurrentActivity() != null) getCurrentActivity().hideProgressDialog();
    }

    @Override
    public void showProgressDialog(String message) {
        if (getCurrentActivity() != null) getCurrentActivity().showProgressDialog(message);
    }

    @Override
    public void setSuspended(boolean isSuspended) {
        // Suspension state lives only in the host; without one the call is lost and isSuspended
        // keeps returning true.
        if (getCurrentActivity() != null) getCurrentActivity().setSuspended(isSuspended);
    }

    public void showToast(String message) {
        if (getCurrentActivity() != null) getCurrentActivity().showToast(message);
    }

    public void updateUIForCartInfo() {
        if (getCurrentActivity() != null) getCurrentActivity().updateUIForCartInfo();
    }

    // ---------------------------------------------------------------- ApiErrorAwareBB2

    @Override
    public void showApiErrorDialog(String title, String message) {
        // Each overload passes its arguments unchanged to the host's overload of the same shape;
        // without a BaseActivityBB2 host no dialog is shown and this code does not report the
        // error any other way.
        if (getCurrentActivity() != null) getCurrentActivity().showApiErrorDialog(title, message);
    }

    @Override
    public void showApiErrorDialog(String title, String message, boolean finish) {
        if (getCurrentActivity() != null) getCurrentActivity().showApiErrorDialog(title, message, finish);
    }

    @Override
    public void showApiErrorDialog(String title, String message, int requestCode, Bundle data) {
        if (getCurrentActivity() != null) getCurrentActivity().showApiErrorDialog(title, message, requestCode, data);
    }

    @Override
    public void showApiErrorDialog(String title, String message, int requestCode, int errorCode) {
        if (getCurrentActivity() != null) getCurrentActivity().showApiErrorDialog(title, message, requestCode, errorCode);
    }

    @Override
    public void showApiErrorDialog(String title, String message, int requestCode, boolean finish) {
        if (getCurrentActivity() != null) getCurrentActivity().showApiErrorDialog(title, message, requestCode, finish);
    }

    @Override
    public void showApiErrorDialog(String title, String message, int requestCode, boolean finish, int errorCode) {
        if (getCurrentActivity() != null) getCurrentActivity().showApiErrorDialog(title, message, requestCode, finish, errorCode);
    }

    @Override
    public void showGenericApiErrorDialog(String title, String message, boolean finish) {
        if (getCurrentActivity() != null) getCurrentActivity().showGenericApiErrorDialog(title, message, finish);
    }

    @Override
    public void showGenericApiErrorDialog(String title, String message, int requestCode, Bundle data) {
        if (getCurrentActivity() != null) getCurrentActivity().showGenericApiErrorDialog(title, message, requestCode, data);
    }
}
