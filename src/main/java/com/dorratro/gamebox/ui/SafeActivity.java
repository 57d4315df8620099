/*
 * Binds or unbinds a phone number using a verification code. The binding state is read when the
 * screen opens and again after each successful submit; it sets bound and the button texts. The
 * code button sends the phone number with type "2" and, on success, starts a countdown on the
 * button. The submit button posts the uid, phone number and code to the unbind endpoint if bound,
 * otherwise to the bind endpoint.
 */
package com.dorratro.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.CheckBindResult;
import com.dorratro.gamebox.domain.YzmResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.CountDownTimerUtils;
import com.dorratro.gamebox.util.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 安全中心: binds a phone to the logged-in account with a code sent to it, or, once bound,
 * unbinds it the same way.
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_bind_state;
    private EditText et_phone, et_yzm;
    private Button btn_get_identifycode, btn_bind;
    /**
     * Stays false until the check returns, so a submit made before then goes to the bind endpoint.
     */
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        initTitle(R.id.navigation_title, R.id.tv_back, "安全中心");
        tv_bind_state = (TextView) findViewById(R.id.tv_bind_state);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        btn_get_identifycode = (Button) findViewById(R.id.btn_get_identifycode);
        btn_bind = (Button) findViewById(R.id.btn_bind);
        btn_get_identifycode.setOnClickListener(this);
        btn_bind.setOnClickListener(this);
        checkBinding();
    }

    private void checkBinding() {
        new AsyncTask<Void, Void, CheckBindResult>() {
            @Override
            protected CheckBindResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).getcheckBindingUrl();
            }

            @Override
            protected void onPostExecute(CheckBindResult result) {
                if (result != null && "1".equals(result.getA())) {
                    // Only a state of 1 counts as bound; any other value shows as not bound.
                    bound = result.getC().getState() == 1;
                    tv_bind_state.setText(bound ? "已绑定手机" : "未绑定手机");
                    btn_bind.setText(bound ? "解除绑定" : "绑定手机");
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Checked before either action, so both buttons require a phone number.
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (v.getId() == R.id.btn_get_identifycode) {
            NetWork.getInstance().requestYzmbindUrl(phone, "2", new OkHttpClientManager.ResultCallback<YzmResult>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(YzmResult response) {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                    if ("1".equals(response.getA())) {
                        // Given 60000 ms in 1000 ms steps: one minute, ticking each second.
                        new CountDownTimerUtils(context, btn_get_identifycode, 60000, 1000).start();
                    }
                }
            });
            // Returns here so that the code button never reaches the submit branch.
            return;
        }
        String yzm = et_yzm.getText().toString();
        if (TextUtils.isEmpty(yzm)) {
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", MyApplication.id);
        params.put("phone", phone);
        params.put("yzm", yzm);
        // bound decides the action: unbind when it is true, bind when it is false.
        OkHttpClientManager.postAsyn(bound ? HttpUrl.getchangeBinding : HttpUrl.getBinding, new OkHttpClientManager.ResultCallback<YzmResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(YzmResult response) {
                Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                if ("1".equals(response.getA())) {
                    // Clears the used code, then re-reads the state so that bound and the button
                    // text flip for the next submit.
                    et_yzm.setText("");
                    checkBinding();
                }
            }
        }, params);
    }
}
