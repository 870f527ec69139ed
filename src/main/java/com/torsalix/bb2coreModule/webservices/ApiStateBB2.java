/*
 * Lists the three states that ApiResponseBB2 reports for a call.
 */
package com.torsalix.bb2coreModule.webservices;

public enum ApiStateBB2 {
    PROGRESS, SUCCESS, FAILED
}
