// Stands in for MoEngage's in-app SDK (not served by Maven Central): told when an in-app is shown or
// dismissed.
package com.moengage.inapp.listeners;

import com.moengage.inapp.model.InAppData;

public interface InAppLifeCycleListener {
    void onShown(InAppData inAppData);

    void onDismiss(InAppData inAppData);
}
