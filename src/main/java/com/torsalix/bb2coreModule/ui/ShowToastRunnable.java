/*
 * A Runnable that, when run, shows msg as a long toast through the application context from
 * AppContextInfo rather than through the activity it holds.
 */
package com.torsalix.bb2coreModule.ui;

import android.widget.Toast;

import com.torsalix.bb2coreModule.common.AppContextInfo;

class ShowToastRunnable implements Runnable {
    private final BaseActivityBB2 baseActivity;
    private final String msg;

    public ShowToastRunnable(BaseActivityBB2 baseActivity, String msg) {
        this.baseActivity = baseActivity;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(AppContextInfo.getInstance().getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
