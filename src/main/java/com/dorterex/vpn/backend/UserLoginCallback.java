package com.dorterex.vpn.backend;

import com.dorterex.vpn.domain.model.Outcome;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import kotlin.c.a.d;

public final class UserLoginCallback implements LogInCallback {
    final d callback;

    @Override
    public final void done(ParseUser user, ParseException error) {
        Outcome outcome;
        if (user != null) {
            outcome = Outcome.SUCCESS;
            String message = "";
            this.callback.a(outcome, message, user);
        } else {
            d resultCallback = this.callback;
            outcome = Outcome.ERROR;
            String message = error.getMessage();
            if (message == null) {
                message = error.toString();
            }

            resultCallback.a(outcome, message, user);
        }
    }

    public UserLoginCallback(d callback) {
        this.callback = callback;
    }
}
