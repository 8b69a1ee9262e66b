/*
 * Runs when the height-collapse animation of a swiped view ends. It tells the owner's callback the
 * view was dismissed, then resets opacity, offset, rotation and layout height, so the view can be
 * shown again in full.
 */
package com.dorterex.vpn.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

final class DismissAnimatorListener extends AnimatorListenerAdapter {
    final SwipeDismissTouchListener owner;
    final boolean right;
    final ViewGroup.LayoutParams params;
    /**
     * The layout-params height saved before collapsing, which may be a mode such as WRAP_CONTENT
     * rather than a pixel count.
     */
    final int height;

    DismissAnimatorListener(SwipeDismissTouchListener swipeDismissTouchListener, boolean dismissRight, ViewGroup.LayoutParams layoutParams, int originalHeight) {
        this.owner = swipeDismissTouchListener;
        this.right = dismissRight;
        this.params = layoutParams;
        this.height = originalHeight;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        SwipeDismissTouchListener.Callback dismissCallback = owner.callback;

        // onDismiss runs while the view is still transparent and collapsed, before the resets
        // below.
        dismissCallback.onDismiss();
        owner.view.setAlpha(1f);
        owner.view.setTranslationX(0);
        owner.view.setRotation(0);  // reset rotation
        params.height = height;
        owner.view.setLayoutParams(params);
    }
}
