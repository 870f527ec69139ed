/*
 * Lists two card networks, VISA and MASTERCARD; @Keep preserves the names under code shrinking.
 */
package in.dortarix.trident.core;

import androidx.annotation.Keep;

@Keep
public enum CardNetwork {
    VISA,
    MASTERCARD,
    ;
}
