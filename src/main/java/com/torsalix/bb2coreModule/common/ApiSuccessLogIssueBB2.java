/*
 * Reports a failed API call by wrapping a message in an exception and handing it to
 * LoggerBB2.logFirebaseException. The message joins the error code, URL, tracker id and response
 * text. The three-argument overload turns the error data into text and takes the tracker id that
 * XtracakerUtilityBB2 holds before delegating.
 */
package com.torsalix.bb2coreModule.common;

/**
 * Logs calls that the server answers with error code 3056 apart from ordinary API failures.
 */
public class ApiSuccessLogIssueBB2 {

    public static void logHttpApiFailureMessages(String url, int errorCode, Object errorData) {
        // String.valueOf turns a null errorData into the text null.
        logHttpApiFailureMessages(errorCode, url, String.valueOf(errorData), XtracakerUtilityBB2.INSTANCE.getTrackerID());
    }

    public static void logHttpApiFailureMessages(int errorCode, String url, String errorResponse, String xTrackerId) {
        LoggerBB2.logFirebaseException(new ApiSuccessIssueException("Api success issue code=" + errorCode
                + " url=" + url + " x-tracker=" + xTrackerId + " response=" + errorResponse));
    }

    static class ApiSuccessIssueException extends Exception {
        ApiSuccessIssueException(String message) {
            super(message);
        }
    }
}
