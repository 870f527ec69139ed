/*
 * Three font weights: regular, bold and semi bold; @Keep preserves the names under shrinking.
 */
package in.dortarix.trident.customization;

import androidx.annotation.Keep;

@Keep
public enum FontStyle {
    REGULAR,
    BOLD,
    SEMI_BOLD,
    ;
}
