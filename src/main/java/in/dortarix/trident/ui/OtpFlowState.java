/*
 * Names the stages of an OTP flow, from fetching through submission outcome.
 */
package in.dortarix.trident.ui;

public enum OtpFlowState {
    FETCHING,
    POPULATING,
    SUBMITTING,
    STOP_AUTO_SUBMIT,
    FETCH_FAIL,
    ENTER_OTP_MANUAL,
    SUBMIT_SUCCESS,
    SUBMIT_FAILURE,
    ENTER_OTP,
    PROCESSING;

}
