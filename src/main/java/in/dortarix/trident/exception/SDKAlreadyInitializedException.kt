/*
 * Unchecked exception that only wraps a cause; it has no message-only constructor.
 */
package `in`.dortarix.trident.exception

import androidx.annotation.Keep

@Keep
class SDKAlreadyInitializedException(cause: Throwable) : RuntimeException(cause)
