// Stands in for the SDK's repackaged (minified) copy of Volley's VolleyError; wraps the error of the
// served com.android.volley library.
package com.tordaza.external.volley;

import com.android.volley.VolleyError;

public class x extends VolleyError {
    public x(VolleyError error) {
        super(error.getMessage(), error);
    }
}
