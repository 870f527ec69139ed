/*
 * Shows five star glyphs that work as a one-to-five rating picker. A tap recolours the stars
 * through setRating and then reports the star's value to the listener. setRating only recolours,
 * so calls from code never reach the listener.
 */
package com.torsalix.bb2coreModule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.R;

/**
 * Five stars to rate with: a tap on a star gives that many, the stars up to it fill, and the
 * listener hears the rating.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingListener {
        void onRatingChanged(int rating);
    }

    private static final int STARS = 5;
    private OnRatingListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each star gets an equal share of the row (width 0, weight 1) and carries its value, 1 to
        // 5, as its content description.
        for (int i = 1; i <= STARS; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(28);
            star.setGravity(Gravity.CENTER);
            star.setContentDescription(String.valueOf(i));
            final int value = i;
            // Tapping the star already selected still calls the listener with the same value.
            star.setOnClickListener(v -> {
                setRating(value);
                if (listener != null) {
                    listener.onRatingChanged(value);
                }
            });
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setRating(0);
    }

    public void setListener(OnRatingListener listener) {
        this.listener = listener;
    }

    /**
     * Children with an index below rating take the selected colour, so rating 3 colours children 0
     * to 2; 0 or less colours none, and 5 or more colours all.
     */
    public void setRating(int rating) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i < rating ? R.color.yellow_rating : R.color.rating_bar_unselected_color));
        }
    }
}
