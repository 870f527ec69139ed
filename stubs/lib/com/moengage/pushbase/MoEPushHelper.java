// Stands in for MoEngage's push module (com.moengage.pushbase.MoEPushHelper, not served by Maven
// Central): keeps the app's message listener; pushes come through MoEngage's servers, which are
// not had here.
package com.moengage.pushbase;

import com.moengage.pushbase.push.PushMessageListener;

public class MoEPushHelper {
    private static final MoEPushHelper INSTANCE = new MoEPushHelper();
    private PushMessageListener messageListener = new PushMessageListener();

    public static MoEPushHelper getInstance() {
        return INSTANCE;
    }

    public void registerMessageListener(PushMessageListener listener) {
        messageListener = listener;
    }

    public PushMessageListener getMessageListener() {
        return messageListener;
    }
}
