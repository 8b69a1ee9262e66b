package com.dorterex.vpn.backend;

import com.dorterex.vpn.domain.model.Outcome;
import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

import kotlin.jvm.functions.Function2;

public final class PasswordResetCallback implements RequestPasswordResetCallback {
    final Function2 callback;

    @Override
    public final void done(ParseException error) {
        Outcome outcome;
        if (error == null) {
            outcome = Outcome.SUCCESS;
            String message = "";
            this.callback.invoke(outcome, message);
        } else {
            Function2 resultCallback = this.callback;
            outcome = Outcome.ERROR;
            String message = error.getMessage();
            if (message == null) {
                message = error.toString();
            }

            resultCallback.invoke(outcome, message);
        }

    }

    public PasswordResetCallback(Function2 callback) {
        this.callback = callback;
    }
}
