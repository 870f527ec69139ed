// Stands in for the SDK's repackaged (minified) copy of Volley's Response.Listener.
package com.tordaza.external.volley;

public interface t {
    void a(Object response);
}
