package com.torsalix.productmodule.util.shimmer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.torsalix.productmodule.R;

public class ShimmerImageView extends AppCompatImageView implements ShimmerView {

    private ShimmerController shimmerController;

    /**
     * Created on first use, so it exists even when an overridden setter runs before the
     * constructor body.
     */
    private ShimmerController getController() {
        if (this.shimmerController == null) {
            this.shimmerController = new ShimmerController(this);
        }
        return this.shimmerController;
    }

    private void init(@Nullable AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.shimmer_view,
                0, 0);
        getController().setUseGradient(a.getBoolean(R.styleable.shimmer_view_use_gradient,
                ShimmerConstant.USE_GRADIENT_DEFAULT));
        a.recycle();
    }

    /**
     * On draw.
     *
     * @param  canvas the canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getController().onDraw(canvas);
    }

    /**
     * On size changed.
     *
     * @param  w    the w
     * @param  h    the h
     * @param  oldw the oldw
     * @param  oldh the oldh
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getController().onSizeChanged();
    }

    /**
     * Reset loader.
     */
    public void resetLoader() {
        // super.setImageDrawable skips this class's stopLoading. Clearing first makes valueSet()
        // false, which startLoading needs to proceed.
        if (getDrawable() != null) {
            super.setImageDrawable(null);
            getController().startLoading();
        }
    }

    /**
     * Sets image bitmap.
     *
     * @param  bm the bm
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Every way of setting an image fades the shimmer out.
        super.setImageBitmap(bm);
        getController().stopLoading();
    }

    /**
     * Sets image drawable.
     *
     * @param  drawable the drawable
     */
    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        getController().stopLoading();
    }

    /**
     * Sets image icon.
     *
     * @param  icon the icon
     */
    @Override
    public void setImageIcon(@Nullable Icon icon) {
        super.setImageIcon(icon);
        getController().stopLoading();
    }

    /**
     * Sets image resource.
     *
     * @param  resId the res id
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getController().stopLoading();
    }

    public ShimmerImageView(Context context) {
        super(context);
        init(null);
    }

    public ShimmerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShimmerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Sets rect color.
     *
     * @param  rectPaint the rect paint
     */
    @Override
    public void setRectColor(Paint rectPaint) {
        // Called from the controller's init, so on construction and on every startLoading.
        rectPaint.setColor(ShimmerConstant.COLOR_DEFAULT_GREY);
    }

    /**
     * Start shimmer.
     */
    public void startShimmer() {
        getController().startLoading();
    }

    /**
     * Stop loading.
     */
    public void stopLoading() {
        getController().stopLoading();
    }

    /**
     * Value set boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean valueSet() {
        // Any drawable, including a placeholder, counts as loaded and blocks startLoading.
        return getDrawable() != null;
    }

}
