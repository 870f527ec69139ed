/*
 * Thin subclass of the CircleImageView library view: each constructor passes straight to it, and
 * the two setters forward the outer border colour and width to its own border setters.
 */
package com.torsalix.productmodule.util.customviews;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A round image with an outer border, such as a cosmetic shade swatch.
 */
public class ImageViewCircular extends CircleImageView {

    public ImageViewCircular(Context context) {
        super(context);
    }

    public ImageViewCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCircular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOuterBorderColor(int color) {
        setBorderColor(color);
    }

    /**
     * The width goes to setBorderWidth unchanged, in pixels; nothing here converts from dp.
     */
    public void setOuterBorderWidth(int width) {
        setBorderWidth(width);
    }
}
