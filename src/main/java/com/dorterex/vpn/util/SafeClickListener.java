/*
 * Click listener that forwards a click to a callback only when at least 3000 ms of elapsed real
 * time have passed since the last forwarded click.
 */
package com.dorterex.vpn.util;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SafeClickListener implements View.OnClickListener {

    /**
     * Starts at zero, so the first click passes once device uptime exceeds the delay.
     */
    private long lastClickTime;
    private int delayMillis;
    private final Function1<View, Unit> onSafeClick;

    public SafeClickListener(Function1<? super View, Unit> onSafeClick) {
        delayMillis = 3000;
        this.onSafeClick = (Function1<View, Unit>) onSafeClick;
    }

    @Override
    public final void onClick(View v) {
        // Drop clicks that arrive before the delay has passed
        if (SystemClock.elapsedRealtime() - this.lastClickTime < delayMillis) {
            return;
        }

        // Updated only for forwarded clicks, so dropped clicks do not extend the wait.
        lastClickTime = SystemClock.elapsedRealtime();
        onSafeClick.invoke(v);
    }
}
