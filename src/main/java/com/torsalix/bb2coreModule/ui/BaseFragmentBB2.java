package com.torsalix.bb2coreModule.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsalix.bb2coreModule.analytics.Firebase.Firebase;
import com.torsalix.bb2coreModule.common.LoggerBB2;

import java.util.Map;

/**
 * Base of the module's fragments: the tag its transaction and back-stack entry go under, and
 * named events with their attributes sent to the analytics.
 */
public abstract class BaseFragmentBB2 extends Fragment {

    public abstract String getFragmentTxnTag();

    public void trackEvent(String eventName, @Nullable Map<String, String> eventAttribs) {
        if (getActivity() == null) return;
        try {
            Firebase.logEvent(getActivity(), eventName, eventAttribs);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
}
