// Stands in for MoEngage's core SDK (com.moengage.core.MoECoreHelper, not served by Maven Central):
// logging out forgets the user's attributes kept on the device.
package com.moengage.core;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;

public final class MoECoreHelper {
    public static final MoECoreHelper INSTANCE = new MoECoreHelper();

    private MoECoreHelper() {
    }

    public void logoutUser(Context context) {
        MoEHelper.getInstance(context).logoutUser();
    }
}
