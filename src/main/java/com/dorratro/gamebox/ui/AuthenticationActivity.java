/*
 * Checks and sets the logged-in user's real-name verification. On create, loadState posts the uid
 * to getAuthentication and writes the server's message b into the state line. When a is "1" and c
 * holds the record, the name and ID number fill the fields, which are then locked, and the submit
 * button is hidden. A tap on submit checks login, a non-empty name and an 18-character ID number,
 * and posts them with the uid to setAuthentication. It then toasts the answer and, on a of "1",
 * runs loadState again.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.YzmResult;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 实名认证: shows whether the logged-in user has passed the real-name check (name and masked ID
 * number), or sends the name and ID number for it.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_auth_state;
    private EditText et_name, et_idcard;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        initTitle(R.id.navigation_title, R.id.tv_back, "实名认证");
        tv_auth_state = (TextView) findViewById(R.id.tv_auth_state);
        et_name = (EditText) findViewById(R.id.et_name);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        loadState();
    }

    private void loadState() {
        // The callback is typed String, so the raw body arrives here and is parsed by hand; a
        // failed call leaves the screen as it was.
        OkHttpClientManager.postAsyn(HttpUrl.getAuthentication, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                JSONObject answer;
                try {
                    // A body that is not a JSON object ends the handling with no message, and the
                    // fields stay editable.
                    answer = new JSONObject(response);
                } catch (Exception e) {
                    return;
                }
                tv_auth_state.setText(answer.optString("b"));
                JSONObject c = answer.optJSONObject("c");
                // Both conditions must hold: a of "1" with no c object leaves the form open for
                // input.
                if ("1".equals(answer.optString("a")) && c != null) {
                    et_name.setText(c.optString("name"));
                    et_idcard.setText(c.optString("idcard"));
                    et_name.setEnabled(false);
                    et_idcard.setEnabled(false);
                    btn_submit.setVisibility(View.GONE);
                }
            }
        }, uid());
    }

    /**
     * Builds a fresh map on each call, so onClick can add name and idcard without touching the map
     * that loadState sends; LinkedHashMap keeps uid first in the form body.
     */
    private Map<String, String> uid() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", MyApplication.id);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Login is checked before the inputs, so a logged-out user goes to LoginActivity even with
        // a filled form.
        if (!MyApplication.isLogined) {
            Toast.makeText(context, "请先登陆!", Toast.LENGTH_SHORT).show();
            LoginActivity.startSelf(context);
            return;
        }
        String name = et_name.getText().toString().trim();
        String idcard = et_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length of the trimmed text is checked: any 18 characters pass, e.g. 17 digits
        // followed by X.
        if (idcard.length() != 18) {
            Toast.makeText(context, "请输入18位身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = uid();
        params.put("name", name);
        params.put("idcard", idcard);
        OkHttpClientManager.postAsyn(HttpUrl.setAuthentication, new OkHttpClientManager.ResultCallback<YzmResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(YzmResult response) {
                Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                // Reloading on success shows the state the server now holds and, when it answers a
                // of "1" with c, locks the form.
                if ("1".equals(response.getA())) {
                    loadState();
                }
            }
        }, params);
    }
}
