/*
 * Holds the account screen's LiveData streams, each carrying a Resource that moves from loading to
 * success or error, and starts the backend calls that fill them. fetchSubscriptionInfo calls a
 * Parse cloud function for the current user's subscription, and updateSetting goes through
 * ParseBackend.checkRecordExists. StatusMessageHandler, StatusMessageReceiver, UserStatusHandler
 * and onSignUpResult publish sign-up, user and message results into the public fields. Values are
 * written with setValue, so every publishing call has to run on the main thread.
 */
package com.dorterex.vpn.presentation.auth;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.backend.ParseBackend;
import com.dorterex.vpn.backend.SubscriptionInfoCallback;
import com.dorterex.vpn.domain.subscription.SubscriptionInfo;
import com.dorterex.vpn.domain.model2.Resource;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AccountViewModel extends ViewModel {
    /**
     * Used only by updateSetting; fetchSubscriptionInfo goes straight to ParseCloud instead.
     */
    private ParseBackend repository = new ParseBackend();
    public MutableLiveData<Resource<String>> messageLiveData = new MutableLiveData<>();
    public MutableLiveData<Resource<ParseUser>> userLiveData = new MutableLiveData<>();
    public MutableLiveData<Resource<SubscriptionInfo>> subscriptionLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<Boolean>> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> booleanLiveData = new MutableLiveData<>();

    /**
     * Publishes loading before the request so observers can show progress; the handler below
     * writes only the success value, so any failure reaches subscriptionLiveData through
     * SubscriptionInfoCallback or not at all.
     */
    public final void fetchSubscriptionInfo() {
        MutableLiveData<Resource<SubscriptionInfo>> liveData = this.subscriptionLiveData;
        Resource.ResourceFactory factory = Resource.Companion;
        liveData.setValue(Resource.ResourceFactory.loading());
        // Function1 of arity 1 that SubscriptionInfoCallback invokes with the received info; it
        // throws on a null info and otherwise publishes it as success.
        final class SubscriptionInfoHandler extends Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public final Object invoke(Object o) {
                SubscriptionInfo info = (SubscriptionInfo) o;
                Intrinsics.checkParameterIsNotNull(info, "info");
                MutableLiveData<Resource<SubscriptionInfo>> liveData = AccountViewModel.this.subscriptionLiveData;
                Resource.ResourceFactory factory = Resource.Companion;
                liveData.setValue(Resource.ResourceFactory.success(info));
                return Unit.INSTANCE;
            }

            SubscriptionInfoHandler() {
                super(1);
            }
        }

        kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) new SubscriptionInfoHandler();
        Intrinsics.checkParameterIsNotNull(callback, "mCallback");
        // The cloud function gets the user id under the key "UserId"; StarkVPNApplication.userId
        // is read at call time, so it must be set before this runs.
        Map params = (Map) (new HashMap<>());
        params.put("UserId", StarkVPNApplication.userId);
        ParseCloud.callFunctionInBackground("getSubscriptionInfo", params, (FunctionCallback) (new SubscriptionInfoCallback(callback)));
    }

    /**
     * Throws if any argument is null, publishes loading on booleanLiveData, then hands key, value
     * and className to repository.checkRecordExists with a handler for the boolean answer.
     */
    public final void updateSetting(String key, String value, String className) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(className, "className");
        MutableLiveData<Resource<Boolean>> liveData = this.booleanLiveData;
        Resource.ResourceFactory factory = Resource.Companion;
        liveData.setValue(Resource.ResourceFactory.loading());
        final class UpdateSettingHandler extends Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public final Object invoke(Object o) {
                // A false answer is still published as success carrying false, so observers must
                // read the data and not only the state; unboxing throws if the callback passes
                // null.
                boolean status = (Boolean) o;
                MutableLiveData<Resource<Boolean>> liveData = AccountViewModel.this.booleanLiveData;
                Resource.ResourceFactory factory = Resource.Companion;
                liveData.setValue(Resource.ResourceFactory.success(Boolean.valueOf(status)));
                return Unit.INSTANCE;
            }

            UpdateSettingHandler() {
                super(1);
            }
        }

        this.repository.checkRecordExists(key, value, className, (kotlin.jvm.functions.Function1) new UpdateSettingHandler());
    }

    /**
     * Publishes a sign-up result on messageLiveData: success with an empty message, or the error
     * message.
     */
    public final void onSignUpResult(boolean success, String message) {
        MutableLiveData<Resource<String>> liveData = this.messageLiveData;
        // On success the message argument is dropped and an empty string is published instead.
        if (success) {
            liveData.setValue(Resource.ResourceFactory.success(""));
        } else {
            liveData.setValue(Resource.ResourceFactory.error(message));
        }
    }

}
