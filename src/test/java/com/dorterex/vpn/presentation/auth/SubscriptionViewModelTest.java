package com.dorterex.vpn.presentation.auth;

import static com.dorterex.vpn.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.domain.model2.Resource;
import com.dorterex.vpn.domain.subscription.SubscriptionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionViewModelTest {

    @Test
    public void syncPurchasesStoresLatestPlanThroughCloudFunction() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh id on every run, so no record stored under an earlier id can decide the result.
        StarkVPNApplication.userId = "user" + System.nanoTime();
        BillingClient.recordTestPurchase(context, "afl.starkvpn.monthly", "GPA.5678");
        SubscriptionViewModel viewModel = new SubscriptionViewModel();

        viewModel.syncPurchases("buyer@example.com", "London, GB",
                BillingClient.newBuilder(context).build().queryPurchases("subs").getPurchasesList());
        waitFor(() -> viewModel.getSubscriptionInfo().getValue().status == Resource.ResourceStatus.SUCCESS);

        SubscriptionInfo info = viewModel.getSubscriptionInfo().getValue().data;
        assertTrue(info.success);
        assertEquals("MONTHLY", info.subscriptionPlan);
    }
}
