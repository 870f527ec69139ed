// Stands in for the SDK's repackaged (minified) multipart Volley request: a POST whose
// multipart/form-data body holds the form fields of f() and the file parts (j_2) of h(), with the
// headers of e(); built on the served com.android.volley.Request.
package com.tordaza.external.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class k_2 extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;
    private final String boundary = "tordaza-" + System.currentTimeMillis();

    public k_2(String url, Response.Listener<NetworkResponse> listener, final Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    /** The headers (Volley's getHeaders). */
    public HashMap e() {
        return new HashMap();
    }

    /** The form fields (Volley's getParams). */
    public Map f() {
        return null;
    }

    /** The file parts by field name. */
    public HashMap h() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return e();
    }

    @Override
    protected Map<String, String> getParams() {
        return f();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            Map<String, j_2> parts = h();
            if (parts != null) {
                for (Map.Entry<String, j_2> entry : parts.entrySet()) {
                    j_2 part = entry.getValue();
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.type + "\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    out.write(part.content);
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
