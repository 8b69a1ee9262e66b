/*
 * Shows a web page inside the app. onCreate reads a heading and a URL from the launching intent,
 * binds the layout's views, configures the web view and loads the URL. A custom WebViewClient
 * keeps each link the page follows inside the same web view. It shows the spinner while a link
 * loads, then hides it and reveals the web view when a page finishes. The static accessors let
 * that client read the activity's fields, and they throw if onCreate has not yet assigned them.
 */
package com.dorterex.vpn.presentation.activities;

import afl.starkvpn.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorterex.vpn.base.BaseActivity;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.HashMap;

public final class WebView extends BaseActivity {
    private android.webkit.WebView webView;
    private SpinKitView loadingIndicator;
    /**
     * Created lazily by findCachedViewById; keys are view ids boxed to Integer.
     */
    private HashMap viewCache;

    /**
     * Called from the WebViewClient callbacks; throws the uninitialized-property exception instead
     * of returning null if onCreate has not yet assigned the indicator.
     */
    public static final SpinKitView getLoadingIndicator(WebView activity) {
        SpinKitView indicator = activity.loadingIndicator;
        if (indicator == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
        }

        return indicator;
    }

    /**
     * Same contract as getLoadingIndicator, for the web view field.
     */
    public static final android.webkit.WebView getWebView(WebView activity) {
        android.webkit.WebView view = activity.webView;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_webview);
        // Each lookup is checked for null before its cast, so a layout lacking one of these ids
        // fails here with the id in the message.
        View webViewLayout = this.findViewById(R.id.subscribtion_webview);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(webViewLayout, "findViewById(R.id.subscribtion_webview)");
        this.webView = (android.webkit.WebView)webViewLayout;
        View foundView = this.findViewById(R.id.heading_text);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.heading_text)");
        TextView txtWebheading = (TextView)foundView;
        foundView = this.findViewById(R.id.backicon);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.backicon)");
        ImageView imageView = (ImageView)foundView;
        foundView = this.findViewById(R.id.spinKit);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(foundView, "findViewById(R.id.spinKit)");
        this.loadingIndicator = (SpinKitView)foundView;
        Intent intent = this.getIntent();
        // Both extras come straight from the caller's intent and neither is checked for null here.
        String headingText = intent.getStringExtra("headingText");
        String link = intent.getStringExtra("url");
        txtWebheading.setText(headingText);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Closes the whole activity rather than stepping back through the page history.
                WebView.this.finish();
            }
        });
        android.webkit.WebView currentWebView = this.webView;
        if (currentWebView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        WebSettings settings = currentWebView.getSettings();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(settings, "webView.settings");
        settings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport zooms the page out to fit the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultFontSize(25);
        currentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Returning true tells WebView the app handled the URL itself; loading it into the
                // same view keeps navigation in-app, and the spinner stays up until
                // onPageFinished.
                WebView.getLoadingIndicator(WebView.this).setVisibility(View.VISIBLE);
                if (view != null) {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public final void onPageFinished(android.webkit.WebView view, String url) {
                WebView.getLoadingIndicator(WebView.this).setVisibility(View.GONE);
                // Also runs for the initial load below, so the web view is made visible once its
                // first page finishes.
                WebView.getWebView(WebView.this).setVisibility(View.VISIBLE);
            }
        });

        currentWebView.loadUrl(link);
    }

    // Looks up a view by id once and caches it for later calls.
    @Override
    public final View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A null lookup result is stored but reads back as null, so an id that is not found is
        // looked up again on every call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
