/*
 * Returns the session's config from the host fragment on each invocation.
 */
package `in`.dortarix.trident.ui

internal class SdkConfigLambda(private val host: OtpFragment) : () -> Any? {
    override fun invoke(): Any? {
        return host.sessionData().config
    }
}
