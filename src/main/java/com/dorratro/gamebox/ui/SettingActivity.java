/*
 * Shows the settings screen with the installed version, a logout button, a back button and a
 * version-update row. Tapping the update row asks the server for update data. When the reply's
 * status is "1", any box APK already in the Downloads folder is deleted and the server's version
 * number is compared with the installed version code. A newer version brings up a dialog, and
 * confirming it starts the download and registers a receiver for the download-complete broadcast.
 * That receiver hands the fixed APK path to the installer, and onDestroy unregisters it only when
 * the receiverRegistered flag shows it was registered.
 */
package com.dorratro.gamebox.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.UpdateResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.DownloadManagerUtil;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.StorageApkUtil;
import com.dorratro.gamebox.util.Util;

import java.io.File;

import okhttp3.Request;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_logout;
    private ImageView tv_back;
    private TextView tv_title;
    private TextView setting_tv_version;
    private RelativeLayout setting_rl_versionupdate;
    /**
     * Set only after the user confirms a download; unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered, so onDestroy must check
     * this first.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        btn_logout = (Button) findViewById(R.id.btn_logout);
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.navigation_title);
        tv_title.setText(getResources().getString(R.string.system_setting));

        setting_tv_version = (TextView) findViewById(R.id.setting_tv_version);
        // Prefixes the version name with "V", so a version name of 1.2 is shown as "V1.2".
        setting_tv_version.setText("V" + APPUtil.getVersionName(this));

        btn_logout.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        setting_rl_versionupdate = (RelativeLayout) findViewById(R.id.setting_rL_versionupdate);
        setting_rl_versionupdate.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                // Logout runs before finish, so the screen closes only after the session has been
                // cleared.
                MyApplication.logout();
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.setting_rL_versionupdate:
                // The agent id and the phone type select which update record the server returns.
                String agentId = APPUtil.getAgentId(context);
                NetWork.getInstance().getUpdateUrl(agentId, MyApplication.phoneType, new OkHttpClientManager.ResultCallback<UpdateResult>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(final UpdateResult response) {
                        String a = response.getA();
                        // Only status "1" carries update data in C; any other status shows the
                        // server's text from B as a toast.
                        if (a.equals("1")) {
                            // Removes an older package at the same path the receiver installs
                            // from, so the installer is not pointed at a leftover file.
                            boolean apkExit = StorageApkUtil.isApkExit("游戏盒子");
                            if (apkExit) {
                                File file = new File("/mnt/sdcard/" + Environment.DIRECTORY_DOWNLOADS + "/" + "游戏盒子.apk");//apk的下载路径
                                StorageApkUtil.deleteFile(file,SettingActivity.this);
                            }
                            int localVersion = APPUtil.getVersionCode(SettingActivity.this);
                            // The server sends the version as a string, and Integer.valueOf throws
                            // NumberFormatException if it is not numeric. For example, local code
                            // 5 with server "6" opens the dialog, while server "5" shows the
                            // already-latest toast.
                            int newV = Integer.valueOf(response.getC().getVersion()).intValue();
                            if (localVersion < newV) {
                                new AlertDialog.Builder(SettingActivity.this)
                                        .setTitle("版本更新")
                                        .setMessage("点击下载安装包")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String downloadUrl = response.getC().getDownload_url();
                                                DownloadManagerUtil.getInstance().downloadAPK(downloadUrl, SettingActivity.this);
                                                // Registered only after the download has been
                                                // queued, so the receiver only reacts to completions
                                                // that follow the user's confirmation.
                                                registerReceiver(receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
                                                receiverRegistered = true;
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .show();
                            } else {
                                Util.toast(SettingActivity.this, "你的版本已经是最新的了");
                            }
                        } else {
                            Util.toast(SettingActivity.this, response.getB());
                        }
                    }
                });
                break;
        }
    }

    /**
     * The intent's extras are not read; the installer is always given the fixed Downloads path
     * under which the update is expected.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            File file = new File("/mnt/sdcard/" + Environment.DIRECTORY_DOWNLOADS + "/" + "游戏盒子.apk");//apk的下载路径

            APPUtil.installApk(context, file);
        }
    };

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
