/*
 * Kotlin two-argument callback mapping an Outcome and a message onto
 * AccountViewModel.messageLiveData: SUCCESS becomes a success Resource holding the message, ERROR
 * an error Resource with the same text, and every other Outcome value leaves the LiveData
 * unchanged. A null status or message makes the checks throw, and setValue means the invocation
 * must happen on the main thread.
 */
package com.dorterex.vpn.presentation.auth;

import androidx.lifecycle.MutableLiveData;

import com.dorterex.vpn.domain.model.Outcome;
import com.dorterex.vpn.domain.model2.Resource;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class StatusMessageReceiver extends Lambda implements kotlin.jvm.functions.Function2 {
    final AccountViewModel viewModel;

    @Override
    public final Object invoke(Object o, Object o1) {
        Outcome status = (Outcome) o;
        String message = (String) o1;
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(message, "message");
        switch (status) {
            case SUCCESS: {
                MutableLiveData liveData = this.viewModel.messageLiveData;
                liveData.setValue(Resource.ResourceFactory.success(message));
                break;
            }
            case ERROR: {
                MutableLiveData<Resource<String>> liveData = this.viewModel.messageLiveData;
                liveData.setValue(Resource.ResourceFactory.error(message));
                break;
            }
            default:
                break;
        }

        return Unit.INSTANCE;
    }

    public StatusMessageReceiver(AccountViewModel viewModel) {
        // Arity 2 matches Function2.
        super(2);
        this.viewModel = viewModel;
    }
}
