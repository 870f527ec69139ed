// Stand-in for the payment host's MerchantViewType (in.dortarix.hypersdk, not served by any registry).
package in.dortarix.hypersdk.core;

public enum MerchantViewType {
    HEADER,
    FOOTER,
    HEADER_ATTACHED,
    FOOTER_ATTACHED
}
