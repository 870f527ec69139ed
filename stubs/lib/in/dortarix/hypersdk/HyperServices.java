// Stand-in for the payment host (in.dortarix.hypersdk, not served by any registry). The real host loads a
// script bundle in a web view and that script calls the bridges (TridentBridge, APayBridge) through
// @JavascriptInterface. This stand-in runs no script: it builds the bridges by reflection as the host does,
// is their BridgeComponents, and for a card payment calls them in the host's order (initializeTrident,
// registerForTridentLoaderEvents, getAuthenticationParameters, the 3-D Secure server, doChallenge).
// For the app it shows a plain payment page (the merchant's view and one pay button) that reports a payment
// attempt, finishes the payment when the app resumes it (loading the order's return_url with the result, as a
// payment page ends), and a payment-management page with no saved methods; back closes either page.
// A billing service: every payment it reports is unpaid ("status":"pending") unless test code sets paid.
package in.dortarix.hypersdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.dortarix.hyper.bridge.HyperBridge;
import in.dortarix.hyper.core.BridgeComponents;
import in.dortarix.hypersdk.core.MerchantViewType;
import in.dortarix.hypersdk.data.DortarixResponseHandler;
import in.dortarix.hypersdk.ui.HyperPaymentsCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HyperServices implements BridgeComponents {
    /** The bridges the host builds, by class name. */
    public static final String[] BRIDGES = {"in.dortarix.hypertrident.TridentBridge", "in.dortarix.hyperapay.APayBridge"};

    /** Only test code sets this (same package, under src/test). */
    static boolean paid = false;

    private Activity activity;
    /** The page shown (payment page or payment management), or null. */
    private ViewGroup page;
    private JSONObject pagePayload;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final Map<String, HyperBridge> bridges = new LinkedHashMap<>();
    private final Map<String, String> listeners = new LinkedHashMap<>();
    /** Every event the SDK tracked through the host, in order. */
    public final List<JSONObject> tracked = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Every callback a bridge invoked, in order: "name payload". */
    public final List<String> callbackLog = new ArrayList<>();
    private final Map<String, Callback> pending = new LinkedHashMap<>();
    private HyperPaymentsCallback callback;
    private JSONObject initiatePayload;
    private BroadcastReceiver receiver;

    public interface Callback {
        void onResult(String payload);
    }

    public HyperServices(Activity activity) {
        this.activity = activity;
    }

    public boolean isInitialised() {
        return !bridges.isEmpty();
    }

    public void initiate(JSONObject payload, HyperPaymentsCallback callback) {
        this.callback = callback;
        this.initiatePayload = payload;
        for (String name : BRIDGES) {
            try {
                bridges.put(name, (HyperBridge) Class.forName(name).getConstructor(BridgeComponents.class).newInstance(this));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Bridge not found: " + name, e);
            }
        }
        event("initiate_result", new JSONObject());
    }

    @SuppressWarnings("unchecked")
    public <T extends HyperBridge> T bridge(String className) {
        return (T) bridges.get(className);
    }

    /** Calls a bridge method the way the script would, with its callback name; onResult gets the payload. */
    public String expect(String callbackName, Callback onResult) {
        pending.put(callbackName, onResult);
        return callbackName;
    }

    /**
     * A card payment: {"action":"cardTxn","cardNetwork":"VISA","threeDSServerUrl":..., "tridentConfig":{...}}.
     * Ends with a "process_result" event.
     */
    public void process(JSONObject payload) {
        JSONObject request = payload.optJSONObject("payload");
        if (request != null) {
            processAppRequest(request);
            return;
        }
        String action = payload.optString("action");
        if (!"cardTxn".equals(action)) {
            processResult(payload.optString("orderId"), "backpressed");
            return;
        }
        in.dortarix.hypertrident.TridentBridge trident = bridge(BRIDGES[0]);
        String orderId = payload.optString("orderId");
        trident.initializeTrident(payload.optJSONObject("tridentConfig") == null ? "{}"
                : payload.optJSONObject("tridentConfig").toString(), expect("trident_init", init -> {
            if (!init.contains("true")) {
                processResult(orderId, "authentication_failed");
                return;
            }
            trident.getAuthenticationParameters(payload.optString("cardNetwork"), "2.2.0",
                    expect("trident_auth", auth -> io.execute(() -> {
                        try {
                            JSONObject ares = new JSONObject(post(payload.getString("threeDSServerUrl"), auth));
                            main.post(() -> {
                                trident.registerForTridentLoaderEvents(expect("trident_loader", v -> { }));
                                trident.doChallenge(ares.optString("acsSignedContent"), ares.optString("acsReferenceNumber"),
                                        ares.optString("acsTransID"), ares.optString("threeDSServerTransID"), "01",
                                        expect("trident_challenge", result -> processResult(orderId,
                                                result.contains("\"isAuthNCompleted\":true") ? "authorized" : "authentication_failed")));
                            });
                        } catch (Exception e) {
                            main.post(() -> processResult(orderId, "authentication_failed"));
                        }
                    })));
        }));
    }

    /** A request of the app ({"requestId", "service", "payload": {...}}), in the activity's container. */
    public void process(Activity activity, ViewGroup container, JSONObject request) {
        this.activity = activity;
        this.page = container;
        process(request);
    }

    private void processAppRequest(JSONObject request) {
        String action = request.optString("action");
        if ("resumePayment".equals(action)) {
            finishPayment(request.optString("txnReference"));
            return;
        }
        if (page == null) return;
        pagePayload = request;
        page.removeAllViews();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        if ("paymentPage".equals(action)) {
            View merchantView = callback == null ? null : callback.getMerchantView(page, MerchantViewType.HEADER);
            if (merchantView != null) column.addView(merchantView);
            Button pay = new Button(activity);
            pay.setText("Pay");
            pay.setOnClickListener(v -> {
                try {
                    JSONObject attempt = new JSONObject().put("payment_method", "CARD").put("payment_method_type", "CARD")
                            .put("txnReference", java.util.UUID.randomUUID().toString());
                    event("paymentAttempt", new JSONObject().put("payload", attempt));
                } catch (Exception ignored) {
                }
            });
            column.addView(pay);
        } else {
            TextView none = new TextView(activity);
            none.setText("No saved payment methods");
            column.addView(none);
        }
        page.addView(column);
        event("hide_loader", new JSONObject());
    }

    /** Ends the payment page's payment: the order's return_url gets the result, then process_result. */
    private void finishPayment(String txnReference) {
        JSONObject order;
        try {
            order = new JSONObject(pagePayload == null ? "{}" : pagePayload.optString("orderDetails", "{}"));
        } catch (Exception e) {
            order = new JSONObject();
        }
        String orderId = order.optString("order_id");
        String returnUrl = order.optString("return_url");
        io.execute(() -> {
            try {
                if (!returnUrl.isEmpty()) {
                    HttpURLConnection c = (HttpURLConnection) new URL(returnUrl + "?order_id=" + orderId + "&txn_reference="
                            + txnReference + "&status=" + (paid ? "CHARGED" : "PENDING_VBV")).openConnection();
                    c.getResponseCode();
                }
            } catch (Exception ignored) {
            }
            main.post(() -> {
                if (page != null) page.removeAllViews();
                page = null;
                processResult(orderId, "authorized");
            });
        });
    }

    private void processResult(String orderId, String authStatus) {
        processResult(orderId, authStatus, paid ? "charged" : "pending");
    }

    private void processResult(String orderId, String authStatus, String status) {
        try {
            JSONObject result = new JSONObject();
            result.put("orderId", orderId);
            result.put("authentication", authStatus);
            result.put("status", status);
            result.put("payload", new JSONObject().put("orderId", orderId).put("status", status));
            event("process_result", result);
        } catch (Exception ignored) {
        }
    }

    private void event(String name, JSONObject payload) {
        try {
            payload.put("event", name);
        } catch (Exception ignored) {
        }
        if (callback != null) {
            callback.onEvent(payload, (DortarixResponseHandler) response -> { });
        }
    }

    /** Back on a page of the SDK closes it and reports "backpressed"; otherwise the app handles back. */
    public boolean onBackPressed() {
        if (page == null) return false;
        page.removeAllViews();
        page = null;
        processResult(pagePayload == null ? "" : pagePayload.optString("orderId"), "", "backpressed");
        return true;
    }

    public void terminate() {
        for (HyperBridge bridge : bridges.values()) {
            bridge.terminate();
        }
        bridges.clear();
    }

    // BridgeComponents

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public CallbackInvoker getCallbackInvoker() {
        return (name, payload) -> main.post(() -> {
            callbackLog.add(name + " " + payload);
            Callback c = pending.get(name);
            if (c != null) c.onResult(payload);
        });
    }

    @Override
    public TrackerInterface getTrackerInterface() {
        return new TrackerInterface() {
            @Override
            public void trackLifecycle(String category, String level, String subcategory, String label, String value) {
            }

            @Override
            public void trackAndLogException(String tag, String category, String subcategory, String label,
                                             String message, Throwable e) {
            }

            @Override
            public void addLogToPersistedQueue(JSONObject log) {
            }

            @Override
            public void track(JSONObject log) {
                tracked.add(log);
            }

            @Override
            public void trackApiCalls(String subcategory, String level, String label, Object a, Object b, Object c,
                                      Object d, String method, String message, Object e) {
            }
        };
    }

    @Override
    public ReceiverInterface getReceiverInterface() {
        return new ReceiverInterface() {
            @Override
            public void registerReceiver(String name) {
                unRegisterReceiver();
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        JSONObject result = new JSONObject();
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            for (String key : extras.keySet()) {
                                try {
                                    result.put(key, String.valueOf(extras.get(key)));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        String cb = listeners.get(name + "-cb");
                        if (cb != null) getCallbackInvoker().invokeCallbackInDUIWebview(cb, result.toString());
                    }
                };
                ContextCompat.registerReceiver(getContext(), receiver, new IntentFilter(name),
                        ContextCompat.RECEIVER_NOT_EXPORTED);
            }

            @Override
            public void unRegisterReceiver() {
                if (receiver != null) {
                    getContext().unregisterReceiver(receiver);
                    receiver = null;
                }
            }

            @Override
            public void addToListenerMap(String event, String callbackName) {
                listeners.put(event, callbackName);
            }
        };
    }

    @Override
    public FragmentHooks getFragmentHooks() {
        return (intent, requestCode, options) -> activity.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public FileProviderInterface getFileProviderInterface() {
        return new FileProviderInterface() {
            @Override
            public String readFromFile(Context context, String fileName) {
                File file = new File(context.getFilesDir(), fileName);
                try (InputStream in = new java.io.FileInputStream(file)) {
                    return new String(readAll(in), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return "";
                }
            }

            /** Downloads url into the app's files under saveLocation, off the main thread. */
            @Override
            public void renewFile(String url, String saveLocation, long now) {
                io.execute(() -> {
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                        if (c.getResponseCode() != 200) return;
                        File out = new File(getContext().getFilesDir(), saveLocation);
                        out.getParentFile().mkdirs();
                        try (InputStream in = c.getInputStream(); OutputStream o = new FileOutputStream(out)) {
                            o.write(readAll(in));
                        }
                    } catch (Exception ignored) {
                    }
                });
            }
        };
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
