/*
 * Opens a full-screen BB2WebView with JavaScript enabled. It sets the screen title from the
 * "webTitle" extra and loads the page from the "webViewUrl" extra.
 */
package com.torsalix.bb2coreModule.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.ui.BackButtonActivityBB2;
import com.torsalix.bb2coreModule.ui.BB2WebView;

/**
 * Shows a flat (web) page of the server in a BB2WebView: extras "webViewUrl" and "webTitle", as
 * FlatPageHelperBB2 sends them.
 */
public class FlatPageActivityBB2 extends BackButtonActivityBB2 {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BB2WebView webView = new BB2WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String title = getIntent().getStringExtra("webTitle");
        // An empty or missing title keeps the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("webViewUrl");
        // Without a URL nothing is loaded and the web view stays blank; the activity is not
        // closed.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public String getScreenTag() {
        // The same fixed tag is reported for every flat page, whatever URL it shows.
        return "flat_page";
    }
}
