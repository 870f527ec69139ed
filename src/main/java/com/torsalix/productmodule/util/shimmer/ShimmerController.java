package com.torsalix.productmodule.util.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Pulses a grey bar over its view until a value is set, then fades it out.
 */
class ShimmerController {

  private static final int MAX_COLOR_CONSTANT_VALUE = 200;
  private Paint rectPaint;
  private ValueAnimator valueAnimator;
  private ShimmerView shimmerView;
  private float progress;
  private float widthWeight = ShimmerConstant.MAX_WEIGHT;
  private float heightWeight = ShimmerConstant.MAX_WEIGHT;
  private boolean useGradient = ShimmerConstant.USE_GRADIENT_DEFAULT;
  private LinearGradient linearGradient;
  private static final int ANIMATION_CYCLE_DURATION = 750;

  public ShimmerController(ShimmerView shimmerView) {
    this.shimmerView = shimmerView;
    init();
    // The pulse never ends by itself: it is paused while the view is off the window, so the
    // animation loop no longer holds the animator (and through it the view), and resumed when the
    // view is back.
    ((View) shimmerView).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        valueAnimator.resume();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        valueAnimator.pause();
      }
    });
  }

  /**
   * Initialize.
   */
  private void init() {
    rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    shimmerView.setRectColor(rectPaint);
    // Runs 0.5 to 1 and back forever, 750 ms per leg; with alpha = progress * 200 the bar pulses
    // between 100 and 200.
    setValueAnimator(0.5f, 1f, ValueAnimator.INFINITE);
  }

  /**
   * Prepare gradient.
   *
   * @param  width the width
   */
  private void prepareGradient(float width) {
    // The gradient is cached with the width baked in; onSizeChanged clears it so it is rebuilt at
    // the new width. It keeps the paint colour current when it is built.
    if (this.linearGradient == null) {
      this.linearGradient = new LinearGradient(0, 0, width, 0, rectPaint.getColor(),
          ShimmerConstant.COLOR_DEFAULT_GRADIENT, Shader.TileMode.MIRROR);
    }
    rectPaint.setShader(this.linearGradient);
  }

  /**
   * Sets value animator.
   *
   * @param  start  the start
   * @param  end    the end
   * @param  repeat the repeat
   */
  private void setValueAnimator(float start, float end, int repeat) {
    valueAnimator = ValueAnimator.ofFloat(start, end);
    valueAnimator.setRepeatCount(repeat);
    valueAnimator.setDuration(ANIMATION_CYCLE_DURATION);
    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
    valueAnimator.setInterpolator(new LinearInterpolator());
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        shimmerView.invalidate();
      }
    });
  }

  /**
   * On draw.
   *
   * @param  canvas the canvas
   */
  public void onDraw(Canvas canvas) {
    onDraw(canvas, 0, 0, 0, 0);
  }

  /**
   * On size changed.
   */
  public void onSizeChanged() {
    // The cached gradient holds the old width, so it is dropped before restarting.
    this.linearGradient = null;
    startLoading();
  }

  /**
   * Start loading.
   */
  public void startLoading() {
    // Does nothing once the view has a value. init() runs again so a new paint picks up the
    // current rect colour, for example after a typeface change.
    if (valueAnimator != null && !shimmerView.valueSet()) {
      valueAnimator.cancel();
      init();
      valueAnimator.start();
    }
  }

  /**
   * Stop loading.
   */
  public void stopLoading() {
    valueAnimator.cancel();
    // Fades once from the current progress to 0 (repeat 0, 750 ms), so the bar disappears without
    // a jump.
    setValueAnimator(progress, 0f, 0);
    valueAnimator.start();
  }

  /**
   * On draw.
   *
   * @param  canvas        the canvas
   * @param  leftPadding   the left padding
   * @param  topPadding    the top padding
   * @param  rightPadding  the right padding
   * @param  bottomPadding the bottom padding
   */
  public void onDraw(Canvas canvas, float leftPadding, float topPadding, float rightPadding,
      float bottomPadding) {
    // The bar is centred vertically. A 40 px canvas with heightWeight 0.5 leaves 10 px above and
    // below.
    float spaceHeightEachSide = (canvas.getHeight() * (1 - heightWeight)) / 2;
    rectPaint.setAlpha((int) (progress * MAX_COLOR_CONSTANT_VALUE));
    if (useGradient) {
      prepareGradient(canvas.getWidth() * widthWeight);
    }
    // Width grows from the left edge only; widthWeight 0.6 on 200 px ends at 120 px, minus right
    // padding.
    canvas.drawRect(0 + leftPadding, spaceHeightEachSide + topPadding,
        canvas.getWidth() * widthWeight - rightPadding,
        canvas.getHeight() - spaceHeightEachSide - bottomPadding, rectPaint);
  }

  /**
   * Validate weight float.
   *
   * @param  value the value
   * @return       the float
   */
  private float validateWeight(float value) {
    // Clamps to [MIN_WEIGHT, MAX_WEIGHT]: 1.4 becomes 1 and -0.2 becomes 0.
    value = value > ShimmerConstant.MAX_WEIGHT ? ShimmerConstant.MAX_WEIGHT
        : value;
    value = value < ShimmerConstant.MIN_WEIGHT ? ShimmerConstant.MIN_WEIGHT
        : value;
    return value;
  }

  /**
   * Sets the height weight.
   *
   * @param heightWeight the new height weight
   */
  public void setHeightWeight(float heightWeight) {
    this.heightWeight = validateWeight(heightWeight);
  }

  /**
   * Sets the use gradient.
   *
   * @param  useGradient the new use gradient
   */
  public void setUseGradient(boolean useGradient) {
    this.useGradient = useGradient;
  }

  /**
   * Sets the width weight.
   *
   * @param widthWeight the new width weight
   */
  public void setWidthWeight(float widthWeight) {
    this.widthWeight = validateWeight(widthWeight);
  }

}
