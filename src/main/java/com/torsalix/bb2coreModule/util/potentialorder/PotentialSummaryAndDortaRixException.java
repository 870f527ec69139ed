package com.torsalix.bb2coreModule.util.potentialorder;

import com.torsalix.bb2coreModule.webservices.model.ErrorData;

/**
 * The failure of one of the checkout's chained calls: the summary (PO_SUMMARY) or the payment
 * SDK's params (GET_SDK_PARAM), with the server's error.
 */
public class PotentialSummaryAndDortaRixException extends Exception {

    public static final int PO_SUMMARY = 1;
    public static final int GET_SDK_PARAM = 2;

    private final ErrorData errorData;
    private final int type;

    public PotentialSummaryAndDortaRixException(ErrorData errorData, int type) {
        super(errorData != null ? errorData.getErrorMsg() : null);
        this.errorData = errorData;
        this.type = type;
    }

    public ErrorData getErrorData() {
        return errorData;
    }

    public int getType() {
        return type;
    }
}
