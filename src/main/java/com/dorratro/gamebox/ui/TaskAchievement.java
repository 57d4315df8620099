/*
 * Shows the list of medal tasks and the user's points. onCreate tints the status bar, binds the
 * views and sets the list's layout manager, then fetches the task list through a callback and the
 * points through an AsyncTask. Each task-list reply refills the shared tasks list and builds a new
 * adapter on it. Tapping a task whose finished value is "0" asks the server to complete it and
 * shows the server's message in a dialog, while "-1" shows a dialog with the task's title and
 * tips. The refresh icon fetches the points again, and the exchange row opens IntegralExchangeDjq.
 */
package com.dorratro.gamebox.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.TaskMedalListAdapter;
import com.dorratro.gamebox.domain.MedalTaskListResult;
import com.dorratro.gamebox.domain.TaskFinishResult;
import com.dorratro.gamebox.domain.UserinfoResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.view.TaskDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TaskAchievement extends AppCompatActivity {
    private RecyclerView rv_task;
    private TaskMedalListAdapter adapter;
    /**
     * Cleared and refilled on each reply; the click handler reads it by row position.
     */
    private List<MedalTaskListResult.CBean> tasks = new ArrayList<>();
    private TextView task_my_text;
    private ImageView tv_back;
    private LinearLayout task_li_exchange;
    private ImageView task_refresh_intregal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_achievement);
        ImmersionBar.with(this)
                .statusBarColor(R.color.task_achievement)
                .init();
        init();
        // Must run before getTask, because the task reply sets its adapter on rv_task.
        init2();
        getTask();
        getuserdata();
    }

    public void init() {
        task_refresh_intregal = findViewById(R.id.task_refresh_intregal);
        task_refresh_intregal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getuserdata();
                // The toast is shown at once, before the points request returns, whatever its
                // outcome.
                Toast.makeText(TaskAchievement.this,"刷新成功",Toast.LENGTH_SHORT).show();
            }
        });

        task_my_text = findViewById(R.id.task_my_text);

        tv_back = (ImageView)findViewById(R.id.task_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        task_li_exchange = (LinearLayout)findViewById(R.id.task_li_exchange);
        task_li_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskAchievement.this,IntegralExchangeDjq.class);
                startActivity(intent);
            }
        });



    }

    public void init2(){
        rv_task = (RecyclerView) findViewById(R.id.rv_tasks);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);

        rv_task.setLayoutManager(layoutManager1);

    }

    private void getTask() {
        NetWork.getInstance().requestMedalTaskList(new OkHttpClientManager.ResultCallback<MedalTaskListResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MedalTaskListResult response) {
                if (response == null) {
                    return;
                }
                tasks.clear();
                tasks.addAll(response.getC());
                // A new adapter with a new click listener is built on every reply instead of
                // updating the old one.
                adapter = new TaskMedalListAdapter(tasks);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MedalTaskListResult.CBean cBean = tasks.get(position);
                        // Only "0" and "-1" lead to an action; any other finished value makes the
                        // tap do nothing.
                        if (cBean.getFinished().equals("0")) {
                            getFinishTask(cBean);
                        }
                        if(cBean.getFinished().equals("-1")){
                            new TaskDialog(TaskAchievement.this,cBean.getTitle(),cBean.getTips(),cBean.getTips(),1).show();
                        }
                    }
                });
                rv_task.setAdapter(adapter);
            }
        });
    }

    private void getFinishTask(final MedalTaskListResult.CBean task) {
        new AsyncTask<Void, Void, TaskFinishResult>() {
            @Override
            protected TaskFinishResult doInBackground(Void... voids) {
                // Runs off the main thread; a null result is treated as a network error in
                // onPostExecute.
                return GetDataImpl.getInstance(TaskAchievement.this).getFinishTask(task.getTid());
            }

            @Override
            protected void onPostExecute(TaskFinishResult result) {
                if (result == null) {
                    Toast.makeText(TaskAchievement.this, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shows the server's B text in a dialog whether or not the task was completed.
                new TaskDialog(TaskAchievement.this, result.getB(), 5).show();
            }
        }.execute();
    }

    //获取积分
    public void getuserdata() {
        new AsyncTask<Void, Void, UserinfoResult>() {
            @Override
            protected UserinfoResult doInBackground(Void... voids) {

                return GetDataImpl.getInstance(TaskAchievement.this).getuserinfo();
            }
            @Override
            protected void onPostExecute(UserinfoResult result){
                super.onPostExecute(result);
                // Only status "1" updates the shown score; a null result or any other status
                // leaves the old value in place.
                if (result != null && result.getA().equals("1")) {
                    String score = result.getC().getScore();
                    task_my_text.setText(score+"");
                }
            }
        }.execute();
    }
}
