package com.torsalix.bb2coreModule.analytics.moengage;

import android.text.TextUtils;

import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;

/**
 * Keeps MoEngage in step with the app. Its caller is BBECManager: when the entry context
 * changes, its slug becomes the MoEngage user attribute "entry_context".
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
        String slug = BBECManager.getInstance().getEntryContext();
        if (!TextUtils.isEmpty(slug)) {
            MoEAnalyticsHelper.INSTANCE.setUserAttribute(AppContextInfo.getInstance().getAppContext(), "entry_context", slug);
        }
    }
}
