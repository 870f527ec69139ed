// Stands in for MoEngage's in-app SDK (com.moengage.inapp.MoEInAppHelper, not served by Maven
// Central): keeps the app's listeners and in-app context; campaigns come from MoEngage's servers,
// which are not had here, so none is shown.
package com.moengage.inapp;

import com.moengage.inapp.listeners.InAppLifeCycleListener;
import com.moengage.inapp.listeners.OnClickActionListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MoEInAppHelper {
    private static final MoEInAppHelper INSTANCE = new MoEInAppHelper();

    private final List<InAppLifeCycleListener> lifeCycleListeners = new CopyOnWriteArrayList<>();
    private OnClickActionListener clickActionListener;
    private final Set<String> inAppContext = new HashSet<>();

    public static MoEInAppHelper getInstance() {
        return INSTANCE;
    }

    public void addInAppLifeCycleListener(InAppLifeCycleListener listener) {
        if (!lifeCycleListeners.contains(listener)) {
            lifeCycleListeners.add(listener);
        }
    }

    public void setClickActionListener(OnClickActionListener listener) {
        clickActionListener = listener;
    }

    public synchronized void setInAppContext(Set<String> contexts) {
        inAppContext.clear();
        if (contexts != null) {
            inAppContext.addAll(contexts);
        }
    }

    public synchronized void resetInAppContext() {
        inAppContext.clear();
    }
}
