/*
 * Opens KapchatScreenActivity from the wrapped activity for a result, so the outcome returns to
 * that activity's onActivityResult with the given request code.
 */
package com.solnebex.kapchatsdk;

import android.app.Activity;
import android.content.Intent;

import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;

public class Util {

    public Activity activity;

    public Util(Activity activity) {
        this.activity = activity;
    }

    public void startTest(int requestCode) {
        Intent intent = new Intent(activity, KapchatScreenActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
