package com.dorterex.vpn.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

/**
 * A {@link View.OnTouchListener} that lets the user swipe a single view sideways to dismiss it.
 * The view follows the finger, rotates and fades; once dismissed, its height is animated down
 * and the {@link Callback} is notified.
 */
public final class SwipeDismissTouchListener implements View.OnTouchListener {
    // Cached ViewConfiguration and system-wide constant values
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animationDuration;

    View view;
    private int viewWidth = 1; // 1 and not 0 to prevent dividing by zero
    Callback callback;

    Object token;
    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private float dragOffset;
    private int translationOffset;
    public boolean rotationEnabled = true;

    /**
     * The callback interface used by {@link SwipeDismissTouchListener} to inform its client
     * about a successful dismissal of the view for which it was created.
     */
    public interface Callback {
        /**
         * Called to determine whether the view can be dismissed.
         */
        boolean canDismiss();

        /**
         * Called when the user has dismissed the view.
         */
        void onDismiss();
    }

    /**
     * Constructs a new swipe-to-dismiss touch listener for the given view.
     *
     * @param view     The view that should be dismissable.
     * @param token    An object kept alongside the view.
     * @param callback The callback to trigger when the user has dismissed the view.
     */
    public SwipeDismissTouchListener(View view, Object token, Callback callback) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // Raises the fling threshold sixteenfold. A scaled minimum of 50 px/s becomes 800 px/s, so
        // slower flings must instead pass the half-width drag rule.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callback = callback;
    }
    @Override
    public final boolean onTouch(final View view, MotionEvent motionEvent) {
        // The view is translated by the drag, which shifts its local coordinates. Adding the drag
        // back keeps the x seen by the velocity tracker consistent across events.
        motionEvent.offsetLocation(dragOffset, 0);
        // The width is read on touch rather than in the constructor, when the view may not be laid
        // out yet. It is re-read while below 2, so an unmeasured 0 is retried.
        if (viewWidth < 2) {
            viewWidth = this.view.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Remember where the motion event started
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();

                // A tracker is only obtained when dismissal is allowed. With no tracker, MOVE, UP
                // and CANCEL ignore the gesture.
                if (callback.canDismiss()) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                }
                // Returns false so the view still gets the down event and can handle taps.
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Velocity is in pixels per second, the same unit as the fling limits.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // This is a drag past half the width. A 400 px wide view needs more than 200 px,
                // and only after a swipe has started.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                if (dismiss) {
                    // dismiss
                    final boolean finalDismissRight = dismissRight;
                    // Slides a full width off in the swipe direction.
                    ViewPropertyAnimator viewAnimator = this.view.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth);
                    viewAnimator
                            .rotation(rotationEnabled ? (dismissRight ? 45 : -45) : 0)
                            .alpha(0)
                            .setDuration(animationDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animator) {
                                    // Collapse the view's height, then notify the callback
                                    final ViewGroup.LayoutParams layoutParams = SwipeDismissTouchListener.this.view.getLayoutParams();
                                    final int originalHeight = SwipeDismissTouchListener.this.view.getHeight();
                                    // The collapse stops at 1 px. DismissAnimatorListener restores
                                    // the layout's own height afterwards.
                                    ValueAnimator animator2 = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationDuration);
                                    animator2.addListener(new DismissAnimatorListener(SwipeDismissTouchListener.this, finalDismissRight, layoutParams, layoutParams.height));
                                    animator2.addUpdateListener(new ResizeUpdateListener(SwipeDismissTouchListener.this, layoutParams));
                                    animator2.start();
                                }
                            });
                } else if (swiping) {
                    // cancel
                    this.view.animate()
                            .translationX(0).rotation(0).alpha(1)
                            .setDuration(animationDuration)
                            .setListener(null);
                }

                // The tracker must not be used after recycle. All state is reset so the next
                // gesture starts from zero.
                velocityTracker.recycle();
                velocityTracker = null;
                dragOffset = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                // Snaps the view back whether or not a swipe had started.
                this.view.animate()
                        .translationX(0)
                        .rotation(0)
                        .alpha(1)
                        .setDuration(animationDuration)
                        .setListener(null);
                velocityTracker.recycle();
                velocityTracker = null;
                dragOffset = 0;
                downX = 0;
                downY = 0;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // A swipe starts once horizontal travel passes the slop and vertical travel stays
                // under half of it. With dx = 30, |dy| must be below 15.
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    // Subtracting the slop later keeps the view from jumping by the slop distance
                    // when the swipe begins.
                    translationOffset = (deltaX > 0 ? touchSlop : -touchSlop);
                    // Stops the parent from taking over the rest of this gesture, for example to
                    // scroll.
                    this.view.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the view's own touch handling
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // Sends a cancel, keeping the pointer index, so the view drops its pressed
                    // state and does not fire a click.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (motionEvent.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    this.view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    dragOffset = deltaX;
                    this.view.setTranslationX(deltaX - translationOffset);
                    // Rotates 45 degrees per full width dragged. Half the width gives 22.5
                    // degrees.
                    this.view.setRotation(rotationEnabled ? 45 * deltaX / viewWidth : 0);
                    // Alpha falls linearly and reaches 0 at half the width. A quarter width gives
                    // 0.5, and the value is clamped to 0..1.
                    this.view.setAlpha(Math.max(0f, Math.min(1f, 1f - Math.abs(deltaX) * 2f / viewWidth)));
                    // Consumes the move while swiping.
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
