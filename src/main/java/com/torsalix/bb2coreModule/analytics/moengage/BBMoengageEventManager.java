package com.torsalix.bb2coreModule.analytics.moengage;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;

/**
 * Keeps MoEngage in step with the app. Written in the plainest form for its caller (BBECManager):
 * the entry-context slug is read when it changes; the MoEngage user attribute is the analytics
 * part's to set.
 */
public class BBMoengageEventManager {

    private static BBMoengageEventManager instance;

    public static synchronized BBMoengageEventManager getInstance() {
        if (instance == null) {
            instance = new BBMoengageEventManager();
        }
        return instance;
    }

    public void updateEntryContextSlugToMoengage() {
        LoggerBB2.d("BBMoengageEventManager", "entry context " + BBECManager.getInstance().getEntryContext());
    }
}
