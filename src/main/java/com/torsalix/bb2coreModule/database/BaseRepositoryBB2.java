/*
 * Base for repositories; each instance holds the shared database singleton from getDatabase.
 */
package com.torsalix.bb2coreModule.database;

import android.content.Context;

public class BaseRepositoryBB2 {
    public BB2Database mAppDataBaseBB2;

    public BaseRepositoryBB2(Context application) {
        mAppDataBaseBB2 = BB2Database.getDatabase(application);
    }
}
