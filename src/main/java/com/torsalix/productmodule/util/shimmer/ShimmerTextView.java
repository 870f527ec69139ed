/*
 * Text view that shows a pulsing grey rectangle while it has no text, drawn by a
 * ShimmerController. The controller's drawing is inset by the compound padding and scaled by width
 * and height weights read from XML. Setting text stops the pulse. resetLoader clears the text and
 * starts it again, and a size change restarts it only while the text is empty, because the
 * controller checks valueSet first.
 */
package com.torsalix.productmodule.util.shimmer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.productmodule.R;

public class ShimmerTextView extends AppCompatTextView implements ShimmerView {

    private ShimmerController shimmerController;

    /**
     * Initialize over riding constructors
     */
    public ShimmerTextView(Context context) {
        super(context);
        init(null);
    }

    public ShimmerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShimmerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Init with XML attributes
     */
    private void init(@Nullable AttributeSet attrs) {
        // The controller's constructor calls setRectColor, which reads getTypeface. The superclass
        // constructor has already applied the XML typeface, so bold text gets the darker grey.
        this.shimmerController = new ShimmerController(this);
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.shimmer_view,
                0, 0);
        // The controller clamps both weights to 0–1. A height weight of 0.5 on a 40 px canvas
        // leaves 10 px empty above and below the rectangle.
        shimmerController.setWidthWeight(
                a.getFloat(R.styleable.shimmer_view_width_weight, 1.0f));
        shimmerController.setHeightWeight(
                a.getFloat(R.styleable.shimmer_view_height_weight, 1.0f));
        shimmerController.setUseGradient(a.getBoolean(R.styleable.shimmer_view_use_gradient, false));
        a.recycle();
    }

    /**
     * Draws the view
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shimmerController.onDraw(canvas, this.getCompoundPaddingLeft(), this.getCompoundPaddingTop(),
                this.getCompoundPaddingRight(), this.getCompoundPaddingBottom());
    }

    /**
     * Init the animation setting the new view size
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shimmerController.onSizeChanged();
    }

    /**
     * Return to instantiation state
     */
    public void resetLoader() {
        // super.setText(null) still goes through the overridden setText(CharSequence, BufferType),
        // so stopLoading runs first. startLoading then restarts the pulse, because valueSet is now
        // false.
        if (!TextUtils.isEmpty(getText())) {
            super.setText(null);
            LoggerBB2.d("inside", "set inside conditions is shimmer item loading shimmer ");
            shimmerController.startLoading();
        }
    }

    /**
     * Define the view rect color
     */
    @Override
    public void setRectColor(Paint rectPaint) {
        // Bold typefaces get the darker grey so the placeholder matches heavier text.
        Typeface typeface = getTypeface();
        if (typeface != null && typeface.getStyle() == Typeface.BOLD) {
            rectPaint.setColor(ShimmerConstant.COLOR_DARKER_GREY);
        } else {
            rectPaint.setColor(ShimmerConstant.COLOR_DEFAULT_GREY);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // TextView's constructor calls setText before init has created the controller, so the
        // controller can still be null here.
        if (shimmerController != null)
        shimmerController.stopLoading();
    }

    /**
     * Check if the view has a value set
     */
    @Override
    public boolean valueSet() {
        // ShimmerController uses this to decide whether a size change or reset may restart the
        // pulse.
        return !TextUtils.isEmpty(getText());
    }

}
