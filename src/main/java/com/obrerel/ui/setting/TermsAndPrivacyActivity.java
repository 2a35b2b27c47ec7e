/*
 * Shows a web page in a WebView under a title, both taken from the starting Intent with built-in
 * defaults. onCreate creates the WebView inside the content container, takes the title from the
 * "privacy_title" extra and the address from the "ndpr_url_key" extra, and passes the address
 * through IspConfig.toIspUrl when IspConfig.bundleUser is set. It then loads the page with
 * JavaScript and DOM storage on. onDestroy stops and clears the WebView, detaches it and destroys
 * it.
 */
package com.obrerel.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.lib.util.LogUtil;
import com.belnelin.drarelia.R;

import network.isp.IspConfig;

public class TermsAndPrivacyActivity extends TransBaseActivity implements View.OnClickListener {

    private WebView webView;
    private FrameLayout contentContainer;
    private ImageButton backButton;
    /**
     * Default address, also used again in onCreate when the extra is missing or empty.
     */
    private String url = "https://www.musicstream.example/conditions";
    private String privacyTitle;

    private void initWebView() {
        if (contentContainer != null) {
            contentContainer.removeAllViews();
        }
        // Creating a WebView can throw when the device has no usable WebView; the error is logged
        // and webView stays null, so each later WebView step is skipped by its null check.
        try {
            webView = new WebView(this);
        } catch (Exception e) {
            LogUtil.error("WebView init error,not install WebView");
        }
        if (webView != null) {
            contentContainer.addView(webView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            try {
                onBackPressed();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_and_terms_privacy);
        contentContainer = findViewById(R.id.content_fl);
        initWebView();
        TextView titleView = findViewById(R.id.tv_title);
        privacyTitle = getIntent().getStringExtra("privacy_title");
        if (TextUtils.isEmpty(privacyTitle)) {
            privacyTitle = getString(R.string.terms_and_conditions);
        }
        titleView.setText(privacyTitle);
        // A missing or empty extra falls back to the default, and the ISP rewrite below applies in
        // either case.
        url = getIntent().getStringExtra("ndpr_url_key");
        if (TextUtils.isEmpty(url)) {
            url = "https://www.musicstream.example/conditions";
        }
        if (IspConfig.bundleUser) {
            url = IspConfig.toIspUrl(url);
        }
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnLongClickListener(null);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setLoadWithOverviewMode(true);
            settings.setTextZoom(100);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
            webView.setFocusable(true);
            webView.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.clearView();
            webView.clearCache(true);
            // The view is detached from its parent before destroy() is called. The field is then
            // set to null so no later call reaches a destroyed WebView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
