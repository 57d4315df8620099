/*
 * Shows the user name and, on every resume, the balance, which is fetched in the background with a
 * JSON body holding the user id under "d". The charge button requires a chosen payment method and
 * a positive whole amount. It then starts JZWebPayActivity with payid, price, isPtb true and isVip
 * false, so the general order endpoint is used.
 */
package com.dorratro.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.util.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform coins: the balance, and a charge of a whole amount of yuan through WeChat or Alipay,
 * paid on JZWebPayActivity.
 */
public class PtbActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_balance;
    private EditText et_money;
    private RadioGroup rg_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptb);
        initTitle(R.id.navigation_title, R.id.tv_back, "平台币");
        ((TextView) findViewById(R.id.ptb_tv_username)).setText(MyApplication.username);
        tv_balance = (TextView) findViewById(R.id.ptb_tv_balance);
        et_money = (EditText) findViewById(R.id.ptb_et_money);
        rg_pay = (RadioGroup) findViewById(R.id.ptb_rg_pay);
        findViewById(R.id.ptb_btn_charge).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the pay page the balance is read again.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                JSONObject j = new JSONObject();
                try {
                    j.put("d", MyApplication.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The balance text is shown exactly as returned.
                return GetDataImpl.getInstance(context).getTTB(j.toString());
            }

            @Override
            protected void onPostExecute(String result) {
                tv_balance.setText(result);
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // RadioGroup returns -1 when no button is checked.
        int checked = rg_pay.getCheckedRadioButtonId();
        if (checked == -1) {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }
        int money;
        try {
            // Blank input, a decimal such as "10.5", or a number beyond int range throws and
            // becomes 0, which the next check rejects. A value like "-5" parses but is rejected as
            // well.
            money = Integer.parseInt(et_money.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(this, JZWebPayActivity.class);
        // Any checked button other than the Alipay one sends "wx".
        i.putExtra("payid", checked == R.id.ptb_rb_zfb ? "zfb" : "wx");
        // Cast to double because the pay page reads it with getDoubleExtra; an int extra would be
        // read as the default 0.
        i.putExtra("price", (double) money);
        i.putExtra("isPtb", true);
        // With isVip false, the pay page posts to the general order endpoint rather than the VIP
        // one.
        i.putExtra("isVip", false);
        startActivity(i);
    }
}
