/*
 * Registration screen with an account field and two password fields. It checks the input,
 * registers on a background AsyncTask and, on success, logs in with the same credentials. It then
 * stores the login locally and in MyApplication and finishes the host activity with result 200.
 * The eye icon switches both password fields between hidden and visible text. username and
 * password are kept in fields because doLogin, which runs after registration finishes, reuses
 * them.
 */
package com.dorratro.gamebox.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.db.UserLoginInfoDao;
import com.dorratro.gamebox.domain.RealLoginResult;
import com.dorratro.gamebox.domain.RegisterResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.ui.UerAgreementActivity;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.RegisterDialogUtil;
import com.dorratro.gamebox.util.Util;

import java.util.regex.Pattern;

/**
 * 用户名注册界面
 */
public class UserNameFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_username, et_password, et_yzm;
    private ImageView iv_pwdishow;

    /**
     * Mirrors the eye icon: true means both password fields currently show plain text.
     */
    private boolean is_pwdshow = false;//密码是否可见
    private TextView tv_ageement;

    //注册界面的三个参数
    private String username, password2, password;

    public UserNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * 初始化布局
         */
        fragment_view = inflater.inflate(
                R.layout.fragment_user_name, container,
                false);
        // Kept for toasts, dialogs, the login store and, after a successful login, setting the
        // result on and finishing the host activity.
        this.context = getActivity();
        /**
         * 初始化控件
         */
        initView();
        return fragment_view;
    }

    private Button btn_register;

    private void initView() {
        iv_pwdishow = (ImageView) fragment_view.findViewById(R.id.iv_pwdishow);
        iv_pwdishow.setOnClickListener(this);
        btn_register = (Button) fragment_view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        et_username = (EditText) fragment_view.findViewById(R.id.et_username);
        et_password = (EditText) fragment_view.findViewById(R.id.et_pwd);
        et_yzm = (EditText) fragment_view.findViewById(R.id.et_yzm);

        tv_ageement = (TextView) fragment_view.findViewById(R.id.tv_ageement);
        tv_ageement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ageement:
                startActivity(new Intent(context, UerAgreementActivity.class));
                break;
            case R.id.iv_pwdishow:
                if (iv_pwdishow != null) {
                    // Hiding branch: restores the text class with the password variation on both
                    // fields and shows the closed-eye icon.
                    if (is_pwdshow) {
                        is_pwdshow = false;
                        iv_pwdishow.setImageResource(R.mipmap.wancms_eye_close);
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        Editable etpassword = et_password.getText();
                        // Moves the cursor to the end of the existing text after the input type
                        // change, so typing continues where it left off.
                        Selection.setSelection(etpassword, etpassword.length());
                        et_yzm.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        Editable esecpassword = et_yzm.getText();
                        Selection.setSelection(esecpassword, esecpassword.length());
                    } else {
                        iv_pwdishow.setImageResource(R.mipmap.wancms_eye_open);
                        is_pwdshow = true;
                        // Showing branch: sets the visible-password variation alone, without
                        // TYPE_CLASS_TEXT, on both fields.
                        et_password
                                .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        Editable etpassword = et_password.getText();
                        Selection.setSelection(etpassword, etpassword.length());
                        et_yzm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        Editable esecpassword = et_yzm.getText();
                        Selection.setSelection(esecpassword, esecpassword.length());
                    }
                }
                break;
            case R.id.btn_register:
                // password2 comes from the field bound to et_pwd and password from et_yzm; only
                // password is sent to the server and saved.
                username = et_username.getText().toString();
                password2 = et_password.getText().toString();
                password = et_yzm.getText().toString();
                // Matches one character in the given Unicode range; find() below fails a check if
                // any such character appears anywhere in the string.
                Pattern p = Pattern.compile("[\u4e00-\u9FA5]");
                // Checks run in order, and the first one that fails shows its toast and returns,
                // so the user sees only one message per tap.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password2)) {
                    Toast.makeText(context, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is bounded at both ends: "abc12" (5 characters) is rejected and
                // "abcdef123456" (12) passes.
                if (username.length() < 6 || username.length() > 12 || p.matcher(username).find()) {
                    Toast.makeText(context, "账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.length() < 6 || password.length() > 12 || p.matcher(password).find()) {
                    Toast.makeText(context, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compared only after both fields have passed the emptiness and length checks.
                if (!password.equals(password2)) {
                    Toast.makeText(context, "请保证前后输入的密码一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays up during the request and is dismissed in onPostExecute.
                RegisterDialogUtil.showDialog(context, "登陆中，请稍后...");
                new AsyncTask<Void, Void, RegisterResult>() {
                    @Override
                    protected RegisterResult doInBackground(Void... voids) {
                        // Runs off the main thread; the agent id from APPUtil is sent along with
                        // the credentials.
                        return GetDataImpl.getInstance(context).requestNormalRegisterUrl(username, password, APPUtil.getAgentId(context));
                    }

                    @Override
                    protected void onPostExecute(RegisterResult registerResult) {
                        super.onPostExecute(registerResult);
                        // A failing dismiss is caught and printed so the result is still handled.
                        if (RegisterDialogUtil.isShowing()) {
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // An int code of 1 means success, and the dialog reopens for the login
                        // that follows. Any other code shows the server message from getB. A null
                        // result shows nothing, and the dialog is already gone.
                        if (registerResult != null && registerResult.getA() == 1) {
                            RegisterDialogUtil.showDialog(context, "登陆中，请稍后...");
                            /**
                             * 注册成功后执行登录操作
                             */
                            doLogin();
                        } else if (registerResult != null) {
                            Toast.makeText(context, registerResult.getB(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
                break;
        }
    }

    /**
     * Logs in with the credentials just registered; here success is the string code "1" rather
     * than an int.
     */
    private void doLogin() {
        new AsyncTask<Void, Void, RealLoginResult>() {
            @Override
            protected RealLoginResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).requestLoginUrl(username, password, APPUtil.getAgentId(context));
            }

            @Override
            protected void onPostExecute(RealLoginResult result) {
                super.onPostExecute(result);
                if (RegisterDialogUtil.isShowing()) {
                    try {
                        RegisterDialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (result != null && result.getA().equals("1")) {
                    /**
                     * 保存登陆信息
                     */
                    if (!UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(result.getC().getUsername())) {
                        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                    } else {
                        UserLoginInfoDao.getInstance(context).deleteUserLoginByName(username);
                        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                    }
                    // Session fields are set first because saveLogin is handed the values read
                    // back from MyApplication.
                    MyApplication.username=username;
                    MyApplication.id=result.getC().getId();
                    MyApplication.isLogined = true;
                    MyApplication.role = result.getC().getNicename();
                    Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role, password);
                    Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                    // Result code 200 tells the host activity that registration and login both
                    // succeeded before it closes.
                    context.setResult(200);
                    context.finish();
                } else if (result != null) {
                    Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }
}
