/*
 * Shows the user agreement: sets a fixed title, lets the back image finish the screen, and loads
 * the page at HttpUrl.agreement_url into a WebView.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.network.HttpUrl;

/**
 *  用户协议
 */
public class UerAgreementActivity extends BaseActivity {
    private TextView navigation_title;
    private ImageView imageView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uer_agreement);
        navigation_title = (TextView) findViewById(R.id.agree_navigation_title);
        navigation_title.setText("用户协议");
        imageView = (ImageView) findViewById(R.id.tv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        webView = (WebView) findViewById(R.id.wv_useragreement_navigation);
        // The agreement text is fetched from that address each time the screen is created, not
        // read from local resources.
        webView.loadUrl(HttpUrl.agreement_url);
    }


}
