/*
 * Horizontal progress bar built from three views in the custom_progress_bar layout: a white
 * background with a rounded left end, a shadow strip and a progress strip. setProgress starts an
 * animation that grows the shadow and progress widths from zero to progress/max of the bar's
 * layout-param width over the set duration. On the last frame it notifies the registered Callback.
 * Set max, duration, drawable and shadow color before calling setProgress, because the animation
 * reads duration when it starts and reads max on every frame.
 */
package com.torsalix.productmodule.util.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.torsalix.productmodule.R;

public class CustomProgressBar extends FrameLayout {


    private float progress;
    private Drawable progressDrawable;
    private int shadowColor;
    /**
     * The progress value that fills the whole bar; setProgress values are scaled against it.
     */
    private  int max = 100;
    /**
     * Animation length in milliseconds; at the default 0 the bar jumps straight to its final
     * width.
     */
    private int duration = 0;
    private View progressView;
    private View shadowView;
    private View backgroundView;
    private Callback callback;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.custom_progress_bar, this);
        progressView = view.findViewById(R.id.progress_view);
        shadowView = view.findViewById(R.id.shadow_view);
        backgroundView = view.findViewById(R.id.background_view);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // two left corners are rounded, by 20px.
        gradientDrawable.setCornerRadii(new float[]{20f,20f,0,0,0,0,20f,20f});
        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));

        backgroundView.setBackground(gradientDrawable);
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each call starts a new animation from zero width rather than from the current width.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        animateProgress();
    }

    private void animateProgress() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Width is the animated fraction times progress/max of the bar's LayoutParams
                // width, not its measured width. Example: width 300, max 100 and progress 40 give
                // 60 at fraction 0.5 and 120 at the end.
                shadowView.getLayoutParams().width = (int) (animation.getAnimatedFraction() * progress*getLayoutParams().width/max);
                progressView.getLayoutParams().width = (int) (animation.getAnimatedFraction() * progress*getLayoutParams().width/max);
                shadowView.requestLayout();
                progressView.requestLayout();
                // The fraction reaches exactly 1 on the final frame, so the callback fires once
                // per animation. At full progress the progress background gets the background's
                // left-rounded corners, which requires that background to be a GradientDrawable.
                if(animation.getAnimatedFraction()==1&& callback!=null){
                    callback.onProgressUpdated(progress);
                    if(progress==max){
                        GradientDrawable gradientDrawable = (GradientDrawable) progressView.getBackground();
                        gradientDrawable.setCornerRadii(new float[]{20f,20f,0,0,0,0,20f,20f});
                    }
                }
            }
        });
        valueAnimator.start();
    }

    public void setProgressDrawable(Drawable progressDrawable){
        this.progressDrawable = progressDrawable;
        progressView.setBackground(progressDrawable);
    }

    public void setShadowColor(int color){
        shadowColor = color;
        addShadowGradient();
    }

    private void addShadowGradient(){
        // Builds a top-to-bottom fade of the shadow color at full alpha, then half, then a third,
        // using integer division; alpha 255 gives 255, 127 and 85.
        int[] colors = new int[]{shadowColor,
                Color.argb(Color.alpha(shadowColor)/2, Color.red(shadowColor), Color.green(shadowColor),Color.blue(shadowColor)),
                Color.argb(Color.alpha(shadowColor)/3, Color.red(shadowColor), Color.green(shadowColor),Color.blue(shadowColor))};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(20f);
        shadowView.setBackground(gradientDrawable);
    }

    public void addCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{
        void onProgressUpdated(float progress);
    }

    public void setDuration(@IntRange(from = 0) int duration){
        this.duration = duration;
    }
 public void setMax(int max){
        this.max = max;
 }
}
