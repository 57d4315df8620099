/*
 * Shows the daily task list and the user's current score, and sends each task tap either to a
 * completion request or to a hint dialog or another screen. onCreate binds the header views and
 * gives the RecyclerView its layout manager before getuserdata fills in the score. onResume then
 * loads the list, which replaces the adapter over the shared tasks list that the item listener
 * indexes by position. Completion and score requests run through GetDataImpl on AsyncTask
 * background threads, and views are updated only in onPostExecute on the UI thread.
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
import com.dorratro.gamebox.adapter.TaskDailyListAdapter;
import com.dorratro.gamebox.domain.DailyTaskListResult;
import com.dorratro.gamebox.domain.TaskFinishResult;
import com.dorratro.gamebox.domain.UserinfoResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.view.TaskDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 每日任务
 */
public class TaskEveryday extends AppCompatActivity {

    private ImageView tv_back,task_refresh_intregal;
    private TextView task_my_text;
    private LinearLayout task_li_exchange;
    private RecyclerView rv_task;
    /**
     * Backing list shared by the adapter and the item click listener; it is cleared and refilled
     * on each load, so a tapped position always maps to the row on screen.
     */
    private List<DailyTaskListResult.CBean> tasks = new ArrayList<>();
    private TaskDailyListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_everyday);
        ImmersionBar.with(this)
                .statusBarColor(R.color.task_everyday)
                .init();
        // init must run before getuserdata, because the score callback writes into task_my_text,
        // which init looks up.
        init();
        init2();
        getuserdata();
    }

    public void init(){
        task_refresh_intregal = (ImageView) findViewById(R.id.task_refresh_intregal);
        // Re-fetches only the score, not the task list; the toast shows at once, before the
        // request returns and whatever its outcome.
        task_refresh_intregal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getuserdata();
                Toast.makeText(TaskEveryday.this,"刷新成功",Toast.LENGTH_SHORT).show();
            }
        });
        task_my_text = (TextView) findViewById(R.id.task_my_text);
        tv_back = (ImageView) findViewById(R.id.task_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        task_li_exchange = (LinearLayout) findViewById(R.id.task_li_exchange);
        task_li_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskEveryday.this, IntegralExchangeDjq.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only sets a vertical layout manager; the adapter is attached later by getTask once the list
     * arrives.
     */
    public void init2(){
        rv_task = (RecyclerView) findViewById(R.id.rv_tasks);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task.setLayoutManager(linearLayoutManager);

    }

    private void getTask() {

        NetWork.getInstance().requestDailyTaskList(new OkHttpClientManager.ResultCallback<DailyTaskListResult>() {
            @Override
            public void onResponse(DailyTaskListResult response) {
                // A null response keeps the previous list and adapter on screen.
                if (response == null){
                    return;
                }
                tasks.clear();
                tasks.addAll(response.getC());
                // A fresh adapter is built on every load rather than notifying the old one, and
                // its listener is attached before setAdapter further down.
                adapter = new TaskDailyListAdapter(tasks);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        DailyTaskListResult.CBean cBean = tasks.get(position);
                        // Only the string values 0 and -1 lead to an action; for any other
                        // finished value a tap does nothing.
                        if (cBean.getFinished().equals("0")){//可完成
                            getFinishTask(cBean);
                        }
                        if (cBean.getFinished().equals("-1")){//未完成
                            String tid = cBean.getTid();
                            // For tasks not yet done, the tid picks the action: 18, 19, 21 and 22
                            // show a TaskDialog with a fixed instruction text, 20 opens
                            // InvateActivity, and any other tid does nothing. Cases 21 and 22 use
                            // the TaskDialog constructor that takes an extra trailing 0.
                            switch (tid){
                                case "18":
                                    TaskDialog taskDialog=new TaskDialog(TaskEveryday.this,cBean.getTitle(),cBean.getExcerpt(),"游戏内充值任意金额可完成任务");
                                    taskDialog.show();
                                    break;
                                case "19":
                                    TaskDialog taskDialog1=new TaskDialog(TaskEveryday.this,cBean.getTitle(),cBean.getExcerpt(),"当日充值到游戏内金额满100元可完成");
                                    taskDialog1.show();
                                    break;
                                case "20":
                                    Intent intentInvate = new Intent(TaskEveryday.this, InvateActivity.class);
                                    startActivity(intentInvate);
                                    break;
                                case "21":
                                    TaskDialog taskDialog3=new TaskDialog(TaskEveryday.this,cBean.getTitle(),cBean.getExcerpt(),"在游戏详情页回复“评论”中其他玩家的问题，通过即可获得每条50积分\n每日封顶300积分",0);
                                    taskDialog3.show();
                                    break;
                                case "22":
                                    TaskDialog taskDialog4=new TaskDialog(TaskEveryday.this,cBean.getTitle(),cBean.getExcerpt(),"选择你玩过的游戏，发布你对该游戏的看法，优质点评即可随机获得200-500积分奖励\n每日封顶1500积分",0);
                                    taskDialog4.show();
                                    break;
                            }
                        }
                    }
                });
                rv_task.setAdapter(adapter);
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Reloads the list on every resume, including the first one right after onCreate, so coming
     * back from a task screen shows the current task states.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTask();
    }

    /**
     * Asks the server in the background to complete the task with this tid and shows the returned
     * message b in a TaskDialog; the list itself changes only on the next getTask.
     */
    private void getFinishTask(final DailyTaskListResult.CBean task){
        new AsyncTask<Void, Void, TaskFinishResult>(){

            @Override
            protected TaskFinishResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(TaskEveryday.this).getFinishTask(task.getTid());
            }

            @Override
            protected void onPostExecute(TaskFinishResult taskFinishResult) {
                // A null result is treated as a network failure and only a toast is shown.
                if (taskFinishResult == null) {
                    Toast.makeText(TaskEveryday.this, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                TaskDialog taskDialog=new TaskDialog(TaskEveryday.this,taskFinishResult.getB(),5);
                taskDialog.show();
            }
        }.execute();
    }
    /**
     * Fetches user info in the background and shows the score only when field a equals "1"; a null
     * result or any other a leaves the displayed score unchanged.
     */
    public void getuserdata(){
        new AsyncTask<Void,Void,UserinfoResult>(){

            @Override
            protected UserinfoResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(TaskEveryday.this).getuserinfo();
            }

            @Override
            protected void onPostExecute(UserinfoResult userinfoResult) {
                super.onPostExecute(userinfoResult);
                if (userinfoResult == null) {
                    return;
                }
                String a=userinfoResult.getA();
                if (a.equals("1")){
                    task_my_text.setText(""+userinfoResult.getC().getScore());
                }
            }
        }.execute();
    }
}
