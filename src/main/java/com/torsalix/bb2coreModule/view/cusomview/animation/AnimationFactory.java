package com.torsalix.bb2coreModule.view.cusomview.animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewFlipper;

/**
 * Card flips of a view flipper: the shown face folds away and the other one unfolds.
 */
public class AnimationFactory {

    private static final long FLIP_DURATION = 300;

    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    private AnimationFactory() {
    }

    /**
     * Flips to the next face (left to right) or the previous one (right to left).
     */
    public static void flipTransition(ViewFlipper viewFlipper, FlipDirection direction) {
        viewFlipper.setOutAnimation(fold(1f, 0f, 0));
        viewFlipper.setInAnimation(fold(0f, 1f, FLIP_DURATION));
        if (direction == FlipDirection.LEFT_RIGHT) {
            viewFlipper.showNext();
        } else {
            viewFlipper.showPrevious();
        }
    }

    private static Animation fold(float fromX, float toX, long startOffset) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(FLIP_DURATION);
        animation.setStartOffset(startOffset);
        return animation;
    }
}
