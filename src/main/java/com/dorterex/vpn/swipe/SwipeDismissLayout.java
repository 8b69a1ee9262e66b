/*
 * A FrameLayout that passes touches to a swipe-dismiss listener before its children see them. Once
 * the listener claims the gesture, the layout intercepts it, and the children get a cancel event.
 */
package com.dorterex.vpn.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class SwipeDismissLayout extends FrameLayout {
    private SwipeDismissTouchListener touchListener;

    public SwipeDismissLayout(Context context) {
        super(context);
    }

    public final void setSwipeDismissTouchListener(SwipeDismissTouchListener swipeDismissTouchListener) {
        this.touchListener = swipeDismissTouchListener;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        SwipeDismissTouchListener listener = touchListener;
        // With no listener set, this acts like a plain FrameLayout. The listener returns true only
        // during a sideways swipe.
        if (listener != null && listener.onTouch(this, event)) {
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }
}
