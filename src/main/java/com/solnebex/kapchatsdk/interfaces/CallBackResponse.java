package com.solnebex.kapchatsdk.interfaces;

/**
 * Result of KapchatHelper.initialise: "success", or the reason it failed.
 */
public interface CallBackResponse {
    void intialiseResponse(String response);
}
