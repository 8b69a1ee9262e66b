/*
 * Turns a Parse login result into a three-argument callback of outcome, message and user.
 */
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
        // Success is judged by a non-null user, not by the error. On failure the message comes
        // from the error, or from its toString() when the message is null, and the null user is
        // passed through.
        if (user != null) {
            this.callback.invoke(Outcome.SUCCESS, "", user);
        } else {
            String message = error.getMessage();
            if (message == null) {
                message = error.toString();
            }

            this.callback.invoke(Outcome.ERROR, message, user);
        }
    }

    public UserLoginCallback(Function3 callback) {
        this.callback = callback;
    }
}
