/*
 * Task hub that opens the daily, novice and achievement task screens, the rank screen and the
 * exchange screen, and marks the novice entry as done based on a server flag. The three task
 * screens are started for result with request code 1. onActivityResult passes result codes 3, 1
 * and 111 on to this activity's own caller and then finishes, so such a result from a child closes
 * both screens.
 */
package com.dorratro.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

/**
 * 任务
 */

public class TasksActivity extends BaseActivity implements View.OnClickListener {

    private TextView navigation_title;
    private ViewPager task_vp;
    private RelativeLayout re_everyday,re_new,re_achievement,re_wind,re_exchange;
    private ImageView tv_back,task_new_point;
    private TextView task_new_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasks);
        // initView also starts the novice status request through getdata.
        initView();
    }

    private void initView() {
        task_new_point = (ImageView) findViewById(R.id.task_new_point);
        task_new_text = (TextView) findViewById(R.id.task_text_new);
        re_everyday = (RelativeLayout) findViewById(R.id.task_re_everday);
        re_new = (RelativeLayout) findViewById(R.id.task_re_new);
        re_achievement = (RelativeLayout) findViewById(R.id.task_re_achievement);
        re_wind = (RelativeLayout) findViewById(R.id.task_re_wind);
        re_exchange = (RelativeLayout) findViewById(R.id.task_re_exchange);
        re_everyday.setOnClickListener(this);
        re_new.setOnClickListener(this);
        re_achievement.setOnClickListener(this);
        re_wind.setOnClickListener(this);
        re_exchange.setOnClickListener(this);
        tv_back = (ImageView) findViewById(R.id.task_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called only here during creation, so the novice marker is not rechecked when returning
        // from a child screen.
        getdata();

    }

    @Override
    public void onClick(View view) {
        // The three task screens use startActivityForResult with request code 1 so their result
        // codes reach onActivityResult; rank and exchange are started with plain startActivity, so
        // results from them never come back here.
        switch (view.getId()){
            case R.id.task_re_everday:
                startActivityForResult(new Intent(TasksActivity.this, TaskEveryday.class),1);
                break;
            case R.id.task_re_new:
                startActivityForResult(new Intent(TasksActivity.this, TaskNew.class),1);
                break;
            case R.id.task_re_achievement:
                startActivityForResult(new Intent(TasksActivity.this, TaskAchievement.class),1);
                break;
            case R.id.task_re_wind:
                startActivity(new Intent(TasksActivity.this, UserRankActivity.class));
                break;
            case R.id.task_re_exchange:
                startActivity(new Intent(TasksActivity.this, IntegralExchangeDjq.class));
                break;
        }
    }

    public void getdata() {
        // Only an a value of "1" changes the view, setting the novice text to its done form and
        // hiding the red marker; any other value leaves the layout's default.
        NetWork.getInstance().getnewrecord(new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onResponse(ABCResult response) {
                if (response.getA().equals("1")){
                    task_new_text.setText("已完成");
                    task_new_point.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 with result codes 3, 1 or 111: each is passed on as the same
        // code with a new empty Intent, then the hub finishes. A back press or any other code
        // leaves the hub open.
        if (requestCode == 1) {
            if (resultCode == 3) {
                Intent intent1= new Intent();
                setResult(3,intent1);
                finish();
            } else if (resultCode==1){
                Intent intent1= new Intent();
                setResult(1,intent1);
                finish();
            } else if (resultCode==111){
                Intent intent1= new Intent();
                setResult(111,intent1);
                finish();
            }
        }
    }
}
