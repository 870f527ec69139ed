/*
 * Unchecked exception with only a no-argument constructor, so getMessage returns null.
 */
package in.dortarix.trident.exception;

import androidx.annotation.Keep;

@Keep
public final class SDKNotInitializedException extends RuntimeException {
}
