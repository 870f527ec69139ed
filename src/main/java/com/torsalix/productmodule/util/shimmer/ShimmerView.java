/*
 * Lets ShimmerController check for content, repaint the view, and colour its paint.
 */
package com.torsalix.productmodule.util.shimmer;

import android.graphics.Paint;

interface ShimmerView {

    boolean valueSet();

    void invalidate();

    void setRectColor(Paint paint);
}
