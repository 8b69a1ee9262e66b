/*
 * Builds the settings bottom sheet from application-wide state and handles its clicks.
 * onCreateView inflates the layout and caches its rows, labels and dividers in fields. It wires
 * the close icon and all nine row layouts to this fragment's onClick, then fills the sign-in and
 * data-plan text from the sign-in flag, user id and premium status. onViewCreated keeps the sheet
 * fully expanded, and onResume recolors the close icon and dividers for night mode, relying on the
 * fields cached during onCreateView. onClick dispatches on view id to close the sheet, report to
 * callback, open in-app pages, the app store, a contact channel, or log out.
 */
package com.dorterex.vpn.presentation.fragments;

import afl.starkvpn.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.dorterex.vpn.StarkVPNApplication;
import com.dorterex.vpn.util.DeviceInfo;
import com.dorterex.vpn.util.NetworkUtils;
import com.dorterex.vpn.util.PreferenceUtils;
import com.dorterex.vpn.presentation.activities.WebView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.parse.ParseUser;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Settings bottom sheet. Every row's clicks go to onClick; the data-plan and restore-purchase rows
 * report to callback with codes 11 and 10 and then close the sheet.
 */
public final class SettingsFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    /**
     * Read at click time, so setCallback may be called before or after the sheet is shown; while
     * null, the reporting rows only dismiss.
     */
    private Function1<? super Integer, Unit> callback;

    public final void setCallback(Function1<? super Integer, Unit> callback) {
        this.callback = callback;
    }
    /**
     * Assigned in onCreateView; any of these is null if the layout lacks that id, which is why
     * most later uses are null-checked.
     */
    private ImageView close;
    private TextView tvDataPlanMessage;
    private TextView tvDataPlan;
    private ImageView icLogout;
    private TextView tvSignIn;

    private ConstraintLayout layoutDataPlan;
    private ConstraintLayout layoutRestorePurchase;
    private ConstraintLayout layoutTermsAndCondition;
    private ConstraintLayout layoutSubscriptionInfo;
    private ConstraintLayout layoutPrivacyPolicy;
    private ConstraintLayout layoutExploreMoreApps;
    private ConstraintLayout layoutFeedback;
    private ConstraintLayout layoutContactUs;
    private ConstraintLayout layoutLogout;

    private TextView tvAppVersion;

    /**
     * Recolored together by setDividerColor on each resume to match the current night mode.
     */
    private View dividerDataPlan;
    private View dividerTermsAndCondition;
    private View dividerSubscriptionInfo;
    private View dividerFeedback;
    private View dividerContactUs;

    @Override
    public final View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // Inflated with no parent; the dialog fragment attaches the returned view to its sheet
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_settings, null);

        close = rootView.findViewById(R.id.ivCross);
        tvDataPlan = rootView.findViewById(R.id.tvDataPlan);
        tvDataPlanMessage = rootView.findViewById(R.id.tvDataPlanMessage);
        icLogout = rootView.findViewById(R.id.ivLogout);
        tvSignIn = rootView.findViewById(R.id.tvSignInOrLogout);

        layoutDataPlan = rootView.findViewById(R.id.layoutDataPlan);
        layoutRestorePurchase = rootView.findViewById(R.id.layoutRestorePurchase);
        layoutTermsAndCondition = rootView.findViewById(R.id.layoutTermsAndCondition);
        layoutSubscriptionInfo = rootView.findViewById(R.id.layoutSubscriptionInfo);
        layoutPrivacyPolicy = rootView.findViewById(R.id.layoutPrivacyPolicy);
        layoutExploreMoreApps = rootView.findViewById(R.id.layoutExploreMoreApps);
        layoutFeedback = rootView.findViewById(R.id.layoutFeedback);
        layoutContactUs = rootView.findViewById(R.id.layoutContactUs);
        layoutLogout = rootView.findViewById(R.id.layoutLogout);

        tvAppVersion = rootView.findViewById(R.id.app_version);

        dividerDataPlan = rootView.findViewById(R.id.dividerDataPlan);
        dividerTermsAndCondition = rootView.findViewById(R.id.dividerTermsAndCondition);
        dividerSubscriptionInfo = rootView.findViewById(R.id.dividerSubscriptionInfo);
        dividerFeedback = rootView.findViewById(R.id.dividerFeedback);
        dividerContactUs = rootView.findViewById(R.id.dividerContactUs);

        // Every registered view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        if (close != null) close.setOnClickListener(this);

        if (layoutDataPlan != null) layoutDataPlan.setOnClickListener(this);
        if (layoutRestorePurchase != null) layoutRestorePurchase.setOnClickListener(this);
        if (layoutTermsAndCondition != null) layoutTermsAndCondition.setOnClickListener(this);
        if (layoutSubscriptionInfo != null) layoutSubscriptionInfo.setOnClickListener(this);
        if (layoutPrivacyPolicy != null) layoutPrivacyPolicy.setOnClickListener(this);
        if (layoutExploreMoreApps != null) layoutExploreMoreApps.setOnClickListener(this);
        if (layoutFeedback != null) layoutFeedback.setOnClickListener(this);
        if (layoutContactUs != null) layoutContactUs.setOnClickListener(this);
        if (layoutLogout != null) layoutLogout.setOnClickListener(this);

        // The logout row and its divider appear only when the setting is exactly the string "1";
        // any other value hides both.
        if ("1".equals(StarkVPNApplication.settings.showSignInScreen)) {
            if (dividerContactUs != null) dividerContactUs.setVisibility(View.VISIBLE);
            if (layoutLogout != null) layoutLogout.setVisibility(View.VISIBLE);
        } else {
            if (dividerContactUs != null) dividerContactUs.setVisibility(View.GONE);
            if (layoutLogout != null) layoutLogout.setVisibility(View.GONE);
        }

        // A blank id (empty or whitespace only) means no one is signed in, so the same row offers
        // sign-in; onClick's logout branch uses the same test.
        if (StringsKt.isBlank(StarkVPNApplication.userId)) {
            if (icLogout != null) icLogout.setImageResource(R.drawable.ic_login);
            if (tvSignIn != null) {
                // getContext is null once the fragment is detached; the label is then set to null
                // rather than throwing.
                Context context = getContext();
                tvSignIn.setText(context != null ? context.getString(R.string.lbl_sign_in) : null);
            }
        } else {
            if (icLogout != null) icLogout.setImageResource(R.drawable.ic_logout);
            if (tvSignIn != null) {
                Context context = getContext();
                tvSignIn.setText(context != null ? context.getString(R.string.lbl_log_out) : null);
            }
        }

        // The version label is a fixed string and is not read from the package info.
        tvAppVersion.setText("Stark VPN version 1.0");

        // The returned instance is unused; premium status comes from the static isUserPremium with
        // the application context.
        PreferenceUtils.getInstance();
        if (PreferenceUtils.isUserPremium(StarkVPNApplication.getAppContext())) {
            tvDataPlan.setText(getString(R.string.lbl_premium));
            // The message resources are parsed as HTML in legacy mode, so markup inside them shows
            // as styled text.
            tvDataPlanMessage.setText(HtmlCompat.fromHtml(getString(R.string.msg_premium_vpn), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            tvDataPlan.setText(getString(R.string.lbl_free_vpn));
            tvDataPlanMessage.setText(HtmlCompat.fromHtml(getString(R.string.msg_free_vpn), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This listener is never removed, so it runs on every layout pass and pushes the sheet
        // back to expanded each time.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                FrameLayout bottomSheet = dialog != null
                        ? (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet)
                        : null;
                // requireNonNull throws if there is no dialog or its bottom sheet container is not
                // found.
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet));
                // Expanded state skips the collapsed peek height, so the whole settings list is
                // visible at once.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Without a context there are no resources to read, so nothing is recolored.
        Context context = getContext();
        if (context == null || context.getResources() == null
                || context.getResources().getConfiguration() == null) {
            return;
        }

        // Masking keeps only the night bits of uiMode; night YES picks the dark close icon with
        // black dividers, while NO and UNDEFINED share the light icon with grey dividers.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                if (close != null) close.setImageResource(R.drawable.ic_close_dark);

                setDividerColor(ContextCompat.getColor(context, R.color.colorBlack));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                if (close != null) close.setImageResource(R.drawable.ic_close);

                setDividerColor(ContextCompat.getColor(context, R.color.greyColor));
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                if (close != null) close.setImageResource(R.drawable.ic_close);

                setDividerColor(ContextCompat.getColor(context, R.color.greyColor));
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        // Guards against a null view, for which there is no id to dispatch on.
        if (v == null) {
            return;
        }
        int id = v.getId();

        if (id == R.id.ivCross) {
            dismiss();
        } else if (id == R.id.layoutDataPlan) {
            // Code 11 reports the data-plan row; the sheet closes even when no callback is set.
            if (callback != null) callback.invoke(11);
            dismiss();
        } else if (id == R.id.layoutRestorePurchase) {
            PreferenceUtils.getInstance();
            // Premium users get an information dialog and the sheet stays open; only non-premium
            // users send code 10 and close the sheet.
            if (PreferenceUtils.isUserPremium(StarkVPNApplication.getAppContext())) {
                new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                    .setTitle(getString(R.string.lbl_subscription_detail))
                    .setMessage(getString(R.string.msg_already_subscribed))
                    .setPositiveButton(getString(R.string.lbl_ok), DismissListener.instance)
                    .show();
            } else {
                if (callback != null) callback.invoke(10);
                dismiss();
            }
        } else if (id == R.id.layoutTermsAndCondition) {
            // Each legal page opens the in-app WebView activity, which receives its title and page
            // address as the "headingText" and "url" extras; the sheet stays open underneath.
            Intent intent = new Intent(getContext(), WebView.class);
            intent.putExtra("headingText", "Terms & Conditions");
            intent.putExtra("url", "https://www.app-maker.example/app/product/terms.html");
            startActivity(intent);
        } else if (id == R.id.layoutSubscriptionInfo) {
            Intent intent = new Intent(getContext(), WebView.class);
            intent.putExtra("headingText", "Subscription Info");
            intent.putExtra("url", "https://www.app-maker.example/app/product/subscription.html");
            startActivity(intent);
        } else if (id == R.id.layoutPrivacyPolicy) {
            Intent intent = new Intent(getContext(), WebView.class);
            intent.putExtra("headingText", "Privacy Policy");
            intent.putExtra("url", "https://www.app-maker.example/app/product/privacy.html");
            startActivity(intent);
        } else if (id == R.id.layoutExploreMoreApps) {
        } else if (id == R.id.layoutFeedback) {
            // requireNonNull throws if the fragment is no longer attached to an activity.
            FragmentActivity activity = Objects.requireNonNull(getActivity());
            String appPackageName = activity.getPackageName();
            // The market scheme is handled only by an installed store app; if no activity resolves
            // it, the catch opens the store's web page for the same package name instead.
            try {
                startActivity(
                    new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)
                    )
                );
            } catch (ActivityNotFoundException anfe) {
                startActivity(
                    new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)
                    )
                );
            }
        } else if (id == R.id.layoutContactUs) {
            // A messaging app is preferred when either of two package names is installed;
            // otherwise the branch falls back to composing an email.
            if (NetworkUtils.isAppInstalled("com.facebook.orca") || NetworkUtils.isAppInstalled("com.facebook.mlite")) {
                Intent messengerIntent = new Intent(Intent.ACTION_VIEW);
                String url = "http://m.me/000000000000000";
                // The URI is set as data on an ACTION_VIEW intent, so the system chooses which
                // installed app handles it.
                messengerIntent.setData(Uri.parse(url));
                startActivity(messengerIntent);
            } else {
                // The OS release and SDK version come from this instance, while the device name
                // comes from the static getDeviceName.
                DeviceInfo deviceInfo = new DeviceInfo(Objects.requireNonNull(getContext()));
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-maker.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                // The body looks like "Device Type : <name>", then "OS : <release> (<sdk>)" and
                // "App Version : 1.0", followed by blank lines where the user writes the message.
                i.putExtra(
                    Intent.EXTRA_TEXT,
                    "Your device information is included to help the developer track your feedback\n\n Device Type : " + DeviceInfo.getDeviceName() + "\n OS : " + deviceInfo.osRelease + " (" + deviceInfo.sdkVersion + ")" + "\nApp Version : " + "1.0" + "\n\n\n"
                );
                // The type and the fixed package together narrow the chooser's matches to that one
                // mail app.
                i.setType("text/html");

                // currently using the Gmail app for sending mail
                i.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(i, "Send mail"));
            }
        } else if (id == R.id.layoutLogout) {
            // Clears the Parse session, the in-memory id and the stored id, so the next open of
            // this sheet shows sign-in; when no one is signed in, the row only closes the sheet.
            if (!StringsKt.isBlank(StarkVPNApplication.userId)) {
                ParseUser.logOut();
                StarkVPNApplication.userId = "";
                PreferenceUtils.setUserId(getContext(), "");
            }
            dismiss();
        }
    }

    /**
     * Applies one color to all five dividers, skipping any that the layout did not contain.
     */
    private void setDividerColor(int color) {
        if (dividerDataPlan != null) dividerDataPlan.setBackgroundColor(color);
        if (dividerTermsAndCondition != null) dividerTermsAndCondition.setBackgroundColor(color);
        if (dividerSubscriptionInfo != null) dividerSubscriptionInfo.setBackgroundColor(color);
        if (dividerFeedback != null) dividerFeedback.setBackgroundColor(color);
        if (dividerContactUs != null) dividerContactUs.setBackgroundColor(color);
    }

    /**
     * Has no members, and its private constructor limits it to the single instance held in the
     * Companion field.
     */
    public static final class Companion {
        private Companion() {}
    }
}
