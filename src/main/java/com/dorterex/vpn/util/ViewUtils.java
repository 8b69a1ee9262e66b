package com.dorterex.vpn.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewUtils {
    /**
     * Logs the message under the tag TOAST and shows it as a short toast; an empty message does
     * neither.
     */
    public static final void showToast(Activity $this$showToast, String message) {
        Intrinsics.checkParameterIsNotNull($this$showToast, "$this$showToast");
        Intrinsics.checkParameterIsNotNull(message, "message");
        CharSequence charSequence = (CharSequence) message;
        if (charSequence.length() == 0) {
            return;
        }
        Log.d((String) "TOAST", (String) message);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText((Context) $this$showToast, charSequence, 0).show();
    }


    /**
     * Installs a SafeClickListener on the view, so onSafeClick runs at most once per 3000 ms
     * window however fast the view is tapped.
     */
    public static final void setSingleOnClickListener(View $this$setSingleOnClickListener, Function1<? super View, Unit> onSafeClick) {
        Intrinsics.checkParameterIsNotNull($this$setSingleOnClickListener, "$this$setSingleOnClickListener");
        Intrinsics.checkParameterIsNotNull(onSafeClick, "onSafeClick");

        // Adapts onSafeClick to the untyped Function1 the listener takes, returning Unit after
        // each call.
        final class SafeClickAction extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object p1) {
                Intrinsics.checkParameterIsNotNull((View) p1, "it");
                onSafeClick.invoke((View) p1);
                return Unit.INSTANCE;
            }

            SafeClickAction() {
                super(1);
            }
        }

        // The byte argument only selects the public SafeClickListener constructor.
        $this$setSingleOnClickListener.setOnClickListener((View.OnClickListener) new SafeClickListener((Function1) new
                SafeClickAction(), (byte) 0));
    }
}
