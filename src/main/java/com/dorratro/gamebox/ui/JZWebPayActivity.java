/*
 * Asks the server to create a charge order from the extras, then hands that order to a payment
 * channel. The request goes to the VIP order endpoint when isVip is set, otherwise to the general
 * one. The JSON reply carries a status "a", a message "b" and the order "c". An Alipay order is
 * paid on a worker thread, and the result text comes back to the main thread through the handler
 * as an RQF_PAY message. Any failure while ordering, whether network or parsing, shows a toast and
 * closes the screen.
 */
package com.dorratro.gamebox.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The pay page of a charge (VIPActivity, PtbActivity): the server makes the order from the extras
 * (payid "wx" or "zfb", price, isVip or isPtb, producetName); an Alipay order then goes to PayTask,
 * a WeChat order opens its web pay page. The charge is the server's once the payment service
 * tells it the order is paid.
 */
public class JZWebPayActivity extends BaseActivity {

    /**
     * Tags the Alipay result message; the handler ignores messages with any other code.
     */
    private static final int RQF_PAY = 1000;
    private TextView tv_order;
    private WebView webView;

    /**
     * Built without a Looper argument, the handler runs on the thread that creates the activity,
     * the main thread, so it may show toasts and finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != RQF_PAY) {
                return;
            }
            // Alipay's text: resultStatus={9000};memo={...};result={...}; 9000 is paid.
            String result = (String) msg.obj;
            // Worked example: in "resultStatus={9000};memo={};result={}" the first "{" is at index
            // 13 and the first "}" at 18, so substring(14, 18) gives "9000". Only the first pair
            // of braces is read, so the status must be the first field.
            String status = result.substring(result.indexOf("{") + 1, result.indexOf("}"));
            Toast.makeText(context, "9000".equals(status) ? "支付成功！" : "支付失败！", Toast.LENGTH_SHORT).show();
            // The screen closes after the toast whether the payment succeeded or failed.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzwebpay);
        initTitle(R.id.navigation_title, R.id.tv_back, "支付");
        tv_order = (TextView) findViewById(R.id.pay_tv_order);
        webView = (WebView) findViewById(R.id.pay_webview);
        // Final because the anonymous callback reads it to choose the channel.
        final String payid = getIntent().getStringExtra("payid");
        boolean isVip = getIntent().getBooleanExtra("isVip", false);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", MyApplication.id);
        params.put("username", MyApplication.username);
        params.put("payid", payid);
        // A missing price extra defaults to 0. The double is sent as text, so 30 becomes "30.0".
        params.put("price", String.valueOf(getIntent().getDoubleExtra("price", 0)));
        params.put("productname", getIntent().getStringExtra("producetName"));
        // The parameters are posted in insertion order because of the LinkedHashMap.
        OkHttpClientManager.postAsyn(isVip ? HttpUrl.JZVippay_url : HttpUrl.JZpay_url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject order = new JSONObject(response);
                            // Only the exact string "1" counts as success; on any other status,
                            // "b" holds the text to show.
                            if (!"1".equals(order.getString("a"))) {
                                Toast.makeText(context, order.getString("b"), Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            JSONObject c = order.getJSONObject("c");
                            tv_order.setText("订单号:" + c.getString("orderid"));
                            // Only "zfb" goes to Alipay. Any other payid, "wx" or a missing one,
                            // loads the returned payurl in the WebView.
                            if ("zfb".equals(payid)) {
                                pay(c.getString("orderinfo"));
                            } else {
                                webView.loadUrl(c.getString("payurl"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or that lacks a field, takes the
                            // network-error path with a null request: toast, then finish.
                            onError(null, e);
                        }
                    }
                }, params);
    }

    /** PayTask.pay blocks until Alipay ends, so it runs on its own thread. */
    private void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(JZWebPayActivity.this).pay(orderInfo);
                // Posts the raw result to the main-thread handler, which parses it.
                handler.obtainMessage(RQF_PAY, result).sendToTarget();
            }
        }).start();
    }
}
