/*
 * Registration screen. The get-code button validates the account name and requests a verification
 * code, then starts a 60-second countdown on the button if the request succeeds. The register
 * button validates account, password and code, then registers in an AsyncTask. On success doLogin
 * logs in with the same fields and stores the session in UserLoginInfoDao, the static
 * MyApplication fields and Util.saveLogin. Finally it finishes the host activity with result 200.
 * username, password and yzm are captured in onClick and read later by doLogin, so they must be
 * set before it runs.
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
import com.dorratro.gamebox.domain.YzmResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.UerAgreementActivity;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.CountDownTimerUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.RegisterDialogUtil;
import com.dorratro.gamebox.util.Util;

import java.util.regex.Pattern;

import okhttp3.Request;

public class PhoneFragment extends BaseFragment implements View.OnClickListener {



    private EditText et_username;
    private EditText et_password;
    private EditText et_yzm;
    private Button btn_get_identifycode;
    private Button btn_register;
    private Pattern pat = Pattern.compile("[\u4e00-\u9fa5]"); //检查中文
    /**
     * Captured from the fields at click time; doLogin reads these copies, not the EditTexts.
     */
    private String username, password, yzm;
    private TextView tv_ageement;
    private ImageView iv_pwdishow;
    /**
     * false means the password field is masked, matching the closed-eye icon.
     */
    private boolean is_pwdshow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in context because later callbacks show toasts and call setResult and finish on it.
        context = getActivity();
        fragment_view = inflater.inflate(R.layout.fragment_phone,container,false);
        initView();
        return fragment_view;
    }
    private void initView() {
        iv_pwdishow = (ImageView) fragment_view.findViewById(R.id.iv_pwdishow);
        iv_pwdishow.setOnClickListener(this);
        et_username = (EditText) fragment_view.findViewById(R.id.et_username);
        et_password = (EditText) fragment_view.findViewById(R.id.et_pwd);
        et_yzm = (EditText) fragment_view.findViewById(R.id.et_yzm);
        btn_register = (Button) fragment_view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        btn_get_identifycode = (Button) fragment_view.findViewById(R.id.btn_get_identifycode);
        btn_get_identifycode.setOnClickListener(this);
        tv_ageement = (TextView) fragment_view.findViewById(R.id.tv_agement);
        tv_ageement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //用户协议
            case R.id.tv_agement:
                startActivity(new Intent(context, UerAgreementActivity.class));
                break;
            //密码显示
            case R.id.iv_pwdishow:
                if (iv_pwdishow != null) {
                    if (is_pwdshow) {
                        is_pwdshow = false;
                        iv_pwdishow.setImageResource(R.mipmap.wancms_eye_close);
                        // Restores masking; TEXT_VARIATION_PASSWORD needs TYPE_CLASS_TEXT beside
                        // it to take effect.
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        Editable etable = et_password.getText();
                        // Changing the input type can move the caret, so it is put back at the end
                        // of the text.
                        Selection.setSelection(etable, etable.length());
                    } else {
                        iv_pwdishow.setImageResource(R.mipmap.wancms_eye_open);
                        is_pwdshow = true;
                        // Switches to visible characters so the user can check the password.
                        et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        Editable etable = et_password.getText();
                        Selection.setSelection(etable, etable.length());
                    }

                }
                break;
            case R.id.btn_register:
                username = et_username.getText().toString();

                password = et_password.getText().toString();

                yzm = et_yzm.getText().toString();

                // Empty checks come first, so an empty field gets its own message before any
                // format check.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both bounds are inclusive: "abc12" (5 characters) is rejected, "abcdef" passes,
                // and so does a 12-character name.
                if ((username.length() < 6 || username.length() > 12) || pat.matcher(username).find()) {
                    Toast.makeText(context, "账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((password.length() < 6 || password.length() > 12) || pat.matcher(password).find()) {
                    Toast.makeText(context, "密码只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code must be exactly 6 characters; its content is not checked.
                if(yzm.length() != 6){
                    Toast.makeText(context, "验证码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the background call; onPostExecute dismisses it.
                RegisterDialogUtil.showDialog(context, "登陆中，请稍后...");
                new AsyncTask<Void, Void, YzmResult>() {
                    @Override
                    protected YzmResult doInBackground(Void... voids) {
                        // Runs off the main thread and sends the agent id from APPUtil with the
                        // form values.
                        return GetDataImpl.getInstance(context).requestPhoneResgisterUrl(username, yzm, password, APPUtil.getAgentId(context));
                    }

                    @Override
                    protected void onPostExecute(YzmResult yzmResult) {
                        super.onPostExecute(yzmResult);
                        if (RegisterDialogUtil.isShowing()) {
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Only "1" in getA counts as success. The dialog is reopened for the login
                        // step, and a null result just dismisses the dialog with no message.
                        if (yzmResult != null && yzmResult.getA().equals("1")) {
                            RegisterDialogUtil.showDialog(context, "登陆中，请稍后...");
                            doLogin();
                        } else if (yzmResult != null) {
                            // getB carries the server's message for a failed registration.
                            Toast.makeText(context, yzmResult.getB(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
                break;
            case R.id.btn_get_identifycode:
                        // Only the account name is validated before a code is requested.
                        username = et_username.getText().toString();
                        if (TextUtils.isEmpty(username)) {
                            Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ((username.length() < 6 || username.length() > 12) || pat.matcher(username).find()) {
                            Toast.makeText(context, "账号只能由6到12位英文或数字组成", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        NetWork.getInstance().requestYzmUrl(username, "4", new OkHttpClientManager.ResultCallback<YzmResult>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onResponse(YzmResult response) {
                                // On "1" the button gets a countdown built with 60000 ms total and
                                // 1000 ms ticks; any other value shows the server's getB text.
                                if(response.getA().equals("1")){
                                    Toast.makeText(context,"验证码已经发送",Toast.LENGTH_SHORT).show();
                                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(context,btn_get_identifycode,60000,1000);
                                    countDownTimerUtils.start();
                                }else{
                                    Toast.makeText(context,response.getB(),Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                        break;
        }
    }
    private void doLogin(){
        new AsyncTask<Void,Void,RealLoginResult>() {
            @Override
            protected RealLoginResult doInBackground(Void... voids) {
                // Logs in with the same username and password the user just registered.
                RealLoginResult realLoginResult =GetDataImpl.getInstance(context).requestLoginUrl(username,password,APPUtil.getAgentId(context));
                return realLoginResult;
            }
            @Override
            protected void onPostExecute(RealLoginResult realLoginResult) {
                super.onPostExecute(realLoginResult);
                if (RegisterDialogUtil.isShowing()) {
                    try {
                        RegisterDialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (realLoginResult != null && realLoginResult.getA().equals("1")) {
                    // The lookup uses the name returned by the server, but the delete and save use
                    // the typed name; deleting before saving keeps one stored entry for that name.
                    if (!UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(realLoginResult.getC().getUsername())) {
                        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                    } else {
                        UserLoginInfoDao.getInstance(context).deleteUserLoginByName(username);
                        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, password);
                    }
                    // Static session fields that other screens can read once this fragment's
                    // activity has finished.
                    MyApplication.username = username;
                    MyApplication.id = realLoginResult.getC().getId();
                    MyApplication.isLogined = true;
                    MyApplication.role = realLoginResult.getC().getNicename();
                    // Also persists the session with "1", the id, the name, the nickname and the
                    // plain password.
                    Util.saveLogin(context, "1", MyApplication.id, MyApplication.username, MyApplication.role, password);
                    Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                    // Result code 200 is what the caller receives for a completed registration
                    // before the activity closes.
                    context.setResult(200);
                    context.finish();
                } else if (realLoginResult != null) {
                    Toast.makeText(context, realLoginResult.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
