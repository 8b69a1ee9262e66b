/*
 * Turns touches on a RecyclerView into row clicks. Each touch over a row goes to a
 * GestureDetector, and when the detector reports a single tap, the row's adapter position goes to
 * the callback. The list never claims the gesture, so scrolling and the rows' own click handlers
 * keep working.
 */
package com.dorterex.vpn.presentation.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a row of the RecyclerView it is added to as the row's adapter position.
 */
public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final GestureDetector gestureDetector;
    private final OnItemClickListener clickListener;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        // Because onSingleTapUp returns true, onTouchEvent reports true only for the up event of a
        // quick tap, not for drags or long presses.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The row is looked up in the list that delivers the touch.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) when the row has no adapter
            // position yet, and it is passed on unchanged.
            clickListener.onItemClick(rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
