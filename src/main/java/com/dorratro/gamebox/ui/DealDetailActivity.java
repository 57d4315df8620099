/*
 * Shows one account trade and lets the user buy it. onCreate reads id and mode from the intent,
 * shows the buy area only for mode 10, and loads the details. getDetail fills the text views and
 * photos, and hides the buy area when the sell flag is 1. The two pay labels toggle isWeixin. The
 * buy button then either opens the WeChat pay page or, for Alipay, gets an order string from the
 * server and runs PayTask on a worker thread. handler gets that result on the main thread and
 * reloads the details after a 9000 status.
 */
package com.dorratro.gamebox.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.domain.DealDetail;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * One trade: the sub-account, its price, description and photos. Mode 10 (on sale) also offers
 * buying it, by Alipay (PTB_PAY gives the order for PayTask) or by WeChat through the JZ web pay
 * page (DEAL_JZPAY); mode 20 (sold) only shows it.
 */
public class DealDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that carries the PayTask result from the worker thread to handler.
     */
    private static final int RQF_PAY = 1000;

    private String id;
    /**
     * Alipay is the method until the WeChat label is tapped.
     */
    private boolean isWeixin = false;
    private TextView tv_title, tv_game, tv_price, tv_time, tv_server, tv_xiaohao, tv_describe, tv_pay_zfb, tv_pay_wx;
    private LinearLayout ll_photos;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RQF_PAY && msg.obj != null) {
                // Alipay answers resultStatus={9000};memo={...};result={...}; only 9000 is paid.
                String res = ((String) msg.obj).split(";")[0];
                // For "resultStatus={9000};memo={};result={x}" the first part is
                // "resultStatus={9000}", and the text between its first { and last } is "9000".
                if ("9000".equals(res.substring(res.indexOf("{") + 1, res.lastIndexOf("}")))) {
                    Toast.makeText(context, "支付成功！", Toast.LENGTH_SHORT).show();
                    // Reloading fetches the trade again, so the buy area is hidden if its sell
                    // flag is now 1.
                    getDetail();
                } else {
                    Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * id is the trade id sent to the server; mode 10 shows the buy area, and any other mode hides
     * it.
     */
    public static void startSelf(Context context, String id, int mode) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        initTitle(R.id.navigation_title, R.id.tv_back, "交易详情");
        id = getIntent().getStringExtra("id");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_game = (TextView) findViewById(R.id.tv_game);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_server = (TextView) findViewById(R.id.tv_server);
        tv_xiaohao = (TextView) findViewById(R.id.tv_xiaohao);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_pay_zfb = (TextView) findViewById(R.id.tv_pay_zfb);
        tv_pay_wx = (TextView) findViewById(R.id.tv_pay_wx);
        ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
        // A missing mode defaults to 10, so the buy area shows.
        findViewById(R.id.ll_buy).setVisibility(getIntent().getIntExtra("mode", 10) == 10 ? View.VISIBLE : View.GONE);
        tv_pay_zfb.setOnClickListener(this);
        tv_pay_wx.setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        getDetail();
    }

    private void getDetail() {
        NetWork.getInstance().requestDealDetail(MyApplication.id, id, new OkHttpClientManager.ResultCallback<DealDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(DealDetail response) {
                // Any a other than "1" shows the message b and leaves the views as they were.
                if (!"1".equals(response.getA())) {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                    return;
                }
                DealDetail.CBean c = response.getC();
                tv_title.setText(c.getTitle());
                tv_game.setText(c.getGamename());
                tv_price.setText("￥" + c.getPrices());
                tv_time.setText(c.getTime());
                tv_server.setText("区服 : " + c.getServer());
                // The hint is put into the text, e.g. hint "50" reads "  累计充值50元" after the
                // nickname.
                tv_xiaohao.setText(c.getNickname() + String.format("  累计充值%s元", c.getHint()));
                tv_describe.setText(c.getDescribe());
                // This only hides: a later answer never shows the buy area again.
                if (c.getSell() == 1) {
                    findViewById(R.id.ll_buy).setVisibility(View.GONE);
                }
                // Cleared first, so a reload after paying does not add a second set of photos.
                ll_photos.removeAllViews();
                for (String pic : c.getPics()) {
                    ImageView image = new ImageView(context);
                    // Each photo gets the full width and a fixed height of 600 pixels.
                    ll_photos.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
                    Glide.with(DealDetailActivity.this).load(pic).into(image);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_zfb:
            case R.id.tv_pay_wx:
                isWeixin = v.getId() == R.id.tv_pay_wx;
                // The chosen method is drawn in the primary color and the other in gray.
                tv_pay_zfb.setTextColor(getResources().getColor(isWeixin ? R.color.common_text_gray_l : R.color.colorPrimary));
                tv_pay_wx.setTextColor(getResources().getColor(isWeixin ? R.color.colorPrimary : R.color.common_text_gray_l));
                break;
            case R.id.btn_buy:
                if (!MyApplication.isLogined) {
                    Toast.makeText(context, "请先登陆!", Toast.LENGTH_SHORT).show();
                    LoginActivity.startSelf(context);
                } else if (isWeixin) {
                    // The WeChat path leaves the app: the pay page opens in whatever handles the
                    // URL, with payid wx, the uid and the trade id as query.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUrl.DEAL_JZPAY + "?payid=wx&uid="
                            + MyApplication.id + "&transaction_id=" + id)));
                } else {
                    buyByAlipay();
                }
                break;
            default:
                break;
        }
    }

    /** Asks the server for the order of this trade, then pays it with Alipay off the main thread. */
    private void buyByAlipay() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", MyApplication.id);
        params.put("transaction_id", id);
        OkHttpClientManager.postAsyn(HttpUrl.PTB_PAY, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final ABCResult response) {
                if (!"1".equals(response.getA())) {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // PayTask.pay blocks until the payment ends, so it runs on its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = new PayTask(DealDetailActivity.this).pay(response.getC());
                        // msg.obj carries the raw result string that handleMessage parses.
                        handler.sendMessage(handler.obtainMessage(RQF_PAY, result));
                    }
                }).start();
            }
        }, params);
    }
}
