package com.solnebex.kapchatsdk.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.solnebex.kapchatsdk.KapchatHelper;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
class KapchatRegistrationActivity$1 implements View.OnClickListener {
    final KapchatRegistrationActivity this$0;

    KapchatRegistrationActivity$1(KapchatRegistrationActivity kapchatRegistrationActivity) {
        this.this$0 = kapchatRegistrationActivity;
    }

    public void onClick(View view) {
        // Invalid input stops here without any message from this listener.
        boolean valid = this.this$0.valid();
        if (valid) {
            // Registration runs on a background thread only when online; otherwise only a short
            // toast is shown.
            if (KapchatHelper.isOnline(this.this$0)) {
                AsyncTaskInstrumentation.executeOnExecutor(this.this$0.new KapchatRegister(this.this$0, this.this$0.name.getText().toString(), this.this$0.email.getText().toString(), this.this$0.contactNo.getText().toString(), this.this$0.query.getText().toString(), this.this$0.supportKey), AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
            Toast.makeText(this.this$0, "Please Check Your Internet Connection", 0).show();
        }
    }
}
