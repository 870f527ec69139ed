// Stand-in for Easebuzz's payment kit screen (com.easebuzz.payment.kit, not served by any registry). A billing
// service: it takes no payment and answers at once, unpaid ("payment_failed"), with the payment's details as
// the kit reports them; only test code sets it paid.
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class PWECouponsActivity extends Activity {
    /** Only test code sets this (same package, under src/test). */
    static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        JSONObject response = new JSONObject();
        try {
            for (String key : new String[]{"txnid", "amount", "productinfo", "firstname", "email", "phone", "key",
                    "hash", "udf1", "udf2", "udf3"}) {
                Object value = request.getExtras() == null ? null : request.getExtras().get(key);
                response.put(key, value == null ? "" : String.valueOf(value));
            }
            response.put("easepayid", paid ? "E" + request.getStringExtra("txnid") : "");
            response.put("mode", "NA");
            response.put("status", paid ? "success" : "failure");
            response.put("PG_TYPE", "NA");
            response.put("bank_ref_num", "");
            response.put("bankcode", "");
            response.put("error", paid ? "" : "Payment not completed");
        } catch (Exception ignored) {
        }
        setResult(RESULT_OK, new Intent().putExtra("result", paid ? "payment_successfull" : "payment_failed")
                .putExtra("payment_response", response.toString()));
        finish();
    }
}
