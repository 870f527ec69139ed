package com.torsalix.bb2coreModule.common;

import android.content.Context;

/**
 * The main menu's cache. reset makes the next menu load fetch it again ("main_menu_v2" is the key
 * MenuRepositoryBB2 and MenuViewModelBB2 save its cache time under).
 */
public class MainMenuSyncJobIntentServiceBB2 {

    public static void reset(Context context) {
        CacheManager.clearDynamicScreenCache(context, "main_menu_v2");
    }
}
