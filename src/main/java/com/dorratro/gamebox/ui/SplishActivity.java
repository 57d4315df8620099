/*
 * Splash screen that, on create, requests recommended games, schedules two timers, sets JPush tags
 * and registers the push id with the server. After 3000 ms, jumpTimer opens MainActivity with
 * startActivityIntent and closes the splash. That intent carries a "recommend" extra only if the
 * recommendation reply arrived before it was used. After 800 ms, imageTimer moves to the main
 * thread, requests the splash image, which also sets gid, and wires the skip text. Tapping the
 * image once gid is no longer "0" cancels both timers and opens MainActivity and then the game
 * detail screen. A local broadcast receiver shows pushed messages as toasts until onDestroy
 * unregisters it and cancels the timers.
 */
package com.dorratro.gamebox.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ImgResult;
import com.dorratro.gamebox.domain.RecommendedGameBean;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.ExampleUtil;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class SplishActivity extends Activity {

    /**
     * One intent object is shared by the timed jump, the skip button and the recommendation
     * callback, so an extra added later still goes out with whichever launch comes next.
     */
    private Intent startActivityIntent;
    private TextView tv_jump;
    private Context context;
    private ImageView activity_splish_simpledraweeview;
    private Timer jumpTimer;
    private Timer imageTimer;

    /**
     * "0" marks that no target game is known yet; the splash-image reply replaces it with its C
     * value.
     */
    public String gid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        instance = this;
        setContentView(R.layout.activity_splish);

        activity_splish_simpledraweeview = (ImageView) findViewById(R.id.activity_splish_simpledraweeview);

        getRecommendedGameData();

        startActivityIntent = new Intent(this, MainActivity.class);

        //加载下一个Activity
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread after the 3000 ms delay; finish keeps the splash out
                // of the back stack.
                startActivity(startActivityIntent);
                finish();
            }
        };


        jumpTimer = new Timer();
        TimerTask Imagetask = new TimerTask() {

            @Override
            public void run() {
                // The timer has its own thread, and views may only be touched on the main one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                // The image is requested only once the 800 ms delay has passed, not during
                // onCreate.
                getImageUrl();

                // The skip text gets its listener here, so taps in the first 800 ms do nothing.
                tv_jump = (TextView) findViewById(R.id.tv_jump);


                tv_jump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //加载下一个Activity
                        startActivity(startActivityIntent);
                        // Cancelling jumpTimer stops the timed task from opening MainActivity a
                        // second time.
                        jumpTimer.cancel();
                        finish();
                    }
                });
                    }
                });
            }
        };

        imageTimer = new Timer();


        imageTimer.schedule(Imagetask, 800);

        //欢迎界面停留3秒
        jumpTimer.schedule(task, 3000);

        //------------------极光推送相关配置start---------------------------
        registerMessageReceiver();
        JPushInterface.init(getApplicationContext());
        //初始化应用标签
        Set<String> set = new HashSet();
        String gameId = MyApplication.gameId;
        String agentId = APPUtil.getAgentId(this);
        set.add(agentId);
        set.add(gameId);
        set.add("box");
        JPushInterface.setTags(getApplicationContext(), set, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // A code of 0 means the tags were set; any other code is ignored.
                if (code == 0) {
                    LogUtils.e("设置成功");
                }
            }
        });

        LogUtils.e("极光推送参数=" + JPushInterface.getRegistrationID(getApplicationContext()));
        //注册推送参数
        NetWork.getInstance().getJpushUrl(JPushInterface.getRegistrationID(getApplicationContext()), "android", MyApplication.username, "box",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String s) {
                    }
                });

        //------------------极光推送相关配置end---------------------------

        activity_splish_simpledraweeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gid stays "0" until the splash-image reply sets it, so an early tap does
                // nothing.
                if (gid.equals("0")) return;
                imageTimer.cancel();
                jumpTimer.cancel();
                // MainActivity is started first and the detail screen last, and the splash is not
                // finished here.
                Util.skip(SplishActivity.this, MainActivity.class);
                Intent intent = new Intent(SplishActivity.this, GameDetailsLIActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
            }
        });
    }

    //游戏推荐
    private void getRecommendedGameData() {
        // Asks for page 1 only; the reply is packed into the intent for MainActivity.
        NetWork.getInstance().requestRecommendUrl(MyApplication.phoneType,
                APPUtil.getAgentId(context), MyApplication.imei, 1,
                new OkHttpClientManager.ResultCallback<List<RecommendedGameBean.Bean>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(List<RecommendedGameBean.Bean> response) {
                        RecommendedGameBean recommendedGameBean = new RecommendedGameBean();
                        List<RecommendedGameBean.Bean> mlist = new LinkedList<>();
                        for (RecommendedGameBean.Bean item : response) {
                            // Each item is copied field by field into a new bean, and the copies
                            // are wrapped in RecommendedGameBean for the extra.
                            mlist.add(new RecommendedGameBean.Bean(item.getImageUrl(), item.getGameName(), item.getWelfare(), item.getGameId(), item.getFuli()));

                        }
                        recommendedGameBean.setData(mlist);

                        // Useful only if this reply arrives before the 3000 ms jump or a skip tap,
                        // since startActivityIntent has already been used after that.
                        startActivityIntent.putExtra("recommend", recommendedGameBean);
                    }
                });
    }


    /*
    获取开机页面的图片
     */
    private void getImageUrl() {
        NetWork.getInstance().requestImg(MyApplication.phoneType,
                new OkHttpClientManager.ResultCallback<ImgResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(ImgResult result) {
                        if (result == null) {
                            return;
                        }
                        String a = result.getA();
                        if (a.equals("1")) {
                            String imgurl = result.getB();
                            // gid is stored before the image loads, so a tap works even if the
                            // image itself fails to load.
                            gid = result.getC();
                            try {
                                // No memory or disk caching is used, so each launch fetches the
                                // image from the network again.
                                Glide.with(SplishActivity.this).load(imgurl)
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(activity_splish_simpledraweeview);

                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    //-------------------极光推送相关配置START---------------------
    public static final String MESSAGE_RECEIVED_ACTION = "com.wancms.gamebox.MESSAGE_RECEIVED_ACTION";

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // A larger number gives higher priority.
        filter.setPriority(1000);//数字越高越优先
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";

    private void setCostomMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds text such as "message : hi" plus an "extras : ..." line only when extras is not
     * empty, then shows it as a short toast.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception while reading or showing the message is caught and dropped.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        // A static flag, so code outside the activity can tell whether the splash is in the
        // foreground.
        isForeground = true;
        super.onResume();
    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        //注销消息接收
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Leaving the splash, by back or otherwise, ends its timers so they open nothing more.
        imageTimer.cancel();
        jumpTimer.cancel();
        super.onDestroy();
    }

    public static boolean isForeground = false;
    private MessageReceiver mMessageReceiver;
    /**
     * Set in onCreate to the latest created splash instance.
     */
    public static SplishActivity instance;

    //-------------------极光推送相关end---------------------
}
