/*
 * Kotlin three-argument callback that reports a user operation on AccountViewModel.userLiveData.
 * SUCCESS publishes the given ParseUser as success, ERROR publishes the message as an error with
 * no user, and other Outcome values change nothing. setValue is used, so the callback must run on
 * the main thread.
 */
package com.dorterex.vpn.presentation.auth;

import androidx.lifecycle.MutableLiveData;

import com.dorterex.vpn.domain.model.Outcome;
import com.dorterex.vpn.domain.model2.Resource;
import com.parse.ParseUser;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class UserStatusHandler extends Lambda implements kotlin.jvm.functions.Function3 {
    final AccountViewModel viewModel;

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        Outcome status = (Outcome) o;
        String message = (String) o1;
        ParseUser user = (ParseUser) o2;
        // Only status and message are null-checked; a null user on SUCCESS is published as a
        // success with null data.
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(message, "message");
        switch (status) {
            case SUCCESS: {
                MutableLiveData liveData = this.viewModel.userLiveData;
                liveData.setValue(Resource.ResourceFactory.success(user));
                break;
            }
            case ERROR: {
                MutableLiveData<Resource<ParseUser>> liveData = this.viewModel.userLiveData;
                liveData.setValue(Resource.ResourceFactory.error(message));
                break;
            }
            default:
                break;
        }

        return Unit.INSTANCE;
    }

    public UserStatusHandler(AccountViewModel viewModel) {
        // Arity 3 matches Function3.
        super(3);
        this.viewModel = viewModel;
    }
}
