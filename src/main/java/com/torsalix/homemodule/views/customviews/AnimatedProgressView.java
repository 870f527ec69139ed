/*
 * Shows a seek bar whose fill colour follows its value and which code can animate but the user
 * cannot drag. setProgress(int) waits half a second, then ProgressBarAnimation moves the bar from
 * its maximum down to the target. Each intermediate value passes through onProgressChanged, which
 * switches between three progress drawables. The current colour band is cached in a view tag on
 * the seek bar, so the drawable is replaced only when the band changes.
 */
package com.torsalix.homemodule.views.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torsalix.homemodule.R;

public class AnimatedProgressView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private static final int RANGE_GREEN = 1;
    private static final int RANGE_ORANGE = 2;
    private static final int RANGE_RED = 3;

    private SeekBar progressView;
    private ProgressBarAnimation mProgressBarAnimation;

    private boolean isOrangeActivated;
    private boolean isRedActivated;
    private boolean isGreenActivated;

    private Drawable orange;
    private Drawable red;
    private Drawable green;


    public AnimatedProgressView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AnimatedProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimatedProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_animated_progress, this, false);
        progressView = view.findViewById(R.id.progressView);
        // Seeds the tag with the green band. onProgressChanged casts this tag to int, so it must
        // be set before any progress change fires.
        progressView.setTag(progressView.getId(), RANGE_GREEN);
        progressView.setOnSeekBarChangeListener(this);
        progressView.setOnTouchListener(this);
        // The animation takes its per-unit step from the seek bar's maximum at this moment, so a
        // later change of maximum leaves the step unchanged.
        mProgressBarAnimation = new ProgressBarAnimation(progressView, 1000);

        orange = ContextCompat.getDrawable(context, R.drawable.progress_drawable_orange);
        red = ContextCompat.getDrawable(context, R.drawable.progress_drawable_red);
        green = ContextCompat.getDrawable(context, R.drawable.progress_drawable_green);

        addView(view);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int range = (int) seekBar.getTag(seekBar.getId());
        // Bands are: above 15 green, 6 to 15 orange, 0 to 5 red. For example, progress 10 fails
        // the first test and selects orange.
        if (progress > 15) {
            if(range != RANGE_GREEN) {
                seekBar.setProgressDrawable(green);
                seekBar.setTag(seekBar.getId(), RANGE_GREEN);
            }
        } else if (progress > 5) {
            if(range != RANGE_ORANGE) {
                seekBar.setProgressDrawable(orange);
                seekBar.setTag(seekBar.getId(), RANGE_ORANGE);
            }
        } else if (progress >= 0) {
            if(range != RANGE_RED) {
                seekBar.setProgressDrawable(red);
                seekBar.setTag(seekBar.getId(), RANGE_RED);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setProgress(int progress, boolean fromUser){
        progressView.setProgress(progress);
    }

    public void setProgress(int progress){
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(() -> mProgressBarAnimation.setProgress(progress), 500);
    }

    public SeekBar getProgressBar() {
        return progressView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every touch stops the user from moving the thumb, so only code changes the
        // value.
        return true;
    }

    public class ProgressBarAnimation extends Animation {
        private ProgressBar mProgressBar;
        private int mFrom;
        private int mTo;
        private long mStepDuration;

        public ProgressBarAnimation(ProgressBar progressBar, long duration) {
            mProgressBar = progressBar;
            // Divides the total duration by the maximum using integer division; with 1000 and a
            // maximum of 100, each unit takes 10 ms.
            mStepDuration = duration / mProgressBar.getMax();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float value = mFrom + (mTo - mFrom) * interpolatedTime;
            mProgressBar.setProgress((int) value);
        }

        public void setProgress(int progress) {
            if (progress < 0) {
                progress = 0;
            }
            // Clamps the target into 0..max, so -5 becomes 0 and 150 becomes 100 when the maximum
            // is 100.
            mTo = (progress > mProgressBar.getMax()) ? mProgressBar.getMax() : progress;
            mFrom = mProgressBar.getProgress();
            // The animation always starts from a full bar
            mFrom = mProgressBar.getMax();
            // Duration scales with distance: 100 down to 40 with a 10 ms step lasts 600 ms, and a
            // target equal to the maximum gives zero duration.
            setDuration(Math.abs(mFrom - mTo) * mStepDuration);
            mProgressBar.startAnimation(this);
        }
    }
}
