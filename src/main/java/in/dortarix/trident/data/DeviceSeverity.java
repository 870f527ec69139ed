/*
 * Three severity levels, low, medium and high, declared from lowest to highest.
 */
package in.dortarix.trident.data;

import androidx.annotation.Keep;

@Keep
public enum DeviceSeverity {
    LOW,
    MEDIUM,
    HIGH,
    ;
}
