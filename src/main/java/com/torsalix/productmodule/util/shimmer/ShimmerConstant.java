/*
 * Shared values for the shimmer placeholders: grey fills (a darker one for bold text), the light
 * end colour of the gradient, and the 0–1 range for width and height weights.
 */
package com.torsalix.productmodule.util.shimmer;

import android.graphics.Color;

class ShimmerConstant {

    public static final int COLOR_DEFAULT_GREY = Color.rgb(215, 215, 215);
    public static final int COLOR_DARKER_GREY = Color.rgb(180, 180, 180);
    public static final float MAX_WEIGHT = 1f;
    public static final float MIN_WEIGHT = 0f;
    public static final boolean USE_GRADIENT_DEFAULT = false;
    public static final int COLOR_DEFAULT_GRADIENT = Color.rgb(245, 245, 245);

}
