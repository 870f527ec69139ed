// Stand-in for the payment host's DortarixResponseHandler (in.dortarix.hypersdk, not served by any registry):
// handed to the app with an event; the app answers the host through it.
package in.dortarix.hypersdk.data;

import org.json.JSONObject;

public interface DortarixResponseHandler {
    void onResponse(JSONObject response);
}
