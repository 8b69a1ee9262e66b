/*
 * Turns a Parse sign-up result into a two-argument callback: Outcome.SUCCESS with an empty
 * message, or Outcome.ERROR with the exception's message. When that message is null, its
 * toString() is used instead. Each done call invokes the callback exactly once.
 */
package com.dorterex.vpn.backend;

import com.dorterex.vpn.domain.model.Outcome;
import com.parse.ParseException;
import com.parse.SignUpCallback;

import kotlin.jvm.functions.Function2;

public final class SignUpResultCallback implements SignUpCallback {
    final Function2 callback;

    @Override
    public final void done(ParseException error) {
        if (error == null) {
            this.callback.invoke(Outcome.SUCCESS, "");
        } else {
            String message = error.getMessage();
            if (message == null) {
                message = error.toString();
            }

            this.callback.invoke(Outcome.ERROR, message);
        }

    }

    public SignUpResultCallback(Function2 callback) {
        this.callback = callback;
    }
}
