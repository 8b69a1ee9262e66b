/*
 * Copies each frame of an integer height animation into a view's layout params, shrinking the
 * swiped view step by step.
 */
package com.dorterex.vpn.swipe;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class ResizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissTouchListener owner;
    final ViewGroup.LayoutParams params;

    ResizeUpdateListener(SwipeDismissTouchListener swipeDismissTouchListener, ViewGroup.LayoutParams layoutParams) {
        this.owner = swipeDismissTouchListener;
        this.params = layoutParams;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast works only because the animator is built with ValueAnimator.ofInt.
        // setLayoutParams is needed so the new height triggers a layout pass.
        params.height = (Integer) animator.getAnimatedValue();
        owner.view.setLayoutParams(params);
    }
}
