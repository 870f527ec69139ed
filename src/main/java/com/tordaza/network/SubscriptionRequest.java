/*
 * Builds a form-encoded POST for the subscription fetch; its response string goes to the supplied
 * listener and its failure goes to SubscriptionErrorListener. getParams assembles the fields on
 * each call from the stored app session id, a freshly built and serialized device description, and
 * the package name.
 */
package com.tordaza.network;

import android.app.Application;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tordaza.utilities.DeviceInfoSerializer;
import com.tordaza.networkmodels.upload.DeviceInfoBuilder;

import java.util.HashMap;
import java.util.Map;

public final class SubscriptionRequest extends StringRequest {
    public final SessionUploader uploader;
    public final String sessionId;
    public final Application app;

    /**
     * Form parameters of the subscription request
     */
    @Override
    public final Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        // The sessionId passed to the constructor is what is sent as deviceId.
        hashMap.put("deviceId", this.sessionId);
        hashMap.put("appSessionId", this.app.getSharedPreferences("TordaZa", Context.MODE_PRIVATE).getString("appSessionID", null));
        String deviceInfo = DeviceInfoSerializer.serialize(new DeviceInfoBuilder().build(this.app));
        // The deviceInfo field is omitted when serialization yields null.
        if (deviceInfo != null) {
            hashMap.put("deviceInfo", deviceInfo);
        }
        hashMap.put("appPackage", this.app.getPackageName());
        return hashMap;
    }

    public SubscriptionRequest(SessionUploader sessionUploader, final String url, final Response.Listener<String> subscriptionSuccessListener, final SubscriptionErrorListener subscriptionErrorListener, final String sessionId, final Application app) {
        super(Method.POST, url, subscriptionSuccessListener, subscriptionErrorListener);
        this.uploader = sessionUploader;
        this.sessionId = sessionId;
        this.app = app;
    }
}
