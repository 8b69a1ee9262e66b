/*
 * Builds the settings screen. It fills the plan labels from the stored premium state, then shows
 * either the account row or the sign-in and sign-up rows, depending on StarkVPNApplication.userId.
 * Each row is wired to a screen, a web page, the store page, a message or a purchase restore. All
 * setup happens once in onCreate, so changes made elsewhere appear only when the activity is
 * recreated. Dialogs go through showDialog, and findCachedView provides a lazily built cache from
 * view id to view.
 */
package com.dorterex.vpn.presentation.activities;

import afl.starkvpn.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.Purchase;
import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.base.BaseActivity;
import com.dorterex.vpn.domain.model.PlanKind;
import com.dorterex.vpn.presentation.auth.AccountViewModel;
import com.dorterex.vpn.util.DeviceInfo;
import com.dorterex.vpn.util.NetworkUtils;
import com.dorterex.vpn.util.PreferenceUtils;
import com.parse.ParseUser;

import java.util.HashMap;

import kotlin.text.StringsKt;

import org.strongswan.android.ui.HomeFragment;

public final class SettingActivity extends BaseActivity {
    /**
     * Reads "Data Plan" for premium users with a recognised plan and "Choose a plan" for users who
     * are not premium.
     */
    public TextView choosePlan;
    /**
     * Shows the active plan name; it is removed from the layout when the user is not premium.
     */
    public TextView activePlan;
    /**
     * Obtained in onCreate; the restore-purchase handler sends the purchase order id through it.
     */
    AccountViewModel viewModel;
    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    private HashMap viewCache;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_activity);


        // The status bar colour and the light-icon flag are applied only on API 23 and above,
        // where the light status bar flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.settingscreen_background));
            // Dark status bar icons on the light background
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes.
        this.viewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        ImageView closeImage = findViewById(R.id.ivCross);
        TextView emailText = findViewById(R.id.tv_email);
        TextView logoutText = findViewById(R.id.tv_logout);
        this.choosePlan = findViewById(R.id.choose_plan);
        this.activePlan = findViewById(R.id.active_subscription);
        PreferenceUtils.getInstance();
        // The plan string stored in preferences is compared with each PlanKind name. For example,
        // a stored "MONTHLY" sets the labels to "Data Plan" and "MONTHLY". A premium user whose
        // stored plan matches none of the three keeps the labels as laid out.
        if (PreferenceUtils.isUserPremium(this)) {
            PreferenceUtils.getInstance();
            String userPremiumPlan = PreferenceUtils.getUserPremiumPlan(this);
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) userPremiumPlan, (Object) PlanKind.WEEKLY.toString())) {
                TextView textView4 = this.choosePlan;
                textView4.setText("Data Plan");
                TextView textView5 = this.activePlan;
                textView5.setText("WEEKLY");
                TextView textView6 = this.activePlan;
                textView6.setVisibility(View.VISIBLE);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual((Object) userPremiumPlan, (Object) PlanKind.MONTHLY.toString())) {
                TextView textView7 = this.choosePlan;
                textView7.setText("Data Plan");
                TextView textView8 = this.activePlan;
                textView8.setText("MONTHLY");
                TextView textView9 = this.activePlan;
                textView9.setVisibility(View.VISIBLE);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual((Object) userPremiumPlan, (Object) PlanKind.YEARLY.toString())) {
                TextView textView10 = this.choosePlan;
                textView10.setText("Data Plan");
                TextView textView11 = this.activePlan;
                textView11.setText("YEARLY");
                TextView textView12 = this.activePlan;
                textView12.setVisibility(View.VISIBLE);
            }
        } else {
            // When the user is not premium, the active plan label is set to GONE, so it takes no
            // space in the layout.
            TextView textView13 = this.choosePlan;
            textView13.setText("Choose a plan");
            TextView textView14 = this.activePlan;
            textView14.setVisibility(View.GONE);
        }
        RelativeLayout signedInLayout = findViewById(R.id.signed_in_layout);
        LinearLayout signInLayout = findViewById(R.id.signin_layout);
        LinearLayout signUpLayout = findViewById(R.id.signup_layout);
        LinearLayout choosePlansLayout = findViewById(R.id.choose_plans);
        LinearLayout termsLayout = findViewById(R.id.term_condition_layout);
        LinearLayout subscriptionLayout = findViewById(R.id.subscription_layout);
        LinearLayout privacyPolicyLayout = findViewById(R.id.privacy_policy_layout);
        LinearLayout feedbackLayout = findViewById(R.id.feedback_layout);
        LinearLayout contactUsLayout = findViewById(R.id.contact_us_layout);
        LinearLayout restorePurchaseLayout = findViewById(R.id.restore_purchase_layout);
        Log.v("helloAbcSetting", "" + StringsKt.isBlank(StarkVPNApplication.userId));



        // A blank user id, either empty or only whitespace, means signed out, so only the sign-in
        // and sign-up rows appear; otherwise the stored email fills the account row.
        if (StringsKt.isBlank(StarkVPNApplication.userId)) {
            signedInLayout.setVisibility(View.GONE);
            signInLayout.setVisibility(View.VISIBLE);
            signUpLayout.setVisibility(View.VISIBLE);
        } else {
            emailText.setText(PreferenceUtils.getEmailParse(this));
            signedInLayout.setVisibility(View.VISIBLE);
            signInLayout.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.GONE);
        }
        // Logout clears the session, the static user id and the stored user id, so a later launch
        // through LaunchRunnable also sees no user. The activity then finishes, so Back cannot
        // return to a signed-in settings screen.
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ParseUser.logOut();
                StarkVPNApplication.userId = "";
                PreferenceUtils.setUserId(SettingActivity.this, "");
                startActivity(new Intent(SettingActivity.this, SignInActivity.class));
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                finish();
            }
        });
        // overridePendingTransition is called after finish so that the animation applies to this
        // exit.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();

                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
            }
        });
        // Sign-in and sign-up open their screens without finishing this activity, so Back returns
        // here; the account rows were set in onCreate and are not refreshed on return.
        signInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, SignInActivity.class));
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
            }
        });
        signUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, SignUpActivity.class));
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
            }
        });
        choosePlansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, PremiumScreen.class));
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
            }
        });
        // The three information rows open the WebView activity and pass a heading and a page
        // address as extras.
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, WebView.class);
                intent.putExtra("headingText", "Terms & Conditions");
                intent.putExtra("url", "https://www.vpnservice.example/app/vpn/terms.html");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
            }
        });
        subscriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, WebView.class);
                intent.putExtra("headingText", "Subscription Info");
                intent.putExtra("url", "https://www.vpnservice.example/app/vpn/subscription.html");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
            }
        });
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, WebView.class);
                intent.putExtra("headingText", "Privacy Policy");
                intent.putExtra("url", "https://www.vpnservice.example/app/vpn/privacy.html");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The store app's market URI is tried first; if no activity can handle it, the
                // same package id is opened as a web store page.
                String packageName = getPackageName();
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If either of the two messaging app packages is installed, a web link is opened
                // with a view intent and the mail path is skipped.
                if (NetworkUtils.isAppInstalled("com.facebook.orca") || NetworkUtils.isAppInstalled("com.facebook.mlite")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://m.me/YOUR_PAGE_ID"));
                    startActivity(intent);
                    return;
                }
                // Otherwise an email is composed with the device name, OS release and SDK level in
                // the body, limited to one mail app package and shown through a chooser.
                DeviceInfo deviceInfo = new DeviceInfo(SettingActivity.this);
                Intent mailIntent = new Intent("android.intent.action.SEND");
                mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@vpnservice.example"});
                mailIntent.putExtra("android.intent.extra.SUBJECT", "Feedback");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Your device information is included to help the developer track your feedback");
                stringBuilder.append("\n\n Device Type : ");
                stringBuilder.append(DeviceInfo.getDeviceName());
                stringBuilder.append("\n OS : ");
                stringBuilder.append(deviceInfo.osRelease);
                stringBuilder.append(" (");
                stringBuilder.append(deviceInfo.sdkVersion);
                stringBuilder.append(")");
                stringBuilder.append("\nApp Version : 1.0");
                stringBuilder.append("\n\n\n");
                mailIntent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
                mailIntent.setType("text/html");
                mailIntent.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(mailIntent, "Send mail"));
            }
        });
        restorePurchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                PreferenceUtils.getInstance();
                // Restore runs only for users not already marked premium; premium users just get
                // an informational dialog.
                if (!PreferenceUtils.isUserPremium(SettingActivity.this)) {
                    // Queries subscriptions ("subs") through the billing client held by
                    // HomeFragment's companion.
                    Purchase.PurchasesResult queryPurchases = HomeFragment.Companion.getBillingClient().queryPurchases("subs");
                    // A null purchase list and an empty one are handled the same way: the premium
                    // flag is cleared and the not-found dialog is shown.
                    if (queryPurchases.getPurchasesList() == null) {
                        String string = getString(R.string.lbl_error);
                        String string2 = getString(R.string.msg_subscription_not_found);
                        PreferenceUtils.getInstance();
                        PreferenceUtils.setUserPremium(SettingActivity.this, false);
                        showDialog(string, string2);
                    } else if (queryPurchases.getPurchasesList().size() != 0) {
                        String string3 = getString(R.string.lbl_success);
                        String string4 = getString(R.string.msg_purchase_restored);
                        // Only the first purchase is used; its order id is sent to the view model
                        // as the TransactionId setting of type Subscription.
                        Purchase purchase = queryPurchases.getPurchasesList().get(0);
                        AccountViewModel viewModel = SettingActivity.this.viewModel;
                        String orderId = purchase.getOrderId();
                        viewModel.updateSetting("TransactionId", orderId, "Subscription");
                    } else {
                        String string5 = getString(R.string.lbl_error);
                        String string6 = getString(R.string.msg_subscription_not_found);
                        PreferenceUtils.getInstance();
                        PreferenceUtils.setUserPremium(SettingActivity.this, false);
                        showDialog(string5, string6);
                    }
                } else {
                    SettingActivity settingsActivity = SettingActivity.this;
                    String string7 = getString(R.string.lbl_premium);
                    String string8 = getString(R.string.already_premium_user);
                    settingsActivity.showDialog(string7, string8);
                }
            }
        });
    }

    /**
     * Shows a title and message with a single OK button that only dismisses the dialog, through
     * the shared DismissListener.
     */
    final void showDialog(String dialogTitle, String dialogMessage) {
        new AlertDialog.Builder(this).setTitle(dialogTitle).setMessage(dialogMessage).setPositiveButton(getString(R.string.lbl_ok), DismissListener.INSTANCE).show();
    }

    /**
     * Looks up a view once and keeps it in viewCache. A null result is stored too, but because a
     * stored null reads like a miss, such ids are looked up again on every call.
     */
    @Override
    public final View findCachedView(int i) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
