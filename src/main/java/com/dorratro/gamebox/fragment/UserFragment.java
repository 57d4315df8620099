/*
 * Builds the account tab: it inflates menu rows and balance buttons, sends each tap through one
 * onClick switch to a feature screen or, where a login is needed and none is held, to
 * LoginActivity, and fills the header from static MyApplication login fields. onStart and
 * setUserVisibleHint refresh the VIP row, unread dot, balances and rank image asynchronously, and
 * onResume re-applies nickname and avatar. The avatar dialog's camera or album choice passes
 * through permission checks and startActivityForResult to onActivityResult, which scales the
 * picture to the avatar view, saves it and uploads it. onCreateView must run first, as most other
 * methods use the views and dialog it creates.
 */
package com.dorratro.gamebox.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.UnReadResult;
import com.dorratro.gamebox.domain.UserinfoResult;
import com.dorratro.gamebox.domain.VIPResult;
import com.dorratro.gamebox.domain.YzmResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.AuthenticationActivity;
import com.dorratro.gamebox.ui.CoinExchangeActivity;
import com.dorratro.gamebox.ui.DaliyActivity;
import com.dorratro.gamebox.ui.DjqRecord;
import com.dorratro.gamebox.ui.EventActivity;
import com.dorratro.gamebox.ui.GameDownloadActivity;
import com.dorratro.gamebox.ui.IntegralExchangeDjq;
import com.dorratro.gamebox.ui.InvateActivity;
import com.dorratro.gamebox.ui.JueWeiShowActivity;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.ui.LotteryActivity;
import com.dorratro.gamebox.ui.MainActivity;
import com.dorratro.gamebox.ui.MessageCenterActivity;
import com.dorratro.gamebox.ui.MyGiftActivity;
import com.dorratro.gamebox.ui.PaymentsRecordActivity;
import com.dorratro.gamebox.ui.PtbActivity;
import com.dorratro.gamebox.ui.RedExchangeDjq;
import com.dorratro.gamebox.ui.SafeActivity;
import com.dorratro.gamebox.ui.ServiceActivity;
import com.dorratro.gamebox.ui.SettingActivity;
import com.dorratro.gamebox.ui.TasksActivity;
import com.dorratro.gamebox.ui.UserRankActivity;
import com.dorratro.gamebox.ui.VIPActivity;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;
import com.dorratro.gamebox.view.WancmsDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * The fragment is the click listener both for its own layout and for the three buttons of the
 * avatar dialog, so onClick receives taps from both layouts.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Plain account name under the header; onCreateView and onStart show it only while logged in,
     * in place of tv_login.
     */
    private TextView username;
    private RelativeLayout re_Djq;//点卷记录
    private RelativeLayout rl_VIP;
    private RelativeLayout rl_mygame;
    private RelativeLayout rl_exchange;//金币兑换
    private RelativeLayout rlqian;
    private RelativeLayout rl_invite;
    private RelativeLayout rl_lottery;
    private RelativeLayout rl_ptb;
    private RelativeLayout rl_mall;
    private RelativeLayout rl_record;//充值记录
    private LinearLayout linearLayout_gift;
    private LinearLayout linearLayout_service;
    private RelativeLayout relativeLayout_change_nick;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_notice;
    private ImageView ivbackground;
    /**
     * Nickname view (tv_nick): onResume fills it with role, username or the logged-out prompt, and
     * the rename dialog and the handler overwrite it later.
     */
    private TextView textView;
    private RelativeLayout rl_wind_cloud;
    private RelativeLayout rl_task;//任务
    private LinearLayout ll_vip;
    private LinearLayout ll_safe;
    private LinearLayout ll_event;
    private SimpleDraweeView user_iv_icon;
    /**
     * Host activity passed in through setactivity; it is read only when the tasks screen returns
     * result 111, and it stays null if the host never calls setactivity.
     */
    private MainActivity activity;
    private TextView user_juewei_show;

    private TextView tv_login;
    /**
     * Four balance buttons; each opens its currency or exchange screen while logged in and the
     * login screen otherwise.
     */
    private RelativeLayout pptbtn, redbtn, integralbtn, goldbtn;
    /**
     * Rank image, set from the user info title through choose.
     */
    private ImageView juewei;
    /**
     * Balance labels that getuserdata fills with the money, gift, score and gold values.
     */
    private TextView ppt_t, red_t, integral_t, gold_t;
    /**
     * Unread-message dot, made visible or invisible by checkMessage.
     */
    private ImageView ivMessagePoint;

    /**
     * Must be called by the host before the tasks screen can return result 111, since
     * onActivityResult calls selectTab on this reference.
     */
    public void setactivity(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    @TargetApi(16)
    public void onResume() {
        super.onResume();
        // Picks what the nickname view and avatar show from the static login state; logged out,
        // the avatar gets the default logo and the nickname view the login prompt.
        if (MyApplication.isLogined) {
            // Each resume while logged in re-sends the push registration ID with the username;
            // both callbacks are empty, so failures stay silent and nothing waits on the reply.
            NetWork.getInstance().getJpushUrl(JPushInterface.getRegistrationID(getActivity()), "android", MyApplication.username, "box", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                }
            });
            // For a "weixin" login with an avatar URL, only the username is set here and the
            // avatar is left as it was; other logins also load the avatar from headimgurl or fall
            // back to the default logo.
            if (MyApplication.loginType.equals("weixin") && MyApplication.headimgurl != null && !MyApplication.headimgurl.equals("")) {

                textView.setText(MyApplication.username);
            } else {
                if (MyApplication.role != null && !MyApplication.role.equals("")) {
                    textView.setText(MyApplication.role);
                } else {
                    textView.setText(MyApplication.username);
                }
                // headimgurl is dereferenced without a null check here and in onStart, so the
                // login code has to leave it as an empty string, not null, when there is no
                // avatar.
                if (!MyApplication.headimgurl.equals("")) {
                    user_iv_icon.setImageURI(MyApplication.headimgurl);
                } else {
                    user_iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.user_logo));
                }

            }
            // This runs after both branches, so while logged in the nickname view ends up showing
            // a non-empty role, even where a branch above set username.
            if (MyApplication.role != null && !MyApplication.role.equals("")) {
                textView.setText(MyApplication.role);
            }
        } else {
            user_iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.user_logo));
            // This exact prompt text is what the user_tv_login case in onClick compares against
            // before opening LoginActivity.
            textView.setText("点击立即登录");
        }

        textView.setOnClickListener(this);
    }

    // 拍照上传
    private Dialog dialogBottom;

    /**
     * Builds the avatar chooser once per view creation: a bottom-anchored dialog with camera,
     * album and cancel buttons whose clicks come back into onClick.
     */
    private void intiDialogBottom(Context context) {
        dialogBottom = new Dialog(context, R.style.DialogBottom);
        dialogBottom.setCancelable(true);
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_head_choose, null);
        (dialogLayout.findViewById(R.id.shooting)).setOnClickListener(this);
        (dialogLayout.findViewById(R.id.album)).setOnClickListener(this);
        (dialogLayout.findViewById(R.id.btn_cancel)).setOnClickListener(this);
        dialogBottom.setContentView(dialogLayout);
        Window window = dialogBottom.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // The sheet spans the full screen width, and measure(0, 0) passes UNSPECIFIED specs in
        // both directions, so its height is the layout's natural height rather than a fixed value.
        params.width = getResources().getDisplayMetrics().widthPixels;
        dialogLayout.measure(0, 0);
        params.height = dialogLayout.getMeasuredHeight();
        // Window alpha 0.9 makes the sheet slightly see-through.
        params.alpha = 0.9f;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept as the context for intents, toasts, dialogs and the network helpers
        // throughout the class.
        context = getActivity();
        LogUtils.e("userFragmnet");
        fragment_view = inflater.inflate(R.layout.fragment_user, container, false);

        linearLayout_gift = (LinearLayout) fragment_view.findViewById(R.id.ll_gift);
        ll_event = (LinearLayout) fragment_view.findViewById(R.id.ll_event);
        ll_event.setOnClickListener(this);
        linearLayout_service = (LinearLayout) fragment_view.findViewById(R.id.ll_service);

        rl_setting = (RelativeLayout) fragment_view.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        re_Djq = (RelativeLayout) fragment_view.findViewById(R.id.re_djq);
        re_Djq.setOnClickListener(this);
        username = (TextView) fragment_view.findViewById(R.id.user_tv_username);
        // Filled once here and again in onStart, which also swaps it with tv_login.
        username.setText(MyApplication.username);//用户名

        rl_invite = (RelativeLayout) fragment_view.findViewById(R.id.rl_invite);
        rl_invite.setOnClickListener(this);

        ll_safe = (LinearLayout) fragment_view.findViewById(R.id.ll_safe);
        ll_safe.setOnClickListener(this);

        ll_vip = (LinearLayout) fragment_view.findViewById(R.id.user_ll_vip);

        rl_ptb = (RelativeLayout) fragment_view.findViewById(R.id.rl_ptb);
        rl_ptb.setOnClickListener(this);
        ivMessagePoint = (ImageView) fragment_view.findViewById(R.id.iv_message_new);//消息提示

        rl_record = (RelativeLayout) fragment_view.findViewById(R.id.rl_record);
        rl_record.setOnClickListener(this);

        rl_lottery = (RelativeLayout) fragment_view.findViewById(R.id.rl_lottery);
        rl_lottery.setOnClickListener(this);
        rl_VIP = (RelativeLayout) fragment_view.findViewById(R.id.rl_VIP);
        rl_VIP.setOnClickListener(this);
        rl_authentication = (RelativeLayout) fragment_view.findViewById(R.id.rl_certification);
        rl_authentication.setOnClickListener(this);

        rl_exchange = (RelativeLayout) fragment_view.findViewById(R.id.rl_exchange);
        rl_exchange.setOnClickListener(this);

        user_iv_icon = (SimpleDraweeView) fragment_view.findViewById(R.id.user_iv_icon);
        user_iv_icon.setOnClickListener(this);
        relativeLayout_change_nick = (RelativeLayout) fragment_view.findViewById(R.id.rl_nicheng);
        relativeLayout_change_nick.setOnClickListener(this);
        textView = (TextView) fragment_view.findViewById(R.id.tv_nick);
        user_juewei_show = (TextView) fragment_view.findViewById(R.id.user_juewei_show);
        user_juewei_show.setOnClickListener(this);
        rl_mygame = (RelativeLayout) fragment_view.findViewById(R.id.rl_mygame);
        rl_mygame.setOnClickListener(this);

        linearLayout_gift.setOnClickListener(this);
        linearLayout_service.setOnClickListener(this);
        textView.setOnClickListener(this);
        rl_mall = (RelativeLayout) fragment_view.findViewById(R.id.rl_mall);
        rl_mall.setOnClickListener(this);

        rlqian = (RelativeLayout) fragment_view.findViewById(R.id.rl_qian);
        rlqian.setOnClickListener(this);

        rl_notice = (RelativeLayout) fragment_view.findViewById(R.id.rl_message);
        rl_notice.setOnClickListener(this);

        rl_wind_cloud = (RelativeLayout) fragment_view.findViewById(R.id.rl_wind_cloud);
        rl_wind_cloud.setOnClickListener(this);

        rl_task = (RelativeLayout) fragment_view.findViewById(R.id.rl_task);
        rl_task.setOnClickListener(this);

        pptbtn = (RelativeLayout) fragment_view.findViewById(R.id.pptbtn);
        redbtn = (RelativeLayout) fragment_view.findViewById(R.id.redbtn);
        integralbtn = (RelativeLayout) fragment_view.findViewById(R.id.integralbtn);
        goldbtn = (RelativeLayout) fragment_view.findViewById(R.id.goldbtn);
        juewei = (ImageView) fragment_view.findViewById(R.id.user_juewei);
        pptbtn.setOnClickListener(this);
        redbtn.setOnClickListener(this);
        integralbtn.setOnClickListener(this);
        goldbtn.setOnClickListener(this);

        ppt_t = (TextView) fragment_view.findViewById(R.id.ppt_t);
        gold_t = (TextView) fragment_view.findViewById(R.id.gold_t);
        integral_t = (TextView) fragment_view.findViewById(R.id.integral_t);
        red_t = (TextView) fragment_view.findViewById(R.id.red_t);

        tv_login = (TextView) fragment_view.findViewById(R.id.user_tv_login);
        tv_login.setOnClickListener(this);
        // Initial logged-in or logged-out visibility; onStart repeats the same switch on every
        // start, so a later login shows up there.
        if (MyApplication.isLogined) {
            tv_login.setVisibility(View.GONE);
            username.setVisibility(View.VISIBLE);
        } else {
            tv_login.setVisibility(View.VISIBLE);
            username.setVisibility(View.GONE);
        }
        // Without this call dialogShow and dialogCancel return at once and the avatar chooser
        // never appears.
        intiDialogBottom(context);
        return fragment_view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVip();//获得VIP

        }
    }

    /**
     * Holder passing the new name from onActivityResult to the handler; being static, it is shared
     * by every instance of this fragment.
     */
    private static String newName = "";
    private RelativeLayout rl_authentication;

    @Override
    public void onClick(View view) {
        // Reassigned only by the JueWeiShowActivity and UserRankActivity cases; the other cases
        // build their intents inline.
        Intent intent = new Intent();
        // Most cases open their screen only while logged in and send the user to LoginActivity
        // otherwise; MessageCenterActivity, EventActivity, AuthenticationActivity,
        // SettingActivity, DjqRecord, VIPActivity, ServiceActivity, GameDownloadActivity,
        // UserRankActivity and JueWeiShowActivity open regardless of login.
        switch (view.getId()) {
            case R.id.rl_invite:/*邀请好友*/
                if (!MyApplication.isLogined) Util.skip(getActivity(), LoginActivity.class);
                else Util.skip(getActivity(), InvateActivity.class);
                break;
            case R.id.rl_lottery:/****抽奖*****/
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, LotteryActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }

                break;
            case R.id.rl_mall:/*****点卷商城*****/
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, IntegralExchangeDjq.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_message:
                startActivity(new Intent(context, MessageCenterActivity.class));

                break;
            // These three ids belong to the avatar dialog built in intiDialogBottom, not to the
            // fragment layout.
            case R.id.btn_cancel:
                this.dialogCancel();
                break;
            case R.id.album:// 相册
                this.startAlbum();
                break;
            case R.id.shooting:// 拍摄
                this.startCameraBefore();
                break;
            // Logged in, the avatar opens the camera/album chooser; logged out, it goes to login
            // instead.
            case R.id.user_iv_icon:// 头像
                if (!MyApplication.isLogined) Util.skip(getActivity(), LoginActivity.class);
                else this.dialogShow();

                break;
            case R.id.user_juewei_show:
                intent = new Intent(getActivity(), JueWeiShowActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_nicheng:/******修改昵称******/
                if (MyApplication.isLogined) {
                    // Rename dialog holding a plain EditText; outside touches do not close it, so
                    // it ends only through doCancel or doBind.
                    final WancmsDialog dialog = new WancmsDialog(context, null, 2);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText take soft-keyboard
                    // input.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    final EditText editText = new EditText(context);
                    dialog.setView(editText);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // The keyboard is raised 200 ms after show, from the Timer's own thread,
                    // giving the dialog window time to appear.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            dialog.showKeyboard();
                        }
                    }, 200L);
                    dialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                            dialog.hintKeyboard();
                        }

                        @Override
                        public void doBind(final String name) {
                            new AsyncTask<Void, Void, YzmResult>() {
                                @Override
                                protected YzmResult doInBackground(Void... arg0) {
                                    return GetDataImpl.getInstance(context).getChangeNameUrl(MyApplication.id, name);
                                }

                                @Override
                                protected void onPostExecute(YzmResult result) {
                                    super.onPostExecute(result);

                                    // A null result means the request produced nothing, reported
                                    // as a network error; the nickname stays unchanged.
                                    if (result == null) {
                                        Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                                    } else if (result.getA().equals("1")) {
                                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                                        textView.setText(name);
                                        MyApplication.role = name;
                                        Util.saveUserName(context, name);
                                    } else {
                                        Toast.makeText(context, result.getB(), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }.execute();
                            dialog.dismiss();
                            WancmsDialog.closeKeyboard();
                        }
                    });
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }

                break;
            case R.id.rl_ptb:/*******皮匹币********/
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, PtbActivity.class));// 皮匹币
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_record:/*********充值记录*********/
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, PaymentsRecordActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.ll_event:
                EventActivity.startself(context);
                break;
            case R.id.rl_task:
                if (!MyApplication.isLogined) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent1 = new Intent(getActivity(), TasksActivity.class);
                    // Request code 1 marks the tasks screen; onActivityResult handles its result
                    // codes 3, 1 and 111.
                    startActivityForResult(intent1, 1);
                }
                break;
            case R.id.rl_exchange:/*****金币兑换*******/
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, CoinExchangeActivity.class));// 金币兑换
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.user_tv_login:
                // Opens login only while the nickname view still holds the logged-out prompt set
                // in onResume.
                if (textView.getText().equals("点击立即登录")) {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_certification:
                startActivity(new Intent(context, AuthenticationActivity.class));
                break;
            case R.id.rl_qian:
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, DaliyActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;

            case R.id.rl_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.re_djq:
                startActivity(new Intent(getActivity(), DjqRecord.class));
                break;
            case R.id.ll_gift:
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, MyGiftActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.ll_safe:
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, SafeActivity.class));//安全中心
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.rl_VIP:
                startActivity(new Intent(context, VIPActivity.class));//VIP
                break;

            case R.id.ll_service:
                startActivity(new Intent(context, ServiceActivity.class));
                break;
            case R.id.rl_mygame:
                startActivity(new Intent(context, GameDownloadActivity.class));//MY GAME
                break;
            case R.id.rl_wind_cloud:
                intent = new Intent(getActivity(), UserRankActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.pptbtn:
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, PtbActivity.class));// 皮匹币
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.redbtn:
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, RedExchangeDjq.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.integralbtn:
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, IntegralExchangeDjq.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.goldbtn:
                if (MyApplication.isLogined) {
                    startActivity(new Intent(context, CoinExchangeActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }

                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 skips the switch and goes straight to the tasks-screen result codes
        // below; the camera case and unknown codes return inside the switch.
        if (requestCode != 1) {
            switch (requestCode) {
                // Only a completed capture is processed, and the photo is read from
                // temporaryCameraFile, not from data.
                case START_CAMERA_REQUEST_CODE:// 相机拍照返回
                    if (resultCode == Activity.RESULT_OK) this.dealCameraData();
                    return;
                // The album case hands data over whatever the result code; dealAlbumData returns
                // early when no intent came back.
                case START_ALBUM_REQUEST_CODE:// 相册返回
                    this.dealAlbumData(data);
                    break;
                default:
                    return;
            }
        }
        // 任务页返回的结果码
        if (resultCode == 3) {
            // Result code 3 must carry a "newname" extra; the name is parked in newName and
            // applied to the nickname view through the handler's message 3.
            newName = data.getStringExtra("newname");
            handler.sendEmptyMessage(3);
        } else if (resultCode == 1) {
            // Result 1 reopens the avatar chooser.
            this.dialogShow();
        } else if (resultCode == 111) {
            // Result 111 moves the main pager and its tab bar to index 1, which needs the host set
            // through setactivity.
            MainActivity.mViewPager.setCurrentItem(1);
            activity.selectTab(1);
        }
    }


    // ---------------------------------------------------------
    // 权限请求
    // ---------------------------------------------------------
    public final int CAMERA_PERMISSION_REQUEST_CODE = 0x10;
    /**
     * These codes (16, 17, 32 and 33 in decimal) differ from each other and from 1, which
     * onActivityResult keeps for the tasks screen.
     */
    public final int READ_PERMISSION_REQUEST_CODE = 0x11;
    public final int START_CAMERA_REQUEST_CODE = 0x20;//相机
    public final int START_ALBUM_REQUEST_CODE = 0x21;// 相册
    /**
     * Fixed name under the external storage root, so each new avatar replaces the previous file.
     */
    private String portraitFileName = "portrait.jpeg";
    /**
     * Created lazily by portraitSaveFileCreate and reset to null after a successful upload.
     */
    private File portraitFile;// 保存最终头像的文件
    /**
     * Output target handed to the camera through EXTRA_OUTPUT; dealCameraData reads the photo back
     * from it.
     */
    private File temporaryCameraFile; // 临时相机拍照文件

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a granted read-storage request is acted on, by opening the picker at once; a denial
        // or any other code, the camera permission code included, does nothing here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_PERMISSION_REQUEST_CODE:
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.startActivityAlbum();
                }
                break;
            default:
                break;
        }
    }


    //VIP用户
    public void isVip() {
        // The VIP check is sent with MyApplication.id and username, and its answer is applied on
        // the main thread in onPostExecute.
        new AsyncTask<Void, Void, VIPResult>() {
            @Override
            protected VIPResult doInBackground(Void... arg0) {
                return GetDataImpl.getInstance(context).getCheckIsVip(MyApplication.id, MyApplication.username);
            }

            @Override
            protected void onPostExecute(VIPResult result) {
                super.onPostExecute(result);
                // No answer or a null A hides the VIP row, and an A equal to "1" shows or hides it
                // by the Supermember flag. Any other A leaves the row as it was.
                if (result != null && result.getA() != null) {
                    if (result.getA().equals("1")) {
                        // An A of "1" is expected to carry a C payload; its Supermember flag of
                        // "1" shows the row and any other value hides it.
                        if (result.getC().getSupermember().equals("1")) {
                            ll_vip.setVisibility(View.VISIBLE);

                        } else {
                            ll_vip.setVisibility(View.GONE);
                        }

                    }
                } else {
                    ll_vip.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * Only message 3 is handled: it copies the static newName into the nickname view after a
     * tasks-screen rename.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    textView.setText(newName);
                    break;
                default:
                    break;
            }
        }
    };


    public void checkMessage() {
        // On a non-null reply, Data equal to "1" shows the dot and any other value makes it
        // INVISIBLE, keeping its layout space; errors are ignored and leave the dot as it was.
        NetWork.getInstance().checkunRead(new OkHttpClientManager.ResultCallback<UnReadResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(UnReadResult response) {
                if (response != null) {
                    if (response.getData().equals("1")) {
                        ivMessagePoint.setVisibility(View.VISIBLE);
                    } else {
                        ivMessagePoint.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });

    }

    /**
     * Runs after the camera has written to temporaryCameraFile through EXTRA_OUTPUT. The photo is
     * scaled to the avatar view's current size, written as JPEG to portraitFile and uploaded. It
     * runs only for a completed capture (RESULT_OK).
     */
    private void dealCameraData() {
        // Recreates portraitFile empty before anything is written to it.
        portraitSaveFileCreate();
        // The target size is the avatar view's current pixel size, so the decode keeps roughly as
        // many pixels as the view can show.
        Bitmap bitmap = this.compressBitmap(temporaryCameraFile, user_iv_icon.getWidth(), user_iv_icon.getHeight());
        // Upload starts only once the JPEG is on disk; a failed decode or write shows the failure
        // toast instead.
        if (this.saveBitmapToFile(bitmap, portraitFile)) this.uploadUserPortrait(portraitFile);
        else Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * A null intent, as from a cancelled pick, returns without any message, while a null URI shows
     * a toast.
     */
    private void dealAlbumData(Intent data) {
        if (null == data) return;
        Uri uri = data.getData();
        if (null == uri) {
            Toast.makeText(context, "data.getData() return null!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            portraitSaveFileCreate();
            // The first stream only feeds the bounds decode, which consumes it, so a second stream
            // is opened on the same URI for the real decode.
            final InputStream stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            // dealOptions turns the bounds into a sampling factor for the avatar view's size.
            options = this.dealOptions(options, user_iv_icon.getWidth(), user_iv_icon.getHeight());

            final InputStream stream1 = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream1, null, options);
            if (this.saveBitmapToFile(bitmap, portraitFile)) this.uploadUserPortrait(portraitFile);
            else Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadUserPortrait(File portraitFile) {
        // On success the returned URL becomes the avatar, goes into MyApplication.headimgurl and
        // is saved with the rest of the login state; both file fields are then cleared so the next
        // pick builds new File objects. Failure only toasts and keeps them.
        GetDataImpl.getInstance(context).uploadPortrait(portraitFile, new GetDataImpl.headPortraitLoadCallback() {
            @Override
            public void success(String url) {
                user_iv_icon.setImageURI(Uri.parse(url));
                MyApplication.headimgurl = url;
                Util.saveLogin(context, "1", MyApplication.id,
                        MyApplication.username, MyApplication.role, MyApplication.headimgurl);
                UserFragment.this.portraitFile = null;
                temporaryCameraFile = null;
            }

            @Override
            public void failure(String message) {
                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 创建头像存储文件
     */
    public void portraitSaveFileCreate() {
        // 保存的最终头像
        if (portraitFile == null) portraitFile = new File(Environment.getExternalStorageDirectory(), portraitFileName);
        // Any existing file is deleted and recreated empty; if createNewFile fails the error is
        // only printed, and the FileOutputStream in saveBitmapToFile still creates the file when
        // it writes.
        if (portraitFile.exists()) portraitFile.delete();
        try {
            portraitFile.createNewFile();// 创建文件
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /******** 相机相册申请 **********/
    // ---------------------------------------------------------
    // 选择头像，相册，相机
    // ---------------------------------------------------------
    private void dialogShow() {
        // Does nothing when the dialog was never built or is already up, so repeated taps do not
        // stack it.
        if (this.dialogBottom == null || this.dialogBottom.isShowing()) return;
        this.dialogBottom.show();
    }

    private void dialogCancel() {
        // Cancels only a dialog that is showing; both pickers call this first so the chooser
        // closes before the next screen opens.
        if (this.dialogBottom == null || (!this.dialogBottom.isShowing())) return;
        this.dialogBottom.cancel();
    }

    /**
     * 启动相册
     */
    private void startAlbum() {
        this.dialogCancel();
        // Below Lollipop no check is made; from Lollipop on, a missing read permission is
        // requested and the picker waits for onRequestPermissionsResult to open it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asked through the fragment, so that its onRequestPermissionsResult hears the answer.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_PERMISSION_REQUEST_CODE);
            } else {
                this.startActivityAlbum();
            }
        } else {
            this.startActivityAlbum();
        }
    }

    private void startActivityAlbum() {
        // ACTION_PICK over any image type; the chosen item's URI comes back as data.getData() in
        // dealAlbumData.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        this.startActivityForResult(intent, START_ALBUM_REQUEST_CODE);
    }

    private void startCameraBefore() {
        this.dialogCancel();
        // Missing camera and read permissions are requested one after the other, but the method
        // does not wait for the answers and goes straight on to create the file and launch the
        // camera.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                this.requestPermission(CAMERA_PERMISSION_REQUEST_CODE, Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                this.requestPermission(READ_PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // A fixed temporary file at the external storage root, deleted and recreated empty on
        // every shot so a previous photo is not read back.
        temporaryCameraFile = new File(Environment.getExternalStorageDirectory(), "temporary_camera.jpeg");
        try {
            if (temporaryCameraFile.exists()) temporaryCameraFile.delete();
            temporaryCameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.startCamera();
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri temporaryCameraUri = null;
        // From Android N a file URI handed to another app throws FileUriExposedException, so a
        // FileProvider content URI is used; its authority, the package name plus ".fileProvider",
        // must match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the camera app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            temporaryCameraUri = FileProvider.getUriForFile(context, APPUtil.getPackageName(context) + ".fileProvider", temporaryCameraFile);
        } else {
            temporaryCameraUri = Uri.fromFile(temporaryCameraFile);
        }
        // With EXTRA_OUTPUT the camera writes the full photo to the file, which is why
        // dealCameraData reads temporaryCameraFile rather than the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, temporaryCameraUri);
        this.startActivityForResult(intent, START_CAMERA_REQUEST_CODE);
    }

    // ---------------------------------------------------------
    // Bitmap工具类
    // ---------------------------------------------------------
    private BitmapFactory.Options dealOptions(BitmapFactory.Options optionsTmp, int reqWidth, int reqHeight) {
        // Builds fresh decode options; only outWidth and outHeight are taken from the bounds read
        // into optionsTmp.
        BitmapFactory.Options options = new BitmapFactory.Options();
        final int width = optionsTmp.outWidth;
        final int height = optionsTmp.outHeight;
        int inSampleSize = 1;
        // Only the longer side is compared, and integer division truncates: a 4000x3000 picture
        // for a 200x200 view gives 4000 / 200 = 20. A square picture is scaled by its width.
        if (width >= height && width > reqWidth) {
            inSampleSize = width / reqWidth;
        } else if (width < height && height > reqHeight) {
            inSampleSize = height / reqHeight;
        }
        // When the longer side exceeds a positive request the quotient is at least 1; this guard
        // resets negative results to 1.
        if (inSampleSize < 0) inSampleSize = 1;
        // BitmapFactory rounds inSampleSize down to a power of two, so the 20 from the example
        // decodes at 1/16, about 250x187 pixels.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory and
        // dropping alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    /**
     * 保存bitmap到指定路径图片路径; false when there is no bitmap or the picture was not written
     */
    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        // Returns false for a null file or bitmap and on any exception; otherwise returns what
        // compress reports.
        try {
            if (file == null || bitmap == null) {
                Log.i("wishes", "file or bitmap is null in saveBitmapToFile ");
                return false;
            }
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // JPEG at quality 100; the stream is closed in finally whether compress succeeds
                // or throws.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            } finally {
                bufferedOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据指定图片路径和大小来获取缩略图
     *
     * @param file        图片路径
     * @param imageWidth  指定输出图像的宽度
     * @param imageHeight 指定输出图像的高度
     * @return 生成的缩略图
     */
    public Bitmap compressBitmap(File file, int imageWidth, int imageHeight) {
        // Two decodes of the same file: the first, with inJustDecodeBounds, fills only outWidth
        // and outHeight, and the second decodes pixels with the computed sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 只读取图片尺寸
        try {
            // decodeFile reports an unreadable file by returning null with outWidth and outHeight
            // of -1 rather than throwing; getSimpleSize then yields 1, the second decode returns
            // null, and saveBitmapToFile turns that into false.
            BitmapFactory.decodeFile(file.getPath(), options);
        } catch (Exception e) {
            return null;
        }
        options.inSampleSize = this.getSimpleSize(options.outWidth, options.outHeight, imageWidth, imageHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return bitmap;
    }

    /**
     * Same rule as dealOptions, but it clamps anything below 1. Example: a 1080x1920 portrait
     * photo for a 300x300 view takes the height branch, 1920 / 300 = 6, which the decoder rounds
     * down to 4, giving 270x480.
     */
    public int getSimpleSize(int imageWidth, int imageHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (imageWidth >= imageHeight && imageWidth > reqWidth) {
            inSampleSize = imageWidth / reqWidth;
        } else if (imageWidth < imageHeight && imageHeight > reqHeight) {
            inSampleSize = imageHeight / reqHeight;
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
     * 请求权限
     */
    private void requestPermission(int code, String... strings) {
        // Asks through ActivityCompat with the stored context, unlike startAlbum, which asks
        // through the fragment itself.
        ActivityCompat.requestPermissions(context, strings, code);
    }

    @Override
    public void onStart() {
        // Every start refreshes VIP status and the unread dot, then the login-dependent header.
        super.onStart();
        this.isVip();//VIP
        this.checkMessage();//消息提示
        // Only the empty-URL case is handled here; a set URL is loaded by onResume or the upload
        // callback.
        if (MyApplication.headimgurl.equals("")) {
            user_iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.user_logo));
        }
        if (MyApplication.isLogined) {
            tv_login.setVisibility(View.GONE);
            username.setVisibility(View.VISIBLE);
            username.setText(MyApplication.username);
            // Balances and rank are fetched only while logged in; logged out, the VIP row is
            // hidden and the balance labels keep their last text.
            getuserdata();
        } else {
            tv_login.setVisibility(View.VISIBLE);
            username.setVisibility(View.GONE);
            ll_vip.setVisibility(View.GONE);
        }
    }

    public void getuserdata() {
        // Fetches user info in the background with the activity as context, then fills the four
        // balance labels and the rank image on the main thread.
        new AsyncTask<Void, Void, UserinfoResult>() {

            @Override
            protected UserinfoResult doInBackground(Void... params) {
                UserinfoResult result = GetDataImpl.getInstance(getActivity()).getuserinfo();
                return result;
            }

            @Override
            protected void onPostExecute(UserinfoResult result) {
                super.onPostExecute(result);
                // The balances are shown as the raw gift, score, gold and money values from the
                // user info result. No answer, or one without the user (logged out meanwhile),
                // leaves them as they are.
                if (result == null || result.getC() == null) {
                    return;
                }
                red_t.setText(result.getC().getGift() + "");
                integral_t.setText(result.getC().getScore() + "");
                gold_t.setText(result.getC().getGold() + "");
                ppt_t.setText(result.getC().getMoney() + "");
                // The numeric title picks the rank image through choose.
                juewei.setImageResource(choose(result.getC().getTitle()));
            }

        }.execute();
    }

    /**
     * Maps a title from 0 to 29 onto rank_juewei1 to rank_juewei30, one above the title: 4 gives
     * rank_juewei5. Any other value returns 0, which is not a drawable ID.
     */
    public int choose(int juewei) {
        int a = 0;
        switch (juewei) {
            case 0:
                a = R.mipmap.rank_juewei1;
                break;
            case 1:
                a = R.mipmap.rank_juewei2;
                break;
            case 2:
                a = R.mipmap.rank_juewei3;
                break;
            case 3:
                a = R.mipmap.rank_juewei4;
                break;
            case 4:
                a = R.mipmap.rank_juewei5;
                break;
            case 5:
                a = R.mipmap.rank_juewei6;
                break;
            case 6:
                a = R.mipmap.rank_juewei7;
                break;
            case 7:
                a = R.mipmap.rank_juewei8;
                break;
            case 8:
                a = R.mipmap.rank_juewei9;
                break;
            case 9:
                a = R.mipmap.rank_juewei10;
                break;
            case 10:
                a = R.mipmap.rank_juewei11;
                break;
            case 11:
                a = R.mipmap.rank_juewei12;
                break;
            case 12:
                a = R.mipmap.rank_juewei13;
                break;
            case 13:
                a = R.mipmap.rank_juewei14;
                break;
            case 14:
                a = R.mipmap.rank_juewei15;
                break;
            case 15:
                a = R.mipmap.rank_juewei16;
                break;
            case 16:
                a = R.mipmap.rank_juewei17;
                break;
            case 17:
                a = R.mipmap.rank_juewei18;
                break;
            case 18:
                a = R.mipmap.rank_juewei19;
                break;
            case 19:
                a = R.mipmap.rank_juewei20;
                break;
            case 20:
                a = R.mipmap.rank_juewei21;
                break;
            case 21:
                a = R.mipmap.rank_juewei22;
                break;
            case 22:
                a = R.mipmap.rank_juewei23;
                break;
            case 23:
                a = R.mipmap.rank_juewei24;
                break;
            case 24:
                a = R.mipmap.rank_juewei25;
                break;
            case 25:
                a = R.mipmap.rank_juewei26;
                break;
            case 26:
                a = R.mipmap.rank_juewei27;
                break;
            case 27:
                a = R.mipmap.rank_juewei28;
                break;
            case 28:
                a = R.mipmap.rank_juewei29;
                break;
            case 29:
                a = R.mipmap.rank_juewei30;
                break;
            default:
                break;
        }
        return a;
    }
}
