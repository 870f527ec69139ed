/*
 * Adapts Android's animation listener to two Kotlin no-argument callbacks. One runs when the
 * animation starts and the other when it ends, and repeats trigger nothing.
 */
package in.dortarix.trident.ui;

import android.view.animation.Animation;

import kotlin.jvm.functions.Function0;

public final class AnimationCallbackListener implements Animation.AnimationListener {
    public final Function0 startAction;
    public final Function0 endAction;

    public AnimationCallbackListener(Function0 startAction, Function0 endAction) {
        this.startAction = startAction;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Neither callback is null-checked, so both must be non-null by the time the animation
        // fires.
        startAction.invoke();
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        endAction.invoke();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // No operation.
    }
}
