/*
 * View helpers: one shows a short toast unless the message is empty, and the other installs a
 * SafeClickListener so a view reacts to at most one click per delay window. The local class adapts
 * the caller's callback to the listener's Function1 type.
 */
package com.dorterex.vpn.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewUtils {
    public static final void showToast(Activity activity, String message) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$showToast");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // Empty messages return early, so neither the log line nor the toast happens.
        if (message.length() == 0) {
            return;
        }
        Log.d("TOAST", message);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    public static final void setSingleOnClickListener(View view, Function1<? super View, Unit> onSafeClick) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setSingleOnClickListener");
        Intrinsics.checkParameterIsNotNull(onSafeClick, "onSafeClick");

        final class SafeClickAction extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object p1) {
                // Rejects a null view before forwarding it to the caller's callback.
                Intrinsics.checkParameterIsNotNull((View) p1, "it");
                onSafeClick.invoke((View) p1);
                return Unit.INSTANCE;
            }

            SafeClickAction() {
                super(1);
            }
        }

        // Replaces any listener already set on the view.
        view.setOnClickListener(new SafeClickListener(new SafeClickAction()));
    }
}
