/*
 * Opens an H5 game page inside the app. startself packs the name and both addresses into the
 * intent, and onCreate picks one address and loads it.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorratro.gamebox.R;

/**
 * Plays an H5 game: its web page in a WebView under the game's name. The page is weburl, or
 * openurl when the game has no weburl.
 */
public class H5WebActivity extends BaseActivity {

    public static void startself(Context context, String gamename, String weburl, String openurl) {
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra("gamename", gamename);
        intent.putExtra("weburl", weburl);
        intent.putExtra("openurl", openurl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5web);
        initTitle(R.id.navigation_title, R.id.tv_back, getIntent().getStringExtra("gamename"));
        String url = getIntent().getStringExtra("weburl");
        // A null or empty weburl falls back to openurl, which is loaded as given.
        if (url == null || url.isEmpty()) {
            url = getIntent().getStringExtra("openurl");
        }
        WebView webView = (WebView) findViewById(R.id.h5web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Because a WebViewClient is set, links the page follows load in this WebView rather than
        // in a separate browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
