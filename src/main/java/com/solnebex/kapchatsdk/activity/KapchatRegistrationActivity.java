/*
 * Collects four fields, checks them on the device and, on a valid submit while online, starts a
 * background task. The task posts the fields as JSON to the service's register endpoint, connects
 * with the login the service returns and opens the conversation screen. The support key from the
 * intent goes both into the request body and into a static field of KapchatHelper. The task's
 * result is a string: whatever connect returns, or an exception message. The main thread decides
 * between opening the chat and showing a toast by that string alone.
 */
package com.solnebex.kapchatsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.solnebex.kapchatsdk.KapchatHelper;
import com.solnebex.kapchatsdk.KapchatLoginResponse;
import com.solnebex.kapchatsdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A guest's start of chat: name, email, contact number and query are registered with the chat
 * service (for the support key in the intent extra "supportKey"), then the conversation opens.
 */
@Instrumented
public class KapchatRegistrationActivity extends AppCompatActivity {

    public EditText name, email, contactNo, query;
    public String supportKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.KapchatTheme_Base_Activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kapchat_registration);
        supportKey = getIntent().getStringExtra("supportKey");
        name = findViewById(R.id.kapchatname);
        email = findViewById(R.id.kapchatemail);
        contactNo = findViewById(R.id.kapchatcontact);
        query = findViewById(R.id.kapchatquery);
        findViewById(R.id.kapchatsubmit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Invalid input stops here without any message from this listener.
                boolean valid = valid();
                if (valid) {
                    // Registration runs on a background thread only when online; otherwise only a short
                    // toast is shown.
                    if (KapchatHelper.isOnline(KapchatRegistrationActivity.this)) {
                        AsyncTaskInstrumentation.executeOnExecutor(new KapchatRegister(KapchatRegistrationActivity.this, name.getText().toString(), email.getText().toString(), contactNo.getText().toString(), query.getText().toString(), supportKey), AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        return;
                    }
                    Toast.makeText(KapchatRegistrationActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Marks each empty or malformed field with an error; true when none is.
     */
    public boolean valid() {
        // Every check runs even after one has failed, so all bad fields show their error at once.
        boolean valid = true;
        if (name.getText().toString().trim().length() == 0) {
            name.setError("Please enter your name");
            valid = false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            email.setError("Please enter a valid email");
            valid = false;
        }
        // The number must be exactly ten digits after trimming. "98765 43210" fails on the space,
        // and "+919876543210" fails on the plus sign.
        if (!contactNo.getText().toString().trim().matches("[0-9]{10}")) {
            contactNo.setError("Please enter a valid contact number");
            valid = false;
        }
        if (query.getText().toString().trim().length() == 0) {
            query.setError("Please enter your query");
            valid = false;
        }
        return valid;
    }

    /**
     * Registers the guest, connects with the chat account the service returns and opens the
     * conversation; a failure is shown in a toast.
     */
    public class KapchatRegister extends AsyncTask<Void, Void, String> {
        public Activity activity;
        /**
         * The map keys become the JSON property names of the register request body.
         */
        public Map<String, String> details = new HashMap<>();

        public KapchatRegister(Activity activity, String name, String email, String contactNo, String query, String supportKey) {
            this.activity = activity;
            details.put("name", name);
            details.put("email", email);
            details.put("contactNo", contactNo);
            details.put("query", query);
            details.put("supportKey", supportKey);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // This is set before the request is made, so it stays set even when registration
                // fails.
                KapchatHelper.supportmessagekey = details.get("supportKey");
                // The request body is the details map as UTF-8 JSON. The response bytes are
                // decoded as UTF-8 and parsed into a login response, and connect then uses that
                // response.
                KapchatLoginResponse login = new Gson().fromJson(new String(KapchatHelper.request(activity, "POST", "kapchat/register", new Gson().toJson(details).getBytes("UTF-8")), "UTF-8"), KapchatLoginResponse.class);
                return KapchatHelper.connect(activity, login, "true");
            } catch (Exception e) {
                e.printStackTrace();
                // Prefixing with "" turns a null exception message into the text "null" rather
                // than null.
                return "" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Only the word success, in any letter case, opens the chat. The form is finished, so
            // Back does not return to it. Any other string is shown in the toast.
            if (response.equalsIgnoreCase("success")) {
                activity.startActivity(new Intent(activity, KapchatScreenActivity.class));
                activity.finish();
            } else {
                Toast.makeText(activity, "Registration failed: " + response, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
