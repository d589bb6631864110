/*
 * Passes each animator frame to its container, along with the fixed fraction given at
 * construction.
 */
package app.ui;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedContainer owner;
    public final float fraction;

    public AnimationUpdateListener(AnimatedContainer owner, float fraction) {
        this.owner = owner;
        this.fraction = fraction;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes the animator produces Float values; any other value type fails here.
        float animatedValue = (Float) valueAnimator.getAnimatedValue();
        owner.setAnimationProgress(animatedValue, fraction);
    }
}
