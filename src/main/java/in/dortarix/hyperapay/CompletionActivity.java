package in.dortarix.hyperapay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the wallet charge's PendingIntents ("action" = COMPLETION or CANCEL): passes the result on as the
 * "amazonpay-result" broadcast that APayBridge registered with the host, then closes.
 */
public class CompletionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent("amazonpay-result").setPackage(getPackageName());
        if (getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        sendBroadcast(result);
        finish();
    }
}
