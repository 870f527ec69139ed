/*
 * Exposes payment-provider calls to a WebView's JavaScript: charging through AmazonPayManager,
 * checking that the provider SDK and its key asset are present, and starting account linking.
 * Results reach the page only through the callback invoker, using callback names the page passes
 * in. A charge registers a result receiver and maps its callback before handing off to the SDK,
 * and both of its failure paths unregister it again, as does terminate. Linking keeps its callback
 * in a field so that a later duiAmazonLinkStatus call reaches the same JavaScript handler.
 */
package in.dortarix.hyperapay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import com.amazon.apay.hardened.external.AmazonPayManager;
import com.amazon.apay.hardened.external.model.APayRequestContext;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import in.dortarix.hyper.bridge.HyperBridge;
import in.dortarix.hyper.core.BridgeComponents;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

@Instrumented
public class APayBridge extends HyperBridge {
    private static final String LOG_TAG = "APayBridge";
    /**
     * Callback name from the latest linkAmazonPay call; each call overwrites it, and link failures
     * and duiAmazonLinkStatus report to it, so a status sent before any link call goes to the
     * initial empty name.
     */
    private String amazonLinkCallback = "";

    public APayBridge(BridgeComponents bridgeComponents) {
        super(bridgeComponents);
    }

    /**
     * Does nothing, so the stored link callback survives a reset.
     */
    @Override
    public void reset() {
    }

    @Override
    public void terminate() {
        // Drops the receiver that a pending charge may have registered.
        bridgeComponents.getReceiverInterface().unRegisterReceiver();
    }

    /**
     * Registers the receiver and binds callback under amazonpay-result-cb first, so the outcome
     * delivered later through CompletionActivity can reach the page. The success and cancel
     * intents both open CompletionActivity and differ only by their action extra, COMPLETION or
     * CANCEL.
     */
    @JavascriptInterface
    public void amazonPayProcessCharge(String url, String sellerId, String callback) {
        try {
            bridgeComponents.getReceiverInterface().registerReceiver("amazonpay-result");
            bridgeComponents.getReceiverInterface().addToListenerMap("amazonpay-result-cb", callback);
            Intent successIntent = new Intent(bridgeComponents.getActivity(), CompletionActivity.class);
            successIntent.putExtra("action", "COMPLETION");
            Intent cancelIntent = new Intent(bridgeComponents.getActivity(), CompletionActivity.class);
            cancelIntent.putExtra("action", "CANCEL");
            int flags = 0;
            // From API 31 (S) a PendingIntent must declare its mutability; FLAG_MUTABLE lets
            // extras be added when it is sent, while below S the flags stay 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                flags = PendingIntent.FLAG_MUTABLE;
            Activity activity = bridgeComponents.getActivity();
            // No charge can start without an activity, so the receiver registered above is removed
            // and the page gets an empty JSON object instead of a result.
            if (activity == null) {
                bridgeComponents.getReceiverInterface().unRegisterReceiver();
                bridgeComponents.getCallbackInvoker().invokeCallbackInDUIWebview(callback, "{}");
                return;
            }
            PendingIntent pendingSuccessIntent = PendingIntent.getActivity(bridgeComponents.getContext(), 0, successIntent, flags);
            // Its own request code: with 0 the system would hand back the completion intent (equal Intents).
            PendingIntent pendingCancelIntent = PendingIntent.getActivity(bridgeComponents.getContext(), 1, cancelIntent, flags);
            CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder().setToolbarColor(Color.BLACK).build();
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setDefaultColorSchemeParams(params).build();
            JSONObject trackIdForInitiateServe = new JSONObject();
            trackIdForInitiateServe.put("method", "amazonPayProcessCharge");
            trackIdForInitiateServe.put("url", url);
            trackIdForInitiateServe.put("seller_id", sellerId);
            this.bridgeComponents.getTrackerInterface().trackLifecycle("hypersdk", "info", "third_party_sdk", "amazon_utils", JSONObjectInstrumentation.toString(trackIdForInitiateServe));
            APayRequestContext apayRequestContext = APayRequestContext.create(activity, sellerId, pendingSuccessIntent, pendingCancelIntent, customTabsIntent);
            AmazonPayManager.charge(apayRequestContext, url);
        } catch (Exception e) {
            // Any failure, including one thrown by the charge call itself, unregisters the
            // receiver and answers with a fixed set of five keys, each holding an empty string.
            bridgeComponents.getTrackerInterface().trackAndLogException(LOG_TAG, "api_call", "external_sdk", "amazon_utils", "Process Charge Exception", e);
            bridgeComponents.getReceiverInterface().unRegisterReceiver();
            try {
                JSONObject result = new JSONObject();
                result.put("signature", "");
                result.put("status", "");
                result.put("transactionId", "");
                result.put("verificationOperationName", "");
                result.put("verificationParameters", "");
                bridgeComponents.getCallbackInvoker().invokeCallbackInDUIWebview(callback, JSONObjectInstrumentation.toString(result));
            } catch (Exception ex) {
                bridgeComponents.getTrackerInterface().trackAndLogException(LOG_TAG, "api_call", "external_sdk", "amazon_utils", "JSON Exception", ex);
            }
        }
    }

    @JavascriptInterface
    public boolean checkAmazonApiKey() {
        try {
            boolean hasApiKey;
            // Lists only the root of the assets folder, so a key file in a subfolder is not found;
            // an IOException counts as no key.
            String[] assets = bridgeComponents.getContext().getResources().getAssets().list("");
            hasApiKey = Arrays.asList(assets).contains("api_key.txt");
            return hasApiKey;
        } catch (IOException e) {
            bridgeComponents.getTrackerInterface().trackAndLogException(LOG_TAG, "api_call", "external_sdk", "amazon_utils", "Check Api Key Exception", e);
            return false;
        }
    }

    @JavascriptInterface
    public boolean checkAmazonSdk() {
        boolean foundSDK = false;

        // The SDK counts as present only on API 22 or newer, with api_key.txt in the assets root,
        // and when this auth class loads; the key check runs first, so a missing key skips the
        // class lookup.
        if (Build.VERSION.SDK_INT >= 22 && checkAmazonApiKey()) {
            try {
                Class.forName("com.amazon.identity.auth.device.AuthError");
                foundSDK = true;
            } catch (Exception e) {
                foundSDK = false;
            }
        }

        return foundSDK;
    }

    @JavascriptInterface
    public void checkAmazonSdk(String callback) {
        // Callback form for JavaScript, which sends the result as the string "true" or "false".
        bridgeComponents.getCallbackInvoker().invokeCallbackInDUIWebview(callback, String.valueOf(checkAmazonSdk()));
    }

    /**
     * Replies on two callbacks: id gets the code verifier, or an error text when there is no
     * activity, while callback gets the exception text on failure and any later status through
     * duiAmazonLinkStatus.
     */
    @JavascriptInterface
    public void linkAmazonPay(String sellerId, String callback, String id) {
        // Stored before the activity check, so even a call that returns early replaces the earlier
        // callback.
        amazonLinkCallback = callback;
        String codeVerifier = APayUtils.getCodeVerifier();
        CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder().setToolbarColor(Color.BLACK).build();
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setDefaultColorSchemeParams(params).build();
        Activity activity = bridgeComponents.getActivity();

        if (activity == null){
            bridgeComponents.getCallbackInvoker().invokeCallbackInDUIWebview(id, "Activity Context is null");
            return;
        }

        try {
            JSONObject trackIdForInitiateServe = new JSONObject();
            trackIdForInitiateServe.put("method", "linkAmazonPay");
            trackIdForInitiateServe.put("seller_id", sellerId);
            this.bridgeComponents.getTrackerInterface().trackLifecycle("hypersdk", "info", "third_party_sdk", "amazon_utils", JSONObjectInstrumentation.toString(trackIdForInitiateServe));
            APayRequestContext apayRequestContext = APayRequestContext.create(activity, sellerId, customTabsIntent);
            Intent intent = AmazonPayManager.getAuthorizationIntent(apayRequestContext, APayUtils.generateCodeChallenge(codeVerifier));
            // Request code 111 tags this authorization result; the verifier goes to id only after
            // the launch succeeds, so the page receives the verifier whose challenge went into the
            // intent.
            bridgeComponents.getFragmentHooks().startActivityForResult(intent, 111, null);
            bridgeComponents.getCallbackInvoker().invokeCallbackInDUIWebview(id, codeVerifier);
        } catch (Exception e) {
            bridgeComponents.getTrackerInterface().trackAndLogException(LOG_TAG, "api_call", "external_sdk", "amazon_utils", "Error linking amazon pay", e);
            // Failures go to the stored link callback rather than to id, so id gets no reply in
            // this case.
            bridgeComponents.getCallbackInvoker().invokeCallbackInDUIWebview(amazonLinkCallback, e.toString());
        }
    }

    @JavascriptInterface
    public void duiAmazonLinkStatus(String message) {
        // Relays the message unchanged to the callback saved by the latest linkAmazonPay call.
        bridgeComponents.getCallbackInvoker().invokeCallbackInDUIWebview(amazonLinkCallback, message);
    }
}
