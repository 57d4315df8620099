/*
 * Keeps a login area and a register area in one layout and switches between them by visibility.
 * The register tabs swap a fresh page into fl_register. Login checks that both fields are
 * non-empty, then sends the request on an AsyncTask along with the agent id. A null result means a
 * network error. A status other than "1" shows the server's message and leaves the screen open.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.db.UserLoginInfoDao;
import com.dorratro.gamebox.domain.RealLoginResult;
import com.dorratro.gamebox.fragment.PhoneFragment;
import com.dorratro.gamebox.fragment.UserNameFragment;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.RegisterDialogUtil;
import com.dorratro.gamebox.util.Util;

/**
 * 登录: logs in with user name and password, or registers on one of the two register pages
 * (UserNameFragment by user name, PhoneFragment by phone), which log in and close this screen
 * themselves. A login keeps the account, sets MyApplication's login state and saves it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied from the fields on each login click and read later by doLogin's background and
     * completion steps.
     */
    private EditText et_username, et_pwd;
    private View ll_login, ll_register;
    /**
     * Written on each login click, so a second click replaces the values an earlier request will
     * save.
     */
    private String username, password;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle(R.id.navigation_title, R.id.tv_back, "登录");
        et_username = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_password);
        ll_login = findViewById(R.id.ll_login);
        ll_register = findViewById(R.id.ll_register);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_to_login).setOnClickListener(this);
        findViewById(R.id.tv_tab_username).setOnClickListener(this);
        findViewById(R.id.tv_tab_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                username = et_username.getText().toString();
                password = et_pwd.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                doLogin();
                break;
            case R.id.tv_register:
            // The register link and the user-name tab share a case, so both open the user-name
            // page.
            case R.id.tv_tab_username:
                showRegister(new UserNameFragment());
                break;
            case R.id.tv_tab_phone:
                showRegister(new PhoneFragment());
                break;
            case R.id.tv_to_login:
                // Going back to login only hides the register area; the current register page
                // stays attached.
                ll_register.setVisibility(View.GONE);
                ll_login.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** Shows the register area with one of its two pages. */
    private void showRegister(Fragment page) {
        ll_login.setVisibility(View.GONE);
        ll_register.setVisibility(View.VISIBLE);
        // replace() puts a new instance on each tab click, so anything typed on the previous page
        // is dropped.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_register, page).commit();
    }

    private void doLogin() {
        // The dialog opens before the request and is dismissed first on completion, in every
        // branch.
        RegisterDialogUtil.showDialog(context, "登陆中，请稍后...");
        new AsyncTask<Void, Void, RealLoginResult>() {
            @Override
            protected RealLoginResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).requestLoginUrl(username, password, APPUtil.getAgentId(context));
            }

            @Override
            protected void onPostExecute(RealLoginResult result) {
                RegisterDialogUtil.dismissDialog();
                if (result == null) {
                    Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(result.getA())) {
                    // Deleting before saving leaves one stored entry per user name, holding the
                    // latest password.
                    UserLoginInfoDao.getInstance(context).deleteUserLoginByName(username);
                    UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                    MyApplication.username = username;
                    // The id and the role (from nicename) come from the result's "c" object; the
                    // user name is the one typed.
                    MyApplication.id = result.getC().getId();
                    MyApplication.isLogined = true;
                    MyApplication.role = result.getC().getNicename();
                    // Persists the same values that were just set on MyApplication, plus the
                    // password, with "1" as the first argument.
                    Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role, password);
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
