// Stands in for MoEngage's push module (not served by Maven Central): the app's handler of push
// notification clicks.
package com.moengage.pushbase.push;

import android.app.Activity;
import android.os.Bundle;

public class PushMessageListener {
    public void onNotificationClick(Activity activity, Bundle payload) {
    }
}
