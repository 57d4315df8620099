/*
 * Shows a daily sign-in screen with the user's coin score, a strip of six day slots, two streak
 * counts and today's points, and lets the user sign in by tapping a row. On creation the views are
 * bound and three reads start: the score, the sign log (which only relabels the button when today
 * is already signed) and the record that fills the strip. A tap first checks the binding state,
 * and only state 1 goes on to the sign-in request; any other state opens SafeActivity. A
 * successful sign-in reads the score and the record again so the strip and totals catch up. Each
 * handler returns without changing anything when the result code is null.
 */
package com.dorratro.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.domain.CheckBindResult;
import com.dorratro.gamebox.domain.DaliyRecordResult;
import com.dorratro.gamebox.domain.GoldCoinResult;
import com.dorratro.gamebox.domain.SignLogResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;

import okhttp3.Request;

public class DaliyActivity extends Activity {

    /**
     * Holds the coin score from getCoin; it keeps its old text when a read fails or its code is
     * not "1".
     */
    private TextView daliy_tv_score;

    /**
     * Six day slots, left to right: slots 1 to 4 come from the record's entries $4 down to $1,
     * slot 5 is today and slot 6 is tomorrow. A slot's image, label and date share its number.
     */
    private ImageView dalyi_image_qian1;
    private ImageView dalyi_image_qian2;
    private ImageView dalyi_image_qian3;
    private ImageView dalyi_image_qian4;
    private ImageView dalyi_image_qian5;
    private ImageView dalyi_image_qian6;

    private TextView daliy_text_qian1;
    private TextView daliy_text_qian2;
    private TextView daliy_text_qian3;
    private TextView daliy_text_qian4;
    private TextView daliy_text_qian5;
    private TextView daliy_text_qian6;

    private TextView daliy_time1;
    private TextView daliy_time2;
    private TextView daliy_time3;
    private TextView daliy_time4;
    private TextView daliy_time5;
    private TextView daliy_time6;

    /**
     * Sign-in button label; the sign log and a successful sign-in set it to "已签到", and nothing
     * here sets it back.
     */
    private TextView daliy_btn;
    private TextView daliy_max;
    private TextView daliy_num;
    private TextView daliy_today;
    /**
     * Row whose tap starts the binding check and, through it, the sign-in.
     */
    private LinearLayout daliy_li5;

    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads it;
        // otherwise the views would be null and the listener setup would throw.
        setContentView(R.layout.activity_daliy);

        initView();

        ImmersionBar.with(this).statusBarColor(R.color.full_transparent).init();
    }

    private void initView() {
        daliy_li5 = (LinearLayout) findViewById(R.id.daliy_li5);

        dalyi_image_qian1 = (ImageView) findViewById(R.id.dalyi_image_qian1);
        dalyi_image_qian2 = (ImageView) findViewById(R.id.dalyi_image_qian2);
        dalyi_image_qian3 = (ImageView) findViewById(R.id.dalyi_image_qian3);
        dalyi_image_qian4 = (ImageView) findViewById(R.id.dalyi_image_qian4);
        dalyi_image_qian5 = (ImageView) findViewById(R.id.dalyi_image_qian5);
        dalyi_image_qian6 = (ImageView) findViewById(R.id.dalyi_image_qian6);

        daliy_text_qian1 = (TextView) findViewById(R.id.daliy_text_qian1);
        daliy_text_qian2 = (TextView) findViewById(R.id.daliy_text_qian2);
        daliy_text_qian3 = (TextView) findViewById(R.id.daliy_text_qian3);
        daliy_text_qian4 = (TextView) findViewById(R.id.daliy_text_qian4);
        daliy_text_qian5 = (TextView) findViewById(R.id.daliy_text_qian5);
        daliy_text_qian6 = (TextView) findViewById(R.id.daliy_text_qian6);

        daliy_time1 = (TextView) findViewById(R.id.daliy_time1);
        daliy_time2 = (TextView) findViewById(R.id.daliy_time2);
        daliy_time3 = (TextView) findViewById(R.id.daliy_time3);
        daliy_time4 = (TextView) findViewById(R.id.daliy_time4);
        daliy_time5 = (TextView) findViewById(R.id.daliy_time5);
        daliy_time6 = (TextView) findViewById(R.id.daliy_time6);

        daliy_btn = (TextView) findViewById(R.id.daliy_btn);

        daliy_num = (TextView) findViewById(R.id.daliy_num);

        daliy_max = (TextView) findViewById(R.id.daliy_max);

        daliy_today = (TextView) findViewById(R.id.daliy_today_intergal);

        img_back = (ImageView) findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes this screen, without any result.
                finish();
            }
        });

        daliy_li5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signing in always goes through the binding check first; isBinding calls initData
                // only when the state is 1.
                isBinding();

            }
        });

        // Bound before getCoin starts, because that task's handler writes to this view.
        daliy_tv_score = (TextView) findViewById(R.id.daliy_tv_integral);

        // Reads the score once at start; the sign log and a successful sign-in each read it again.
        getCoin();

//        是否签到
        NetWork.getInstance().getSignLogUrl(MyApplication.id, new OkHttpClientManager.ResultCallback<SignLogResult>() {
            // Errors are ignored, so a failed log read leaves the button text as the layout set
            // it.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SignLogResult response) {
                if (response.getA() == null) {
                    return;
                }
                // Only code "1" with is_check "1" changes anything: the label becomes "已签到" and
                // the score is read again.
                if (response.getA().equals("1")) {

//                    已签到
                    if (response.getC().getIs_check().equals("1")) {

                        // post queues the label change on the button's UI thread, so it runs there
                        // whichever thread delivered this callback.
                        daliy_btn.post(new Runnable() {
                            @Override
                            public void run() {
                                daliy_btn.setText("已签到");
                            }
                        });

                        getCoin();

                    }

                }
            }
        });

        // Fills the strip independently of the sign log; the two requests may finish in either
        // order.
        getdata();
    }

    /**
     * Sends the sign-in request for MyApplication.id; it is reached only from isBinding when the
     * binding state is 1. On code "1" the server's message is shown in a toast and the label
     * changes.
     */
    private void initData() {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(DaliyActivity.this).getSignUrl(MyApplication.id);
            }

            @Override
            protected void onPostExecute(ABCResult abcResult) {
                super.onPostExecute(abcResult);

                // A failed request or a null code leaves the screen as it was, as in the other
                // handlers. Any other code than "1" is shown as "already signed today".
                if (abcResult == null || abcResult.getA() == null) {
                    return;
                }
                if (abcResult.getA().equals("1")) {
//                    签到成功
                    Util.toast(DaliyActivity.this, abcResult.getB());
                    daliy_btn.setText("已签到");

                    daliy_btn.post(new Runnable() {
                        @Override
                        public void run() {
                            daliy_btn.setText("已签到");
                        }
                    });

                    // Reloading is what turns slot 5 from pending to signed and updates the streak
                    // counts; without it the strip keeps the values from the first read.
                    getCoin();
                    getdata();
                } else {
                    // Every code other than "1" gets this same toast, whatever the server's
                    // reason.
                    Util.toast(DaliyActivity.this, "今天已经签过了");
                }

            }
        }.execute();
    }

    //    获取金币数
    private void getCoin() {

        // Fetches the score on a background thread; onPostExecute runs on the UI thread, so it may
        // set the view directly.
        new AsyncTask<Void, Void, GoldCoinResult>() {

            @Override
            protected GoldCoinResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(DaliyActivity.this).getCoinUrl();
            }

            @Override
            protected void onPostExecute(GoldCoinResult goldCoinResult) {
                super.onPostExecute(goldCoinResult);
                // A failed request or a null code leaves the score as it was. The log line below
                // runs for any non-null code.
                if (goldCoinResult == null || goldCoinResult.getA() == null) {
                    return;
                }
                if (goldCoinResult.getA().equals("1")) {
                    daliy_tv_score.setText(goldCoinResult.getC().getscore());
                }
                LogUtils.e("A:" + goldCoinResult.getA() + "" + " B:" + goldCoinResult.getB());
            }
        }.execute();
    }

    /**
     * Fills the six slots, the two streak counts and today's points from the record, only when its
     * code is "1". Example: with $4 flagged 1 and $0 flagged 0, slot 1 shows the signed image with
     * its label hidden, slot 5 shows "待签" with the pending image, and slot 6 is pending as always.
     */
    private void getdata() {

        new AsyncTask<Void, Void, DaliyRecordResult>() {

            @Override
            protected DaliyRecordResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(DaliyActivity.this).getdaliyresult();
            }

            @Override
            protected void onPostExecute(DaliyRecordResult daliyRecordResult) {

                if (daliyRecordResult == null || daliyRecordResult.getA() == null) {
                    return;
                }
                if (daliyRecordResult.getA().equals("1")) {

                    daliy_time5.setText("今天");

                    // Slots 4 down to 1 take entries $1 up to $4, so the entry numbers run
                    // opposite to the slot numbers.
                    daliy_time4.setText(daliyRecordResult.getC().get_$1().getTime());
                    daliy_time3.setText(daliyRecordResult.getC().get_$2().getTime());
                    daliy_time2.setText(daliyRecordResult.getC().get_$3().getTime());
                    daliy_time1.setText(daliyRecordResult.getC().get_$4().getTime());
                    daliy_time6.setText("明天");

//                    已签到 指定TextView 和图片

                    if (daliyRecordResult.getC().get_$4().getFalg() == 1) {

                        daliy_text_qian1.setVisibility(View.GONE);

                        dalyi_image_qian1.setImageResource(R.mipmap.daliy_yaoqian);

                    } else {

                        daliy_text_qian1.setText("未签");
                        dalyi_image_qian1.setImageResource(R.mipmap.dalyi_weiqian);
                    }

                    if (daliyRecordResult.getC().get_$3().getFalg() == 1) {

                        daliy_text_qian2.setVisibility(View.GONE);
                        dalyi_image_qian2.setImageResource(R.mipmap.daliy_yaoqian);
                    } else {

                        daliy_text_qian2.setText("未签");
                        dalyi_image_qian2.setImageResource(R.mipmap.dalyi_weiqian);
                    }

                    if (daliyRecordResult.getC().get_$2().getFalg() == 1) {

                        daliy_text_qian3.setVisibility(View.GONE);
                        dalyi_image_qian3.setImageResource(R.mipmap.daliy_yaoqian);
                    } else {

                        daliy_text_qian3.setText("未签");
                        dalyi_image_qian3.setImageResource(R.mipmap.dalyi_weiqian);
                    }

                    if (daliyRecordResult.getC().get_$1().getFalg() == 1) {

                        daliy_text_qian4.setVisibility(View.GONE);
                        dalyi_image_qian4.setImageResource(R.mipmap.daliy_yaoqian);
                    } else {

                        daliy_text_qian4.setText("未签");
                        dalyi_image_qian4.setImageResource(R.mipmap.dalyi_weiqian);
                    }

//        今天

                    if (daliyRecordResult.getC().get_$0().getFalg() == 1) {

                        daliy_text_qian5.setVisibility(View.GONE);

                        dalyi_image_qian5.setImageResource(R.mipmap.daliy_yaoqian);

                    } else {

                        daliy_text_qian5.setText("待签");
                        dalyi_image_qian5.setImageResource(R.mipmap.daliy_daiqian);
                    }

                    // Tomorrow is always drawn as pending, whatever the record holds.
                    daliy_text_qian6.setText("待签");
                    dalyi_image_qian6.setImageResource(R.mipmap.daliy_daiqian);

                    // Appending "" makes a String, so setText never takes the number as a resource
                    // id.
                    daliy_max.setText(daliyRecordResult.getC().getQian_max()+"");
                    daliy_num.setText(daliyRecordResult.getC().getQian_num()+"");

                    // With a jifen of 5 this reads "今日签到: +5积分".
                    daliy_today.setText("今日签到: +"+daliyRecordResult.getC().getJifen()+"积分");

                }
            }
        }.execute();

    }

    /**
     * Checks the binding state before signing in: state 1 goes on to initData, and any other state
     * opens SafeActivity with the extra "open" set to "1". A null result, a null code or a code
     * other than "1" does nothing, so the tap shows no response.
     */
    public void isBinding() {
        new AsyncTask<Void, Void, CheckBindResult>() {
            @Override
            protected CheckBindResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(DaliyActivity.this).getcheckBindingUrl();
            }

            @Override
            protected void onPostExecute(CheckBindResult checkBindResult) {
                super.onPostExecute(checkBindResult);
                if (checkBindResult == null || checkBindResult.getA() == null) {
                    return;
                }
                if (checkBindResult.getA().equals("1")) {
//                    未绑定时打开安全设置页
                    if (checkBindResult.getC().getState() == 1) {
                        initData();
                    } else {
                        Intent intent = new Intent(DaliyActivity.this, SafeActivity.class);
                        intent.putExtra("open", "1");
                        startActivity(intent);
                    }

                }
            }
        }.execute();
    }

}
