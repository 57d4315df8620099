/*
 * Shows a web page in a WebView under a fixed title with a back button. The page address comes
 * from the "url" extra, which startSelf puts into the Intent.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.util.APPUtil;

public class MessageDetailsActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private TextView navigation_title;
    private ImageView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        // Read before initView, because initView loads this address into the WebView straight
        // away.
        url = getIntent().getStringExtra("url");
        initView();
        APPUtil.settoolbar(getWindow(), this);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.message_webview);
        webView.loadUrl(url);
        navigation_title=(TextView)findViewById(R.id.navigation_title);
        navigation_title.setText("资讯详情");
        tv_back=(ImageView)findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Puts the address under the "url" key that onCreate reads back.
     */
    public static void startSelf(Context context,String url) {
        Intent intent=new Intent(context,MessageDetailsActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
}
