// Stands in for the SDK's repackaged (minified) copy of Volley's StringRequest: a POST that sends the
// form fields of f(); hands on to the served com.android.volley.toolbox.StringRequest.
package com.tordaza.external.volley.toolbox;

import com.android.volley.toolbox.StringRequest;
import com.tordaza.external.volley.s;
import com.tordaza.external.volley.t;
import com.tordaza.external.volley.x;

import java.util.Map;

public class i_2 extends StringRequest {
    public i_2(final s errorListener, final t listener, String url) {
        super(Method.POST, url, response -> listener.a(response), error -> errorListener.a(new x(error)));
    }

    /** The form fields (Volley's getParams). */
    public Map f() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return f();
    }
}
