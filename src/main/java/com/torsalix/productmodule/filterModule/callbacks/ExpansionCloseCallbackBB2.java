package com.torsalix.productmodule.filterModule.callbacks;

/**
 * Has a single method, so it can be supplied as a lambda.
 */
public interface ExpansionCloseCallbackBB2 {
    /**
     * Called when Filter Option Header is being closed
     */
    void onExpansionClosed();
}
