// Stand-in for the payment host's HyperPaymentsCallback (in.dortarix.hypersdk, not served by any registry).
package in.dortarix.hypersdk.ui;

import android.view.View;
import android.view.ViewGroup;

import in.dortarix.hypersdk.core.MerchantViewType;
import in.dortarix.hypersdk.data.DortarixResponseHandler;

import org.json.JSONObject;

public interface HyperPaymentsCallback {
    void onEvent(JSONObject event, DortarixResponseHandler handler);

    View getMerchantView(ViewGroup parent, MerchantViewType viewType);
}
