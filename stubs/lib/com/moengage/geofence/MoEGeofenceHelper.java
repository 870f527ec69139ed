// Stands in for MoEngage's geofence module (not served by Maven Central): geofences come from
// MoEngage's servers, which are not had here, so monitoring starts with none.
package com.moengage.geofence;

import android.content.Context;

public class MoEGeofenceHelper {
    private static final MoEGeofenceHelper INSTANCE = new MoEGeofenceHelper();
    private boolean monitoring;

    public static MoEGeofenceHelper getInstance() {
        return INSTANCE;
    }

    public void startGeofenceMonitoring(Context context, String appId) {
        monitoring = true;
    }
}
