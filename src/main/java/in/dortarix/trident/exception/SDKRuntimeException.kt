/*
 * Unchecked exception built solely from a wrapped cause Throwable.
 */
package `in`.dortarix.trident.exception

import androidx.annotation.Keep

@Keep
class SDKRuntimeException(cause: Throwable) : RuntimeException(cause)
