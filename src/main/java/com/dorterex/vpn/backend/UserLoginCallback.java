package com.dorterex.vpn.backend;

import com.dorterex.vpn.domain.model.Outcome;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import kotlin.jvm.functions.Function3;

public final class UserLoginCallback implements LogInCallback {
    final Function3 callback;

    @Override
    public final void done(ParseUser user, ParseException error) {
        Outcome outcome;
        if (user != null) {
            outcome = Outcome.SUCCESS;
            String message = "";
            this.callback.invoke(outcome, message, user);
        } else {
            Function3 resultCallback = this.callback;
            outcome = Outcome.ERROR;
            String message = error.getMessage();
            if (message == null) {
                message = error.toString();
            }

            resultCallback.invoke(outcome, message, user);
        }
    }

    public UserLoginCallback(Function3 callback) {
        this.callback = callback;
    }
}
