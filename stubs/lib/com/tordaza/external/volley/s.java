// Stands in for the SDK's repackaged (minified) copy of Volley's Response.ErrorListener.
package com.tordaza.external.volley;

public interface s {
    void a(x error);
}
