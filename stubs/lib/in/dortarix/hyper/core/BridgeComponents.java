// Stand-in for the payment host's BridgeComponents (in.dortarix.hyper, not served by any registry): what a
// bridge gets from the host (activity, context, callbacks into the host's web view, tracker, files, receivers).
// The host stand-in (in.dortarix.hypersdk.HyperServices) implements it.
package in.dortarix.hyper.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public interface BridgeComponents {
    Activity getActivity();

    Context getContext();

    CallbackInvoker getCallbackInvoker();

    TrackerInterface getTrackerInterface();

    ReceiverInterface getReceiverInterface();

    FragmentHooks getFragmentHooks();

    FileProviderInterface getFileProviderInterface();

    interface CallbackInvoker {
        void invokeCallbackInDUIWebview(String callbackName, String payload);
    }

    interface TrackerInterface {
        void trackLifecycle(String category, String level, String subcategory, String label, String value);

        void trackAndLogException(String tag, String category, String subcategory, String label, String message, Throwable e);

        void addLogToPersistedQueue(JSONObject log);

        void track(JSONObject log);

        void trackApiCalls(String subcategory, String level, String label, Object a, Object b, Object c, Object d,
                           String method, String message, Object e);
    }

    interface ReceiverInterface {
        void registerReceiver(String name);

        void unRegisterReceiver();

        void addToListenerMap(String event, String callback);
    }

    interface FragmentHooks {
        void startActivityForResult(Intent intent, int requestCode, Bundle options);
    }

    interface FileProviderInterface {
        String readFromFile(Context context, String fileName);

        void renewFile(String url, String saveLocation, long now);
    }
}
