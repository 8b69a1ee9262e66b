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

import kotlin.c.b.c;
import kotlin.c.b.d;
import kotlin.c_2;

/**
 * Account state exposed as LiveData of Resource. Each request first sets loading, then sets
 * success from its callback.
 */
public final class AccountViewModel extends ViewModel {
    private ParseBackend repository = new ParseBackend();
    public MutableLiveData<Resource<String>> messageLiveData = new MutableLiveData<>();
    public MutableLiveData<Resource<ParseUser>> userLiveData = new MutableLiveData<>();
    public MutableLiveData<Resource<SubscriptionInfo>> subscriptionLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<Boolean>> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> booleanLiveData = new MutableLiveData<>();

    public final void fetchSubscriptionInfo() {
        MutableLiveData<Resource<SubscriptionInfo>> liveData = this.subscriptionLiveData;
        Resource.ResourceFactory factory = Resource.Companion;
        // Loading is set before the cloud call so observers can show progress. setValue must run
        // on the main thread, so this method must be called from there.
        liveData.setValue(Resource.ResourceFactory.loading());
        final class SubscriptionInfoHandler extends d implements kotlin.c.a.b {
            @Override
            public final Object invoke(Object o) {
                SubscriptionInfo info = (SubscriptionInfo) o;
                c.b(info, "info");
                MutableLiveData<Resource<SubscriptionInfo>> liveData = AccountViewModel.this.subscriptionLiveData;
                Resource.ResourceFactory factory = Resource.Companion;
                // The callback also uses setValue, so SubscriptionInfoCallback has to invoke it on
                // the main thread.
                liveData.setValue(Resource.ResourceFactory.success(info));
                return c_2.a;
            }

            SubscriptionInfoHandler() {
                super(1);
            }
        }

        kotlin.c.a.b callback = (kotlin.c.a.b) new SubscriptionInfoHandler();
        c.b(callback, "mCallback");
        Map params = (Map) (new HashMap<>());
        // StarkVPNApplication.userId is read at call time, so the request uses whichever user id
        // is set at that moment.
        params.put("UserId", StarkVPNApplication.userId);
        ParseCloud.callFunctionInBackground("getSubscriptionInfo", params, (FunctionCallback) (new SubscriptionInfoCallback(callback)));
    }

    /**
     * Passes the three arguments to repository.checkRecordExists and publishes its boolean as
     * success on booleanLiveData.
     */
    public final void updateSetting(String key, String value, String className) {
        c.b(key, "key");
        c.b(value, "value");
        c.b(className, "className");
        MutableLiveData<Resource<Boolean>> liveData = this.booleanLiveData;
        Resource.ResourceFactory factory = Resource.Companion;
        liveData.setValue(Resource.ResourceFactory.loading());
        final class UpdateSettingHandler extends d implements kotlin.c.a.b {
            @Override
            public final Object invoke(Object o) {
                // Unboxing here means a null result would throw instead of being published.
                boolean status = (Boolean) o;
                MutableLiveData<Resource<Boolean>> liveData = AccountViewModel.this.booleanLiveData;
                Resource.ResourceFactory factory = Resource.Companion;
                liveData.setValue(Resource.ResourceFactory.success(Boolean.valueOf(status)));
                return c_2.a;
            }

            UpdateSettingHandler() {
                super(1);
            }
        }

        this.repository.checkRecordExists(key, value, className, (kotlin.c.a.b) new UpdateSettingHandler());
    }

}
