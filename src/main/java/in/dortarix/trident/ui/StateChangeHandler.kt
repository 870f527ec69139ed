/*
 * Stores each new OTP flow state on the host and cancels pending runnables on the host's handler
 * as that state requires. States other than the three below are only recorded.
 */
package `in`.dortarix.trident.ui

internal class StateChangeHandler(private val host: OtpFragment) :
    Function1<OtpFlowState?, Unit> {
    override fun invoke(p1: OtpFlowState?) {
        host.otpFlowState = p1
        // Stopping auto-submit leaves the timeout runnable scheduled.
        if (p1 == OtpFlowState.STOP_AUTO_SUBMIT) {
            host.handler.removeCallbacks(host.autoSubmitRunnable)
        } else if (p1 == OtpFlowState.SUBMITTING) {
            // Submitting also makes any existing processing dialog non-cancellable.
            host.handler.removeCallbacks(host.timeoutRunnable)
            host.handler.removeCallbacks(host.autoSubmitRunnable)
            host.processingDialog?.setCancelable(false)
        } else if (p1 == OtpFlowState.ENTER_OTP_MANUAL) {
            host.handler.removeCallbacks(host.timeoutRunnable)
            host.handler.removeCallbacks(host.autoSubmitRunnable)
        }
    }
}
