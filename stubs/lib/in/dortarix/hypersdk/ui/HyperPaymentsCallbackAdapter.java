// Stand-in for the payment host's HyperPaymentsCallbackAdapter (in.dortarix.hypersdk, not served by any
// registry): HyperPaymentsCallback with no merchant views.
package in.dortarix.hypersdk.ui;

import android.view.View;
import android.view.ViewGroup;

import in.dortarix.hypersdk.core.MerchantViewType;

public abstract class HyperPaymentsCallbackAdapter implements HyperPaymentsCallback {
    @Override
    public View getMerchantView(ViewGroup parent, MerchantViewType viewType) {
        return null;
    }
}
