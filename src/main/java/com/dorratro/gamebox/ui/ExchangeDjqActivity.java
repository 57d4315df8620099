package com.dorratro.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Base of the screens that exchange a balance (points, red packet money, gold coins) for
 * vouchers: shows the balance, takes the number of yuan of vouchers wanted and posts it with the
 * user name to the exchange address. The answer's c is the balance left; b is shown either way.
 */
public abstract class ExchangeDjqActivity extends BaseActivity {

    private final String title;
    private final String rule;
    private final String url;
    protected TextView tvBalance;
    private EditText etNum;

    protected ExchangeDjqActivity(String title, String rule, String url) {
        this.title = title;
        this.rule = rule;
        this.url = url;
    }

    /** The balance, read off the main thread; null when it can't be had. */
    protected abstract String balance();

    /** Further keys of the exchange, besides username and num. */
    protected void putParams(Map<String, String> params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_djq);
        initTitle(R.id.navigation_title, R.id.tv_back, title);
        ((TextView) findViewById(R.id.exchange_tv_rule)).setText(rule);
        tvBalance = (TextView) findViewById(R.id.exchange_tv_balance);
        etNum = (EditText) findViewById(R.id.exchange_et_num);
        findViewById(R.id.exchange_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return balance();
            }

            @Override
            protected void onPostExecute(String balance) {
                if (balance != null) {
                    tvBalance.setText(balance);
                }
            }
        }.execute();
    }

    private void exchange() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", MyApplication.username);
        params.put("num", etNum.getText().toString().trim());
        putParams(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(context, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(ABCResult result) {
                if ("1".equals(result.getA())) {
                    tvBalance.setText(result.getC());
                }
                Util.toast(context, result.getB());
            }
        }, params);
    }
}
