package com.torsalix.bb2coreModule.database.dao.homepage;

import android.content.Context;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.database.BB2Database;

/**
 * Clears the cached dynamic page and menu data of the core database.
 */
public class DynamicPageAndMenuDbHelperCoreModuleBB2 {

    /**
     * Deletes the stored home/dynamic page and the dynamic menu rows on a background thread.
     */
    public static void clearAllAsync(final Context context) {
        if (context == null) {
            return;
        }
        new Thread(() -> {
            try {
                BB2Database bb2Database = BB2Database.getDatabase(context);
                bb2Database.getHomePageDao().deleteAll();
                bb2Database.dynamicMenuItemDao().deleteAll();
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
            }
        }).start();
    }
}
